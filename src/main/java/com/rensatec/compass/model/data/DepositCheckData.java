/*
 * Holds the outcome of a mobile check deposit, filled from a parsed deposit response.
 * updateFromResponse first resets every field through clearData, then walks the mobileDeposit node
 * and hands any old- or new-style error to the MonarchErrorData parent. It then copies the text
 * and amount fields, reshapes the submission timestamp, and decodes the front and back check
 * images from Base64 into byte arrays. Both the received Base64 text and the decoded bytes are
 * kept, and the setters let other code overwrite any field on its own.
 */
package com.rensatec.compass.model.data;

import android.graphics.BitmapFactory;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.mrdcdepositcheck.CheckResult;
import com.rensatec.compass.model.parsing.responses.MRDCCheckDepositResponse;
import com.rensatec.compass.tools.Tools;

import java.io.IOException;

import net.iharder.Base64;

public class DepositCheckData extends MonarchErrorData {

	private String result;

	private String transactionID;

	private String userAccountNr;

	private String submissionDt;

	private double recognizedAmt;

	private String userStatus;

	private String overallStatus;

	private String processorStatus;

	/**
	 * Image text as received; empty after clearData, but set to null by updateFromResponse when
	 * the response lacks the image.
	 */
	private String frontBase64Image;

	private String backBase64Image;

    /**
     * Decoded image bytes; null until a Base64 string decodes, and left null if decoding fails.
     */
    protected byte[] frontImageData;

    protected byte[] backImageData;

	public void updateFromResponse(MRDCCheckDepositResponse depositCheckInformation) {

		// Resetting first means a null response, or one without a mobileDeposit node, leaves every
		// field at its empty default rather than at values from an earlier call.
		clearData();

		if (depositCheckInformation != null) {

			CheckResult getDepositCheckData = (CheckResult) depositCheckInformation.getValue("mobileDeposit");
			if (getDepositCheckData != null) {

				// Both error shapes are checked, and each one present is forwarded to the parent
				// in turn, old-style first; the data fields below are still read when an error is
				// present.
				MonarchOldError monarchOldError = (MonarchOldError) getDepositCheckData.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}

				MonarchError monarchError = (MonarchError) getDepositCheckData.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}

				result = getDepositCheckData.getValueAsString("result", "");

				transactionID = getDepositCheckData.getValueAsString("transactionID", "");

				userAccountNr = getDepositCheckData.getValueAsString("userAccountNr", "");

				submissionDt = getDepositCheckData.getValueAsString("submissionDt", "");

                // drop fractional seconds and replace the 'T' separator with a space
                int dotPos = submissionDt.indexOf(".");
                // The 'T' swap runs only when a dot was found, and only on the first 'T': a value
                // shaped like yyyy-MM-ddTHH:mm:ss.fff becomes yyyy-MM-dd HH:mm:ss, while one
                // without fractional seconds keeps its 'T'.
                if (dotPos != -1) {
                    submissionDt = submissionDt.substring(0,dotPos);

                    int tPos = submissionDt.indexOf("T");
                    if (tPos != -1) {
                        submissionDt = submissionDt.substring(0,tPos)+" "+submissionDt.substring(tPos+1);
                    }
                }

				// A missing amount reads as 0.0, the same value clearData sets, so a zero amount
				// cannot be told apart from an absent one.
				recognizedAmt = getDepositCheckData.getValueAsDouble("recognizedAmt", 0.0);

				userStatus = getDepositCheckData.getValueAsString("userStatus", "");

				overallStatus = getDepositCheckData.getValueAsString("overallStatus", "");

				processorStatus = getDepositCheckData.getValueAsString("processorStatus", "");

                // Unlike the text fields, the images default to null when absent, not to an empty
                // string.
                frontBase64Image = getDepositCheckData.getValueAsString("frontBinImage",null);

                backBase64Image = getDepositCheckData.getValueAsString("backBinImage",null);

                // The text passes through the shared sanitizer before decoding, while
                // frontBase64Image keeps the text as received.
                String frontImageBase64String = Tools.sanitizeBase64String(frontBase64Image);
                setFrontImageData(frontImageBase64String);

                String backImageBase64String = Tools.sanitizeBase64String(backBase64Image);
                setBackImageData(backImageBase64String);

			}

		}

	}

	@Override
	public void clearData() {
		super.clearData();
		result = "";
		transactionID = "";
		userAccountNr = "";
		submissionDt = "";
		recognizedAmt = 0.0;
		userStatus = "";
		overallStatus = "";
		processorStatus = "";
		frontBase64Image = "";
		backBase64Image = "";
		frontImageData = null;
		backImageData = null;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getUserAccountNr() {
		return userAccountNr;
	}

	public void setUserAccountNr(String userAccountNr) {
		this.userAccountNr = userAccountNr;
	}

	public String getSubmissionDt() {
		return submissionDt;
	}

	public void setSubmissionDt(String submissionDt) {
		this.submissionDt = submissionDt;
	}

	public double getRecognizedAmt() {
		return recognizedAmt;
	}

	public void setRecognizedAmt(double recognizedAmt) {
		this.recognizedAmt = recognizedAmt;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getOverallStatus() {
		return overallStatus;
	}

	public void setOverallStatus(String overallStatus) {
		this.overallStatus = overallStatus;
	}

	public String getProcessorStatus() {
		return processorStatus;
	}

	public void setProcessorStatus(String processorStatus) {
		this.processorStatus = processorStatus;
	}

    /**
     * Decodes Base64 text into frontImageData. A null argument leaves the current bytes untouched;
     * otherwise the old bytes are dropped first, so a failed decode leaves null rather than the
     * previous image.
     */
    public void setFrontImageData(String frontImageBase64Data) {

        if (frontImageBase64Data != null) {

            frontImageData = null;

            try {
                frontImageData = Base64.decode(frontImageBase64Data);
            }
            catch (IOException e) {
                Tools.logLine(this,"Invalid Base64 contents: "+frontImageBase64Data);
            }

            // check validity of image
            try {
                // With inJustDecodeBounds set, BitmapFactory reads only the image header, so this
                // costs little memory; the result is not kept and the bytes stay stored whatever
                // it finds. Any failure, including a null array left by a failed decode, is caught
                // and logged, so the method does not throw.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeByteArray(frontImageData,0,frontImageData.length,options);
            }
            catch (Throwable t) {
                Tools.logThrowable(this,t);
            }

        }

    }

    /**
     * Same steps as the front-image setter, applied to backImageData.
     */
    public void setBackImageData(String backImageBase64Data) {

        if (backImageBase64Data != null) {

            backImageData = null;

            try {
                backImageData = Base64.decode(backImageBase64Data);
            }
            catch (IOException e) {
                Tools.logLine(this,"Invalid Base64 contents: "+backImageBase64Data);
            }

            // check validity of image
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeByteArray(backImageData,0,backImageData.length,options);
            }
            catch (Throwable t) {
                Tools.logThrowable(this,t);
            }

        }

    }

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
     * Stores the bytes as given, with no Base64 decoding or image check; this overload is chosen
     * when a byte array rather than a String is passed.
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
