// Stand-in for the Play Billing client's product details query: the product ids and their type ("inapp"/"subs").
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    List<String> skus = new ArrayList<String>();
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = new ArrayList<String>(skus);
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
