/*
 * Google Play's in-app billing interface, version 3: the service that SlotBonanza and IabHelper bind
 * with the intent "com.android.vending.billing.InAppBillingService.BIND". The methods stand in the
 * service's own order, which fixes their transaction codes.
 */
package com.android.vending.billing;

import android.os.Bundle;

interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getSkuDetails(int apiVersion, String packageName, String type, in Bundle skusBundle);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
        String developerPayload);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
