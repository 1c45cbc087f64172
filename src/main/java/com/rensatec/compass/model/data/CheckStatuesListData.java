/*
 * Turns a check-status list response into two deposit summaries, one for consumer deposits and one
 * for small-business deposits. Each summary carries a result flag, 30- and 60-day deposit totals
 * and one entry per check. updateFromResponse always starts with clearData, so a summary stays
 * null when its section is missing and nothing from an earlier call survives in this object. Error
 * nodes in the response go to the base class before the deposit sections are read. Each update
 * builds new summary objects rather than modifying the old ones, and the getters return whatever
 * the last update or setter left.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.mrdccheckstatues.CheckInformation;
import com.rensatec.compass.model.parsing.mrdccheckstatues.ConsumerDeposits;
import com.rensatec.compass.model.parsing.mrdccheckstatues.SmallBusinessDeposits;
import com.rensatec.compass.model.parsing.responses.MRDCStatuesListResultResponse;

import java.util.ArrayList;

/**
 * Encapsulates data related to an MRDC Status request and result data from the service tier.
 */
public class CheckStatuesListData extends MonarchErrorData
{
	// ==============================================================================================
	// Instance Variables
	// ==============================================================================================
	private ConsumerDepositsListData consumerDepositsListData;
	/**
	 * Null until a response with a smallBusinessDeposits section is parsed, and set back to null
	 * by clearData.
	 */
	private SmallBusinessDepositsListData smallBusinessDepositsListData;

	/**
	 * These lists are handed by reference to the deposit objects built in updateFromResponse,
	 * and a fresh list takes their place afterwards, so deposit objects returned earlier keep
	 * their entries on the next update.
	 */
	private ArrayList<CheckStatuesInformationData>		auxConsumercheckStatuesList	=new ArrayList<CheckStatuesInformationData> ();
	private ArrayList<CheckStatuesInformationData> 		auxSmallBusinesscheckStatuesList 		= new ArrayList<CheckStatuesInformationData> ();
	
	// ==============================================================================================
	// Constructor
	// ==============================================================================================
	/**
	 * Creates a new MRDC Status data object.
	 */
	public CheckStatuesListData()
	{
	}	

