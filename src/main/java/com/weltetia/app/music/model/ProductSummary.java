/*
 * Product list entry whose formatPrice renders the price for display. equals and hashCode both
 * depend on skuId alone, so they agree with each other.
 */
package com.weltetia.app.music.model;

public final class ProductSummary extends BaseProduct {

    public String skuId;
    public String shopName;// 店铺名称
    public double price;
    public String linkUrl;
    public String imageUrl;
    public String title;
    public String tag;
    public String subtitle;
    public String category;
    public boolean free = false;
    public boolean paid = false;
    public boolean locked = false;
    public int count;
    public int sortOrder;


    public final String formatPrice() {
        // Zero and the -1 unset marker both render as "". Otherwise the double's text follows the
        // yuan sign, so 9.9 gives "￥9.9" and 10 gives "￥10.0".
        return (price == 0) ? "" : (price == -1.0) ? "" : "￥" + price;
    }


    @Override
    public final boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        if (getClass() != object.getClass())
            return false;
        ProductSummary obj = (ProductSummary) object;
        if (skuId == null) {
            if (obj.skuId != null)
                return false;
        } else if (!skuId.equals(obj.skuId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (skuId == null) ? 0 : skuId.hashCode();
    }

}
