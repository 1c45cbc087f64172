/*
 * Holds one account's details, balances and six transaction lists, and fills those lists from
 * parsed service responses. The constructor stores the account fields and parses the type and
 * subtype strings into ints. Each updateFromResponse overload clears the pending or posted lists,
 * passes any error objects to the MonarchErrorData parent, turns each transaction node into a
 * TransactionData and sorts the result. Two card overloads read GetTransactionsResultDoc and
 * GetAuthSummaryResultDoc documents; the two afms overloads also fill check lists. Display names
 * are built lazily from nickname, description and number, and they stay cached until clearData
 * resets them.
 */
package com.rensatec.compass.model.data;

import android.content.Context;

import com.rensatec.compass.R;
import com.rensatec.compass.model.parsing.Account;
import com.rensatec.compass.model.parsing.Afms;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.Transaction;
import com.rensatec.compass.model.parsing.TransactionList;
import com.rensatec.compass.model.parsing.cardtransactions.AuthInfo;
import com.rensatec.compass.model.parsing.cardtransactions.AuthSummary;
import com.rensatec.compass.model.parsing.cardtransactions.AuthTransInfo;
import com.rensatec.compass.model.parsing.cardtransactions.GetAuthSummaryResultDoc;
import com.rensatec.compass.model.parsing.cardtransactions.GetTransactionsResultDoc;
import com.rensatec.compass.model.parsing.cardtransactions.MerchantInfo;
import com.rensatec.compass.model.parsing.cardtransactions.PostDate;
import com.rensatec.compass.model.parsing.cardtransactions.PostInfo;
import com.rensatec.compass.model.parsing.cardtransactions.TransactionAmt;
import com.rensatec.compass.model.parsing.cardtransactions.TransationDate;
import com.rensatec.compass.model.parsing.cardtransactions.TransationDetail;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.CardPendingTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.CardPostedTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.PendingTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.PostedTransactionsResultResponse;
import com.rensatec.compass.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Implements Serializable, and every field declared here is a non-transient instance field, so all
 * of them take part in default serialization.
 */
public class CompassAccountData extends MonarchErrorData implements Serializable {
	protected String currency;
	protected String type;
	protected String subtype;
	protected String number;
	protected String description;
	protected String nickname;
	protected boolean shownStatus;
	protected String aba;
	protected String bankId;
	protected boolean transferToStatus;
	protected boolean transferFromStatus;
	protected boolean billpayStatus;
	protected boolean hasThirdParty;
	protected boolean hasConsumer;

	/**
	 * Display-name caches. Each one is built on first request from nickname, description and
	 * number, and it is kept until clearData sets it back to null; no other method here resets
	 * them.
	 */
	private String friendlyName = null;
	private String asteriskFriendlyName = null;
	private String sortingName = null;
	private String extendedFriendlyName = null;

	protected int statementAvailable;

	protected double postedBalance;
	protected Date postedBalanceDate;

	protected double availableBalance;
	protected Date availableBalanceDate;

	protected double paymentDue;
	protected Date secondAvailableBalanceDate;

	protected double principalAmount;
	protected Date renewalDate;
	protected double overduePaymentAmountDue;
	/**
	 * The updateFromResponse overloads clear pendingTransactions and postedTransactions but fill
	 * only the all and check lists. These two plain lists gain entries only through
	 * addPendingTransaction and addPostedTransaction.
	 */
	protected ArrayList<TransactionData> pendingTransactions;
	protected ArrayList<TransactionData> postedTransactions;
	protected ArrayList<TransactionData> allPendingTransactions;
	protected ArrayList<TransactionData> allPostedTransactions;
	/**
	 * Subsets of the all lists. The afms overloads also add an entry here when its hasCheck() is
	 * true, so the same TransactionData object sits in both lists.
	 */
	protected ArrayList<TransactionData> checkPendingTransactions;
	protected ArrayList<TransactionData> checkPostedTransactions;
	/**
	 * Preformatted balance texts set by callers; no method here derives them from the double
	 * balances.
	 */
	protected String postedBalanceString;
	protected String availableBalanceString;

	/**
	 * Numeric forms of type and subtype, set by the constructor. They stay 0 when the string is
	 * null or not an integer, and setType and setSubtype do not update them.
	 */
	protected int typeInt;
	protected int subtypeInt;

	protected SummaryInfoData summaryCardPaymentData;

	public String getPostedBalanceString() {
		return postedBalanceString;
	}

	public void setPostedBalanceString(String postedBalanceString) {
		this.postedBalanceString = postedBalanceString;
	}

