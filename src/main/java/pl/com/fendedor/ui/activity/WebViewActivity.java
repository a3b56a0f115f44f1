/*
 * Opens one URL in a WebView under a toolbar whose title comes from the intent. newIntent stores
 * the URL and title as extras, and onCreate reads them back to set the title and load the page.
 * JavaScript is enabled, and the page is reloaded when connectivity returns.
 */
package pl.com.fendedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import pl.com.fendedor.R;

/**
 * Shows one web page (regulations, shop links, promos) under a toolbar with the given title.
 * Links open inside the same view.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Extra keys shared by newIntent and onCreate; changing one side alone leaves the title or
     * page empty.
     */
    private static final String ARGS_URL = "args_url";
    private static final String ARGS_TITLE = "args_title";

    private WebView webView;

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(ARGS_URL, url);
        intent.putExtra(ARGS_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.toolbar_title_center)).setText(getIntent().getStringExtra(ARGS_TITLE));
        findViewById(R.id.toolbar_icon).setOnClickListener(view -> onBackPressed());
        webView = findViewById(R.id.web_view);
        // Without a WebViewClient, the WebView hands navigation to another app instead of loading
        // it here.
        webView.setWebViewClient(new WebViewClient());
        // Pages that need scripts would not work without this.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(ARGS_URL));
    }

    @Override
    protected void onInternetConnected() {
        // Reloads whatever page is current, so a page that failed offline loads once the
        // connection is back.
        webView.reload();
    }

    @Override
    protected String getScreenName() {
        return "WebViewActivity";
    }
}
