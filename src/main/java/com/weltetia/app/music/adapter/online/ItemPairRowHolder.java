/*
 * Groups the left and right cell holders of one two-column recommendation row.
 */
package com.weltetia.app.music.adapter.online;

final class ItemPairRowHolder {

    ItemPairRowHolder(RecommendAdapter owner) {
        this.owner = owner;
    }

    ItemHolder left;
    ItemHolder right;
    final RecommendAdapter owner;

}
