/*
 * Loads an image source of any type Glide accepts into a view, always through the application
 * context so that no Activity reference is held. Each method returns at once when the target view
 * is null.
 */
package com.zalrezo.langpool.utils;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;

public class ImageLoaderUtil {
	
	public static void loadImageGif(Object it, ImageView des, Object errorPicRes){
		if (des == null)
			return;
		// Without an explicit fallback, R.mipmap.image_error is shown. Otherwise the argument is
		// cast to int, so it must be an Integer resource id or a ClassCastException follows. The
		// GIF is never cached on disk.
		if (errorPicRes == null)
			Glide.with(MyApplication.getContext()).load(it).asGif().error(R.mipmap.image_error).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(des);
        else
            Glide.with(MyApplication.getContext()).load(it).asGif().error((int)errorPicRes).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(des);
	}
	
	public static void loadImageSrc(Object it, ImageView des ){
		if (des == null)
			return;
			// The source data is cached on disk, so a repeated load of the same source can skip
			// the network.
			Glide.with(MyApplication.getContext()).load(it).error(R.mipmap.image_error).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(des);
	}
	
	public static void loadImageBackground(Object it, final View view ){
		if (view == null)
			return;
		// The result becomes the view's background instead of an ImageView source, which lets any
		// View type receive it.
		Glide.with(MyApplication.getContext()).load(it)
			.error(R.mipmap.image_error).diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(new SimpleTarget<GlideDrawable>() {
			 @SuppressLint("NewApi")
			@Override
			 public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				 view.setBackgroundDrawable(resource);
			 }
			 });		
	}
}
