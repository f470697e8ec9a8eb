package com.dorrobex.tencent;

import android.content.Intent;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Shows the splash ad of one position through SplashActivity, with the layout's own holder image
 * and logo. Its events go to the given call's context.
 */
public class TencentSplash {

	public TencentSplash(TencentAds tencentAds, UZModuleContext moduleContext, UZAppActivity mContext, String posId) {
		// Static, so set before the start. A later splash or test replaces it, and earlier calls
		// then get no more events.
		TencentAds.mJsCallback = moduleContext;
		Intent intent = new Intent(mContext, SplashActivity.class);
		intent.putExtra("SplashPosID", posId);
		tencentAds.startActivity(intent);
		// Set on the engine's activity, so the enter animation is read from it and the exit from
		// the splash.
		mContext.overridePendingTransition(UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomin"),
				UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomout"));
	}
}
