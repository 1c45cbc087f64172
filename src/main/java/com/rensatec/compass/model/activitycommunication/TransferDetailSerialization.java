package com.rensatec.compass.model.activitycommunication;

import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.PayeeAccountData;

import java.io.Serializable;
import java.util.Date;

/**
 * Defines the summary details of the transfer.
 * 
 */
public class TransferDetailSerialization implements Serializable {

	/** Defines the summary title of the transfer. */
	private String summaryTitle;

	/** Defines the summary header of the transfer. */
	private String summaryHeader;

	/** Defines the summary notification of the transfer. */
	private String summaryNotification;

	/**
	 * Defines the summary options of the transfer.
	 */
	private String[] summaryOptions;

	/** Defines the summary values of the transfer. */
	private String[] summaryValues;

	/**
	 * Set only through the constructor; no setter exists for the amount.
	 */
	private double amount;

	/** Defines the header options of the transfer. */
	private String[] headerOptions;
	/** Defines the SMS coordinates options of the transfer. */
	private String[] smsCoordinatesOptions;

	/** Defines the SMS coordinates values of the transfer. */
	private String[] smsCoordinatesValues;

	/** Indicates if the transfer show the OTP. */
	private boolean showOTP;

	/** Defines the origin of the company account. */
	private CompassAccountData originCompassAccount;

	/** Defines the destination of the company account. */
	private CompassAccountData destinationCompassAccount;

	/** Defines the destination of the payee account. */
	private PayeeAccountData destinationPayee;

	/**
	 * selectedDate and memo are not constructor arguments. They stay null until their setters are
	 * called.
	 */
	private Date selectedDate;

	private String memo;
	
	private String type;
	
	/**
	 * These flags start as false and change only through their setters.
	 */
	private boolean betweenMyAccounts;
	
	private boolean isRegular;
	
	private boolean quickPayTransfer;

	/**
	 * Protected, so subclasses in other packages can read and write the selected accounts
	 * directly.
	 */
	protected AccountData selectedOriginAccount;

	protected AccountData selectedDestinationlAccount;
	
	/**
	 * Defines the constructor of the class.
	 * @param summaryTitle
	 *            Defines the summary title of the transfer.
	 * @param summaryHeader
	 *            Defines the summary header of the transfer.
	 * @param summaryNotification
	 *            Defines the summary notification of the transfer.
	 * @param summaryOptions
	 *            Defines the summary options of the transfer.
	 * @param summaryValues
	 *            Defines the summary values of the transfer.
	 * @param amount
	 *            Defines the amount of the transfer.
	 * @param showOTP
	 *            Indicates if the transfer show the OTP.
	 * @param destinationCompassAccount
	 *            Defines the destination of the company account.
	 */
	public TransferDetailSerialization(String type,
									   String summaryTitle,
									   String summaryHeader,
									   String[] headerOptions,
									   String[] smsCoordinatesOptions,
									   String[] smsCoordinatesValues,
									   String summaryNotification,
									   String[] summaryOptions,
									   String[] summaryValues,
									   CompassAccountData originCompassAccount,
									   CompassAccountData destinationCompassAccount,
									   PayeeAccountData destinationPayee,
									   double amount,
									   boolean showOTP) {

		// All arrays are stored by reference, without copies. A caller changing its array, or
		// setReference writing into summaryValues, changes both views.
		this.type = type;
		this.summaryTitle = summaryTitle;
		this.summaryHeader = summaryHeader;
		this.headerOptions = headerOptions;
		this.smsCoordinatesOptions = smsCoordinatesOptions;
		this.smsCoordinatesValues = smsCoordinatesValues;
		this.summaryNotification = summaryNotification;
		this.summaryOptions = summaryOptions;
		this.summaryValues = summaryValues;
		this.originCompassAccount = originCompassAccount;
		this.destinationCompassAccount = destinationCompassAccount;
		this.destinationPayee = destinationPayee;
		this.amount = amount;
		// showOTP is fixed at construction; there is no setter.
		this.showOTP = showOTP;
	}



	public String getType() {
		return type;
	}


	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getHeaderOptions() {
		return headerOptions;
	}

	public void setHeaderOptions(String[] headerOptions) {
		this.headerOptions = headerOptions;
	}

	public String[] getSmsCoordinatesOptions() {
		return smsCoordinatesOptions;
	}

	public String[] getSmsCoordinatesValues() {
		return smsCoordinatesValues;
	}

	/**
	 * Returns {@link TransferDetailSerialization#summaryTitle}.
	 * 
	 * @return The {@link TransferDetailSerialization#summaryTitle}.
	 */
	public String getSummaryTitle() {
		return summaryTitle;
	}

	/**
	 * Returns {@link TransferDetailSerialization#summaryHeader}.
	 * 
	 * @return The {@link TransferDetailSerialization#summaryHeader}.
	 */
	public String getSummaryHeader() {
		return summaryHeader;
	}

