/*
 * Spins a view around its centre without end: start launches and returns the animator, which the
 * caller keeps so it can later hand it to cancel.
 */
package anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The overlays' light animation: a slow endless turn of the view.
 */
object AnimatorCanceller {
    fun start(view: View): Animator =
        ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).apply {
            // 6000 ms per full 360-degree turn, at an even speed.
            duration = 6000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }

    fun cancel(animator: Animator?) {
        animator?.cancel()
    }
}
