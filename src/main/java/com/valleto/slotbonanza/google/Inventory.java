/*
 * Keeps purchases in a map keyed by SKU, so a later purchase of the same SKU replaces the earlier
 * one. Only this package can add to it.
 */
package com.valleto.slotbonanza.google;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases that the user owns, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/**
	 * The owned purchase of this SKU, or null when it isn't owned.
	 */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
}
