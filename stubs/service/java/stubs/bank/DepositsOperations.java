/*
 * Part of the stand-in bank service (see BankService): check deposit by photo. Written from the
 * app's deposit requests (io/Updater: getDepositLimits, setCheckDeposit, getCheckStatusesList,
 * getCheckStatus) and their parsers (model/parsing mrdclimits, mrdcdepositcheck, mrdccheckstatues,
 * mrdccheckstatus). The account list that the deposit asks first (obtainOperationAccountList) is
 * the transfers area's.
 */
package stubs.bank;

import java.io.IOException;
import java.io.InputStream;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The deposit limits of bank/deposits.xml and the checks deposited: each customer's limits per
 * kind ("C" personal, "NC" business; a customer without limits of a kind is not eligible for it),
 * the deposits with their images, and the accounts that a deposit credits.
 */
public class DepositsOperations implements Operations {
	/** The dates of the deposits' answers, with the offset of this machine's zone. */
	private static final DateTimeFormatter DEPOSIT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx", Locale.US)
			.withZone(ZoneId.systemDefault());
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** A limit of one customer for one kind of deposit. */
	private static class Limits {
		final double perDeposit;
		final double monthly;

		Limits(Element seed) {
			perDeposit = Double.parseDouble(seed.getAttribute("perDeposit"));
			monthly = Double.parseDouble(seed.getAttribute("monthly"));
		}
	}

	/** A check deposited. */
	public static class Deposit {
		public final String id;
		public final String customer;
		public final String kind;
		public final String account;
		public final double amount;
		public final Date submitted;
		public final String userStatus;
		public final String overallStatus;
		public final byte[] front;
		public final byte[] back;

		Deposit(String id, String customer, String kind, String account, double amount, Date submitted, String userStatus,
				String overallStatus, byte[] front, byte[] back) {
			this.id = id;
			this.customer = customer;
			this.kind = kind;
			this.account = account;
			this.amount = amount;
			this.submitted = submitted;
			this.userStatus = userStatus;
			this.overallStatus = overallStatus;
			this.front = front;
			this.back = back;
		}
	}

	private BankService service;
	/** Each customer's limits, by username and kind. */
	private final Map<String, Map<String, Limits>> limits = new HashMap<String, Map<String, Limits>>();
	/** The deposits, the latest first. */
	private final List<Deposit> deposits = new ArrayList<Deposit>();

	@Override
	public void register(BankService service) {
		this.service = service;
		Element seed = BankService.seed("deposits.xml");
		for (Element customer : Xml.children(seed, "customer")) {
			Map<String, Limits> kinds = new HashMap<String, Limits>();
			for (Element limit : Xml.children(customer, "limits")) {
				kinds.put(limit.getAttribute("kind"), new Limits(limit));
			}
			limits.put(customer.getAttribute("username"), kinds);
		}
		long now = System.currentTimeMillis();
		for (Element deposit : Xml.children(seed, "deposit")) {
			deposits.add(new Deposit(deposit.getAttribute("id"), deposit.getAttribute("customer"), deposit.getAttribute("kind"),
					deposit.getAttribute("account"), Double.parseDouble(deposit.getAttribute("amount")),
					new Date(now - Long.parseLong(deposit.getAttribute("daysAgo")) * DAY), deposit.getAttribute("userStatus"),
					deposit.getAttribute("overallStatus"), image(deposit.getAttribute("front")), image(deposit.getAttribute("back"))));
		}
		service.on(45, this::depositLimits);
		service.on(46, this::depositCheck);
		service.on(48, this::checkStatuses);
		service.on(47, this::checkStatus);
	}

	/**
	 * The customer's deposits, the latest first.
	 */
	public List<Deposit> deposits(String username) {
		List<Deposit> own = new ArrayList<Deposit>();
		for (Deposit deposit : deposits) {
			if (deposit.customer.equals(username)) {
				own.add(deposit);
			}
		}
		return own;
	}

	private String depositLimits(Request request) {
		Customer customer = service.signedOn(request);
		Map<String, Limits> kinds = limits.get(customer.username);
		Xml xml = new Xml("GetDepositLimitsResultDoc2").open("getDepositLimitsInformation");
		limitsElement(xml, customer, "C", "consumerLimitsInformation");
		limitsElement(xml, customer, "NC", "smallBusinessLimitsInformation");
		return xml.close().open("getDepositEligibilityInformation").add("isEligible", kinds != null && !kinds.isEmpty())
				.add("isSmallBusinessEligible", limit(customer, "NC") != null).add("isConsumerEligible", limit(customer, "C") != null)
				.toString();
	}

	private void limitsElement(Xml xml, Customer customer, String kind, String element) {
		Limits limit = limit(customer, kind);
		if (limit != null) {
			xml.open(element).amount("perDepositLimit", limit.perDeposit).amount("monthlyLimit", limit.monthly)
					.amount("aggregate30DayTotal", total(customer, kind, 30)).close();
		}
	}

	private Limits limit(Customer customer, String kind) {
		Map<String, Limits> kinds = limits.get(customer.username);
		return kinds == null ? null : kinds.get(kind);
	}

	/**
	 * What the customer deposited of that kind in the last days.
	 */
	private double total(Customer customer, String kind, int days) {
		double total = 0;
		long since = System.currentTimeMillis() - days * DAY;
		for (Deposit deposit : deposits(customer.username)) {
			if (deposit.kind.equals(kind) && deposit.submitted.getTime() >= since) {
				total += deposit.amount;
			}
		}
		return total;
	}

