/*
 * Passes a finger-up on an offline banner to ClickView.handleClick with the ad index fixed when
 * the listener was built, consuming that event and letting every other event through.
 */
package com.pelrovan.admob.click;

import android.view.MotionEvent;
import android.view.View;

class OfflineTouchListener implements View.OnTouchListener
{
    final ClickView clickView;
    final int index;
    
    OfflineTouchListener(final ClickView clickView, final int index) {
        this.clickView = clickView;
        this.index = index;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.clickView.handleClick(this.index);
            return true;
        }
        return false;
    }
}
