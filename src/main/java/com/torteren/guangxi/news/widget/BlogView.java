package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

/**
 * The 微博 page of the interact tab: the server's blog page in a WebView.
 */
public class BlogView extends LinearLayout {

	public BlogView(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutInflater.from(context).inflate(R.layout.blog, this);
		WebView webView = (WebView) findViewById(R.id.blog_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a client set, links open in this WebView instead of a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(AppInfo.getServer() + "/nn_cms/nn_cms_view/gxtv/blog.php");
	}
}
