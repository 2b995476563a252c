package ringtone.app.core.ui;

import ads.app.banner.core.AdsLoader;

import app.alvazo.funny.ringtones.RingtoneActivity;

/**
 * Runs 5000 ms after the ringtone screen is created and shows the interstitial ad.
 */
public class AdsDelayRunnable implements Runnable {

    public RingtoneActivity activity;

    public AdsDelayRunnable(RingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdsLoader.showInterstitial(activity);
    }
}