	/**
	 * The customer's accounts, as the core banking's afms account list.
	 */
	/**
	 * A check deposited to one of the customer's deposit accounts, within the limits of its kind:
	 * it is kept with its images and shows as a pending credit of the account.
	 */
	private String depositCheck(Request request) {
		Customer customer = service.signedOn(request);
		String kind = request.text("userNameToken");
		Limits limit = limit(customer, kind);
		Account account = account(customer, request.text("depositAccountNr"));
		double amount = Double.parseDouble(request.text("amountInCents")) / 100;
		byte[] front = decode(request.text("frontImageBase64"));
		byte[] back = decode(request.text("backImageBase64"));
		Xml xml = new Xml("mobileDeposit");
		if (limit == null) {
			return xml.error("201", 1, "You are not eligible for this kind of mobile deposit.").toString();
		}
		if (account == null) {
			return xml.error("202", 1, "The check can't be deposited to this account.").toString();
		}
		if (front == null || back == null) {
			return xml.error("203", 1, "The photos of the check can't be read.").toString();
		}
		if (amount <= 0 || amount > limit.perDeposit) {
			return xml.error("204", 1, "The amount is over your limit per deposit.").toString();
		}
		if (total(customer, kind, 30) + amount > limit.monthly) {
			return xml.error("205", 1, "The amount is over what you can still deposit this month.").toString();
		}
		Deposit deposit = new Deposit(BankService.newId(), customer.username, kind, account.number, amount, new Date(), "Received",
				"Pending", front, back);
		deposits.add(0, deposit);
		service.area(AccountsOperations.class).addPending(account, amount, "MOBILE CHECK DEPOSIT", "CREDIT");
		xml.add("result", "true").add("transactionID", deposit.id).add("userAccountNr", deposit.account)
				.add("submissionDt", date(deposit.submitted)).amount("recognizedAmt", amount).add("userStatus", deposit.userStatus)
				.add("overallStatus", deposit.overallStatus);
		images(xml, request, deposit);
		return xml.toString();
	}

	private Account account(Customer customer, String number) {
		for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
			if (account.number.equals(number) && (account.type.equals("1") || account.type.equals("2") || account.type.equals("11"))) {
				return account;
			}
		}
		return null;
	}

	/**
	 * The customer's deposits of the last 60 days, personal and business apart, the latest first.
	 */
	private String checkStatuses(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("checkStatuses");
		statuses(xml, customer, "C", "consumerDeposits");
		statuses(xml, customer, "NC", "smallBusinessDeposits");
		return xml.toString();
	}

	private void statuses(Xml xml, Customer customer, String kind, String element) {
		xml.open(element).add("result", "true").amount("last30DaysDeposits", total(customer, kind, 30))
				.amount("last60DaysDeposits", total(customer, kind, 60));
		long since = System.currentTimeMillis() - 60 * DAY;
		for (Deposit deposit : deposits(customer.username)) {
			if (deposit.kind.equals(kind) && deposit.submitted.getTime() >= since) {
				xml.open("statusDetail").add("transactionID", deposit.id).add("checkStatusSummary", deposit.userStatus)
						.add("checkStatusDetail", deposit.overallStatus).add("depositRejected", "false").close();
			}
		}
		xml.close();
	}

	/**
	 * One of the customer's deposits of that kind, with its images when asked.
	 */
	private String checkStatus(Request request) {
		Customer customer = service.signedOn(request);
		String id = request.text("transactionId");
		Xml xml = new Xml("mobileStatus");
		for (Deposit deposit : deposits(customer.username)) {
			if (deposit.id.equals(id) && deposit.kind.equals(request.text("userNameToken"))) {
				xml.add("result", "true").add("transactionID", deposit.id).add("userAccountNr", deposit.account)
						.add("submissionDt", date(deposit.submitted)).amount("recognizedAmt", deposit.amount)
						.add("userStatus", deposit.userStatus).add("overallStatus", deposit.overallStatus);
				images(xml, request, deposit);
				return xml.toString();
			}
		}
		return xml.error("206", 1, "The deposit was not found.").toString();
	}

	private static void images(Xml xml, Request request, Deposit deposit) {
		if ("true".equals(request.text("returnFrontImage"))) {
			xml.add("frontBinImage", Base64.getEncoder().encodeToString(deposit.front));
		}
		if ("true".equals(request.text("returnBackImage"))) {
			xml.add("backBinImage", Base64.getEncoder().encodeToString(deposit.back));
		}
	}

	private static String date(Date date) {
		return DEPOSIT_DATE.format(date.toInstant());
	}

	/**
	 * The bytes of a photo sent in Base64; null when there are none.
	 */
	private static byte[] decode(String base64) {
		try {
			byte[] bytes = base64 == null ? null : Base64.getMimeDecoder().decode(base64);
			return bytes == null || bytes.length == 0 ? null : bytes;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * An image of the seed data, under stubs/service/resources/bank/.
	 */
	private static byte[] image(String name) {
		try (InputStream in = BankService.class.getResourceAsStream("/bank/" + name)) {
			if (in == null) {
				throw new IllegalStateException("No seed image bank/" + name);
			}
			return in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException("Can't read bank/" + name, e);
		}
	}
}
