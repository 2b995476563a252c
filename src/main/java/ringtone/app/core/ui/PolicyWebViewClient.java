/*
 * WebView client that dismisses a progress dialog once a page has finished loading. It keeps the
 * activity so that it can leave the dialog alone when that activity is already finishing.
 */
package ringtone.app.core.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dismisses the privacy screen's progress dialog once the page has finished loading.
 */
public class PolicyWebViewClient extends WebViewClient {

    public Activity activity;
    public ProgressDialog dialog;

    public PolicyWebViewClient(Activity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog is dismissed only if it is still showing and its activity is not finishing. A
        // page that finishes after the screen has closed leaves the dialog alone.
        if (dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
