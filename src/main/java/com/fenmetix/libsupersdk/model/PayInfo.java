/*
 * Wraps the server's order answer. A null or unparsable answer leaves the JSON null, so every
 * getter returns null and isOk returns false.
 */
package com.fenmetix.libsupersdk.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器下单的应答：{"code":0,"order_id":...,"extra":{...}}
 */
public class PayInfo {

    private JSONObject answer;

    public PayInfo(String answer) {
        try {
            this.answer = answer == null ? null : new JSONObject(answer);
        } catch (JSONException e) {
            this.answer = null;
        }
    }

    public boolean isOk() {
        // A missing "code" reads as -1 and fails the check. An empty or missing order id also
        // fails it.
        return answer != null && answer.optInt("code", -1) == 0 && !TextUtils.isEmpty(getOrderId());
    }

    public String getOrderId() {
        return answer == null ? null : answer.optString("order_id", null);
    }

    public String getExtra(String key) {
        JSONObject extra = answer == null ? null : answer.optJSONObject("extra");
        return extra == null ? null : extra.optString(key, null);
    }
}
