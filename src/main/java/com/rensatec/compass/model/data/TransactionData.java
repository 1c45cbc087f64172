/*
 * Holds one account or card transaction for display, built by one of four constructors that each
 * fill a different subset of fields depending on the kind of source data. The first constructor
 * also splits the reference number into batch and sequence parts and decides whether a check image
 * exists. Check images arrive later through updateFromResponse, which decodes the Base64 front and
 * back images and passes them to the two image setters, where the bitmap header is probed for a
 * MIME type. Location is set separately and stays 0.0 for both coordinates until then.
 */
package com.rensatec.compass.model.data;

import android.graphics.BitmapFactory;

import com.rensatec.compass.model.parsing.CheckImage;
import com.rensatec.compass.model.parsing.CheckImageInfo;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.TransactionCheckResultResponse;
import com.rensatec.compass.tools.Tools;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import net.iharder.Base64;

public class TransactionData extends MonarchErrorData implements Serializable {
	protected String accountNumber;
	protected String accountType;
	protected boolean isPending;
	protected boolean isCreditCard;
	protected boolean showBlack;
	protected String transactionType;
	protected Date date;
	protected Date transactionDate;
	protected Date initDate;
	protected Date postedDate;
	protected double amount;
	protected String description;
	protected String currency;
	protected String refno;
	protected String chkno;
	protected boolean hasCheck;
	protected String batchNr;
	protected String sequenceNr;
	protected int fitId;
	protected String address;

	/**
	 * Each image side is kept in three forms: the decoded bytes, the sanitized Base64 text they
	 * came from, and the MIME type read from the bytes (null when it could not be determined).
	 */
	protected byte[] frontImageData;
	protected String frontImageBase64Data;
	protected String frontImageType;

	protected byte[] backImageData;
	protected String backImageBase64Data;
	protected String backImageType;
	
	protected double latitude = 0.0;
	protected double longitude = 0.0;
	
	/**
	 * Bank-account constructor: postingDate is stored as initDate and fitDate as postedDate, while
	 * date and transactionDate stay null; isCreditCard and hasCheck start false.
	 */
	public TransactionData(String accountNumber, String accountType, boolean isPending, String transactionType, Date postingDate, Date fitDate, double amount, String description, String currency, String refno, String chkno, int fitId) {
		this.accountNumber = accountNumber;
		this.accountType = accountType;
		this.isCreditCard = false;
		this.isPending = isPending;
		this.transactionType = transactionType;
		this.initDate = postingDate;
		this.postedDate = fitDate;
		this.amount = amount;
		this.description = description;
		this.currency = currency;
		this.chkno = chkno;
		this.hasCheck = false;
		
		this.refno = refno;
		// The reference number is sliced at fixed positions: with refno "ABCDE12345P" (11
		// characters) batchNr becomes "ABCDE" and sequenceNr "12345". Both tests are strict, so a
		// refno of exactly 5 characters gets no batchNr and one of exactly 10 gets no sequenceNr.
		if (this.refno!=null) {
			int size = refno.length();
			if (size>5) {
				this.batchNr = refno.substring(0,5);
			}
			if (size>10) {
				this.sequenceNr = refno.substring(5,10);
			}
			
			// A check is flagged only when a non-empty check number exists and the last character
			// of refno is "p" in either case, lowered with the locale from Tools; with the refno
			// above and chkno "1001", hasCheck becomes true.
			if ((chkno!=null)&&(chkno.length()>0)&&(size>0)) {
				if (refno.substring(size-1,size).toLowerCase(Tools.getStringCaseComparisonLocale()).equals("p")) {
					this.hasCheck = true;
					int i = 0;
					i++;
				}
			}
		}
		this.fitId = fitId;
	}
	
	/**
	 * General constructor that fills only the single date field; initDate, postedDate and
	 * transactionDate stay null, and no refno parsing happens, so hasCheck stays false.
	 */
	public TransactionData(String accountNumber, String accountType, boolean isPending, boolean isCreditCard, String transactionType, Date date, double amount, String description) {
		this.accountNumber = accountNumber;
		this.accountType = accountType;
		this.isPending = isPending;
		this.isCreditCard = isCreditCard;
		this.transactionType = transactionType;
		this.date = date;
		this.amount = amount;
		this.description = description;
	}
	
	/**
	 * Pending card transaction: always pending and a credit card, with the posting date stored as
	 * initDate and showBlack taken from isBlack.
	 */
	public TransactionData(String accountNumber, Date postingDate, double amount, String description, boolean isBlack) {
		this.accountNumber = accountNumber;
		this.isPending = true;
		this.isCreditCard = true;
		this.initDate = postingDate;
		this.amount = amount;
		this.description = description;
		this.hasCheck = false;
		this.showBlack = isBlack;
	}
	
	/**
	 * Posted card transaction: transDate goes to initDate, postDate to postedDate and tranDate to
	 * transactionDate, so the similar parameter names map to different fields.
	 */
	public TransactionData(String accountNumber, Date transDate, Date postDate, Date tranDate, double amount, String description, String address, boolean isBlack) {
		this.accountNumber = accountNumber;
		this.isPending = false;
		this.isCreditCard = true;
		this.initDate = transDate;
		this.postedDate = postDate;
		this.amount = amount;
		this.description = description;
		this.hasCheck = false;
		this.transactionDate=tranDate;
		this.address = address;
		this.showBlack = isBlack;
	}
	
