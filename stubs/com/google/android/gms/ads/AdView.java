// Stand-in for the ad SDK's banner view: no ad network is here, so every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Tells the listener, on the main thread, that no ad of the unit and size came. */
    public void loadAd(AdRequest request) {
        final LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL,
                "No fill for " + adUnitId + " (" + adSize + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /** No ad is ever shown, so there is nothing to pause. */
    public void pause() {
    }
}
