/*
 * A full-size dialog that shows one web page with a header bar holding a back icon and the page
 * title. The constructor stores the URL and turns off the base class's auto-dismiss.
 * createContentView caches the web view, back icon and title view, and initView sizes the dialog
 * and loads the page before wiring the web clients and the back click. The page title reported by
 * the web view replaces the header text. show() paints the window background white once the window
 * exists.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.animation.DialogAnimator;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.widget.webview.WebViewSettings;

public class PermissionH5Dialog extends SimpleBaseDialog<PermissionH5Dialog> {

    /**
     * Fixed at construction; loaded once in loadPage.
     */
    private String url;

    private ImageView backButton;
    private TextView titleText;
    private WebView webView;

    public PermissionH5Dialog(Context context, String url) {
        super(context);
        this.url = url;
        setAutoDismiss(false);
    }

    private void loadPage() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.ic_black_back);
        WebViewSettings.configure(webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // The request starts before initView calls bindListeners, so the clients set there are
        // attached straight after loading begins.
        webView.loadUrl(url);
    }

    private void bindListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // Any certificate error cancels the load, so such a page stays blank rather than
                // being shown.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView view, final String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, so the header keeps its previous text until a
                // non-empty title arrives.
                if (CommonUtil.isEmpty(title) || CommonUtil.isNull(titleText)) {
                    return;
                }
                titleText.setText(title);
            }

        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TrackMethodHook.onClick(v);
                dismiss();
            }
        });
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_permission_h5, null);
        webView = (WebView) findView(view, R.id.wv);
        backButton = (ImageView) findView(view, R.id.iv_title_back);
        titleText = (TextView) findView(view, R.id.tv_title_content);
        return view;
    }

    @Override
    public void initView() {
        // Unlike the login confirmation, tapping outside closes this dialog.
        setCanceledOnTouchOutside(true);
        setShowAnimation((DialogAnimator) null);
        setDismissAnimation((DialogAnimator) null);
        setDimEnabled(true);
        setWidthScale(1.0f);
        setHeightScale(1.0f);
        loadPage();
        bindListeners();
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        Window window = getWindow();
        if (CommonUtil.isNull(window)) {
            return;
        }
        View decorView = window.getDecorView();
        if (CommonUtil.isNull(decorView)) {
            return;
        }
        decorView.setBackgroundColor(Color.WHITE);
    }

}
