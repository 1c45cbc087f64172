/*
 * Bundles three objects, the account info, the account summary and the statement summary, so they
 * can be passed around together. The constructor and setters store the references as given, and
 * clearData only drops these references.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;

public class SummaryInfoData implements Serializable{

	private static final long serialVersionUID = -5672221693540666354L;

	private AccountInfoData accountInfoData;
	private AccountSummaryData accountSummaryData;
	private StatementSummaryData statementSummary;
	
	public SummaryInfoData(AccountInfoData accountInfoData,
			AccountSummaryData accountSummaryData,
			StatementSummaryData statementSummary) {
		this.accountInfoData = accountInfoData;
		this.accountSummaryData = accountSummaryData;
		this.statementSummary = statementSummary;
	}

	public AccountInfoData getAccountInfoData() {
		return accountInfoData;
	}

	public void setAccountInfoData(AccountInfoData accountInfoData) {
		this.accountInfoData = accountInfoData;
	}

	public AccountSummaryData getAccountSummaryData() {
		return accountSummaryData;
	}

	public void setAccountSummaryData(AccountSummaryData accountSummaryData) {
		this.accountSummaryData = accountSummaryData;
	}

	public StatementSummaryData getStatementSummaryData() {
		return statementSummary;
	}

	public void setStatementSummaryData(StatementSummaryData statementSummary) {
		this.statementSummary = statementSummary;
	}
	
	/**
	 * The referenced objects themselves are not cleared, so any other holder of them keeps their
	 * data. Afterwards each getter returns null until a setter runs.
	 */
	public void clearData(){
		
		accountInfoData = null;
		
		accountSummaryData = null;
		
		statementSummary = null;
	}
	
}
