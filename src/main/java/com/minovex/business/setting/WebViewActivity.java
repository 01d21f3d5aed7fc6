/*
 * An in-app browser that shows one URL passed in the launching intent, with an optional title.
 * onCreate reads the extras, sets the title (falling back to the app name when empty), wires the
 * back, refresh and retry controls, then calls setupWebView to create, configure and load the
 * WebView. WebClient drives the progress bar and the status view's error states, and ChromeClient
 * feeds load progress to the bar. JsBridge lets page scripts request a native text share. The
 * WebView is created in code and added to webRoot so onDestroy can detach and destroy it.
 */
package com.minovex.business.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.common.log.Logger;
import com.google.gson.reflect.TypeToken;
import com.minovex.R;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.ShareUtils;
import com.minovex.databinding.ActivityWebviewBinding;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.NetworkUtils;

import java.util.Map;

public class WebViewActivity extends BaseActivity {

    private final static String KEY_URL = "url";
    private final static String KEY_TITLE = "title";
    private WebView webView;
    private ActivityWebviewBinding binding;
    private String url;
    private String title;
    private String currentUrl;

    /**
     * Passes an empty title, which onCreate replaces with the app name.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview);
        binding.ivBack.setOnClickListener(this::onBackClick);
        // url stays null when the intent lacks the extra, and every load below reads this field.
        if (getIntent() != null) {
            url = getIntent().getStringExtra(KEY_URL);
            title = getIntent().getStringExtra(KEY_TITLE);
        }
        binding.title.setText(TextUtils.isEmpty(title) ? getResources().
                getString(R.string.pbn_app_name) : title);
        binding.refresh.setOnClickListener(this::onRefreshClick);

        binding.status.setRetryListener(this::reloadPage);

        setupWebView();
    }


    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Reloads the URL from the intent, not the page the user has navigated to since.
     */
    private void onRefreshClick(View view) {
        webView.loadUrl(url);
    }

    private void reloadPage() {
        webView.loadUrl(url);
    }

    private void setupWebView() {
        webView = new WebView(this);
        binding.webRoot.addView(webView);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        // JavaScript must be on for page scripts to call JsBridge. The user agent gains a suffix
        // that served pages can match to recognise the app.
        webSettings.setJavaScriptEnabled(true);
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + "paintbynumber10005");

        // 与js交互
        webView.addJavascriptInterface(new JsBridge(), "android");

        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The privacy policy and terms pages, matched by exact URL string, render with larger
        // text.
        if (getString(R.string.pbn_gdpr_privacy_policy_url).equals(url)
                || getString(R.string.pbn_common_btn_term_of_use_url).equals(url)) {
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        }
        webView.loadUrl(url);
        // This replaces the retry listener set in onCreate; both reload the same url.
        binding.status.setRetryListener(this::retryLoad);
    }

    private void retryLoad() {
        webView.loadUrl(url);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding lifecycle calls makes the WebView pause and resume with the activity; the
        // null check covers calls after onDestroy has cleared the field.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is emptied and destroyed before the container drops it and the reference
            // is cleared, releasing its native resources.
            webView.removeAllViews();
            webView.destroy();
            binding.webRoot.removeAllViews();
            webView = null;
        }
    }

    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records the link target in currentUrl; returning the default result leaves the
            // WebView to load the link itself.
            currentUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            binding.progress.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page shows the bar and clears any error state left by an earlier failed
            // load.
            binding.progress.setVisibility(View.VISIBLE);
            binding.status.hideAll();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors in sub-resources such as images are ignored. Only a failed main frame
            // replaces the content with a status view: a network error when the device is offline,
            // a generic failure otherwise.
            if (!request.isForMainFrame()) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(WebViewActivity.this)) {
                binding.status.showNetworkError();
            } else {
                binding.status.showFailed();
            }
            binding.progress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // do not load pages whose certificate cannot be verified
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger.error("onLoadResource", url);
        }
    }


    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and is shown as is.
            binding.progress.setProgress(newProgress);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public void nativeShare(String data) {
            try {
                Map<String, String> dataMap = GsonUtil.getGson().fromJson(data, new TypeToken<Map<String, String>>() {
                }.getType());
                String url = dataMap.get("url");
                String title = dataMap.get("title");
                ShareUtils.shareText(WebViewActivity.this, url, title);
            } catch (Exception ignore) {

            }
        }
    }
}
