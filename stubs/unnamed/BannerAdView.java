// Stand-in for an ad SDK, which is not rebuilt here: no ad is ever loaded, so every "loaded?" call answers false.
package unnamed;

import android.content.Context;
import android.view.View;

/** An empty banner view: with no ad loaded it takes no room. */
public class BannerAdView extends View {

    public BannerAdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Asks for an ad; none is served. */
    public void a(AdRequest request) {
    }
}
