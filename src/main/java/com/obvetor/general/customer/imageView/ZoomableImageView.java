/*
 * An ImageView drawn through its own Matrix. Pinch gestures scale it between the fitted size and
 * four times that size, drags pan it while it is zoomed in, and a single tap notifies the
 * listener. fit centres the drawable so it is fully visible and resets the zoom to 1; it runs
 * whenever the drawable or the view size changes.
 */
package com.obvetor.general.customer.imageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片, 单击通知 mImageTouchedListener
 */
public class ZoomableImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	public OnImageTouchedListener mImageTouchedListener;
	private Matrix matrix = new Matrix();
	/**
	 * Zoom relative to the fitted size. onScale keeps it within [1, MAX_SCALE], and fit resets it
	 * to 1.
	 */
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomableImageView(Context context) {
		this(context, null);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps each step so that the running product stays in range. At scale 3.5, a
				// factor of 1.5 becomes 4/3.5 ≈ 1.14, ending at 4. At scale 1.2, a factor of 0.5
				// becomes 1/1.2 ≈ 0.83, ending at 1.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mImageTouchedListener != null) {
					mImageTouchedListener.onImageTouched();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Drags do nothing at the fitted size; they pan only while zoomed in.
				if (scale > 1f) {
					matrix.postTranslate(-dx, -dy);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	public void setOnImageTouchedListener(OnImageTouchedListener listener) {
		mImageTouchedListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** 图片居中适应控件 */
	private void fit() {
		Drawable d = getDrawable();
		// matrix is checked because the superclass constructor can call setImageDrawable before
		// this class's field initialisers have run. The method also returns early before layout
		// and for drawables with no intrinsic width.
		if (d == null || matrix == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Taps and drags are ignored while a pinch is in progress, so a two-finger gesture neither
		// pans nor counts as a tap.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Every event is consumed, so the detectors receive the whole gesture.
		return true;
	}
}
