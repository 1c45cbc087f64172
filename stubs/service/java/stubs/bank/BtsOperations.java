/*
 * Part of the stand-in bank service (see BankService): international money transfers. Written from
 * the app's requests (io/Updater: getBTSCustomerStatus, getBTSCustomerActivate, sendBTSEmailCode,
 * verifyBTSEmailCode, getBTSRecipientList, getBTSRecipientInfo, getBTSFees, getBTSVerify,
 * doBTSSubmit, doBTSConfirm, getBTSDataSubmitted, sendBTSEmaiReceipt, getBTSSubmittedList,
 * doBTSCancel, doBTSRefund) and the parsers that read the answers (model/parsing: CustomerStatus,
 * Email, btsrecipient, btsrecipientinfo, btsfees, btsverify, btssubmit, btsconfirm,
 * btsdatasubmitted, EmailReceiptResult, btssubmitted, CancelTransfer, RefundTransfer).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Element;

/**
 * The money-transfer customers of bank/bts.xml. A customer activates the service with the customer
 * id and PIN of the seed (the third wrong PIN locks it), verifies the email with a code mailed to
 * it (which marks the terms "btsemailverified", the app's TC_NAME[9], accepted), and sends money
 * to the recipients of the seed: the fee of the amount's tier and the rate of the destination
 * currency quote the transfer, verify takes the quote, submit numbers it and confirm takes its
 * amount and fee from the account. A transfer not yet paid can be cancelled: the refund gives them
 * back.
 */
public class BtsOperations implements Operations {
	private static final String SUBMITTED = "SUBMITTED";
	private static final String NOT_PAID = "NOT PAID";
	private static final String CANCELLED = "CANCELLED";
	private static final String LOCKED = "LOCKED";
	private static final String ORIGIN_COUNTRY = "USA";
	private static final String ORIGIN_CURRENCY = "USD";
	private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** A transfer abroad: a quote until submitted. */
	public static class Transfer {
		public String confirmationNr;
		String transactionNr;
		final Element recipient;
		final Element payment;
		public final double amount;
		public final double fee;
		final double rate;
		public String account;
		Date created;
		public String status;
		String requestId;

		Transfer(Element recipient, Element payment, double amount, double fee, double rate) {
			this.recipient = recipient;
			this.payment = payment;
			this.amount = amount;
			this.fee = fee;
			this.rate = rate;
		}

		double destination() {
			return Math.round(amount * rate * 100) / 100.0;
		}
	}

	/** A customer of the service, as the seed gives it and the requests change it. */
	private static class Client {
		final Element seed;
		String status;
		int failures;
		/** The email code mailed and not yet used. */
		String code;
		/** The transfer verified and not yet submitted. */
		Transfer quote;
		final List<Transfer> transfers = new ArrayList<Transfer>();
		final List<String> receipts = new ArrayList<String>();

		Client(Element seed) {
			this.seed = seed;
			status = seed == null ? "INACTIVE" : seed.getAttribute("status");
		}

		String attribute(String name) {
			return seed == null ? null : Xml.attribute(seed, name);
		}

		List<Element> recipients() {
			return seed == null ? new ArrayList<Element>() : Xml.children(seed, "recipient");
		}
	}

	private BankService service;
	/** Seeded, so that a steps file can type the code that a run printed. */
	private final Random random = new Random(10);
	private final Map<String, Element> rates = new HashMap<String, Element>();
	private final List<Element> fees = new ArrayList<Element>();
	private final Map<String, Client> clients = new HashMap<String, Client>();
	private int numbers = 200;

