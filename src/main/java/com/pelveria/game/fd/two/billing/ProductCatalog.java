package com.pelveria.game.fd.two.billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's in-app products: the two remove-ads SKUs and the coin packs. Every purchase of one
 * of them counts as one pack.
 */
public class ProductCatalog {
    private static final List<String> IN_APP_SKUS = Arrays.asList(
            "no_ads", "no_ads_unlimited_lives", "coins_small", "coins_medium", "coins_large");

    public static List<String> getInAppSkus() {
        return new ArrayList<>(IN_APP_SKUS);
    }

    public static int getPackCount(String sku) {
        return IN_APP_SKUS.contains(sku) ? 1 : 0;
    }
}
