/*
 * Part of the stand-in bank service (see BankService): the customers' accounts and the dashboard.
 * Written from the app's dashboard request (io/Updater.7.java) and its parser
 * (model/parsing/dashboard, model/data/DashboardData).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The accounts of bank/accounts.xml, and the dashboard: the signed-on customer's profile and
 * accounts with their balances.
 */
public class AccountsOperations implements Operations {
	private BankService service;
	private final List<Account> accounts = new ArrayList<Account>();

	@Override
	public void register(BankService service) {
		this.service = service;
		for (Element seed : Xml.children(BankService.seed("accounts.xml"), "account")) {
			accounts.add(new Account(seed));
		}
		service.on(7, this::dashboard);
	}

	/**
	 * The customer's accounts, in seed order.
	 */
	public List<Account> accounts(Customer customer) {
		List<Account> owned = new ArrayList<Account>();
		for (Account account : accounts) {
			if (account.owner.equals(customer.username)) {
				owned.add(account);
			}
		}
		return owned;
	}

	/**
	 * The account of that number, whoever owns it; null when the bank has none.
	 */
	public Account account(String number) {
		for (Account account : accounts) {
			if (account.number.equals(number)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * Opens an account: one of a customer who registers.
	 */
	public void add(Account account) {
		accounts.add(account);
	}

	private String dashboard(Request request) {
		Customer customer = service.signedOn(request);
		Xml xml = new Xml("dashboardMessage").open("response");
		xml.open("profile").add("userID", customer.username).add("name", customer.name).add("customerID", customer.customerId)
				.add("billpayID", customer.billpayId).add("email", customer.email).add("alternateEmail", customer.alternateEmail)
				.add("phone", customer.phone).add("alternatePhone", customer.alternatePhone)
				.flag("isSMSAvailable", customer.smsAvailable).flag("hasBillpay", customer.billpay)
				.flag("hasTransfer", customer.transfers).flag("hasNBA", customer.nba)
				.flag("canManageTransferPayees", customer.managePayees).flag("canManageAlerts", customer.manageAlerts);
		if (customer.whiteLabel != -1) {
			xml.open("whiteLabel").add("id", customer.whiteLabel).add("name", customer.whiteLabelName)
					.flag("hasImages", customer.whiteLabelImages).close();
		}
		xml.close();
		// The app reads contact 3 as the phone and 4 as the alternate phone.
		xml.open("customerContacts");
		contact(xml, 3, customer.phone, customer.phoneSms);
		contact(xml, 4, customer.alternatePhone, customer.alternatePhoneSms);
		xml.close().open("accountsList");
		for (Account account : accounts(customer)) {
			xml.open("account").add("currency", account.currency).add("type", account.type).add("subtype", account.subtype)
					.add("number", account.number).add("description", account.description)
					// the element name is the app's
					.add("nickanme", account.nickname).flag("show", account.shown).add("aba", account.aba)
					.add("bankID", service.bankId).flag("transferToStatus", account.transferTo)
					.flag("transferFromStatus", account.transferFrom).flag("billpayStatus", account.billpay)
					.flag("thirdPartyStatus", account.thirdParty).flag("consumerStatus", account.consumer)
					.amount("ledgerBalanceAmount", account.posted).amount("availableBalanceAmount", account.available);
			xml.open("extendedAccountInfo").open("extAmounts");
			for (Map.Entry<String, Double> amount : account.extendedAmounts.entrySet()) {
				xml.open("extAmount").add("label", amount.getKey()).amount("amount", amount.getValue()).close();
			}
			xml.close().open("extDates");
			for (Map.Entry<String, Date> date : account.extendedDates.entrySet()) {
				xml.open("extDate").add("label", date.getKey()).add("date", Xml.date(date.getValue(), Xml.DATE)).close();
			}
			xml.close().close().close();
		}
		return xml.toString();
	}

	private static void contact(Xml xml, int number, String phone, boolean sms) {
		if (phone != null) {
			xml.open("customerContact").add("contactNumber", number).add("deliveryData", phone).flag("SMSEnabled", sms).close();
		}
	}
}
