/** Stand-in for Play Billing's QueryProductDetailsParams: the products (id and type) asked for. */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    List<Product> products;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            params.products = products;
            return this;
        }

        public QueryProductDetailsParams a() {
            return params;
        }
    }

    public static class Product {
        String id;
        String type;

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private final Product product = new Product();

            public Builder b(String id) {
                product.id = id;
                return this;
            }

            public Builder c(String type) {
                product.type = type;
                return this;
            }

            /**
             * Gives back the product even when its id or type was never set, where Play Billing's
             * build throws.
             */
            public Product a() {
                return product;
            }
        }
    }
}
