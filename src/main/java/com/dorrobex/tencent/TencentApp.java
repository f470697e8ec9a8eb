/*
 * Initializes the ad SDK when the application is created, using the APPID from the tencentAds
 * feature settings.
 */
package com.dorrobex.tencent;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class TencentApp extends ApplicationDelegate {

	@Override
	public void onApplicationCreate(Context context, AppInfo info) {
		
		GDTADManager.getInstance().initWith(context,info.getFeatureValue("tencentAds", "APPID"));
	}

}
