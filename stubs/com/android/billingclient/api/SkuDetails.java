// Stand-in for the Play Billing client's product details.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String type;
    private final String price;
    private final String description;

    /**
     * Takes fields; the library's SkuDetails parses a JSON string.
     */
    SkuDetails(String sku, String type, String price, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }
}
