/*
 * Holds the application's fixed tables and service addresses, built once when the class loads.
 * Several values read Java system properties at that moment, so setting those properties after any
 * constant has been used has no effect. TARGET_OPERATION is derived from OPERATION_PATHS by
 * operationUrls and is read as TARGET_OPERATION[TARGET][ENVIRONMENT][slot]. The location
 * categories, their names and their icons are parallel lists that must keep the same length and
 * order.
 */
package com.rensatec.compass;

import java.util.Arrays;
import java.util.Vector;

/**
 * The application's settings: the addresses of the bank's service, the names of the terms the
 * customer accepts, and the tables that the screens share.
 */
public class Constants {

	/** The only target: this bank's service. */
	public static final int TARGET = 0;
	/**
	 * Index of the environment in the second dimension of TARGET_SERVERS and TARGET_OPERATION;
	 * each target holds only this one entry.
	 */
	public static final int PRODUCTION_ENVIRONMENT = 0;
	/**
	 * The environment every lookup uses; each target row has a single entry, so any value other
	 * than 0 would index past it and throw ArrayIndexOutOfBoundsException.
	 */
	public static final int ENVIRONMENT = PRODUCTION_ENVIRONMENT;

	/**
	 * The address of the bank's service. The Java system property compass.service.url sets it, so
	 * that runs and tests reach a service on this machine.
	 */
	private static final String SERVICE_URL = System.getProperty("compass.service.url", "https://mobile.compass.example");

	/** The server of each target and environment: relative addresses (FAQ answers) are on it. */
	public static final String[][] TARGET_SERVERS = { { SERVICE_URL } };

	/**
	 * The path of each operation slot of the Updater on the service; null for the slots nothing
	 * uses. Slots 70 and 99 end with a slash: a file name and "address?" follow them.
	 */
	private static final String[] OPERATION_PATHS = {
		/* 0 */ "/auth/password", "/auth/signOff", "/billpay/bankAccounts", "/billpay/payees", "/billpay/payments",
		/* 5 */ "/billpay/addPayments", "/billpay/cancelPayment", "/accounts/dashboard", "/auth/signOn", "/auth/challenge",
		/* 10 */ "/auth/nickValidate", "/auth/nickChallenge", "/auth/activate", null, "/auth/enroll",
		/* 15 */ "/auth/sessionAuth", "/auth/questions", "/auth/sessionPin", "/auth/resetValidate", "/auth/resetChallenge",
		/* 20 */ "/accounts/pendingTransactions", "/accounts/postedTransactions", "/accounts/checkImages", null, "/csapi/closestPOIs",
		/* 25 */ "/csapi/addressLike", "/csapi/routeSummary", "/csapi/closestPlacename", "/config/legalTermsDates", "/config/mcb",
		/* 30 */ "/config/faq", "/config/holidays", "/config/banner", "/accounts/operationAccounts", "/billpay/enroll",
		/* 35 */ "/billpay/modifyBankAccount", "/billpay/searchPayee", "/auth/generateOTP", "/auth/submitOTP", "/billpay/addPayee",
		/* 40 */ "/profile/inquiry", "/profile/emailUpdate", "/billpay/cancelPayee", "/config/version", "/config/faq_es",
		/* 45 */ "/deposits/limits", "/deposits/depositCheck", "/deposits/checkStatus", "/deposits/checkStatuses", "/billpay/insertPhoneTransaction",
		/* 50 */ null, "/terms/lastAcceptedDate", "/terms/accept", "/p2p/signOn", "/p2p/contacts",
		/* 55 */ "/p2p/addContact", "/p2p/sendStart", "/p2p/sendConfirmation", "/p2p/cancelTransfer", "/p2p/activities",
		/* 60 */ "/p2p/toDos", "/transfers/payees", "/transfers/properties/T", "/transfers/properties/A", "/transfers/properties/W",
		/* 65 */ "/transfers/within", "/transfers/external", "/transfers/wire", "/cards/quickPay", "/cards/summaryInfo",
		/* 70 */ "/whitelabel/", null, "/bts/customerStatus", "/bts/activate", "/bts/sendEmailCode",
		/* 75 */ "/bts/verifyEmailCode", "/bts/recipients", "/bts/recipientInfo", "/bts/fees", "/bts/verify",
		/* 80 */ "/bts/submit", "/bts/confirm", "/bts/transferData", "/bts/emailReceipt", "/bts/submittedList",
		/* 85 */ "/bts/cancel", "/bts/refund", "/crm/campaigns", "/crm/disposition", "/crm/validate",
		/* 90 */ "/cards/pendingTransactions", "/cards/postedTransactions", "/alerts/profileContact", "/alerts/inquiry", "/alerts/maintenance",
		/* 95 */ "/alerts/endPoints", "/alerts/catalogue", "/risk/assessment", "/billpay/ebills", "/geo/",
		/* 100 */ "/ownaccounts/bankAccounts", "/ownaccounts/limits", "/ownaccounts/fees", "/ownaccounts/transfer", "/cards/generalInfo"
	};

	/** The full URL of each operation slot, by target and environment. */
	public static final String[][][] TARGET_OPERATION = { { operationUrls(SERVICE_URL) } };

