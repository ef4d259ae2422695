// Stand-in for an AdMob banner (com.google.android.gms:play-services-ads, not served here).
// No ad service is reachable: the banner is a plain empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** No ad service to ask, so the id goes unused. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Empty, it takes no height, as a banner with no ad takes none. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** Nothing to fetch; the view stays empty. */
    public void loadAd() {
    }
}
