package com.pelrovan.admob.click;

import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ClickWebViewClient extends WebViewClient {
	final ClickView view;

	/**
	 * The second argument is not kept.
	 */
	ClickWebViewClient(ClickView clickView, ClickView webView) {
		view = clickView;
	}

	/**
	 * The parameter shadows the field, so the link is loaded in the WebView that raised the event.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}

	/**
	 * Shows the page only if no load error has cleared ClickView.enabled since the last page
	 * start. about:blank never makes the view visible.
	 */
	@Override
	@JavascriptInterface
	public final void onPageFinished(WebView view, String url) {
		if (!url.equals("about:blank")) {
			if (ClickView.enabled) {
				view.setVisibility(ClickView.VISIBLE);
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		ClickView.enabled = true;
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * Hides the view and keeps onPageFinished from showing it until the next page start sets the
	 * flag again.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.setVisibility(ClickView.GONE);
		ClickView.enabled = false;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
