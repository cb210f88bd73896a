/*
 * Swaps which of two child views is shown by running two Rotate3dAnimation stages on a container.
 * applyRotation starts the first stage from start to end. When that stage ends, a listener posts a
 * runnable that hides one view, shows the other and starts a second stage ending at 0. The
 * position argument alone decides which view ends up visible.
 */
package com.syrofen.android.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class Rotate3dHelp {
	private View mContainer;
	private View firstView;
	private View secondView;

	public Rotate3dHelp(View container, View fv, View sv) {
		this.mContainer = container;
		this.firstView = fv;
		this.secondView = sv;
	}

	/**
	 * Pass position > -1 to end on firstView, or -1 or less to end on secondView; for example,
	 * position 0 shows firstView.
	 */
	public void applyRotation(int position, float start, float end) {
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 310.0f, true);
		rotation.setDuration(500);
		// Keeps the end state applied so the container does not jump back before the swap runs.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));
		mContainer.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting runs the swap on a later turn of the container's message queue instead of
			// inside the animation callback.
			mContainer.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			if (mPosition > -1) {
				firstView.setVisibility(View.VISIBLE);
				secondView.setVisibility(View.GONE);
				firstView.requestFocus();// 获得焦点
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
						310.0f, false);
			} else {
				firstView.setVisibility(View.GONE);
				secondView.setVisibility(View.VISIBLE);
				secondView.requestFocus();
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mContainer.startAnimation(rotation);
		}
	}
}
