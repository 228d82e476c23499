/* Stand-in for xUtils 2's BitmapLoadCallBack: the two calls BitmapUtils makes when a load ends. */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

	/**
	 * xUtils 2 passes two more arguments here: the display config and where the bitmap came from.
	 */
	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
