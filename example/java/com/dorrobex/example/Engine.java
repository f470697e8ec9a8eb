package com.dorrobex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Xml;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.InputStream;
import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlSerializer;

/**
 * Plays the APICloud engine's part under Robolectric, through the engine stand-in in stubs/: app
 * start with the delegates that module.json names, the engine's window, the modules by JS name,
 * and each JS call with the main looper run until its callbacks are in.
 */
public class Engine {
    /** How far the clock may be advanced for one call, and how long to wait for other threads. */
    static final long BOUND_MS = 10000;
    static final long QUIET_MS = 1000;
    public final UZAppActivity activity;
    /** The activities that modules started, in order. */
    public final List<Activity> started = new ArrayList<>();
    private final Map<String, UZModule> modules = new HashMap<>();

    /** features: {module: {key: value}}, handed to the engine as the app's config.xml. */
    public Engine(JSONObject features) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The delegates and the engine read this static, so it is set first. Each new Engine
        // replaces it, so only the latest features apply.
        UZAppActivity.appInfo = new AppInfo(app, configXml(features));
        JSONArray set;
        try (InputStream in = app.getAssets().open("uzmap/module.json")) {
            // The "\A" delimiter makes the whole file one token. An empty module.json throws here
            // rather than giving an empty set.
            set = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        for (int i = 0; i < set.length(); i++) {
            String delegate = set.getJSONObject(i).optString("delegate");
            // optString gives "" for a missing delegate, so entries without one are skipped.
            if (!delegate.isEmpty()) {
                ((ApplicationDelegate) Class.forName(delegate).newInstance()).onApplicationCreate(app, UZAppActivity.appInfo);
            }
        }
        // Built after every delegate's onApplicationCreate and before any module, because module
        // constructors need its web view.
        activity = Robolectric.buildActivity(UZAppActivity.class).setup().get();
        for (int i = 0; i < set.length(); i++) {
            JSONObject module = set.getJSONObject(i);
            // Each entry needs "name" and a class with a public UZWebView constructor. A repeated
            // name keeps the later module.
            modules.put(module.getString("name"), (UZModule) Class.forName(module.getString("class"))
                    .getConstructor(UZWebView.class).newInstance(activity.getWebView()));
        }
    }

    static String configXml(JSONObject features) throws Exception {
        XmlSerializer xml = Xml.newSerializer();
        StringWriter out = new StringWriter();
        xml.setOutput(out);
        xml.startTag(null, "widget");
        for (Iterator<String> names = features.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject params = features.getJSONObject(name);
            xml.startTag(null, "feature").attribute(null, "name", name);
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                xml.startTag(null, "param").attribute(null, "name", key).attribute(null, "value", params.getString(key)).endTag(null, "param");
            }
            xml.endTag(null, "feature");
        }
        // endDocument flushes the serializer. Without it the writer may still be empty when read.
        xml.endTag(null, "widget").endDocument();
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    public <T extends UZModule> T module(String name) {
        // An unknown name gives null. A wrong T fails only where the caller assigns the result.
        return (T) modules.get(name);
    }

    /** Calls jsmethod_method of the module with param, then lets its callbacks come in. */
    public Call call(String module, String method, JSONObject param) throws Exception {
        // An unknown module name leaves target null, and the next line throws.
        UZModule target = modules.get(module);
        Call call = new Call(module + "." + method);
        // Needs a public jsmethod_<method>(UZModuleContext). Anything the method throws comes out
        // wrapped in InvocationTargetException.
        target.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
                .invoke(target, new UZModuleContext(param, target.getWidgetInfo(), call));
        settle();
        long start = System.currentTimeMillis();
        // Waits while the call has not ended and has either no callback yet or its latest came
        // from another thread. It stops after BOUND_MS in all, or after QUIET_MS with no callback.
        // A call that never calls back returns after about 1 s.
        while (!call.ended && (call.rets.isEmpty() || call.offMain) && System.currentTimeMillis() - start < BOUND_MS
                && System.currentTimeMillis() - Math.max(start, call.last) < QUIET_MS) {
            Thread.sleep(20);
            settle();
        }
        return call;
    }

    /** Runs the main looper, advancing the clock to each pending task within BOUND_MS, and starts the activities asked for. */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Bounded in looper time, so tasks scheduled more than 10 s ahead are left pending.
        long end = SystemClock.uptimeMillis() + BOUND_MS;
        while (true) {
            looper.idle();
            Intent intent;
            // Each started activity is taken through create, start and resume, in start order.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                try {
                    started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            Duration next = looper.getNextScheduledTaskTime();
            // A zero time means nothing is scheduled.
            if (next.isZero() || next.toMillis() > end) {
                return;
            }
            // Clamped at 0 for tasks already due.
            looper.idleFor(Duration.ofMillis(Math.max(0, next.toMillis() - SystemClock.uptimeMillis())));
        }
    }

    /** The JS callback of one call: what it got, printed as it comes. */
    public static class Call implements UZModuleContext.Callback {
        /**
         * Callbacks may come from any thread. on() is synchronized, and the flags read by call()'s
         * wait loop are volatile.
         */
        final String name;
        public final List<JSONObject> rets = new ArrayList<>();
        public final List<JSONObject> errs = new ArrayList<>();
        public volatile boolean ended;
        volatile boolean offMain;
        volatile long last;

        public Call(String name) {
            this.name = name;
        }

        @Override
        public synchronized void on(JSONObject ret, JSONObject err, boolean end) {
            // rets and errs grow in step; an err entry may be null.
            rets.add(ret);
            errs.add(err);
            // ended and offMain describe only the latest callback.
            ended = end;
            offMain = Looper.myLooper() != Looper.getMainLooper();
            last = System.currentTimeMillis();
            System.out.println(name + " " + ret + (err == null ? "" : " err " + err) + (end ? " (ended)" : ""));
        }

        /** Each ret's status, or eventType where it has none. */
        public synchronized List<String> statuses() {
            List<String> statuses = new ArrayList<>();
            for (JSONObject ret : rets) {
                // Gives "" where a ret has neither key.
                statuses.add(ret.optString("status", ret.optString("eventType")));
            }
            return statuses;
        }
    }
}
