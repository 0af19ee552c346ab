/*
 * Parses a cart purchase response. When "code" is 0 it reads the "cartResult" object:
 * "signalProductList" entries become CartProduct items via parseProduct, and "suitEntityList"
 * entries become SuitBundle objects that keep a reference back to this result. Any other code sets
 * only code, a cashback of 0 and an empty productName.
 */
package com.weltetia.app.music.data.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车购买商品结果
 */
public final class CartResult {

    /** 状态码 */
    public int code;

    /** 优惠金额 */
    public int cashback;

    /** 提示信息 */
    public String productName;

    /** 原价,优惠前价格 */
    public double originalPrice;

    /** 优惠后价格 */
    public String totalCost;

    /** 购物车中余量商品 */
    public Vector signalProducts;

    /** 组合商品列表 */
    public Vector suits;

    public CartResult(JSONObject jSonObj) {
        productName = "";
        cashback = 0;
        // jSonObj must be non-null; a missing "code" reads as 0 and so takes the parsing branch.
        code = jSonObj.optInt("code");
        if (code == 0) {
            // 解析成功
            JSONObject cartResult = jSonObj.optJSONObject("cartResult");
            if (cartResult != null) {
                cashback = cartResult.optInt("cashback");
                productName = cartResult.optString("product");
                originalPrice = cartResult.optDouble("originalPrice");
                totalCost = cartResult.optString("totalCostcontent");

                JSONArray signalProductLst = cartResult.optJSONArray("signalProductList");
                // signalProducts is created whenever cartResult exists, so it is empty rather than
                // null when the list is missing; suits below stays null in that case instead.
                signalProducts = new Vector();
                if ((signalProductLst != null) && (signalProductLst.length() > 0)) {
                    for (int i = 0; i < signalProductLst.length(); i++) {
                        JSONObject jsonProduct = signalProductLst.optJSONObject(i);
                        // Non-object entries are skipped, so the vector can be shorter than the
                        // array.
                        if (jsonProduct == null) {
                            continue;
                        }
                        CartProduct product = parseProduct(jsonProduct);
                        signalProducts.add(product);
                    }
                }

                JSONArray suitLst = cartResult.optJSONArray("suitEntityList");
                if ((suitLst != null) && (suitLst.length() > 0)) {
                    suits = new Vector();
                    for (int i = 0; i < suitLst.length(); i++) {
                        JSONObject jsonSuit = suitLst.optJSONObject(i);
                        if (jsonSuit == null) {
                            continue;
                        }
                        SuitBundle suitBundle = new SuitBundle(this, jsonSuit);
                        suits.add(suitBundle);
                    }
                }
            }
        }
    }

    /**
     * Copies only shopId, shopName and shopPrice; the other fields keep CartProduct's constructor
     * defaults, e.g. enabled true and count 0. SuitBundle uses it for its product list too.
     */
    public static CartProduct parseProduct(JSONObject json) {
        CartProduct product;
        product = new CartProduct();
        product.shopId = json.optString("shopId");
        product.shopName = json.optString("shopName");
        product.shopPrice = json.optString("shopPrice");
        return product;
    }

}
