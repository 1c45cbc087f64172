/*
 * Stand-in for the bank's mobile service, which can't be had: a loopback HTTP server that answers
 * the app's operations at the paths that com.rensatec.compass.Constants gives, from state in memory
 * loaded from the seed data under stubs/service/resources/bank/. Written from the app's request
 * builders (io/Updater.*) and response parsers (model/parsing). The runner and the tests start it.
 */
package stubs.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * The service: one per JVM, on 127.0.0.1 and a free port. Each area of the service (an Operations
 * class with its own seed file) registers its operations by the Updater's URI slot; the service
 * keeps the customers and their sessions, which every area shares.
 */
public class BankService {

	/** The path of each URI slot of the Updater, as Constants.OPERATION_PATHS gives it. */
	static final String[] PATHS = {
		/* 0 */ "/auth/password", "/auth/signOff", "/billpay/bankAccounts", "/billpay/payees", "/billpay/payments",
		/* 5 */ "/billpay/addPayments", "/billpay/cancelPayment", "/accounts/dashboard", "/auth/signOn", "/auth/challenge",
		/* 10 */ "/auth/nickValidate", "/auth/nickChallenge", "/auth/activate", null, "/auth/enroll",
		/* 15 */ "/auth/sessionAuth", "/auth/questions", "/auth/sessionPin", "/auth/resetValidate", "/auth/resetChallenge",
		/* 20 */ "/accounts/pendingTransactions", "/accounts/postedTransactions", "/accounts/checkImages", null, "/csapi/closestPOIs",
		/* 25 */ "/csapi/addressLike", "/csapi/routeSummary", "/csapi/closestPlacename", "/config/legalTermsDates", "/config/mcb",
		/* 30 */ "/config/faq", "/config/holidays", "/config/banner", "/accounts/operationAccounts", "/billpay/enroll",
		/* 35 */ "/billpay/modifyBankAccount", "/billpay/searchPayee", "/auth/generateOTP", "/auth/submitOTP", "/billpay/addPayee",
		/* 40 */ "/profile/inquiry", "/profile/emailUpdate", "/billpay/cancelPayee", "/config/version", "/config/faq_es",
		/* 45 */ "/deposits/limits", "/deposits/depositCheck", "/deposits/checkStatus", "/deposits/checkStatuses", "/billpay/insertPhoneTransaction",
		/* 50 */ null, "/terms/lastAcceptedDate", "/terms/accept", "/p2p/signOn", "/p2p/contacts",
		/* 55 */ "/p2p/addContact", "/p2p/sendStart", "/p2p/sendConfirmation", "/p2p/cancelTransfer", "/p2p/activities",
		/* 60 */ "/p2p/toDos", "/transfers/payees", "/transfers/properties/T", "/transfers/properties/A", "/transfers/properties/W",
		/* 65 */ "/transfers/within", "/transfers/external", "/transfers/wire", "/cards/quickPay", "/cards/summaryInfo",
		/* 70 */ "/whitelabel/", null, "/bts/customerStatus", "/bts/activate", "/bts/sendEmailCode",
		/* 75 */ "/bts/verifyEmailCode", "/bts/recipients", "/bts/recipientInfo", "/bts/fees", "/bts/verify",
		/* 80 */ "/bts/submit", "/bts/confirm", "/bts/transferData", "/bts/emailReceipt", "/bts/submittedList",
		/* 85 */ "/bts/cancel", "/bts/refund", "/crm/campaigns", "/crm/disposition", "/crm/validate",
		/* 90 */ "/cards/pendingTransactions", "/cards/postedTransactions", "/alerts/profileContact", "/alerts/inquiry", "/alerts/maintenance",
		/* 95 */ "/alerts/endPoints", "/alerts/catalogue", "/risk/assessment", "/billpay/ebills", "/geo/",
		/* 100 */ "/ownaccounts/bankAccounts", "/ownaccounts/limits", "/ownaccounts/fees", "/ownaccounts/transfer", "/cards/generalInfo"
	};

