// Stand-in for an ad SDK, which is not rebuilt here: no ad is ever loaded, so every "loaded?" call answers false.
package unnamed;

/** Callbacks of an ad; the stand-in never calls them, as no ad loads. */
public abstract class AdListener {
    /** The ad was closed. */
    public void b() {
    }

    /** The ad failed to load with the given error code. */
    public void a(int errorCode) {
    }

    /** The ad was closed after being shown. */
    public void c() {
    }
}
