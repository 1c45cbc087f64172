/*
 * Holds the status of one mobile check deposit, read from the "mobileStatus" node of a status
 * response. This covers its account and check numbers, submission time, recognized amount, three
 * status strings and the front and back check images. updateFromResponse always begins with
 * clearData, then passes any error nodes to the base class and copies each field with a default
 * for missing values. It also parses the submission time and decodes each image from Base64 into
 * bytes. clearData sets the strings to empty, the amount to 0 and the date and image bytes to
 * null. The class's own fields, including raw and decoded images, are serialized with it.
 */
package com.rensatec.compass.model.data;

import android.graphics.BitmapFactory;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.mrdccheckstatus.TransactionInfo;
import com.rensatec.compass.model.parsing.responses.MRDCStatusResultResponse;
import com.rensatec.compass.tools.Tools;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import net.iharder.Base64;

/**
 * Encapsulates data related to an MRDC Status request and result data from the service tier.
 */
public class CheckStatusData extends MonarchErrorData implements Serializable
{

	// ==============================================================================================
	// Instance Variables
	// ==============================================================================================
	private String result;
	private String transactionID;
	private String checkAccountNr;
	private String checkNr;
	private String userAccountNr;
	/**
	 * Null when the response had no submission time or after clearData. Otherwise it holds what
	 * Tools.dateAsStringFromParser returned.
	 */
	private Date submissionDt;
	private double recognizedAmt;
	private String userStatus;
	private String overallStatus;
	private String processorStatus;
	/**
	 * Holds the Base64 text as received, before sanitizing. The decoded bytes are kept in
	 * frontImageData.
	 */
	private String frontBase64Image;
	private String backBase64Image;
	
    /**
     * Decoded image bytes. Null when no image was sent or its Base64 text could not be decoded.
     */
    protected byte[] frontImageData;
    protected byte[] backImageData;
	
	// ==============================================================================================
	// Constructor
	// ==============================================================================================
	/**
	 * Creates a new MRDC Status data object.
	 */
	public CheckStatusData()
	{
	}	

