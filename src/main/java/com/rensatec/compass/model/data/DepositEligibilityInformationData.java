/*
 * Holds three eligibility flags that DepositLimitData fills from the deposit limits response; each
 * can be changed through its setter.
 */
package com.rensatec.compass.model.data;

public class DepositEligibilityInformationData {

	private boolean isEligible;
	
	private boolean isSmallBusinessEligible;

	private boolean isConsumerEligible;

	public DepositEligibilityInformationData(boolean isEligible, boolean isSmallBusinessEligible, boolean isConsumerEligible) {
		this.isEligible = isEligible;
		this.isSmallBusinessEligible = isSmallBusinessEligible;
		this.isConsumerEligible = isConsumerEligible;
	}

	public boolean isEligible() {
		return isEligible;
	}

	public void setEligible(boolean isEligible) {
		this.isEligible = isEligible;
	}

	public boolean isSmallBusinessEligible() {
		return isSmallBusinessEligible;
	}

	public void setSmallBusinessEligible(boolean isSmallBusinessEligible) {
		this.isSmallBusinessEligible = isSmallBusinessEligible;
	}

	public boolean isConsumerEligible() {
		return isConsumerEligible;
	}

	public void setConsumerEligible(boolean isConsumerEligible) {
		this.isConsumerEligible = isConsumerEligible;
	}

	/**
	 * Resets all three flags to false, the same value DepositLimitData uses when a flag is missing
	 * from the response, so a cleared object reads as not eligible.
	 */
	public void clearData() {
		isEligible = false;
		isSmallBusinessEligible = false;
		isConsumerEligible = false;
	}

}