	// ==============================================================================================
	// Public Methods
	// ==============================================================================================
	public void updateFromResponse(MRDCStatuesListResultResponse checkStatuesListResultResponse)
	{
		//Clear data
        clearData();
        
        // A null response leaves the object in its cleared state, with both summaries null.
        if (checkStatuesListResultResponse != null)
        {

        	// Both the older "error" node and the newer "errors" node are checked. Each one
        	// present is passed to the base class in turn, old form first.
        	MonarchOldError monarchOldError = (MonarchOldError) checkStatuesListResultResponse.getValue("error");
        	
	        if (monarchOldError != null){
	            super.updateFromResponse(monarchOldError);
	        }

	        MonarchError monarchError = (MonarchError) checkStatuesListResultResponse.getValue("errors");
        	
	        if (monarchError != null){
	            super.updateFromResponse(monarchError);
	        }
	        
	        ConsumerDeposits consumerDeposits = (ConsumerDeposits) checkStatuesListResultResponse.getValue("consumerDeposits");
        	
	        // Without this section the consumer summary stays null from the earlier clearData.
	        if(consumerDeposits != null){
	        	
	        	// Missing values fall back to false and 0, so an absent total reads the same as a
	        	// zero total.
	        	boolean result = consumerDeposits.getValueAsBoolean("result", false);
	        	double last30DaysDeposits = consumerDeposits.getValueAsDouble("last30DaysDeposits", 0);
	        	double last60DaysDeposits = consumerDeposits.getValueAsDouble("last60DaysDeposits", 0);
	        	
	        	CheckInformation checkStatusDetail;
	        	
	        	String transactionID;
	        	String checkStatusSummary;
	        	String checkStatusDetailString;
	        	String depositRejected;
	        	
	        	
	        	//Add all the Check information to the array list 
	        	int count = consumerDeposits.getSizeOfArray("statusDetail");
	        	// Null entries are skipped, so the list can hold fewer items than count. Missing
	        	// string fields in an entry become empty strings, not null.
	        	for (int i = 0; i < count; i++) {
	        		checkStatusDetail = (CheckInformation)consumerDeposits.getValueFromArray("statusDetail", i);
	        		if (checkStatusDetail != null){
	        			transactionID = checkStatusDetail.getValueAsString("transactionID", "");
	        			checkStatusSummary = checkStatusDetail.getValueAsString("checkStatusSummary", "");
	        			checkStatusDetailString = checkStatusDetail.getValueAsString("checkStatusDetail", "");
	        			depositRejected = checkStatusDetail.getValueAsString("depositRejected", "");
		            	
	        			// The constructor takes the summary, detail and rejection values in that
	        			// order. getCheckAccountNr, getCheckNr and getUserAccountNr return them in
	        			// the same order.
	        			CheckStatuesInformationData checkStatusDetailData = new CheckStatuesInformationData( transactionID, checkStatusSummary
	        					, checkStatusDetailString, depositRejected);
		        								        			
	        			auxConsumercheckStatuesList.add(checkStatusDetailData);
	        		}
	        	}
	        	
	        	consumerDepositsListData = new ConsumerDepositsListData(result, last30DaysDeposits, last60DaysDeposits, auxConsumercheckStatuesList);
	        	auxConsumercheckStatuesList = new ArrayList<CheckStatuesInformationData> ();

	        }
	        
	        SmallBusinessDeposits smallBusinessDeposits = (SmallBusinessDeposits) checkStatuesListResultResponse.getValue("smallBusinessDeposits");
        	
	        // Parsed the same way as the consumer section, into its own list, so the two summaries
	        // never share entries.
	        if(smallBusinessDeposits != null){
	        	
	        	boolean result = smallBusinessDeposits.getValueAsBoolean("result", false);
	        	double last30DaysDeposits = smallBusinessDeposits.getValueAsDouble("last30DaysDeposits", 0);
	        	double last60DaysDeposits = smallBusinessDeposits.getValueAsDouble("last60DaysDeposits", 0);
	        	
	        	CheckInformation checkStatusDetail;
	        	
	        	String transactionID;
	        	String checkStatusSummary;
	        	String checkStatusDetailString;
	        	String depositRejected;
	        	
	        	
	        	//Add all the Check information to the array list 
	        	int count = smallBusinessDeposits.getSizeOfArray("statusDetail");
	        	for (int i = 0; i < count; i++) {
	        		checkStatusDetail = (CheckInformation)smallBusinessDeposits.getValueFromArray("statusDetail", i);
	        		if (checkStatusDetail != null){
	        			transactionID = checkStatusDetail.getValueAsString("transactionID", "");
	        			checkStatusSummary = checkStatusDetail.getValueAsString("checkStatusSummary", "");
	        			checkStatusDetailString = checkStatusDetail.getValueAsString("checkStatusDetail", "");
	        			depositRejected = checkStatusDetail.getValueAsString("depositRejected", "");
		            	
	        			CheckStatuesInformationData checkStatusDetailData = new CheckStatuesInformationData( transactionID, checkStatusSummary
	        					, checkStatusDetailString, depositRejected);
		        								        			
	        			auxSmallBusinesscheckStatuesList.add(checkStatusDetailData);
	        		}
	        	}
	        	
	        	smallBusinessDepositsListData = new SmallBusinessDepositsListData(result, last30DaysDeposits, last60DaysDeposits, auxSmallBusinesscheckStatuesList);
	        	auxSmallBusinesscheckStatuesList = new ArrayList<CheckStatuesInformationData> ();

	        }
	        
        }
        
	}

	
	/**
	 * Null when the last update had no consumerDeposits section or the response itself was null.
	 */
	public ConsumerDepositsListData getConsumerDepositsListData() {
		return consumerDepositsListData;
	}

	/**
	 * A value set here is discarded by the next updateFromResponse or clearData, since both reset
	 * the field.
	 */
	public void setConsumerDepositsListData(
			ConsumerDepositsListData consumerDepositsListData) {
		this.consumerDepositsListData = consumerDepositsListData;
	}

	/**
	 * Null when the last update had no smallBusinessDeposits section.
	 */
	public SmallBusinessDepositsListData getSmallBusinessDepositsListData() {
		return smallBusinessDepositsListData;
	}

	public void setSmallBusinessDepositsListData(
			SmallBusinessDepositsListData smallBusinessDepositsListData) {
		this.smallBusinessDepositsListData = smallBusinessDepositsListData;
	}



	/**
	 * Forgets the error. Each entry is reset before the lists are emptied. The lists handed to
	 * deposit objects have already been replaced, so those objects are not affected.
	 */
	public void clearData(){
		super.clearData();
		
		// Each entry's clearData sets all four of its strings to empty strings.
		for(int i=0; i<this.auxConsumercheckStatuesList.size(); i++){
			this.auxConsumercheckStatuesList.get(i).clearData();
		}
		
		this.auxConsumercheckStatuesList.clear();
		
		for(int i=0; i<this.auxSmallBusinesscheckStatuesList.size(); i++){
			this.auxSmallBusinesscheckStatuesList.get(i).clearData();
		}
		
		this.auxSmallBusinesscheckStatuesList.clear();
		
		// The summaries are dropped rather than cleared, so summary objects already returned by
		// the getters keep their data.
		this.consumerDepositsListData = null;
		this.smallBusinessDepositsListData = null;
		
		
	}

}
