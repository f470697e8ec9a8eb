/*
 * Stand-in for the APICloud engine's context of one JS call (not the engine): the call's JSON
 * param and its JS callback, which a result that ends it removes.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** The JS function of the call, run with (ret, err). */
    public interface Callback {
        void on(JSONObject ret, JSONObject err, boolean end);
    }

    private final JSONObject param;
    private final UZWidgetInfo widgetInfo;
    private Callback callback;

    public UZModuleContext(JSONObject param, UZWidgetInfo widgetInfo, Callback callback) {
        this.param = param;
        this.widgetInfo = widgetInfo;
        this.callback = callback;
    }

    /** A missing string is "". */
    public String optString(String name) {
        return param.optString(name);
    }

    public String optString(String name, String fallback) {
        return param.optString(name, fallback);
    }

    public int optInt(String name) {
        return param.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return param.optInt(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return param.optBoolean(name, fallback);
    }

    public JSONArray optJSONArray(String name) {
        return param.optJSONArray(name);
    }

    public boolean isNull(String name) {
        return param.isNull(name);
    }

    public boolean empty() {
        return param.length() == 0;
    }

    public String makeRealPath(String path) {
        return UZUtility.makeRealPath(path, widgetInfo);
    }

    public void success(JSONObject ret, boolean end) {
        error(ret, null, end);
    }

    public synchronized void error(JSONObject ret, JSONObject err, boolean end) {
        if (callback != null) {
            callback.on(ret, err, end);
        }
        if (end) {
            callback = null;
        }
    }
}
