/*
 * Sizes a SurfaceView to a fixed width-to-height ratio within the space its parent offers, and
 * passes touch and generic motion events to the UnityPlayer only while a ratio is set.
 * setAspectRatio stores the ratio and rewrites the layout params, which starts a new layout pass.
 * onMeasure then shrinks one side to match the ratio when both measure specs are AT_MOST with
 * positive sizes. In every other case it leaves measuring to SurfaceView.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

final class AspectRatioSurfaceView extends SurfaceView
{

	/**
	 * Zero until setAspectRatio is called, so a new view measures like a plain SurfaceView and
	 * ignores input.
	 */
	private float aspectRatio;
	private UnityPlayer unityPlayer;

	public AspectRatioSurfaceView(Context context, UnityPlayer unityPlayer)
	{
		super(context);
		this.unityPlayer = unityPlayer;
	}

	// a non-positive ratio fills the parent, otherwise the view wraps its measured size
	public final void setAspectRatio(float aspectRatio)
	{
		this.aspectRatio = aspectRatio;

		// The view must already have layout params, which in practice means it has been added to a
		// parent.
		ViewGroup.LayoutParams lp = this.getLayoutParams();

		lp.width = aspectRatio <= 0.0F ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		// Width and height always get the same mode.
		lp.height = lp.width;

		// Setting the params again requests a layout, so onMeasure runs with the new ratio.
		this.setLayoutParams(lp);
	}

	public final boolean hasAspectRatio()
	{
		return this.aspectRatio > 0.0F;
	}

	@Override
	public final boolean onGenericMotionEvent(MotionEvent event)
	{
		// With no ratio set, the event is reported unhandled so it can propagate.
		if (this.hasAspectRatio())
			return this.unityPlayer.injectEvent(event);
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (this.aspectRatio <= 0.0F)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else
		{
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			int height = View.MeasureSpec.getSize(heightMeasureSpec);

			if ((width <= 0) || (height <= 0)
			|| (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.AT_MOST)
			|| (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.AT_MOST))
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			else
			{
				// Example with ratio 1.5: an offer of 1000x500 gives 2.0, which is not below 1.5,
				// so the width becomes 750 and the height stays 500. An offer of 600x800 gives
				// 0.75, so the height becomes 400.
				float viewAspectRatio = width / (float) height;
				if (viewAspectRatio < this.aspectRatio)
					height = (int) (width / this.aspectRatio);
				else
					width = (int) (height * this.aspectRatio);
				this.setMeasuredDimension(width, height);
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		if (this.hasAspectRatio())
			return this.unityPlayer.injectEvent(event);
		return false;
	}
}
