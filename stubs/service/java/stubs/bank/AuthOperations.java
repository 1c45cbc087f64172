/*
 * Part of the stand-in bank service (see BankService): sign-on, sign-off and the general terms.
 * Written from the app's auth request builders (io/Updater.6.java) and the authMessage parsers
 * (model/parsing/authentication, model/parsing/error).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.w3c.dom.Element;

import stubs.bank.BankService.Session;

/**
 * Sign-on in steps: the username opens a session and answers what comes next (PASSWORD, a
 * security question as CHALLENGE, or ERROR_NOT_ENROLLED); the password then signs the customer on.
 * Wrong passwords and answers are errors; the third in a row locks the customer. Also the security
 * question catalogue (bank/questions.xml), the customer's accepted terms, and the one-time
 * passwords mailed to the customer for the operations that ask one (payees, transfers, pay people).
 */
public class AuthOperations implements Operations {
	private static final int ATTEMPTS = 3;
	/** The error code after which the app goes back to the username step. */
	private static final String BACK_TO_SIGN_ON = "117";
	private static final String LOCKED_TEXT = "Too many failed attempts: your access is locked. Please call us.";

	private BankService service;
	/** The bank's security questions, by id. */
	private final Map<String, String> questions = new LinkedHashMap<String, String>();
	/** Seeded, so that a steps file can type the code that a run printed. */
	private final Random random = new Random(10);
	/** The one-time passwords mailed and not yet used: customer and code, by transaction id. */
	private final Map<String, String[]> oneTimePasswords = new HashMap<String, String[]>();
	/** The last one-time password mailed to each customer: the customer's mailbox. */
	private final Map<String, String> mailed = new HashMap<String, String>();
	/** The customers who gave a right one-time password through submitOTP and have not used it yet. */
	private final Set<String> verified = new HashSet<String>();

	@Override
	public void register(BankService service) {
		this.service = service;
		for (Element question : Xml.children(BankService.seed("questions.xml"), "question")) {
			questions.put(question.getAttribute("id"), question.getTextContent().trim());
		}
		service.on(8, this::signOn);
		service.on(0, this::password);
		service.on(9, this::challenge);
		service.on(15, this::sessionAuth);
		service.on(16, this::questions);
		service.on(1, this::signOff);
		service.on(51, this::lastAcceptedTermsDate);
		service.on(52, this::acceptTerms);
		service.on(37, this::generateOneTimePassword);
		service.on(38, this::submitOneTimePassword);
	}

	/**
	 * The one-time password last mailed to the customer, as the customer reads it; null when none.
	 */
	public String mailedPassword(String username) {
		return mailed.get(username);
	}

	/**
	 * Uses up the one-time password of the transaction when it was mailed to the customer and the
	 * code is its own.
	 * @return whether the code was right
	 */
	public boolean usePassword(Customer customer, String transactionId, String code) {
		String[] sent = oneTimePasswords.get(transactionId);
		boolean right = sent != null && sent[0].equals(customer.username) && sent[1].equals(code);
		if (right) {
			oneTimePasswords.remove(transactionId);
		}
		return right;
	}

	/**
	 * Uses up the right one-time password that the customer gave through submitOTP.
	 * @return whether there was one
	 */
	public boolean useVerified(Customer customer) {
		return verified.remove(customer.username);
	}

	/**
	 * Mails a new one-time password to the customer at that address.
	 * @return the transaction id that the password belongs to
	 */
	String mailPassword(Customer customer, String address) {
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		String transactionId = BankService.newId();
		oneTimePasswords.put(transactionId, new String[] { customer.username, code });
		mailed.put(customer.username, code);
		BankService.mail(address, "your security code is " + code);
		return transactionId;
	}

	private String generateOneTimePassword(Request request) {
		Customer customer = service.signedOn(request);
		String transactionId = mailPassword(customer, request.text("emailAddress"));
		String sessionId = service.session(request).id;
		return new Xml("authMessage").open("session").add("sessionID", sessionId).add("profileID", customer.profileId).close()
				.open("response").open("challengeData").add("sessionId", sessionId).add("transactionId", transactionId).close()
				.open("resultData").add("result", "OTP_SENT").toString();
	}

	private String submitOneTimePassword(Request request) {
		Customer customer = service.signedOn(request);
		boolean right = usePassword(customer, request.text("transactionId"), request.text("otpToken"));
		if (right) {
			verified.add(customer.username);
		}
		return new Xml("authMessage").open("response").open("resultData").add("result", right ? "OTP_SUCCESS" : "OTP_FAILED")
				.toString();
	}

	private String signOn(Request request) {
		Customer customer = service.customer(request.text("username"));
		if (customer == null) {
			return authMessage(null, "ERROR").close().error("100", 1, "The username is not registered.").toString();
		}
		if (customer.locked) {
			return authMessage(null, "ERROR_USERSTATUS_LOCKOUT").close().error(BACK_TO_SIGN_ON, 2, LOCKED_TEXT).toString();
		}
		Session session = service.openSession(customer);
		if (!customer.enrolled) {
			return authMessage(session, "ERROR_NOT_ENROLLED").close()
					.error("120", 1, "Choose your security questions to sign on.").toString();
		}
		if (customer.challenge && !customer.devices.contains(request.text("deviceTokenCookie"))) {
			return ask(authMessage(session, "CHALLENGE"), session).toString();
		}
		return authMessage(session, "PASSWORD").toString();
	}

