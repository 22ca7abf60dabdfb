package com.pelrovan.list;

class DisplayAndFinishRunnable implements Runnable {
    final DisplayAppListClickListener parentListener;
    final AppList list;

    DisplayAndFinishRunnable(DisplayAppListClickListener listener, AppList list) {
        this.parentListener = listener;
        this.list = list;
    }

    /**
     * Shows the list first, then finishes the launching activity so it is removed from the back
     * stack.
     */
    public void run() {
        list.Display();
        this.parentListener.activity.finish();
    }
}
