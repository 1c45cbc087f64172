/*
 * Part of the stand-in bank service (see BankService): pay people, sending money to a person's
 * email, phone or bank account. Written from the app's pay-people request builders (io/Updater:
 * popMoneySignOn, getPopMoneyContacts, addPopMoneyContact, sendPopMoneyStart,
 * sendPopMoneyConfirmation, getPopMoneyActivities, getPopMoneyToDos) and the parsers that read the
 * answers (model/parsing/popmoney).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The pay people of bank/paypeople.xml: the accounts a customer sends from with their limits, the
 * customer's contacts, the money sent and received, and the to-dos. A send is started (checked
 * against the balance and the limits; above a set amount it mails a one-time password) and then
 * confirmed, which takes the amount and the fee from the account and records the activity.
 */
public class PayPeopleOperations implements Operations {
	/** The times of the contacts, activities and to-dos. */
	private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";
	/** The to-do categories, in the order of the app's list, with the to-do summary's counter of each. */
	private static final String[][] CATEGORIES = { { "incomingPaymentsToDeposit", "incomingPayments" },
		{ "manualDeposits", "incomingPayments" }, { "incomingPaymentRequests", "inboundRtps" },
		{ "incomingInvoiceRequests", "inboundInvoices" }, { "incomingGiftCards", "incomingGiftCards" },
		{ "paymentsToExpire", "onHoldPayments" } };

	/** A person a customer sends to; each email, phone and account has its token, by token id. */
	public static class Contact {
		public final String customer;
		public final String id;
		public final String firstName;
		public final String lastName;
		public final String nickname;
		public final Date lastUpdate;
		public final Map<String, String> emails = new LinkedHashMap<String, String>();
		public final Map<String, String> phones = new LinkedHashMap<String, String>();
		public final Map<String, String> accounts = new LinkedHashMap<String, String>();

		Contact(String customer, String id, String firstName, String lastName, String nickname, Date lastUpdate) {
			this.customer = customer;
			this.id = id;
			this.firstName = firstName;
			this.lastName = lastName;
			this.nickname = nickname;
			this.lastUpdate = lastUpdate;
		}
	}

	/** Money sent or received, or a to-do of a category. */
	public static class Activity {
		public final String customer;
		public final String category;
		public final Contact contact;
		public final Account account;
		public final String paymentType;
		public final double amount;
		public final double fee;
		public final Date sent;
		public final Date delivery;
		public final String status;
		public final String comments;
		public final String transactionId;
		/** bank or emailAndPhone: the limits that a send counts against. */
		final String group;

		Activity(String customer, String category, Contact contact, Account account, String paymentType, double amount,
				double fee, Date sent, Date delivery, String status, String comments, String transactionId, String group) {
			this.customer = customer;
			this.category = category;
			this.contact = contact;
			this.account = account;
			this.paymentType = paymentType;
			this.amount = amount;
			this.fee = fee;
			this.sent = sent;
			this.delivery = delivery;
			this.status = status;
			this.comments = comments;
			this.transactionId = transactionId;
			this.group = group;
		}
	}

	/** A send started and not yet confirmed; otpTransaction is the one of the password mailed, null when none. */
	private static class Send {
		Account account;
		Contact contact;
		String group;
		double amount;
		String comments;
		String otpTransaction;
	}

	private BankService service;
	private double fee;
	private int deliveryDays;
	private double otpAbove;
	/** daily and transaction limits, by speed and group ("standard bank"). */
	private final Map<String, double[]> limits = new HashMap<String, double[]>();
	private final List<Contact> contacts = new ArrayList<Contact>();
	private final List<Activity> activities = new ArrayList<Activity>();
	private final List<Activity> toDos = new ArrayList<Activity>();
	private final Map<String, Send> sends = new HashMap<String, Send>();
	private int nextId = 2001;
	private int nextTransaction = 500001;

