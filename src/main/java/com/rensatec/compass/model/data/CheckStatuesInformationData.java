package com.rensatec.compass.model.data;

/**
 * Keep the information related to a check status.
 *
 */
public class CheckStatuesInformationData
	{	
		private String			transactionId		= null;
		private String			checkStatusSummary		= null;
		private String			checkStatusDetail		= null;
		private String			depositRejected	= null;
		
		/**
		 * Creates a new check status information object.
		 */
		public CheckStatuesInformationData(String transacionId, String checkStatusSummary, String checkStatusDetail, 
				String depositRejected)
		{
			this.transactionId		= transacionId;
			this.checkStatusSummary			= checkStatusSummary;
			this.checkStatusDetail			= checkStatusDetail;
			this.depositRejected	= depositRejected;
		}
		
		/**
		 * Gets the checkAccountNr.
		 */
		public String getCheckAccountNr()
		{
			// Returns the checkStatusSummary field, the constructor's second argument, whatever
			// the accessor name says.
			return checkStatusSummary;
		}
		
		/**
		 * Sets the checkAccountNr.
		 */
		public void setCheckAccountNr(String checkAccountNr)
		{
			this.checkStatusSummary = checkAccountNr;
		}
		
		/**
		 * Gets the checkNr.
		 */
		public String getCheckNr()
		{
			// Returns the checkStatusDetail field, the constructor's third argument.
			return this.checkStatusDetail;
		}
		
		/**
		 * Sets the checkNr.
		 */
		public void setCheckNr(String checkNr)
		{
			this.checkStatusDetail = checkNr;
		}
		
		/**
		 * Gets the userAccountNr.
		 */
		public String getUserAccountNr()
		{
			// Returns the depositRejected field, the constructor's fourth argument.
			return this.depositRejected;
		}
		
		/**
		 * Sets the userAccountNr.
		 */
		public void setUserAccountNr(String userAccountNr)
		{	
			this.depositRejected = userAccountNr;
		}

		/**
		 * @return the transactionId
		 */
		public String getTransactionId() {
			return transactionId;
		}

		/**
		 * @param transactionId the transactionId to set
		 */
		public void setTransactionId(String transactionId) {
			this.transactionId = transactionId;
		}
		
		public void clearData(){
			// Fields become empty strings rather than null, so the getters return "" after
			// clearing.
			this.transactionId = "";
			this.checkStatusSummary = "";
			this.checkStatusDetail = "";
			this.depositRejected = "";
		}
}
