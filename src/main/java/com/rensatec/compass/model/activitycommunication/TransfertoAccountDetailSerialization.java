package com.rensatec.compass.model.activitycommunication;

import com.rensatec.compass.model.data.CompassAccountData;

import java.io.Serializable;

/**
 * Defines the summary details of the transfer between the user account.
 *
 */
public class TransfertoAccountDetailSerialization implements Serializable {
	
	/** Defines the origin of the company account. */
	private CompassAccountData selectedOriginAccount;
    
	/** Defines the destination of the company account. */
	private CompassAccountData selectedDestinationAccount;

	/** Defines the amount of the transfer. */
	private double selectedAmount;
	
	/** Defines the constructor of the class. */
	public TransfertoAccountDetailSerialization(CompassAccountData selectedOriginAccount, 
			                                    CompassAccountData selectedDestinationAccount, 
			                                    double selectedAmount) { 
		// References are stored as given. There is no check that origin and destination differ or
		// that either is non-null.
		this.selectedOriginAccount = selectedOriginAccount;
		this.selectedDestinationAccount = selectedDestinationAccount;
		// There is no check on the amount, so zero or negative values are accepted.
		this.selectedAmount = selectedAmount;
	}
	
	/**
	 * Returns {@link TransfertoAccountDetailSerialization#selectedOriginAccount}.
	 * @return The {@link TransfertoAccountDetailSerialization#selectedOriginAccount}.
	 */
	public CompassAccountData getSelectedOriginAccount() {
		return selectedOriginAccount;
	}

	/**
	 * Sets {@link TransfertoAccountDetailSerialization#selectedOriginAccount}.
	 * @param selectedOriginAccount Account selected.
	 */
	public void setSelectedOriginAccount(CompassAccountData selectedOriginAccount) {
		// Serialization of this object requires any non-null account value to be Serializable.
		this.selectedOriginAccount = selectedOriginAccount;
	}
	
	/**
	 * Returns {@link TransfertoAccountDetailSerialization#selectedDestinationAccount}.
	 * @return The {@link TransfertoAccountDetailSerialization#selectedDestinationAccount}.
	 */
	public CompassAccountData getSelectedDestinationAccount() {
		return selectedDestinationAccount;
	}

	/**
	 * Sets {@link TransfertoAccountDetailSerialization#selectedDestinationAccount}.
	 * @param selectedDestinationAccount Account selected.
	 */
	public void setSelectedDestinationAccount(CompassAccountData selectedDestinationAccount) {
		this.selectedDestinationAccount = selectedDestinationAccount;
	}
	
	/**
	 * Returns {@link TransfertoAccountDetailSerialization#selectedAmount}.
	 * @return The {@link TransfertoAccountDetailSerialization#selectedAmount}.
	 */
	public double getSelectedAmount() {
		// Returns the amount exactly as stored, without rounding.
		return selectedAmount;
	}

	/**
	 * Sets {@link TransfertoAccountDetailSerialization#selectedAmount}.
	 * @param selectedAmount Amount selected.
	 */
	public void setSelectedAmount(double selectedAmount) {
		this.selectedAmount = selectedAmount;
	}
}
