/*
 * Immutable pair of the next-day bank limits and the next-day email and phone limits. Both are set
 * once in the constructor and stored as the passed references, with no setters.
 */
package com.rensatec.compass.model.data;

/**
 * Pairs the next-day bank limits with the next-day email and phone limits; either may be null.
 */
public class NextDayLimitsData {
	private BankLimitsData bankLimits;
	private EmailAndPhoneLimitsData emailAndPhoneLimits;

	public NextDayLimitsData(BankLimitsData bankLimits, EmailAndPhoneLimitsData emailAndPhoneLimits) {
		this.bankLimits = bankLimits;
		this.emailAndPhoneLimits = emailAndPhoneLimits;
	}

	public BankLimitsData getBankLimits() {
		return bankLimits;
	}

	public EmailAndPhoneLimitsData getEmailAndPhoneLimits() {
		return emailAndPhoneLimits;
	}
}
