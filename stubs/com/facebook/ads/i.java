// Stand-in for an ad SDK, which is not rebuilt here: no ad is ever loaded, so every "loaded?" call answers false.
package com.facebook.ads;

/** Interstitial ad callbacks; the stand-in never calls them. */
public interface i {
    void d(a ad);

    void e(a ad);

    void a(a ad, c error);

    void a(a ad);

    void b(a ad);

    void c(a ad);
}
