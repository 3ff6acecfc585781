// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView: like AdView, always answers no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
