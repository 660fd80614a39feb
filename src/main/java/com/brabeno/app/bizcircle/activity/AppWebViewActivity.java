/*
 * Shows one web page, taken from the "url" extra, in a WebView with JavaScript enabled, and puts
 * the page's own title in the title bar once it arrives. An empty url closes the screen with a
 * toast, and the back key steps through the page history before leaving.
 */
package com.brabeno.app.bizcircle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabeno.app.bizcircle.R;

/**
 * 网页显示，extra "url" 为要打开的地址
 */
public class AppWebViewActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_web_view);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (!TextUtils.isEmpty(title)) {
					setTitle(title);
				}
			}
		});
		// Clears the title so nothing stale shows until onReceivedTitle supplies one; empty titles
		// from the page are ignored.
		setTitle("");
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			showCustomToast("网页地址有误");
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 网页可以后退时先后退
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
