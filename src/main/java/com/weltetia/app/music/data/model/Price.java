/*
 * Wraps an amount and a currency symbol read from a JSON object; json must be non-null.
 */
package com.weltetia.app.music.data.model;

import org.json.JSONObject;

/**
 * 价格
 */
@SuppressWarnings("unused")
public final class Price {

    /** 金额 */
    public double amount;

    /** 货币符号（比如$） */
    public String symbol;

    public Price(JSONObject json) {
        // A missing amount gives NaN.
        amount = json.optDouble("amount");
        JSONObject currencyJson = json.optJSONObject("currency");
        symbol = currencyJson != null ? currencyJson.optString("symbol") : "";
    }

    public String toString() {
        // Symbol "$" with amount 9.9 prints "$9.9"; without a currency object it prints just
        // "9.9".
        return new StringBuilder(String.valueOf(symbol)).append(amount).toString();
    }
}
