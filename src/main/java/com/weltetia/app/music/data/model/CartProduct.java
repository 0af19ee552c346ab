/*
 * Holds one shopping-cart item whose identity is its shopId. equals and hashCode both use shopId,
 * so two items with the same shopId match in collections. formatPrice turns the string price into
 * display text.
 */
package com.weltetia.app.music.data.model;

/**
 * 购物车中的商品
 */
@SuppressWarnings("unused")
public final class CartProduct {

    /** 启用：默认可用 */
    public boolean enabled;

    /** 购物车中商品数量 */
    public int count;

    /** 库存上限 */
    public int maxCount;

    /** id */
    public String shopId;

    /** 商品标签 */
    public String label;

    /** 商品名称 */
    public String shopName;

    /** 备注 */
    public String remark;

    /** 商品价格 */
    public String shopPrice;

    /** 时间戳 */
    public long timestamp;

    /** 是否选中 */
    public boolean selected;

    /** 优先级 */
    public int rank;

    /** 标签 */
    public String tag;

    public CartProduct() {
        enabled = true;
        count = 0;
        maxCount = 0;
        shopId = "";
        label = "";
        shopName = "";
        remark = "";
        shopPrice = "";
        timestamp = 0;
        selected = false;
        rank = 0;
    }

    public String formatPrice() {
        String price = "暂无报价";
        try {
            // shopPrice "12.5" gives "￥12.5" and "12" gives "￥12.0"; 0 or -1 give an empty string;
            // text that is not a number keeps "暂无报价".
            double p = Double.parseDouble(shopPrice);

            if (p == 0.0) {
                price = "";
            } else if (p == -1) {
                price = "";
            } else {
                price = "￥" + p;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return price;
    }

    public boolean equals(Object object) {
        // Only another CartProduct compares by shopId; anything else falls back to identity.
        if (object != null && object instanceof CartProduct) {
            CartProduct product = (CartProduct) object;
            return shopId.equals(product.shopId);
        } else {
            return super.equals(object);
        }
    }

    /**
     * Consistent with equals: the hash is taken from shopId.
     */
    public int hashCode() {
        return shopId.hashCode();
    }

}
