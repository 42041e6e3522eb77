/*
 * Shows a titled web page. actionWeb packs a title, a URL and optional string parameters into an
 * Intent. onCreate runs init, which reads them back, appends the parameters as an encoded query
 * and configures the WebView, then loads the page. A progress dialog opened in init closes when
 * the page finishes or fails. Back navigation walks the WebView history first and only then
 * finishes and calls stopAd on the static m_Plugin.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.plugin.sdk.R;

import java.util.Map;
import java.util.Set;

public class WebBaseActivity extends Activity {

    protected String url;
    protected WebView webView;
    private ProgressDialog m_loading;
	/**
	 * Static and shared by every instance; while null, back navigation just finishes without the
	 * stopAd call.
	 */
	public static XXADPluginBase m_Plugin = null;
    protected TextView tvTitle;

    /**
     * 打开一个webView界面
     *
     * @param context
     * @param title
     * @param url
     * @param params
     */
    public static void actionWeb(Context context, String title, String url, Map<String, String> params) {
        Intent intent = new Intent(context, WebBaseActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        Bundle bundle = new Bundle();
        if (params != null) {
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
            // The params extra is added only when a map is given; with null, init finds no bundle
            // and uses the URL unchanged.
            intent.putExtra("params", bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Nulling the field after dismiss makes repeated calls, such as page finish followed by
     * onDestroy, do nothing.
     */
    private void closeLoading() {
        if (m_loading != null) {
            m_loading.dismiss();
            m_loading = null;
        }

    }


    /**
     * WebView 加载url返回值处理
     *
     * @return
     */
    public boolean customShouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself; a subclass can return true to
        // handle a URL instead.
        return false;
    }

    /**
     * 监听网页加载事件
     */
    private class CustomWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return customShouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 开始时显示网页
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 加载完成后隐藏加载框
            closeLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 加载失败后隐藏加载框
            closeLoading();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
    	init();
    	loadWeb();
    }

    private void init() {
        webView = (WebView) findViewById(R.id.web_view);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		//接受数据
		Intent intent = getIntent();
		//网页的标题
		String title = intent.getStringExtra("title");
		tvTitle.setText(title);
		//网页的地址
		String orignalUrl = intent.getStringExtra("url");
		Bundle bundle = intent.getBundleExtra("params");
		String params = "";
		if (bundle != null) {
			Set<String> keySet = bundle.keySet();
			if (keySet != null && keySet.size() > 0) {
				StringBuffer stringBuffer = new StringBuffer();
				for (String key : keySet) {
					if (!TextUtils.isEmpty(key)) {
						// Empty keys are skipped, and each value goes through String.valueOf and
						// Uri.encode, so the value 1 2 becomes 1%202; every pair ends in & and the
						// last one is trimmed below.
						stringBuffer.append(key + "=" + Uri.encode(String.valueOf(bundle.get(key))) + "&");
					}
				}
				params = stringBuffer.toString();
			}
			if (params.endsWith("&")) {
				params = params.substring(0, params.lastIndexOf("&"));
			}
		}

		if (!TextUtils.isEmpty(params)) {
			// With x=1, page.html becomes page.html?x=1, page.html?k=v becomes page.html?k=v&x=1,
			// and a URL already ending in ? gets the pair appended directly.
			if (orignalUrl.endsWith("?")) {
				url = orignalUrl + params;
			} else {
				url = orignalUrl + (orignalUrl.contains("?") ? "&" : "?") + params;
			}
		} else {
			url = orignalUrl;
		}

        WebSettings webSettings = webView.getSettings();
        // 设置支持javascript、Html
        webSettings.setJavaScriptEnabled(true);

        // 使用WebView本地缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 设置WebViewClient 监听网页加载事件
        webView.setWebViewClient(new CustomWebClient());
        // 设置进度条
        m_loading = ProgressDialog.show(this, "", "加载中,请稍后...", true, true);
    }


    private void loadWeb() {
    	webView.loadUrl(url);
    }

	@Override
	protected void onDestroy() {
		closeLoading();
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
                // Replaces the cache mode set in init with LOAD_NO_CACHE before going back, and it
                // stays that way for later loads in this activity.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // 返回上一层
				webView.goBack();
				closeLoading();
			} else {
				closeLoading();
				finish();
				if(m_Plugin != null) m_Plugin.stopAd();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Same branch as the back key, except that it leaves the cache mode unchanged.
     */
    public void back(View view) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            closeLoading();
        } else {
            closeLoading();
            finish();
			if(m_Plugin != null) m_Plugin.stopAd();
        }
    }

}
