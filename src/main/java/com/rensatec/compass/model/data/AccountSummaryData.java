/*
 * Holds six amounts for a credit account (credit limit, current balance, posted and current
 * available credit, available cash and over-limit amount) as plain doubles. They are set together
 * by the constructor and one at a time by the setters.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;

public class AccountSummaryData implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable for as long as this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = -5753144571727690969L;
	
	private double creditLimit;
	private double currentBalance;
	private double postedAvailableCredit;
	private double currentAvailableCreditAmt;
	private double availableCash;
	private double overLimitAmt;	

	/**
	 * Arguments are stored as given without checks, so negative or NaN amounts pass through.
	 */
	public AccountSummaryData(double creditLimit, double currentBalance,
			double postedAvailableCredit, double currentAvailableCreditAmt,
			double availableCash, double overLimitAmt) {
		super();
		this.creditLimit = creditLimit;
		this.currentBalance = currentBalance;
		this.postedAvailableCredit = postedAvailableCredit;
		this.currentAvailableCreditAmt = currentAvailableCreditAmt;
		this.availableCash = availableCash;
		this.overLimitAmt = overLimitAmt;
	}

	public double getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(double creditLimit) {
		this.creditLimit = creditLimit;
	}

	public double getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(double currentBalance) {
		this.currentBalance = currentBalance;
	}

	public double getPostedAvailableCredit() {
		return postedAvailableCredit;
	}

	public void setPostedAvailableCredit(double postedAvailableCredit) {
		this.postedAvailableCredit = postedAvailableCredit;
	}

	public double getCurrentAvailableCreditAmt() {
		return currentAvailableCreditAmt;
	}

	public void setCurrentAvailableCreditAmt(double currentAvailableCreditAmt) {
		this.currentAvailableCreditAmt = currentAvailableCreditAmt;
	}

	public double getAvailableCash() {
		return availableCash;
	}

	public void setAvailableCash(double availableCash) {
		this.availableCash = availableCash;
	}

	public double getOverLimitAmt() {
		return overLimitAmt;
	}

	public void setOverLimitAmt(double overLimitAmt) {
		this.overLimitAmt = overLimitAmt;
	}
	
	/**
	 * Resets every amount to 0.0 rather than to a marker value. After clearing, a real zero amount
	 * and a cleared one look the same to callers.
	 */
	public void clearData(){
		creditLimit = 0d;
		currentBalance = 0d;
		postedAvailableCredit = 0d;
		currentAvailableCreditAmt = 0d;
		availableCash = 0d;
		overLimitAmt = 0d;    	
    }
	
}
