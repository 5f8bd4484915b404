/*
 * Sets up the shared Universal Image Loader once and supplies display options that cache images in
 * memory and on disk.
 */
package com.welnodex.easygo.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtils {

    public static void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            // The application context keeps the loader from holding an activity.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static DisplayImageOptions getDefautOption() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
