/*
 * Part of the stand-in bank service (see BankService): the More tab's operations and the web
 * pages of the service. Written from the app's calls (io/Updater.java: obtainFaqEntries,
 * alertsContactProfileMaintenance, dispositionCampaigns), their parsers (model/parsing:
 * FAQEntries, profile/ProfileContactMaintenance, crm/UpdateCustomerLeadsResultDoc) and the pages
 * that the screens load (ui/more NbaActivity and WhiteLabelActivity, ui/crm/CrmWebViewActivity,
 * HelpActivity, the terms screens).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Element;

/**
 * The help questions of bank/more.xml, the customers' emails and phones, the verification codes
 * sent to the phones, the answers to the offers, and the pages: help answers, terms, the NBA and
 * white-label pages, and the page of each offer with its answers.
 */
public class MoreOperations implements Operations {

	/** An answer of a customer to an offer. */
	public static class Answer {
		public final String customer;
		public final String leadCode;
		public final String responseCode;

		Answer(String customer, String leadCode, String responseCode) {
			this.customer = customer;
			this.leadCode = leadCode;
			this.responseCode = responseCode;
		}
	}

	/**
	 * The answers of an offer page: the response code after sign-on, the one on the sign-on
	 * screen, and the link's text.
	 */
	private static final String[][] ANSWERS = { { "0001", "0006", "Apply by phone" }, { "0002", "0007", "Open it now" },
			{ "0003", "0008", "Go to a branch" }, { "0004", "0009", "Not interested" }, { "0005", "0010", "Remind me later" } };

	private BankService service;
	private Element seed;
	/** The help questions of each language, with the path of the answer. */
	private final Map<String, List<Element>> faq = new HashMap<String, List<Element>>();
	/** The verification code sent to each phone number and not yet used. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<Answer> answers = new ArrayList<Answer>();
	/** Seeded, so that a steps file can type the code that a run printed. */
	private final Random random = new Random(10);

	@Override
	public void register(final BankService service) {
		this.service = service;
		seed = BankService.seed("more.xml");
		for (final Element entry : Xml.children(seed, "faq")) {
			String language = entry.getAttribute("language");
			if (!faq.containsKey(language)) {
				faq.put(language, new ArrayList<Element>());
			}
			faq.get(language).add(entry);
			service.on(entry.getAttribute("path"), request -> page(entry.getAttribute("question"), entry.getTextContent().trim()));
		}
		for (final Element page : Xml.children(seed, "page")) {
			service.on(page.getAttribute("path"), request -> page(page.getAttribute("title"), page.getTextContent().trim()));
		}
		service.on(30, request -> faq("en"));
		service.on(44, request -> faq("es"));
		service.on(92, this::profileContact);
		service.on(88, this::disposition);
		service.on("/nba/index.html", this::nbaPage);
		service.on("/whitelabel/index.html", this::whiteLabelPage);
		service.files("/whitelabel/", "whitelabel/");
		service.on("/crm/offers/", this::offerPage);
	}

	/**
	 * The verification code last sent to a phone number and not yet used; null when none.
	 */
	public String sentCode(String phone) {
		return codes.get(phone);
	}

	/**
	 * The answers to the offers, in the order they came.
	 */
	public List<Answer> answers() {
		return answers;
	}

	private String faq(String language) {
		Xml xml = new Xml("help");
		for (Element entry : faq.get(language)) {
			xml.open("entry").add("question", entry.getAttribute("question")).add("answer", entry.getAttribute("path")).close();
		}
		return xml.toString();
	}

	/**
	 * Changes the customer's emails and phones. email1 and email2 replace the emails (an empty
	 * email2 removes the alternate). A phone with an empty number is removed; with a number only,
	 * it replaces the number and its text alerts stop; with SMSEnable Y, the number is kept and a
	 * code is sent to it, which turns the alerts on when it comes back as pinCode; with SMSEnable
	 * N, the alerts stop.
	 */
	private String profileContact(Request request) {
		Customer customer = service.signedOn(request);
		Element body = Xml.parse(request.body()).getDocumentElement();
		Xml xml = new Xml("profileContactMaintenanceResponse");
		for (int n = 1; n <= 2; n++) {
			for (Element phone : Xml.children(body, "phone" + n)) {
				String number = Xml.text(phone, "number");
				String code = Xml.text(phone, "pinCode");
				if (code != null && !code.equals(codes.get(number))) {
					return xml.error("PCM01", 1, "The verification code is not correct.").toString();
				}
			}
		}
		if (Xml.text(body, "email1") != null) {
			customer.email = Xml.text(body, "email1");
		}
		if (Xml.text(body, "email2") != null) {
			customer.alternateEmail = Xml.text(body, "email2").isEmpty() ? null : Xml.text(body, "email2");
		}
		for (int n = 1; n <= 2; n++) {
			for (Element phone : Xml.children(body, "phone" + n)) {
				String number = Xml.text(phone, "number");
				boolean sms = false;
				if (Xml.text(phone, "pinCode") != null) {
					codes.remove(number);
					sms = true;
				} else if ("Y".equals(Xml.text(phone, "SMSEnable"))) {
					String code = String.format("%06d", random.nextInt(1000000));
					codes.put(number, code);
					System.out.println("SMS to " + number + ": your verification code is " + code);
				}
				if (number != null && number.isEmpty()) {
					number = null;
				}
				if (n == 1) {
					customer.phone = number;
					customer.phoneSms = sms;
				} else {
					customer.alternatePhone = number;
					customer.alternatePhoneSms = sms;
				}
			}
		}
		return xml.add("resultCode", "OK").toString();
	}

