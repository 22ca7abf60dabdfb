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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Rows come from the static parallel lists in AdData, and position indexes every one of them, so
 * those lists must stay the same length.
 */
public class AdAdapter extends ArrayAdapter {
	final MainActivity activity;
	Context context;

	public AdAdapter(MainActivity activity, Context c) {
		super(c, android.R.layout.simple_list_item_1, AdData.adIds);
		this.activity = activity;
		context = c;
	}

	/**
	 * Counts titles rather than the adIds list passed to super; the two agree only while AdData
	 * keeps its lists aligned.
	 */
	public int getCount() {
		return AdData.titles.size();
	}

	/**
	 * A new row is built on every call and convertView is not reused, so each call also starts a
	 * fresh ImageDownloader and ImageFetcher for that position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 20 px is taken off each screen dimension. For example, 1080x1920 gives 1060 and 1900, so
		// minDim is 1060 and itemHeight is 353.
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels - 20;
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels - 20;

		int minDim = 0;
		if (screenWidth < screenHeight) {
			minDim = screenWidth;
		} else {
			minDim = screenHeight;
		}

		int itemHeight = minDim / 3;

		// /// ListView Item Container Linear Layout
		LinearLayout itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemContainer.setHorizontalGravity(Gravity.CENTER);
		itemContainer.setVerticalGravity(Gravity.CENTER_VERTICAL);
		AbsListView.LayoutParams itemContainerLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		itemContainer.setLayoutParams(itemContainerLayoutParams);
		itemContainer.setBackgroundColor(Color.parseColor("#ffffff"));

		// /// Seperator view
		View seperator = new View(activity.getApplicationContext());
		RelativeLayout.LayoutParams seperatorLayoutParams = new RelativeLayout.LayoutParams(10, 10);
		seperatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		seperatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		seperator.setLayoutParams(seperatorLayoutParams);

		// /// Vertical LinearLayout for title and desc
		LinearLayout vLayout = new LinearLayout(context);
		vLayout.setOrientation(LinearLayout.VERTICAL);
		vLayout.setVerticalGravity(Gravity.TOP);
		vLayout.setHorizontalGravity(Gravity.RIGHT);
		// The text column gets the width left beside the icon square, less 2% of itemHeight: 1060
		// - 353 - 7 = 700 in the example. Multiplying before dividing keeps integer precision.
		RelativeLayout.LayoutParams vLayoutLayoutParams = new RelativeLayout.LayoutParams(screenWidth - itemHeight - itemHeight * 2 / 100, itemHeight);
		vLayout.setPadding(0, itemHeight * 1 / 100, 0, 0);
		vLayout.setLayoutParams(vLayoutLayoutParams);
		// Adding the rule after setLayoutParams still applies, because the view holds this same
		// params object.
		vLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		vLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		// /// Title
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth - itemHeight - itemHeight * 2 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView t = new TextView(activity.getApplicationContext());
		t.setGravity(Gravity.RIGHT);
		// Text sizes scale with minDim (5% here, 4% for the description and the button) and are
		// divided by MainActivity.density before being set.
		t.setTextSize((minDim * 5 / 100 / MainActivity.density));
		t.setTextColor(Color.parseColor("#333333"));
		t.setLayoutParams(layoutParams);
		t.setSingleLine(false);

		// /// Desc
		RelativeLayout.LayoutParams desclayoutParams = new RelativeLayout.LayoutParams(screenWidth - itemHeight - itemHeight * 20 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView d = new TextView(activity.getApplicationContext());
		d.setGravity(Gravity.RIGHT);
		d.setTextSize((minDim * 4 / 100 / MainActivity.density));
		d.setSingleLine(false);
		d.setLayoutParams(desclayoutParams);
		d.setTextColor(Color.parseColor("#8c8c8c"));

		// for setting font for all
		Typeface tf = null;
		try {
			// If the asset font cannot be loaded, the exception is swallowed and the default
			// typeface stays.
			tf = Typeface.createFromAsset(activity.getAssets(), "Font.ttf");
			t.setTypeface(tf);
			d.setTypeface(tf);
		} catch (Exception e) {
		}

		// base relative layout
		RelativeLayout baseRel = new RelativeLayout(context);
		RelativeLayout.LayoutParams baseRelLayoutParams = new RelativeLayout.LayoutParams((screenWidth - itemHeight - itemHeight * 2 / 100), (itemHeight));
		baseRel.setLayoutParams(baseRelLayoutParams);
		baseRel.setBackgroundColor(Color.parseColor("#ffffff"));
		baseRel.setPadding((itemHeight * 2 / 100), (itemHeight * 2 / 100), (itemHeight * 2 / 100), (itemHeight * 6 / 100));

		t.setText(AdData.titles.get(position));

		String msg = AdData.messages.get(position);
		// Only download_install rows replace the server message with a status text; states other
		// than 1-4 keep the message.
		if (AdData.intentTypes.get(position).equals("download_install")) {

			if (AdData.downloadStates.get(position).equals("1")) {
				msg = "در حال دانلود ...";
			} else if (AdData.downloadStates.get(position).equals("2")) {

				msg = "دانلود تکمیل شد.";
			} else if (AdData.downloadStates.get(position).equals("3")) {

				msg = "نصب شد.";
			} else if (AdData.downloadStates.get(position).equals("4")) {

				msg = "دانلود با مشکل مواجه شد.";
			}
		}

		d.setText(msg);

		vLayout.addView(t);
		vLayout.addView(d);
		baseRel.addView(vLayout);

		// /// Icon imageview
		RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(itemHeight * 8 / 9 - itemHeight * 4 / 100, itemHeight * 8 / 27 - itemHeight * 4 / 100);

		// This slot holds either the icon or the button: 8/9 by 8/27 of itemHeight, each less 4%.
		// For itemHeight 353 that is 299 x 90.
		imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imgLayoutParams.setMargins((minDim * 2 / 100), 0, 0, 0);

		// State "0" shows the icon; any other state of a download_install row shows an action
		// button in the same slot. A state outside 1-4 leaves the button text empty.
		if (AdData.intentTypes.get(position).equals("download_install") && !AdData.downloadStates.get(position).equals("0")) {

			Button btn = new Button(activity.getApplicationContext());

			String btnText = "";

			if (AdData.downloadStates.get(position).equals("1")) {

				btnText = "لغو";
			} else if (AdData.downloadStates.get(position).equals("2")) {

				btnText = "نصب";
			} else if (AdData.downloadStates.get(position).equals("3")) {

				btnText = "اجرا";
			} else if (AdData.downloadStates.get(position).equals("4")) {
				btnText = "تلاش مجدد";
			}

			btn.setLayoutParams(imgLayoutParams);
			btn.setBackgroundColor(Color.parseColor("#e5e5e5"));
			btn.setText(btnText);
			btn.setGravity(Gravity.CENTER);
			btn.setTextSize((minDim * 4 / 100 / MainActivity.density));
			btn.setTextColor(Color.parseColor("#333333"));
			btn.setPadding((minDim * 1 / 100), (minDim * 1 / 100), (minDim * 1 / 100), (minDim * 1 / 100));
			try {
				btn.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Font.ttf"));
			} catch (Exception e) {
			}
			// A focusable child in a ListView row stops the row itself from receiving item clicks.
			btn.setFocusable(false);

			baseRel.addView(btn);
		} else {
			ImageView imgIcon = new ImageView(context);
			imgIcon.setLayoutParams(imgLayoutParams);

			new ImageDownloader(context, imgIcon, position, 0, 0);
			baseRel.addView(imgIcon);
		}

		itemContainer.addView(baseRel);

		// //// ImageView for progress
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams((itemHeight - (minDim * 2 / 100)), (itemHeight - (minDim * 2 / 100)));

		// -1 is RelativeLayout.TRUE. The square side is itemHeight less 2% of minDim: 353 - 21 =
		// 332.
		progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		ImageView progressIcon = new ImageView(activity.getApplicationContext());
		progressIcon.setPadding((minDim * 2 / 100), (minDim * 2 / 100), (minDim * 5 / 100), (minDim * 2 / 100));
		progressIcon.setLayoutParams(progressLayoutParams);
		progressIcon.setImageResource(android.R.drawable.progress_indeterminate_horizontal);

		new ImageFetcher(context, progressIcon, position);
		itemContainer.addView(progressIcon);

		return itemContainer;
	}

}
