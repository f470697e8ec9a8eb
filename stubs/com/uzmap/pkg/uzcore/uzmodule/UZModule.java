/*
 * Stand-in for the APICloud engine's module base class (not the engine): a module serves the JS
 * of one web view, inside that view's window.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    protected UZAppActivity mContext;

    public UZModule(UZWebView webView) {
        mContext = (UZAppActivity) webView.getContext();
    }

    public String getFeatureValue(String module, String key) {
        return UZAppActivity.appInfo.getFeatureValue(module, key);
    }

    /** Puts the view into the current window at params; this stand-in has no frames to fix it on. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed, boolean b) {
        mContext.getCurWindow().addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        mContext.getCurWindow().removeView(view);
    }

    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    public UZAppActivity getContext() {
        return mContext;
    }

    public UZWidgetInfo getWidgetInfo() {
        return new UZWidgetInfo(mContext.getFilesDir() + "/fs/");
    }
}
