/*
 * Runs HTTP requests through one shared static client and reports results back through callback
 * objects. request() queues work on a cached thread pool. The worker sends a start message,
 * executes a GET or a form POST, and then sends one result message to an HttpHandler bound to the
 * caller's thread, which turns the messages into onStart, onEnd, onSuccess and onFail calls. The
 * JSON and progress-dialog handler subclasses build on those callbacks. getText and getInputStream
 * use the same client but block the calling thread, and a 500 status can also be signalled to a
 * separately registered main handler.
 */
package com.telmevo.xxt.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Http {

    /**
     * Created once in the static initializer and shared by every method here; getHttpClient
     * returns this same instance.
     */
    private static HttpClient httpClient = null;

    private static final ThreadPoolExecutor executor;

    private static final String TAG = "Http";

    /**
     * Used in the pre-2.2 branch as both the per-route and the total connection limit.
     */
    private static final int DEFAULT_MAX_CONNECTIONS = 10;

    /**
     * Milliseconds (10000), used in the pre-2.2 branch both as the wait for a pooled connection
     * and as the socket timeout.
     */
    private static final int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;

    private static final String USER_AGENT = "WorkTogetherShowdown_android_client/1.0";

    private static final int DEFAULT_MAX_RETRIES = 3;

    /**
     * Public and mutable; request and getText prepend it to any URL that does not start with
     * "http", reading it at request time, so a change applies to later calls.
     */
    public static String URL_BASE = "http://api.driving-school.example:8082/";

    public static HttpClient getHttpClient() {
        return httpClient;
    }

    static {
        Log.i(TAG,"ex.toString():"+"系统版本号："+Build.VERSION.SDK_INT);
        // API level 8 and up use AndroidHttpClient with a 10 s connect timeout and a 30 s read
        // timeout; older levels build a DefaultHttpClient by hand below.
        if(Build.VERSION.SDK_INT>=8){
            //android2.2之后就可以用AndroidHttpClient来创建HttpClient对象
            httpClient = AndroidHttpClient.newInstance(USER_AGENT);
            //设置连接超时时间
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,10000);
            //设置Socket超时时间
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,30000);
        }else {
            HttpParams params = new BasicHttpParams();
            // 设置连接超时和 Socket 超时
            ConnManagerParams.setTimeout(params, DEFAULT_SOCKET_TIMEOUT);
            // Ten connections per route and ten in total, so at most ten requests use the pool at
            // once even though the executor can start more threads; the others wait up to the 10 s
            // timeout for a connection.
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(
                    DEFAULT_MAX_CONNECTIONS));
            ConnManagerParams.setMaxTotalConnections(params, DEFAULT_MAX_CONNECTIONS);

            HttpConnectionParams.setSoTimeout(params, DEFAULT_SOCKET_TIMEOUT);
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            HttpProtocolParams.setUserAgent(params, USER_AGENT);

            // 设置我们的HttpClient支持HTTP模式
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Only plain http on port 80 is registered in this branch.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
                    80));
            // 使用线程安全的连接管理来创建HttpClient
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params,
                    schemeRegistry);
            httpClient = new DefaultHttpClient(conMgr, params);

            ((AbstractHttpClient) httpClient)
                    .setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
                            DEFAULT_MAX_RETRIES, false) {

                        // Keeps the parent's decision (at most three retries, none once the
                        // request was fully sent) and only adds a two-second pause before each
                        // retry.
                        @Override
                        public boolean retryRequest(IOException exception, int executionCount,
                                                    HttpContext context) {
                            if (!super.retryRequest(exception, executionCount, context)) {
                                return false;
                            }
                            //重试之前先等待一定的时间
                            SystemClock.sleep(2000);
                            return true;
                        }
                    });
        }

        // Cached pool: a new thread starts whenever no idle one is free, so a request never queues
        // behind busy workers.
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    /**
     * Created in request on the calling thread, so its callbacks run on that thread's Looper, and
     * the calling thread must have one.
     */
    private static final class HttpHandler extends Handler {
        private HttpEventHandler eventHandler;

        public HttpHandler(HttpEventHandler eventHandler) {
            this.eventHandler = eventHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every result path calls onEnd before the outcome callback, so a subclass can tear
            // down progress UI first; the 500 case calls only onEnd.
            switch (msg.what) {
                case HTTP_EVENT_START:
                    eventHandler.onStart();
                    break;
                case HTTP_EVENT_SUCCESS:
                    eventHandler.onEnd();
                    eventHandler.onSuccess((String) msg.obj);
                    break;
                case HTTP_EVENT_FAIL:
                    eventHandler.onEnd();
                    eventHandler.onFail((Exception) msg.obj);
                    break;
                case HTTP_EVENT_500:
                    eventHandler.onEnd();
                    break;
            }
        }
    }

    /**
     * Message codes sent from the worker thread; START is always sent first, followed by exactly
     * one of the other three.
     */
    private static final int HTTP_EVENT_START = 1;

    private static final int HTTP_EVENT_SUCCESS = 3;
    private static final int HTTP_EVENT_FAIL = 2;

    private static final int HTTP_EVENT_500 = 4;

    /**
     * A non-null paramMap, even an empty one, makes this a form POST with UTF-8 encoded fields,
     * and a null map makes it a GET. Returns at once; the result arrives later through
     * eventHandler on the calling thread.
     */
    public static void request(final String url, final HashMap<String, Object> paramMap, final HttpEventHandler eventHandler) {
        final Handler handler = new HttpHandler(eventHandler);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(HTTP_EVENT_START);
                Message msg;
                try {
                    String fullUrl = url;
                    // Example: "user/login" becomes URL_BASE + "user/login", while anything
                    // beginning with "http", including https URLs, is used unchanged.
                    if (!url.startsWith("http")) {
                        fullUrl = URL_BASE + url;
                    }

                    HttpUriRequest req;
                    if (paramMap != null) {
                        HttpPost httppost = new HttpPost(fullUrl);
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                            // String.valueOf turns each value into text, so a null value is sent
                            // as "null".
                            params.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));

                        }

                        // Appends the fields to fullUrl only for the log line below; the POST
                        // target was already fixed when httppost was created.
                        for (int i = 0; i < params.size(); i++) {
                            Log.i(TAG, params.get(i).getName());
                            Log.i(TAG, params.get(i).getValue());
                            fullUrl += "&" + params.get(i).getName() + "=" + params.get(i).getValue();
                        }
                        Log.i(TAG, "post url:" + fullUrl);
                        httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                        req = httppost;
                    } else {
                        Log.i(TAG, "get url:" + fullUrl);
                        req = new HttpGet(fullUrl);
                    }

                    HttpResponse httpResponse = httpClient.execute(req);

                    StatusLine status = httpResponse.getStatusLine();

                    Log.i(TAG, "status:" + status.getStatusCode());


                    // Status ranges: below 300 is success, and 500 gets its own branch when
                    // mainHandler is set. Every other code, for example 404, becomes a failure
                    // whose exception message is the status line. With no mainHandler, a 500 falls
                    // through to the success branch.
                    if ((status.getStatusCode() >= 300) && (status.getStatusCode() != 500)) {
                        Log.i(TAG, "status进入大于等于300且不等于500");
                        if (httpResponse.getEntity() != null) {
                            // Consumes the unused body so the connection can return to the pool.
                            httpResponse.getEntity().consumeContent();
                        }
                        msg = handler.obtainMessage(HTTP_EVENT_FAIL, new Exception(status.toString()));
                    } else if (mainHandler != null && status.getStatusCode() == 500) {
                        Log.i(TAG, "status等于500");
                        // The listener only gets onEnd; the main handler receives message code 1.
                        msg = handler.obtainMessage(HTTP_EVENT_500, "");
                        mainHandler.sendEmptyMessage(1);
                        if (httpResponse.getEntity() != null) {
                            httpResponse.getEntity().consumeContent();
                        }
                    }else {
                        HttpEntity temp = httpResponse.getEntity();
                        HttpEntity entity = null;
                        if (temp != null) {
                            // Buffers the body so EntityUtils can read all of it into a String.
                            entity = new BufferedHttpEntity(temp);
                        }
                        msg = handler.obtainMessage(HTTP_EVENT_SUCCESS, EntityUtils.toString(entity));
                    }
                } catch (Exception ex) {
                    // Any exception, such as a bad URL, a timeout or a failed body read, becomes
                    // an HTTP_EVENT_FAIL carrying that exception.
                    ex.printStackTrace();
                    Log.i(TAG, "ex.toString():" + ex.toString());
                    msg = handler.obtainMessage(HTTP_EVENT_FAIL, ex);
                }

                handler.sendMessage(msg);

            }
        });
    }

    /**
     * GET shortcut: passes a null parameter map so request takes its GET path.
     */
    public static void get(final String url, final HttpEventHandler eventHandler) {
        request(url, null, eventHandler);
    }

    /**
     * Blocks the calling thread. BasicResponseHandler throws for statuses of 300 and above, and
     * that or any other exception yields null instead of the body.
     */
    public static String getText(final String url) {
        String fullUrl = url;
        if (!url.startsWith("http")) {
            fullUrl = URL_BASE + url;
        }
        HttpUriRequest req = new HttpGet(fullUrl);
        String ret;
        try {
            ret = httpClient.execute(req, new BasicResponseHandler());
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Unlike getText, the URL is used as given with no URL_BASE prefix. Returns the live body
     * stream, or null on any error, including a response with no entity. The caller must read and
     * close the stream, because the pooled connection stays in use until then.
     */
    public static InputStream getInputStream(final String url) {
        HttpUriRequest req = new HttpGet(url);
        InputStream contentStream;
        try {
            HttpResponse httpResponse = httpClient.execute(req);
            HttpEntity entity = httpResponse.getEntity();
            contentStream = entity.getContent();
        } catch (Exception e) {
            e.printStackTrace();
            contentStream = null;
        }
        return contentStream;
    }

    /**
     * Callback base with empty defaults; subclasses override only what they need, and all calls
     * run on the thread that called request.
     */
    public static class HttpEventHandler {
        public void onStart() {
        }

        public void onFail(Exception ex) {
        }

        public void onSuccess(String data) {
        }

        public void onEnd() {
        }
    }

    /**
     * Parses the body text and dispatches to the JSONObject or JSONArray overload. A top-level
     * value of any other JSON type calls neither, and a parse error goes to onFail after onEnd has
     * already run.
     */
    public static class JsonHttpEventHandler extends HttpEventHandler {
        @Override
        public final void onSuccess(String data) {
            try {
                Object jsonValue = new JSONTokener(data).nextValue();
                if (jsonValue instanceof JSONObject) {
                    Log.i(TAG, "Http:onSuccess(SONObject).......");
                    onSuccess((JSONObject) jsonValue);
                } else if (jsonValue instanceof JSONArray) {
                    Log.i(TAG, "Http:onSuccess(JSONArray).......");
                    onSuccess((JSONArray) jsonValue);
                }

            } catch (JSONException e) {
                Log.i(TAG, "Http:JSONException");
                onFail(e);
                e.printStackTrace();
            }
        }

        public void onSuccess(JSONObject data) {
        }

        public void onSuccess(JSONArray data) {
        }

        @Override
        public void onFail(Exception ex) {
            super.onFail(ex);
        }
    }

    /**
     * Shows a progress dialog from onStart until onEnd and an alert on failure, so ctx must be
     * able to show dialogs.
     */
    public static class ProgressableJsonHttpEventHandler extends JsonHttpEventHandler {
        private Context ctx;
        private ProgressDialog dialog;

        /**
         * String resource ids; 0 means that part of the dialogs gets no text.
         */
        private int dialogTitleRes;
        private int progressRes;
        private int failRes;

        /**
         * With this constructor every resource id stays 0, so both dialogs show no title or
         * message.
         */
        public ProgressableJsonHttpEventHandler(Context ctx) {
            this.ctx = ctx;
        }

        public ProgressableJsonHttpEventHandler(Context ctx, int dialogTitleRes, int progressRes, int failRes) {
            this.ctx = ctx;

            this.progressRes = progressRes;
            this.failRes = failRes;
            this.dialogTitleRes = dialogTitleRes;
        }

        @Override
        public void onStart() {
            // Kept in a field so onEnd can dismiss it.
            dialog = ProgressDialog.show(ctx, null, progressRes != 0 ? ctx.getString(progressRes) : null);
        }

        @Override
        public void onFail(Exception ex) {
            // Runs after onEnd for both HTTP and parse failures, so the progress dialog is already
            // gone when the alert appears.
            new AlertDialog.Builder(ctx)
                    .setTitle(dialogTitleRes != 0 ? ctx.getText(dialogTitleRes) : null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(failRes != 0 ? ctx.getText(failRes) : null)
                    .setNeutralButton("确定", null)
                    .show();
        }

        @Override
        public void onEnd() {
            // Relies on onStart having set dialog earlier; START always arrives first, so with one
            // request in flight per handler it is set here.
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Set through setHandler and consulted only for a 500 response.
     */
    private static Handler mainHandler;

    public static void setHandler(Handler handler) {
        mainHandler = handler;
    }


}
