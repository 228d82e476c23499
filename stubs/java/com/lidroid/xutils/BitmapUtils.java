/* Stand-in for xUtils 2's BitmapUtils: the members the app calls, handing on to Universal Image Loader. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Any view but an ImageView fails the cast in display here, and the image is still shown when a
 * callback is given; xUtils 2 loads other views as backgrounds and leaves showing to a custom
 * callback.
 */
public class BitmapUtils {

	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true);
	private int failedRes;

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedRes = resId;
		builder.showImageOnFail(resId).showImageForEmptyUri(resId);
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, String uri, final BitmapLoadCallBack<T> callBack) {
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware((ImageView) container), builder.build(),
				callBack == null ? null
				: new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						callBack.onLoadCompleted(container, imageUri, loadedImage);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						callBack.onLoadFailed(container, imageUri,
								failedRes == 0 ? null : container.getResources().getDrawable(failedRes));
					}
				});
	}
}
