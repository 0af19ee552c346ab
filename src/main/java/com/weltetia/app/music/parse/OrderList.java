/*
 * Parses an order-list response into OrderStatus items held in a Vector, one per element of data,
 * with count taken from count. Null or empty input, or a missing or empty data array, leaves items
 * null.
 */
package com.weltetia.app.music.parse;

import android.text.TextUtils;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.model.OrderStatus;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表
 */
public final class OrderList extends ApiResponse {

    /**
     * 数据总数
     */
    public int		count;

    public Vector	items;

    /**
     * 构造函数
     */
    public OrderList(JSONObject jsonObject) {
        super(jsonObject);

        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }

        this.count = jsonObject.optInt("count");

        final JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            this.items = null;

            final int length = jsonArray.length();
            this.items = new Vector(length);
            for (int i = 0; i < length; i++) {
                final OrderStatus order = new OrderStatus();
                final JSONObject object = jsonArray.optJSONObject(i);
                order.orderId = object.optString("orderId");
                order.status = object.optInt("orderStatus");
                // Every capital T in created becomes two spaces, so a value such as aTb is stored
                // as "a  b".
                order.address = object.optString("created").replaceAll("T", "  ");
                // Each JSON key lands in the field assigned on its line as it stands; for example,
                // totalAmount goes into orderNo.
                order.payTime = object.optString("payNo");
                order.orderNo = object.optString("totalAmount");

                order.memo = object.optString("firstProductName");
                this.items.add(order);
            }
        }
    }

}
