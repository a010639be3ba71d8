/*
 * Opens an ad's landing URL in an in-app web view and routes any download the page triggers into
 * the ad's own download flow. The ad object itself never goes in the intent: start keeps it in a
 * static map under a random key, and onCreate takes it out by that key, turning a VastAd into its
 * NewsEntity. The web view's download callback then passes only the URL to startDownload, which
 * uses that NewsEntity or falls back to the browser when there is none.
 */
package android.support.shadow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadController;
import android.support.shadow.download.install.ApkInstaller;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mop.catsports.R;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The landing page of a clicked ad, in a web view. A download the page starts runs as the ad's
 * download (DownloadController), with its notification and install.
 */
public class AdvLandingPageActivity extends Activity {
    /**
     * Extra names read back in onCreate; the URL is always put, the ad key only when an ad was
     * passed.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_AD_KEY = "ad_key";

    /**
     * The ads of the opened pages, by the key their intents carry.
     */
    private static final Map<String, Object> ADS = new ConcurrentHashMap<>();

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * Stays null when no ad was passed, when the extra is neither type, or when its key was
     * already taken.
     */
    private NewsEntity newsEntity;

    /**
     * Opens the page; extra is the ad clicked (a NewsEntity, or a VastAd whose item is used).
     */
    public static void start(Context context, String url, Object extra) {
        // With no context or no URL nothing is opened and nothing is stored in the map.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, AdvLandingPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (extra != null) {
            // A fresh random UUID per opening means two pages, even of the same ad, never share a
            // map entry.
            String key = UUID.randomUUID().toString();
            ADS.put(key, extra);
            intent.putExtra(EXTRA_AD_KEY, key);
        }
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv_landing_page);
        String key = getIntent().getStringExtra(EXTRA_AD_KEY);
        // remove rather than get, so the map drops the ad once this page has it; a recreated
        // activity gets the same intent, finds no entry, and runs without an ad.
        Object extra = key == null ? null : ADS.remove(key);
        if (extra instanceof VastAd) {
            newsEntity = ((VastAd) extra).getNewsEntity();
        } else if (extra instanceof NewsEntity) {
            newsEntity = (NewsEntity) extra;
        }

        titleView = (TextView) findViewById(R.id.tv_landing_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_landing);
        findViewById(R.id.iv_landing_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.wv_landing);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this web view instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again whenever a later load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        // Every download the page triggers, whatever its type or size, reaches startDownload with
        // only its URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                startDownload(url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Downloads the file the page offers as the ad's app, unless it is already downloading,
     * installed or downloaded. A page opened without its ad hands the file to the browser.
     */
    void startDownload(String url) {
        // Without an ad there is no download flow to attach the file to, so the URL goes to the
        // browser.
        if (newsEntity == null) {
            ApkInstaller.openInBrowser(this, url);
            return;
        }
        // The item's attached controller wins even when the page's URL differs from it; only
        // without one is a controller built from the page's URL.
        DownloadController controller = newsEntity.adsObject != null
                ? newsEntity.adsObject : DownloadController.fromUrl(url, newsEntity);
        controller.startDownload(getApplicationContext(), null, newsEntity);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history; only at its first page does it close the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the web view's resources go with the page.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