	@Override
	public void register(BankService service) {
		this.service = service;
		Element seed = BankService.seed("bts.xml");
		for (Element rate : Xml.children(seed, "rate")) {
			rates.put(rate.getAttribute("currency"), rate);
		}
		fees.addAll(Xml.children(seed, "fee"));
		for (Element customer : Xml.children(seed, "customer")) {
			Client client = new Client(customer);
			clients.put(customer.getAttribute("username"), client);
			if (customer.hasAttribute("emailVerified")) {
				service.customer(customer.getAttribute("username")).acceptedTerms.put("btsemailverified",
						Xml.seedDate(customer.getAttribute("emailVerified")));
			}
			for (Element sent : Xml.children(customer, "transfer")) {
				Element recipient = recipient(client, sent.getAttribute("recipient"));
				Element payment = payment(recipient, sent.getAttribute("payment"));
				double amount = Double.parseDouble(sent.getAttribute("amount"));
				Transfer transfer = new Transfer(recipient, payment, amount, fee(amount), rate(payment));
				transfer.confirmationNr = sent.getAttribute("confirmationNr");
				transfer.transactionNr = "T" + transfer.confirmationNr;
				transfer.account = sent.getAttribute("account");
				transfer.created = new Date(System.currentTimeMillis() - Integer.parseInt(sent.getAttribute("daysAgo")) * DAY);
				transfer.status = sent.getAttribute("status");
				client.transfers.add(transfer);
			}
		}
		service.on(72, this::status);
		service.on(73, this::activate);
		service.on(74, this::sendEmailCode);
		service.on(75, this::verifyEmailCode);
		service.on(76, this::recipients);
		service.on(77, this::recipientInfo);
		service.on(78, this::fees);
		service.on(79, this::verify);
		service.on(80, this::submit);
		service.on(81, this::confirm);
		service.on(82, this::transferData);
		service.on(83, this::emailReceipt);
		service.on(84, this::submittedList);
		service.on(85, this::cancel);
		service.on(86, this::refund);
	}

	/**
	 * The customer's transfers abroad, submitted or done, in the order they were made.
	 */
	public List<Transfer> transfers(String username) {
		return client(username).transfers;
	}

	/**
	 * The status of the customer's service: ACTIVE, INACTIVE or LOCKED.
	 */
	public String status(String username) {
		return client(username).status;
	}

	/**
	 * The last email code mailed to the customer and not yet used, as the customer reads it.
	 */
	public String mailedCode(String username) {
		return client(username).code;
	}

	/**
	 * The confirmation numbers of the receipts mailed to the customer, in order.
	 */
	public List<String> receipts(String username) {
		return client(username).receipts;
	}

	private String status(Request request) {
		Client client = client(request);
		Xml xml = new Xml("customerMessage").open("response").open("customerStatusData");
		if ("ACTIVE".equals(client.status)) {
			xml.add("customerID", client.attribute("customerId"));
		}
		return xml.add("status", client.status).toString();
	}

	/**
	 * Activates the service with the customer id and PIN; the third wrong PIN in a row locks it.
	 */
	private String activate(Request request) {
		Client client = client(request);
		Xml xml = new Xml("customerMessage");
		boolean valid = !LOCKED.equals(client.status) && request.text("customerID").equals(client.attribute("customerId"))
				&& request.text("pin").equals(client.attribute("pin"));
		if (valid) {
			client.status = "ACTIVE";
			client.failures = 0;
		} else if (!LOCKED.equals(client.status) && ++client.failures >= 3) {
			client.status = LOCKED;
		}
		if (LOCKED.equals(client.status)) {
			return xml.error("9742", 1, "The service is locked.").toString();
		}
		xml.open("response").open("customerStatusData").add("customerID", valid ? client.attribute("customerId") : null)
				.add("status", client.status).close();
		return xml.open("resultData").add("result", valid ? "VALID_PIN" : "INVALID_PIN").toString();
	}

