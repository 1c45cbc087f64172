/*
 * Part of the stand-in bank service (see BankService): the username reminder, the password reset,
 * self-registration with a card, the choice of security questions, the password change, and the
 * pages of the terms. Written from the app's auth request builders (io/Updater.java:
 * returnNicknameReminder*, returnActivateRequest, returnEnrollRequest, returnSessionPinRequest,
 * returnReset*) and the authMessage and afms parsers (model/parsing/authentication, Afms).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.bank.BankService.Session;

/**
 * The cards of bank/recovery.xml that no one has registered with yet, and the mail the bank sends
 * (the username reminder, the temporary password). A customer who forgot the username or the
 * password answers one of the security questions first; one who registers with a card and its PIN
 * becomes a customer of the bank, with the card's accounts, and then chooses the questions.
 */
public class RecoveryOperations implements Operations {
	private static final String NO_QUESTIONS_TEXT = "You have no security questions yet. Please call us.";

	private BankService service;
	private AuthOperations auth;
	private AccountsOperations accounts;
	/** The cards not registered yet, by number. */
	private final Map<String, Element> cards = new LinkedHashMap<String, Element>();
	/** The last mail the bank sent to each address. */
	private final Map<String, String> mail = new HashMap<String, String>();
	/** Seeded, so that a steps file can sign on with the temporary password that a run printed. */
	private final Random random = new Random(10);

	@Override
	public void register(BankService service) {
		this.service = service;
		auth = service.area(AuthOperations.class);
		accounts = service.area(AccountsOperations.class);
		for (Element card : Xml.children(BankService.seed("recovery.xml"), "card")) {
			cards.put(card.getAttribute("number"), card);
		}
		service.on(10, this::nickValidate);
		service.on(11, this::nickChallenge);
		service.on(18, this::resetValidate);
		service.on(19, this::resetChallenge);
		service.on(12, this::activate);
		service.on(14, this::enroll);
		service.on(17, this::sessionPin);
		service.files("/terms/", "terms/");
	}

	/**
	 * The last mail the bank sent to that address; null when none.
	 */
	public String mailTo(String address) {
		return mail.get(address);
	}

	/**
	 * Mails the text to the address, as the bank service's other mails are, and keeps it as the
	 * address's last mail.
	 */
	private void send(String address, String text) {
		mail.put(address, text);
		BankService.mail(address, text);
	}

	/**
	 * The username reminder: an account number and the email of its owner's profile.
	 */
	private String nickValidate(Request request) {
		Account account = accounts.account(request.text("accountNumber"));
		Customer customer = account == null ? null : service.customer(account.owner);
		if (customer == null || !customer.email.equalsIgnoreCase(request.text("email"))) {
			return AuthOperations.authMessage(null, "ERROR").close()
					.error("110", 1, "The account number and the email do not match our records.").toString();
		}
		return question(service.openSession(customer));
	}

	private String nickChallenge(Request request) {
		Session session = service.session(request);
		String refused = answer(session, request);
		if (refused != null) {
			return refused;
		}
		service.endSession(session);
		send(session.customer.email, "Your username is " + session.customer.username + ".");
		return AuthOperations.authMessage(null, "SUCCESS").toString();
	}

	/**
	 * The password reset of the customer who is signing on: one of the customer's account numbers.
	 */
	private String resetValidate(Request request) {
		Session session = service.session(request);
		if (session == null) {
			return AuthOperations.ended();
		}
		Account account = accounts.account(request.text("accountNumber"));
		if (account == null || !account.owner.equals(session.customer.username)) {
			return AuthOperations.authMessage(session, "ERROR").close()
					.error("111", 1, "The account number does not match our records.").toString();
		}
		return question(session);
	}

	/**
	 * The right answer resets the password to a temporary one, sent by mail, that the customer
	 * changes at the next sign-on.
	 */
	private String resetChallenge(Request request) {
		Session session = service.session(request);
		String refused = answer(session, request);
		if (refused != null) {
			return refused;
		}
		Customer customer = session.customer;
		customer.password = String.format("%08x", random.nextInt());
		customer.forceChangePassword = true;
		send(customer.email, "Your temporary password is " + customer.password + ".");
		return AuthOperations.authMessage(session, "SUCCESS").toString();
	}

	/**
	 * Asks the first of the customer's security questions.
	 */
	private String question(Session session) {
		if (session.customer.answers.isEmpty()) {
			return AuthOperations.authMessage(session, "ERROR").close().error("112", 1, NO_QUESTIONS_TEXT).toString();
		}
		session.questionId = null;
		return auth.ask(AuthOperations.authMessage(session, "CHALLENGE"), session).toString();
	}

