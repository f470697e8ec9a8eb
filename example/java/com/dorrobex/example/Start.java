package com.dorrobex.example;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the calls of the calls file named by -Dcalls on the modules, as JS would call
 * them, and prints every callback. The file holds {"features": {module: {key: value}},
 * "calls": [{"module", "method", "param"}]}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Needs -Dcalls naming a UTF-8 file, and a "features" object in it, or this throws.
        JSONObject file = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), "UTF-8"));
        Engine engine = new Engine(file.getJSONObject("features"));
        JSONArray calls = file.getJSONArray("calls");
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            // A call without "param" gets an empty object.
            JSONObject param = call.optJSONObject("param");
            engine.call(call.getString("module"), call.getString("method"), param == null ? new JSONObject() : param);
        }
    }
}
