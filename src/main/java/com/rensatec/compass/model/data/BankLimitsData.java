package com.rensatec.compass.model.data;

/**
 * Model object holding all bank wide imposed transaction limits
 */
public class BankLimitsData {
    
    /**
     * Limits are kept as the strings given to the constructor, with no parsing, validation or null
     * check; this class never converts them to numbers.
     */
    private String daily;
    private String transaction;    // Max. per transaction
    /**
     * Stored independently; nothing here derives it from daily.
     */
    private String remaining;

    /**
     * Constructor
     */
    public BankLimitsData(String daily, String transaction, String remaining) {
        this.daily = daily;
        this.transaction = transaction;
        this.remaining = remaining;
    }

    /**
     * @return the daily
     */
    public String getDaily() {
        return this.daily;
    }

    /**
     * @param daily the daily to set
     */
    public void setDaily(String daily) {
        this.daily = daily;
    }

    /**
     * @return the transaction
     */
    public String getTransaction() {
        return this.transaction;
    }

    /**
     * @param transaction the transaction to set
     */
    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    /**
     * @return the remaining
     */
    public String getRemaining() {
        return this.remaining;
    }

    /**
     * @param remaining the remaining to set
     */
    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }
}
