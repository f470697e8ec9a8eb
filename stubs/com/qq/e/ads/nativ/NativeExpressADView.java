/*
 * Stand-in for the Tencent ad SDK (an ad service, not rebuilt): one native express ad. Rendered, it
 * is exposed, and with a media listener it plays a video of VIDEO_MS.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.PlaceholderView;

public class NativeExpressADView extends PlaceholderView {
    public static final long VIDEO_MS = 3000;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context, Color.rgb(0x2E, 0x7D, 0x32));
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        GDTADManager.later(GDTADManager.DELAY, () -> {
            if (destroyed) {
                return;
            }
            // Rendering always succeeds here, so onRenderFail, which the real SDK calls when an ad
            // cannot be rendered, never comes.
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
            if (mediaListener != null) {
                mediaListener.onVideoInit(this);
                mediaListener.onVideoReady(this, VIDEO_MS);
                mediaListener.onVideoStart(this);
                GDTADManager.later(VIDEO_MS, () -> {
                    if (!destroyed) {
                        mediaListener.onVideoComplete(this);
                    }
                });
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
