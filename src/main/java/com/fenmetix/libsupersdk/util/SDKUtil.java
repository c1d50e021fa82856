/*
 * Talks to the game server for login and payment. post builds a form body, sends it on a new
 * thread to the SUPERSDK_URL meta-data value with a path appended, and passes the body text, or
 * null on any failure, to a callback on the main looper. doVerifyUser and checkOrder turn the
 * answer into user or pay messages for the game, while createOrder hands the raw answer to its
 * caller. DataManager's activity must be set first, since the URL is read through it.
 */
package com.fenmetix.libsupersdk.util;

import android.os.Handler;
import android.os.Looper;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * 游戏服务器（meta-data SUPERSDK_URL）的客户端：表单 POST，JSON 应答；请求在子线程，回调在主线程
 */
public class SDKUtil {

    /**
     * Always called on the main thread; answer is null when the request failed or the body was
     * empty.
     */
    public interface Callback {
        void onResult(String answer);
    }

    public static void doVerifyUser(String uid, String token, String userName, Map<String, String> extra) {
        // uid, token and user_name are put after copying extra, so they replace any same-named
        // keys in it.
        Map<String, String> fields = new HashMap<>(extra);
        fields.put("uid", uid);
        fields.put("token", token);
        fields.put("user_name", userName);
        post("verify", fields, answer -> {
            JSONObject json = parse(answer);
            // Success needs code 0. A missing "supersdk_uid" is passed on as an empty string.
            if (json != null && json.optInt("code", -1) == 0) {
                UserSDKCallback.getInstance().loginSuccess(json.optString("supersdk_uid"));
            } else {
                UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, message(json)));
            }
        });
    }

    public static void createOrder(Map<String, String> paymentData, Map<String, String> extras, Callback callback) {
        Map<String, String> fields = new HashMap<>(paymentData);
        // Keys in extras replace same-named keys in paymentData.
        fields.putAll(extras);
        post("order", fields, callback);
    }

    public static void checkOrder(PayInfo payInfo) {
        Map<String, String> fields = new HashMap<>();
        fields.put("order_id", payInfo.getOrderId());
        post("check", fields, answer -> {
            JSONObject json = parse(answer);
            // Paid only when code is 0 and "paid" is true. A missing "paid" reads as false and is
            // reported as a failure.
            if (json != null && json.optInt("code", -1) == 0 && json.optBoolean("paid")) {
                PaySDKCallback.getInstance().paySuccess();
            } else {
                PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SDK_PAY_FAIL, message(json)));
            }
        });
    }

    /**
     * Any parse failure gives null, which the callers treat like no answer.
     */
    private static JSONObject parse(String answer) {
        try {
            return answer == null ? null : new JSONObject(answer);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Without a parsed answer, a fixed no-answer text is used; otherwise the server's "msg", or an
     * empty string if absent.
     */
    private static String message(JSONObject json) {
        return json == null ? "服务器无应答" : json.optString("msg");
    }

    private static void post(String path, Map<String, String> fields, Callback callback) {
        // The path is appended as is: for example, a base ending in "/" plus "check" gives the
        // check URL.
        String url = AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), "SUPERSDK_URL") + path;
        // Created on the calling thread, but bound to the main looper, so results always come back
        // on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String answer = null;
            try {
                StringBuilder form = new StringBuilder();
                // Fields follow HashMap order, so their order in the body is not fixed. Values are
                // URL-encoded as UTF-8, a space becomes "+", and null becomes an empty value.
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                    // "\\A" matches only at the start of input, so the single token is the whole
                    // body. An empty body makes next() throw, leaving answer null.
                    answer = in.useDelimiter("\\A").next();
                }
            } catch (Exception e) {
                LogUtil.d("请求服务器失败 " + url + ": " + e);
            }
            LogUtil.d("服务器应答 " + path + ": " + answer);
            // Copied into an effectively final local because the lambda cannot capture answer,
            // which is assigned in the try.
            String result = answer;
            main.post(() -> callback.onResult(result));
        }).start();
    }
}
