/*
 * Part of the stand-in bank service (see BankService): credit-card payments and the reading of a
 * bill's photo. Written from the app's requests (io/Updater: getInfoSummayCardPayment,
 * doCreditCardPaymentQuickPay, getPayeeFromImage) and the parsers that read the answers
 * (model/parsing: getinfocardpayment, creditcardpayment, picturebillpayment). A card payment on a
 * date (doCreditCardPayment) is the transfers area's transfer within the bank.
 *
 * Reading a bill's photo is a plain stand-in: no served package reads a bill here. It keeps the
 * photo that it is sent and answers the fields of the customer's bill in bank/cardpicture.xml,
 * whatever the photo shows.
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The statements of the cards of bank/cardpicture.xml, the quick payments that move money from an
 * account to a card at once, and the bills read from photos.
 */
public class CardPictureOperations implements Operations {
	private BankService service;
	/** The last statement of each card, by card number. */
	private final Map<String, Element> statements = new HashMap<String, Element>();
	/** The bill that a customer's photos read as, by username. */
	private final Map<String, Element> bills = new HashMap<String, Element>();
	private final List<byte[]> photos = new ArrayList<byte[]>();

	@Override
	public void register(BankService service) {
		this.service = service;
		Element seed = BankService.seed("cardpicture.xml");
		for (Element statement : Xml.children(seed, "statement")) {
			statements.put(statement.getAttribute("card"), statement);
		}
		for (Element bill : Xml.children(seed, "bill")) {
			bills.put(bill.getAttribute("customer"), bill);
		}
		service.on(49, this::readBill);
		service.on(68, this::quickPay);
		service.on(69, this::summaryInfo);
	}

	/**
	 * The photos of bills received, in order.
	 */
	public List<byte[]> photos() {
		return photos;
	}

	/**
	 * The customer's cards that have a statement, with their balances and the statement's due
	 * date and amounts.
	 */
	private String summaryInfo(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("getSummaryInfoResultDoc");
		for (Account card : service.area(AccountsOperations.class).accounts(customer)) {
			Element statement = statements.get(card.number);
			if ("81".equals(card.type) && statement != null) {
				Calendar due = Calendar.getInstance();
				due.add(Calendar.DAY_OF_MONTH, Integer.parseInt(statement.getAttribute("dueDays")));
				xml.open("summaryInfo").open("accountInfo").add("cardNr", card.number).add("cardType", card.subtype).close()
						.open("accountSummary").open("creditLimit").amount("amount", card.available + card.posted).close()
						.open("currentBalance").amount("amount", card.posted).close()
						.open("currentAvailableCreditAmt").amount("amount", card.available).close().close()
						.open("statementSummary").open("paymentDueDate").add("date", Xml.date(due.getTime(), Xml.DATE)).close()
						.open("paymentDueMinAmt").add("amount", statement.getAttribute("minimumDue")).close()
						.open("paymentDueTotalAmt").add("amount", statement.getAttribute("statementBalance")).close().close()
						.close();
			}
		}
		return xml.toString();
	}

	/**
	 * Pays a card today: the amount leaves the account and lowers what the card owes.
	 */
	private String quickPay(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("makePaymentResultDoc");
		double amount = Double.parseDouble(request.text("amount"));
		Account from = account(customer, request.text("accountNr"));
		Element cardInfo = (Element) Xml.parse(request.body()).getElementsByTagName("cardInfo").item(0);
		Account card = account(customer, Xml.text(cardInfo, "accountNr"));
		String refused = from == null || card == null || !"81".equals(card.type) ? "The accounts of the payment are not valid."
				: amount > from.available ? "The account has not enough funds for the payment." : null;
		if (refused != null) {
			return xml.error("320", 1, refused).toString();
		}
		String reference = service.area(TransfersOperations.class).move("C", customer, from, card, card.number, amount, 0, null);
		return xml.open("makePaymentOutput").add("referenceNr", reference).amount("currentBalance", card.posted).toString();
	}

	/**
	 * Keeps the photo of a bill and answers the fields of the customer's bill.
	 */
	private String readBill(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("InsertPhoneTransactionResultDoc");
		byte[] photo = Base64.getMimeDecoder().decode(request.text("base64Image"));
		Element bill = bills.get(customer.username);
		if (photo.length == 0 || bill == null) {
			return xml.error("321", 1, "The bill could not be read. Take another picture.").toString();
		}
		photos.add(photo);
		xml.open("transactionDetail").open("transaction").add("transactionID", BankService.newId())
				.add("documentIdentifier", "REMITTANCE");
		for (Element field : Xml.children(bill, "field")) {
			xml.open("extractedFields").add("extractedFieldNm", field.getAttribute("name"))
					.add("valueBest", field.getTextContent().trim()).close();
		}
		return xml.toString();
	}

	private Account account(Customer customer, String number) {
		for (Account account : service.area(AccountsOperations.class).accounts(customer)) {
			if (account.number.equals(number)) {
				return account;
			}
		}
		return null;
	}
}
