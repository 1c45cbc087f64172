/*
 * Part of the stand-in bank service (see BankService): the customers' alerts. Written from the
 * app's alerts request builders (io/Updater.java: getAlertsPerAccountType, getCustomerAlerts,
 * maintainCustomerAlerts, updateCustomerContactsPerAccount) and their parsers
 * (model/parsing/alerts, model/data/AlertsData and AlertsCatalogueData).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * The alerts of bank/alerts.xml: the catalogue (the alert codes of each account type and the
 * limits of their fields), and each account's alerts with the delivery points they go to. The
 * maintenance adds, changes and deletes the alerts; the end-point call sets the delivery points.
 */
public class AlertsOperations implements Operations {

	/**
	 * An alert on an account: its code, whether it is on, and its fields and list options by id
	 * (1 lower and 2 upper amount, 4 number of transactions, 7 check number; list 3 the summary
	 * frequency).
	 */
	public static class Alert {
		public final String code;
		public final boolean enabled;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public final Map<String, String> lists = new LinkedHashMap<String, String>();

		/** Reads an alert element of the protocol (a request's, or the seed's, which has the same shape). */
		Alert(Element element) {
			code = Xml.text(element, "alertCode");
			enabled = "Y".equals(Xml.text(element, "enabled"));
			read(element, "fields", "field", "value", fields);
			read(element, "lists", "list", "option", lists);
		}

		private static void read(Element element, String wrapper, String name, String value, Map<String, String> into) {
			for (Element group : Xml.children(element, wrapper)) {
				for (Element pair : Xml.children(group, name)) {
					into.put(Xml.text(pair, "id"), Xml.text(pair, value));
				}
			}
		}
	}

	/**
	 * The alerts of one account, by code, and where they go: e-mails 1 (primary) and 2
	 * (alternate), phones 3 (primary) and 4 (alternate) of the customer's profile.
	 */
	public static class AccountAlerts {
		public final Map<String, Alert> alerts = new LinkedHashMap<String, Alert>();
		public final Set<String> emails = new LinkedHashSet<String>();
		public final Set<String> phones = new LinkedHashSet<String>();
	}

	private BankService service;
	/** The alert codes that each account type offers. */
	private final Map<String, List<String>> codesByType = new LinkedHashMap<String, List<String>>();
	/** The lowest and highest value of each limited field, by alert code, then field id. */
	private final Map<String, Map<String, double[]>> limits = new LinkedHashMap<String, Map<String, double[]>>();
	private final Map<String, String> titles = new LinkedHashMap<String, String>();
	private final Map<String, AccountAlerts> accounts = new LinkedHashMap<String, AccountAlerts>();

	@Override
	public void register(BankService service) {
		this.service = service;
		Element seed = BankService.seed("alerts.xml");
		for (Element type : Xml.children(seed, "accountType")) {
			codesByType.put(type.getAttribute("type"), Arrays.asList(type.getAttribute("codes").trim().split("\\s+")));
		}
		for (Element option : Xml.children(seed, "option")) {
			String code = option.getAttribute("code");
			titles.put(code, option.getAttribute("title"));
			Map<String, double[]> fieldLimits = new LinkedHashMap<String, double[]>();
			for (Element limit : Xml.children(option, "limit")) {
				fieldLimits.put(limit.getAttribute("field"), new double[] { Double.parseDouble(limit.getAttribute("lower")),
						Double.parseDouble(limit.getAttribute("upper")) });
			}
			limits.put(code, fieldLimits);
		}
		for (Element account : Xml.children(seed, "account")) {
			AccountAlerts alerts = account(account.getAttribute("number"));
			for (Element alert : Xml.children(account, "alert")) {
				Alert read = new Alert(alert);
				alerts.alerts.put(read.code, read);
			}
			for (Element contacts : Xml.children(account, "associatedContacts")) {
				ids(contacts, "email", "emailId", alerts.emails);
				ids(contacts, "sms", "smsId", alerts.phones);
			}
		}
		service.on(96, this::catalogue);
		service.on(93, this::inquiry);
		service.on(94, this::maintenance);
		service.on(95, this::endPoints);
	}

	/**
	 * The alerts of an account, by its number; an account without any has an empty entry.
	 */
	public AccountAlerts account(String number) {
		String key = unpadded(number);
		if (!accounts.containsKey(key)) {
			accounts.put(key, new AccountAlerts());
		}
		return accounts.get(key);
	}

	private String catalogue(Request request) {
		service.signedOn(request);
		Xml xml = new Xml("getAlertsPerAccountTypeResponse").add("resultCode", "OK").add("accountTypesNumber", codesByType.size())
				.open("accountTypes");
		for (Map.Entry<String, List<String>> type : codesByType.entrySet()) {
			xml.open("codesPerAccType").add("accountType", type.getKey()).open("alertCodes");
			for (String code : type.getValue()) {
				xml.add("alertCode", code);
			}
			xml.close().close();
		}
		xml.close().open("alertOptions");
		for (Map.Entry<String, String> option : titles.entrySet()) {
			xml.open("alertOption").add("alertCode", option.getKey()).add("alertTitle", option.getValue()).open("constraints");
			for (Map.Entry<String, double[]> limit : limits.get(option.getKey()).entrySet()) {
				xml.open("constraint").add("id", limit.getKey()).add("lower", number(limit.getValue()[0]))
						.add("upper", number(limit.getValue()[1])).close();
			}
			xml.close().close();
		}
		return xml.toString();
	}

