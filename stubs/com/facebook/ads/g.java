// Stand-in for an ad SDK, which is not rebuilt here: no ad is ever loaded, so every "loaded?" call answers false.
package com.facebook.ads;

import android.content.Context;

/** An interstitial ad. */
public class g implements a {

    public g(Context context, String placementId) {
    }

    /** Asks for an ad; none is served. */
    public void a() {
    }

    /** Sets the listener. */
    public void a(i listener) {
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad; with none loaded nothing shows. */
    public void c() {
    }
}
