/*
 * Stand-in for the store client's purchase verification, which no registry serves.
 */
package com.taldavel.mtag.service;

import java.security.SecureRandom;

public class BillingSecurity {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static long generateNonce() {
        return RANDOM.nextLong();
    }

    public static class VerifiedPurchase {

        public final String productId;
        private final boolean purchased;

        public VerifiedPurchase(String productId, boolean purchased) {
            this.productId = productId;
            this.purchased = purchased;
        }

        public boolean isPurchased() {
            return purchased;
        }
    }
}
