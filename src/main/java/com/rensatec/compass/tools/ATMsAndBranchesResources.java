/*
 * Chooses, by string tests on the category, the name string and the marker drawable that the
 * locator shows. Both methods test the exact network category before the ATM prefix, because that
 * category also begins with the ATM prefix. They differ on every other category: getNameID names
 * any of them, null included, as a branch, while getMarkerImageID checks the branch prefix and
 * falls back to a default marker.
 */
package com.rensatec.compass.tools;

import com.rensatec.compass.R;

/**
 * The name and the map marker of each category of points of interest that the locator asks for:
 * the bank's ATMs, the ATMs of the shared network and the bank's branches.
 */
public final class ATMsAndBranchesResources {

	private static final String ATM_CATEGORY_PREFIX = "banking.atm.";

	private static final String BRANCH_CATEGORY_PREFIX = "banking.branch.";

	private static final String NETWORK_ATM_CATEGORY = "banking.atm.atm_us_allpoints";

	private ATMsAndBranchesResources() {
	}

	/**
	 * @return the string resource naming the category: a network ATM, another ATM, or else a
	 * branch.
	 */
	public static int getNameID(String category) {
		int result;
		// Must come before the prefix test. The network category starts with the ATM prefix and
		// would otherwise be named as one of the bank's ATMs.
		if (NETWORK_ATM_CATEGORY.equals(category)) {
			result = R.string.atm_us_all_points;
		} else if (category != null && category.startsWith(ATM_CATEGORY_PREFIX)) {
			result = R.string.atm_us_bbva;
		} else {
			result = R.string.branch_us_bbva;
		}
		return result;
	}

	/**
	 * @return the drawable resource of the category's map marker; a category that is neither an
	 * ATM nor a branch gets the default marker.
	 */
	public static int getMarkerImageID(String category) {
		int result;
		// Same order as in getNameID, for the same reason: the exact network category is tested
		// before the shared ATM prefix.
		if (NETWORK_ATM_CATEGORY.equals(category)) {
			result = R.drawable.atm_all_point;
		} else if (category != null && category.startsWith(ATM_CATEGORY_PREFIX)) {
			result = R.drawable.atm_us_bbva;
		} else if (category != null && category.startsWith(BRANCH_CATEGORY_PREFIX)) {
			// Unlike getNameID, the branch marker needs the branch prefix. A null or unknown
			// category reaches the default marker below.
			result = R.drawable.branch_us_bbva;
		} else {
			result = R.drawable.default_marker;
		}
		return result;
	}
}
