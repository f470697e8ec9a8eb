/*
 * Stand-in for the Tencent ad SDK (an ad service, not rebuilt): a banner. Each loadAD receives and
 * exposes an ad until the banner is destroyed; the stand-in does not rotate ads by itself.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlaceholderView;

public class UnifiedBannerView extends PlaceholderView {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refresh;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity, Color.rgb(0x15, 0x65, 0xC0));
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    /** Seconds between ads, which the real service rotates. */
    public void setRefresh(int refresh) {
        this.refresh = refresh;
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
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
