/*
 * Extends AppGlideModule and overrides nothing, so all the base defaults apply.
 */
package com.valrevik.lockscreen.image;

public final class ImageGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