	// ==============================================================================================
	// Public Methods
	// ==============================================================================================
	public void updateFromResponse(MRDCStatusResultResponse checkStatus)
	{
        //Clear data
        clearData();
        
        // With a null response or a missing "mobileStatus" node, every field keeps the value
        // clearData gave it.
        if (checkStatus != null)
        {
        
        	TransactionInfo depositCheckStatus = (TransactionInfo) checkStatus.getValue("mobileStatus");
        	
	        if (depositCheckStatus != null)
	        {
	        	// Each error node present is passed to the base class, the older "error" form
	        	// first. Field parsing continues either way.
	        	MonarchOldError monarchOldError = (MonarchOldError) depositCheckStatus.getValue("error");
	        	
		        if (monarchOldError != null){
		            super.updateFromResponse(monarchOldError);
		        }
	        	
	        	MonarchError monarchError = (MonarchError) depositCheckStatus.getValue("errors");
	        	
		        if (monarchError != null){
		            super.updateFromResponse(monarchError);
		        }
	        	
	        	this.result 			= depositCheckStatus.getValueAsString("result", "");
	        	this.transactionID 		= depositCheckStatus.getValueAsString("transactionID", "");
	        	this.userAccountNr 		= depositCheckStatus.getValueAsString("userAccountNr", "");
	        	this.checkAccountNr		= depositCheckStatus.getValueAsString("checkAccountNr", "");
	        	this.checkNr		 	= depositCheckStatus.getValueAsString("checkNr", "");
	        	// The default of null, not an empty string, lets a missing time skip parsing and
	        	// leaves submissionDt null.
	        	String submissionDtString = depositCheckStatus.getValueAsString("submissionDt", null);
	        	
	        	if(submissionDtString != null) {
	        		int index;
	        		
	        		/* serviceTranslator parameter: "yyyy-MM-dd'T'HH:mm:ss.SSS ZZZZ"
					The date and time are parsed together with the timezone offset.*/
					
					index = submissionDtString.indexOf("-",submissionDtString.length() - 6);
					
					if(index != -1){
						String otherString = submissionDtString.substring(index);	
						if(otherString != null) {
	        				// Dropping the colons turns "-05:00" into "-0500". This is joined
	        				// after a space to the date part and parsed with the offset pattern.
	        				otherString = otherString.replace(":", "");
	        			}
						
						this.submissionDt = Tools.dateAsStringFromParser(submissionDtString.substring(0,index)
								+" "+otherString, "yyyy-MM-dd'T'HH:mm:ss.SSS ZZZZ");
					}else {
						// A value with no '-' near its end, such as one without an offset, is
						// parsed with the pattern that has no zone.
						this.submissionDt = Tools.dateAsStringFromParser(submissionDtString,"yyyy-MM-dd'T'HH:mm:ss.SSS");
					}
	        			
	        	}
	        	
	        	// A missing amount reads as 0, and missing status strings below become empty
	        	// strings.
	        	this.recognizedAmt 		= depositCheckStatus.getValueAsDouble("recognizedAmt", 0);
	        	this.userStatus 		= depositCheckStatus.getValueAsString("userStatus", "");
	        	this.overallStatus	 	= depositCheckStatus.getValueAsString("overallStatus", "");
	        	this.processorStatus 	= depositCheckStatus.getValueAsString("processorStatus", "");
	        	// The default here is null, unlike the empty strings set by clearData, so a
	        	// missing image leaves its string field null and skips decoding.
	        	frontBase64Image		= depositCheckStatus.getValueAsString("frontBinImage", null);
	        	backBase64Image			= depositCheckStatus.getValueAsString("backBinImage", null);
	        	
	    		if (frontBase64Image != null)
	    		{
	    			// Only the sanitized copy is decoded; the field keeps the text as received.
	    			String frontImageBase64String = Tools.sanitizeBase64String(frontBase64Image);
	    			
	    			setFrontImageData(frontImageBase64String);
	    		}

	    		if (backBase64Image != null)
	    		{
	    			String backImageBase64String = Tools.sanitizeBase64String(backBase64Image);
	    			
	    			setBackImageData(backImageBase64String);
	    		}
	        }
	        
        }

        
	} 
	
