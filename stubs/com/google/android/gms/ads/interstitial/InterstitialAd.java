// Stand-in for the ad SDK's interstitial ad: the grid only holds a field of this type.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
