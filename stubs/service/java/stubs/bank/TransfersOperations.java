/*
 * Part of the stand-in bank service (see BankService): transfers within the bank, to another bank,
 * domestic wires and from an own external account, with what they need: the profile inquiry, the
 * transfer payees and properties, the one-time password, the bank accounts of the subscriber and
 * the operation accounts. Written from the app's request builders (io/Updater) and the parsers
 * that read the answers (model/parsing: inquiry, transferpayeeaccounts, transferproperties, getotp,
 * Afms, transferoutsidebankresult, transferwireresult, getbankaccounts, outownaccts,
 * transferownacctsresult, transferoperationaccounts).
 */
package stubs.bank;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The transfers of bank/transfers.xml: each transfer takes the money from the customer's account
 * (amount and fee) and, within the bank, puts it into the receiving account, so that the
 * dashboard shows both balances and each account lists the move; a transfer within the bank
 * (such as a card payment) waits until its date, and a transfer from an own external account is
 * kept for its date.
 * A transfer to a payee above the one-time-password limit of its type needs the password that
 * generateOTP mails to the customer.
 */
public class TransfersOperations implements Operations {
	/** The app's date of a transfer, and the one of a transfer from an external account. */
	private static final String SHOWN_DATE = "MM/dd/yyyy";
	private static final String REQUEST_DATE = "yyyy-MM-dd";

	/** A transfer done, or one kept for its date: within the bank, or from an external account. */
	public static class Transfer {
		public final String type;
		public final String username;
		public final String from;
		public final String to;
		public final double amount;
		public final double fee;
		public final String date;
		public final String memo;
		public final String reference;
		/** A transfer within the bank whose money waits for its date. */
		public boolean pending;

		Transfer(String type, String username, String from, String to, double amount, double fee, String date, String memo,
				String reference) {
			this.type = type;
			this.username = username;
			this.from = from;
			this.to = to;
			this.amount = amount;
			this.fee = fee;
			this.date = date;
			this.memo = memo;
			this.reference = reference;
		}
	}

	private BankService service;
	/** The properties of each payee type. */
	private final Map<String, Element> properties = new HashMap<String, Element>();
	/** Each customer's entry of the seed, by username. */
	private final Map<String, Element> customers = new HashMap<String, Element>();
	private final Map<String, Double> externalToInternalFees = new HashMap<String, Double>();
	private final List<Transfer> transfers = new ArrayList<Transfer>();
	private int references = 100000;

	@Override
	public void register(BankService service) {
		this.service = service;
		Element seed = BankService.seed("transfers.xml");
		for (Element type : Xml.children(seed, "properties")) {
			properties.put(type.getAttribute("type"), type);
		}
		for (Element customer : Xml.children(seed, "customer")) {
			customers.put(customer.getAttribute("username"), customer);
			externalToInternalFees.put(customer.getAttribute("username"), Double.valueOf(customer.getAttribute("externalToInternalFee")));
		}
		service.on(40, this::profileInquiry);
		service.on(61, this::payees);
		service.on(62, request -> properties(request, "T"));
		service.on(63, request -> properties(request, "A"));
		service.on(64, request -> properties(request, "W"));
		service.on(65, this::withinBank);
		service.on(66, this::toAnotherBank);
		service.on(67, this::wire);
		service.on(100, this::bankAccounts);
		service.on(101, this::externalLimits);
		service.on(102, this::externalFees);
		service.on(103, this::fromExternalAccount);
	}

	/**
	 * The transfers done and kept, in order.
	 */
	public List<Transfer> transfers() {
		return transfers;
	}

	/**
	 * Moves the money of the transfers within the bank dated on or before the day, as
	 * BillPayOperations processes its payments.
	 */
	public void processTransfers(Date day) {
		AccountsOperations accounts = service.area(AccountsOperations.class);
		for (Transfer transfer : transfers) {
			if (transfer.pending && transfer.date.compareTo(Xml.date(day, REQUEST_DATE)) <= 0) {
				post(transfer.type, accounts.account(transfer.from), accounts.account(transfer.to), transfer.to, transfer.amount,
						transfer.fee, day);
				transfer.pending = false;
			}
		}
	}

