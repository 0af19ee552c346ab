/*
 * Wraps one JSON reply from the service, copying its code, message and count fields and keeping
 * the whole object for other reads.
 */
package com.weltetia.app.music.lib.http;

import org.json.JSONObject;

/**
 * 解析服务返回的元数据包装类
 *
 */
public class ApiResponse {
    /**
     * 结果码
     */
    public int code;
    /**
     * 提示信息
     */
    public String message;
    /**
     * 结果数量
     */
    public int count;
    /**
     * 包装的元数据
     */
    public JSONObject json;

    public ApiResponse(final JSONObject obj) {
        if (obj != null) {
            code = obj.optInt("code");
            message = obj.optString("message");
            count = obj.optInt("count");
        }

        // Kept even when null, in which case code and count stay zero and message stays null.
        json = obj;
    }

}
