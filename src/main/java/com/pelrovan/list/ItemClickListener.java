package com.pelrovan.list;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Offline_List decides which flow opens the tapped row. The position passes through unchanged
     * as the AdData index.
     */
    public void onItemClick(AdapterView<?> adapterView, View btnDwl, int position, long id) {
        if (this.activity.Offline_List) {
            this.activity.start_Offline_intent(position);
        } else {
            this.activity.start_Online_intent(position);
        }
    }
}
