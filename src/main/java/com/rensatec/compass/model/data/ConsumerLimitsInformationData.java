package com.rensatec.compass.model.data;

/**
 * Keep the information related to consumer limits.
 *
 */
public class ConsumerLimitsInformationData
	{	
	private double perDepositLimit	= 0;
	private double monthlyLimit		= 0;
	/**
	 * Kept as text, unlike the two numeric limits.
	 */
	private String aggregate30DayTotal			= null;
		

		/**
		 * Creates a new Consumer limits object.
		 */
		public ConsumerLimitsInformationData(double perDepositLimit, double monthlyLimit, String aggregate30DayTotal)
		{
			this.perDepositLimit		= perDepositLimit;
			this.monthlyLimit			= monthlyLimit;
			this.aggregate30DayTotal	= aggregate30DayTotal;
		}

		/**
		 * Gets the perDepositLimit.
		 */
		public double getPerDepositLimit()
		{
			return perDepositLimit;
		}
		
		/**
		 * Sets the perDepositLimit.
		 */
		public void setPerDepositLimit(double perDepositLimit)
		{
			this.perDepositLimit = perDepositLimit;
		}
		
		/**
		 * Gets the monthlyLimit.
		 */
		public double getMonthlyLimit()
		{
			return this.monthlyLimit;
		}
		
		/**
		 * Sets the monthlyLimit.
		 */
		public void setMonthlyLimit(double monthlyLimit)
		{
			this.monthlyLimit = monthlyLimit;
		}
		
		/**
		 * Gets the aggregate30DayTotal.
		 */
		public String getAggregate30DayTotal()
		{
			return this.aggregate30DayTotal;
		}
		
		/**
		 * Sets the aggregate30DayTotal.
		 */
		public void setAggregate30DayTotal(String aggregate30DayTotal)
		{	
			this.aggregate30DayTotal = aggregate30DayTotal;
		}
		
		/* Resets the double values to -1 */
		public void clearData(){
			// The -1 differs from the field initializers' 0, so a cleared object can be told from
			// one built with zero limits.
			this.perDepositLimit		= -1;
			this.monthlyLimit			= -1;
			this.aggregate30DayTotal 	= null;
		}
}
