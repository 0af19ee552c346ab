/*
 * Parses a card and account response into public fields. The constructor reads a top-level "code"
 * and, only when it equals 1, copies values from the "data" object and wraps its "balance" object
 * in a Price. Any exception during parsing is swallowed, so the caller gets an object holding
 * whatever was set before the failure. toString joins balance, userScore and the coupon count into
 * one line.
 */
package com.weltetia.app.music.data.model;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 卡信息
 */
@SuppressWarnings("unused")
public final class CardInfo {

    // 返回码
    public int code;

    // 卡号
    public String cardNo;

    // 用户类型
    public String userType;

    // 显示文案
    public String tips;

    // 已购歌曲数
    public int hasBoughtNum;

    public int hasDownNum;

    public int aboutCount;

    public int totalNum;

    // 订购总数
    public int orderTotal;

    // 是否有金额
    public boolean hasAmount;

    // 金额类型
    public int amountType;

    // 券列表
    public Vector coupons;

    public int jingbean;

    // 余额
    public Price balance;

    // 用户积分
    public int userScore;

    // 小图片地址
    public String smallImgUrl;

    // 服务截止时间
    public String serveEndTime;

    /**
     * json may be null; then every field keeps its default.
     */
    public CardInfo(JSONObject json) {
        hasAmount = false;
        jingbean = 0;
        amountType = 0;
        if (json != null) {

            try {
                // code arrives as a string; a missing or non-numeric value makes parseInt throw,
                // the catch below swallows it, and code stays 0 so no other field is read.
                code = Integer.parseInt(json.optString("code"));
                if (code != 1) {
                    return;
                }

                JSONObject data = json.optJSONObject("data");
                cardNo = data.optString("cardNo");

                amountType = data.optInt("amountType");
                // Any nonzero amountType, e.g. 2, marks the card as having an amount.
                if (amountType != 0) {
                    hasAmount = true;
                }

                userType = data.optString("userType");
                tips = data.optString("tips");
                hasDownNum = data.optInt("hasDownNum");
                totalNum = data.optInt("totalNum");
                serveEndTime = data.optString("serveEndTime");
                aboutCount = data.optInt("aboutCount");
                orderTotal = data.optInt("orderTotal");
                hasBoughtNum = data.optInt("hasBuyedNum");
                smallImgUrl = data.optString("smallImgUrl");
                userScore = data.optInt("userScore");
                smallImgUrl = data.optString("smallImgUrl");
                jingbean = data.optInt("jingbean");
                // If "balance" is absent, json3 is null and the Price constructor throws on it;
                // the catch then leaves balance null while the fields above are already set.
                JSONObject json3 = data.optJSONObject("balance");
                balance = new Price(json3);

            } catch (Exception _ex) {

            }
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append((new StringBuilder("balance = ")).append(String.valueOf(balance)).toString());
        sb.append((new StringBuilder("userScore = ")).append(userScore).toString());
        // A null or empty coupons vector prints " 0"; otherwise its size, e.g. 3.
        sb.append((new StringBuilder("coupons = ")).append(coupons == null || coupons.isEmpty() ? " 0" : (new StringBuilder()).append("").append(coupons.size()).toString()).toString());
        return sb.toString();
    }
}
