/*
 * Tests the privacy screen, opened from the ringtone screen's privacy control. Online, the web
 * view loads the remote policy page while a progress dialog shows. The client's page-finished
 * callback dismisses the dialog, and the back control finishes the screen. With no active network
 * the screen instead loads the page bundled in the app's assets and shows a toast asking the user
 * to connect.
 */
package app.alvazo.funny.ringtones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    /** Opens the privacy screen from the ringtone screen's control. */
    private Activity openFromRingtoneScreen() throws Exception {
        TestApp.serveNothing();
        RingtoneActivity ringtones = TestApp.launchRingtoneScreen().get();
        ringtones.findViewById(R.id.btn_privacy).performClick();
        // The click only starts an intent, so the helper checks its target and then builds the
        // privacy activity from that same intent.
        Intent intent = shadowOf(ringtones).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
    }

    @Test
    public void onlineLoadsTheRemotePageBehindTheDialogAndBackClosesIt() throws Exception {
        Activity policy = openFromRingtoneScreen();
        WebView webView = policy.findViewById(R.id.webView1);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("https://privacy.example/images/app/foodies/privacypolicy/privacy_policy.html", url);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Robolectric's web view does not load pages, so the client's callback is called directly
        // to reach the dismissal.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertFalse(dialog.isShowing());

        policy.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void offlineLoadsTheBundledPageWithAToast() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is the offline case this test sets up before the screen
        // opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity policy = openFromRingtoneScreen();
        assertEquals("file:///android_asset/Privacypolicy.html",
                shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("Privacypolicy.html")) {
            // Checks that the bundled asset exists and holds a privacy page, not only that its url
            // was loaded.
            assertTrue(new String(page.readAllBytes()).contains("Privacy Policy"));
        }
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }
}
