/*
 * Animates a View between shown and hidden and can reverse that animation partway through or skip
 * straight to its final state. apply looks at the animation already on the view and decides what
 * to do. It may flip a running StepAnimation in place, start a fresh one from the LateCreator, or
 * finish one at once by calling restore and then end. Subclasses fill in calc, restore and end,
 * which are empty here.
 */
package com.github.obbelio.androidlibrary.animations;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public class StepAnimation extends Animation {
    public View view;
    public boolean expand;

    /**
     * Defers building the animation so apply creates a new one only on the paths that need it, and
     * reuses a running one when reversing.
     */
    public interface LateCreator {
        StepAnimation create();
    }

    public static void apply(LateCreator t, View view, boolean expand, boolean animate) {
        Animation a = view.getAnimation();
        // Animation is turned off below Honeycomb, so those devices always take the immediate
        // restore-and-end paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            animate = false;
        if (a != null && a instanceof StepAnimation) {
            StepAnimation v = (StepAnimation) a;
            long now = AnimationUtils.currentAnimationTimeMillis();
            // Example: duration 300, no offset, started 100 ms ago gives passed 100, left 200,
            // next -100. Moving the offset to -100 makes elapsed time 200, so progress jumps from
            // 1/3 to 2/3. With expand flipped, the reversed motion resumes from the same visual
            // point.
            long passed = now - v.getStartTime() - v.getStartOffset();
            long left = v.getDuration() - passed;
            long next = now - v.getStartTime() - left;
            if (animate) {
                if (v.hasStarted() && !v.hasEnded()) {
                    if (v.expand != expand) {
                        v.expand = expand;
                        v.setStartOffset(next); // continues offset, duration relates to our start time
                    }
                } else {
                    if (!v.hasStarted()) {
                        v.restore();
                    }
                    StepAnimation e = t.create();
                    if (e.animationReady())
                        e.startAnimation(view);
                }
            } else {
                if (v.hasStarted() && !v.hasEnded()) { // still animating
                    view.clearAnimation();
                    v.restore();
                }
                if (!v.hasStarted()) { // still pending: it must not run on the next frame
                    view.clearAnimation();
                    v.restore();
                }
                // The replacement is never started here; restore then end put it straight into its
                // final state.
                StepAnimation e = t.create();
                e.restore();
                e.end();
            }
        } else {
            StepAnimation v = t.create();
            if (animate) {
                if (v.animationReady())
                    v.startAnimation(view);
            } else {
                v.restore();
                v.end();
            }
        }
    }

    public StepAnimation(View view, boolean expand) {
        this.view = view;
        this.expand = expand;
    }

    public boolean animationReady() {
        // An INVISIBLE view, or one already in the target state, is never ready, so apply leaves
        // it without starting an animation.
        if (expand && view.getVisibility() == View.GONE)
            return true;
        if (!expand && view.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    public void startAnimation(View v) {
        init();
        // compute the initial transformation before starting; below SDK 23 a small epsilon is used
        calc(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 1 / 1000.f : 0, new Transformation());
        v.startAnimation(this);
    }

    public void init() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        calc(interpolatedTime, t);
        // On the final frame restore runs before end, the same order apply uses when it skips
        // animation.
        if (interpolatedTime >= 1.0f) {
            restore();
            end();
        }
    }

    public void calc(float interpolatedTime, Transformation t) {
    }

    public void restore() {
    }

    public void end() {
    }
}