	@Override
	public void register(BankService service) {
		this.service = service;
		Element seed = BankService.seed("paypeople.xml");
		fee = Double.parseDouble(seed.getAttribute("fee"));
		deliveryDays = Integer.parseInt(seed.getAttribute("deliveryDays"));
		otpAbove = Double.parseDouble(seed.getAttribute("otpAbove"));
		for (Element limit : Xml.children(seed, "limits")) {
			limits.put(limit.getAttribute("speed") + " " + limit.getAttribute("group"), new double[] {
				Double.parseDouble(limit.getAttribute("daily")), Double.parseDouble(limit.getAttribute("transaction")) });
		}
		for (Element element : Xml.children(seed, "contact")) {
			Contact contact = new Contact(element.getAttribute("customer"), element.getAttribute("id"),
					element.getAttribute("firstName"), element.getAttribute("lastName"), Xml.attribute(element, "nickname"),
					parse(element.getAttribute("lastUpdate")));
			for (Element token : Xml.children(element, "email")) {
				contact.emails.put(token.getAttribute("id"), token.getTextContent().trim());
			}
			for (Element token : Xml.children(element, "phone")) {
				contact.phones.put(token.getAttribute("id"), token.getTextContent().trim());
			}
			for (Element token : Xml.children(element, "account")) {
				contact.accounts.put(token.getAttribute("id"), token.getTextContent().trim());
			}
			contacts.add(contact);
		}
		for (Element element : Xml.children(seed, "activity")) {
			activities.add(activity(element, null, element.getAttribute("status")));
		}
		for (Element element : Xml.children(seed, "toDo")) {
			toDos.add(activity(element, element.getAttribute("category"), null));
		}
		service.on(53, this::signOn);
		service.on(54, this::contacts);
		service.on(55, this::addContact);
		service.on(56, this::sendStart);
		service.on(57, this::sendConfirmation);
		service.on(59, this::activities);
		service.on(60, this::toDos);
	}

	/**
	 * The customer's contacts, in the order they were added.
	 */
	public List<Contact> contacts(Customer customer) {
		return owned(contacts, contact -> contact.customer, customer);
	}

	/**
	 * The money the customer sent and received, in the order it happened.
	 */
	public List<Activity> activities(Customer customer) {
		return owned(activities, activity -> activity.customer, customer);
	}

