/*
 * Shows a web page inside the app with an optional title: start packs the URL and title into an
 * Intent, and onCreate reads them back, configures the WebView and loads the URL. Link taps go
 * through shouldOverrideUrlLoading, which keeps http(s) links in the WebView and hands other
 * schemes to the system. The back key walks the WebView history before closing the screen.
 */
package com.lm.rolls.gp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.utils.LogUtils;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.webView)
    public WebView mWebView;

    /**
     * The title extra is added only when non-empty; without it, onCreate leaves the title view's
     * visibility as the layout sets it.
     */
    public static void start(Context context, String webUrl, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("intent_web_html", webUrl);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("intent_web_title_name", title);
        }
        context.startActivity(intent);
    }

    @OnClick({R.id.rl_back})
    public void OnClickView(@NonNull View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must follow setContentView so the views exist, and setTitleBarMarginTop then
        // needs the bound mTitleBarView.
        ButterKnife.bind(this);
        setTitleBarMarginTop(mTitleBarView);
        Intent intent = getIntent();
        String webUrl = intent.getStringExtra("intent_web_html");
        String title = intent.getStringExtra("intent_web_title_name");
        if (!TextUtils.isEmpty(title)) {
            mTitleNameTV.setVisibility(View.VISIBLE);
            mTitleNameTV.setText(title);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    LogUtils.logError("url=" + url);
                    // 非 http 链接交给外部应用打开
                    if (url.startsWith("http") || url.startsWith("https")) {
                        view.loadUrl(url);
                    } else {
                        // Any other scheme, for example a mailto: link, is opened with
                        // ACTION_VIEW. If no app handles it, startActivity throws and the catch
                        // only prints the trace.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true tells the WebView that the URL was handled here, both for the
                // in-view load above and for the external launch.
                return true;
            }
        });
        mWebView.loadUrl(webUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键退出
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            // With history, back goes one page back and the event is consumed; otherwise the page
            // is blanked and the activity finishes.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                mWebView.loadUrl("about:blank");
                finish();
            }
        }
        // Other keys fall through here unconsumed.
        return false;
    }
}
