/*
 * Stand-in for the Tencent ad SDK (an ad service, not rebuilt): an interstitial. A received ad
 * shows over the activity, full screen or as a centred popup, until it is closed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlaceholderView;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private PlaceholderView view;
    private boolean received;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = GDTADManager.getInstance().check(posId);
        GDTADManager.later(GDTADManager.DELAY, () -> {
            if (destroyed) {
                return;
            }
            if (error != null) {
                listener.onNoAD(error);
            } else {
                received = true;
                listener.onADReceive();
            }
        });
    }

    public void show() {
        open(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showAsPopupWindow() {
        // Where the real SDK shows the ad's creative in a popup, this stub adds a plain square to
        // the activity's content, four fifths of the screen width on each side (864 px on a 1080
        // px wide screen).
        int side = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        open(new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
    }

    private void open(FrameLayout.LayoutParams params) {
        if (!received || view != null || destroyed) {
            return;
        }
        view = new PlaceholderView(activity, Color.rgb(0x6A, 0x1B, 0x9A));
        view.setOnClickListener(v -> listener.onADClicked());
        activity.addContentView(view, params);
        GDTADManager.later(GDTADManager.DELAY, () -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    /** Closes the shown ad; one that is not shown stays as it is. */
    public void close() {
        if (view == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        received = false;
        GDTADManager.later(GDTADManager.DELAY, listener::onADClosed);
    }

    public void destroy() {
        destroyed = true;
    }
}