	public String getAvailableBalanceString() {
		return availableBalanceString;
	}

	public void setAvailableBalanceString(String availableBalanceString) {
		this.availableBalanceString = availableBalanceString;
	}

	public SummaryInfoData getSummaryCardPaymentData() {
		return summaryCardPaymentData;
	}

	public void setSummaryCardPaymentData(SummaryInfoData data) {
		summaryCardPaymentData = data;
	}

	public CompassAccountData(String currency, String type, String subtype,
			String number, String description, String nickname,
			boolean shownStatus, String aba, String bankId,
			boolean transferToStatus, boolean transferFromStatus,
			boolean billpayStatus,
			boolean hasThirdParty, boolean hasConsumer,
			int statementAvailable, double postedBalance,
			Date postedBalanceDate, double availableBalance,
			Date availableBalanceDate, double paymentDue,
			Date secondAvailableBalanceDate, double principalAmount,
			Date renewalDate, double overduePaymentAmountDue) {
		super();

		this.currency = currency;
		this.type = type;
		this.subtype = subtype;
		this.number = number;
		this.description = description;
		this.nickname = nickname;
		this.shownStatus = shownStatus;
		this.aba = aba;
		this.bankId = bankId;
		this.transferToStatus = transferToStatus;
		this.transferFromStatus = transferFromStatus;
		this.billpayStatus = billpayStatus;

		this.hasThirdParty = hasThirdParty;
		this.hasConsumer = hasConsumer;

		this.statementAvailable = statementAvailable;

		this.postedBalance = postedBalance;
		this.postedBalanceDate = postedBalanceDate;

		this.availableBalance = availableBalance;
		this.availableBalanceDate = availableBalanceDate;

		this.paymentDue = paymentDue;
		this.secondAvailableBalanceDate = secondAvailableBalanceDate;

		this.principalAmount = principalAmount;
		this.renewalDate = renewalDate;
		this.overduePaymentAmountDue = overduePaymentAmountDue;

		// All six lists are created here, so the clear, add, count and sort methods never meet a
		// null list; clearData later empties them but keeps the same objects.
		pendingTransactions = new ArrayList<TransactionData>();
		postedTransactions = new ArrayList<TransactionData>();
		allPendingTransactions = new ArrayList<TransactionData>();
		allPostedTransactions = new ArrayList<TransactionData>();
		checkPendingTransactions = new ArrayList<TransactionData>();
		checkPostedTransactions = new ArrayList<TransactionData>();

		// Integer.parseInt throws NumberFormatException for null as well as for text such as "A1",
		// so a missing or non-numeric type leaves typeInt at its default 0.
		try {
			typeInt = Integer.parseInt(this.type);
		} catch (NumberFormatException nfe) {
			// do nothing
		}

		try {
			subtypeInt = Integer.parseInt(this.subtype);
		} catch (NumberFormatException nfe) {
			// do nothing
		}

	}

	public void clearPendingTransactions() {
		pendingTransactions.clear();
	}

	public void addPendingTransaction(TransactionData transactionData) {
		pendingTransactions.add(transactionData);
	}

