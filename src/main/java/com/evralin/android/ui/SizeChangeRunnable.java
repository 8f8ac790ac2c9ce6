/*
 * Carries one size change of a SizeObservableTextView so it can be delivered later; run forwards
 * the bounds only if the view has a listener at that moment.
 */
package com.evralin.android.ui;

class SizeChangeRunnable implements Runnable
{
	final int left;
	final int top;
	final int right;
	final int bottom;
	final SizeObservableTextView view;

	SizeChangeRunnable(final SizeObservableTextView view, final int left, final int top, final int right,
			final int bottom)
	{
		this.view = view;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void run()
	{
		if (view.listener != null)
		{
			view.listener.onSizeChanged(view, left, top, right, bottom);
		}
	}
}
