/*
 * Stand-in for the ad network's loader: ads are not rebuilt here. The banner is one plain
 * placeholder view, and the interstitial only logs that no ad is there.
 */
package ads.app.banner.core;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdsLoader {

    public static void loadBanner(Activity activity, ViewGroup layout) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        layout.addView(banner, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void showInterstitial(Activity activity) {
        Log.i("AdsLoader", "No interstitial ad here for " + activity.getLocalClassName());
    }
}
