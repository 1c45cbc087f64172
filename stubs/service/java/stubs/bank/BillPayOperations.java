/*
 * Part of the stand-in bank service (see BankService): bill payments. Written from the app's bill-pay
 * request builders (io/Updater: paymentsHeader requests, the billPay enrolment, the afms operation
 * accounts, the one-time password of ADD_BILLER) and the parsers that read the answers
 * (model/parsing: getbankaccounts, BankList, Afms, getpayees, getpaymentlist, addpayments,
 * searchpayees, addpayees, Common, getotp).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The bill pay of bank/billpay.xml: the accounts a customer pays from and the preferred one, the
 * biller directory, each customer's payees, and the payments, which wait for their date and then
 * take their amount and fee from the account. Adding a payee for a customer who needs it takes a
 * one-time password that generateOTP mails.
 */
public class BillPayOperations implements Operations {
	/** The dates of the bill-pay answers and requests. */
	private static final String DAY = "yyyy-MM-dd";

	/** A biller of the directory. */
	public static class Biller {
		public final String merchantNr;
		public final String name;
		public final String phone;
		public final String address1;
		public final String city;
		public final String state;
		public final String zip5;
		public final String zip4;
		public final int leadDays;
		public final boolean addressOnFile;
		public final boolean zipRequired;
		/** The faster payment service and its fee and days; null when the biller has none. */
		public final String service;
		public final double fee;
		public final int serviceDays;

		Biller(Element seed) {
			merchantNr = seed.getAttribute("merchantNr");
			name = seed.getAttribute("name");
			phone = seed.getAttribute("phone");
			address1 = seed.getAttribute("address1");
			city = seed.getAttribute("city");
			state = seed.getAttribute("state");
			zip5 = seed.getAttribute("zip5");
			zip4 = seed.getAttribute("zip4");
			leadDays = Integer.parseInt(seed.getAttribute("leadDays"));
			addressOnFile = "true".equals(seed.getAttribute("addressOnFile"));
			zipRequired = "true".equals(seed.getAttribute("zipRequired"));
			service = Xml.attribute(seed, "service");
			fee = service == null ? 0 : Double.parseDouble(seed.getAttribute("fee"));
			serviceDays = service == null ? 0 : Integer.parseInt(seed.getAttribute("serviceDays"));
		}
	}

	/** A biller on a customer's list. */
	public static class Payee {
		public final String customer;
		public final String id;
		public final Biller biller;
		public final String name;
		public final String nickname;
		public final String account;
		public final String address1;
		public final String city;
		public final String state;
		public final String zip5;
		public final String phone;

		Payee(String customer, String id, Biller biller, String name, String nickname, String account, String address1,
				String city, String state, String zip5, String phone) {
			this.customer = customer;
			this.id = id;
			this.biller = biller;
			this.name = name;
			this.nickname = nickname;
			this.account = account;
			this.address1 = address1;
			this.city = city;
			this.state = state;
			this.zip5 = zip5;
			this.phone = phone;
		}
	}

	/** A payment to a payee: pending until its date, then processed; or cancelled. */
	public static class Payment {
		public final String customer;
		public final Payee payee;
		public final String account;
		public final double amount;
		public final double fee;
		public final Date date;
		public String status;
		public final String confirmationNr;
		public final String transactionId;

		Payment(String customer, Payee payee, String account, double amount, double fee, Date date, String status, int number) {
			this.customer = customer;
			this.payee = payee;
			this.account = account;
			this.amount = amount;
			this.fee = fee;
			this.date = date;
			this.status = status;
			this.confirmationNr = String.valueOf(number);
			this.transactionId = "T" + number;
		}
	}

	private BankService service;
	/** Seeded, so that a run of the start command mails the same passwords again and its steps can type them. */
	private final Map<String, String> preferred = new HashMap<String, String>();
	private final Set<String> payeePassword = new HashSet<String>();
	private final List<Biller> billers = new ArrayList<Biller>();
	private final List<Payee> payees = new ArrayList<Payee>();
	private final List<Payment> payments = new ArrayList<Payment>();
	/** The e-bills not paid yet: the payee id of each, by e-bill id. */
	private final Map<String, String> ebills = new HashMap<String, String>();
	private int nextNumber = 100001;
	private int nextPayeeId = 30101;

