/*
 * Stand-in for the APICloud engine's web view (not the engine): the page whose JS calls the
 * modules. It lives in the window of a UZAppActivity.
 */
package com.uzmap.pkg.uzcore;

import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(UZAppActivity activity) {
        super(activity);
    }
}
