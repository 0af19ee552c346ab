package com.b.a;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Stand-in for an obfuscated outside animator (an ObjectAnimator backport): a(target, property,
 * values) = ofFloat, a(Interpolator) = setInterpolator, a(long) = setDuration, a() = start; the
 * work is done by android.animation.ObjectAnimator.
 */
public final class h {
	private final ObjectAnimator animator;

	private h(ObjectAnimator animator) {
		this.animator = animator;
	}

	public static h a(View target, String propertyName, float[] values) {
		return new h(ObjectAnimator.ofFloat(target, propertyName, values));
	}

	public final h a(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
		return this;
	}

	public final h a(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public final void a() {
		animator.start();
	}
}
