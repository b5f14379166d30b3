/*
 * Stand-in for the AdMob banner view, whose SDK no registry serves: a plain placeholder banner that
 * says it is an ad. It reaches no network.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    /**
     * Both ids are ignored here.
     */
    public AdView(Context context, String adUnitId, String testDeviceId) {
        super(context);
        setText("Advertisement");
        setGravity(Gravity.CENTER);
        setPadding(0, 16, 0, 16);
        setBackgroundColor(Color.rgb(255, 240, 180));
        setTextColor(Color.rgb(60, 60, 60));
    }
}
