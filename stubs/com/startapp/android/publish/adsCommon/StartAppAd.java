// Stand-in for an ad SDK, which is not rebuilt here: no ad is ever loaded, so every "loaded?" call answers false.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /** Shows an ad; none is served. */
    public static void showAd(Context context) {
    }
}
