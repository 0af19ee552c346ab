/*
 * Empty common supertype that ProductBrief, ProductDetail and ProductSummary extend.
 */
package com.weltetia.app.music.model;

public class BaseProduct {
}
