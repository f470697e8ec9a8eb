/*
 * Stand-in for the APICloud engine's activity (not the engine): its window holds the web view and
 * the views that modules insert. The host hands the engine the app's config before it opens.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

public class UZAppActivity extends Activity {
    /** The running app's config and context, set by the host at app start. */
    public static AppInfo appInfo;
    private RelativeLayout window;
    private UZWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = new RelativeLayout(this);
        webView = new UZWebView(this);
        window.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(window);
    }

    public UZWebView getWebView() {
        return webView;
    }

    /** The current window, which modules insert their views into. */
    public RelativeLayout getCurWindow() {
        return window;
    }
}