	/**
	 * Mails a new four-character code to the customer's email.
	 */
	private String sendEmailCode(Request request) {
		Customer customer = service.signedOn(request);
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
		}
		client(customer.username).code = code.toString();
		BankService.mail(customer.email, "your verification code is " + code);
		return new Xml("generateEmailVerificationResponse").flag("success", true).toString();
	}

	private String verifyEmailCode(Request request) {
		Customer customer = service.signedOn(request);
		Client client = client(customer.username);
		boolean success = client.code != null && client.code.equals(request.text("code"));
		if (success) {
			client.code = null;
			customer.acceptedTerms.put("btsemailverified", new Date());
		}
		return new Xml("emailVerifyResponse").flag("success", success).toString();
	}

	private String recipients(Request request) {
		Client client = client(request);
		Xml xml = new Xml("recipientMessage").open("response").open("getRecipientListResult");
		for (Element recipient : client.recipients()) {
			xml.open("recepientListDetail").add("recipientId", recipient.getAttribute("id"))
					.add("recipientFullName", recipient.getAttribute("name")).close();
		}
		return xml.toString();
	}

	/**
	 * The ways the recipient is paid.
	 */
	private String recipientInfo(Request request) {
		Element recipient = recipient(client(request), request.text("recepientId"));
		Xml xml = new Xml("recipientMessage");
		if (recipient == null) {
			return xml.error("8101", 1, "The recipient is not valid.").toString();
		}
		xml.open("response").open("getRecipientInfoResult").open("recipientInfo");
		for (Element payment : Xml.children(recipient, "payment")) {
			xml.open("recipientPayment").add("recipientPaymentId", payment.getAttribute("id"))
					.add("recipientPaymentTypeId", payment.getAttribute("typeId"))
					.add("recipientPaymentTypeDescription", payment.getAttribute("type"))
					.add("recipientAccountNr", Xml.attribute(payment, "account"))
					.open("originCountry").add("code", ORIGIN_COUNTRY).close()
					.open("destinationCountry").add("code", recipient.getAttribute("country")).close()
					.open("originCurrency").add("code", ORIGIN_CURRENCY).close()
					.open("destinationCurrency").add("code", payment.getAttribute("currency")).close()
					.open("recipientAgentCd").add("code", payment.getAttribute("agentCode"))
					.add("description", payment.getAttribute("agent")).close().close();
		}
		return xml.toString();
	}

	/**
	 * The fee of the amount and the rate of the recipient's currency.
	 */
	private String fees(Request request) {
		Transfer quote = quote(client(request), request);
		Xml xml = new Xml("moneytransfersMessage");
		String refused = refusal(quote);
		if (refused != null) {
			return xml.error("8102", 1, refused).toString();
		}
		return xml.open("response").open("getTransferFeeAndFXRateResult").open("transferFeeFx").open("feeAmount")
				.amount("amount", quote.fee).close().open("destinationAmount").amount("amount", quote.destination()).close()
				.add("retailExchangeRate", quote.rate).add("wholesaleExchangeRate", rates.get(quote.payment.getAttribute("currency"))
						.getAttribute("wholesale")).toString();
	}

	/**
	 * Takes the quote that the app shows, when it is still the one of the service.
	 */
	private String verify(Request request) {
		Client client = client(request);
		Transfer quote = quote(client, request);
		Xml xml = new Xml("moneytransfersMessage");
		String refused = refusal(quote);
		if (refused == null && (Math.abs(amount(request, "feeAmount") - quote.fee) > 0.005
				|| Math.abs(amount(request, "destinationAmount") - quote.destination()) > 0.005
				|| Math.abs(Double.parseDouble(request.text("retailExchangeRate")) - quote.rate) > 0.000001)) {
			refused = "The fee or the exchange rate has changed. Please start the transfer again.";
		}
		if (refused != null) {
			return xml.error("8103", 1, refused).toString();
		}
		client.quote = quote;
		return xml.open("response").open("verifyTransferResult").open("verifyTransferDetails")
				.add("recipientId", quote.recipient.getAttribute("id")).add("recipientPaymentId", quote.payment.getAttribute("id"))
				.toString();
	}

	/**
	 * Numbers the verified transfer; confirm then pays it.
	 */
	private String submit(Request request) {
		Client client = client(request);
		Transfer quote = client.quote;
		Xml xml = new Xml("moneytransfersMessage");
		if (quote == null || !quote.recipient.getAttribute("id").equals(request.text("recipientId"))
				|| !quote.payment.getAttribute("id").equals(request.text("recipientPaymentId"))) {
			return xml.error("8104", 1, "The transfer has not been verified.").toString();
		}
		client.quote = null;
		quote.transactionNr = "T" + (++numbers);
		quote.confirmationNr = String.format("BTS%07d", numbers);
		quote.status = SUBMITTED;
		client.transfers.add(quote);
		return xml.open("response").open("submitTransferResult").open("submitTransferDetails")
				.add("transactionNr", quote.transactionNr).add("confirmationNr", quote.confirmationNr).toString();
	}

	/**
	 * Pays the submitted transfer from the customer's account: its amount and fee leave it.
	 */
	private String confirm(Request request) {
		Customer customer = service.signedOn(request);
		Transfer transfer = null;
		for (Transfer submitted : client(customer.username).transfers) {
			if (SUBMITTED.equals(submitted.status) && submitted.transactionNr.equals(request.text("transactionNr"))) {
				transfer = submitted;
			}
		}
		Account account = service.area(AccountsOperations.class).account(request.text("accountNr"));
		Xml xml = new Xml("moneytransfersMessage");
		if (transfer == null || account == null || !account.owner.equals(customer.username)) {
			return xml.error("8105", 1, "The transfer can not be confirmed.").toString();
		}
		if (transfer.amount + transfer.fee > account.available) {
			return xml.error("8106", 1, "The account has not enough funds for the transfer.").toString();
		}
		move(account, -transfer.amount, transfer.fee, "MONEY TRANSFER TO " + transfer.recipient.getAttribute("name"));
		transfer.account = account.number;
		transfer.created = new Date();
		transfer.status = NOT_PAID;
		return xml.open("response").open("payAndConfirmTransferResult").open("confirmTransfer").add("result", "success")
				.add("maxFundsAvailableDt", transfer.payment.getAttribute("days")).toString();
	}

	private String transferData(Request request) {
		Customer customer = service.signedOn(request);
		Client client = client(customer.username);
		Transfer transfer = sent(client, request.text("confirmationNr"));
		Xml xml = new Xml("moneytransfersMessage");
		if (transfer == null) {
			return xml.error("8107", 1, "The transfer is not valid.").toString();
		}
		Element currency = rates.get(transfer.payment.getAttribute("currency"));
		xml.open("response").open("getTransferDataResult").add("confirmationNr", transfer.confirmationNr)
				.add("transactionNr", transfer.transactionNr).add("creationDt", Xml.date(transfer.created, "yyyy-MM-dd"))
				.add("customerFullNm", customer.name);
		address(xml, "senderAddress", client.seed);
		xml.add("recipientFullNm", transfer.recipient.getAttribute("name"));
		address(xml, "recipientAddress", transfer.recipient);
		long available = transfer.created.getTime() + Integer.parseInt(transfer.payment.getAttribute("days")) * DAY;
		return xml.add("paymentTypeId", transfer.payment.getAttribute("typeId")).amount("originAmt", transfer.amount)
				.amount("feeAmt", transfer.fee).amount("totalAmt", transfer.amount + transfer.fee)
				.add("exchangeRate", transfer.rate).amount("destinationAmt", transfer.destination())
				.add("agentCode", transfer.payment.getAttribute("agentCode")).add("statusDs", transfer.status)
				.add("productDs", currency.getAttribute("name") + " " + currency.getAttribute("currency"))
				.add("paymentTypeDs", transfer.payment.getAttribute("type")).add("agentDs", transfer.payment.getAttribute("agent"))
				.add("fromAccountNumber", transfer.account).add("fundsAvailableDate", Xml.date(new Date(available), Xml.DATE))
				.toString();
	}

	/**
	 * Mails the receipt of a transfer to the customer.
	 */
	private String emailReceipt(Request request) {
		Customer customer = service.signedOn(request);
		Client client = client(customer.username);
		Transfer transfer = sent(client, request.text("confirmationNr"));
		Xml xml = new Xml("moneytransfersMessage");
		if (transfer == null) {
			return xml.error("8107", 1, "The transfer is not valid.").toString();
		}
		client.receipts.add(transfer.confirmationNr);
		BankService.mail(customer.email, "the receipt of transfer " + transfer.confirmationNr);
		return xml.open("response").open("emailReceiptResult").flag("success", true).toString();
	}

	/**
	 * The transfers sent, the latest first.
	 */
	private String submittedList(Request request) {
		List<Transfer> sent = new ArrayList<Transfer>();
		for (Transfer transfer : client(request).transfers) {
			if (!SUBMITTED.equals(transfer.status)) {
				sent.add(transfer);
			}
		}
		sent.sort(Comparator.comparing((Transfer transfer) -> transfer.created).reversed());
		Xml xml = new Xml("moneytransfersMessage").open("response").open("submittedTransfersList");
		for (Transfer transfer : sent) {
			xml.open("transfer").add("confirmationNr", transfer.confirmationNr).add("transferDate", Xml.date(transfer.created, Xml.DATE))
					.add("recipientFullName", transfer.recipient.getAttribute("name"))
					.add("recipientId", transfer.recipient.getAttribute("id")).add("recipientPaymentId", transfer.payment.getAttribute("id"))
					.amount("originAmount", transfer.amount).add("transferStatus", transfer.status).close();
		}
		return xml.toString();
	}

	/**
	 * Asks to cancel a transfer not yet paid; the refund of the request's id cancels it.
	 */
	private String cancel(Request request) {
		Transfer transfer = sent(client(request), request.text("confirmationNr"));
		Xml xml = new Xml("moneytransfersMessage");
		if (transfer == null || !NOT_PAID.equals(transfer.status)) {
			return xml.error("8108", 1, "Only a transfer that has not been paid can be cancelled.").toString();
		}
		transfer.requestId = "RQ" + (++numbers);
		return xml.open("response").open("submitTransferCancellationResult").add("requestId", transfer.requestId)
				.amount("originAmt", transfer.amount).amount("destinationAmt", transfer.destination())
				.add("retailExchangeRate", transfer.rate).amount("feeAmt", transfer.fee).toString();
	}

	/**
	 * Cancels the transfer and gives its amount and fee back to the account.
	 */
	private String refund(Request request) {
		Transfer transfer = sent(client(request), request.text("confirmationNr"));
		Xml xml = new Xml("moneytransfersMessage");
		if (transfer == null || !NOT_PAID.equals(transfer.status) || transfer.requestId == null
				|| !transfer.requestId.equals(request.text("requestId"))) {
			return xml.error("8109", 1, "The transfer can not be refunded.").toString();
		}
		move(service.area(AccountsOperations.class).account(transfer.account), transfer.amount + transfer.fee, 0,
				"MONEY TRANSFER REFUND " + transfer.confirmationNr);
		transfer.status = CANCELLED;
		return xml.open("response").open("cancelAndRefundConfirmedTransferResult").add("result", "success").toString();
	}

	/**
	 * The quote of the request's amount to its recipient and way of payment; null when the
	 * recipient or the way of payment is not the customer's.
	 */
	private Transfer quote(Client client, Request request) {
		Element recipient = recipient(client, request.text("recipientId"));
		Element payment = payment(recipient, request.text("recipientPaymentId"));
		double amount = amount(request, "originAmount");
		return payment == null ? null : new Transfer(recipient, payment, amount, fee(amount), rate(payment));
	}

	private static String refusal(Transfer quote) {
		return quote == null ? "The recipient or the way of payment is not valid."
				: quote.fee < 0 ? "The amount is above the limit of a transfer abroad." : null;
	}

	/**
	 * The fee of the first tier that the amount does not exceed; -1 above the last.
	 */
	private double fee(double amount) {
		for (Element tier : fees) {
			if (amount <= Double.parseDouble(tier.getAttribute("upTo"))) {
				return Double.parseDouble(tier.getAttribute("amount"));
			}
		}
		return -1;
	}

	private double rate(Element payment) {
		return Double.parseDouble(rates.get(payment.getAttribute("currency")).getAttribute("retail"));
	}

	/**
	 * The money goes into a checking account (or out of it, below 0) and the fee out of it, which
	 * lists them today.
	 */
	private void move(Account account, double money, double fee, String description) {
		service.area(AccountsOperations.class).post(account, Xml.day(0), money, fee, description);
	}

	/**
	 * Writes a person's address, from the attributes of the seed.
	 */
	private static void address(Xml xml, String name, Element seed) {
		xml.open(name).add("address", seed.getAttribute("address")).add("city", seed.getAttribute("city"))
				.add("zipCode", seed.getAttribute("zipCode")).open("state").add("code", seed.getAttribute("state"))
				.add("description", seed.getAttribute("stateName")).close().open("country").add("code", seed.getAttribute("country"))
				.add("description", seed.getAttribute("countryName")).close().close();
	}

	/**
	 * The amount inside the element of that name in the request's body.
	 */
	private static double amount(Request request, String parent) {
		Element element = (Element) Xml.parse(request.body()).getElementsByTagName(parent).item(0);
		return Double.parseDouble(Xml.text(element, "amount"));
	}

	private Client client(Request request) {
		return client(service.signedOn(request).username);
	}

	/**
	 * The customer's entry; a customer the seed does not list has an inactive one, with no
	 * recipients and nothing to activate it with.
	 */
	private Client client(String username) {
		return clients.computeIfAbsent(username, name -> new Client(null));
	}

	private static Element recipient(Client client, String id) {
		for (Element recipient : client.recipients()) {
			if (recipient.getAttribute("id").equals(id)) {
				return recipient;
			}
		}
		return null;
	}

	private static Element payment(Element recipient, String id) {
		for (Element payment : recipient == null ? new ArrayList<Element>() : Xml.children(recipient, "payment")) {
			if (payment.getAttribute("id").equals(id)) {
				return payment;
			}
		}
		return null;
	}

	/**
	 * The transfer of that confirmation number that the customer has confirmed; null when none.
	 */
	private static Transfer sent(Client client, String confirmationNr) {
		for (Transfer transfer : client.transfers) {
			if (!SUBMITTED.equals(transfer.status) && transfer.confirmationNr.equals(confirmationNr)) {
				return transfer;
			}
		}
		return null;
	}
}