	/**
	 * Records the customer's answer to an offer, and takes the offer off unless the answer is to
	 * be reminded later. Before sign-on only an offer of the sign-on screen is answered, by the
	 * customer id it carries.
	 */
	private String disposition(Request request) {
		BankService.Session session = service.session(request);
		String customerId = request.text("customerID");
		String responseCode = request.text("responseCode");
		Xml xml = new Xml("UpdateCustomerLeadsResultDoc");
		Iterator<CrmOperations.Offer> offers = service.area(CrmOperations.class).offers().iterator();
		while (offers.hasNext()) {
			CrmOperations.Offer offer = offers.next();
			Customer customer = service.customer(offer.customer);
			boolean signedOn = session != null && session.signedOn && session.customer == customer;
			if (offer.leadCode.equals(request.text("leadCode")) && customer.customerId.equals(customerId)
					&& (signedOn || offer.subChannel.equals("0001"))) {
				answers.add(new Answer(customer.username, offer.leadCode, responseCode));
				if (!responseCode.equals("0005") && !responseCode.equals("0010")) {
					offers.remove();
				}
				return xml.open("result").add("status", "OK").toString();
			}
		}
		return xml.error("CRM01", 1, "This offer is no longer available.").toString();
	}

	/**
	 * The NBA page: the public text for anyone, and for a signed-on customer who is offered NBA
	 * (a form with the session's token) the private text.
	 */
	private String nbaPage(Request request) {
		Element nba = Xml.children(seed, "nba").get(0);
		Customer customer = pageCustomer(request);
		if (customer == null) {
			return page(nba.getAttribute("title"), nba.getAttribute("public"));
		} else if (!customer.nba) {
			throw new BankService.Failure(403);
		}
		return page(nba.getAttribute("title"), "Hello, " + customer.name + ".", nba.getAttribute("private"));
	}

	/**
	 * The page of a white-label brand (brand in the query, or in the form with the session's token
	 * of a customer of the brand).
	 */
	private String whiteLabelPage(Request request) {
		Customer customer = pageCustomer(request);
		String brand = customer == null ? request.query().get("brand") : request.form().get("brand");
		if (customer != null && !String.valueOf(customer.whiteLabel).equals(brand)) {
			throw new BankService.Failure(403);
		}
		for (Element whiteLabel : Xml.children(seed, "whiteLabel")) {
			if (whiteLabel.getAttribute("id").equals(brand)) {
				String text = whiteLabel.getTextContent().trim();
				return customer == null ? page(whiteLabel.getAttribute("title"), text)
						: page(whiteLabel.getAttribute("title"), "Hello, " + customer.name + ".", text);
			}
		}
		throw new BankService.Failure(404);
	}

	/**
	 * The customer of a page posted with a session's token; null for a page asked for without a
	 * form.
	 * @throws BankService.Failure 403 when the token is of no signed-on session
	 */
	private Customer pageCustomer(Request request) {
		if (request.body().isEmpty()) {
			return null;
		}
		BankService.Session session = service.session(request.form().get("token"));
		if (session == null || !session.signedOn) {
			throw new BankService.Failure(403);
		}
		return session.customer;
	}

	/**
	 * The page of an offer that stands, /crm/offers/LEAD?type=pre|post: its title and text and a
	 * link for each answer, with the response code of the sign-on screen (pre) or of the signed-on
	 * customer (post). Apply by phone carries the number to call, open now the page where the
	 * account opens.
	 */
	private String offerPage(Request request) {
		String lead = request.path().substring(request.path().lastIndexOf('/') + 1);
		boolean standing = false;
		for (CrmOperations.Offer offer : service.area(CrmOperations.class).offers()) {
			standing |= offer.leadCode.equals(lead);
		}
		Element offers = Xml.children(seed, "offers").get(0);
		for (Element offer : Xml.children(seed, "offer")) {
			if (standing && offer.getAttribute("lead").equals(lead)) {
				int column = "pre".equals(request.query().get("type")) ? 1 : 0;
				String[] locations = { offers.getAttribute("phone"), service.baseUrl() + offers.getAttribute("open") };
				StringBuilder links = new StringBuilder();
				for (int i = 0; i < ANSWERS.length; i++) {
					String href = "/crm/answers/" + lead + "?responseCode=" + ANSWERS[i][column]
							+ (i < locations.length ? "&location=" + locations[i] : "");
					links.append("<p><a href=\"").append(Xml.escape(href)).append("\">").append(ANSWERS[i][2]).append("</a></p>");
				}
				return page(offer.getAttribute("title"), offer.getTextContent().trim()).replace("</body>", links + "</body>");
			}
		}
		throw new BankService.Failure(404);
	}

	/**
	 * A web page with a title and paragraphs.
	 */
	private static String page(String title, String... paragraphs) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
				.append(Xml.escape(title)).append("</title></head><body><h1>").append(Xml.escape(title)).append("</h1>");
		for (String paragraph : paragraphs) {
			html.append("<p>").append(Xml.escape(paragraph)).append("</p>");
		}
		return html.append("</body></html>").toString();
	}
}