	public int getFitId() { return this.fitId; }
	public String getAddress() {return this.address ;}
	public String getAccountNumber() { return accountNumber; }
	public String getAccountType() { return accountType; }
	public boolean isPending() { return this.isPending; }
	public boolean isCreditCard() { return this.isCreditCard; }
	public boolean showBlack() { return this.showBlack; }
	public String getTransactionType() { return this.transactionType; }
	public Date getDate() { return this.date; }
    public Date getTransactionDate() {return this.transactionDate; }
    public Date getInitDate() {return this.initDate; }
    public Date getPostedDate() {return this.postedDate; }
	public double getAmount() { return this.amount; }
	public String getDescription() { return this.description; }
	public String getCurrency() { return this.currency; }
	public String getRefno() { return this.refno; }
	public String getChkno() { return this.chkno; }
	public String getBatchNr() { return this.batchNr; }
	public String getSequenceNr() { return this.sequenceNr; }
	public double getLatitude() { return this.latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return this.longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	
	public boolean hasCheck() { return this.hasCheck; }
	public byte[] getFrontImageData() { return this.frontImageData; }
	public String getFrontImageBase64Data() { return this.frontImageBase64Data; }
	public String getFrontImageType() { return this.frontImageType; }
	/**
	 * Stores both forms of the front image, then decodes with inJustDecodeBounds so only the
	 * header is read and no bitmap is allocated, just to learn outMimeType. Any throwable,
	 * including one from reading the length of a null array, sets the type to null and is logged
	 * instead of propagating.
	 */
	public void setFrontImageData(String base64Data, byte[] binaryData) {
		this.frontImageData = binaryData;
		this.frontImageBase64Data = base64Data;
		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(this.frontImageData, 0, this.frontImageData.length, bitmapOptions);
			this.frontImageType = bitmapOptions.outMimeType; 
		} catch (Throwable t) {
			this.frontImageType = null;
			Tools.logThrowable(this, t);
		}
	}

	public byte[] getBackImageData() { return this.backImageData; }
	public String getBackImageBase64Data() { return this.backImageBase64Data; }
	public String getBackImageType() { return this.backImageType; }
	public void setBackImageData(String base64Data, byte[] binaryData) {
		this.backImageData = binaryData;
		this.backImageBase64Data = base64Data;
		// A null array is checked up front here and gives a null type without any logging.
		if (binaryData!=null) {
			try {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length, bitmapOptions);
				this.backImageType = bitmapOptions.outMimeType; 
			} catch (Throwable t) {
				this.backImageType = null;
				Tools.logThrowable(this, t);
			}
		} else {
			this.backImageType = null;
		}
	}
	
	/**
	 * Fills the check images from a check-result response; a null response, a missing
	 * checkImageResultDoc or an empty imageInfo array leave the image fields unchanged. Errors go
	 * to the inherited updateFromResponse, the old-style error first and the new-style one second.
	 */
	public void updateFromResponse(TransactionCheckResultResponse response) {
		if (response!=null) {
			CheckImage checkImage = (CheckImage)response.getValue("checkImageResultDoc");
			if (checkImage!=null) {
				// Process an old error
				MonarchOldError oldError = (MonarchOldError)checkImage.getValue("error");
				if (oldError!=null) {
					super.updateFromResponse(oldError);
				}
				
				// Process a new error
				MonarchError error = (MonarchError)checkImage.getValue("errors");
				if (error!=null) {
					super.updateFromResponse(error);
				}
				
				int imageInfoSize = checkImage.getSizeOfArray("imageInfo");
				if (imageInfoSize>0) {
					// Only the first image info is used
					CheckImageInfo imageInfo = (CheckImageInfo)checkImage.getValueFromArray("imageInfo", 0);
					if (imageInfo!=null) {
						// Get Front Image
						String base64Data = imageInfo.getValueAsString("frontImage", null);
						// The sanitized text is both decoded and stored as the Base64 data; if
						// decoding throws IOException the bytes stay null and the setter still
						// runs, replacing any earlier front image with null.
						base64Data = Tools.sanitizeBase64String(base64Data);
						byte[] binaryData = null; 
						try {
							binaryData = Base64.decode(base64Data);
						} catch (IOException ioe) {
							Tools.logLine(this, "Invalid Base64 contents: "+base64Data);
						}
						this.setFrontImageData(base64Data, binaryData);
						
						// Get Back Image
						base64Data = imageInfo.getValueAsString("backImage", null);
						base64Data = Tools.sanitizeBase64String(base64Data);
						// The reset is needed because otherwise a failed back decode would pass
						// the front image bytes to the back setter.
						binaryData = null; 
						try {
							binaryData = Base64.decode(base64Data);
						} catch (IOException ioe) {
							Tools.logLine(this, "Invalid Base64 contents: "+base64Data);
						}
						this.setBackImageData(base64Data, binaryData);			
					}
				}
			}
		}
	}

	@Override
	public void clearData() {
		this.accountNumber = null;
		this.isPending = false;
		this.transactionType = null;
		this.date = null;
		this.amount = 0.0;
		this.description = null;
		this.currency = null;
		this.refno = null;
		this.chkno = null;
		this.hasCheck = false;
		this.batchNr = null;
		this.sequenceNr = null;
		this.frontImageData = null;
		this.frontImageType = null;
		this.backImageData = null;
		this.backImageType = null;
	}
	
	/**
	 * Returns a user-friendly name formed by the transaction type and the obfuscated account number
	 */
	public String getAccountFriendlyName() {
		String type = this.getTransactionType();
		String number = Tools.obfuscateAccountNumber(this.getAccountNumber());
		StringBuffer buffer = new StringBuffer();
		if (type!=null) {
			String trimmed = type.trim();
			if (trimmed.length()>0) {
				buffer.append(trimmed);
				if (number!=null) {
					buffer.append(" | ");
				}
			}
		}
		if (number!=null) {
			buffer.append(number);
		}
		return buffer.toString();
	}

}
