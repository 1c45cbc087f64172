package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.ParseableObject;

import java.util.ArrayList;

/**
 * Holds the check status list and the 30- and 60-day deposit totals for small business deposits.
 */
public class SmallBusinessDepositsListData extends ParseableObject {
	private ArrayList<CheckStatuesInformationData> checkStatuesList;
	private boolean result;
	private double last30DaysDeposits;
	private double last60DaysDeposits;

	public SmallBusinessDepositsListData( boolean value, double deposit30day, double deposit60day, ArrayList<CheckStatuesInformationData> list ) {
		// The list is stored, not copied, so the caller and this object share it. A null list
		// makes count, add and clearData throw.
		this.checkStatuesList = list;
		this.result = value;
		this.last30DaysDeposits = deposit30day;
		this.last60DaysDeposits = deposit60day;
	}

	/**
	 * Returns the number of CheckStatesList in the CheckStatesList list
	 * 
	 * @return int The number of CheckStatues in the array
	 */
	public int getStatuesCount() {
		return this.checkStatuesList.size();
	}

	/**
	 * Gets the CheckStatusData at the specified position
	 * 
	 * @param position
	 *            Position of the target CheckStatusData in the array
	 * @return CheckStatusData The data at the specified position
	 */
	public CheckStatuesInformationData getCheckStatuesAtPosition( int position ) {
		CheckStatuesInformationData value = null;
		// A position at or past the end gives null; a negative position makes get throw.
		if ( position < this.checkStatuesList.size() ) {
			value = this.checkStatuesList.get( position );
		}
		return value;
	}

	/**
	 * Gets the position of the specified CheckStatuesData
	 * 
	 * @param searchVal
	 *            The target CheckStatusData
	 * @return int The position of the target CheckStatusData. Returns -1 if
	 *         position isn't found
	 */
	public int getCheckStatuesPosition( CheckStatusData searchVal ) {
		// Returns -1 when indexOf finds no entry equal to searchVal.
		return this.checkStatuesList.indexOf( searchVal );
	}

	/**
	 * adds a CheckStatuesData node to the array
	 * 
	 * @param item
	 *            Node to add to the array
	 */
	public void addCheckStatues( CheckStatuesInformationData item ) {
		if ( item != null ) {
			this.checkStatuesList.add( item );
		}
	}
	
	/**
	 * Return SmallBusinessDeposits as Array List
	 */
	public ArrayList<CheckStatuesInformationData> getArrayList() {
		// Returns the same live list as getCheckStatuesList, so changes through either one affect
		// this object.
		return this.checkStatuesList;
	}

	/**
	 * @return the checkStatuesList
	 */
	public ArrayList<CheckStatuesInformationData> getCheckStatuesList() {
		return checkStatuesList;
	}

	/**
	 * @param checkStatuesList
	 *            the checkStatuesList to set
	 */
	public void setCheckStatuesList( ArrayList<CheckStatuesInformationData> checkStatuesList ) {
		this.checkStatuesList = checkStatuesList;
	}

	/**
	 * @return the result
	 */
	public boolean isResult() {
		return result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult( boolean result ) {
		this.result = result;
	}

	/**
	 * @return the last30DaysDeposits
	 */
	public double getLast30DaysDeposits() {
		return last30DaysDeposits;
	}

	/**
	 * @param last30DaysDeposits
	 *            the last30DaysDeposits to set
	 */
	public void setLast30DaysDeposits( double last30DaysDeposits ) {
		this.last30DaysDeposits = last30DaysDeposits;
	}

	/**
	 * @return the last60DaysDeposits
	 */
	public double getLast60DaysDeposits() {
		return last60DaysDeposits;
	}

	/**
	 * @param last60DaysDeposits
	 *            the last60DaysDeposits to set
	 */
	public void setLast60DaysDeposits( double last60DaysDeposits ) {
		this.last60DaysDeposits = last60DaysDeposits;
	}


	public void clearData(){
		// Items are cleared before the list is emptied, and because the list is shared, other
		// holders see it empty too.
		for( int i = 0; i < checkStatuesList.size(); i++ ) {
				checkStatuesList.get( i ).clearData();
			}
		this.checkStatuesList.clear();
		this.result = false;
		// The totals reset to 0, which reads the same as real zero deposits.
		this.last30DaysDeposits = 0;
		this.last60DaysDeposits = 0;
	}
	
}
