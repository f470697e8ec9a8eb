/*
 * Shows one native express ad from the com.qq.e SDK inside a positioned overlay and reports its
 * lifecycle to the JavaScript caller. The constructor reads position, size, the "NativeId"
 * placement, fixedOn/fixed and the video mute options from the module context. It inflates a
 * layout holding a container, asks the SDK for one ad, and hands the layout to TencentAds to
 * insert into the current window right away. The SDK then drives the listener methods: onADLoaded
 * puts the view into the container and renders it, onNoAD marks the failure and removes the
 * layout, and onADClosed empties the container and removes the layout. Every event is a JSON
 * object carrying the id given at construction, sent through the same module context.
 */
package com.dorrobex.tencent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the load/close listener passed to NativeExpressAD and the media listener set on
 * each loaded view, so one instance receives ad and video callbacks alike.
 */
public class NativeAd implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener {
    /**
     * The ad view currently shown; onADLoaded destroys the previous one before replacing it, and
     * close() destroys it.
     */
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    private UZModuleContext nativeCallback;
    /**
     * Taken from the constructor's count argument and echoed as "id" in every event, so the caller
     * can tell several ads apart.
     */
    int id;
    private TencentAds tencentAds;
    private RelativeLayout layout;
    private ViewGroup container;
    int w;
    /**
     * Set only by onNoAD and never reset; close() reads it to skip removing a layout that onNoAD
     * already removed.
     */
    boolean isFail = false;

    /**
     * The layout is inserted into the window before any ad arrives, so the area is reserved while
     * loading and stays until onNoAD, onADClosed or close() removes it.
     */
    public NativeAd(TencentAds tencentAds, final UZModuleContext moduleContext, final int count, final UZAppActivity mContext) {
        nativeCallback = moduleContext;
        this.id = count;
        this.tencentAds = tencentAds;
        int layoutId = UZResourcesIDFinder.getResLayoutID("mo_tencent_native");
        layout = (RelativeLayout)mContext.getLayoutInflater().inflate(layoutId, null);

        int containerId =UZResourcesIDFinder.getResIdID("container");
        container = layout.findViewById(containerId);

        // Missing x or y default to 0, so the overlay sits at the top-left margin.
        int x = moduleContext.optInt("x", 0);
        int y = moduleContext.optInt("y", 0);
        w = moduleContext.optInt("w");
        String NativeID = moduleContext.optString("NativeId");
        // A missing or 0 width becomes MATCH_PARENT (-1); the same value goes into ADSize below,
        // so the SDK gets -1, not 0.
        if (w == 0) w = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Height defaults to 100 when absent; an explicit 0 becomes WRAP_CONTENT (-2), e.g. h=0
        // gives LayoutParams height -2 and ADSize height -2.
        int h = moduleContext.optInt("h", 100);
        if (h == 0) h = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.leftMargin = x;
        rlp.topMargin = y;
        rlp.height = h;
        fixedOn = moduleContext.optString("fixedOn");
        fixed = moduleContext.optBoolean("fixed", true);
        nativeExpressAD = new NativeExpressAD(mContext, new ADSize(w, h), NativeID, this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(moduleContext.optBoolean("videoMuted", true))// mute the video when it autoplays
                .setDetailPageMuted(moduleContext.optBoolean("detailPageVideoMuted",false))// The mute status of the video when entering the video details page
                .build());
        // Requests one ad; the result arrives asynchronously in onADLoaded or onNoAD.
        nativeExpressAD.loadAD(1);
        // Passes the stored rlp, fixedOn and fixed; the final true is forwarded unchanged.
        tencentAds.insertViewToCurWindow(layout, rlp, fixedOn, fixed, true);
    }


    /**
     * The argument report only controls whether the JS side gets an onADClose event. After a
     * failed load the view has already been removed, so it is not removed twice.
     */
    public void close(boolean report) {
        if (!isFail) {
            tencentAds.removeViewFromCurWindow(layout);
            // Null when no ad has loaded yet, for example if close() is called while the request
            // is still pending.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
        }
        JSONObject ret;
        if (report) {
            ret = new JSONObject();
            try {
                ret.put("status", "onADClose");
                ret.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nativeCallback.success(ret, false);
        }
    }

    public void onADClicked(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", "onADClick");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Empties and hides the container before the layout is removed; onADLoaded makes it
        // visible again if another ad is loaded into it.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        tencentAds.removeViewFromCurWindow(layout);
        // Cleared after removal, so this instance no longer holds the inflated layout.
        layout = null;
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", "onADClose");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    public void onADExposure(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", "onADExposure");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // 释放前一个展示的NativeExpressADView的资源
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // Undoes the GONE set by onADClosed so a newly loaded ad can be seen.
        if (container.getVisibility()!=View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Takes the last entry of the list; the constructor asked for a single ad.
        nativeExpressADView = adList.get(adList.size() - 1);
        // Routes this view's video callbacks to the onVideo* methods below.
        nativeExpressADView.setMediaListener(this);
        container.addView(nativeExpressADView);
        // onADLoad is reported right after render() starts, not after rendering succeeds, because
        // onRenderSuccess and onRenderFail report nothing.
        nativeExpressADView.render();
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", "onADLoad");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    public void onNoAD(AdError adError) {
        // Set before removing the layout so a later close() does not remove it a second time.
        isFail = true;
        tencentAds.removeViewFromCurWindow(layout);
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", "onNoAD");
            ret.put("id", id);
            // The SDK message is sent under the "NSLocalizedDescription" key of a separate error
            // object passed to error() rather than success().
            err.put("NSLocalizedDescription", adError.getErrorMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.error(ret, err, false);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", "onVideoCached");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            // Video events use the key "playstatus" instead of "status", so the caller must check
            // both keys to tell video events from ad events.
            ret.put("playstatus", "onVideoComplete");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        // Reported through success() like other video events; the AdError details are not
        // forwarded.
        JSONObject ret = new JSONObject();
        try {
            ret.put("playstatus", "onVideoError");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("playstatus", "onVideoInit");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("playstatus", "onVideoLoading");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("playstatus", "onVideoPageClose");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("playstatus", "onVideoPageOpen");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("playstatus", "onVideoPause");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
        // The videoDuration argument is not included in the event.
        JSONObject ret = new JSONObject();
        try {
            ret.put("playstatus", "onVideoReady");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("playstatus", "onVideoStart");
            ret.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeCallback.success(ret, false);
    }

    /**
     * Built and assigned in the constructor and only used there to insert the layout.
     */
    RelativeLayout.LayoutParams rlp;
    String fixedOn;
    boolean fixed;
}