	/**
	 * The accounts the customer sends from: checking, money market and savings that allow
	 * transfers from them.
	 */
	private List<Account> accounts(Customer customer) {
		List<Account> list = new ArrayList<Account>();
		for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
			if (account.transferFrom && ("1".equals(account.type) || "2".equals(account.type) || "11".equals(account.type))) {
				list.add(account);
			}
		}
		return list;
	}

	/**
	 * The accounts with their limits, and the number of to-dos of each kind.
	 */
	private String signOn(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("UserSignOnWithSummaryResponseResultDoc");
		if (accounts(customer).isEmpty()) {
			return xml.error("601", 1, "You have no account to send money from.").toString();
		}
		xml.open("summaryResponse");
		for (Account account : accounts(customer)) {
			xml.open("accounts").add("aba", account.aba).add("bankID", service.bankId).add("type", account.type)
					.add("nickname", account.nickname).add("description", account.description).add("accountNr", account.number)
					.amount("availableBalanceAmt", account.available).add("accountCFIID", account.number).open("limits");
			for (String speed : new String[] { "nextDay", "standard" }) {
				xml.open(speed + "Limits");
				for (String group : new String[] { "bank", "emailAndPhone" }) {
					double[] limit = limits.get(speed + " " + group);
					xml.open(group).amount("daily", limit[0]).amount("transaction", limit[1])
							.amount("remaining", limit[0] - sentToday(account, speed + " " + group)).close();
				}
				xml.close();
			}
			xml.close().close();
		}
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (String[] category : CATEGORIES) {
			counts.put(category[1], 0);
		}
		for (Activity toDo : owned(toDos, activity -> activity.customer, customer)) {
			for (String[] category : CATEGORIES) {
				if (category[0].equals(toDo.category)) {
					counts.put(category[1], counts.get(category[1]) + 1);
				}
			}
		}
		xml.open("toDoSummary");
		for (Map.Entry<String, Integer> count : counts.entrySet()) {
			xml.add(count.getKey(), count.getValue());
		}
		return xml.toString();
	}

	private String contacts(Request request) {
		Xml xml = new Xml("GetContactsResultDoc");
		for (Contact contact : contacts(service.signedOn(request))) {
			contact(xml.open("contacts").add("id", contact.id), contact).add("lastUpdate", Xml.date(contact.lastUpdate, TIME))
					.add("status", "active").close();
		}
		return xml.toString();
	}

	/**
	 * Adds a person with the emails and phones given, each with a new token.
	 */
	private String addContact(Request request) {
		Customer customer = service.signedOn(request);
		Contact contact = new Contact(customer.username, String.valueOf(nextId++), request.text("firstNm"),
				request.text("lastNm"), request.text("nickname"), new Date());
		Document body = Xml.parse(request.body());
		NodeList emails = body.getElementsByTagName("emailAddress");
		for (int i = 0; i < emails.getLength(); i++) {
			contact.emails.put("E" + nextId++, emails.item(i).getTextContent().trim());
		}
		NodeList phones = body.getElementsByTagName("phoneNr");
		for (int i = 0; i < phones.getLength(); i++) {
			contact.phones.put("P" + nextId++, phones.item(i).getTextContent().trim());
		}
		contacts.add(contact);
		Xml xml = new Xml("CreateContactResultDoc").add("success", true).open("createContactDetail").add("contactID", contact.id);
		return contact(xml, contact).toString();
	}

	/**
	 * Checks a send against the account's balance and the limits of its kind, and keeps it for
	 * the confirmation; above the set amount it mails a one-time password to the customer.
	 */
	private String sendStart(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("CreateTransferwithRiskMitigationResultDoc");
		Send send = new Send();
		for (Account account : accounts(customer)) {
			if (account.number.equals(request.text("accountCFIID"))) {
				send.account = account;
			}
		}
		String token = request.text("contactTokenID");
		for (Contact contact : contacts(customer)) {
			if (contact.emails.containsKey(token) || contact.phones.containsKey(token) || contact.accounts.containsKey(token)) {
				send.contact = contact;
				send.group = contact.accounts.containsKey(token) ? "bank" : "emailAndPhone";
			}
		}
		if (send.account == null || send.contact == null) {
			return xml.error("602", 1, "Choose an account of yours and one of your contacts.").toString();
		}
		send.amount = Double.parseDouble(request.text("amount"));
		send.comments = request.text("comments");
		double[] limit = limits.get("standard " + send.group);
		double allowed = Math.min(limit[1], limit[0] - sentToday(send.account, "standard " + send.group));
		if (send.amount + fee > send.account.available) {
			return xml.error("603", 1, "The amount and its fee are over the available balance of the account.").toString();
		}
		if (send.amount > allowed) {
			return xml.error("604", 1, String.format(Locale.US, "The amount is over your limit: you can send up to USD %.2f now.",
					allowed)).toString();
		}
		if (send.amount > otpAbove) {
			send.otpTransaction = service.area(AuthOperations.class).mailPassword(customer, customer.email);
		}
		sends.put(customer.username, send);
		return xml.open("createTransferwithRiskMitigationDetail").amount("fee", fee).add("deliveryDt", Xml.date(Xml.day(deliveryDays), Xml.DATE))
				.add("otpRequired", send.otpTransaction != null).toString();
	}

	/**
	 * Confirms the send that the customer started, with the one-time password when it needs one:
	 * the amount and the fee leave the account, and the send is recorded.
	 */
	private String sendConfirmation(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("ContinueTransferRiskMitigationResultDoc");
		Send send = sends.get(customer.username);
		if (send == null) {
			return xml.error("605", 1, "There is no payment to confirm.").toString();
		}
		if (send.otpTransaction != null
				&& !service.area(AuthOperations.class).usePassword(customer, send.otpTransaction, request.text("otpCode"))) {
			return xml.error("606", 1, "The security code is not correct.").toString();
		}
		sends.remove(customer.username);
		service.area(AccountsOperations.class).post(send.account, Xml.day(0), -send.amount, fee,
				"PAYMENT TO " + send.contact.firstName + " " + send.contact.lastName);
		Activity activity = new Activity(customer.username, null, send.contact, send.account, "outbound", send.amount, fee,
				new Date(), Xml.day(deliveryDays), "Pending", send.comments, "PM" + nextTransaction++, send.group);
		activities.add(activity);
		return xml.add("success", true).add("transactionID", activity.transactionId).toString();
	}

	private String activities(Request request) {
		Xml xml = new Xml("GetActivitiesResultDoc");
		for (Activity activity : activities(service.signedOn(request))) {
			activity(xml.open("activities"), activity).close();
		}
		return xml.toString();
	}

	private String toDos(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("GetToDosResultDoc").open("toDos");
		for (String[] category : CATEGORIES) {
			for (Activity toDo : owned(toDos, activity -> activity.customer, customer)) {
				if (category[0].equals(toDo.category)) {
					activity(xml.open(category[0]), toDo).close();
				}
			}
		}
		return xml.toString();
	}

	/**
	 * Writes a contact's names and tokens.
	 */
	private static Xml contact(Xml xml, Contact contact) {
		xml.add("firstNm", contact.firstName).add("lastNm", contact.lastName).add("nickname", contact.nickname);
		for (Map.Entry<String, String> email : contact.emails.entrySet()) {
			xml.open("emailTokens").add("emailTokenID", email.getKey()).add("emailAddress", email.getValue()).close();
		}
		for (Map.Entry<String, String> phone : contact.phones.entrySet()) {
			xml.open("phoneTokens").add("phoneTokenID", phone.getKey()).add("phoneNr", phone.getValue()).close();
		}
		for (Map.Entry<String, String> account : contact.accounts.entrySet()) {
			xml.open("accountTokens").add("accountTokenID", account.getKey()).add("accountNr", account.getValue()).close();
		}
		return xml;
	}

	/**
	 * Writes an activity or a to-do: what, when, with whom and from which account.
	 */
	private static Xml activity(Xml xml, Activity activity) {
		xml.add("transactionStatus", activity.status).add("paymentType", activity.paymentType)
				.add("transactionID", activity.transactionId).add("sendDt", Xml.date(activity.sent, TIME))
				.add("deliveryDt", Xml.date(activity.delivery, TIME)).amount("amount", activity.amount)
				.amount("fee", activity.fee).add("comments", activity.comments);
		Contact contact = activity.contact;
		xml.open("contact").add("id", contact.id).add("firstNm", contact.firstName).add("lastNm", contact.lastName)
				.add("nickname", contact.nickname).close();
		if (activity.account != null) {
			xml.open("fromAccount").add("nickname", activity.account.nickname).add("accountNr", activity.account.number).close();
		}
		return xml;
	}

	/**
	 * A seeded activity (with its status) or to-do (with its category).
	 */
	private Activity activity(Element seed, String category, String status) {
		String customer = seed.getAttribute("customer");
		Contact contact = null;
		for (Contact candidate : contacts) {
			if (candidate.customer.equals(customer) && candidate.id.equals(seed.getAttribute("contact"))) {
				contact = candidate;
			}
		}
		Account account = seed.hasAttribute("account") ? service.area(AccountsOperations.class).account(seed.getAttribute("account"))
				: null;
		int days = Integer.parseInt(seed.getAttribute("days"));
		String delivery = Xml.attribute(seed, "delivery");
		String group = contact.accounts.isEmpty() ? "emailAndPhone" : "bank";
		return new Activity(customer, category, contact, account, Xml.attribute(seed, "paymentType"),
				Double.parseDouble(seed.getAttribute("amount")), account == null ? 0 : fee, Xml.day(days),
				Xml.day(days + (delivery == null ? deliveryDays : Integer.parseInt(delivery))), status, seed.getAttribute("comments"),
				"PM" + nextTransaction++, group);
	}

	/**
	 * What the account sent today at that speed and to that group ("standard bank"); only
	 * standard sends are made.
	 */
	private double sentToday(Account account, String limit) {
		double sent = 0;
		for (Activity activity : activities) {
			if (activity.account == account && "outbound".equals(activity.paymentType) && !activity.sent.before(Xml.day(0))
					&& limit.equals("standard " + activity.group)) {
				sent += activity.amount;
			}
		}
		return sent;
	}

	private static <T> List<T> owned(List<T> all, Function<T, String> owner, Customer customer) {
		List<T> list = new ArrayList<T>();
		for (T item : all) {
			if (owner.apply(item).equals(customer.username)) {
				list.add(item);
			}
		}
		return list;
	}

	private static Date parse(String text) {
		try {
			return new java.text.SimpleDateFormat(TIME, Locale.US).parse(text);
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("Not a time (" + TIME + "): " + text);
		}
	}
}
