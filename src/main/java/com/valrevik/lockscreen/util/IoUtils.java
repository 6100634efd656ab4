/*
 * Holds one helper that closes any Closeable without throwing.
 */
package com.valrevik.lockscreen.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes quietly; a null stream is left alone.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failed close is swallowed, so the caller never sees it.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
