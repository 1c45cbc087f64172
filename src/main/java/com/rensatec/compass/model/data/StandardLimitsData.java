/*
 * Pairs the bank limits with the email and phone limits in one object. Both are stored exactly as
 * given to the constructor or setters and returned as the same references.
 */
package com.rensatec.compass.model.data;

public class StandardLimitsData {
    private BankLimitsData bankLimits;
    private EmailAndPhoneLimitsData emailAndPhoneLimits;

    /**
     * Either argument may be null; nothing here checks it, so callers of the getters must handle
     * null.
     */
    public StandardLimitsData( BankLimitsData bankLimits, EmailAndPhoneLimitsData emailAndPhoneLimits ) {
        this.bankLimits = bankLimits;
        this.emailAndPhoneLimits = emailAndPhoneLimits;
    }

    /**
     * @return the bankLimits
     */
    public BankLimitsData getBankLimits() {
    	return bankLimits;
    }

    /**
     * @param bankLimits the bankLimits to set
     */
    public void setBankLimits( BankLimitsData bankLimits ) {
    	this.bankLimits = bankLimits;
    }

    /**
     * @return the emailAndPhoneLimits
     */
    public EmailAndPhoneLimitsData getEmailAndPhoneLimits() {
    	return emailAndPhoneLimits;
    }

    /**
     * @param emailAndPhoneLimits the emailAndPhoneLimits to set
     */
    public void setEmailAndPhoneLimits( EmailAndPhoneLimitsData emailAndPhoneLimits ) {
    	this.emailAndPhoneLimits = emailAndPhoneLimits;
    }
}
