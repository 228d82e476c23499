/*
 * Shows images loaded through BitmapUtils, playing GIFs from the Universal Image Loader disk cache
 * when they are there.
 */
package com.obvetor.general.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片加载完成: .gif 用 GifDrawable 播放(失败时显示静图), 其它显示位图
 */
public class GifBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
		// The .gif test ignores case, and the GIF plays only if that other loader has already
		// cached this uri; otherwise the bitmap is shown.
		File file = uri != null && uri.toLowerCase().endsWith(".gif")
				? ImageLoader.getInstance().getDiskCache().get(uri) : null;
		if (file != null && file.exists()) {
			try {
				// Any Throwable from decoding, memory errors included, falls through to the plain
				// bitmap.
				container.setImageDrawable(new GifDrawable(file));
				return;
			} catch (Throwable e) {
			}
		}
		container.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
		container.setImageDrawable(drawable);
	}
}
