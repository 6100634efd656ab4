/*
 * Implements every GestureDetector.OnGestureListener callback with an empty body, and each boolean
 * callback returns false, so no gesture is reported as consumed; a subclass can override only the
 * callbacks it needs and inherit the rest.
 */
package com.valrevik.lockscreen.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class NoOpGestureListener implements GestureDetector.OnGestureListener {


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }
}