	public int getPendingTransactionCount() {
		return pendingTransactions.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to count minus one, as ArrayList.get
	 * does; the same holds for the other indexed getters.
	 */
	public TransactionData getPendingTransaction(int index) {
		return pendingTransactions.get(index);
	}

	public void clearPostedTransactions() {
		postedTransactions.clear();
	}

	public void addPostedTransaction(TransactionData transactionData) {
		postedTransactions.add(transactionData);
	}

	public int getPostedTransactionCount() {
		return postedTransactions.size();
	}

	public TransactionData getPostedTransaction(int index) {
		return postedTransactions.get(index);
	}

	public void clearAllPendingTransactions() {
		allPendingTransactions.clear();
	}

	public void addAllPendingTransaction(TransactionData transactionData) {
		allPendingTransactions.add(transactionData);
	}

	public int getAllPendingTransactionCount() {
		return allPendingTransactions.size();
	}

	public TransactionData getAllPendingTransaction(int index) {
		return allPendingTransactions.get(index);
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter this account's data
	 * and the order that later sorts see.
	 */
	public ArrayList<TransactionData> getAllPendingTransactions() {
		return allPendingTransactions;
	}

	public void clearAllPostedTransactions() {
		allPostedTransactions.clear();
	}

	public void addAllPostedTransaction(TransactionData transactionData) {
		allPostedTransactions.add(transactionData);
	}

	public int getAllPostedTransactionCount() {
		return allPostedTransactions.size();
	}

	public TransactionData getAllPostedTransaction(int index) {
		return allPostedTransactions.get(index);
	}

	public String getBankID() {
		return bankId;
	}

	public ArrayList<TransactionData> getAllPostedTransactions() {
		return allPostedTransactions;
	}

	public void clearCheckPendingTransactions() {
		checkPendingTransactions.clear();
	}

	public void addCheckPendingTransaction(TransactionData transactionData) {
		checkPendingTransactions.add(transactionData);
	}

	public int getCheckPendingTransactionCount() {
		return checkPendingTransactions.size();
	}

	public TransactionData getCheckPendingTransaction(int index) {
		return checkPendingTransactions.get(index);
	}

	/**
	 * Shares its name with the indexed getter above, but this version takes no index and returns
	 * the whole live check list.
	 */
	public ArrayList<TransactionData> getCheckPendingTransaction() {
		return checkPendingTransactions;
	}

	public void clearCheckPostedTransactions() {
		checkPostedTransactions.clear();
	}

	public void addCheckPostedTransaction(TransactionData transactionData) {
		checkPostedTransactions.add(transactionData);
	}

	public int getCheckPostedTransactionCount() {
		return checkPostedTransactions.size();
	}

	public TransactionData getCheckPostedTransaction(int index) {
		return checkPostedTransactions.get(index);
	}

	public ArrayList<TransactionData> getCheckPostedTransaction() {
		return checkPostedTransactions;
	}

	public String getCurrency() {
		return currency;
	}

	/**
	 * Changes only the string, so typeInt keeps its old value. getCumulativeAmount switches on
	 * typeInt but first checks this string for null.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setTypeInt(int type) {
		this.typeInt = type;
	}

	public int getTypeInt() {
		return typeInt;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtypeInt(int subtype) {
		this.subtypeInt = subtype;
	}

	public int getSubtypeInt() {
		return subtypeInt;
	}

	public String getNumber() {
		return number;
	}

	public String getDescription() {
		return description;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean getShowStatus() {
		return shownStatus;
	}

	public boolean getTransferToStatus() {
		return transferToStatus;
	}

	public boolean getTransferFromStatus() {
		return transferFromStatus;
	}

	public boolean getHasThirdParty() {
		return hasThirdParty;
	}

	public boolean getHasConsumer() {
		return hasConsumer;
	}

	public boolean getBillpayStatus() {
		return billpayStatus;
	}

	public int getStatementAvailable() {
		return statementAvailable;
	}

	public double getPostedBalance() {
		return postedBalance;
	}

	public Date getPostedBalanceDate() {
		return postedBalanceDate;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public Date getAvailableBalanceDate() {
		return availableBalanceDate;
	}

	public double getPaymentDue() {
		return paymentDue;
	}

	public double getOverduePaymentAmountDue() {
		return overduePaymentAmountDue;
	}

	public Date getSecondAvailableBalanceDate() {
		return secondAvailableBalanceDate;
	}

	public double getPrincipalAmount() {
		return principalAmount;
	}

	public Date getRenewalDate() {
		return renewalDate;
	}

	public String getAba() {
		return aba;
	}

	/**
	 * Picks the balance that represents the account. Types 1, 2 and 11 use availableBalance; every
	 * other type, and a null type string, use postedBalance. Example: typeInt 2 with available
	 * 80.0 and posted 100.0 returns 80.0, while typeInt 61 returns 100.0.
	 */
	public double getCumulativeAmount() {
		double cumulativeBalance;

		// A null type string sends the result straight to postedBalance, whatever typeInt still
		// holds, for example after setType(null) on an account whose typeInt is 1.
		if (type != null) {
			switch (typeInt) {
			case 1:
			case 2:
			case 11:
				cumulativeBalance = availableBalance;
				break;
			case 61:
			case 62:
				cumulativeBalance = postedBalance;
				break;
			case 71:
			case 73:
			case 81:
				cumulativeBalance = postedBalance;
				break;
			case 72:
			case 74:
				cumulativeBalance = postedBalance;
				break;
			default:
				cumulativeBalance = postedBalance;
				break;
			}
		} else {
			cumulativeBalance = postedBalance;
		}

		return cumulativeBalance;
	}

	/**
	 * Rebuilds allPostedTransactions from a card GetTransactionsResultDoc. For each
	 * transationDetail node it reads the post date, amount, transaction date, merchant name and
	 * location. It then builds a TransactionData whose credit flag is true only for
	 * transactionType "Credit", and at the end sorts the list by init date.
	 */
	public void updateFromResponse(
			CardPostedTransactionsResultResponse response) {
		// All three posted lists are emptied before the null checks, so a null response or
		// document still leaves them empty.
		postedTransactions.clear();
		allPostedTransactions.clear();
		checkPostedTransactions.clear();

		if (response != null) {
			GetTransactionsResultDoc resultDoc = (GetTransactionsResultDoc) response
					.getValue("GetTransactionsResultDoc");
			if (resultDoc != null) {
				MonarchOldError error = (MonarchOldError) resultDoc
						.getValue("error");
				// Errors are handed to the parent and processing continues, so a document that
				// carries both an error and transaction details still yields transactions.
				if (error != null) {
					super.updateFromResponse(error);
				}

				MonarchError errors = (MonarchError) resultDoc
						.getValue("errors");
				if (errors != null) {
					super.updateFromResponse(errors);
				}

				clearAllPostedTransactions();
				TransationDetail transationDetail = null;
				String postdateDate = null;

				String transactiondateDate = null;
				String initdateDate = null;
				Date initDateDate = null;
				Date postdateDateDate = null;
				Date transactiondateDateDate = null;
				double amount = 0;
				String name = null;
				String auxType;
				String city = null;
				String state = null;
				String countryCode = null;
				String postalCode = null;
				PostInfo postInfo = null;
				PostDate postDate = null;
				TransactionAmt tAmt = null;
				TransationDate transDate = null;
				MerchantInfo merchInfo = null;
				// The loop runs up to the count from getSizeOfArray, and a null entry is skipped
				// without adding anything.
				int sizeOfTransaction = resultDoc
						.getSizeOfArray("transationDetail");
				for (int i = 0; i < sizeOfTransaction; i++) {
					transationDetail = (TransationDetail) resultDoc
							.getValueFromArray("transationDetail", i);
					if (transationDetail != null) {
						// These values are reset for each entry, so a node that lacks postInfo,
						// transactionAmt, transationDate or merchantInfo does not inherit the
						// previous entry's values; the amount falls back to 0.
						postdateDate = null;
						transactiondateDate = null;
						amount = 0;
						name = null;
						city = null;
						state = null;
						countryCode = null;
						postalCode = null;
						postInfo = (PostInfo) transationDetail
								.getValue("postInfo");
						if (postInfo != null) {
							postDate = (PostDate) postInfo.getValue("postDate");
							if (postDate != null) {
								postdateDate = postDate.getValueAsString("date",
										null);
							}
						}

						tAmt = (TransactionAmt) transationDetail
								.getValue("transactionAmt");
						if (tAmt != null) {
							amount = tAmt.getValueAsDouble("amount", 0);
						}

						transDate = (TransationDate) transationDetail
								.getValue("transationDate");
						if (transDate != null) {
							transactiondateDate = transDate.getValueAsString(
									"date", null);
						}

						merchInfo = (MerchantInfo) transationDetail
								.getValue("merchantInfo");
						if (merchInfo != null) {
							name = merchInfo.getValueAsString("name", null);
							city = merchInfo.getValueAsString("city", null);
							state = merchInfo.getValueAsString("stateProvince",
									null);
							countryCode = merchInfo.getValueAsString("country",
									null);
							postalCode = merchInfo.getValueAsString(
									"postalCode", null);
						}

						// The transaction's own date is its init date, which the date sort uses.
						initdateDate = transactiondateDate;
						// The init date and the transaction date are parsed from the same string,
						// so both Date fields hold the transaction date.
						initDateDate = Tools
								.dateAsHyphenatedStringToDate(initdateDate);
						postdateDateDate = Tools
								.dateAsHyphenatedStringToDate(postdateDate);
						transactiondateDateDate = Tools
								.dateAsHyphenatedStringToDate(transactiondateDate);
						// Defaults to an empty string, so the equals("Credit") test below cannot
						// fail on a missing type.
						auxType = transationDetail.getValueAsString(
								"transactionType", "");
						// Uses the postal code alone when it is present. Otherwise city, state and
						// country are joined with no separator: city "X", state "Y" and country
						// "Z" give "XYZ", and with none of them the string is empty.
						StringBuffer sb = new StringBuffer();
						if (postalCode != null)
							sb.append(postalCode);
						else {
							if (city != null)
								sb.append(city);
							if (state != null)
								sb.append(state);
							if (countryCode != null)
								sb.append(countryCode);
						}
						TransactionData transactionData = new TransactionData(
								number, initDateDate, postdateDateDate,
								transactiondateDateDate, amount, name,
								sb.toString(), auxType.equals("Credit"));
						addAllPostedTransaction(transactionData);
					}
				}
				// Card posted entries are ordered by init date through the date comparator, unlike
				// the afms posted overload, which orders by fitid.
				sortAllPostedTransactionsByDate();
			}
		}
	}

	/**
	 * Rebuilds the posted lists from an afms response by following afms, response, account and
	 * tranactions in turn. Each transaction with a non-blank trantype and amt string becomes a
	 * TransactionData marked not pending, and entries with a check also go to the check list. Both
	 * lists are then sorted by fitid, largest first.
	 */
	public void updateFromResponse(PostedTransactionsResultResponse response) {
		postedTransactions.clear();
		allPostedTransactions.clear();
		checkPostedTransactions.clear();

		if (response != null) {

			Afms afms = (Afms) response.getValue("afms");
			if (afms != null) {

				MonarchOldError error = (MonarchOldError) afms.getValue("error");
				if (error != null) {
					super.updateFromResponse(error);
				}

				MonarchError errors = (MonarchError) afms.getValue("errors");
				if (errors != null) {
					super.updateFromResponse(errors);
				}

				Response postedTransactionsResponse = (Response) afms.getValue("response");
				if (postedTransactionsResponse != null) {
					Account account = (Account) postedTransactionsResponse.getValue("account");
					if (account != null) {
						clearAllPostedTransactions();
						clearCheckPostedTransactions();
						TransactionList tranactions = (TransactionList) account.getValue("tranactions");
						if (tranactions != null) {
							String trnNumber = getNumber();
							String trnType = getType();
							int sizeOfTransaction = tranactions.getSizeOfArray("transaction");
							for (int i = 0; i < sizeOfTransaction; i++) {
								Transaction transaction = (Transaction) tranactions.getValueFromArray("transaction", i);

								String tranType = transaction.getValueAsString("trantype", null);
								Date postDate = transaction.getValueAsDate("postDate", null);
								Date initDate = transaction.getValueAsDate("initDate", null);
								// The amount is read as a string as well as a double, so an absent
								// or blank amount can be told apart from a real 0, which
								// getValueAsDouble would return as its default.
								String amtString = transaction.getValueAsString("amt", null);

								double amt = transaction.getValueAsDouble("amt", 0);
								String currency = transaction.getValueAsString("currency", null);
								String chkno = transaction.getValueAsString("chkno", null);
								String refno = transaction.getValueAsString("refno", null);
								String desc = transaction.getValueAsString("desc", null);
								String altdesc = transaction.getValueAsString("altdesc", null);
								// Here desc and altdesc are joined with nothing between them, so
								// "AB" and "CD" give "ABCD". If one is missing only the other is
								// used, and if both are missing the description is null.
								String description = null;
								if (desc == null)
									description = altdesc;
								else {
									if (altdesc == null)
										description = desc;
									else {
										StringBuffer sb = new StringBuffer(desc);
										sb.append(altdesc);
										description = sb.toString();
									}
								}
								int fitid = transaction.getValueAsInt("fitid", 0);

								// Entries with a blank or missing trantype or amount are dropped
								// and reach neither list.
								if (tranType != null && tranType.trim().length() > 0 && amtString != null && amtString.trim().length() > 0) {
									TransactionData transactionData = new TransactionData(trnNumber, trnType, false, tranType, initDate,
											postDate, amt, description, currency, refno, chkno, fitid);
									addAllPostedTransaction(transactionData);
									if (transactionData.hasCheck()) {
										addCheckPostedTransaction(transactionData);
									}
								}
							}
						}

						// Sorting runs only when an account node is present; otherwise the lists
						// stay empty from the clears above.
						sortAllPostedTransactions();
						sortCheckPostedTransactions();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds allPendingTransactions from a card GetAuthSummaryResultDoc. Each authSummary yields
	 * a name built from the merchant name and category code, a date from dateAuth, an amount, and
	 * a payment flag that is true only when the auth type is "Payment". Entries whose status is
	 * "Matched" or "Amount Not Included" are skipped.
	 */
	public void updateFromResponse(
			CardPendingTransactionsResultResponse response) {
		pendingTransactions.clear();
		allPendingTransactions.clear();
		checkPendingTransactions.clear();
		if (response != null) {
			GetAuthSummaryResultDoc resultDoc = (GetAuthSummaryResultDoc) response
					.getValue("GetAuthSummaryResultDoc");
			if (resultDoc != null) {
				MonarchOldError error = (MonarchOldError) resultDoc
						.getValue("error");
				if (error != null) {
					super.updateFromResponse(error);
				}

				MonarchError errors = (MonarchError) resultDoc
						.getValue("errors");
				if (errors != null) {
					super.updateFromResponse(errors);
				}

				clearAllPendingTransactions();
				AuthSummary authSummary = null;
				String dateAuthDate = null;
				Date dateAuthDateDate = null;
				double amount = 0;
				String auxType = new String();
				String name = null;
				String transstatus = null;
				AuthTransInfo authTransInfo = null;
				String merchantCatCode = null;
				String merchantName = null;
				AuthInfo authInfo = null;
				int sizeOfTransaction = resultDoc
						.getSizeOfArray("authSummary");
				for (int i = 0; i < sizeOfTransaction; i++) {
					authSummary = (AuthSummary) resultDoc.getValueFromArray(
							"authSummary", i);
					if (authSummary != null) {
						// These values are reset for each entry so a summary missing authTransInfo
						// or authInfo does not reuse earlier values; auxType goes back to "" so
						// equals("Payment") stays safe.
						dateAuthDate = null;
						amount = 0;
						transstatus = null;
						auxType = "";
						merchantCatCode = null;
						merchantName = null;
						authTransInfo = (AuthTransInfo) authSummary
								.getValue("authTransInfo");
						if (authTransInfo != null) {
							merchantCatCode = authTransInfo.getValueAsString(
									"merchantCatCode", null);
							merchantName = authTransInfo.getValueAsString(
									"merchantName", null);
						}
						authInfo = (AuthInfo) authSummary.getValue("authInfo");
						if (authInfo != null) {
							dateAuthDate = authInfo.getValueAsString(
									"dateAuth", null);
							amount = authInfo.getValueAsDouble("amt", 0);
							transstatus = authInfo.getValueAsString("status",
									null);
							auxType = authInfo.getValueAsString("type", "");
						}

						// The name is the merchant name, the category code, or both joined by one
						// space: "M" and "C" give "M C". With neither present the name is null.
						if (merchantName == null)
							name = merchantCatCode;
						else {
							if (merchantCatCode == null)
								name = merchantName;
							else {
								StringBuffer sb = new StringBuffer(merchantName);
								sb.append(" ");
								sb.append(merchantCatCode);
								name = sb.toString();
							}
						}

						// A null status keeps the entry. A non-null status keeps it unless it
						// equals one of the two excluded texts exactly, since equals is
						// case-sensitive.
						if (transstatus != null) {
							if (transstatus.equals("Matched")
									|| transstatus.equals("Amount Not Included"))
								continue;
							else {
								dateAuthDateDate = Tools
										.dateAsHyphenatedStringToDate(dateAuthDate);
								TransactionData transactionData = new TransactionData(
										number, dateAuthDateDate, amount, name,
										auxType.equals("Payment"));
								addAllPendingTransaction(transactionData);
							}
						} else {
							dateAuthDateDate = Tools
									.dateAsHyphenatedStringToDate(dateAuthDate);
							TransactionData transactionData = new TransactionData(
									number, dateAuthDateDate, amount, name,
									auxType.equals("Payment"));
							addAllPendingTransaction(transactionData);
						}
					}

				}
			}
			// This sort sits outside the document check, so it also runs, on an empty list, when
			// GetAuthSummaryResultDoc is missing.
			sortAllPendingTransactions();
		}
	}

	/**
	 * Works like the afms posted overload, but for pending data. Entries are built with the
	 * pending flag true, check entries go to checkPendingTransactions, and both lists are sorted
	 * by init date rather than by fitid.
	 */
	public void updateFromResponse(PendingTransactionsResultResponse response) {
		pendingTransactions.clear();
		allPendingTransactions.clear();
		checkPendingTransactions.clear();

		if (response != null) {
			Afms afms = (Afms) response.getValue("afms");
			if (afms != null) {
				MonarchOldError error = (MonarchOldError) afms.getValue("error");
				if (error != null) {
					super.updateFromResponse(error);
				}

				MonarchError errors = (MonarchError) afms.getValue("errors");
				if (errors != null) {
					super.updateFromResponse(errors);
				}

				Response pendingTransactionsResponse = (Response) afms.getValue("response");
				if (pendingTransactionsResponse != null) {
					Account account = (Account) pendingTransactionsResponse.getValue("account");
					if (account != null) {
						clearAllPendingTransactions();
						clearCheckPendingTransactions();
						TransactionList tranactions = (TransactionList) account.getValue("tranactions");
						if (tranactions != null) {
							String trnNumber = getNumber();
							String trnType = getType();
							int sizeOfTransaction = tranactions.getSizeOfArray("transaction");
							for (int i = 0; i < sizeOfTransaction; i++) {
								Transaction transaction = (Transaction) tranactions.getValueFromArray("transaction", i);

								String tranType = transaction.getValueAsString("trantype", null);
								Date postDate = transaction.getValueAsDate("postDate", null);
								Date initDate = transaction.getValueAsDate("initDate", null);
								String amtString = transaction.getValueAsString("amt", null);

								double amt = transaction.getValueAsDouble("amt", 0);
								String currency = transaction.getValueAsString("currency", null);
								String chkno = transaction.getValueAsString("chkno", null);
								String refno = transaction.getValueAsString("refno", null);
								String desc = transaction.getValueAsString("desc", null);
								String altdesc = transaction.getValueAsString("altdesc", null);
								// Here desc and altdesc are joined by a single space, so "AB" and
								// "CD" give "AB CD".
								String description = null;
								if (desc == null)
									description = altdesc;
								else {
									if (altdesc == null)
										description = desc;
									else {
										StringBuffer sb = new StringBuffer(desc);
										sb.append(" ");
										sb.append(altdesc);
										description = sb.toString();
									}
								}
								int fitid = transaction.getValueAsInt("fitid", 0);

								if (tranType != null && tranType.trim().length() > 0 && amtString != null && amtString.trim().length() > 0) {
									TransactionData transactionData = new TransactionData(trnNumber, trnType, true, tranType, initDate,
											postDate, amt, description, currency, refno, chkno, fitid);
									addAllPendingTransaction(transactionData);
									if (transactionData.hasCheck()) {
										addCheckPendingTransaction(transactionData);
									}
								}
							}
						}

						sortAllPendingTransactions();
						sortCheckPendingTransactions();
					}
				}
			}
		}

	}

	/**
	 * Resets the account fields, balances, name caches and list contents. The lists are emptied in
	 * place, so references handed out earlier by the list getters see the empty state.
	 */
	@Override
	public void clearData() {
		currency = null;
		type = null;
		subtype = null;
		number = null;
		description = null;
		nickname = null;

		// Nulling the caches makes the next name getter rebuild its text from the current fields.
		friendlyName = null;
		asteriskFriendlyName = null;
		sortingName = null;
		extendedFriendlyName = null;

		shownStatus = false;
		transferToStatus = false;
		transferFromStatus = false;
		billpayStatus = false;

		statementAvailable = 0;

		summaryCardPaymentData = null;

		postedBalance = 0;
		postedBalanceDate = null;

		availableBalance = 0;
		availableBalanceDate = null;
		paymentDue = 0;
		secondAvailableBalanceDate = null;

		principalAmount = 0;
		renewalDate = null;

		pendingTransactions.clear();
		postedTransactions.clear();
		allPendingTransactions.clear();
		allPostedTransactions.clear();
		checkPendingTransactions.clear();
		checkPostedTransactions.clear();

		typeInt = 0;
		subtypeInt = 0;
	}

	/**
	 * Returns the friendly name, cached in its own field on the first call.
	 */
	public String getSortingName() {
		if (sortingName == null) {
			sortingName = getFriendlyName();
		}
		return sortingName;
	}

	public String getFriendlyName() {
		if (friendlyName == null) {
			String dispNumber = Tools.obfuscateAccountNumber(number);
			StringBuffer sb = new StringBuffer();

			boolean usedNick = false;
			String temp;
			if (nickname != null) {
				temp = nickname.trim();
				if (temp.length() > 0) {
					usedNick = true;
					sb.append(temp);
					// The separator is added only when a number will follow, so the result never
					// ends with " | ".
					if (dispNumber != null) {
						sb.append(" | ");
					}
				}
			}
			if (!usedNick && description != null) {
				temp = description.trim();
				if (temp.length() > 0) {
					sb.append(temp);
					if (dispNumber != null) {
						sb.append(" | ");
					}
				}
			}
			if (dispNumber != null) {
				sb.append(dispNumber);
			}

			friendlyName = sb.toString();
		}

		return friendlyName;
	}

	/**
	 * Built the same way as getFriendlyName, but with " *" before the number, so nickname
	 * "Savings" and display number D give "Savings *D".
	 */
	public String getAsteriskFriendlyName() {
		if (asteriskFriendlyName == null) {
			String dispNumber = Tools.obfuscateAccountNumber(number);
			StringBuffer sb = new StringBuffer();

			boolean usedNick = false;
			String temp;
			if (nickname != null) {
				temp = nickname.trim();
				if (temp.length() > 0) {
					usedNick = true;
					sb.append(temp);
					if (dispNumber != null) {
						sb.append(" *");
					}
				}
			}
			if (!usedNick && description != null) {
				temp = description.trim();
				if (temp.length() > 0) {
					sb.append(temp);
					if (dispNumber != null) {
						sb.append(" *");
					}
				}
			}
			if (dispNumber != null) {
				sb.append(dispNumber);
			}

			asteriskFriendlyName = sb.toString();
		}

		return asteriskFriendlyName;
	}

	/**
	 * Builds the friendly-name text, then appends " - " and the debit or credit label chosen by
	 * Tools.isDeposit and Tools.isCredit; if neither holds, the result ends with " - ". The string
	 * is cached from the first call, so later calls ignore their context and keep the labels
	 * resolved with the first one.
	 */
	public String getExtendedFriendlyName(Context context) {
		if (extendedFriendlyName == null) {
			String dispNumber = Tools.obfuscateAccountNumber(number);
			StringBuffer sb = new StringBuffer();

			boolean usedNick = false;
			String temp;
			if (nickname != null) {
				temp = nickname.trim();
				if (temp.length() > 0) {
					usedNick = true;
					sb.append(temp);
					if (dispNumber != null) {
						sb.append(" | ");
					}
				}
			}
			if (!usedNick && description != null) {
				temp = description.trim();
				if (temp.length() > 0) {
					sb.append(temp);
					if (dispNumber != null) {
						sb.append(" | ");
					}
				}
			}
			if (dispNumber != null) {
				sb.append(dispNumber);
			}

			sb.append(" - ");
			if (Tools.isDeposit(this)) {
				sb.append(context.getString(R.string.debit_text));
			} else if (Tools.isCredit(this)) {
				sb.append(context.getString(R.string.credit_text));
			}

			extendedFriendlyName = sb.toString();
		}

		return extendedFriendlyName;
	}

	/**
	 * Sorts in place with the date comparator. The posted counterparts use the fitid comparator,
	 * except sortAllPostedTransactionsByDate.
	 */
	public void sortPendingTransactions() {
		Collections.sort(pendingTransactions, new SortTransactionsDateClass());
	}

	public void sortPostedTransactions() {
		Collections.sort(postedTransactions, new SortTransactionsFitClass());
	}

	public void sortAllPendingTransactions() {
		Collections.sort(allPendingTransactions, new SortTransactionsDateClass());
	}

	public void sortAllPostedTransactionsByDate() {
		Collections.sort(allPostedTransactions, new SortTransactionsDateClass());
	}

	public void sortAllPostedTransactions() {
		Collections.sort(allPostedTransactions, new SortTransactionsFitClass());
	}

	public void sortCheckPendingTransactions() {
		Collections.sort(checkPendingTransactions, new SortTransactionsDateClass());
	}

	public void sortCheckPostedTransactions() {
		Collections.sort(checkPostedTransactions, new SortTransactionsFitClass());
	}

	/**
	 * Orders entries by init date in the reverse of Tools.compareDate's order by negating its
	 * result. A non-null entry goes before a null one: compare(t, null) sets 1, which is negated
	 * to -1, so t comes first.
	 */
	private class SortTransactionsDateClass implements Comparator {

		@Override
		public int compare(Object object1, Object object2) {
			int returnValue = 0;
			if (object1 != null && object2 != null) {
				TransactionData trans1 = (TransactionData) object1;
				TransactionData trans2 = (TransactionData) object2;
				Date date1 = trans1.getInitDate();
				Date date2 = trans2.getInitDate();

				returnValue = Tools.compareDate(date1, date2);
			} else if (object1 != null)
				returnValue = 1;
			else if (object2 != null)
				returnValue = -1;

			return (-1 * returnValue);
		}

	}

	/**
	 * Orders entries by fitid, largest first: fit1 < fit2 returns 1, so ids 3, 7 and 5 sort as 7,
	 * 5, 3. Equal ids return 0, and Collections.sort is stable, so those entries keep their
	 * existing relative order.
	 */
	private class SortTransactionsFitClass implements Comparator {

		@Override
		public int compare(Object object1, Object object2) {
			int returnValue = 0;

			if (object1 != null && object2 != null) {
				TransactionData trans1 = (TransactionData) object1;
				TransactionData trans2 = (TransactionData) object2;
				int fit1 = trans1.getFitId();
				int fit2 = trans2.getFitId();

				if (fit1 < fit2)
					returnValue = 1;
				else if (fit1 > fit2)
					returnValue = -1;
			} else if (this != null)
				returnValue = -1;

			return returnValue;
		}

	}

}