	/**
	 * Sets the fee of the customer's transfers from an own external account; -1 when it can't be
	 * told.
	 */
	public void setExternalToInternalFee(String username, double fee) {
		externalToInternalFees.put(username, fee);
	}

	private String profileInquiry(Request request) {
		Customer customer = service.signedOn(request);
		Element seed = customers.get(customer.username);
		return new Xml("profileInquiryResponse").open("iteProfile").add("email", customer.email)
				.add("conttitle", seed == null ? null : seed.getAttribute("conttitle")).toString();
	}

	private String payees(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("Payees");
		for (Element payee : payees(customer, request.text("payeeType"))) {
			xml.open("payee").open("payeeInfo").add("payeeId", payee.getAttribute("id")).add("name", payee.getAttribute("name"))
					.add("nickName", Xml.attribute(payee, "nickName")).add("payeeType", payee.getAttribute("type"))
					.add("address1", Xml.attribute(payee, "address1")).add("city", Xml.attribute(payee, "city"))
					.add("state", Xml.attribute(payee, "state")).add("zipCode", Xml.attribute(payee, "zipCode")).close()
					.open("primaryBankInfo").add("bankName", Xml.attribute(payee, "bankName"))
					.add("acctNumber", payee.getAttribute("acctNumber")).add("acctType", payee.getAttribute("acctType"))
					.add("routingNumber", payee.getAttribute("routingNumber")).close().close();
		}
		return xml.toString();
	}

	/**
	 * The limits and fee of a payee type; the transfer is made today.
	 */
	private String properties(Request request, String type) {
		service.signedOn(request);
		Element seed = properties.get(type);
		String today = Xml.date(new Date(), SHOWN_DATE);
		return new Xml("Properties").open("transferLimits").add("transferLimit", seed.getAttribute("transferLimit"))
				.add("dailyLimit", seed.getAttribute("dailyLimit")).add("monthlyLimit", seed.getAttribute("monthlyLimit"))
				.add("oneTimePinLimit", seed.getAttribute("oneTimePinLimit")).close().add("transferDate", today)
				.add("effectiveDate", today).add("transferFee", seed.getAttribute("fee")).toString();
	}

	/**
	 * Mails a new one-time password to the customer's email and answers the challenge that a
	 * transfer then names.
	 */
	/**
	 * A transfer between the customer's accounts, or to a payee within the bank: kept for its date
	 * (duedate), when its money moves.
	 */
	private String withinBank(Request request) throws Exception {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("afms");
		double amount = Double.parseDouble(request.text("amt"));
		Account from = account(customer, request.text("fmno"));
		Account to = account(customer, request.text("tono"));
		Element payee = to == null ? payee(customer, "T", request.text("tono")) : null;
		if (payee != null) {
			to = account(service.customer(payee.getAttribute("owner")), payee.getAttribute("acctNumber"));
		}
		String refused = from == null || to == null || from == to ? "The accounts of the transfer are not valid."
				: payee != null ? passwordRefusal(customer, "T", amount, request) : null;
		if (refused == null) {
			refused = funds(from, amount);
		}
		if (refused != null) {
			return xml.error("300", 1, refused).toString();
		}
		Transfer transfer = new Transfer("T", customer.username, from.number, to.number, amount, 0,
				Xml.date(new SimpleDateFormat(Xml.DATE, Locale.US).parse(request.text("duedate")), REQUEST_DATE), null, reference());
		transfer.pending = true;
		transfers.add(transfer);
		processTransfers(Xml.day(0));
		return xml.open("response").open("transfer").add("trantype", request.text("trantype")).add("refno", transfer.reference)
				.toString();
	}

	private String toAnotherBank(Request request) {
		String[] answer = toPayee(request, "A", null);
		Xml xml = new Xml("makeACHTransferResultDoc");
		return answer[1] != null ? xml.error("301", 1, answer[1]).toString()
				: xml.open("makeACHTransferOutput").add("referenceNr", answer[0]).add("currentBalance", answer[2]).toString();
	}

