package com.dorrobex.aliCloudOss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorrobex.example.Engine;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oss.OssServer;

@RunWith(RobolectricTestRunner.class)
public class AliCloudOssTest {
    File data;
    OssServer server;
    Engine engine;
    File fs;

    @Before
    public void start() throws Exception {
        // Each test gets its own empty folder, so objects from one test never show up in another.
        data = Files.createTempDirectory("oss").toFile();
        // Objects land in data/bucket1/<key>, which is where the assertions read them back.
        new File(data, "bucket1").mkdir();
        server = new OssServer(0, data);
        // The endPoint feature value carries the port the server reports through getPort. That
        // lets init with no params reach this server through the feature config alone.
        engine = new Engine(new JSONObject().put("aliCloudOss", new JSONObject().put("ak", "ak").put("sk", "sk")
                .put("endPoint", "http://127.0.0.1:" + server.getPort())));
        fs = new File(engine.activity.getFilesDir(), "fs");
        fs.mkdirs();
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    /** Calls the method and waits for the end of its callback. */
    Engine.Call call(String method, String param) throws Exception {
        Engine.Call call = engine.call("aliCloudOss", method, new JSONObject(param));
        // Waits at most 1000 rounds of 20 ms, about 20 s, beyond Engine.call's own wait, and stops
        // as soon as a callback ends. init is not waited on.
        for (int i = 0; i < 1000 && !call.ended && !method.equals("init"); i++) {
            Thread.sleep(20);
        }
        return call;
    }

    /**
     * Upper-case hex, two characters per byte, 32 in all; a digest byte of 10 gives "0A". It is
     * compared with the etag the upload reports.
     */
    static String md5(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * The key serves as both a file name under fs and a value inside a single-quoted JSON param.
     */
    Engine.Call put(String key, byte[] content) throws Exception {
        Files.write(new File(fs, key).toPath(), content);
        return call("putObject", "{bucket:'bucket1',objectKey:'" + key + "',filePath:'fs://" + key + "'}");
    }

    /**
     * Gives "" when the last ret has no eventType. Like lastRet, it throws if no callback came.
     */
    static String last(Engine.Call call) {
        return lastRet(call).optString("eventType");
    }

    static JSONObject lastRet(Engine.Call call) {
        return call.rets.get(call.rets.size() - 1);
    }

    @Test
    public void initUsesTheFeatureValuesOrAllThreeParams() throws Exception {
        call("init", "{}");
        assertEquals("onComplete", last(put("a.txt", "a".getBytes())));
        call("init", "{endpoint:'http://127.0.0.1:1',secretKey:'s',accessKey:'a'}");
        assertEquals("onError", last(put("b.txt", "b".getBytes())));
    }

    @Test
    public void initLackingAParamEndsInErrorAndKeepsTheClient() throws Exception {
        call("init", "{}");
        aliCloudOss module = engine.module("aliCloudOss");
        Object client = module.ossClient;
        Engine.Call init = call("init", "{endpoint:'http://127.0.0.1:1',secretKey:'s'}");
        assertEquals("{\"eventType\":\"onError\",\"msg\":\"请确认传递参数填写完整!\"}", init.rets.get(0).toString());
        assertTrue(init.ended);
        assertSame(client, module.ossClient);
    }

    @Test
    public void callsBeforeInitEndInError() throws Exception {
        // Each method is called without any init; each must end with a single onError.
        for (String method : new String[] {"putObject", "downloadObject", "deleteObject", "copyObject"}) {
            Engine.Call call = call(method, "{bucket:'bucket1',objectKey:'k'}");
            assertEquals(Arrays.asList("onError"), call.statuses());
            assertTrue(call.ended);
        }
    }

    @Test
    public void putObjectUploadsAFile() throws Exception {
        call("init", "{}");
        // 5000 bytes, each 7, so the upload is big enough to report progress before it completes.
        byte[] content = new byte[5000];
        Arrays.fill(content, (byte) 7);
        Engine.Call put = put("up.bin", content);
        assertEquals("onProgress", put.statuses().get(0));
        assertEquals("onComplete", last(put));
        JSONObject done = lastRet(put);
        assertEquals(md5(content), done.getString("etag"));
        assertFalse(done.getString("requestID").isEmpty());
        assertArrayEquals(content, Files.readAllBytes(new File(data, "bucket1/up.bin").toPath()));
    }

    @Test
    public void putObjectUploadsACopyOfAPackagedAsset() throws Exception {
        call("init", "{}");
        // The source is a packaged asset rather than a file under fs.
        Engine.Call put = call("putObject", "{bucket:'bucket1',objectKey:'m.json',filePath:'file:///android_asset/uzmap/module.json'}");
        assertEquals("onComplete", last(put));
        byte[] asset;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("uzmap/module.json")) {
            asset = new byte[in.available()];
            in.read(asset);
        }
        assertArrayEquals(asset, Files.readAllBytes(new File(data, "bucket1/m.json").toPath()));
        // Exactly one .cache file in the external cache dir shows the asset was copied out once
        // before the upload.
        assertEquals(1, engine.activity.getExternalCacheDir().list((dir, name) -> name.endsWith(".cache")).length);
    }

    @Test
    public void downloadObjectWritesIntoNewFoldersOrReportsTheServersError() throws Exception {
        call("init", "{}");
        Files.write(new File(data, "bucket1/d.txt").toPath(), "download me".getBytes());
        // The folders x/y do not exist yet, so the download must create them. xOssProcess is
        // passed along with the request.
        Engine.Call get = call("downloadObject", "{bucket:'bucket1',objectKey:'d.txt',filePath:'fs://x/y/d.txt',xOssProcess:'image/resize,w_10'}");
        assertEquals(Arrays.asList("onProgress", "onComplete"), Arrays.asList(get.statuses().get(0), last(get)));
        File local = new File(fs, "x/y/d.txt");
        assertEquals(local.getPath(), lastRet(get).getString("localPath"));
        assertEquals("download me", new String(Files.readAllBytes(local.toPath())));
        Engine.Call missing = call("downloadObject", "{bucket:'bucket1',objectKey:'none',filePath:'fs://none'}");
        // For a missing key, the msg is the server's own error text.
        assertEquals("{\"eventType\":\"onError\",\"msg\":\"The specified key does not exist.\"}", lastRet(missing).toString());
    }

    @Test
    public void deleteObjectRemovesItFromTheServer() throws Exception {
        call("init", "{}");
        put("gone.txt", "x".getBytes());
        assertEquals(Arrays.asList("onComplete"), call("deleteObject", "{bucket:'bucket1',objectKey:'gone.txt'}").statuses());
        assertFalse(new File(data, "bucket1/gone.txt").exists());
    }

    @Test
    public void copyObjectCopiesOnTheServerOrReportsAMissingSource() throws Exception {
        call("init", "{}");
        new File(data, "bucket2").mkdir();
        put("src.txt", "copy me".getBytes());
        // bucket2 is made first so the copy has a target. The copy runs server to server, with no
        // local file involved.
        Engine.Call copy = call("copyObject", "{srcBucket:'bucket1',srcObjectKey:'src.txt',dstBucket:'bucket2',dstObjectKey:'dst.txt'}");
        assertEquals(Arrays.asList("onComplete"), copy.statuses());
        assertEquals("copy me", new String(Files.readAllBytes(new File(data, "bucket2/dst.txt").toPath())));
        Engine.Call missing = call("copyObject", "{srcBucket:'bucket1',srcObjectKey:'none',dstBucket:'bucket2',dstObjectKey:'d'}");
        assertEquals(Arrays.asList("onError"), missing.statuses());
    }
}
