package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.ParseableObject;

import java.util.ArrayList;

/**
 * Encapsulates data about Consumer Deposits from response received from RDC Service.
 * It is used parse message header object of Consumer Deposits array list.
 */
public class ConsumerDepositsListData extends ParseableObject {
	
	private boolean result;
	private double last30DaysDeposits;
	private double last60DaysDeposits;
	
	/**
	 * The list is held by reference. CheckStatuesListData passes its own working list and empties
	 * it on its next update or clear.
	 */
	private ArrayList<CheckStatuesInformationData> checkStatuesList;
	

	/**
	 * checkStatuesList must not be null, because the count, lookup, add and clear methods use it
	 * without a check.
	 */
	public ConsumerDepositsListData(boolean result, double last30DaysDeposits,
			double last60DaysDeposits, ArrayList<CheckStatuesInformationData> checkStatuesList) {
		this.checkStatuesList = checkStatuesList;
		this.result = result;
		this.last30DaysDeposits = last30DaysDeposits;
		this.last60DaysDeposits = last60DaysDeposits;
	}
	
	public int getStatuesCount(){
		return checkStatuesList.size();
	}
	
	public CheckStatuesInformationData getCheckStatuesAtPosition(int position) {
		CheckStatuesInformationData checkStatues = null;
		
		// A position at or past the end gives null; the position must not be negative.
		if(position < checkStatuesList.size()){
			checkStatues = checkStatuesList.get(position);
		}
		return checkStatues;
	}
	
	public int getCheckStatuesPosition(CheckStatusData checkStatues){
		return checkStatuesList.indexOf(checkStatues);
	}
	
	public void addCheckStatues(CheckStatuesInformationData checkStatus){
		if(checkStatus != null){
			checkStatuesList.add(checkStatus);
		}
	}

	/**
	 * Returns the same list object as getCheckStatuesList(), so changes through either one affect
	 * this object and the list's original owner.
	 */
	public ArrayList<CheckStatuesInformationData> getArrayList() {
		return checkStatuesList;
	}

	/**
	 * @return the checkStatuesList
	 */
	public ArrayList<CheckStatuesInformationData> getCheckStatuesList() {
		return checkStatuesList;
	}

	/**
	 * @param checkStatuesList the checkStatuesList to set
	 */
	public void setCheckStatuesList(
			ArrayList<CheckStatuesInformationData> checkStatuesList) {
		this.checkStatuesList = checkStatuesList;
	}

	/**
	 * @return the result
	 */
	public boolean isResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * @return the last30DaysDeposits
	 */
	public double getLast30DaysDeposits() {
		return last30DaysDeposits;
	}

	/**
	 * @param last30DaysDeposits the last30DaysDeposits to set
	 */
	public void setLast30DaysDeposits(double last30DaysDeposits) {
		this.last30DaysDeposits = last30DaysDeposits;
	}

	/**
	 * @return the last60DaysDeposits
	 */
	public double getLast60DaysDeposits() {
		return last60DaysDeposits;
	}

	/**
	 * @param last60DaysDeposits the last60DaysDeposits to set
	 */
	public void setLast60DaysDeposits(double last60DaysDeposits) {
		this.last60DaysDeposits = last60DaysDeposits;
	}

	/**
	 * Every entry is reset and the shared list is emptied, so the owner that passed the list in
	 * sees it empty too.
	 */
	public void clearData(){
		
		for(int i=0; i<this.checkStatuesList.size(); i++){
			this.checkStatuesList.get(i).clearData();
		}
		
		this.checkStatuesList.clear();
		
		this.result = false;
		this.last30DaysDeposits = 0;
		this.last60DaysDeposits = 0;
		
	}
}