	/**
	 * Resets every field, including the decoded images, so an update never mixes this object's
	 * values from two responses.
	 */
	public void clearData()
	{
		super.clearData();
		this.result 			= "";
    	this.transactionID 		= "";
    	this.checkAccountNr		= "";
    	this.checkNr		 	= "";
    	this.userAccountNr 		= "";
    	this.submissionDt 		= null;
    	this.recognizedAmt 		= 0;
    	this.userStatus 		= "";
    	this.overallStatus	 	= "";
    	this.processorStatus 	= "";
    	this.frontBase64Image 	= "";
    	this.backBase64Image	= "";
    	this.frontImageData 	= null;
    	this.backImageData 		= null;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}


	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}


	/**
	 * @return the transactionID
	 */
	public String getTransactionID() {
		return transactionID;
	}


	/**
	 * @param transactionID the transactionID to set
	 */
	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}


	/**
	 * @return the checkAccountNr
	 */
	public String getCheckAccountNr() {
		return checkAccountNr;
	}


	/**
	 * @param checkAccountNr the checkAccountNr to set
	 */
	public void setCheckAccountNr(String checkAccountNr) {
		this.checkAccountNr = checkAccountNr;
	}


	/**
	 * @return the checkNr
	 */
	public String getCheckNr() {
		return checkNr;
	}


	/**
	 * @param checkNr the checkNr to set
	 */
	public void setCheckNr(String checkNr) {
		this.checkNr = checkNr;
	}


	/**
	 * @return the userAccountNr
	 */
	public String getUserAccountNr() {
		return userAccountNr;
	}


	/**
	 * @param userAccountNr the userAccountNr to set
	 */
	public void setUserAccountNr(String userAccountNr) {
		this.userAccountNr = userAccountNr;
	}


	/**
	 * @return the submissionDt
	 */
	public Date getSubmissionDt() {
		return submissionDt;
	}


	/**
	 * @param submissionDt the submissionDt to set
	 */
	public void setSubmissionDt(Date submissionDt) {
		this.submissionDt = submissionDt;
	}


	/**
	 * @return the recognizedAmt
	 */
	public double getRecognizedAmt() {
		return recognizedAmt;
	}


	/**
	 * @param recognizedAmt the recognizedAmt to set
	 */
	public void setRecognizedAmt(double recognizedAmt) {
		this.recognizedAmt = recognizedAmt;
	}


	/**
	 * @return the userStatus
	 */
	public String getUserStatus() {
		return userStatus;
	}


	/**
	 * @param userStatus the userStatus to set
	 */
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}


	/**
	 * @return the overallStatus
	 */
	public String getOverallStatus() {
		return overallStatus;
	}


	/**
	 * @param overallStatus the overallStatus to set
	 */
	public void setOverallStatus(String overallStatus) {
		this.overallStatus = overallStatus;
	}


	/**
	 * @return the processorStatus
	 */
	public String getProcessorStatus() {
		return processorStatus;
	}


	/**
	 * @param processorStatus the processorStatus to set
	 */
	public void setProcessorStatus(String processorStatus) {
		this.processorStatus = processorStatus;
	}

	/**
	 * Decodes the Base64 text into frontImageData. On an IOException the array stays null and the
	 * text is logged.
	 */
	public void setFrontImageData(String frontImageBase64Data) {
		frontImageData = null;

		try {
			frontImageData = Base64.decode(frontImageBase64Data);
		}
		catch (IOException ioException) {
			Tools.logLine(this, "Invalid Base64 contents: " + frontImageBase64Data);
		}

		try{
			// Inspect the image's properties.
			BitmapFactory.Options options = new BitmapFactory.Options();

			// With inJustDecodeBounds set, BitmapFactory reads only the image header into options
			// and allocates no bitmap. Any Throwable raised in this block is logged and not
			// rethrown.
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeByteArray(frontImageData, 0, frontImageData.length, options);
		}
		catch (Throwable throwable) {
			Tools.logThrowable(this, throwable);
		}
	}


	/**
	 * Same steps as setFrontImageData(String), applied to the back image.
	 */
	public void setBackImageData(String backImageBase64Data) {
		backImageData = null;

		try {
			backImageData = Base64.decode(backImageBase64Data);
		}
		catch (IOException ioException) {
			Tools.logLine(this, "Invalid Base64 contents: " + backImageBase64Data);
		}

		try{
			// Inspect the image's properties.
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;

			BitmapFactory.decodeByteArray(backImageData, 0, backImageData.length, options);
		}
		catch (Throwable throwable) {
			Tools.logThrowable(this, throwable);
		}
	}
	
	
	/**
	 * Returns the text as received. It is null if the last response had no front image, and empty
	 * after clearData.
	 */
	public String getFrontBase64Image() {
		return frontBase64Image;
	}


	public void setFrontBase64Image(String frontBase64Image) {
		this.frontBase64Image = frontBase64Image;
	}


	public String getBackBase64Image() {
		return backBase64Image;
	}


	public void setBackBase64Image(String backBase64Image) {
		this.backBase64Image = backBase64Image;
	}


	public byte[] getFrontImageData() {
		return frontImageData;
	}


	/**
	 * Stores the array as given, without decoding or checking it, and leaves frontBase64Image
	 * unchanged.
	 */
	public void setFrontImageData(byte[] frontImageData) {
		this.frontImageData = frontImageData;
	}


	public byte[] getBackImageData() {
		return backImageData;
	}


	public void setBackImageData(byte[] backImageData) {
		this.backImageData = backImageData;
	}
}
