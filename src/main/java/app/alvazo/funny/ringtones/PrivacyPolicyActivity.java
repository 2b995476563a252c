/*
 * Shows a privacy policy page in a WebView that has JavaScript enabled and a back button. When a
 * network is active or connecting, it loads the remote page; otherwise it loads the bundled asset
 * page and shows a toast asking the user to connect. A progress dialog is shown before each load
 * and handed to PolicyWebViewClient together with this activity.
 */
package app.alvazo.funny.ringtones;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import ringtone.app.core.ui.BackClickListener;
import ringtone.app.core.ui.PolicyWebViewClient;

public class PrivacyPolicyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // The dialog goes to the WebView client; in this class it is dismissed only when loadUrl
        // throws.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        final WebView myWebView = (WebView) this.findViewById(R.id.webView1);

        View backButton = findViewById(R.id.ivbtn_back);
        backButton.setOnClickListener(new BackClickListener(this));

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new PolicyWebViewClient(this,dialog));
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the offline branch is taken; a
        // network that is still connecting counts as connected.
        boolean isConnected = networkInfo != null &&
                networkInfo.isConnectedOrConnecting();



        if (isConnected) {
            dialog.show();

            try {
                myWebView.loadUrl("https://privacy.example/images/app/foodies/privacypolicy/privacy_policy.html");
            } catch (final Exception e) {
                dialog.dismiss();
            }
        } else {
            dialog.show();
            try {
                // The offline branch still loads a page, from the app's assets, so the screen is
                // not left blank.
                myWebView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (final Exception e) {
                dialog.dismiss();
            }
            // The toast is shown after the asset load has started, on the application context.
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
        }
    }
}
