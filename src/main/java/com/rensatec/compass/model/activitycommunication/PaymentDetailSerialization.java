package com.rensatec.compass.model.activitycommunication;

import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.PayeeData;

import java.io.Serializable;
import java.util.Date;

/**
 * Defines the summary details of the payment.
 *
 */
public class PaymentDetailSerialization implements Serializable {

	/** Defines the account selected. */
	private AccountData selectedOriginAccount;

	/** Defines the payee selected. */
	private PayeeData selectedDestinationPayee;

	/** Defines the amount selected. */
	private double selectedAmount;
	
	/** Defines the date selected. */
	private Date selectedDate;

	/**
	 * Defines the constructor of the class.
	 * @param selectedOriginAccount Defines the account selected.
	 * @param selectedDestinationPayee Defines the payee selected.
	 * @param selectedAmount Defines the amount selected.
	 * @param selectedDate Defines the date selected.
	 */
	public PaymentDetailSerialization(AccountData selectedOriginAccount, PayeeData selectedDestinationPayee, double selectedAmount, Date selectedDate) { 
		// References are stored as given. For the object to serialize, the account and payee
		// values, when non-null, must be Serializable.
		this.selectedOriginAccount = selectedOriginAccount;
		this.selectedDestinationPayee = selectedDestinationPayee;
		// There is no check on the amount, so zero or negative values are accepted.
		this.selectedAmount = selectedAmount;
		// The Date is not copied, so later changes to the caller's Date object show up here.
		this.selectedDate = selectedDate;
	}

	/**
	 * Returns {@link PaymentDetailSerialization#selectedOriginAccount}.
	 * @return The {@link PaymentDetailSerialization#selectedOriginAccount}.
	 */
	public AccountData getSelectedOriginAccount() {
		return selectedOriginAccount;
	}

	/**
	 * Sets {@link PaymentDetailSerialization#selectedOriginAccount}.
	 * @param selectedOriginAccount Account selected.
	 */
	public void setSelectedOriginAccount(AccountData selectedOriginAccount) {
		this.selectedOriginAccount = selectedOriginAccount;
	}

	/**
	 * Returns {@link PaymentDetailSerialization#selectedDestinationPayee}.
	 * @return The {@link PaymentDetailSerialization#selectedDestinationPayee}.
	 */
	public PayeeData getSelectedDestinationPayee() {
		return selectedDestinationPayee;
	}

	/**
	 * Sets {@link PaymentDetailSerialization#selectedDestinationPayee}.
	 * @param selectedDestinationPayee Payee selected.
	 */
	public void setSelectedDestinationPayee(PayeeData selectedDestinationPayee) {
		this.selectedDestinationPayee = selectedDestinationPayee;
	}

	/**
	 * Returns {@link PaymentDetailSerialization#selectedAmount}.
	 * @return The {@link PaymentDetailSerialization#selectedAmount}.
	 */
	public double getSelectedAmount() {
		return selectedAmount;
	}

	/**
	 * Sets {@link PaymentDetailSerialization#selectedAmount}.
	 * @param selectedAmount Amount selected.
	 */
	public void setSelectedAmount(double selectedAmount) {
		this.selectedAmount = selectedAmount;
	}

	/**
	 * Returns {@link PaymentDetailSerialization#selectedDate}.
	 * @return The {@link PaymentDetailSerialization#selectedDate}.
	 */
	public Date getSelectedDate() {
		// Returns the stored Date object itself. Changing it alters this object's state.
		return selectedDate;
	}

	/**
	 * Sets {@link PaymentDetailSerialization#selectedDate}.
	 * @param selectedDate Date selected.
	 */
	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}
}
