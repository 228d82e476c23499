/*
 * Callback for a single tap on a ZoomableImageView, set through setOnImageTouchedListener.
 */
package com.obvetor.general.customer.imageView;

public interface OnImageTouchedListener {
	public void onImageTouched();
}