	private String wire(Request request) {
		String[] answer = toPayee(request, "W", request.text("description"));
		Xml xml = new Xml("wireTransferResultDoc");
		return answer[1] != null ? xml.error("302", 1, answer[1]).toString()
				: xml.open("wireTransferOutput").add("referenceNr", answer[0]).add("currentBalance", answer[2]).toString();
	}

	/**
	 * A transfer to a payee at another bank: the amount and the fee of the type leave the
	 * customer's account.
	 * @return the reference, the refusal and the balance left; reference or refusal is null
	 */
	private String[] toPayee(Request request, String type, String memo) {
		Customer customer = service.signedOn(request);
		double amount = Double.parseDouble(request.text("amount"));
		double fee = Double.parseDouble(properties.get(type).getAttribute("fee"));
		Account from = account(customer, request.text("accountNr"));
		String payeeNumber = Xml.text(element(request, "credit"), "accountNr");
		Element payee = payee(customer, type, payeeNumber);
		String refused = from == null || payee == null ? "The accounts of the transfer are not valid."
				: amount > Double.parseDouble(properties.get(type).getAttribute("transferLimit"))
						? "The amount is above the limit of the transfer."
						: passwordRefusal(customer, type, amount, request);
		if (refused == null) {
			refused = funds(from, amount + fee);
		}
		if (refused != null) {
			return new String[] { null, refused, null };
		}
		String reference = move(type, customer, from, null, payeeNumber, amount, fee, memo);
		return new String[] { reference, null, String.format(Locale.US, "%.2f", from.available) };
	}

