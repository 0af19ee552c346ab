/*
 * Holds one bundle discount rule parsed from JSON, with a reference back to the CartResult it
 * belongs to.
 */
package com.weltetia.app.music.data.model;

import org.json.JSONObject;

/**
 * 组合优惠规则
 */
@SuppressWarnings("unused")
public final class Promotion {

    final CartResult cartResult;

    /** 规则名称 */
    public String name;

    /** 达到规则的金额 */
    public double needPrice;

    /** 没有达到规则时提示文案 */
    public String priceShow;

    /** 满足规则优惠后金额 */
    public double rePrice;

    public Promotion(CartResult result, JSONObject json) {
        cartResult = result;
        name = "";
        needPrice = 0;
        priceShow = "";
        rePrice = 0;
        name = json.optString("name");
        // The 0 defaults above are overwritten even when keys are missing, because optDouble then
        // yields NaN for needPrice and rePrice.
        needPrice = json.optDouble("needPrice");
        priceShow = json.optString("priceShow");
        rePrice = json.optDouble("rePrice");
    }

}
