// Stand-in for the GDT (Tencent ads) SDK's AbstractInterstitialADListener: the interstitial ad's
// callbacks; a click needs no handling of its own.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onNoAD(AdError adError);

    public abstract void onADReceive();

    public void onADClicked() {
    }
}