	@Override
	public void register(BankService service) {
		this.service = service;
		Element seed = BankService.seed("billpay.xml");
		for (Element subscriber : Xml.children(seed, "subscriber")) {
			preferred.put(subscriber.getAttribute("customer"), Xml.attribute(subscriber, "preferred"));
			if (Xml.flag(subscriber, "payeePassword", false)) {
				payeePassword.add(subscriber.getAttribute("customer"));
			}
		}
		for (Element biller : Xml.children(seed, "biller")) {
			billers.add(new Biller(biller));
		}
		for (Element payee : Xml.children(seed, "payee")) {
			Biller biller = biller(payee.getAttribute("merchantNr"));
			payees.add(new Payee(payee.getAttribute("customer"), payee.getAttribute("id"), biller, biller.name,
					Xml.attribute(payee, "nickname"), payee.getAttribute("account"), biller.address1, biller.city, biller.state,
					biller.zip5, biller.phone));
		}
		for (Element payment : Xml.children(seed, "payment")) {
			String customer = payment.getAttribute("customer");
			payments.add(new Payment(customer, payee(customer, payment.getAttribute("payee")), payment.getAttribute("account"),
					Double.parseDouble(payment.getAttribute("amount")), 0, Xml.day(Integer.parseInt(payment.getAttribute("days"))),
					payment.getAttribute("status"), nextNumber++));
		}
		for (Element ebill : Xml.children(seed, "ebill")) {
			ebills.put(ebill.getAttribute("id"), ebill.getAttribute("payee"));
		}
		service.on(2, this::bankAccounts);
		service.on(3, this::payeeList);
		service.on(4, this::paymentList);
		service.on(5, this::addPayments);
		service.on(6, this::cancelPayment);
		service.on(33, this::operationAccounts);
		service.on(34, this::enroll);
		service.on(35, this::modifyBankAccount);
		service.on(36, this::searchPayee);
		service.on(39, this::addPayee);
		service.on(42, this::cancelPayee);
		service.on(98, this::ebills);
	}

	public List<Biller> billers() {
		return billers;
	}

	/**
	 * The payees on the customer's list, in the order they were added.
	 */
	public List<Payee> payees(Customer customer) {
		List<Payee> list = new ArrayList<Payee>();
		for (Payee payee : payees) {
			if (payee.customer.equals(customer.username)) {
				list.add(payee);
			}
		}
		return list;
	}

	public List<Payment> payments(Customer customer) {
		List<Payment> list = new ArrayList<Payment>();
		for (Payment payment : payments) {
			if (payment.customer.equals(customer.username)) {
				list.add(payment);
			}
		}
		return list;
	}

	/**
	 * The account number a customer's payments come from by default; null when none.
	 */
	public String preferredAccount(Customer customer) {
		return preferred.get(customer.username);
	}

	/**
	 * Processes the pending payments dated on or before the day: each takes its amount and fee
	 * from its account, which lists it on the day.
	 */
	public void processPayments(Date day) {
		for (Payment payment : payments) {
			if ("pending".equals(payment.status) && !payment.date.after(day)) {
				Account account = account(service.customer(payment.customer), payment.account);
				service.area(AccountsOperations.class).post(account, day, -payment.amount, payment.fee,
						"PAYMENT TO " + payment.payee.name);
				payment.status = "processed";
			}
		}
	}

	/**
	 * The accounts the customer pays bills from: the bill-pay accounts, checking and money market.
	 */
	private String bankAccounts(Request request) {
		return bankAccounts(new Xml("GetBankAccountListResultDoc").open("bankAccountList"), service.signedOn(request));
	}

