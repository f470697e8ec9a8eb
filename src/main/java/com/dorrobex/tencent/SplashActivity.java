/*
 * Full-screen activity that shows a splash ad from the com.qq.e SDK and reports its events through
 * the static TencentAds.mJsCallback. onCreate reads the placement id, logo and placeholder paths
 * from the intent, decodes the images with getBitmap, and starts fetch-and-show into the
 * container. The canJump flag ties SDK dismissal to activity visibility: next() finishes only when
 * the activity has been resumed and not paused since, and otherwise defers the finish to onResume.
 * When no ad comes, onNoAD keeps the screen up for at least minSplashTimeWhenNoAD ms from the
 * start of the fetch before reporting the error and finishing.
 */
package com.dorrobex.tencent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements SplashADListener {

    private ViewGroup container;
    private TextView skipView;
    private ImageView splashHolder,mlogo;
    private SplashAD splashAD;
    private String SplashPosID;
    /**
     * Cleared in onPause and set in onResume or by a deferred next(), so a dismissal that arrives
     * while the activity is paused waits for the next resume.
     */
    public boolean canJump = false;
    /**
     * Minimum time in milliseconds the splash stays visible when no ad is returned.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Recorded when the fetch starts; onNoAD measures elapsed time from it.
     */
    private long fetchSplashADTime = 0;
    /**
     * Runs the delayed onNoAD work on the main thread; onDestroy clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = UZResourcesIDFinder.getResLayoutID("mo_tencent_tencentads_splash");
        setContentView(layoutId);
        Intent data = getIntent();
        SplashPosID = data.getStringExtra("SplashPosID");
        String logopath = data.getStringExtra("logo");
        String splashholderimg = data.getStringExtra("splashholder");
        int splash_container = UZResourcesIDFinder.getResIdID("splash_container");
        container = this.findViewById(splash_container);
        int skip_view = UZResourcesIDFinder.getResIdID("skip_view");
        skipView = findViewById(skip_view);
        int splash_holder = UZResourcesIDFinder.getResIdID("splash_holder");
        splashHolder = findViewById(splash_holder);
        int app_logo = UZResourcesIDFinder.getResIdID("app_logo");
        mlogo = findViewById(app_logo);
        // Images are set only when the intent carries the matching extra; otherwise the layout's
        // own content is kept.
        if (splashholderimg != null) {
            splashHolder.setImageBitmap(getBitmap(splashholderimg));
        }
        if (logopath != null) {
            mlogo.setImageBitmap(getBitmap(logopath));
        }
        fetchSplashAD(this, container, skipView, SplashPosID, this, 0);
    }

    /**
     * Returns null when the stream cannot be opened or decoded; the stream is closed whenever one
     * was opened.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = UZUtility.guessInputStream(path);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        // onCreate passes 0 as fetchDelay; the SDK shows the ad in adContainer and uses
        // skipContainer as the skip control.
        splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后把预设的开屏图片隐藏起来
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds remaining milliseconds to whole seconds after the skip label, e.g. 4600 ms gives
        // 4.6 and shows 5, 4400 ms shows 4.
        skipView.setText(String.format("跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onADClicked() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "onADClick");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentAds.mJsCallback.success(json, false);
    }

    @Override
    public void onNoAD(final AdError error) {
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // E.g. onNoAD 500 ms after the fetch waits 1500 ms more; after 3000 ms it runs at once
        // with 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD -
                alreadyDelayMills;//加载广告失败后保证开屏的最小展示时间
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                JSONObject jsone = new JSONObject();
                try {
                    json.put("status", "onNoAD");
                    jsone.put("NSLocalizedDescription", error.getErrorMsg());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only this error report uses true as the last argument; the other reports pass
                // false.
                TencentAds.mJsCallback.error(json, jsone, true);
                finish();
                int zoomin = UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomin");
                int zoomout = UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomout");
                SplashActivity.this.overridePendingTransition(zoomin, zoomout);
            }
        }, shouldDelayMills);
    }

    /**
     * Trace: a click opens a page and onPause clears canJump; the SDK then dismisses and this sets
     * canJump true without finishing; on return onResume sees true, calls next() again, and the
     * activity finishes with onADClose.
     */
    private void next() {
        if (canJump) {
            JSONObject json = new JSONObject();
            try {
                json.put("status", "onADClose");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TencentAds.mJsCallback.success(json, false);
            finish();
            int zoomin = UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomin");
            int zoomout = UZResourcesIDFinder.getResAnimID("mo_tencent_anim_zoomout");
            overridePendingTransition(zoomin,zoomout);
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending onNoAD runnable so it cannot report or finish after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed so they cannot close the splash.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onADExposure() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "onADExposure");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentAds.mJsCallback.success(json, false);
    }

    /**
     * The SDK's load callback is reported to the caller as "onADShow"; its long argument is not
     * forwarded.
     */
    @Override
    public void onADLoaded(long l) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "onADShow");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentAds.mJsCallback.success(json, false);
    }
}
