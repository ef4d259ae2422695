/*
 * Gives a view pressed feedback by dimming it on touch-down and restoring it on release or cancel,
 * while clicks still reach the given listener.
 */
package com.obravik.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class TouchEffect {
    private TouchEffect() {}

    /** Dims the view while it is pressed and hands its clicks to listener. */
    @SuppressLint("ClickableViewAccessibility")
    public static void attach(View view, View.OnClickListener listener) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            // Returning false leaves the touch unconsumed, so the view's own click handling still
            // runs.
            return false;
        });
        view.setOnClickListener(listener);
    }
}
