/*
 * Orders the app's recent addresses, prices and price categories with Collections.sort and an
 * anonymous comparator per method; the three methods share no state and can be called in any
 * order.
 */
package nl.bratatix.app.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import nl.bratatix.app.model.Price;
import nl.bratatix.app.model.PriceCategory;
import nl.bratatix.app.model.RecentAddress;

/**
 * Sorts the given list in place and returns it; a null list is returned as null.
 */
public class Sort {

	/**
	 * Newest first.
	 */
	public static ArrayList<RecentAddress> sortRecentAddresses(ArrayList<RecentAddress> addresses) {
		if (addresses != null) {
			Collections.sort(addresses, new Comparator<RecentAddress>() {
				@Override
				public int compare(RecentAddress a, RecentAddress b) {
					// The arguments are swapped, so a larger timestamp sorts first; Long.compare
					// avoids the overflow that subtracting two longs could give.
					return Long.compare(b.getTimestamp(), a.getTimestamp());
				}
			});
		}
		return addresses;
	}

	public static ArrayList<Price> sortPrices(ArrayList<Price> prices) {
		if (prices != null) {
			Collections.sort(prices, new Comparator<Price>() {
				@Override
				public int compare(Price a, Price b) {
					// Ascending sort_order; Collections.sort is stable, so prices with equal
					// sort_order keep their incoming order.
					return Integer.compare(a.getSort_order(), b.getSort_order());
				}
			});
		}
		return prices;
	}

	public static ArrayList<PriceCategory> sortPriceCategories(ArrayList<PriceCategory> categories) {
		if (categories != null) {
			Collections.sort(categories, new Comparator<PriceCategory>() {
				@Override
				public int compare(PriceCategory a, PriceCategory b) {
					// Same rule as for prices: ascending sort_order, with ties left in their
					// incoming order.
					return Integer.compare(a.getSort_order(), b.getSort_order());
				}
			});
		}
		return categories;
	}
}
