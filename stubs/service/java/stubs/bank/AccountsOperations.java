/*
 * Part of the stand-in bank service (see BankService): the customers' accounts and the dashboard,
 * their transactions, check images and card information, and the geocoding of card transactions'
 * places. Written from the app's requests (io/Updater.7.java, Updater.11.java) and their parsers
 * (model/parsing/dashboard, Afms, CheckImage, cardtransactions, typecreditcard, geoaddresses;
 * model/data/DashboardData, CompassAccountData, TransactionData).
 */
package stubs.bank;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The accounts of bank/accounts.xml, and the dashboard: the signed-on customer's profile and
 * accounts with their balances. Also each account's transactions (a card's through the card
 * services), the images of the checks that the bank holds (bank/checks/), the cards' general
 * information, and the places that the geocoder knows.
 */
public class AccountsOperations implements Operations {
	/** The dates of the card services. */
	private static final String CARD_DATE = "yyyy-MM-dd";

	/**
	 * A transaction, as bank/accounts.xml seeds it under its account, in the order they were
	 * posted. A deposit account's debits are negative; a card's charges are positive.
	 */
	static class Transaction {
		final Date date;
		final boolean pending;
		final double amount;
		final String description;
		/** The core banking's transaction type; for a card, Payment, Credit or Debit. */
		final String type;
		final String checkNumber;
		/** A check's reference: its batch (5 characters), its sequence (5) and a final P that marks a check. */
		final String reference;
		/** The check's images that the bank holds; null when it holds none. */
		final byte[] front;
		final byte[] back;
		/** A card transaction's merchant category, authorization status and place. */
		final String category;
		final String status;
		final String city;
		final String state;
		final String country;
		final String postalCode;

