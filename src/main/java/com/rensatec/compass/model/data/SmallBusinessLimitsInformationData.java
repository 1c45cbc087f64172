package com.rensatec.compass.model.data;

/**
 * Holds per-deposit and monthly limits plus the 30-day aggregate total.
 */
public class SmallBusinessLimitsInformationData {
	private double perDepositLimit;
	private double monthlyLimit;
	/**
	 * The aggregate total is kept as a String, unlike the two double limits.
	 */
	private String aggregate30DayTotal;

	public SmallBusinessLimitsInformationData( double perDepositLimit, double monthlyLimit, String aggregate30DayTotal ) {
		super();
		this.perDepositLimit = perDepositLimit;
		this.monthlyLimit = monthlyLimit;
		this.aggregate30DayTotal = aggregate30DayTotal;
	}

	/**
	 * @return the perDepositLimit
	 */
	public double getPerDepositLimit() {
		return perDepositLimit;
	}

	/**
	 * @param perDepositLimit
	 *            the perDepositLimit to set
	 */
	public void setPerDepositLimit( double perDepositLimit ) {
		this.perDepositLimit = perDepositLimit;
	}

	/**
	 * @return the monthlyLimit
	 */
	public double getMonthlyLimit() {
		return monthlyLimit;
	}

	/**
	 * @param monthlyLimit
	 *            the monthlyLimit to set
	 */
	public void setMonthlyLimit( double monthlyLimit ) {
		this.monthlyLimit = monthlyLimit;
	}

	/**
	 * @return the aggregate30DayTotal
	 */
	public String getAggregate30DayTotal() {
		return aggregate30DayTotal;
	}

	/**
	 * @param aggregate30DayTotal
	 *            the aggregate30DayTotal to set
	 */
	public void setAggregate30DayTotal( String aggregate30DayTotal ) {
		this.aggregate30DayTotal = aggregate30DayTotal;
	}

	public void clearData() {
		// After clearData the limits read -1, not 0, so a cleared object is told apart from a real
		// zero limit.
		this.perDepositLimit = -1;
		this.monthlyLimit = -1;
		this.aggregate30DayTotal = null;
	}
}
