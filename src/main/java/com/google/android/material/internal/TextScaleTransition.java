/*
 * Records a TextView's horizontal scale into the transition's value map at both the start and end
 * scenes, then builds a float animator between the two scales. On each frame it applies the value
 * to the end view's X and Y scale. A TextView with no recorded scale counts as 1.0. No animator is
 * made when either scene is missing, either view is not a TextView, or the two scales are equal.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class TextScaleTransition extends Transition {
    @Override // androidx.transition.Transition
    public void captureStartValues(TransitionValues transitionValues) {
        captureScale(transitionValues);
    }

    @Override // androidx.transition.Transition
    public void captureEndValues(TransitionValues transitionValues) {
        captureScale(transitionValues);
    }

    /**
     * Only TextView targets get an entry; for any other view the key is left out, and
     * createAnimator then treats it as 1.0. Only scaleX is recorded; scaleY is never read.
     */
    private void captureScale(TransitionValues transitionValues) {
        if (transitionValues.view instanceof TextView) {
            transitionValues.values.put("android:textscale:scale", Float.valueOf(((TextView) transitionValues.view).getScaleX()));
        }
    }

    @Override // androidx.transition.Transition
    public Animator createAnimator(ViewGroup viewGroup, TransitionValues startValues, TransitionValues endValues) {
        final TextView textView;
        // Returning null makes the transition skip this view pair, so views that appear or vanish,
        // or are not TextViews, are left as they are.
        if (startValues == null || endValues == null || !(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)) {
            return null;
        }
        textView = (TextView) endValues.view;
        Map<String, Object> startValuesMap = startValues.values;
        Map<String, Object> endValuesMap = endValues.values;
        float endScale = 1.0f;
        // A missing key defaults to 1.0, so if the start has no entry and the end recorded 0.8,
        // the animation runs from 1.0 down to 0.8.
        float startScale = startValuesMap.get("android:textscale:scale") != null ? ((Float) startValuesMap.get("android:textscale:scale")).floatValue() : 1.0f;
        if (endValuesMap.get("android:textscale:scale") != null) {
            endScale = ((Float) endValuesMap.get("android:textscale:scale")).floatValue();
        }
        // This uses exact float equality, so any difference, however small, still produces an
        // animator.
        if (startScale == endScale) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedScale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Both axes take the single recorded X value, so a view whose Y scale differed
                // ends with its Y scale equal to its X scale.
                textView.setScaleX(animatedScale);
                textView.setScaleY(animatedScale);
            }
        });
        return animator;
    }
}
