/*
 * Exposes object storage operations to script code through jsmethod_ entry points: init, upload,
 * download, delete and copy. jsmethod_init builds the one OSSClient kept in ossClient, and the
 * other four methods check it through hasClient before using it. Each operation builds an SDK
 * request, starts it asynchronously and answers through its own moduleContext with JSON objects
 * whose eventType is onProgress, onComplete or onError. Progress events pass false as the second
 * argument of success, while every final onComplete or onError passes true.
 */
package com.dorrobex.aliCloudOss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.CopyObjectResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorrobex.lib.Util;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class aliCloudOss extends UZModule {
    static String TAG = "aliCloudOss";
    /**
     * Set only by jsmethod_init. Until then every other jsmethod answers onError.
     */
    protected OSSClient ossClient = null;

    /**
     * Hands the web view this module is bound to straight to the base module; no client exists
     * until jsmethod_init runs.
     */
    public aliCloudOss(UZWebView webView) {
        super(webView);
    }

    /**
     * Starts from the key pair and endpoint stored in the aliCloudOss feature configuration and
     * replaces them only when the call carries arguments. Calling it again replaces any earlier
     * client. A successful init sends no event back to the caller.
     */
    public void jsmethod_init(UZModuleContext moduleContext) {
        JSONObject ret;
        String ak = getFeatureValue("aliCloudOss", "ak");
        String sk = getFeatureValue("aliCloudOss", "sk");
        String endPoint = getFeatureValue("aliCloudOss", "endPoint");
        // With an empty argument object the configured values are used unchanged.
        if (!moduleContext.empty()) {
            // All three keys must be present. If any one is null, the call answers onError and
            // returns before anything is overwritten, so ossClient keeps whatever an earlier init
            // left.
            if (moduleContext.isNull("endpoint") || moduleContext.isNull("secretKey") || moduleContext.isNull("accessKey")) {
                ret = new JSONObject();
                try {
                    ret.put("eventType", "onError");
                    ret.put("msg", "请确认传递参数填写完整!");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
                return;
            }
            // Argument names differ from the feature keys: accessKey maps to ak, secretKey to sk
            // and endpoint to endPoint.
            ak = moduleContext.optString("accessKey");
            sk = moduleContext.optString("secretKey");
            endPoint = moduleContext.optString("endpoint");
        }
        // Credentials are the plain access key and secret key pair as given; no token or signing
        // service is involved.
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ak, sk);
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Both timeouts are in milliseconds, so 15000 is 15 seconds for connecting and for socket
        // reads. At most 5 requests run at once and a failed request gets up to 2 retries.
        clientConfiguration.setConnectionTimeout(15000);
        clientConfiguration.setSocketTimeout(15000);
        clientConfiguration.setMaxConcurrentRequest(5);
        clientConfiguration.setMaxErrorRetry(2);
        // Built with the application context, so the client is not tied to the activity that
        // called init. This is the only place ossClient is assigned.
        this.ossClient = new OSSClient(mContext.getApplicationContext(), endPoint, credentialProvider, clientConfiguration);
    }

    /**
     * Uploads the file at filePath to bucket/objectKey. The path is first resolved by makeRealPath
     * against the widget info, so relative or scheme-prefixed paths become a real location.
     */
    public void jsmethod_putObject(final UZModuleContext moduleContext) {
        if (!hasClient(moduleContext)) {
            return;
        }
        String bucket = moduleContext.optString("bucket");
        String objectKey = moduleContext.optString("objectKey");
        String realUrl = UZUtility.makeRealPath(moduleContext.optString("filePath"), getWidgetInfo());
        // Asset URLs have no file behind them, so the asset is first copied to a new file in the
        // external cache directory and that copy's path is uploaded instead. If the copy throws,
        // the error is only printed and realUrl keeps the asset URL.
        if (realUrl.startsWith("file:///android_asset/")) {
            try {
                InputStream is = UZUtility.guessInputStream(realUrl);
                // A random UUID gives each upload its own cache name, so two concurrent uploads of
                // one asset do not write to the same file.
                String newFile = UZUtility.getExternalCacheDir() + UUID.randomUUID().toString() + ".cache";
                Util.WriteFileByInputStream(newFile, is);
                realUrl = newFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, realUrl);
        // Turns on the SDK's CRC64 comparison of the sent data with what the service stored.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // Each progress call reports the bytes sent so far and the total. For example, 512 of 2048
        // bytes arrives as currentSize 512 and totalSize 2048.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onProgress");
                    ret.put("currentSize", currentSize);
                    ret.put("totalSize", totalSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
        // Returns at once; the outcome arrives later in one of the callbacks below.
        this.ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onComplete");
                    // The service's ETag and request ID are passed back for the uploaded object.
                    ret.put("etag", putObjectResult.getETag());
                    ret.put("requestID", putObjectResult.getRequestId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            // A client exception (raised locally by the SDK) and a service exception (an error
            // reply from the service) are each reported as a separate onError. When both are
            // non-null, two onError events are sent.
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                JSONObject ret;
                if (clientException != null) {
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", clientException.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", serviceException.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                }
            }
        });
    }

    /**
     * Downloads bucket/objectKey into the file at filePath, resolved by makeRealPath like the
     * upload path. Nothing is written locally until the request succeeds.
     */
    public void jsmethod_downloadObject(final UZModuleContext moduleContext) {
        if (!hasClient(moduleContext)) {
            return;
        }
        String bucket = moduleContext.optString("bucket");
        String objectKey = moduleContext.optString("objectKey");
        final String realUrl = UZUtility.makeRealPath(moduleContext.optString("filePath"), getWidgetInfo());
        GetObjectRequest get = new GetObjectRequest(bucket, objectKey);
        // An optional processing instruction for the object. An empty string leaves the request
        // unchanged.
        String xOssProcess = moduleContext.optString("xOssProcess");
        if (!xOssProcess.isEmpty()) {
            get.setxOssProcess(xOssProcess);
        }
        // CRC64 checking is requested here as for uploads, and progress events use the same
        // currentSize/totalSize shape.
        get.setCRC64(OSSRequest.CRC64Config.YES);
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            public void onProgress(GetObjectRequest getObjectRequest, long currentSize, long totalSize) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onProgress");
                    ret.put("currentSize", currentSize);
                    ret.put("totalSize", totalSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
        this.ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            public void onSuccess(GetObjectRequest getObjectRequest, GetObjectResult result) {
                JSONObject ret;
                // Missing parent directories and the file itself are created before writing. If
                // createNewFile fails the error is only printed; opening the output stream then
                // fails too and ends in the onError branch below.
                File file = new File(realUrl);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The object is copied in 2048-byte chunks until read returns -1. For example, a
                // 5000-byte object is written as 2048, 2048 and 904 bytes. Both streams are closed
                // however the copy ends.
                byte[] buffer = new byte[2048];
                try (InputStream inputStream = result.getObjectContent(); OutputStream os = new FileOutputStream(file)) {
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        os.write(buffer, 0, len);
                    }
                    os.close();
                    // localPath is the resolved path, which can differ from the filePath argument
                    // the caller passed.
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onComplete");
                        ret.put("localPath", realUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                } catch (IOException e) {
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", "请确认文件下载的路径是否正确");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                    e.printStackTrace();
                }
            }

            // Same reporting as the upload failure: one onError for a client exception and one for
            // a service exception, so both can arrive.
            public void onFailure(GetObjectRequest getObjectRequest, ClientException clientException, ServiceException serviceException) {
                JSONObject ret;
                if (clientException != null) {
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", clientException.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", serviceException.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                }
            }
        });
    }

    /**
     * Deletes bucket/objectKey. Success carries only eventType onComplete and no fields from the
     * result.
     */
    public void jsmethod_deleteObject(final UZModuleContext moduleContext) {
        if (!hasClient(moduleContext)) {
            return;
        }
        String bucket = moduleContext.optString("bucket");
        String objectKey = moduleContext.optString("objectKey");
        DeleteObjectRequest delete = new DeleteObjectRequest(bucket, objectKey);
        this.ossClient.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            public void onSuccess(DeleteObjectRequest deleteObjectRequest, DeleteObjectResult deleteObjectResult) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onComplete");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            // Client and service exceptions are reported separately, so one failed delete can send
            // two onError events.
            public void onFailure(DeleteObjectRequest deleteObjectRequest, ClientException clientException, ServiceException serviceException) {
                JSONObject ret;
                if (clientException != null) {
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", clientException.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", serviceException.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                }
            }
        });
    }

    /**
     * Copies srcBucket/srcObjectKey to dstBucket/dstObjectKey. All four keys are read with
     * optString and passed to the request without any check.
     */
    public void jsmethod_copyObject(final UZModuleContext moduleContext) {
        if (!hasClient(moduleContext)) {
            return;
        }
        String srcBucket = moduleContext.optString("srcBucket");
        String srcObjectKey = moduleContext.optString("srcObjectKey");
        String dstBucket = moduleContext.optString("dstBucket");
        String dstObjectKey = moduleContext.optString("dstObjectKey");
        CopyObjectRequest copy = new CopyObjectRequest(srcBucket, srcObjectKey, dstBucket, dstObjectKey);
        this.ossClient.asyncCopyObject(copy, new OSSCompletedCallback<CopyObjectRequest, CopyObjectResult>() {
            // Success carries only eventType onComplete; nothing from CopyObjectResult is passed
            // back.
            public void onSuccess(CopyObjectRequest copyObjectRequest, CopyObjectResult copyObjectResult) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onComplete");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            // Same two-branch error reporting as the other operations.
            public void onFailure(CopyObjectRequest copyObjectRequest, ClientException clientException, ServiceException serviceException) {
                JSONObject ret;
                if (clientException != null) {
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", clientException.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", serviceException.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                }
            }
        });
    }

    /**
     * Answers onError, ending the call, while init has built no client yet.
     */
    private boolean hasClient(UZModuleContext moduleContext) {
        // Any init that got past its argument check leaves a client, so from then on this always
        // returns true.
        if (this.ossClient != null) {
            return true;
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", "onError");
            ret.put("msg", "请先调用init方法初始化!");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The true flag makes this onError the final answer for the call, so the caller gets
        // exactly one event.
        moduleContext.success(ret, true);
        return false;
    }
}
