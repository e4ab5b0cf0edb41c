// Stand-in for an ad SDK, which is not rebuilt here: no ad is ever loaded, so every "loaded?" call answers false.
package unnamed;

public class AdSize {
    /** The standard banner size. */
    public static final AdSize a = new AdSize();
}