	private String bankAccounts(Xml xml, Customer customer) {
		for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
			if (account.billpay && ("1".equals(account.type) || "2".equals(account.type))) {
				xml.open("bankAccounts").open("accountID").add("routingNr", account.aba)
						.add("accountType", "1".equals(account.type) ? "DDA" : "MMA").add("accountNr", account.number).close()
						.add("accountNickName", account.nickname == null ? account.description : account.nickname).add("isExternal", false).add("confirmationStatusCode", "Confirmed")
						.add("isBillPaymentEnabled", true).add("isBankingEnabled", true)
						.add("isPreferredAccount", account.number.equals(preferred.get(customer.username))).close();
			}
		}
		// The customer's own accounts at other banks, which transfers from an external account use.
		for (Element external : service.area(TransfersOperations.class).externals(customer)) {
			xml.open("bankAccounts").open("accountID").add("routingNr", external.getAttribute("routingNumber"))
					.add("accountType", external.getAttribute("type")).add("accountNr", external.getAttribute("number")).close()
					.add("accountNickName", external.getAttribute("nickname")).add("isExternal", true)
					.add("confirmationStatusCode", "Confirmed").add("isBillPaymentEnabled", true).close();
		}
		return xml.toString();
	}

	/**
	 * The customer's accounts as the core banking lists them; a checking account has the bill-pay
	 * flag, the twentieth of branch, set.
	 */
	private String operationAccounts(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("afms").open("response").add("currency", "USD").open("accounts");
		for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
			xml.open("account").add("typedesc", account.description).add("type", account.type).add("no", account.number)
					.flag("show", account.shown).add("bankaba", account.aba)
					.add("branch", "NNNNNNNNNNNNNNNNNNN" + ("1".equals(account.type) ? "Y" : "N")).add("nick", account.nickname)
					.add("desc", account.description).flag("action", account.billpay)
					.amount("ledgerbalamt", account.posted).amount("availbalamt", account.available).close();
		}
		return xml.toString();
	}

	/**
	 * Enrols the customer in bill pay with the accounts whose action is Y, and takes the others
	 * out; answers the accounts enrolled.
	 */
	private String enroll(Request request) {
		Customer customer = service.signedOn(request);
		NodeList sent = Xml.parse(request.body()).getElementsByTagName("account");
		for (int i = 0; i < sent.getLength(); i++) {
			Account account = account(customer, Xml.text((Element) sent.item(i), "no"));
			if (account != null) {
				account.billpay = "Y".equals(Xml.text((Element) sent.item(i), "action"));
			}
		}
		customer.billpay = true;
		Account preferredAccount = account(customer, preferred.get(customer.username));
		if (preferredAccount == null || !preferredAccount.billpay) {
			preferred.remove(customer.username);
		}
		return bankAccounts(new Xml("GetBankAccountListResultDoc").open("bankAccountsList"), customer);
	}

	/**
	 * Makes an enrolled account the one payments come from by default.
	 */
	private String modifyBankAccount(Request request) {
		Customer customer = service.signedOn(request);
		Account account = account(customer, request.text("accountNr"));
		Xml xml = new Xml("CommonResultDoc");
		if (account == null || !account.billpay) {
			return xml.error("310", 1, "The account is not enrolled in bill pay.").toString();
		}
		if ("true".equals(request.text("isPreferredAccount"))) {
			preferred.put(customer.username, account.number);
		}
		return xml.add("success", true).toString();
	}

	private String payeeList(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("GetPayeeListResultDoc").open("payeeList");
		for (Payee payee : payees(customer)) {
			Biller biller = payee.biller;
			xml.open("payees").open("ID").add("ID", payee.id).close().add("name", payee.name).add("nickName", payee.nickname)
					.add("accountNumber", payee.account).add("phoneNr", payee.phone).add("leadDays", biller.leadDays)
					.open("earliestPaymentDt").add("date", Xml.date(Xml.day(biller.leadDays), DAY)).close()
					.open("address").add("address1", payee.address1).add("city", payee.city).add("state", payee.state)
					.add("fiveDigitZIP", payee.zip5).close();
			if (biller.service != null) {
				xml.open("paymentServices").add("paymentService", biller.service).open("fee").amount("amount", biller.fee).close()
						.open("earliestDt").add("date", Xml.date(Xml.day(biller.serviceDays), DAY)).close().close();
			}
			xml.close();
		}
		return xml.toString();
	}

	/**
	 * The customer's payments from the starting day, over the number of days, at most the maximum.
	 */
	private String paymentList(Request request) {
		Customer customer = service.signedOn(request);
		processPayments(Xml.day(0));
		Date from = parseDay(request.text("date"));
		Calendar to = Calendar.getInstance();
		to.setTime(from);
		to.add(Calendar.DAY_OF_MONTH, Integer.parseInt(request.text("numberOfDays")));
		int left = Integer.parseInt(request.text("maxPaymentsReturned"));
		Xml xml = new Xml("GetPaymentResultDoc").open("paymentList");
		for (Payment payment : payments(customer)) {
			if (left > 0 && !payment.date.before(from) && payment.date.before(to.getTime())) {
				left--;
				Account account = account(customer, payment.account);
				xml.open("payments").open("payee").open("payeeID").add("ID", payment.payee.id).close()
						.add("name", payment.payee.name).add("nickName", payment.payee.nickname)
						.add("accountNumber", payment.payee.account).close()
						.open("bankAccountID").add("routingNr", account.aba).add("accountType", "1".equals(account.type) ? "DDA" : "MMA")
						.add("accountNr", account.number).close().open("transactionID").add("ID", payment.transactionId).close()
						.open("amount").amount("amount", payment.amount).close()
						.open("paymentDt").add("date", Xml.date(payment.date, DAY)).close().add("status", payment.status)
						.add("confirmationNr", payment.confirmationNr).amount("paymentFee", payment.fee).close();
			}
		}
		return xml.toString();
	}

	/**
	 * The e-bills of the customer's payees that no payment has paid.
	 */
	private String ebills(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("GetEbillListResultDoc").open("eBillList");
		for (Map.Entry<String, String> ebill : ebills.entrySet()) {
			if (payee(customer, ebill.getValue()) != null) {
				xml.open("eBills").open("payeeID").add("ID", ebill.getValue()).close().open("ID").add("ID", ebill.getKey()).close()
						.close();
			}
		}
		return xml.toString();
	}

	/**
	 * Schedules a payment for its date, with the fee of the faster service when the date comes
	 * before the payee's regular one, and pays the e-bill it names.
	 */
	private String addPayments(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("AddPaymentsResultDoc");
		Payee payee = payee(customer, request.text("ID"));
		Account account = account(customer, request.text("accountNr"));
		if (payee == null || account == null || !account.billpay) {
			return xml.error("311", 1, "The payee or the account is not one of your bill-pay ones.").toString();
		}
		Biller biller = payee.biller;
		Date date = parseDay(request.text("date"));
		if (date.before(Xml.day(biller.service == null ? biller.leadDays : biller.serviceDays))) {
			return xml.error("312", 1, "The payment date is before the payee's earliest payment date.").toString();
		}
		double fee = biller.service != null && date.before(Xml.day(biller.leadDays)) ? biller.fee : 0;
		Payment payment = new Payment(customer.username, payee, account.number, Double.parseDouble(request.text("amount")), fee,
				date, "pending", nextNumber++);
		payments.add(payment);
		ebills.remove(request.text("ebillID"));
		processPayments(Xml.day(0));
		return xml.open("paymentResponses").add("confirmationNr", payment.confirmationNr).toString();
	}

	private String cancelPayment(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("CancelPaymentResultDoc");
		processPayments(Xml.day(0));
		for (Payment payment : payments(customer)) {
			if (payment.transactionId.equals(request.text("ID")) && "pending".equals(payment.status)) {
				payment.status = "cancelled";
				return xml.add("success", true).toString();
			}
		}
		return xml.error("313", 1, "The payment can no longer be cancelled.").toString();
	}

	/**
	 * The billers whose name holds the text, or whose phone the number ends with.
	 */
	private String searchPayee(Request request) {
		service.signedOn(request);
		String name = request.text("name").toLowerCase(Locale.US);
		String phone = request.text("payeePhone").replaceAll("\\D", "");
		Xml xml = new Xml("SearchPayeeResultDoc");
		for (Biller biller : billers) {
			if (name.isEmpty() ? !phone.isEmpty() && phone.endsWith(biller.phone) : biller.name.toLowerCase(Locale.US).contains(name.trim())) {
				xml.open("payeeResult").add("name", biller.name).add("merchantNr", biller.merchantNr).add("phoneNr", biller.phone)
						.add("addressOnFile", biller.addressOnFile).add("merchantZipRequired", biller.zipRequired);
				if (!biller.addressOnFile) {
					xml.open("address").add("address1", biller.address1).add("city", biller.city).add("state", biller.state)
							.add("fiveDigitZIP", biller.zip5).add("fourDigitZIP", biller.zip4).close();
				}
				xml.close();
			}
		}
		return xml.toString();
	}

	/**
	 * Adds a biller of the directory to the customer's payees. For a customer who needs a one-time
	 * password, the answer without a payee id asks for one, and the payee is added once the
	 * customer has given it.
	 */
	private String addPayee(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("AddPayeeResultDoc");
		Biller biller = biller(request.text("merchantNumber"));
		String account = request.text("accountNumber");
		if (biller == null) {
			return xml.error("314", 1, "The biller is not in the directory.").toString();
		}
		if (biller.zipRequired && !(biller.zip5.equals(request.text("zip5")) && biller.zip4.equals(request.text("zip4")))) {
			return xml.error("315", 1, "The ZIP code is not the one of the biller's payment address.").toString();
		}
		for (Payee payee : payees(customer)) {
			if (payee.biller == biller && payee.account.equals(account)) {
				return xml.error("316", 1, "This payee is already on your list.").toString();
			}
		}
		if (payeePassword.contains(customer.username) && !service.area(AuthOperations.class).useVerified(customer)) {
			return xml.toString();
		}
		boolean address = request.text("address1") != null;
		Payee payee = new Payee(customer.username, String.valueOf(nextPayeeId++), biller, request.text("name"),
				request.text("nickName"), account, address ? request.text("address1") : biller.address1,
				address ? request.text("city") : biller.city, address ? request.text("state") : biller.state,
				address ? request.text("fiveDigitZIP") : biller.zip5, request.text("phoneNumber"));
		payees.add(payee);
		return xml.open("payeeResultInfo").open("payeeID").add("ID", payee.id).close().open("earliestPaymentDate")
				.add("date", Xml.date(Xml.day(biller.leadDays), DAY)).close().add("leadDays", biller.leadDays).toString();
	}

	private String cancelPayee(Request request) {
		Customer customer = service.signedOn(request);
		Payee payee = payee(customer, request.text("ID"));
		payees.remove(payee);
		return new Xml("CommonResultDoc").add("success", payee != null).toString();
	}

	/**
	 * Mails a new one-time password to the customer and answers the challenge it belongs to.
	 */
	private Biller biller(String merchantNr) {
		for (Biller biller : billers) {
			if (biller.merchantNr.equals(merchantNr)) {
				return biller;
			}
		}
		return null;
	}

	private Payee payee(Customer customer, String id) {
		return payee(customer.username, id);
	}

	private Payee payee(String customer, String id) {
		for (Payee payee : payees) {
			if (payee.customer.equals(customer) && payee.id.equals(id)) {
				return payee;
			}
		}
		return null;
	}

	private Account account(Customer customer, String number) {
		for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
			if (account.number.equals(number)) {
				return account;
			}
		}
		return null;
	}

	private static Date parseDay(String text) {
		try {
			return new java.text.SimpleDateFormat(DAY, Locale.US).parse(text);
		} catch (java.text.ParseException e) {
			throw new BankService.Failure(400);
		}
	}
}