	/**
	 * The areas of the service, in the order they start. A new area adds its class here.
	 */
	private static Operations[] areas() {
		return new Operations[] { new ConfigOperations(), new AuthOperations(), new AccountsOperations(), new CrmOperations(),
			new RecoveryOperations(),
			new TransfersOperations(),
			new DepositsOperations(),
			new AlertsOperations(),
			new GeoOperations(),
			new MoreOperations(),
			new BillPayOperations(),
			new BtsOperations(),
			new CardPictureOperations(),
			new PayPeopleOperations() };
	}

	/**
	 * One operation: answers a request with the XML body of a 200 reply, or throws Failure for
	 * another HTTP status.
	 */
	public interface Operation {
		String answer(Request request) throws Exception;
	}

	/**
	 * Ends a request with an HTTP status other than 200 and no body.
	 */
	public static class Failure extends RuntimeException {
		final int status;

		public Failure(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}

	/**
	 * A session of the service: opened by sign-on for one customer; its id is the Token the app
	 * sends. signedOn is set once the customer has given the password.
	 */
	public static class Session {
		public final String id;
		public final Customer customer;
		public boolean signedOn;
		/** The security question asked and not yet answered, with its transaction id; null when none. */
		String questionId;
		String transactionId;

		Session(String id, Customer customer) {
			this.id = id;
			this.customer = customer;
		}
	}

	private static BankService shared;

	private final HttpServer server;
	private final Map<String, Operation> operations = new HashMap<String, Operation>();
	/** Folders of seed files served as they are, by path prefix. */
	private final Map<String, String> files = new HashMap<String, String>();
	private final Map<Class<?>, Operations> areasByClass = new LinkedHashMap<Class<?>, Operations>();
	private final Map<String, Integer> failures = new HashMap<String, Integer>();
	private final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	/** The bank's id, which sign-on gives the app. */
	final String bankId;

	/**
	 * The service of this JVM, started on first use; it sets compass.service.url to its address
	 * and compass.signonwarning.url to its sign-on warning page.
	 */
	public static synchronized BankService shared() {
		if (shared == null) {
			shared = new BankService();
		}
		return shared;
	}

