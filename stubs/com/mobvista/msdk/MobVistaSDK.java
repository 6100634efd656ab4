// Stand-in for the Mobvista ad SDK (not rebuilt): preloading does nothing.
package com.mobvista.msdk;

import java.util.Map;

public class MobVistaSDK {
    /**
     * Ignores params here and preloads nothing.
     */
    public void preload(Map<String, Object> params) {
    }
}
