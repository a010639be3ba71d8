/*
 * An activity that shows the URL passed in the intent extra "extra_unicom_url" in a WebView. The
 * WebView is built in code and added to a layout container, runs with JavaScript enabled, and
 * loads every link inside itself. The title bar's colours, text size and back icon come from the
 * shared theme configuration when one exists. The back icon finishes the activity. onDestroy
 * detaches and destroys the WebView.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prefaceio.tracker.TrackMethodHook;
import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.AuthConfigManager;
import com.sh.sdk.shareinstall.autologin.business.util.ResourceHelper;

public class UnicomWebActivity extends Activity {

    private WebView webView;
    private RelativeLayout titleBar;
    private LinearLayout contentLayout;
    private TextView titleText;
    private ImageView backButton;
    private Context context;

    private void applyTheme() {
        // Without a configuration the layout's default styling stays in place.
        UnicomAuthThemeConfigModel config = AuthConfigManager.getInstance().getUnicomAuthThemeConfig();
        if (config == null) {
            return;
        }
        titleBar.setBackgroundColor(config.getNavColor());
        titleText.setTextColor(config.getNavTextColor());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getNavTextSize());

        final String pName = config.getNavGoBackImgPName();
        final String tName = config.getNavGoBackImgTName();
        // The back icon is named by resource name and type. Only the types "mipmap" and "drawable"
        // are recognised, and a lookup that yields 0 keeps the default icon.
        if (!TextUtils.isEmpty(pName) && !TextUtils.isEmpty(tName)) {
            int backId = 0;
            if ("mipmap".equals(tName)) {
                backId = ResourceHelper.getMipmapId(context, pName);
            }
            if ("drawable".equals(tName)) {
                backId = ResourceHelper.getDrawableId(context, pName);
            }
            if (backId != 0) {
                backButton.setImageResource(backId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle unicomWebActivity) {
        super.onCreate(unicomWebActivity);
        setContentView(R.layout.unicom_web_activity);
        context = this;
        // Without an intent the URL is the empty string; a missing extra gives null.
        String url = getIntent() != null ? getIntent().getStringExtra("extra_unicom_url") : "";
        titleBar = (RelativeLayout) findViewById(R.id.unicom_web_title_bar_layout);
        contentLayout = (LinearLayout) findViewById(R.id.unicom_web_lin);
        titleText = (TextView) findViewById(R.id.unicom_web_nav_text);
        backButton = (ImageView) findViewById(R.id.unicom_web_nav_goback);

        // Built with the application context rather than the activity and added in code, so
        // onDestroy removes it from its parent before destroying it.
        webView = new WebView(getApplicationContext());
        contentLayout.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TrackMethodHook.onClick(v);
                finish();
            }
        });

        // Runs last because it writes to the views found above.
        applyTheme();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order matters: the view is detached and stopped, JavaScript is turned off and
        // history and content are cleared, and destroy() comes last because the WebView cannot be
        // used after it.
        if (webView != null) {
            final ViewParent parent = webView.getParent();
            if (parent != null) {
                final ViewGroup webParent = (ViewGroup) parent;
                webParent.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
