/*
 * Static settings: a flag and four string identifiers, all held in public mutable fields.
 */
package unnamed;

public class AppConfig {
    public static boolean adsEnabled = true;
    public static String bannerAdUnitId = "";
    public static String interstitialAdUnitId = "";
    public static String facebookPlacementId = "";
    public static String startAppId = "";
}
