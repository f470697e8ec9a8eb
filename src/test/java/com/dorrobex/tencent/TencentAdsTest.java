package com.dorrobex.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.example.Engine;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TencentAdsTest {

    static JSONObject p(String json) throws Exception {
        return new JSONObject(json);
    }

    /**
     * Configures banner position b1, an empty interstitial position and splash position s1. appId
     * goes in as APPID, and the tests pass "" to check what happens without one.
     */
    static Engine engine(String appId) throws Exception {
        return new Engine(p("{tencentAds:{APPID:'" + appId + "',BannerPosID:'b1',InterteristalPosID:'',SplashPosID:'s1'}}"));
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due within it.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View lastChild(ViewGroup group) {
        // The newest child, since views are appended at the end.
        return group.getChildAt(group.getChildCount() - 1);
    }

    @Test
    public void withoutAppIdOrPositionIdAdsEndInNoAD() throws Exception {
        // Three ways to lack an id: an empty APPID, a loadNative without NativeId, and a
        // loadRewardVideoAD without rewardVideoID. Each must end at once with onNoAD and an err
        // carrying a non-empty NSLocalizedDescription.
        for (Engine.Call call : new Engine.Call[] {
                engine("").call("tencentAds", "loadNative", p("{NativeId:'n1'}")),
                engine("1101").call("tencentAds", "loadNative", p("{}")),
                engine("1101").call("tencentAds", "loadRewardVideoAD", p("{}"))}) {
            assertEquals(Arrays.asList("onNoAD"), call.statuses());
            assertTrue(call.ended);
            assertFalse(call.errs.get(0).getString("NSLocalizedDescription").isEmpty());
        }
    }

    @Test
    public void loadNativeReportsEveryIdLoadedSoFar() throws Exception {
        Engine engine = engine("1101");
        engine.call("tencentAds", "loadNative", p("{NativeId:'n1',limit:2}"));
        // The first load with limit 2 makes ids 0 and 1, the second makes 2 and 3. The second
        // report lists all four, so ids keep counting across loads.
        Engine.Call second = engine.call("tencentAds", "loadNative", p("{NativeId:'n1',limit:2}"));
        assertEquals(Arrays.asList("onADLoad"), second.statuses());
        assertEquals("[0,1,2,3]", second.rets.get(0).getJSONArray("id").toString());
    }

    @Test
    public void showNativeRendersTheAdOnceAtItsPlace() throws Exception {
        Engine engine = engine("1101");
        // w:300 sets the ad's width.
        Engine.Call load = engine.call("tencentAds", "loadNative", p("{NativeId:'n1',limit:2,w:300}"));
        engine.call("tencentAds", "showNative", p("{id:1,x:10,y:20}"));
        RelativeLayout window = engine.activity.getCurWindow();
        // Child 0 of the window is already there, so the ad is the child at index 1.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) window.getChildAt(1).getLayoutParams();
        // x and y become the left and top margins and w becomes the width. The height comes out as
        // 100 though no height was passed.
        assertEquals(Arrays.asList(10, 20, 300, 100), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(Arrays.asList("onADLoad", "onADShow", "onADExposure", "onVideoInit", "onVideoReady", "onVideoStart",
                "onVideoComplete"), load.statuses());
        // Every event after onADLoad names the shown ad's id, 1.
        for (JSONObject ret : load.rets.subList(1, 7)) {
            assertEquals(1, ret.getInt("id"));
        }
        // Showing id 1 again adds no view and sends no events, so an ad renders only once. Its
        // click still reports to the load call, as ret 7.
        engine.call("tencentAds", "showNative", p("{id:1,x:50}"));
        assertEquals(2, window.getChildCount());
        assertEquals(7, load.rets.size());
        window.getChildAt(1).performClick();
        assertEquals("{\"status\":\"onADClick\",\"id\":1}", load.rets.get(7).toString());
    }

    @Test
    public void aVideoErrorKeepsTheNativeCallbackForLaterEvents() throws Exception {
        Engine engine = engine("1101");
        Engine.Call load = engine.call("tencentAds", "loadNative", p("{NativeId:'n1',limit:1}"));
        engine.call("tencentAds", "showNative", p("{id:0}"));
        NativeExpressADView view = (NativeExpressADView) engine.activity.getCurWindow().getChildAt(1);
        // The error is sent straight to the module's listener method, as the SDK would.
        engine.<TencentAds>module("tencentAds").onVideoError(view, new AdError("decode failed"));
        view.performClick();
        // Statuses 0 to 6 are the load and show events. The click after the video error must still
        // reach the same call, and that call must stay open.
        assertEquals(Arrays.asList("onVideoError", "onADClick"), load.statuses().subList(7, 9));
        assertFalse(load.ended);
    }

    @Test
    public void nativeAdForwardsItsVideoEvents() throws Exception {
        Engine engine = engine("1101");
        Engine.Call call = new Engine.Call("nativeAd");
        // Builds a NativeAd directly with id 4. Its video events use the key playstatus instead of
        // status.
        new NativeAd(engine.module("tencentAds"), new UZModuleContext(p("{NativeId:'n1'}"), null, call), 4, engine.activity);
        engine.settle();
        assertEquals("{\"playstatus\":\"onVideoComplete\",\"id\":4}", call.rets.get(call.rets.size() - 1).toString());
    }

    @Test
    public void closeNativeTakesTheGivenAdsOrAllOut() throws Exception {
        Engine engine = engine("1101");
        engine.call("tencentAds", "loadNative", p("{NativeId:'n1',limit:3}"));
        RelativeLayout window = engine.activity.getCurWindow();
        // Three ads shown, so the window holds four children.
        for (int id = 0; id < 3; id++) {
            engine.call("tencentAds", "showNative", p("{id:" + id + "}"));
        }
        View first = window.getChildAt(1);
        // An id list removes only those ads; the empty param removes every ad, leaving only child
        // 0.
        engine.call("tencentAds", "closeNative", p("{id:[0]}"));
        assertEquals(3, window.getChildCount());
        assertEquals(-1, window.indexOfChild(first));
        engine.call("tencentAds", "closeNative", p("{}"));
        assertEquals(1, window.getChildCount());
    }

    @Test
    public void loadRewardVideoADLoadsAndCaches() throws Exception {
        Engine.Call load = engine("1101").call("tencentAds", "loadRewardVideoAD", p("{rewardVideoID:'r1',volumeOn:true}"));
        assertEquals(Arrays.asList("onADLoad", "onVideoCached"), load.statuses());
    }

    @Test
    public void showRewardVideoADShowsUntilItExpires() throws Exception {
        Engine engine = engine("1101");
        Engine.Call load = engine.call("tencentAds", "loadRewardVideoAD", p("{rewardVideoID:'r1'}"));
        engine.call("tencentAds", "showRewardVideoAD", p("{}"));
        assertEquals(Arrays.asList("onADLoad", "onVideoCached", "onADShow", "onADExpose", "onVideoComplete", "onReward",
                "onADClose"), load.statuses());
        // After 30 minutes of looper time the loaded ad has expired, and showing it again adds
        // "overdue" as the eighth status.
        idle(Duration.ofMinutes(30).toMillis());
        engine.call("tencentAds", "showRewardVideoAD", p("{}"));
        assertEquals("overdue", load.statuses().get(7));
    }

    @Test
    public void showSplashShowsTheConfiguredPosition() throws Exception {
        Engine engine = engine("1101");
        // With no param, the splash uses the configured position s1. Its activity ends up
        // finishing once the ad closes.
        Engine.Call splash = engine.call("tencentAds", "showSplash", p("{}"));
        assertEquals(Arrays.asList("onADShow", "onADExposure", "onADClose"), splash.statuses());
        assertEquals("s1", engine.started.get(0).getIntent().getStringExtra("SplashPosID"));
        assertTrue(engine.started.get(0).isFinishing());
    }

    static String image(File folder, String name, int width, int height) throws Exception {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "fs://" + name;
    }

    /**
     * Reads the bitmap back, so a test can compare its size with the image it wrote.
     */
    static Bitmap shown(Activity activity, String id) {
        ImageView view = activity.findViewById(UZResourcesIDFinder.getResIdID(id));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showSplashActivityShowsHolderAndLogoUntilTheAdCloses() throws Exception {
        Engine engine = engine("1101");
        File fs = new File(engine.activity.getFilesDir(), "fs");
        Engine.Call splash = engine.call("tencentAds", "showSplashActivity", p("{SplashPosID:'s2',splashholderimg:'"
                + image(fs, "holder.png", 6, 4) + "',splashlogo:'" + image(fs, "logo.png", 3, 3) + "'}"));
        Activity activity = engine.started.get(0);
        assertEquals("s2", activity.getIntent().getStringExtra("SplashPosID"));
        assertEquals(new File(fs, "logo.png").getPath(), activity.getIntent().getStringExtra("logo"));
        assertEquals(Arrays.asList(6, 4, 3), Arrays.asList(shown(activity, "splash_holder").getWidth(),
                shown(activity, "splash_holder").getHeight(), shown(activity, "app_logo").getWidth()));
        assertEquals(Arrays.asList("onADShow", "onADExposure", "onADClose"), splash.statuses());
        assertTrue(activity.isFinishing());
        // The zoom-in enter animation is set on the engine's activity, and the zoom-out exit
        // animation on the splash activity as it finishes.
        assertEquals(R.anim.mo_tencent_anim_zoomin, shadowOf(engine.activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.mo_tencent_anim_zoomout, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    static Engine.Call splashCallback() {
        Engine.Call call = new Engine.Call("splash");
        // SplashActivity reports to this static context, so tests that build the activity
        // themselves must set it first.
        TencentAds.mJsCallback = new UZModuleContext(new JSONObject(), null, call);
        return call;
    }

    @Test
    public void splashWithoutAdReportsNoADAfterTwoSeconds() throws Exception {
        engine("1101");
        Engine.Call call = splashCallback();
        // An empty position id means no ad will come.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("SplashPosID", "")).setup().get();
        // No event by 1900 ms, then onNoAD by 2400 ms: the splash gives up between the two.
        idle(1900);
        assertTrue(call.rets.isEmpty());
        idle(500);
        assertEquals(Arrays.asList("onNoAD"), call.statuses());
        assertTrue(call.ended);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashHidesHolderTicksSwallowsBackAndClosesOnlyWhenResumed() throws Exception {
        engine("1101");
        Engine.Call call = splashCallback();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("SplashPosID", "s1")).setup();
        SplashActivity activity = controller.get();
        // After 300 ms the holder image is hidden and the skip text shows a count of 5.
        idle(300);
        assertEquals(View.INVISIBLE, activity.findViewById(UZResourcesIDFinder.getResIdID("splash_holder")).getVisibility());
        TextView skip = activity.findViewById(UZResourcesIDFinder.getResIdID("skip_view"));
        assertEquals("跳过 5", skip.getText().toString());
        // onKeyDown returns true for back, so the splash consumes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A skip click while paused must not close the splash; the close happens on the next
        // resume.
        controller.pause();
        skip.performClick();
        assertFalse(activity.isFinishing());
        controller.resume();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("onADShow", "onADExposure", "onADClose"), call.statuses());
    }

    @Test
    public void showBannerPutsOneBannerInTheWindow() throws Exception {
        Engine engine = engine("1101");
        Engine.Call show = engine.call("tencentAds", "showBanner", p("{x:5,y:6,w:320}"));
        RelativeLayout window = engine.activity.getCurWindow();
        View banner = window.getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // x, y and w become the margins and width, and the height fills the parent.
        assertEquals(Arrays.asList(5, 6, 320, ViewGroup.LayoutParams.MATCH_PARENT),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(Arrays.asList("onADShow", "onADExposure"), show.statuses());
        // A second showBanner keeps the same banner view and leaves it where it was, at left
        // margin 5.
        engine.call("tencentAds", "showBanner", p("{x:50}"));
        assertEquals(2, window.getChildCount());
        assertSame(banner, window.getChildAt(1));
        assertEquals(5, params.leftMargin);
    }

    @Test
    public void refreshBannerLoadsWithoutASecondShow() throws Exception {
        Engine engine = engine("1101");
        Engine.Call show = engine.call("tencentAds", "showBanner", p("{}"));
        engine.call("tencentAds", "refreshBanner", p("{}"));
        // The refresh reports a second onADExposure on the show call, with no second onADShow.
        assertEquals(Arrays.asList("onADShow", "onADExposure", "onADExposure"), show.statuses());
    }

    @Test
    public void closeBannerEndsTheLastShowAndLetsTheNextShowAgain() throws Exception {
        Engine engine = engine("1101");
        engine.call("tencentAds", "showBanner", p("{}"));
        Engine.Call last = engine.call("tencentAds", "showBanner", p("{}"));
        engine.call("tencentAds", "closeBanner", p("{}"));
        assertEquals(1, engine.activity.getCurWindow().getChildCount());
        // onADClose goes to the most recent showBanner call and ends it. The banner is removed,
        // and the next show starts over with onADShow.
        assertEquals(Arrays.asList("onADClose"), last.statuses());
        assertTrue(last.ended);
        assertEquals(Arrays.asList("onADShow", "onADExposure"), engine.call("tencentAds", "showBanner", p("{}")).statuses());
    }

    @Test
    public void showInterstitialADShowsAsPopupThenThePreloadedOneAtOnce() throws Exception {
        Engine engine = engine("1101");
        Engine.Call first = engine.call("tencentAds", "showInterstitialAD", p("{InterstitialID:'i01'}"));
        assertEquals(Arrays.asList("onADShow", "onADExposure"), first.statuses());
        FrameLayout content = engine.activity.findViewById(android.R.id.content);
        // By default the interstitial opens as a centered popup in the content frame.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) lastChild(content).getLayoutParams()).gravity);
        engine.call("tencentAds", "closeInterstitialAD", p("{}"));
        Engine.Call second = new Engine.Call("second");
        // Called straight on the module so the view can be checked before any looper task runs.
        engine.<TencentAds>module("tencentAds").jsmethod_showInterstitialAD(
                new UZModuleContext(p("{PopupWindow:false}"), null, second));
        // PopupWindow:false shows full width, and the view is already in place before settle,
        // since the close had preloaded it.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lastChild(content).getLayoutParams().width);
        engine.settle();
        assertEquals(Arrays.asList("onADShow", "onADExposure"), second.statuses());
    }

    @Test
    public void shortInterstitialIdKeepsTheConfiguredOneAndAFailedLoadStops() throws Exception {
        // An id of two characters keeps the configured interstitial position, which is empty, so
        // the load fails.
        Engine.Call call = engine("1101").call("tencentAds", "showInterstitialAD", p("{InterstitialID:'ab'}"));
        assertEquals(Arrays.asList("onNoAD"), call.statuses());
        // No task is left on the main looper, so a failed load schedules no retry.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }

    @Test
    public void closeInterstitialADClosesAndPreloadsWithoutShowing() throws Exception {
        Engine engine = engine("1101");
        Engine.Call show = engine.call("tencentAds", "showInterstitialAD", p("{InterstitialID:'i01',PopupWindow:false}"));
        FrameLayout content = engine.activity.findViewById(android.R.id.content);
        View ad = lastChild(content);
        engine.call("tencentAds", "closeInterstitialAD", p("{}"));
        // Closing sends onADClose to the show call. A new preloaded ad then takes the old view's
        // place, and the content frame still holds one child.
        assertEquals(Arrays.asList("onADShow", "onADExposure", "onADClose"), show.statuses());
        assertNotSame(ad, lastChild(content));
        assertEquals(1, content.getChildCount());
    }
}
