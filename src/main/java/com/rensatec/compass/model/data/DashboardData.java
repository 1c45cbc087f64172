/*
 * Holds one user's dashboard state, rebuilt from a parsed DashboardResultResponse.
 * updateFromResponse first calls clearData, then reads profile flags and identifiers, phone
 * contacts, feature filters and the account list, including each account's extended amounts, dates
 * and pending and posted transactions. After that the account list is sorted by each account's
 * sorting name. The lookup methods then search that sorted list by position, number, number and
 * type, or by the account fields of a TransactionData. Error details from the response go to the
 * MonarchErrorData superclass.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.dashboard.CompassAccount;
import com.rensatec.compass.model.parsing.dashboard.CompassAccountList;
import com.rensatec.compass.model.parsing.dashboard.CompassExtendedAccountInfo;
import com.rensatec.compass.model.parsing.dashboard.CustomerContact;
import com.rensatec.compass.model.parsing.dashboard.CustomerContacts;
import com.rensatec.compass.model.parsing.dashboard.DashboardMessage;
import com.rensatec.compass.model.parsing.dashboard.ExtendedAmount;
import com.rensatec.compass.model.parsing.dashboard.ExtendedAmountList;
import com.rensatec.compass.model.parsing.dashboard.ExtendedDate;
import com.rensatec.compass.model.parsing.dashboard.ExtendedDateList;
import com.rensatec.compass.model.parsing.dashboard.FilterGroups;
import com.rensatec.compass.model.parsing.dashboard.Profile;
import com.rensatec.compass.model.parsing.dashboard.Response;
import com.rensatec.compass.model.parsing.dashboard.Transaction;
import com.rensatec.compass.model.parsing.dashboard.TransactionList;
import com.rensatec.compass.model.parsing.dashboard.WhiteLabel;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.DashboardResultResponse;
import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class DashboardData extends MonarchErrorData {
	
	private String profileUsername;
	private String bankID;
	private String userID;
	private String customerID;
	private String billpayID;
	private String email;
	private String alternateEmail;
	private boolean hasBillpay;
	private boolean hasTransfer;
	private boolean hasNBA;
	private boolean flagSMSActive;
	private boolean canManageTransferPayees;
	private boolean canManageAlerts;
	
	/**
	 * Built from the profile's "phone" value with SMS alerts off; a contact entry with
	 * contactNumber 3 can later switch alerts on.
	 */
	private PhoneData phoneData;
	/**
	 * Built from the profile's "alternatePhone" value; contact entry 4 can switch its SMS alerts
	 * on.
	 */
	private PhoneData alternatePhoneData;
	
	/**
	 * Set to -1 when the profile has no whiteLabel object.
	 */
	private int whiteLabelID;
	private String whiteLabelName;
	private boolean whiteLabelHasImages;
	
	/**
	 * Replaced only when the response carries "featureFilterGroups"; clearData does not reset it,
	 * so an earlier list stays otherwise.
	 */
	private Vector<String> filters;
	
	/**
	 * Kept sorted by SortAlphabetic once updateFromResponse finishes, so positions from
	 * getAccountAtPosition and getAccountPosition follow that order.
	 */
	private ArrayList<CompassAccountData> compassAccountList;
	
	/**
	 * Only contacts whose contactNumber is above 4 are stored here, each with its own number and
	 * SMS flag.
	 */
	private ArrayList<PhoneData> phoneDatas;
	
	public DashboardData() {
		compassAccountList = new ArrayList<CompassAccountData>();
		phoneDatas = new ArrayList<PhoneData>();
	}
	
	public boolean hasBillpay() {
		return hasBillpay;
	}
	
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getAlternateEmail() {
		return alternateEmail;
	}
	
	public void setAlternateEmail(String alternateEmail) {
		this.alternateEmail = alternateEmail;
	}
	
	public boolean hasTransfer() {
		return hasTransfer;
	}
	
	public boolean hasNBA() {
		return hasNBA;
	}
	
	/**
	 * True only when customerID is not empty by Tools.isEmpty and the profile's "isSMSAvailable"
	 * flag was set, so a profile without a customer ID never reports SMS as active.
	 */
	public boolean hasSMSActive() {
		return !Tools.isEmpty(customerID) && flagSMSActive;
	}
	
	public boolean canManageTransferPayees() {
		return canManageTransferPayees;
	}
	
	public int getWhiteLabelID() {
		return whiteLabelID;
	}
	
	public String getWhiteLabelName() {
		return whiteLabelName;
	}
	
	public boolean getWhiteLabelHasImages() {
		return whiteLabelHasImages;
	}
	
	public void setProfileUsername(String profileUsername) {
		this.profileUsername = profileUsername;
	}
	
	public String getProfileUsername() {
		return profileUsername;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void setBillpayID(String billpayID) {
		this.billpayID = billpayID;
	}
	
	public String getBillpayID() {
		return billpayID;
	}
	
	public String getCustomerID() {
		return customerID;
	}
	
	public void setBankID(String bankID) {
		this.bankID = bankID;
	}
	
	public String getBankID() {
		return bankID;
	}

	public int getAccountCount() {
		return compassAccountList.size();
	}
	
	public int getPhoneDatasCount() {
		return phoneDatas.size();
	}
	
	public PhoneData getPhoneData() {
		return phoneData;
	}
	public void setPhoneData(PhoneData phoneData) {
		this.phoneData = phoneData;
	}
	public PhoneData getAlternatePhoneData() {
		return alternatePhoneData;
	}
	public void setAlternatePhoneData(PhoneData alternatePhoneData) {
		this.alternatePhoneData = alternatePhoneData;
	}
	
	public boolean canManageAlerts() {
		return canManageAlerts;
	}
	
	public void setCanManageAlerts(boolean canManageAlerts) {
		this.canManageAlerts = canManageAlerts;
	}
	
	/**
	 * Returns null, not an exception, when position is at or past the list size, e.g. position 3
	 * in a list of 3.
	 */
	public CompassAccountData getAccountAtPosition(int position) {
		CompassAccountData account = null;
		if (position < compassAccountList.size()) {
			account = compassAccountList.get(position);
		}
		return account;
	}
	
	/**
	 * List.indexOf matches with equals, so this returns -1 when the account is not in the list.
	 */
	public int getAccountPosition(CompassAccountData account) {
		return compassAccountList.indexOf(account);
	}
	
	public Vector<String> getFilters() {
		return filters;
	}
	
	public void setFilters(Vector<String> filters) {
		this.filters = filters;
	}
	
	/**
	 * Scans every extra contact without stopping, so when two entries share the number the last
	 * one's SMS flag wins; a null number or no match gives false.
	 */
	public boolean existAndActivatePhone(String number) {
		boolean activated = false;
		if (number != null) {
			int count = phoneDatas.size();
			for (int i = 0; i < count; i++) {
				PhoneData auxPhoneData = phoneDatas.get(i);
				if (auxPhoneData != null) {
					if (auxPhoneData.getNumber().equals(number)) {
						activated = auxPhoneData.isSmsAlertsEnabled();
					}
				}
			}
			return activated;
		} else {
			return activated;
		}
	}
	
	/**
	 * Both sides pass through Tools.removePrecedingZerosOfNumberAccount before equals, so numbers
	 * that method maps to the same string match. The loop stops at the first match, so the
	 * earliest account in sorted order is returned.
	 */
	public CompassAccountData getAccountFromAccountNumber(String number) {
		CompassAccountData account = null;
		if (number != null) {
			int count = compassAccountList.size();
			for (int i = 0; i < count && account == null; i++) {
				CompassAccountData auxAccount = compassAccountList.get(i);
				if (auxAccount != null) {
					if (Tools.removePrecedingZerosOfNumberAccount(number).equals(Tools.removePrecedingZerosOfNumberAccount(auxAccount.getNumber()))) {
						account = auxAccount;
					}
				}
			}
		}
		return account;
	}
	
	/**
	 * Same number match as getAccountFromAccountNumber, but the account's getTypeInt must also
	 * equal type, which tells apart accounts that share a number.
	 */
	public CompassAccountData getAccountFromAccountNumberAndType(String number, int type) {
		CompassAccountData account = null;
		if (number != null) {
			int count = compassAccountList.size();
			for (int i = 0; i < count && account == null; i++) {
				CompassAccountData auxAccount = compassAccountList.get(i);
				if (auxAccount != null) {
					if (Tools.removePrecedingZerosOfNumberAccount(number).equals(Tools.removePrecedingZerosOfNumberAccount(auxAccount.getNumber()))
						&& type == auxAccount.getTypeInt()) {
						account = auxAccount;
					}
				}
			}
		}
		return account;
	}
	
	/**
	 * The type arrives as text; a value that Integer.parseInt rejects, such as "abc", is swallowed
	 * and the result is null.
	 */
	public CompassAccountData getAccountFromAccountNumberAndType(String number, String type) {
		CompassAccountData account = null;
		if (number != null && type != null) {
			try {
				int typeInt = Integer.parseInt(type);
				account = getAccountFromAccountNumberAndType(number, typeInt);
			} catch (Throwable t) {
				
			}
		}
		return account;
	}
	
	/**
	 * Looks up the list's own instance with the same number and type, so a copy held elsewhere can
	 * be mapped back to the current dashboard account.
	 */
	public CompassAccountData getAccountFromAccountData(CompassAccountData accountData) {
		CompassAccountData account = null;
		if (accountData != null) {
			String number = accountData.getNumber();
			int typeInt = accountData.getTypeInt();
			account = getAccountFromAccountNumberAndType(number,  typeInt);
		}
		return account;
	}
	
	/**
	 * Uses the transaction's account number and textual type, so it returns null when that type is
	 * not numeric.
	 */
	public CompassAccountData getAccountFromTransactionData(TransactionData transactionData) {
		CompassAccountData account = null;
		if (transactionData != null) {
			String number = transactionData.getAccountNumber();
			String type = transactionData.getAccountType();
			account = getAccountFromAccountNumberAndType(number,  type);
		}
		return account;
	}
	
	
	public void updateFromResponse(DashboardResultResponse dashboardResultResponse) {
		// Runs before the null check, so a null response still leaves the object empty.
		clearData();
		if (dashboardResultResponse != null) {
			DashboardMessage dashboardMessage = (DashboardMessage)dashboardResultResponse.getValue("dashboardMessage");
			if (dashboardMessage != null) {
				MonarchOldError monarchOldError = (MonarchOldError)dashboardMessage.getValue("error");
				if (monarchOldError != null) {
					// Both the older single-error form and the newer "errors" form are passed to
					// the superclass when present.
					super.updateFromResponse(monarchOldError);
				} 
				MonarchError monarchError = (MonarchError)dashboardMessage.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				Response response = (Response)dashboardMessage.getValue("response");
				if (response != null) {
					Profile profile = (Profile)response.getValue("profile");
					if (profile != null) {
						// Missing string fields come back as null and missing flags as false,
						// because each read supplies that default.
						userID = profile.getValueAsString("userID", null);
						customerID = profile.getValueAsString("customerID", null);
						billpayID = profile.getValueAsString("billpayID", null);
						profileUsername = profile.getValueAsString("name", null);
						bankID = profile.getValueAsString("bankID", null);
						flagSMSActive = profile.getValueAsBoolean("isSMSAvailable", false);
						hasBillpay = profile.getValueAsBoolean("hasBillpay", false);
						hasTransfer = profile.getValueAsBoolean("hasTransfer", false);
						hasNBA = profile.getValueAsBoolean("hasNBA", false);
						canManageTransferPayees = profile.getValueAsBoolean("canManageTransferPayees", false);
						email = profile.getValueAsString("email", null);
						alternateEmail = profile.getValueAsString("alternateEmail", null);
						canManageAlerts = profile.getValueAsBoolean("canManageAlerts", false);
						String phone1 = profile.getValueAsString("phone", null);
						// These two phone objects must exist before customerContacts is read,
						// because contacts 3 and 4 update them in place.
						phoneData = new PhoneData(phone1, false);
						String phone2 = profile.getValueAsString("alternatePhone", null);
						alternatePhoneData = new PhoneData(phone2, false);
						WhiteLabel whiteLabel = (WhiteLabel)profile.getValue("whiteLabel");
						if (whiteLabel != null) {
							// A whiteLabel without "id" also gives -1, the same value as having no
							// whiteLabel at all.
							whiteLabelID = whiteLabel.getValueAsInt("id", -1);
							whiteLabelName = whiteLabel.getValueAsString("name", null);
							whiteLabelHasImages = whiteLabel.getValueAsBoolean("hasImages", false);
						} else {
							whiteLabelID = -1;
							whiteLabelName = null;
							whiteLabelHasImages = false;
						}
					}
					CustomerContacts customerContacts = (CustomerContacts)response.getValue("customerContacts");
					if (customerContacts != null) {
						// Each contact is routed by contactNumber: 3 and 4 only turn on SMS for
						// the profile phones and never turn it off, larger numbers become new list
						// entries, and any other value, including the -1 default, is dropped.
						int count = customerContacts.getSizeOfArray("customerContact");
						phoneDatas.clear();
						for (int i = 0; i < count; i++) {
							CustomerContact customerConstact = (CustomerContact)customerContacts.getValueFromArray("customerContact", i);
							if (customerConstact != null) {
								int index = customerConstact.getValueAsInt("contactNumber", -1);
								String number = customerConstact.getValueAsString("deliveryData", null);
								boolean isAlertsEnabled = customerConstact.getValueAsBoolean("SMSEnabled", false);
								if (index == 3) {
									if (isAlertsEnabled) {
										phoneData.setSmsAlertsEnabled(true);
									}
								} else if (index == 4) {
									if (isAlertsEnabled) {
										alternatePhoneData.setSmsAlertsEnabled(true);
									}
								} else if (index > 4) {
									// Named like the field, but this local hides it, so the new
									// entry goes only into phoneDatas.
									PhoneData phoneData = new PhoneData(number, isAlertsEnabled);
									phoneDatas.add(phoneData);
								}
							}
						}
					}
					FilterGroups filterAlertsAccounts = (FilterGroups)response.getValue("featureFilterGroups");
					if (filterAlertsAccounts != null) {
						filters = filterAlertsAccounts.getOperationList();
					}
					CompassAccountList accountList = (CompassAccountList)response.getValue("accountsList");
					if (accountList != null) {
						// Balances are reset for each account: an account without a balance gets 0.0
						double postedBalance = 0.0;
						double availableBalance = 0.0;
						// Each account is read field by field from the parsed map, enriched with
						// extended info and transactions, then appended; sorting waits until all
						// accounts are in.
						int count = accountList.getSizeOfArray("account");
						compassAccountList.clear();
						for (int i = 0; i < count; i++) {
							CompassAccount compassAccount = (CompassAccount)accountList.getValueFromArray("account", i);
							if (compassAccount != null) {
								String currency = compassAccount.getValueAsString("currency", null);
								String accountType = compassAccount.getValueAsString("type", null);
								String accountSubtype = compassAccount.getValueAsString("subtype", null);
								String accountNumber = compassAccount.getValueAsString("number", null);
								String description = compassAccount.getValueAsString("description", null);
								String nickname = compassAccount.getValueAsString("nickanme", null);
								boolean shown = compassAccount.getValueAsBoolean("show", false);
								String aba = compassAccount.getValueAsString("aba", null);
								String bankID = compassAccount.getValueAsString("bankID", null);
								boolean transferToStatus = compassAccount.getValueAsBoolean("transferToStatus", false);
								boolean transferFromStatus = compassAccount.getValueAsBoolean("transferFromStatus", false);
								boolean billpayStatus = compassAccount.getValueAsBoolean("billpayStatus", false);
								boolean hasThirdParty = compassAccount.getValueAsBoolean("thirdPartyStatus", false);
								boolean hasConsumer = compassAccount.getValueAsBoolean("consumerStatus", false);
								int statementAvailable = compassAccount.getValueAsInt("statementAvailable", 0);
								postedBalance = 0.0;
								availableBalance = 0.0;
								String postedBalanceString = null;
								// canValueAsDouble decides between a numeric balance and the
								// marker string; on failure the balance stays at the 0.0 set just
								// above.
								if (compassAccount.canValueAsDouble("ledgerBalanceAmount")) {
									postedBalance = compassAccount.getValueAsDouble("ledgerBalanceAmount", 0.0);
								} else {
									// The marker string lets the display show "NOT AVAILABLE"
									// while the numeric balance passed on is 0.0.
									postedBalanceString = "NOT AVAILABLE";
								}
								Date postedBalanceDate = compassAccount.getValueAsDate("ledgerBalanceDate", null);
								String availableBalanceString = null;
								if (compassAccount.canValueAsDouble("availableBalanceAmount")) {
									availableBalance = compassAccount.getValueAsDouble("availableBalanceAmount", 0.0);
								} else {
									availableBalanceString = "NOT AVAILABLE";
								}
								Date availableBalanceDate = compassAccount.getValueAsDate("availableBalanceDate", null);
								// NaN marks an amount the response did not supply, which lets
								// callers tell it apart from a real zero.
								double paymentDue = Double.NaN;
								Date secondAvailableBalanceDate = null;
								double principalAmount = Double.NaN;
								Date renewalDate = null;
								double overduePaymentAmountDue = Double.NaN;
								boolean paymentDueFound = false;
								boolean secondAvailableBalanceDateFound = false;
								boolean principalAmountFound = false;
								boolean renewalDateFound = false;
								CompassExtendedAccountInfo extendedAccountInfo = (CompassExtendedAccountInfo)compassAccount.getValue("extendedAccountInfo");
								if (extendedAccountInfo != null) {
									ExtendedAmountList extendedAmounts = (ExtendedAmountList)extendedAccountInfo.getValue("extAmounts");
									if (extendedAmounts != null) {
										int extendedAmountCount = extendedAmounts.getSizeOfArray("extAmount");
										for (int j = 0; j < extendedAmountCount; j++) {
											ExtendedAmount extendedAmount = (ExtendedAmount)extendedAmounts.getValueFromArray("extAmount", j);
											if (extendedAmount != null) {
												String label = extendedAmount.getValueAsString("label", null);
												// Only the first "payment due" entry counts. A later
												// duplicate is ignored, and a matching entry with no
												// amount gives 0.0 rather than NaN.
												if ("payment due".equals(label)) {
													if (!paymentDueFound) {
														paymentDueFound = true;
														paymentDue = extendedAmount.getValueAsDouble("amount", 0.0);
													}
												} else if ("principal amount".equals(label)) {
													if (!principalAmountFound) {
														principalAmountFound = true;
														principalAmount = extendedAmount.getValueAsDouble("amount", Double.NaN);
													}
												} else if ("overdue payments amount due".equals(label)) {
													overduePaymentAmountDue = extendedAmount.getValueAsDouble("amount", Double.NaN);
												}
											}
										}
									}
									ExtendedDateList extendedDates = (ExtendedDateList)extendedAccountInfo.getValue("extDates");
									if (extendedDates != null) {
										int extendedDateCount = extendedDates.getSizeOfArray("extDate");
										for (int j = 0; j < extendedDateCount; j++) {
											ExtendedDate extendedDate = (ExtendedDate)extendedDates.getValueFromArray("extDate", j);
											if (extendedDate != null) {
												String label = extendedDate.getValueAsString("label", null);
												// As with amounts, only the first entry of each date
												// label is kept, and other labels are ignored.
												if ("available balance date".equals(label)) {
													if (!secondAvailableBalanceDateFound) {
														secondAvailableBalanceDateFound = true;
														secondAvailableBalanceDate = extendedDate.getValueAsDate("date", null);
													}
												} else if ("renewal date".equals(label)) {
													if (!renewalDateFound) {
														renewalDateFound = true;
														renewalDate = extendedDate.getValueAsDate("date", null);
													}
												}
											}
										}
									}
								}
								// The argument order must match the CompassAccountData constructor
								// exactly, since many adjacent parameters share the same type and
								// a swap would still compile.
								CompassAccountData accountData = new CompassAccountData(currency, accountType, accountSubtype, accountNumber,
																							description, nickname, shown, aba, bankID,
																							transferToStatus, transferFromStatus, billpayStatus,
																							hasThirdParty, hasConsumer, statementAvailable,
																							postedBalance, postedBalanceDate, availableBalance, availableBalanceDate,
																							paymentDue, secondAvailableBalanceDate, principalAmount, renewalDate,
																							overduePaymentAmountDue);
								// Set after construction; a null string means the numeric balance
								// passed above is a real value.
								accountData.setAvailableBalanceString(availableBalanceString);
								accountData.setPostedBalanceString(postedBalanceString);
								boolean isCreditCard;
								// type 81 is a credit card account
								if (accountData.getTypeInt() == 81) {
									isCreditCard = true;
								} else {
									isCreditCard = false;
								}
								
								// Pending and posted lists are read the same way. isPending comes
								// from each transaction's own field, not from which list it sits
								// in. Each TransactionData keeps the account number and textual
								// type, which getAccountFromTransactionData later uses to find
								// this account.
								TransactionList transactionList = (TransactionList)compassAccount.getValue("pending");
								if (transactionList != null) {
									int transactionCount = transactionList.getSizeOfArray("transaction");
									for (int j = 0; j < transactionCount; j++) {
										Transaction transaction = (Transaction)transactionList.getValueFromArray("transaction", j);
										if (transaction != null) {
											boolean isPending = transaction.getValueAsBoolean("isPending", false);
											String transactionType = transaction.getValueAsString("transactionType", null);
											Date date = transaction.getValueAsDate("date", null);
											double amount = transaction.getValueAsDouble("amount", 0.0);
											String description1 = transaction.getValueAsString("description", null);
											TransactionData transactionData = new TransactionData(accountNumber, accountType, isPending, isCreditCard,
																										transactionType, date, amount,
																										description1);
											accountData.addPendingTransaction(transactionData);
										}
									}
								}
								transactionList = (TransactionList)compassAccount.getValue("posted");
								if (transactionList != null) {
									int transactionCount = transactionList.getSizeOfArray("transaction");
									for (int j = 0; j < transactionCount; j++) {
										Transaction transaction = (Transaction)transactionList.getValueFromArray("transaction", j);
										if (transaction != null) {
											boolean isPending = transaction.getValueAsBoolean("isPending", false);
											String transactionType = transaction.getValueAsString("transactionType", null);
											Date date = transaction.getValueAsDate("date", null);
											double amount = transaction.getValueAsDouble("amount", 0.0);
											String description1 = transaction.getValueAsString("description", null);
											TransactionData transactionData = new TransactionData(accountNumber, accountType, isPending, isCreditCard,
																										transactionType, date, amount,
																										description1);
											accountData.addPostedTransaction(transactionData);
										}
									}
								}
								compassAccountList.add(accountData);
							}
						}
						// Sorting happens once, after every account and its transactions have been
						// added.
						reSortAccountList();
					}
				}
			}
		}
	}
	
	@Override
	public void clearData() {
		super.clearData();
		for (int i = 0; i < compassAccountList.size(); i++) {
			compassAccountList.get(i).clearData();
		}
		compassAccountList.clear();
		for (int i = 0; i < phoneDatas.size(); i++) {
			phoneDatas.get(i).clearData();
		}
		phoneDatas.clear();
		profileUsername = null;
		billpayID = null;
		customerID = null;
		email = null;
		alternateEmail = null;
		hasNBA = false;
		phoneData = null;
		alternatePhoneData = null;
		canManageTransferPayees = false;
		canManageAlerts = false;
	}
	
	
	/**
	 * The list is sorted in place, so earlier positions from getAccountPosition are stale after an
	 * update.
	 */
	private void reSortAccountList() {
		Collections.sort(compassAccountList, new SortAlphabetic());
	}
	
	/**
	 * Compares getSortingName case-insensitively by lowercasing both names with the locale from
	 * Tools. For example, "savings" sorts after "Checking" because "checking" precedes "savings".
	 * Equal lowercased names compare as 0, and Collections.sort keeps their order because it is a
	 * stable sort.
	 */
	private class SortAlphabetic implements Comparator<CompassAccountData> {

		@Override
		public int compare(CompassAccountData accountl, CompassAccountData account2) {
			String s1 = accountl.getSortingName();
			String s2 = account2.getSortingName();
			return s1.toLowerCase(Tools.getStringCaseComparisonLocale()).compareTo(s2.toLowerCase(Tools.getStringCaseComparisonLocale()));
		}
		
	}
}
