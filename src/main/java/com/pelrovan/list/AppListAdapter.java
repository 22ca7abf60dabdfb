package com.pelrovan.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelrovan.list.offline.BitmapLoader;
import com.pelrovan.list.offline.RetryBitmapLoader;

/**
 * Builds each row in code. All sizes derive from the shorter screen side minus 20 px, so rows keep
 * their proportions in both orientations.
 */
public class AppListAdapter extends ArrayAdapter {
    Context context;
    final MainActivity activity;

    public AppListAdapter(MainActivity activity, Context context) {
        super(context, android.R.layout.simple_list_item_1, com.pelrovan.list.offline.AdData.adIds);
        this.activity = activity;
        this.context = context;
    }

    /**
     * The count follows AdData.titles, not the adIds list handed to the superclass.
     * AdData.messages, titles and the image sources must hold at least this many entries.
     */
    public int getCount() {
        return com.pelrovan.list.offline.AdData.titles.size();
    }

    /**
     * Ignores the recycled listView and builds a fresh row on every call, so each scroll restarts
     * both image loads.
     */
    public View getView(int position, View listView, ViewGroup group) {
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels - 20;
        int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels - 20;
        // use the shorter screen side for sizing
        if (screenWidth < screenHeight) {
            screenHeight = screenWidth;
        }
        // The row height is a third of the shorter side. Example: a 1080×1920 screen gives 1060
        // and 1900, so the row is 353 px.
        int viewHeight = screenHeight / 3;
        LinearLayout listPane = new LinearLayout(this.context);
        listPane.setOrientation(LinearLayout.HORIZONTAL);
        listPane.setHorizontalGravity(Gravity.CENTER);
        listPane.setVerticalGravity(Gravity.CENTER_VERTICAL);
        AbsListView.LayoutParams listPaneParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        listPane.setLayoutParams(listPaneParams);
        listPane.setBackgroundColor(Color.parseColor("#ffffff"));
        // The banner square is the row height less 2% of the shorter side: 353 - 21 = 332 px.
        LayoutParams bannerParams = new LayoutParams(viewHeight - ((screenHeight * 2) / 100), viewHeight - ((screenHeight * 2) / 100));
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ImageView banner = new ImageView(this.activity.getApplicationContext());
        banner.setPadding((screenHeight * 2) / 100, (screenHeight * 2) / 100, (screenHeight * 5) / 100, (screenHeight * 2) / 100);
        banner.setLayoutParams(bannerParams);
        // This placeholder shows until RetryBitmapLoader supplies the image.
        banner.setImageResource(android.R.drawable.ic_lock_idle_low_battery);
        new RetryBitmapLoader(this.context, banner, position);
        View line = new View(this.activity.getApplicationContext());
        LayoutParams AdLineParams = new LayoutParams(10, 10);
        AdLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        AdLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(AdLineParams);
        LinearLayout InfoPane = new LinearLayout(this.context);
        InfoPane.setOrientation(LinearLayout.VERTICAL);
        InfoPane.setVerticalGravity(Gravity.TOP);
        InfoPane.setHorizontalGravity(Gravity.RIGHT);
        // The text pane takes the width beside the banner less 2% of the row height: 1060 - 353 -
        // 7 = 700 px.
        LayoutParams InfoLayoutPar = new LayoutParams((screenWidth - viewHeight) - ((viewHeight * 2) / 100), viewHeight);
        InfoLayoutPar.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        InfoPane.setPadding(0, (viewHeight * 1) / 100, 0, 0);
        InfoPane.setLayoutParams(InfoLayoutPar);
        InfoLayoutPar.addRule(RelativeLayout.CENTER_IN_PARENT);
        InfoPane.setBackgroundColor(Color.parseColor("#ffffff"));
        LayoutParams TitlePanePar = new LayoutParams((screenWidth - viewHeight) - ((viewHeight * 2) / 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView Title = new TextView(this.activity.getApplicationContext());
        Title.setGravity(Gravity.RIGHT);
        // This is 5% of the shorter side in pixels, divided by MainActivity.density because
        // setTextSize expects scaled units, not pixels.
        Title.setTextSize(((screenHeight * 5) / 100) / MainActivity.density);
        Title.setTextColor(Color.parseColor("#333333"));
        Title.setLayoutParams(TitlePanePar);
        Title.setSingleLine(false);
        LayoutParams DescPanePar = new LayoutParams((screenWidth - viewHeight) - ((viewHeight * 20) / 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView Desc = new TextView(activity.getApplicationContext());
        Desc.setGravity(Gravity.RIGHT);
        Desc.setTextSize(((screenHeight * 4) / 100) / MainActivity.density);
        Desc.setSingleLine(false);
        Desc.setLayoutParams(DescPanePar);
        Desc.setTextColor(Color.parseColor("#8c8c8c"));

        try {
            // A missing or unreadable Font.ttf leaves the default typeface, and the error is
            // ignored.
            Typeface font = Typeface.createFromAsset(this.activity.getAssets(), "Font.ttf");
            Title.setTypeface(font);
            Desc.setTypeface(font);
        } catch (Exception ex) {
        }

        ImageView Adicon = new ImageView(this.context);
        // The icon box is 8/9 by 8/27 of the row height, each less 4%. At 353 px that is 313 - 14
        // = 299 by 104 - 14 = 90.
        LayoutParams iconPanePar = new LayoutParams((((viewHeight * 8) / 9) - ((viewHeight * 4) / 100)), (((viewHeight * 8) / 27) - ((viewHeight * 4) / 100)));
        iconPanePar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iconPanePar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        Adicon.setLayoutParams(iconPanePar);
        new BitmapLoader(this.context, Adicon, position,
                0, 0);

        RelativeLayout AdPane = new RelativeLayout(this.context);
        AdPane.setLayoutParams(new LayoutParams((screenWidth - viewHeight) - ((viewHeight * 2) / 100), viewHeight));
        AdPane.setBackgroundColor(Color.parseColor("#ffffff"));
        AdPane.setPadding((viewHeight * 2) / 100, (viewHeight * 2) / 100, (viewHeight * 2) / 100, (viewHeight * 6) / 100);

        Title.setText(com.pelrovan.list.offline.AdData.titles.get(position));
        Desc.setText(com.pelrovan.list.offline.AdData.messages.get(position));
        InfoPane.addView(Title);
        InfoPane.addView(Desc);
        AdPane.addView(InfoPane);
        AdPane.addView(Adicon);

        // The text pane is added before the banner, so the banner ends up on its right in the
        // horizontal row.
        listPane.addView(AdPane);
        listPane.addView(banner);
        return listPane;
    }


}
