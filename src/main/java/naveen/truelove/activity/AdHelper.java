package naveen.truelove.activity;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import naveen.truelove.R;

public class AdHelper {

    /** Pauses the banner ad views in the activity's admob_banner_container, where it has one. */
    public static void pauseAds(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.admob_banner_container);
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AdView) {
                ((AdView) container.getChildAt(i)).pause();
            }
        }
    }
}