	/**
	 * Checks the answer to the question asked: a wrong one gets the next question, the third in a
	 * row locks the customer.
	 * @return the refusal, or null for the right answer
	 */
	private String answer(Session session, Request request) {
		if (session == null || session.questionId == null || !session.transactionId.equals(request.text("transactionId"))
				|| !session.questionId.equals(request.text("questionId"))) {
			return AuthOperations.ended();
		}
		Customer customer = session.customer;
		String answer = request.text("userAnswer");
		if (answer == null || !answer.trim().equalsIgnoreCase(customer.answers.get(session.questionId))) {
			return auth.failed(session) ? AuthOperations.locked(session) : auth.ask(AuthOperations.authMessage(session,
					"CHALLENGE"), session).close().close().error("102", 1, "The answer is not correct.").toString();
		}
		customer.failures = 0;
		session.questionId = null;
		return null;
	}

	/**
	 * Registration with a card and its PIN: the customer gets the username, password and email
	 * given, and the card's accounts; the security questions follow (enroll).
	 */
	private String activate(Request request) {
		Element card = cards.get(request.text("bankCardNumber"));
		String username = request.text("userNickname");
		if (card == null || !card.getAttribute("pin").equals(request.text("bankCardPin"))) {
			return AuthOperations.authMessage(null, "ERROR").close()
					.error("113", 1, "The card number or the PIN is not correct.").toString();
		}
		if (service.customer(username) != null) {
			return AuthOperations.authMessage(null, "ERROR").close()
					.error("114", 1, "That username is taken. Please choose another.").toString();
		}
		Element seed = card.getOwnerDocument().createElement("customer");
		seed.setAttribute("username", username);
		seed.setAttribute("password", request.text("newPassword"));
		seed.setAttribute("enrolled", "N");
		for (String attribute : new String[] { "profileID", "customerID", "name" }) {
			seed.setAttribute(attribute, card.getAttribute(attribute));
		}
		seed.appendChild(seed.getOwnerDocument().createElement("email")).setTextContent(request.text("email"));
		Customer customer = new Customer(seed);
		service.add(customer);
		for (Element account : Xml.children(card, "account")) {
			Element owned = (Element) account.cloneNode(true);
			owned.setAttribute("owner", username);
			accounts.add(new Account(owned));
		}
		cards.remove(card.getAttribute("number"));
		return AuthOperations.authMessage(service.openSession(customer), "SUCCESS").toString();
	}

	/**
	 * The customer of the session chooses three security questions and signs on.
	 */
	private String enroll(Request request) {
		Session session = service.session(request);
		if (session == null) {
			return AuthOperations.ended();
		}
		Customer customer = session.customer;
		if (!customer.username.equals(request.text("userNickname")) || !customer.password.equals(request.text("newPassword"))) {
			return AuthOperations.authMessage(session, "ERROR").close()
					.error("101", 1, "The username or the password is not correct.").toString();
		}
		NodeList questions = Xml.parse(request.body()).getElementsByTagName("challengeQuestion");
		List<String[]> answers = new ArrayList<String[]>();
		for (int i = 0; i < questions.getLength(); i++) {
			String id = Xml.text((Element) questions.item(i), "questionId");
			String answer = Xml.text((Element) questions.item(i), "userAnswer");
			if (id == null || id.isEmpty() || answer == null || answer.isEmpty()) {
				return AuthOperations.authMessage(session, "ERROR").close()
						.error("115", 1, "Please choose and answer three security questions.").toString();
			}
			answers.add(new String[] { id, answer });
		}
		customer.answers.clear();
		for (String[] answer : answers) {
			customer.answers.put(answer[0], answer[1]);
		}
		customer.enrolled = true;
		String email = request.text("email");
		if (email != null && !email.isEmpty()) {
			customer.email = email;
		}
		session.signedOn = true;
		Xml xml = AuthOperations.authMessage(session, "SUCCESS").open("signOnData").add("profile", customer.profileId)
				.add("token", session.id).add("bank", service.bankId).flag("forcechgpswd", customer.forceChangePassword)
				.add("iteprofile", customer.profileId).close();
		if ("true".equals(request.text("bindDevice"))) {
			String token = BankService.newId();
			customer.devices.add(token);
			xml.open("deviceData").add("deviceTokenCookie", token).add("deviceTokenFSO", token).close();
		}
		return xml.toString();
	}

	/**
	 * The signed-on customer changes the password.
	 */
	private String sessionPin(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("afms").open("msghdr").add("msgid", request.text("msgid")).add("profile", customer.profileId)
				.add("bank", service.bankId).close();
		if (!customer.password.equals(request.text("oldpswd"))) {
			return xml.error("101", 1, "The current password is not correct.").toString();
		}
		customer.password = request.text("newpswd");
		customer.forceChangePassword = false;
		return xml.open("response").open("resultData").add("result", "SUCCESS").toString();
	}
}
