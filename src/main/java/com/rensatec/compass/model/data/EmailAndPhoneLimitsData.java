/*
 * Holds daily, per-transaction and remaining limit values as plain strings, set through the
 * constructor and changed through setters; no parsing or checking is done here.
 */
package com.rensatec.compass.model.data;

public class EmailAndPhoneLimitsData {
    private	String daily;
    private	String transaction;
    private	String remaining;
    /**
     * Arguments are stored as given, so null or non-numeric text is kept as is.
     */
    public EmailAndPhoneLimitsData(String daily, String transaction,
                                   String remaining) {
        super();
        this.daily = daily;
        this.transaction = transaction;
        this.remaining = remaining;
    }
    public String getDaily() {
        return daily;
    }
    public void setDaily(String daily) {
        this.daily = daily;
    }
    public String getTransaction() {
        return transaction;
    }
    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
    public String getRemaining() {
        return remaining;
    }
    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }
}
