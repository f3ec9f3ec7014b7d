/*
 * Thin wrappers around Glide that load a URI or any other model Glide accepts into an ImageView.
 */
package com.lm.rolls.gp.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lm.rolls.gp.MyApp;

public class ImageLoader {

    /**
     * Glide ties this request to the lifecycle of the given context. The other two methods use the
     * application context, so their loads are not cancelled when a screen closes.
     */
    public static void loadImage(Context mContext,Object data, ImageView imageView){
        Glide.with(mContext).load(data).into(imageView);
    }
    public static void loadUri(Uri uri, ImageView thumbnailView) {
        Glide.with(MyApp.getContext()).load(uri).into(thumbnailView);
    }
    public static void loadImageDefault(Object data, ImageView imageView){
        Glide.with(MyApp.getContext()).load(data).into(imageView);
    }
}
