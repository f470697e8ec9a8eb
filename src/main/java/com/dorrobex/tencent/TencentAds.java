/*
 * Bridges script calls from the host web view to an ad SDK, exposing native express, reward video,
 * splash, banner and interstitial ads as jsmethod_ entry points. SDK listener callbacks report
 * JSON objects carrying a status string back through a module context kept from the call that
 * started the load. Native ads must be loaded before they are shown. Loaded views are appended to
 * mAdViewList, and a view's position in that list is the id scripts pass back to show or close it.
 * closeBanner destroys the banner so the next showBanner builds a new one, while
 * closeInterstitialAD only closes the current interstitial. Reward video must be loaded before
 * showRewardVideoAD reads its expiry.
 */
package com.dorrobex.tencent;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentAds extends UZModule implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener{
	/**
	 * Static, so the context stored by showSplashActivity can be reached without an instance of
	 * this module.
	 */
	public static UZModuleContext mJsCallback;
	/**
	 * Position IDs are read from the module's tencentAds feature settings as field initializers,
	 * so they are set once when the module is constructed. showBanner and the interstitial path
	 * may overwrite the first two later.
	 */
	String BannerPosID=getFeatureValue("tencentAds", "BannerPosID");
	String  InterteristalPosID=getFeatureValue("tencentAds", "InterteristalPosID");
	final String SplashPosID=getFeatureValue("tencentAds", "SplashPosID");
	/**
	 * The one live banner. Null means showBanner will build a new one, and closeBanner sets it
	 * back to null.
	 */
	UnifiedBannerView UnifiedBv;
	/**
	 * Gate for the banner's first onADShow report: "1" lets the next received ad report it, and
	 * "2" suppresses further reports until closeBanner resets it.
	 */
	String bannerShowGate="1";
	/**
	 * rewardCallback is the context of the latest loadRewardVideoAD call. mJsBannerCallback is the
	 * context of the latest showBanner call and receives closeBanner's report.
	 */
	private UZModuleContext rewardCallback,mJsBannerCallback;
	static final int ACTIVITY_REQUEST_CODE_A = 100;
	/**
	 * Layout params built by the latest loadNative; onADLoaded stores this same object for each
	 * view it receives.
	 */
	RelativeLayout.LayoutParams rlp;
	/**
	 * Context of the latest loadNative call. Every native ad and video event is reported through
	 * it, including events of views from earlier loads.
	 */
	private UZModuleContext loadNativeCallback;
	private NativeExpressAD nativeExpressAD;
	/**
	 * Only ever appended to, so an index into this list stays a stable id for its view.
	 */
	private List<NativeExpressADView> mAdViewList = new ArrayList<>();
	private RewardVideoAD rewardVideoAD;
	public TencentAds(UZWebView webView) {
		super(webView);
	}



	/**
	 * rlps runs parallel to mAdViewList, index for index. ids records which ids showNative has
	 * already inserted.
	 */
	private List<RelativeLayout.LayoutParams> rlps=new ArrayList<>();
	private List<Integer> ids=new ArrayList<>();
	/**
	 * Running count of views received, always equal to mAdViewList.size(). id_load holds every id
	 * from 0 to count - 1.
	 */
	int count =0;
	List<Integer> id_load=new ArrayList<>();
	/**
	 * Requests up to limit (default 3) native express ads sized w by h. Results arrive in
	 * onADLoaded and failures in onNoAD.
	 */
	public void jsmethod_loadNative(final UZModuleContext moduleContext){
		loadNativeCallback = moduleContext;
		int w = moduleContext.optInt("w");
		String NativeID=moduleContext.optString("NativeId");
		// A w of 0 becomes MATCH_PARENT (-1), which is passed both to the layout params and to
		// ADSize.
		if(w==0){
			w=ViewGroup.LayoutParams.MATCH_PARENT;
		}
		// h defaults to 100 when absent; an explicit 0 becomes WRAP_CONTENT (-2).
		int h = moduleContext.optInt("h", 100);
		if(h==0){
			h=ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		rlp=new  RelativeLayout.LayoutParams(w,h);
		rlp.height=h;

		// A new loader replaces the previous one. This module is its ad listener and, via
		// onADLoaded, the media listener of each view it returns.
		nativeExpressAD = new NativeExpressAD(mContext, new ADSize(w, h), NativeID, this);

		nativeExpressAD.setVideoOption(new VideoOption.Builder()
				.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
				.setAutoPlayMuted(moduleContext.optBoolean("videoMuted",true)) // 自动播放时为静音
				.setDetailPageMuted(moduleContext.optBoolean("detailPageVideoMuted",false)) // 视频详情页静音
				.build());
		nativeExpressAD.loadAD(moduleContext.optInt("limit",3));

	}

	/**
	 * Inserts loaded view n_id at margins x, y and renders it; onRenderSuccess then reports
	 * onADShow. An id already in ids is ignored, and closeNative does not remove ids from that
	 * list, so each id is inserted at most once.
	 */
	public void jsmethod_showNative(UZModuleContext moduleContext){
		int n_id = moduleContext.optInt("id",0);
		int x = moduleContext.optInt("x", 0);
		int y = moduleContext.optInt("y", 0);
		if (!ids.contains(n_id)) {
			ids.add(n_id);

			// n_id must be an id reported by onADLoad, that is, below count.
			NativeExpressADView nativeExpressADView = mAdViewList.get(n_id);
			String fixedOn = moduleContext.optString("fixedOn");
			boolean fixed = moduleContext.optBoolean("fixed", true);
			// Views from one load share one LayoutParams object, so setting these margins also
			// changes them for the other views of that batch.
			RelativeLayout.LayoutParams rlpp = rlps.get(n_id);
			rlpp.leftMargin = x;
			rlpp.topMargin = y;
			insertViewToCurWindow(nativeExpressADView, rlpp, fixedOn, fixed, true);
			nativeExpressADView.render();
		}
	}

	/**
	 * Destroys and removes the views whose ids are in the "id" array, or every loaded view when
	 * that array is absent or empty.
	 */
	public void jsmethod_closeNative(UZModuleContext moduleContext){
		List<Integer> list = removeOverlayIds(moduleContext);
		if (list != null) {
			for (int i = 0; i <list.size() ; i++) {
				NativeExpressADView na = mAdViewList.get(list.get(i));
				if(na != null){
					na.destroy();
					removeViewFromCurWindow(na);
				}
			}
		}else{
			// With no ids given, id_load covers all views from every load so far, including ones
			// never shown.
			for (int i = 0; i <id_load.size() ; i++) {
				NativeExpressADView na = mAdViewList.get(id_load.get(i));
				na.destroy();
				removeViewFromCurWindow(na);
			}
		}
		
	}
	/**
	 * A load failure is reported as an error with status onNoAD and the SDK message under
	 * NSLocalizedDescription.
	 */
	@Override
	public void onNoAD(AdError error) {
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();

		try {
			ret.put("status", "onNoAD");
			err.put("NSLocalizedDescription", error.getErrorMsg());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.error(ret,err, true);
	}
	@Override
	public void onADClicked(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onADClick");
			// indexOf gives the id that onADLoad reported, because mAdViewList only grows. It is
			// -1 for a view not in the list.
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
	}
	@Override
	public void onADCloseOverlay(NativeExpressADView adView) {

	}
	@Override
	public void onADClosed(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onADClose");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
		
	}
	@Override
	public void onADExposure(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onADExposure");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
		
	}
	@Override
	public void onADLeftApplication(NativeExpressADView adView) {

	}
	/**
	 * Appends the batch and reports the ids of all views loaded so far, not just this batch.
	 * Example: a first load of 3 reports [0,1,2], and a second load of 2 then reports [0,1,2,3,4].
	 */
	@Override
	public void onADLoaded(List<NativeExpressADView> adList) {
		mAdViewList.addAll(adList);
		for (NativeExpressADView t : adList) {
			// Registers this module for the view's video events, which are reported with the
			// view's id.
			t.setMediaListener(this);
			rlps.add(rlp);
			id_load.add(count);
			count++;
		}

        JSONObject ret = new JSONObject();
        JSONArray jsonArray=new JSONArray(id_load);
        try {
        	ret.put("id",jsonArray);

            ret.put("status", "onADLoad");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        loadNativeCallback.success(ret, false);
	}
	@Override
	public void onADOpenOverlay(NativeExpressADView adView) {

	}
	@Override
	public void onRenderFail(NativeExpressADView adView) {

	}
	/**
	 * Fires after showNative calls render(), and is reported to scripts as onADShow.
	 */
	@Override
	public void onRenderSuccess(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onADShow");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
		
	}
	@Override
	public void onVideoCached(NativeExpressADView adView) {

		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onVideoCache");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
	}
	@Override
	public void onVideoComplete(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onVideoComplete");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
	}
	@Override
	public void onVideoError(NativeExpressADView adView, AdError error) {
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();

		try {
			ret.put("status", "onVideoError");
			err.put("NSLocalizedDescription", error.getErrorMsg());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.error(ret,err, false);
	}
	@Override
	public void onVideoInit(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onVideoInit");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
	}

	@Override
	public void onVideoLoading(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onVideoLoading");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
	}
	



	@Override
	public void onVideoPageClose(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onVideoPageClose");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
	}
	@Override
	public void onVideoPageOpen(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onVideoPageOpen");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
		
	}
	@Override
	public void onVideoPause(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onVideoPause");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
	}
	@Override
	public void onVideoReady(NativeExpressADView adView, long videoDuration) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onVideoReady");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);		
	}
	@Override
	public void onVideoStart(NativeExpressADView adView) {
		JSONObject ret = new JSONObject();

		try {
			ret.put("status", "onVideoStart");
			ret.put("id", mAdViewList.indexOf(adView));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadNativeCallback.success(ret, false);
	}


	/**
	 * Reads the "id" array into a list of ints, or returns null when it is absent or empty;
	 * closeNative takes null to mean all views. Example: {"id":[1,3]} gives [1,3], and a
	 * non-numeric entry becomes 0 through optInt.
	 */
	public  List<Integer> removeOverlayIds(UZModuleContext moduleContext){
		List<Integer> list=new ArrayList<>();

		JSONArray ids = moduleContext.optJSONArray("id");
		if(ids !=null && ids.length()>0){
			for (int i = 0; i <ids.length() ; i++) {
				list.add(ids.optInt(i));
			}
			return list;
		}else{
			return null;
		}

	}
	/**
	 * Each call replaces rewardVideoAD. Events go to this call's context, while an expired-ad
	 * notice from showRewardVideoAD goes to rewardCallback.
	 */
	public void jsmethod_loadRewardVideoAD(final UZModuleContext moduleContext){
		rewardCallback = moduleContext;
		boolean volumeOn = moduleContext.optBoolean("volumeOn", false);
		String rewardVideoID=moduleContext.optString("rewardVideoID");
		RewardVideoADListener rewardVideoADListener=new RewardVideoADListener() {
			@Override
			public void onADClick() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", "onADClick");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}
			@Override
			public void onADClose() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", "onADClose");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}
			@Override
			public void onADExpose() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", "onADExpose");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}

			@Override
			public void onADLoad() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", "onADLoad");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}

			@Override
			public void onADShow() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", "onADShow");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}

			// Load and playback errors both end here with status onNoAD and the SDK message.
			@Override
			public void onError(AdError error) {
				JSONObject ret = new JSONObject();
				JSONObject err = new JSONObject();

				try {
					ret.put("status", "onNoAD");
					err.put("NSLocalizedDescription", error.getErrorMsg());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.error(ret,err, true);
			}

			@Override
			public void onReward() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", "onReward");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}

			@Override
			public void onVideoCached() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", "onVideoCached");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}

			@Override
			public void onVideoComplete() {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", "onVideoComplete");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}
		};

		// Replacing the field drops the previous ad object, so showRewardVideoAD acts on the
		// newest one.
		rewardVideoAD = new RewardVideoAD(mContext, rewardVideoID, rewardVideoADListener, volumeOn);
		rewardVideoAD.loadAD();
	}
	/**
	 * Precondition: loadRewardVideoAD has been called, since this reads rewardVideoAD directly.
	 */
	public void jsmethod_showRewardVideoAD(final UZModuleContext moduleContext){
		// Shows only if more than one second remains before the expiry time, compared against
		// elapsedRealtime. Example: with expiry 50000 and now 49500, 49500 < 49000 is false, so
		// overdue is reported instead.
		if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
			rewardVideoAD.showAD();
		} else {
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", "overdue");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The overdue notice goes to the load call's context, not to this call's
			// moduleContext.
			rewardCallback.success(ret, false);

		}

	}
	/**
	 * Uses the SplashPosID argument when non-empty, otherwise the configured one, and hands
	 * display to TencentSplash together with this call's context.
	 */
	public void jsmethod_showSplash(final UZModuleContext moduleContext){
		String posID;
		if (moduleContext.optString("SplashPosID").isEmpty()) {
			posID=SplashPosID;
		}else {
			posID=moduleContext.optString("SplashPosID");

		}
		new TencentSplash(this,moduleContext,mContext,posID);
	}

	/**
	 * Launches SplashActivity with the position id, logo path and placeholder path as extras, and
	 * stores this context in the static mJsCallback.
	 */
	public void jsmethod_showSplashActivity(final UZModuleContext moduleContext) {
		mJsCallback=moduleContext;

		// Animation resources are looked up by name at runtime through the host's resource finder.
		int zoomin = UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomin");
		int zoomout = UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomout");
		String splashholderimg = moduleContext.optString("splashholderimg");
		String splashholder = moduleContext.makeRealPath(splashholderimg);
		String splashlogo = moduleContext.optString("splashlogo");
		String path = moduleContext.makeRealPath(splashlogo);

		Intent intent = new Intent(getContext(), SplashActivity.class);

		if (moduleContext.optString("SplashPosID").isEmpty()) {
			intent.putExtra("SplashPosID",SplashPosID);
		}else {
			intent.putExtra("SplashPosID",moduleContext.optString("SplashPosID"));
		}
		if (splashlogo != null) {
			intent.putExtra("logo",path);
		}
		intent.putExtra("splashholder",splashholder);
		startActivity(intent);
		// Must follow startActivity so that the zoom animations apply to this transition.
		getContext().overridePendingTransition(zoomin,zoomout);
	}

	/**
	 * Builds, loads and inserts a banner only when none exists. While one is live, a repeat call
	 * only updates mJsBannerCallback and BannerPosID, and its position and size are ignored.
	 */
	public void jsmethod_showBanner(final UZModuleContext moduleContext) {
		mJsBannerCallback=moduleContext;
		int x = moduleContext.optInt("x", 0);
		int y = moduleContext.optInt("y", 0);
        int w = moduleContext.optInt("w");
        int h = moduleContext.optInt("h");
        // refresh defaults to 30 and is passed to setRefresh when the banner is built.
        int refresh = moduleContext.optInt("refresh",30);
		// Unlike loadNative, a zero width or a zero height both become MATCH_PARENT.
		if(w==0){
			w=ViewGroup.LayoutParams.MATCH_PARENT;
		}
		if(h==0){
			h=ViewGroup.LayoutParams.MATCH_PARENT;
		}
        RelativeLayout.LayoutParams rlp=new  RelativeLayout.LayoutParams(w,h);
        rlp.leftMargin = x;
        rlp.topMargin = y;
		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", true);
if (moduleContext.optString("BannerPosID").isEmpty()) {
	BannerPosID=BannerPosID;
}else {
	BannerPosID=moduleContext.optString("BannerPosID");
}
        if (UnifiedBv==null) {
            // The listener reports to the context of the call that created the banner for the
            // banner's whole life.
            UnifiedBv = new UnifiedBannerView(mContext, BannerPosID, new UnifiedBannerADListener() {

				@Override
				public void onADReceive() {
					// Only the first ad received after creation or closeBanner is reported as
					// onADShow; later loads of the same banner are not.
					if(bannerShowGate=="1"){
						JSONObject ret = new JSONObject();
						try {
							ret.put("status", "onADShow");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						moduleContext.success(ret, false);
						bannerShowGate="2";
					}
					
				}
				
				@Override
				public void onADOpenOverlay() {
					
				}
				
				@Override
				public void onADLeftApplication() {
					
				}
				
				@Override
				public void onADExposure() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onADExposure");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					moduleContext.success(ret, false);	
				}
				
				@Override
				public void onADClosed() {	
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onADClose");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					moduleContext.success(ret, false);
					}
				
				@Override
				public void onADCloseOverlay() {
					
					
				}
				
				@Override
				public void onADClicked() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onADClick");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					moduleContext.success(ret, false);
				}
				
				@Override
				public void onNoAD(AdError error) {
					JSONObject ret = new JSONObject();
					JSONObject err = new JSONObject();

					try {
						ret.put("status", "onNoAD");
						err.put("NSLocalizedDescription", error.getErrorMsg());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					moduleContext.error(ret,err, true);
					
				}
			});
            UnifiedBv.setRefresh(refresh);
            UnifiedBv.loadAD();
            insertViewToCurWindow(UnifiedBv,rlp,fixedOn,fixed,true);
        }

		
	}
	/**
	 * Reloads the live banner, and does nothing when no banner exists.
	 */
	public void jsmethod_refreshBanner(UZModuleContext moduleContext){
		if(UnifiedBv != null){
			UnifiedBv.loadAD();
		}
		

	}
	/**
	 * Destroys and detaches the banner and clears the field so the next showBanner builds a new
	 * one. The close report goes to the latest showBanner context, and the gate is reset so the
	 * next banner reports onADShow again.
	 */
	public void jsmethod_closeBanner(UZModuleContext moduleContext){
		if(UnifiedBv != null){
			UnifiedBv.destroy();
			removeViewFromCurWindow(UnifiedBv);
			UnifiedBv = null;
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", "onADClose");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mJsBannerCallback.success(ret, true);
			bannerShowGate="1";
		}
	}
	/**
	 * newintid is set only by showInterstitialAD and must be set before getUnifiedIAD runs.
	 * Unifiediad is the single interstitial, and mJsuninsCallback, the context of the latest show
	 * call, gets every interstitial event.
	 */
	private String newintid;
	UnifiedInterstitialAD Unifiediad;
	private UZModuleContext mJsuninsCallback;

	/**
	 * Always destroys the current interstitial and builds a new one. With showOnReceive true it
	 * shows as soon as it is received. Closing, or a failed load that was to be shown, preloads a
	 * replacement that is not shown; a failed preload is dropped, so the next showInterstitialAD
	 * loads anew.
	 */
	private UnifiedInterstitialAD getUnifiedIAD(boolean popupWindow, boolean showOnReceive) {
		if (Unifiediad != null) {
			Unifiediad.close();
			Unifiediad.destroy();
			Unifiediad=null;
		}
		// Only an id longer than two characters replaces the configured one; the default "0" has
		// length 1, so it keeps InterteristalPosID. A replacement also stays in effect for later
		// calls.
		if (newintid.length() > 2) {
			InterteristalPosID=newintid;
		}
		if (Unifiediad == null) {
			// The listener captures popupWindow and showOnReceive from this call, so a preloaded
			// replacement keeps the same display mode.
			Unifiediad = new UnifiedInterstitialAD(mContext, InterteristalPosID, new UnifiedInterstitialADListener() {
				@Override
				public void onADLeftApplication() {

				}

				@Override
				public void onVideoCached() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onVideoCached");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsuninsCallback.success(ret, false);}

				@Override
				public void onADClosed() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onADClose");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsuninsCallback.success(ret, false);
					// getUnifiedIAD first closes and destroys the ad that just closed, then builds
					// the next one, which is preloaded here.
					getUnifiedIAD(popupWindow,false).loadAD();
				}

				@Override
				public void onADExposure() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onADExposure");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsuninsCallback.success(ret, false);
				}

				@Override
				public void onADOpened() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onADShow");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsuninsCallback.success(ret, false);

				}

				@Override
				public void onNoAD(AdError error) {
					JSONObject err = new JSONObject();
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onNoAD");
						err.put("NSLocalizedDescription", error.getErrorMsg());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsuninsCallback.error(ret, err, true);
					if (showOnReceive) {
						getUnifiedIAD(popupWindow,false).loadAD();
					} else {
						Unifiediad.destroy();
						Unifiediad = null;
					}
				}

				@Override
				public void onADReceive() {
					if (showOnReceive) {
						if (popupWindow) {
							Unifiediad.showAsPopupWindow();
						}else{
							Unifiediad.show();
						}
					}
				}

				@Override
				public void onADClicked() {
					JSONObject ret = new JSONObject();
					try {
						ret.put("status", "onADClick");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsuninsCallback.success(ret, false);
				}
			});
		}
		return Unifiediad;
	}
	/**
	 * PopupWindow defaults to true and InterstitialID to "0". A live interstitial, such as one
	 * preloaded after a close, is shown directly without checking that it has finished loading.
	 * Otherwise a new one is built and shown when it arrives.
	 */
	public void jsmethod_showInterstitialAD(final UZModuleContext moduleContext){
		mJsuninsCallback=moduleContext;
		boolean popupWindow = moduleContext.optBoolean("PopupWindow", true);
		newintid=moduleContext.optString("InterstitialID","0");
		if (Unifiediad != null) {
			if(popupWindow){
				Unifiediad.showAsPopupWindow();
			}else{
				Unifiediad.show();
			}
		}else{

			getUnifiedIAD(popupWindow,true).loadAD();
		}
	}
	/**
	 * Only closes the ad; the instance stays in Unifiediad, so the next showInterstitialAD calls
	 * show on it again instead of loading.
	 */
	public void jsmethod_closeInterstitialAD(UZModuleContext moduleContext){
		if (Unifiediad != null) {
			Unifiediad.close();
		}
	}
}
