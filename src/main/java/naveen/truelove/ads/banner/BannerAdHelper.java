/*
 * Builds a banner-size AdView for the given ad unit, adds it to the container and starts its load.
 * The listener hears the result through the view's AdListener, and a failure reaches it only as
 * the error's message text.
 */
package naveen.truelove.ads.banner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Puts a banner ad view for an ad unit into a container, loads it and tells the listener the outcome.
 */
public class BannerAdHelper {

    public interface BannerAdListener {
        void onAdFailed(String error);

        void onAdLoaded();
    }

    /**
     * All the work is done in this constructor, and the helper keeps no reference to the view or
     * the listener, so there is nothing further to call on it.
     */
    public BannerAdHelper(Activity activity, LinearLayout container, final BannerAdListener listener, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailed(error.getMessage());
            }
        });
        // The view is added before the load starts, so it stays in the container even when the
        // load fails.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
