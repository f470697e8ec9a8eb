/*
 * Stand-in for the Tencent ad SDK (an ad service, not rebuilt): a splash ad. Fetched into a
 * container, it shows for SHOW_MS, ticking once a second, and is dismissed when that time is over
 * or the skip view is clicked.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlaceholderView;

public class SplashAD {
    public static final long SHOW_MS = 5000;
    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    /** The stand-in answers within its DELAY, so the fetch delay never runs out. */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        final AdError error = GDTADManager.getInstance().check(posId);
        GDTADManager.later(GDTADManager.DELAY, () -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + SHOW_MS);
            PlaceholderView ad = new PlaceholderView(activity, Color.rgb(0xC6, 0x28, 0x28));
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            skipContainer.setOnClickListener(v -> dismiss());
            tick(SHOW_MS);
        });
    }

    private void tick(long left) {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        GDTADManager.later(1000, () -> tick(left - 1000));
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
