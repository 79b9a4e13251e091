/*
 * Builds the JSON text sent back to H5 pages: a success carries "onSuccess": 1 and a failure
 * "onFailure": 1, each with a "data" field. The two static helpers build a result and serialize it
 * in one call.
 */
package com.draretro.fun.utils.jsbridge;

import sdk.core.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Return data which will be send to H5.
 */
public class JsReturn {
    private boolean success;
    private String data;

    public JsReturn(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            if (success) {
                o.put("onSuccess", 1);
            } else {
                o.put("onFailure", 1);
            }
            // A null data leaves the key out, because JSONObject.put with a null value removes the
            // name. A failure with no data therefore serializes as {"onFailure":1}.
            o.put("data", data);
        } catch (JSONException e) {
            SdkLog.logException(e);
        }
        return o.toString();
    }

    /**
     * 成功返回
     */
    public static String appleSuccess(String resultData){
        return new JsReturn(true, resultData).toString();
    }

    /**
     * 失败返回
     */
    public static String appleFailure(String resultData){
        return new JsReturn(false, resultData).toString();
    }

}
