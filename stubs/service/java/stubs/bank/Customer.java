/*
 * Part of the stand-in bank service (see BankService): a customer, as bank/customers.xml seeds it.
 */
package stubs.bank;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * A customer of the bank: credentials and sign-on state, the profile that the dashboard shows,
 * and the terms accepted.
 */
public class Customer {
	public final String username;
	public String password;
	public final String profileId;
	public final String customerId;
	public final String billpayId;
	public final String name;
	/** Whether the customer has set security questions; otherwise sign-on asks for enrolment. */
	public boolean enrolled;
	/** Whether sign-on asks a security question on a device that the customer has not bound. */
	public final boolean challenge;
	public boolean forceChangePassword;
	public boolean locked;
	/** Wrong passwords and answers in a row; the third locks the customer. */
	public int failures;
	/** The answer to each of the customer's security questions, by question id. */
	public final Map<String, String> answers = new LinkedHashMap<String, String>();
	/** The device tokens of the devices the customer has bound ("remember this device"). */
	public final Set<String> devices = new HashSet<String>();
	/** The date the customer accepted each terms, by terms name. */
	public final Map<String, Date> acceptedTerms = new HashMap<String, Date>();
	public String email;
	public String alternateEmail;
	public String phone;
	public String alternatePhone;
	public boolean phoneSms;
	public boolean alternatePhoneSms;
	public final boolean smsAvailable;
	public boolean billpay;
	public final boolean transfers;
	public final boolean nba;
	public final boolean managePayees;
	public final boolean manageAlerts;
	/** The white-label brand that the customer banks under, -1 for none; its name, and whether it has menu images. */
	public final int whiteLabel;
	public final String whiteLabelName;
	public final boolean whiteLabelImages;

	Customer(Element seed) {
		username = seed.getAttribute("username");
		password = seed.getAttribute("password");
		profileId = seed.getAttribute("profileID");
		customerId = seed.getAttribute("customerID");
		billpayId = Xml.attribute(seed, "billpayID");
		name = seed.getAttribute("name");
		enrolled = Xml.flag(seed, "enrolled", true);
		challenge = Xml.flag(seed, "challenge", false);
		forceChangePassword = Xml.flag(seed, "forceChangePassword", false);
		locked = Xml.flag(seed, "locked", false);
		smsAvailable = Xml.flag(seed, "sms", false);
		billpay = Xml.flag(seed, "billpay", false);
		transfers = Xml.flag(seed, "transfers", false);
		nba = Xml.flag(seed, "nba", false);
		managePayees = Xml.flag(seed, "managePayees", false);
		manageAlerts = Xml.flag(seed, "manageAlerts", false);
		whiteLabel = seed.hasAttribute("whiteLabel") ? Integer.parseInt(seed.getAttribute("whiteLabel")) : -1;
		whiteLabelName = Xml.attribute(seed, "whiteLabelName");
		whiteLabelImages = Xml.flag(seed, "whiteLabelImages", false);
		email = Xml.text(seed, "email");
		alternateEmail = Xml.text(seed, "alternateEmail");
		for (Element phoneSeed : Xml.children(seed, "phone")) {
			if (Xml.flag(phoneSeed, "alternate", false)) {
				alternatePhone = phoneSeed.getTextContent().trim();
				alternatePhoneSms = Xml.flag(phoneSeed, "sms", false);
			} else {
				phone = phoneSeed.getTextContent().trim();
				phoneSms = Xml.flag(phoneSeed, "sms", false);
			}
		}
		for (Element answer : Xml.children(seed, "answer")) {
			answers.put(answer.getAttribute("question"), answer.getTextContent().trim());
		}
		for (Element terms : Xml.children(seed, "terms")) {
			acceptedTerms.put(terms.getAttribute("name"), Xml.seedDate(terms.getAttribute("accepted")));
		}
	}
}