	private String password(Request request) {
		Session session = service.session(request);
		if (session == null) {
			return ended();
		}
		Customer customer = session.customer;
		if (session.questionId != null) {
			return authMessage(session, "CHALLENGE").close().error("103", 1, "Answer the security question first.").toString();
		}
		if (!customer.password.equals(request.text("password"))) {
			return failed(session) ? locked(session) : authMessage(session, "PASSWORD").close()
					.error("101", 1, "The password is not correct.").toString();
		}
		customer.failures = 0;
		session.signedOn = true;
		return authMessage(session, "SUCCESS").open("signOnData").add("profile", customer.profileId).add("token", session.id)
				.add("bank", service.bankId).flag("forcechgpswd", customer.forceChangePassword)
				.add("iteprofile", customer.profileId).toString();
	}

	private String challenge(Request request) {
		Session session = service.session(request);
		if (session == null || session.questionId == null || !session.transactionId.equals(request.text("transactionId"))
				|| !session.questionId.equals(request.text("questionId"))) {
			return ended();
		}
		Customer customer = session.customer;
		String answer = request.text("userAnswer");
		if (answer == null || !answer.trim().equalsIgnoreCase(customer.answers.get(session.questionId))) {
			return failed(session) ? locked(session) : ask(authMessage(session, "CHALLENGE"), session).close().close()
					.error("102", 1, "The answer is not correct.").toString();
		}
		customer.failures = 0;
		session.questionId = null;
		Xml xml = authMessage(session, "PASSWORD");
		if ("true".equals(request.text("bindDevice"))) {
			String token = BankService.newId();
			customer.devices.add(token);
			xml.open("deviceData").add("deviceTokenCookie", token).add("deviceTokenFSO", token).close();
		}
		return xml.toString();
	}

	/**
	 * The password of a customer who must first choose security questions.
	 */
	private String sessionAuth(Request request) {
		Session session = service.session(request);
		if (session == null) {
			return ended();
		}
		if (!session.customer.password.equals(request.text("password"))) {
			return failed(session) ? locked(session) : authMessage(session, "PASSWORD").close()
					.error("101", 1, "The password is not correct.").toString();
		}
		session.customer.failures = 0;
		return authMessage(session, "SUCCESS").toString();
	}

	/**
	 * The catalogue of security questions that the customer chooses from.
	 */
	private String questions(Request request) {
		Xml xml = authMessage(service.session(request), "SUCCESS").open("challengeData").open("challengeQuestionList");
		for (Map.Entry<String, String> question : questions.entrySet()) {
			xml.open("challengeQuestion").add("questionId", question.getKey()).add("questionText", question.getValue()).close();
		}
		return xml.toString();
	}

	private String signOff(Request request) {
		Session session = service.session(request);
		if (session != null) {
			service.endSession(session);
		}
		return new Xml("afms").open("msghdr").add("msgid", request.text("msgid")).add("bank", request.text("bank"))
				.add("profile", request.text("profile")).close().open("response").open("resultData").add("result", "SUCCESS")
				.toString();
	}

	private String lastAcceptedTermsDate(Request request) {
		Customer customer = service.signedOn(request);
		String name = request.text("source");
		return terms(name, customer.acceptedTerms.get(name));
	}

	/**
	 * The customer accepts the terms now.
	 */
	private String acceptTerms(Request request) {
		Customer customer = service.signedOn(request);
		String name = request.text("source");
		Date now = new Date();
		customer.acceptedTerms.put(name, now);
		return terms(name, now);
	}

	private static String terms(String name, Date accepted) {
		return new Xml("termsAndConditionsResponse").add("source", name).add("date", Xml.date(accepted, Xml.TERMS_DATE)).toString();
	}

	/**
	 * Starts an authMessage answer: the session (so that the app keeps its ids), then response
	 * with the result. Returns the writer inside response; close() leaves it for the errors.
	 */
	static Xml authMessage(Session session, String result) {
		Xml xml = new Xml("authMessage");
		if (session != null) {
			xml.open("session").add("sessionID", session.id).add("profileID", session.customer.profileId).close();
		}
		return xml.open("response").open("resultData").add("result", result).close();
	}

	/**
	 * Asks the customer's next security question: the one after the last asked, so that a wrong
	 * answer gets another question. Leaves the writer inside challengeData.
	 */
	Xml ask(Xml xml, Session session) {
		List<String> ids = new ArrayList<String>(session.customer.answers.keySet());
		String id = ids.get((ids.indexOf(session.questionId) + 1) % ids.size());
		session.questionId = id;
		session.transactionId = BankService.newId();
		return xml.open("challengeData").add("sessionId", session.id).add("transactionId", session.transactionId)
				.open("challengeQuestionList").open("challengeQuestion").add("questionId", id)
				.add("questionText", questions.get(id)).close().close();
	}

	/**
	 * Counts a wrong password or answer.
	 * @return whether it locked the customer, which also ends the session
	 */
	boolean failed(Session session) {
		Customer customer = session.customer;
		customer.failures++;
		if (customer.failures >= ATTEMPTS) {
			customer.locked = true;
			service.endSession(session);
		}
		return customer.locked;
	}

	static String locked(Session session) {
		return authMessage(session, "ERROR_USERSTATUS_LOCKOUT").close().error(BACK_TO_SIGN_ON, 1, LOCKED_TEXT).toString();
	}

	/**
	 * The answer to a sign-on step without an open session, or for a question not asked.
	 */
	static String ended() {
		return authMessage(null, "ERROR").close().error(BACK_TO_SIGN_ON, 1, "Your sign-on has ended. Please sign on again.")
				.toString();
	}
}