	private BankService() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("The bank service can't listen on 127.0.0.1", e);
		}
		bankId = seed("customers.xml").getAttribute("bank");
		reset();
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("compass.signonwarning.url", baseUrl() + "/signon/warning.html");
		System.setProperty("compass.service.url", baseUrl());
	}

	/**
	 * Goes back to the state of the seed data: the customers and every area are loaded again, and
	 * the sessions and pending failures are dropped.
	 */
	public synchronized void reset() {
		customers.clear();
		sessions.clear();
		failures.clear();
		operations.clear();
		files.clear();
		areasByClass.clear();
		for (Element element : Xml.children(seed("customers.xml"), "customer")) {
			Customer customer = new Customer(element);
			customers.put(customer.username, customer);
		}
		for (Operations area : areas()) {
			areasByClass.put(area.getClass(), area);
			area.register(this);
		}
	}

	/**
	 * The address of the service, http://127.0.0.1:PORT.
	 */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Makes the next request to path answer that HTTP status, with no body; 0 drops the
	 * connection without an answer.
	 */
	public synchronized void failNext(String path, int status) {
		failures.put(path, status);
	}

	/**
	 * Registers the operation of an Updater URI slot; one area answers each. A path that ends
	 * with "/" takes every path under it.
	 */
	public synchronized void on(int slot, Operation operation) {
		if (operations.containsKey(PATHS[slot])) {
			throw new IllegalStateException("Two areas answer " + PATHS[slot]);
		}
		operations.put(PATHS[slot], operation);
	}

	/**
	 * Registers a web page of the service at a path that no URI slot names; a path that ends with
	 * "/" takes every path under it. A page answers HTML.
	 */
	public synchronized void on(String path, Operation page) {
		operations.put(path, page);
	}

	/**
	 * Serves the seed files of a folder under stubs/service/resources/bank/ at a path prefix.
	 */
	public synchronized void files(String prefix, String folder) {
		files.put(prefix, folder);
	}

	/**
	 * The area of that class, to read or change its state.
	 */
	public synchronized <T extends Operations> T area(Class<T> type) {
		return type.cast(areasByClass.get(type));
	}

	public synchronized Customer customer(String username) {
		return username == null ? null : customers.get(username);
	}

	/**
	 * Adds a customer who registers; a customer of the same username is replaced.
	 */
	public synchronized void add(Customer customer) {
		customers.put(customer.username, customer);
	}

	/**
	 * Opens a session for the customer; its id is the token of the requests that follow.
	 */
	public synchronized Session openSession(Customer customer) {
		Session session = new Session(newId(), customer);
		sessions.put(session.id, session);
		return session;
	}

	/**
	 * The session of a request: the one of its Token header, else the one that its body names in
	 * session/sessionID (the sign-on steps before the app counts as logged in send no Token).
	 * @return the session, or null when the request names none that is open
	 */
	public synchronized Session session(Request request) {
		String token = request.header("Token");
		if (token == null) {
			token = request.text("sessionID");
		}
		return token == null ? null : sessions.get(token);
	}

	/**
	 * The open session of that id, the token that the app holds (a web page gets it in its form);
	 * null when none is open.
	 */
	public synchronized Session session(String id) {
		return id == null ? null : sessions.get(id);
	}

	/**
	 * The customer of a request's session, who must have signed on.
	 * @throws Failure 403 when the request has no signed-on session
	 */
	public synchronized Customer signedOn(Request request) {
		Session session = session(request);
		if (session == null || !session.signedOn) {
			throw new Failure(403);
		}
		return session.customer;
	}

	/**
	 * Tells whether the customer has a session open at the service.
	 */
	public synchronized boolean hasSession(String username) {
		for (Session session : sessions.values()) {
			if (session.customer.username.equals(username)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void endSession(Session session) {
		sessions.remove(session.id);
	}

	/**
	 * Mails the text to the address: the stand-in prints it on the console, so that a run shows it.
	 */
	static void mail(String address, String text) {
		System.out.println("bank service: mail to " + address + ": " + text);
	}

	/**
	 * A new random id, for sessions, transactions and device tokens.
	 */
	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * The root element of a seed file under stubs/service/resources/bank/.
	 */
	public static Element seed(String name) {
		InputStream in = BankService.class.getResourceAsStream("/bank/" + name);
		if (in == null) {
			throw new IllegalStateException("No seed file bank/" + name);
		}
		try {
			return Xml.parse(in).getDocumentElement();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body = new byte[0];
		String contentType = "text/xml; charset=UTF-8";
		try {
			Request request = new Request(exchange);
			String path = request.path();
			synchronized (this) {
				Integer failure = failures.remove(path);
				Operation operation = find(operations, path);
				String folder = find(files, path);
				if (failure != null) {
					status = failure;
				} else if (operation != null) {
					String answer = operation.answer(request);
					body = answer.getBytes(StandardCharsets.UTF_8);
					if (answer.startsWith("<!DOCTYPE html>")) {
						contentType = "text/html; charset=UTF-8";
					}
				} else if (folder != null) {
					InputStream in = BankService.class.getResourceAsStream("/bank/" + folder + path.substring(path.lastIndexOf('/') + 1));
					if (in == null) {
						throw new Failure(404);
					}
					body = in.readAllBytes();
					in.close();
					contentType = path.endsWith(".png") ? "image/png"
							: path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
				} else {
					status = 404;
				}
			}
		} catch (Failure failure) {
			status = failure.status;
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		if (status == 0) {
			// failNext(path, 0): the connection drops without an answer.
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * The entry of a path: its own, else the one of the longest prefix ending with "/".
	 */
	private static <T> T find(Map<String, T> entries, String path) {
		T found = entries.get(path);
		String prefix = "";
		if (found == null) {
			for (Map.Entry<String, T> entry : entries.entrySet()) {
				String key = entry.getKey();
				if (key.endsWith("/") && path.startsWith(key) && key.length() > prefix.length()) {
					prefix = key;
					found = entry.getValue();
				}
			}
		}
		return found;
	}
}
