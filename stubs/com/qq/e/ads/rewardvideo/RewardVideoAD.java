/*
 * Stand-in for the Tencent ad SDK (an ad service, not rebuilt): a reward video. A loaded video is
 * cached and expires EXPIRE_MS later on the SystemClock.elapsedRealtime() clock; shown, it plays
 * for VIDEO_MS, rewards and closes.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public static final long EXPIRE_MS = 30 * 60 * 1000;
    public static final long VIDEO_MS = 3000;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = GDTADManager.getInstance().check(posId);
        GDTADManager.later(GDTADManager.DELAY, () -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        GDTADManager.later(GDTADManager.DELAY, () -> {
            listener.onADShow();
            listener.onADExpose();
        });
        GDTADManager.later(GDTADManager.DELAY + VIDEO_MS, () -> {
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }
}