	/**
	 * The signed-on customer's accounts of the types that offer alerts, each with its alerts and
	 * delivery points.
	 */
	private String inquiry(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("getCustomerAlertsResponse").add("resultCode", "OK").open("accounts");
		for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
			if (codesByType.containsKey(account.type)) {
				AccountAlerts alerts = account(account.number);
				xml.open("account").add("accountNumber", account.number).add("numberOfConfiguredAlerts", alerts.alerts.size())
						.open("alerts");
				for (Alert alert : alerts.alerts.values()) {
					xml.open("alert").add("alertCode", alert.code).flag("enabled", alert.enabled).open("fields");
					for (Map.Entry<String, String> field : alert.fields.entrySet()) {
						xml.open("field").add("id", field.getKey()).add("value", field.getValue()).close();
					}
					xml.close().open("lists");
					for (Map.Entry<String, String> list : alert.lists.entrySet()) {
						xml.open("list").add("id", list.getKey()).add("option", list.getValue()).close();
					}
					xml.close().close();
				}
				xml.close().open("associatedContacts").open("email");
				for (String email : alerts.emails) {
					xml.add("emailId", email);
				}
				xml.close().open("sms");
				for (String phone : alerts.phones) {
					xml.add("smsId", phone);
				}
				xml.close().close().close();
			}
		}
		return xml.toString();
	}

	/**
	 * Adds, changes and deletes the alerts of one of the customer's accounts. A field outside the
	 * limits of its alert refuses the whole request.
	 */
	private String maintenance(Request request) {
		Customer customer = service.signedOn(request);
		Element body = Xml.parse(request.body()).getDocumentElement();
		Account account = owned(customer, Xml.text(body, "accountNumber"));
		String root = "maintainCustomerAlertsResponse";
		if (account == null) {
			return refused(root, "300", "The account is not one of yours.");
		}
		List<Alert> changed = new ArrayList<Alert>();
		for (String section : new String[] { "alertsToAdd", "alertsToModify" }) {
			for (Element group : Xml.children(body, section)) {
				for (Element element : Xml.children(group, "alert")) {
					changed.add(new Alert(element));
				}
			}
		}
		for (Alert alert : changed) {
			Map<String, double[]> fieldLimits = limits.get(alert.code);
			for (Map.Entry<String, String> field : alert.fields.entrySet()) {
				double[] limit = fieldLimits == null ? null : fieldLimits.get(field.getKey());
				if (limit != null && !within(field.getValue(), limit)) {
					return refused(root, "302", titles.get(alert.code) + ": enter a value from " + number(limit[0]) + " to "
							+ number(limit[1]) + ".");
				}
			}
		}
		AccountAlerts alerts = account(account.number);
		for (Element group : Xml.children(body, "alertsToDelete")) {
			for (Element element : Xml.children(group, "alert")) {
				alerts.alerts.remove(Xml.text(element, "alertCode"));
			}
		}
		for (Alert alert : changed) {
			alerts.alerts.put(alert.code, alert);
		}
		return new Xml(root).add("resultCode", "OK").toString();
	}

	/**
	 * Sets where the alerts of one of the customer's accounts go.
	 */
	private String endPoints(Request request) {
		Customer customer = service.signedOn(request);
		Element body = Xml.parse(request.body()).getDocumentElement();
		Account account = owned(customer, Xml.text(body, "accountNumber"));
		String root = "updateCustomerContactsPerAccountResponse";
		if (account == null) {
			return refused(root, "300", "The account is not one of yours.");
		}
		AccountAlerts alerts = account(account.number);
		alerts.emails.clear();
		alerts.phones.clear();
		for (Element contacts : Xml.children(body, "associatedContacts")) {
			ids(contacts, "email", "emailId", alerts.emails);
			ids(contacts, "sms", "smsId", alerts.phones);
		}
		return new Xml(root).add("resultCode", "OK").toString();
	}

	private Account owned(Customer customer, String number) {
		for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
			if (unpadded(account.number).equals(unpadded(number))) {
				return account;
			}
		}
		return null;
	}

	private static String refused(String root, String code, String text) {
		return new Xml(root).add("resultCode", "ERROR").error(code, 1, text).toString();
	}

	private static boolean within(String value, double[] limit) {
		try {
			double number = Double.parseDouble(value);
			return number >= limit[0] && number <= limit[1];
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static void ids(Element contacts, String group, String name, Set<String> into) {
		for (Element element : Xml.children(contacts, group)) {
			for (Element id : Xml.children(element, name)) {
				into.add(id.getTextContent().trim());
			}
		}
	}

	private static String unpadded(String number) {
		return number == null ? "" : number.trim().replaceFirst("^0+", "");
	}

	private static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
