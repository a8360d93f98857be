/*
 * Wraps another Drawable but reports the width and height given at construction as its intrinsic
 * size. DrawableWrapper passes all other behavior to the wrapped drawable.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import android.graphics.drawable.DrawableWrapper;

public class SizedDrawable extends DrawableWrapper {

	private final int width;
	private final int height;

	public SizedDrawable( final Drawable drawable, int width, int height ) {
		super(drawable);
		this.width = width;
		this.height = height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

}