		Transaction(Element seed) {
			Calendar day = Calendar.getInstance();
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			day.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(seed.getAttribute("days")));
			date = seed.hasAttribute("date") ? Xml.seedDate(seed.getAttribute("date")) : day.getTime();
			pending = Xml.flag(seed, "pending", false);
			amount = Double.parseDouble(seed.getAttribute("amount"));
			description = seed.getAttribute("description");
			type = Xml.attribute(seed, "type");
			checkNumber = Xml.attribute(seed, "check");
			reference = Xml.attribute(seed, "reference");
			front = image(Xml.attribute(seed, "front"));
			back = image(Xml.attribute(seed, "back"));
			category = Xml.attribute(seed, "category");
			status = Xml.attribute(seed, "status");
			city = Xml.attribute(seed, "city");
			state = Xml.attribute(seed, "state");
			country = Xml.attribute(seed, "country");
			postalCode = Xml.attribute(seed, "postalCode");
		}
	}

	private BankService service;
	private final List<Account> accounts = new ArrayList<Account>();
	/** The transactions of each account, by account number. */
	private final Map<String, List<Transaction>> transactions = new HashMap<String, List<Transaction>>();
	/** The general information of each card (acctType, TSYSProductCode, clientProductCode), by card number. */
	private final Map<String, Element> cards = new HashMap<String, Element>();
	/** The latitude and longitude of each address that the geocoder knows. */
	private final Map<String, double[]> places = new HashMap<String, double[]>();

	@Override
	public void register(BankService service) {
		this.service = service;
		Element root = BankService.seed("accounts.xml");
		for (Element seed : Xml.children(root, "account")) {
			Account account = new Account(seed);
			accounts.add(account);
			List<Transaction> list = new ArrayList<Transaction>();
			for (Element transaction : Xml.children(seed, "transaction")) {
				list.add(new Transaction(transaction));
			}
			transactions.put(account.number, list);
			for (Element card : Xml.children(seed, "card")) {
				cards.put(account.number, card);
			}
		}
		for (Element place : Xml.children(root, "place")) {
			places.put(place.getAttribute("address"), new double[] { Double.parseDouble(place.getAttribute("latitude")),
					Double.parseDouble(place.getAttribute("longitude")) });
		}
		service.on(7, this::dashboard);
		service.on(20, this::transactions);
		service.on(21, this::transactions);
		service.on(90, this::cardAuthorizations);
		service.on(91, this::cardTransactions);
		service.on(22, this::checkImages);
		service.on(104, this::cardInformation);
		service.on(99, this::geocode);
	}

	/**
	 * The customer's accounts, in seed order.
	 */
	public List<Account> accounts(Customer customer) {
		List<Account> owned = new ArrayList<Account>();
		for (Account account : accounts) {
			if (account.owner.equals(customer.username)) {
				owned.add(account);
			}
		}
		return owned;
	}

	/**
	 * The account of that number, whoever owns it; null when the bank has none.
	 */
	public Account account(String number) {
		for (Account account : accounts) {
			if (account.number.equals(number)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * Adds a pending transaction of today to the account, as the seed gives one.
	 */
	void addPending(Account account, double amount, String description, String type) {
		add(account, "<transaction days=\"0\" pending=\"Y\"/>", amount, description, type);
	}

	/**
	 * Puts the money of a move into the account (or takes it, below 0), then takes the fee, and
	 * lists each as a posted transaction of the day, signed as the seed's. A deposit account's
	 * balances change with the money; what a card, credit line or loan owes goes down, and the
	 * credit left of a card or credit line goes up; its payment is listed negative, as it lowers
	 * what is owed.
	 */
	void post(Account account, Date day, double money, double fee, String description) {
		boolean credit = account.credit();
		if (!credit || !("72".equals(account.type) || "74".equals(account.type))) {
			account.available += money;
		}
		account.posted += credit ? -money : money;
		String type = money < 0 ? "Debit" : "Credit";
		add(account, "<transaction days=\"0\" date=\"" + Xml.date(day, "yyyy-MM-dd") + "\"/>", credit ? -money : money,
				description, "81".equals(account.type) ? type : type.toUpperCase(Locale.US));
		if (fee > 0) {
			post(account, day, -fee, 0, "FEE FOR " + description);
		}
	}

	/**
	 * Adds a transaction to the account as the seed gives one: the element, with its amount,
	 * description and type.
	 */
	private void add(Account account, String element, double amount, String description, String type) {
		Element seed = Xml.parse(element).getDocumentElement();
		seed.setAttribute("amount", String.valueOf(amount));
		seed.setAttribute("description", description);
		seed.setAttribute("type", type);
		transactions.get(account.number).add(new Transaction(seed));
	}

	/**
	 * Opens an account: one of a customer who registers.
	 */
	public void add(Account account) {
		accounts.add(account);
		transactions.put(account.number, new ArrayList<Transaction>());
	}

	private String dashboard(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("dashboardMessage").open("response");
		xml.open("profile").add("userID", customer.username).add("name", customer.name).add("customerID", customer.customerId)
				.add("billpayID", customer.billpayId).add("email", customer.email).add("alternateEmail", customer.alternateEmail)
				.add("phone", customer.phone).add("alternatePhone", customer.alternatePhone)
				.flag("isSMSAvailable", customer.smsAvailable).flag("hasBillpay", customer.billpay)
				.flag("hasTransfer", customer.transfers).flag("hasNBA", customer.nba)
				.flag("canManageTransferPayees", customer.managePayees).flag("canManageAlerts", customer.manageAlerts);
		if (customer.whiteLabel != -1) {
			xml.open("whiteLabel").add("id", customer.whiteLabel).add("name", customer.whiteLabelName)
					.flag("hasImages", customer.whiteLabelImages).close();
		}
		xml.close();
		// The app reads contact 3 as the phone and 4 as the alternate phone.
		xml.open("customerContacts");
		contact(xml, 3, customer.phone, customer.phoneSms);
		contact(xml, 4, customer.alternatePhone, customer.alternatePhoneSms);
		xml.close().open("accountsList");
		for (Account account : accounts(customer)) {
			xml.open("account").add("currency", account.currency).add("type", account.type).add("subtype", account.subtype)
					.add("number", account.number).add("description", account.description)
					// the element name is the app's
					.add("nickanme", account.nickname).flag("show", account.shown).add("aba", account.aba)
					.add("bankID", service.bankId).flag("transferToStatus", account.transferTo)
					.flag("transferFromStatus", account.transferFrom).flag("billpayStatus", account.billpay)
					.flag("thirdPartyStatus", account.thirdParty).flag("consumerStatus", account.consumer)
					.amount("ledgerBalanceAmount", account.posted).amount("availableBalanceAmount", account.available);
			xml.open("extendedAccountInfo").open("extAmounts");
			for (Map.Entry<String, Double> amount : account.extendedAmounts.entrySet()) {
				xml.open("extAmount").add("label", amount.getKey()).amount("amount", amount.getValue()).close();
			}
			xml.close().open("extDates");
			for (Map.Entry<String, Date> date : account.extendedDates.entrySet()) {
				xml.open("extDate").add("label", date.getKey()).add("date", Xml.date(date.getValue(), Xml.DATE)).close();
			}
			xml.close().close().close();
		}
		return xml.toString();
	}

	/**
	 * The pending (selectoption 7) or posted (2) transactions of an account of the customer
	 * between startdate and enddate; fitid numbers them in the order they were posted.
	 */
	private String transactions(Request request) {
		Account account = account(request, request.text("no"));
		Xml xml = new Xml("afms");
		if (account == null) {
			return xml.error("404", 1, "This account is not one of yours.").toString();
		}
		boolean pending = "7".equals(request.text("selectoption"));
		Date from = parse(request.text("startdate"), Xml.DATE);
		Date to = parse(request.text("enddate"), Xml.DATE);
		// the element name is the app's
		xml.open("response").open("account").open("tranactions");
		int fitId = 0;
		for (Transaction transaction : transactions.get(account.number)) {
			fitId++;
			if (transaction.pending == pending && within(transaction.date, from, to)) {
				xml.open("transaction").add("trantype", transaction.type).add("initDate", Xml.date(transaction.date, Xml.DATE))
						.add("postDate", pending ? null : Xml.date(transaction.date, Xml.DATE)).amount("amt", transaction.amount)
						.add("currency", account.currency).add("desc", transaction.description)
						.add("chkno", transaction.checkNumber).add("refno", transaction.reference).add("fitid", fitId).close();
			}
		}
		return xml.toString();
	}

	/**
	 * A card's pending authorizations between fromDate and toDate.
	 */
	private String cardAuthorizations(Request request) {
		Account card = account(request, request.text("cardNr"));
		Xml xml = new Xml("GetAuthSummaryResultDoc");
		if (card == null) {
			return xml.error("404", 1, "This card is not one of yours.").toString();
		}
		Date from = parse(request.text("fromDate"), CARD_DATE);
		Date to = parse(request.text("toDate"), CARD_DATE);
		for (Transaction transaction : transactions.get(card.number)) {
			if (transaction.pending && within(transaction.date, from, to)) {
				xml.open("authSummary").open("authTransInfo").add("merchantCatCode", transaction.category)
						.add("merchantName", transaction.description).close().open("authInfo")
						.add("dateAuth", Xml.date(transaction.date, CARD_DATE)).amount("amt", transaction.amount)
						.add("status", transaction.status).add("type", transaction.type).close().close();
			}
		}
		return xml.toString();
	}

	/**
	 * A card's posted transactions between the from and to dates, with the merchant's place.
	 */
	private String cardTransactions(Request request) {
		Account card = account(request, request.text("cardNr"));
		Xml xml = new Xml("GetTransactionsResultDoc");
		if (card == null) {
			return xml.error("404", 1, "This card is not one of yours.").toString();
		}
		NodeList dates = Xml.parse(request.body()).getElementsByTagName("date");
		Date from = parse(dates.item(0).getTextContent().trim(), CARD_DATE);
		Date to = parse(dates.item(1).getTextContent().trim(), CARD_DATE);
		for (Transaction transaction : transactions.get(card.number)) {
			if (!transaction.pending && within(transaction.date, from, to)) {
				String date = Xml.date(transaction.date, CARD_DATE);
				xml.open("transationDetail").add("transactionType", transaction.type).open("postInfo").open("postDate")
						.add("date", date).close().close().open("transationDate").add("date", date).close()
						.open("transactionAmt").amount("amount", transaction.amount).close().open("merchantInfo")
						.add("name", transaction.description).add("city", transaction.city).add("stateProvince", transaction.state)
						.add("country", transaction.country).add("postalCode", transaction.postalCode).close().close();
			}
		}
		return xml.toString();
	}

	/**
	 * The front and back images of a check of the customer, found by its reference's batch and
	 * sequence and its serial number; none when the bank holds no images of it.
	 */
	private String checkImages(Request request) {
		Customer customer = service.signedOn(request);
		Element body = Xml.parse(request.body()).getDocumentElement();
		String reference = code(body, "batchNr") + code(body, "sequenceNr");
		String serial = code(body, "serialNr");
		Xml xml = new Xml("checkImageResultDoc");
		for (Account account : accounts(customer)) {
			for (Transaction transaction : transactions.get(account.number)) {
				if (transaction.reference != null && transaction.reference.startsWith(reference)
						&& serial.equals(transaction.checkNumber) && (transaction.front != null || transaction.back != null)) {
					xml.open("imageInfo").add("frontImage", base64(transaction.front)).add("backImage", base64(transaction.back));
				}
			}
		}
		return xml.toString();
	}

	/**
	 * A card's general information: its account type and product codes.
	 */
	private String cardInformation(Request request) {
		Account card = account(request, request.text("cardNr"));
		Xml xml = new Xml("GetGeneralAccResultDoc");
		Element information = card == null ? null : cards.get(card.number);
		if (information != null) {
			xml.open("acctGeneralInfo").add("acctType", information.getAttribute("acctType"))
					.add("TSYSProductCode", Xml.attribute(information, "TSYSProductCode"))
					.add("clientProductCode", Xml.attribute(information, "clientProductCode"));
		}
		return xml.toString();
	}

	/**
	 * The coordinates of an address (/geo/address?address=…): one address when the geocoder knows
	 * the place, none otherwise.
	 */
	private String geocode(Request request) {
		service.signedOn(request);
		double[] place = places.get(request.query().get("address"));
		Xml xml = new Xml("OperationResult").open("Result").add("Value", 0).close().open("Data").open("AddressList");
		if (place != null) {
			xml.open("SimpleAddress").add("Latitude", place[0]).add("Longitude", place[1]);
		}
		return xml.toString();
	}

	/**
	 * The account of that number of the request's signed-on customer; null when it is not one of
	 * theirs.
	 */
	private Account account(Request request, String number) {
		for (Account account : accounts(service.signedOn(request))) {
			if (account.number.equals(number)) {
				return account;
			}
		}
		return null;
	}

	private static boolean within(Date date, Date from, Date to) {
		return (from == null || !date.before(from)) && (to == null || !date.after(to));
	}

	private static Date parse(String text, String format) {
		try {
			return text == null || text.isEmpty() ? null : new SimpleDateFormat(format, Locale.US).parse(text);
		} catch (ParseException e) {
			throw new BankService.Failure(400);
		}
	}

	private static String code(Element body, String name) {
		return Xml.text(Xml.children(body, name).get(0), "code");
	}

	private static String base64(byte[] image) {
		return image == null ? null : Base64.getEncoder().encodeToString(image);
	}

	/**
	 * A check image of bank/checks/; null for none.
	 */
	private static byte[] image(String name) {
		if (name == null) {
			return null;
		}
		try (InputStream in = AccountsOperations.class.getResourceAsStream("/bank/checks/" + name)) {
			if (in == null) {
				throw new IllegalStateException("No check image bank/checks/" + name);
			}
			return in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException("Can't read bank/checks/" + name, e);
		}
	}

	private static void contact(Xml xml, int number, String phone, boolean sms) {
		if (phone != null) {
			xml.open("customerContact").add("contactNumber", number).add("deliveryData", phone).flag("SMSEnabled", sms).close();
		}
	}
}
