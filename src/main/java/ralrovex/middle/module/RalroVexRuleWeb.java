/*
 * Shows a full-screen, non-cancelable dialog that loads a rules page in a WebView and lets the
 * page's script answer through agree or refuse. The caller stores the address with setUrl and then
 * calls show. onCreate inflates the layout by name and configures the WebView, and onStart loads
 * the stored address each time the dialog starts. agree records consent in shared preferences
 * before closing, while refuse closes the dialog and then calls finish on the SDK instance.
 */
package ralrovex.middle.module;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ralrovex.middle.module.callback.RalroVexSDKCallback;

public class RalroVexRuleWeb extends Dialog {

    private WebView ylRuleWeb;
    private String loadUrl;
    private Context mContext;

    protected RalroVexSDKCallback callListener;
    /**
     * The field is static, so the preferences handle that agree sets is shared by every instance
     * of this dialog.
     */
    static SharedPreferences sp_saveagree;

    public RalroVexRuleWeb(Context context) {
        super(context, RalroVexResourcesManager.getStyleId(context, "ralrovex_ui_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = RalroVexResourcesManager.getLayoutId(mContext, "ralrovex_rule_web");
        setContentView(layoutId);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With cancel disabled, back presses and outside taps don't close the dialog, and in this
        // class only agree and refuse dismiss it.
        setCancelable(false);
        ylRuleWeb = findViewById(RalroVexResourcesManager.getViewId(mContext, "yl_web_rule"));
        ylRuleWeb.getSettings().setJavaScriptEnabled(true);
        ylRuleWeb.getSettings().setUseWideViewPort(true);
        ylRuleWeb.getSettings().setLoadWithOverviewMode(true);
        ylRuleWeb.getSettings().setBuiltInZoomControls(false);
        ylRuleWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ylRuleWeb.getSettings().setSupportZoom(false);
        ylRuleWeb.setHorizontalScrollBarEnabled(false);
        ylRuleWeb.getSettings().setDomStorageEnabled(true);
        ylRuleWeb.setScrollContainer(true);
        ylRuleWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        ylRuleWeb.setVerticalScrollBarEnabled(true);
        // Page script reaches this dialog as window.RalroVex. Only methods marked
        // @JavascriptInterface are callable from it.
        ylRuleWeb.addJavascriptInterface(this, "RalroVex");
        ylRuleWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded back into this same WebView, and returning
                // true keeps the system from handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });

    }

    @Override
    public void show() {
        // A second call to show while the dialog is visible is ignored.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    /**
     * Call this before show, because onStart reads loadUrl when the dialog starts.
     */
    public void setUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }


    @Override
    protected void onStart() {
        super.onStart();
        ylRuleWeb.loadUrl(loadUrl);
    }

    @JavascriptInterface
    public void agree() {
        Log.d("xcc ", "agree checked   ");
        sp_saveagree = mContext.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE);
        // commit writes synchronously, so the "is_agree" value "1" in the "FIRST_agree" file is
        // stored before the dialog is dismissed.
        sp_saveagree.edit().putString("is_agree", "1").commit();
        this.dismiss();
    }

    @JavascriptInterface
    public void refuse() {
        Log.d("xcc ", "refuse checked   ");
        this.dismiss();
        // The dialog is dismissed first, and finish is then called on the SDK singleton.
        RalroVexSDK.getsInst().finish();
    }
}
