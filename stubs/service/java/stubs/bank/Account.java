/*
 * Part of the stand-in bank service (see BankService): an account, as bank/accounts.xml seeds it.
 */
package stubs.bank;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * An account of a customer. The type codes are the app's: 1 checking, 2 money market, 11 savings,
 * 61 certificate of deposit, 62 retirement (the deposit group); 71 and 73 credit lines, 72 and 74
 * loans, 81 credit card (the credit group).
 */
public class Account {
	public final String owner;
	public final String number;
	public final String type;
	public final String subtype;
	public final String currency;
	public final String description;
	public String nickname;
	public final String aba;
	/** What the customer can spend now: for cards and credit lines, the credit left. */
	public double available;
	/** The balance of the posted transactions: for the credit group, what is owed. */
	public double posted;
	public final boolean shown;
	public final boolean transferTo;
	public final boolean transferFrom;
	public boolean billpay;
	public final boolean thirdParty;
	public final boolean consumer;
	/** Labelled amounts and dates of the account's extended information, such as "payment due". */
	public final Map<String, Double> extendedAmounts = new LinkedHashMap<String, Double>();
	public final Map<String, Date> extendedDates = new LinkedHashMap<String, Date>();

	Account(Element seed) {
		owner = seed.getAttribute("owner");
		number = seed.getAttribute("number");
		type = seed.getAttribute("type");
		subtype = seed.getAttribute("subtype");
		currency = Xml.attribute(seed, "currency") == null ? "USD" : seed.getAttribute("currency");
		description = seed.getAttribute("description");
		nickname = Xml.attribute(seed, "nickname");
		aba = Xml.attribute(seed, "aba");
		available = Double.parseDouble(seed.getAttribute("available"));
		posted = Double.parseDouble(seed.getAttribute("posted"));
		shown = Xml.flag(seed, "shown", true);
		transferTo = Xml.flag(seed, "transferTo", false);
		transferFrom = Xml.flag(seed, "transferFrom", false);
		billpay = Xml.flag(seed, "billpay", false);
		thirdParty = Xml.flag(seed, "thirdParty", false);
		consumer = Xml.flag(seed, "consumer", true);
		for (Element amount : Xml.children(seed, "extAmount")) {
			extendedAmounts.put(amount.getAttribute("label"), Double.valueOf(amount.getAttribute("amount")));
		}
		for (Element date : Xml.children(seed, "extDate")) {
			extendedDates.put(date.getAttribute("label"), Xml.seedDate(date.getAttribute("date")));
		}
	}

	/**
	 * Whether the account is of the credit group (a credit line, loan or card), whose posted balance
	 * is what is owed.
	 */
	boolean credit() {
		return type.startsWith("7") || type.startsWith("8");
	}
}
