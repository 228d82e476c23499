/*
 * A Robolectric shadow, matched by class name because GifViewUtils is not part of the Android SDK.
 * Its two static methods do nothing and return false, so the native gif decoder is never reached
 * through them.
 */
package com.obvetor;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The gif library's native decoder has no build for the test JVM: GifImageView acts as a plain ImageView. */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

	@Implementation
	protected static boolean setResource(ImageView view, boolean background, int resId) {
		return false;
	}

	@Implementation
	protected static boolean setGifImageUri(ImageView imageView, Uri uri) {
		return false;
	}
}
