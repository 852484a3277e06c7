/*
 * Dialog that shows one web address in an embedded WebView, with JavaScript enabled and a back
 * button that dismisses it. The page is requested from the show listener, so each show reloads
 * whatever setUrl last stored.
 */
package com.elrodex.gwcn.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrodex.gwcn.android.hykb.R;

public class WebViewDialog extends BaseDialog {

    public static String privacyUrl = "http://app-host.example/privacy.html";

    public static String userAgreeUrl = "http://app-host.example/userAgre.html";

    private WebView mWebView;

    private String url;

    public WebViewDialog(Context context) {
        super(context);
    }

    /**
     * Returns this for chaining. The address is read only on show, so set it before show for it to
     * take effect.
     */
    public WebViewDialog setUrl(final String _url) {
        url = _url;
        return this;
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.btn_back_hycs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mWebView = (WebView) rootView.findViewById(R.id.hycs_webview);
        mWebView.setBackgroundColor(0);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);


        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // TextUtils.isEmpty also covers null, so without an address nothing is loaded.
                if (!TextUtils.isEmpty(url)) {
                    mWebView.loadUrl(url);
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_webview_layout;
    }
}
