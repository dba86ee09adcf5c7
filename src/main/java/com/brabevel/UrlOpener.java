/*
 * Shows a URL in a full-screen WebView inside a dialog and tells the callback when the dialog
 * closes.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabevel.yysdk.utils.ResourceUtil;

/**
 * Opens a page of the channel in a WebView dialog over the game; closing it calls onRefresh.
 */
public class UrlOpener {
    private final Activity activity;
    private final ActionCallback callback;

    public UrlOpener(Activity activity, ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public Dialog open(String url) {
        Dialog dialog = new Dialog(activity, ResourceUtil.getResource(activity, "style", "common_dialog"));
        WebView webView = new WebView(activity);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fires on both dismiss and cancel, since a cancel also dismisses the dialog.
        dialog.setOnDismissListener(d -> callback.onRefresh());
        dialog.show();
        // Returned so that the caller can close the dialog.
        return dialog;
    }
}
