package com.pelrovan.admob.click;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.pelrovan.adsnet.ErrorReporter;

/**
 * Checks banner visibility off the UI thread, then either shows and loads the banner or hides the
 * view.
 */
class VisibilityTask extends AsyncTask<String, Void, Boolean> {
	final ClickView view;
	String bannerUrl = "";

	VisibilityTask(ClickView clickView) {
		view = clickView;
	}

	/**
	 * params[0] is the banner URL and must be present. It is kept for onPostExecute. Any error
	 * during the check counts as not visible.
	 */
	protected Boolean doInBackground(String... params) {
		bannerUrl = params[0];
		Boolean result = false;
		try {
			Visiblity check = new Visiblity();
			result = check.isBannerVisible(view.getContext());
		} catch (Exception e) {
			ErrorReporter reporter = new ErrorReporter(view.getContext());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"le webservice", e.toString(), "banner");
			} else {
				reporter.execute("le webservice", e.toString(), "banner");
			}
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Runs on the UI thread, so the view can be changed here. The URL is loaded only when the
	 * banner is visible.
	 */
	protected void onPostExecute(Boolean result) {
		Log.v("Banner", "initAsynce, onPostExecute");
		if (result) {
			view.setVisibility(ClickView.VISIBLE);
			view.loadUrl(bannerUrl);
		} else {
			view.setVisibility(ClickView.GONE);
		}
		super.onPostExecute(result);
	}
}
