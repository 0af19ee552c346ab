/*
 * Parses one product bundle from a cart response. "productEntityList" entries become CartProduct
 * items through CartResult.parseProduct, and "promotionalEntity" becomes the bundle's Promotion
 * rule.
 */
package com.weltetia.app.music.data.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组合商品
 */
@SuppressWarnings("unused")
public final class SuitBundle {

    final CartResult cartResult;

    /** 组合实体 */
    public Vector products;

    /** 组合优惠规则 */
    public Promotion promotion;

    public SuitBundle(CartResult result, JSONObject json) {
        cartResult = result;
        JSONArray productList = json.optJSONArray("productEntityList");
        int i = 0;
        // products stays null when the list is missing or empty, and promotion below stays null
        // when the rule is absent.
        if ((productList != null) && (productList.length() > 0)) {
            products = new Vector();
            while (i < productList.length()) {
                JSONObject jsonProduct = productList.optJSONObject(i);
                CartProduct product = CartResult.parseProduct(jsonProduct);
                products.add(product);
                i++;
            }
        }
        JSONObject promotionJSON = json.optJSONObject("promotionalEntity");
        if (promotionJSON != null) {
            promotion = new Promotion(result, promotionJSON);
        }
    }
}
