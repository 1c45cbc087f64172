/*
 * Serializable holder for a list filter: a day count, a second day count for a spinner, and
 * whether incomes and payments are shown.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;

public class FilterData implements Serializable{
	private int lastDays;
	private boolean showIncomes;
	private boolean showPayments;
	private int spinnerDays;
	
	/**
	 * The parameters run lastDays, spinnerDays, then the two flags; this differs from the field
	 * order, so positional callers must follow it.
	 */
	public FilterData(int lastDays, int spinnerDays, boolean showIncomees, boolean showPayments){
		this.lastDays = lastDays;
		this.spinnerDays = spinnerDays;
		this.showIncomes = showIncomees;
		this.showPayments = showPayments;
	}

	public int getLastDays() {
		return lastDays;
	}

	public void setLastDays(int lastDays) {
		this.lastDays = lastDays;
	}

	public boolean isShowIncomes() {
		return showIncomes;
	}

	public void setShowIncomes(boolean showIncomes) {
		this.showIncomes = showIncomes;
	}

	public boolean isShowPayments() {
		return showPayments;
	}

	public void setShowPayments(boolean showPayments) {
		this.showPayments = showPayments;
	}

	public void setSpinnerDays(int days) {
		this.spinnerDays = days;
		
	}

	public int getSpinnerDays(){
		return spinnerDays;
	}
}
