/*
 * Shows one news item as a web page in a WebView below a MoreTitleWidget bar. The page URL is
 * built from the server address, the "id" extra and a font size chosen by the app setting. A
 * custom WebChromeClient moves HTML5 fullscreen video into a separate container. While video is
 * fullscreen it hides the main content and turns the screen landscape. isFullScreen is shared
 * between that client and onKeyDown, so back first leaves fullscreen and only then closes the
 * screen. The WebView is paused, resumed and destroyed with the activity.
 */
package com.dalnorix.gxtv.ddfg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torteren.guangxi.news.widget.MoreTitleWidget;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class HomeListDetailsActivity extends Activity {
    private WebView webView;
    private String id;
    private ProgressBar mProgressBar;
    private MoreTitleWidget title;
    private String fontSize;

    private boolean isFullScreen = false;
    private FrameLayout mCustomViewContainer;
    /**
     * Kept in a field, not just passed to the WebView, so that onKeyDown can call onHideCustomView
     * on the same instance and its mCustomView state.
     */
    private WebChromeClient mChromeClient = new WebChromeClient() {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private Bitmap mDefaultVideoPoster;
        private View mVideoProgressView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The flag is set before the view check, so back will call onHideCustomView even when
            // a second view is turned away below.
            isFullScreen = true;
            findViewById(R.id.main_content).setVisibility(View.GONE);
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Only one custom view is shown at a time: a second request is answered at once
            // through its callback, and the first view stays.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                mCustomViewContainer.addView(view);
                mCustomView = view;
                mCustomViewCallback = callback;
                mCustomViewContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            isFullScreen = false;
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The hide work runs only when a view is shown, so a second back press or a repeated
            // call only resets the flag and the orientation.
            if (mCustomView != null) {
                mCustomView.setVisibility(View.GONE);
                mCustomViewContainer.removeView(mCustomView);
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                // The WebView is told through the stored callback that its fullscreen view is
                // gone; the main content then returns.
                mCustomViewCallback.onCustomViewHidden();
                findViewById(R.id.main_content).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded once on first request and then reused for every later call.
            if (mDefaultVideoPoster == null) {
                mDefaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.drawable.default_video_poster);
            }
            return mDefaultVideoPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(HomeListDetailsActivity.this);
                // Inflated with no parent and kept, so every later call returns the same view.
                mVideoProgressView = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }

        public void onProgressChanged(WebView view, int newProgress) {
            // The window progress scale runs 0 to 10000 while WebView reports 0 to 100, hence the
            // factor: 45 becomes 4500.
            HomeListDetailsActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The app holds no location permission, so no page is given the location.
            callback.invoke(origin, false, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list_details);
        mProgressBar = (ProgressBar) findViewById(android.R.id.progress);
        webView = (WebView) findViewById(R.id.home_list_details_webview);
        // 全屏播放
        mCustomViewContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);

        title = (MoreTitleWidget) findViewById(R.id.base_more_title);
        title.setOnClickBackListener(new MoreTitleWidget.OnClickBackListener() {
            @Override
            public void back() {
                finish();
            }
        });
        findViewById(R.id.main_content).setBackgroundColor(0xfff3f3f3);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // JavaScript is turned on so the page's scripts and HTML5 video can run.
        webView.getSettings().setJavaScriptEnabled(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Matched on exact values: 120 gives CLOSE, 160 MEDIUM, and 240 or more FAR. A density
        // between these, such as 213, keeps the default zoom.
        if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
        } else if (mDensity >= DisplayMetrics.DENSITY_HIGH) {
            webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
        }
        webView.setWebChromeClient(mChromeClient);
        webView.setWebViewClient(new CustomWebViewClient());

        // FONT_SIZE 1, 2 and 3 set both the WebView text size and the nns_font_size passed to the
        // server, 30px, 34px or 40px. Any other value sets neither.
        switch (AppInfo.getFONT_SIZE()) {
            case 1:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                fontSize = "30px";
                break;

            case 3:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                fontSize = "40px";
                break;

            case 2:
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                fontSize = "34px";
                break;
        }

        Logger.e("Load Url= " + AppInfo.getServer() + "/nn_cms/nn_cms_view/index.php?nns_template_type=100000&nns_template_id=100000&nns_page_name=phone&nns_topic_item_id=" + id + "&nns_user_id=100000&nns_tag=27&nns_font_size=" + fontSize);
        // The item id and the font size are appended to a fixed query string, so the server
        // renders the page at the chosen size.
        webView.loadUrl(AppInfo.getServer() + "/nn_cms/nn_cms_view/index.php?nns_template_type=100000&nns_template_id=100000&nns_page_name=phone&nns_topic_item_id=" + id + "&nns_user_id=100000&nns_tag=27&nns_font_size=" + fontSize);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When video is fullscreen, back only leaves fullscreen; a second back press then
            // finishes the activity.
            if (isFullScreen) {
                mChromeClient.onHideCustomView();
            } else {
                finish();
            }
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity still exists.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this WebView instead of an outside browser; returning true tells
            // WebView that the load is already handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the spinner on each finished page; nothing shows it again for later links.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