	/**
	 * The bank accounts of the subscriber: the bill-pay accounts of the bank, then the customer's
	 * own accounts at other banks.
	 */
	/**
	 * The accounts a customer may move money between: the bank's that take bill pay, then the own
	 * external ones.
	 */
	private String bankAccounts(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("GetBankAccountListResultDoc").open("bankAccountList");
		for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
			if (account.billpay && ("1".equals(account.type) || "2".equals(account.type))) {
				bankAccount(xml, account.aba, "1".equals(account.type) ? "DDA" : "MMA", account.number, account.nickname, false);
			}
		}
		for (Element external : externals(customer)) {
			bankAccount(xml, external.getAttribute("routingNumber"), external.getAttribute("type"), external.getAttribute("number"),
					external.getAttribute("nickname"), true);
		}
		return xml.toString();
	}

	private static void bankAccount(Xml xml, String routing, String type, String number, String nickname, boolean external) {
		xml.open("bankAccounts").open("accountID").add("routingNr", routing).add("accountType", type).add("accountNr", number).close()
				.add("accountNickName", nickname).flag("isExternal", external).add("confirmationStatusCode", "Confirmed")
				.flag("isBillPaymentEnabled", true).close();
	}

	private String externalLimits(Request request) {
		Customer customer = service.signedOn(request);
		return new Xml("GetSubscriberTransactionLimitResultDoc").open("subscriberTransaction")
				.open("limit").add("accountTransferLimit", customers.get(customer.username).getAttribute("accountTransferLimit"))
				.toString();
	}

	private String externalFees(Request request) {
		Customer customer = service.signedOn(request);
		return new Xml("GetSubscriberFeesResultDoc").open("fees").open("externalToInternalTransferFee")
				.amount("amount", externalToInternalFees.get(customer.username)).toString();
	}

	/**
	 * A transfer from the customer's account at another bank into one of the bank: kept for its
	 * date, when the other bank sends the money.
	 */
	private String fromExternalAccount(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("AddAccountTransferResultDoc");
		String from = Xml.text(element(request, "sendingAccount"), "accountNr");
		Account to = account(customer, Xml.text(element(request, "receivingAccount"), "accountNr"));
		double amount = Double.parseDouble(request.text("amount"));
		boolean external = false;
		for (Element account : externals(customer)) {
			external |= account.getAttribute("number").equals(from);
		}
		if (!external || to == null || !to.billpay) {
			return xml.error("303", 1, "The accounts of the transfer are not valid.").toString();
		}
		if (amount > Double.parseDouble(customers.get(customer.username).getAttribute("accountTransferLimit"))) {
			return xml.error("304", 1, "The amount is above the limit of the transfer.").toString();
		}
		String date = request.text("date");
		String reference = reference();
		transfers.add(new Transfer("O", customer.username, from, to.number, amount, externalToInternalFees.get(customer.username),
				date, null, reference));
		return xml.open("addSummary").add("confirmationNr", reference).open("transferID").add("ID", reference).close()
				.open("expectedDebitDt").add("date", date).close().open("expectedCrebitDt").add("date", date).toString();
	}

	/**
	 * Takes the amount and fee from one account and puts the amount into the other, when it is of
	 * the bank, and keeps the transfer.
	 * @return the transfer's reference
	 */
	String move(String type, Customer customer, Account from, Account to, String toNumber, double amount, double fee,
			String memo) {
		post(type, from, to, toNumber, amount, fee, Xml.day(0));
		String reference = reference();
		transfers.add(new Transfer(type, customer.username, from.number, toNumber, amount, fee, Xml.date(new Date(), REQUEST_DATE),
				memo, reference));
		return reference;
	}

	/**
	 * Takes the amount and fee from one account and puts the amount into the other, when it is of
	 * the bank, on the day, and lists the move in each: into a card, credit line or loan it is a
	 * payment.
	 */
	private void post(String type, Account from, Account to, String toNumber, double amount, double fee, Date day) {
		AccountsOperations accounts = service.area(AccountsOperations.class);
		boolean payment = to != null && to.credit();
		accounts.post(from, day, -amount, fee,
				("W".equals(type) ? "WIRE TO " : payment ? "PAYMENT TO " : "TRANSFER TO ") + mask(toNumber));
		if (to != null) {
			accounts.post(to, day, amount, 0, payment ? "PAYMENT THANK YOU" : "TRANSFER FROM " + mask(from.number));
		}
	}

	/**
	 * An account number as a statement shows it: its last four digits.
	 */
	private static String mask(String number) {
		return "******" + number.substring(number.length() - 4);
	}

	private static String funds(Account from, double money) {
		return money > from.available ? "The account has not enough funds for the transfer." : null;
	}

	/**
	 * Checks the one-time password of a transfer to a payee above the limit of its type, and uses
	 * it up.
	 * @return the refusal, or null
	 */
	private String passwordRefusal(Customer customer, String type, double amount, Request request) {
		if (amount <= Double.parseDouble(properties.get(type).getAttribute("oneTimePinLimit"))) {
			return null;
		}
		return service.area(AuthOperations.class).usePassword(customer, request.text("transactionId"), request.text("otpToken"))
				? null : "The security code is not correct.";
	}

	private String reference() {
		return String.valueOf(++references);
	}

	private Account account(Customer customer, String number) {
		if (customer != null) {
			for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
				if (account.number.equals(number)) {
					return account;
				}
			}
		}
		return null;
	}

	private List<Element> payees(Customer customer, String type) {
		List<Element> payees = new ArrayList<Element>();
		Element seed = customers.get(customer.username);
		if (seed != null) {
			for (Element payee : Xml.children(seed, "payee")) {
				if (payee.getAttribute("type").equals(type)) {
					payees.add(payee);
				}
			}
		}
		return payees;
	}

	private Element payee(Customer customer, String type, String number) {
		for (Element payee : payees(customer, type)) {
			if (payee.getAttribute("acctNumber").equals(number)) {
				return payee;
			}
		}
		return null;
	}

	List<Element> externals(Customer customer) {
		Element seed = customers.get(customer.username);
		return seed == null ? new ArrayList<Element>() : Xml.children(seed, "external");
	}

	/**
	 * The first element of that name in the request's body.
	 */
	private static Element element(Request request, String name) {
		return (Element) Xml.parse(request.body()).getElementsByTagName(name).item(0);
	}
}
