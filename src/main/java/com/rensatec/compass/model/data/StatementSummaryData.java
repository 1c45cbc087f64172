/*
 * Holds a statement summary: the payment due date and amounts, the past-due amount, and the last
 * payment and statement dates. Values come in through the constructor or setters. clearData sets
 * the dates to null and the amounts to zero.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;
import java.util.Date;

public class StatementSummaryData implements Serializable{
		/**
		 * Fixed version ID, so the serialized form stays compatible as long as the fields are
		 * unchanged.
		 */
		private static final long serialVersionUID = 8186370512741188247L;
		private Date paymentDueDate;
		/**
		 * Amounts are plain doubles; zero is also the value clearData uses, so a cleared amount
		 * cannot be told apart from a real zero.
		 */
		private double paymentDueMinAmt;
		private double paymentDueTotalAmt;
		private double pastDueAmt;
		private Date lastPaymentDate;
		private Date lastStatementDate;
		
		/**
		 * Stores the Date arguments themselves. Since Date is mutable, later changes by the caller
		 * show up in this object.
		 */
		public StatementSummaryData(Date paymentDueDate,
				double paymentDueMinAmt, double paymentDueTotalAmt,
				double pastDueAmt, Date lastPaymentDate, Date lastStatementDate){
				this.paymentDueDate = paymentDueDate;
				this.paymentDueMinAmt = paymentDueMinAmt;
				this.paymentDueTotalAmt = paymentDueTotalAmt;
				this.pastDueAmt = pastDueAmt;
				this.lastPaymentDate = lastPaymentDate;
				this.lastStatementDate = lastStatementDate;
		}

		/**
		 * Returns the stored Date itself, so a caller changing it changes this summary.
		 */
		public Date getPaymentDueDate() {
			return paymentDueDate;
		}

		public void setPaymentDueDate(Date paymentDueDate) {
			this.paymentDueDate = paymentDueDate;
		}

		public double getPaymentDueMinAmt() {
			return paymentDueMinAmt;
		}

		public void setPaymentDueMinAmt(double paymentDueMinAmt) {
			this.paymentDueMinAmt = paymentDueMinAmt;
		}

		public double getPaymentDueTotalAmt() {
			return paymentDueTotalAmt;
		}

		public void setPaymentDueTotalAmt(double paymentDueTotalAmt) {
			this.paymentDueTotalAmt = paymentDueTotalAmt;
		}

		public double getPastDueAmt() {
			return pastDueAmt;
		}

		public void setPastDueAmt(double pastDueAmt) {
			this.pastDueAmt = pastDueAmt;
		}

		public Date getLastPaymentDate() {
			return lastPaymentDate;
		}

		public void setLastPaymentDate(Date lastPaymentDate) {
			this.lastPaymentDate = lastPaymentDate;
		}

		public Date getLastStatementDate() {
			return lastStatementDate;
		}

		public void setLastStatementDate(Date lastStatementDate) {
			this.lastStatementDate = lastStatementDate;
		}
		
		/**
		 * Dates go to null and amounts to 0; the serialVersionUID is static and unaffected.
		 */
		public void clearData() {
			paymentDueDate = null;
			paymentDueMinAmt = 0;
			paymentDueTotalAmt = 0;
			pastDueAmt = 0;
			lastPaymentDate = null;
			lastStatementDate = null;	
		}
}
