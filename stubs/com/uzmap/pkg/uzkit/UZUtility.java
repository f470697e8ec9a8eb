/*
 * Stand-in for the APICloud engine's file helpers (not the engine). widget:// names the widget
 * packaged in the app's assets, fs:// the widget's own files, cache:// the app's external cache.
 */
package com.uzmap.pkg.uzkit;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {
    private static final String ASSETS = "file:///android_asset/";

    public static String makeRealPath(String path, UZWidgetInfo widgetInfo) {
        if (path.startsWith("widget://")) {
            return ASSETS + "widget/" + path.substring("widget://".length());
        }
        if (path.startsWith("fs://")) {
            return widgetInfo.fsPath + path.substring("fs://".length());
        }
        if (path.startsWith("cache://")) {
            return getExternalCacheDir() + path.substring("cache://".length());
        }
        return path;
    }

    public static InputStream guessInputStream(String path) throws IOException {
        if (path.startsWith(ASSETS)) {
            return UZAppActivity.appInfo.getContext().getAssets().open(path.substring(ASSETS.length()));
        }
        return new FileInputStream(path);
    }

    public static String getExternalCacheDir() {
        return UZAppActivity.appInfo.getContext().getExternalCacheDir().getAbsolutePath() + "/";
    }
}
