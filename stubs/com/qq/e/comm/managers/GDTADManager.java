/*
 * Stand-in for the Tencent ad SDK (an ad service, not rebuilt): no ad is fetched. An ad loads once
 * initWith got an APPID and its position id is not empty; every answer comes later on the main
 * looper, as over a network.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class GDTADManager {
    /** How long the service takes to answer, in milliseconds. */
    public static final long DELAY = 200;
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return !TextUtils.isEmpty(appId);
    }

    /** Why no ad of this position can load, or null when one can. */
    public AdError check(String posId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError("SDK not initialized: GDTADManager.initWith got no APPID");
        }
        return TextUtils.isEmpty(posId) ? new AdError("position id is empty") : null;
    }

    /** Runs the answer on the main looper after delay milliseconds. */
    public static void later(long delay, Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, delay);
    }
}
