/* Stand-in for the Tencent ad SDK (an ad service, not rebuilt): loads native express ads. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    /**
     * The ADSize is ignored here, while the real SDK lays the ad out at that size; each view takes
     * whatever size its parent gives it.
     */
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /** Delivers count ad views, or onNoAD. */
    public void loadAD(final int count) {
        final AdError error = GDTADManager.getInstance().check(posId);
        GDTADManager.later(GDTADManager.DELAY, () -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(context, listener));
            }
            listener.onADLoaded(views);
        });
    }
}
