// Stand-in for an ad SDK, which is not rebuilt here: no ad is ever loaded, so every "loaded?" call answers false.
package com.facebook.ads;

/** An ad error. */
public class c {
}