	/** Credentials of the application at the location (CSAPI) and version services. */
	public static final String APP_KEY = "YOUR_CSAPI_APP_KEY";
	public static final String APP_ID = "YOUR_CSAPI_APP_ID";

	/**
	 * The names of the terms and conditions, as the service knows them: 0 mobile banking, 1 mobile
	 * deposit, 2 bill pay, 3 credit card payment, 4 pay people, 5 transfers to an external account,
	 * 6 transfers from an external account, 7 domestic wires, 8 money transfer, 9 and 10 the money
	 * transfer email verification, 11 privacy policy, 12 simple cash back.
	 */
	public static final String[] TC_NAME = { "avisolegal", "mrdc", "billpay", "creditcard", "paypeople", "achtransfers",
			"transferfromexternal", "domesticwires", "bts", "btsemailverified", "btsemailverification", "privacypolicy",
			"simplecashback" };

	/** The pages of the NBA and white-label portals. */
	public static final String NBA_WEBVIEW_URL = System.getProperty("compass.nba.url", SERVICE_URL + "/nba/index.html");
	/**
	 * Like the other page addresses, read once when the class loads; its default is built from
	 * SERVICE_URL, which is declared above it and so is already set here.
	 */
	public static final String WHITE_LABEL_WEBVIEW_URL = System.getProperty("compass.whitelabel.url", SERVICE_URL + "/whitelabel/index.html");

	/** The page that the sign-on error screen shows. */
	public static final String SIGN_ON_WARNING_URL = System.getProperty("compass.signonwarning.url", "https://www.signon.example/downloads/usa/iphone/warning.html");

	/** The days of each choice of the transactions filter, in the order of movements_filter_days_texts. */
	public static final int[] MOVEMENTS_FILTER_DAYS_NUMBER = { 62, 30, 15, 7 };

	/** The colours of the dashboard chart and the drawables of the same colours, index by index. */
	public static final int[] DASHBOARD_CHART_COLORS = { 0xFF1E64C8, 0xFF3CA03C, 0xFFF08C1E, 0xFFD23232, 0xFFF0D21E };
	/**
	 * Paired with DASHBOARD_CHART_COLORS by index, so entry i shows the colour of
	 * DASHBOARD_CHART_COLORS[i]; both arrays keep five entries in the same order.
	 */
	public static final int[] DASHBOARD_CHART_COLOR_DRAWABLES = { R.drawable.chart_color_blue, R.drawable.chart_color_green,
			R.drawable.chart_color_orange, R.drawable.chart_color_red, R.drawable.chart_color_yellow };
	/**
	 * Refers to the same array object as DASHBOARD_CHART_COLORS, so writing an element of either
	 * changes both charts.
	 */
	public static final int[] PAYMENTS_HALFPIE_CHART_COLORS = DASHBOARD_CHART_COLORS;

	/** The place categories of the location service, with their names and list icons, index by index. */
	public static final Vector<String> ATM_CATEGORIES = new Vector<String>(Arrays.asList("banking.atm.atm_us_bbva", "banking.atm.atm_us_allpoints"));
	/**
	 * The name of ATM_CATEGORIES[i] is ATM_CATEGORY_NAME_ID[i] and its icon is
	 * ATM_LIST_IMAGE_ID[i]; each Vector is a separate, changeable copy of its list.
	 */
	public static final Vector<Integer> ATM_CATEGORY_NAME_ID = new Vector<Integer>(Arrays.asList(R.string.atm_us_bbva, R.string.atm_us_all_points));
	public static final Vector<Integer> ATM_LIST_IMAGE_ID = new Vector<Integer>(Arrays.asList(R.drawable.atm_us_bbva_list, R.drawable.atm_all_point));
	/**
	 * The branch lists follow the same index rule as the ATM lists, with one category each.
	 */
	public static final Vector<String> BRANCH_CATEGORIES = new Vector<String>(Arrays.asList("banking.branch.branch_us_bbva"));
	public static final Vector<Integer> BRANCH_CATEGORY_NAME_ID = new Vector<Integer>(Arrays.asList(R.string.branch_us_bbva));
	public static final Vector<Integer> BRANCH_LIST_IMAGE_ID = new Vector<Integer>(Arrays.asList(R.drawable.branch_us_bbva_list));
	/** The categories that the filter always shows: the bank's own ATMs and branches. */
	public static final Vector<String> UNFILTERABLE_CATEGORIES = new Vector<String>(Arrays.asList("banking.atm.atm_us_bbva", "banking.branch.branch_us_bbva"));

	/**
	 * Runs during class loading for TARGET_OPERATION, so OPERATION_PATHS must stay declared above
	 * that field; otherwise it would still be null here and loading would fail with a
	 * NullPointerException.
	 */
	private static String[] operationUrls(String base) {
		// Same length as OPERATION_PATHS, so one slot number indexes both arrays alike.
		String[] urls = new String[OPERATION_PATHS.length];
		for (int i = 0; i < urls.length; i++) {
			// Unused slots stay null, so a caller must check before using one; for example, slot 8
			// gives base + "/auth/signOn" while slot 13 gives null.
			urls[i] = OPERATION_PATHS[i] == null ? null : base + OPERATION_PATHS[i];
		}
		return urls;
	}
}
