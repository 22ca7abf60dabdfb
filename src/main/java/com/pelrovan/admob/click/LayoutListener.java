/*
 * Global-layout listener that ClickView registers when sizing fails in onAttachedToWindow; its
 * constructor and callback do nothing.
 */
package com.pelrovan.admob.click;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    
    LayoutListener(final ClickView clickView) {
    }
    
    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
    }
}
