// Stand-in for the Play Billing client's product details: a() description, b() price, c() product id.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String type;
    private final String price;
    private final String description;

    SkuDetails(String sku, String type, String price, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.description = description;
    }

    public String a() {
        return description;
    }

    public String b() {
        return price;
    }

    public String c() {
        return sku;
    }
}