	/**
	 * Returns {@link TransferDetailSerialization#summaryNotification}.
	 * 
	 * @return The {@link TransferDetailSerialization#summaryNotification}.
	 */
	public String getSummaryNotification() {
		return summaryNotification;
	}

	/**
	 * Returns {@link TransferDetailSerialization#amount}.
	 * 
	 * @return The {@link TransferDetailSerialization#amount}.
	 */
	public double getAmount() {
		return amount;
	}

	/**
	 * Returns {@link TransferDetailSerialization#summaryOptions}.
	 * 
	 * @return The {@link TransferDetailSerialization#summaryOptions}.
	 */
	public String[] getSummaryOptions() {
		return summaryOptions;
	}

	/**
	 * Returns {@link TransferDetailSerialization#summaryValues}.
	 * 
	 * @return The {@link TransferDetailSerialization#summaryValues}.
	 */
	public String[] getSummaryValues() {
		return summaryValues;
	}

	/**
	 * Returns {@link TransferDetailSerialization#originCompassAccount}.
	 * 
	 * @return The {@link TransferDetailSerialization#originCompassAccount}.
	 */
	public CompassAccountData getOriginCompassAccount() {
		return originCompassAccount;
	}

	/**
	 * Returns {@link TransferDetailSerialization#destinationCompassAccount}.
	 * 
	 * @return The {@link TransferDetailSerialization#destinationCompassAccount}.
	 */
	public CompassAccountData getDestinationCompassAccount() {
		return destinationCompassAccount;
	}

	/**
	 * Returns {@link TransferDetailSerialization#destinationPayee}.
	 * 
	 * @return The {@link TransferDetailSerialization#destinationPayee}.
	 */
	public PayeeAccountData getDestinationPayee() {
		return destinationPayee;
	}

	/**
	 * The Date reference is kept as given and is not copied.
	 */
	public void setSelectedDate(Date date) {
		this.selectedDate = date;
		
	}
	
	public Date getSelectedDate() {
		return this.selectedDate;
		
	}

	public void setMemo(String memo) {
		this.memo = memo;
		
	}
	
	public String getMemo() {
		return memo;
		
	}



	public boolean isShowOTP() {
		return this.showOTP;
	}


	/**
	 * The setter is named in the singular but writes betweenMyAccounts, which isBetweenMyAccounts
	 * reads.
	 */
	public void setBetweenMyAccount(boolean isBetweemMyAccount) {
		this.betweenMyAccounts = isBetweemMyAccount;
	}
	
	public boolean isBetweenMyAccounts() {
		return betweenMyAccounts;
	}


	/**
	 * @param isRegular the isRegular to set
	 */
	public void setRegular(boolean isRegular) {
		this.isRegular = isRegular;
	}


	/**
	 * @return the isRegular
	 */
	public boolean isRegular() {
		return isRegular;
	}


	/**
	 * @param quickPayTransfer the quickPayTransfer to set
	 */
	public void setQuickPayTransfer(boolean quickPayTransfer) {
		this.quickPayTransfer = quickPayTransfer;
	}


	/**
	 * @return the quickPayTransfer
	 */
	public boolean isQuickPayTransfer() {
		return quickPayTransfer;
	}
	
	/**
	 * Returns {@link TransferDetailSerialization#selectedOriginAccount}.
	 * 
	 * @return The account result.
	 */
	public AccountData getSelectedOriginAccount() {
		return selectedOriginAccount;
	}

	/**
	 * Sets {@link TransferDetailSerialization#selectedOriginAccount}.
	 * 
	 * @param account
	 *            Account result.
	 */
	public void setSelectedOriginAccount(AccountData account) {
		this.selectedOriginAccount = account;
	}

	/**
	 * Returns {@link TransferDetailSerialization#selectedDestinationlAccount}.
	 * 
	 * @return The account result.
	 */
	public AccountData getSelectedDestinationlAccount() {
		// The field and accessor names use the spelling Destinationl as declared.
		return selectedDestinationlAccount;
	}

	/**
	 * Sets {@link TransferDetailSerialization#selectedDestinationlAccount}.
	 * 
	 * @param account
	 *            Account result.
	 */
	public void setSelectedDestinationlAccount(AccountData account) {
		this.selectedDestinationlAccount = account;
	}

	/**
	 * Stores the reference as the first summary value.
	 * @param reference the reference to set
	 */
	public void setReference(String reference) {
		// A null summaryValues makes this a no-op. An empty array throws
		// ArrayIndexOutOfBoundsException. Otherwise only index 0 is overwritten, for example {"a",
		// "b"} with "X" becomes {"X", "b"}, also in the caller's array.
		if(summaryValues != null)
			summaryValues[0] = reference;
	}
}
