package com.rensatec.compass.model.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rensatec.compass.model.parsing.authentication.AuthMessage;
import com.rensatec.compass.model.parsing.authentication.ChallengeData;
import com.rensatec.compass.model.parsing.authentication.ChallengeQuestion;
import com.rensatec.compass.model.parsing.authentication.ChallengeQuestionList;
import com.rensatec.compass.model.parsing.authentication.DeviceData;
import com.rensatec.compass.model.parsing.authentication.MonarchSession;
import com.rensatec.compass.model.parsing.authentication.ReminderData;
import com.rensatec.compass.model.parsing.authentication.Response;
import com.rensatec.compass.model.parsing.authentication.ResultData;
import com.rensatec.compass.model.parsing.authentication.SignOnData;
import com.rensatec.compass.model.parsing.authentication.SiteToUserData;
import com.rensatec.compass.model.parsing.authentication.UserImage;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.tools.Tools;

import net.iharder.Base64;

/**
 * Convenience object that stores received error / session / authentication data
 */
public class AuthMessageData extends MonarchErrorData {
	// Session data received from last message
	protected String sessionProfileID;
	protected String sessionSessionID;
	/**
	 * The bank id comes from signOnData, not from the session element.
	 */
	protected String sessionBankID;
    
    // Result of last operation
    protected String result;

    // Challenge data received on each AuthMessage
    protected String challengeSessionId;
    protected String challengeTransactionId;
    protected String challengeQuestionId;
    protected String challengeQuestionText;
    protected ChallengeQuestionListData challengeQuestionList;
    
    // Site to User data
    protected String phrase;
    protected String altText;
    protected Drawable drawable;

    // Reminder data
    protected String reminderAccountNumber;
    protected String reminderEmail;
    
    // shows if the user has to change password
    protected boolean forceChangePassword;

    // device data
    protected String deviceTokenCookie;
    protected String deviceTokenFSO;

    /**
     * Updates the class instance fields from the received authMessage message class
     * @param authMessage the AuthMessage received from monarch
     * @param context context used to build the user image drawable
     */
    public void updateFromResponse(AuthMessage authMessage, Context context) {
        // Save reference to previous session data
    	String lastSessionProfileID = this.sessionProfileID;
    	String lastSessionSessionID = this.sessionSessionID;
    	String lastSessionBankID = this.sessionBankID;
        
    	// Save reference to previous challenge data, then initialize all fields
        String lastChallengeSessionId = this.challengeSessionId;
        String lastChallengeTransactionId = this.challengeTransactionId;
        String lastChallengeQuestionId = this.challengeQuestionId;
        // Fields absent from this reply end up null or false, except the challenge question list,
        // which clearData leaves untouched. Parent error state is reset too.
        this.clearData();

    	// Process the received message
    	if (authMessage != null) {
            // Move high-level MonarchOldError to parent class
            MonarchOldError monarchOldError = (MonarchOldError)authMessage.getValue("error");
            if (monarchOldError != null) {
                super.updateFromResponse(monarchOldError);
            }
            
            // Move high-level MonarchError message to parent class
            MonarchError monarchError = (MonarchError)authMessage.getValue("errors");
            if (monarchError != null) {
                super.updateFromResponse(monarchError);
            }

            // Obtain relevant session data
            MonarchSession monarchSession = (MonarchSession) authMessage.getValue("session");
            if (monarchSession != null) {
        	    // The previous value is the default, so a session element lacking an id keeps the
        	    // old one. Without any session element the ids stay null unless restored on error.
        	    this.sessionProfileID = monarchSession.getValueAsString("profileID", lastSessionProfileID);
        	    this.sessionSessionID = monarchSession.getValueAsString("sessionID", lastSessionSessionID);
            }
            
            // Find the inner 'Response' object.
            Response response = (Response) authMessage.getValue("response");
            if (response != null) {
                
                // Look for the result data at resultData
                ResultData resultData = (ResultData)response.getValue("resultData");
                if (resultData != null) {
                	// Null when resultData has no result; the value is only logged here, not
                	// interpreted.
                	this.result = resultData.getValueAsString("result", null);
                	Tools.logLine(this, "Received result = " + this.result);
                }

                // Find and extract the device data - deviceToken cookie and deviceToken FSO.
                DeviceData deviceData = (DeviceData)response.getValue("deviceData");
                if (deviceData != null) {
                	// Both tokens are null when deviceData or the field is absent; they are never
                	// kept from earlier replies.
                	this.deviceTokenCookie = deviceData.getValueAsString("deviceTokenCookie", null);
                	this.deviceTokenFSO = deviceData.getValueAsString("deviceTokenFSO", null);
                }
                
                // Find and extract the signon data
                SignOnData signOnData = (SignOnData)response.getValue("signOnData");
                if (signOnData != null) {
                    // this.sessionBankID is already null after clearData, so a missing bank yields
                    // null here. Only the error fallback below brings back the previous bank id.
                    this.sessionBankID = signOnData.getValueAsString("bank", this.sessionBankID);
                    this.forceChangePassword = signOnData.getValueAsBoolean("forcechgpswd", false);
                } else {
                	// Explicit false when there is no signOnData, matching clearData.
                	this.forceChangePassword = false;
                }
                
                // Find and extract the challengeData from response
                ChallengeData challengeData = (ChallengeData) response.getValue("challengeData");
                if (challengeData != null) {
                	this.challengeSessionId = challengeData.getValueAsString("sessionid", null);
                	this.challengeTransactionId = challengeData.getValueAsString("transactionid", null);

                	// Now extract all the available challenge questions
                	ChallengeQuestionList temp = (ChallengeQuestionList) challengeData.getValue("challengeQuestionList");
                	if (temp != null) {
                	    // A fresh list replaces the old one only when the reply has a
                	    // challengeQuestionList. An empty list leaves the question id and text
                	    // null.
                	    int size = temp.getSizeOfArray("challengeQuestion");
                	    this.challengeQuestionList = new ChallengeQuestionListData();
                	    boolean firstQuestion = true;
                	    ChallengeQuestionData challengeQuestionData;
                	    String questionId;
                	    String questionText;
                	    // Collect data for all of the array elements
                	    for (int i = 0; i < size; i++) {
                            ChallengeQuestion challengeQuestionParsed = (ChallengeQuestion) temp.getValueFromArray("challengeQuestion", i);
                            // Null array entries are skipped and never count as the first
                            // question.
                            if (challengeQuestionParsed != null) {
                            	// Extract the id and text
                                questionId = challengeQuestionParsed.getValueAsString("questionId", null);
                                questionText = challengeQuestionParsed.getValueAsString("questionText", null);

                                // Create and add a new local setting to local array
                                challengeQuestionData = new ChallengeQuestionData(questionId, questionText);
                                this.challengeQuestionList.addChallengeQuestion(challengeQuestionData);

                                // Set the main challenge question id and text to point to the first question
                                if (firstQuestion) {
                                	firstQuestion = false;
                                	this.challengeQuestionId = questionId;
                                	this.challengeQuestionText = questionText;
                                }
                            }
                	    }
                	}
                }
                
                // Get the user data, if available
                ReminderData reminderData = (ReminderData) response.getValue("reminderData");
                if (reminderData != null) {
                	this.reminderAccountNumber = reminderData.getValueAsString("accountNumber", null);
                	this.reminderEmail = reminderData.getValueAsString("email", null);
                }
                                
                // Find and extract the Site-to-User security info
                SiteToUserData siteToUserData = (SiteToUserData)response.getValue("siteToUserData");
                if (siteToUserData != null) {
                    this.phrase = siteToUserData.getValueAsString("phrase", null);
                    UserImage userImage = (UserImage)siteToUserData.getValue("userImage");
                    if (userImage != null) {
                        this.altText = userImage.getValueAsString("altText", null);
                        // Any failure from missing data, bad Base64 or bitmap decoding is caught
                        // and logged. The drawable then stays null while phrase and altText keep
                        // their values.
                        try {
                            // First we get the base 64 string obtained from soap
                            String dataString = userImage.getValueAsString("data", null);
                            // Then we sanitize it and decode to byte[]
                            byte[] bytes = Base64.decode(Tools.sanitizeBase64String(dataString));
                            // Finally we decode to a Bitmap image then
                            // wrap it into a Drawable object
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            // The context is used only here, and only when a user image is
                            // present.
                            this.drawable = new BitmapDrawable(context.getResources(), bitmap);
                        } catch (Throwable t) {
                            // Invalid input data decoding Base64 element
                            Tools.logThrowable(this, t);
                        }
                    }
                }
            }
            
            // Check is last received data has error, and if yes use the previous session data
            if (this.hasError()) {
            	if (this.sessionProfileID == null) {
            		this.sessionProfileID = lastSessionProfileID;
            	}
            	if (this.sessionSessionID == null) {
            		this.sessionSessionID = lastSessionSessionID;
            	}
            	if (this.sessionBankID == null) {
            		this.sessionBankID = lastSessionBankID;
            	}
                if (this.challengeSessionId == null) {
                	this.challengeSessionId = lastChallengeSessionId;
                }
                if (this.challengeTransactionId == null) {
                	this.challengeTransactionId = lastChallengeTransactionId;
                }
                if (this.challengeQuestionId == null) {
                	this.challengeQuestionId = lastChallengeQuestionId;
                }
            }
        }
    }

    /**
     * @return the reminderAccountNumber
     */
    public String getReminderAccountNumber() {
        return this.reminderAccountNumber;
    }

    /**
     * @param reminderAccountNumber the reminderAccountNumber to set
     */
    public void setReminderAccountNumber(String reminderAccountNumber) {
        this.reminderAccountNumber = reminderAccountNumber;
    }
    
    /**
     * @return the reminderEmail
     */
    public String getReminderEmail() {
        return this.reminderEmail;
    }

    /**
     * @param reminderEmail the reminderEmail to set
     */
    public void setReminderEmail(String reminderEmail) {
        this.reminderEmail = reminderEmail;
    }
    
    /**
     * @return the sessionProfileID
     */
    public String getSessionProfileID() {
        return this.sessionProfileID;
    }
	
    /**
     * @param sessionProfileID the sessionProfileID to set
     */
    public void setSessionProfileID(String sessionProfileID) {
        this.sessionProfileID = sessionProfileID;
    }
    
    /**
     * @return the sessionSessionID
     */
    public String getSessionSessionID() {
        return this.sessionSessionID;
    }

    /**
     * @param sessionSessionID the sessionSessionID to set
     */
    public void setSessionSessionID(String sessionSessionID) {
        this.sessionSessionID = sessionSessionID;
    }

    /**
     * @return the sessionBankID
     */
    public String getSessionBankID() {
        return this.sessionBankID;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return this.result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }
    
    /**
     * @return the transaction session Id
     */
    public String getChallengeSessionId() {
        return this.challengeSessionId;
    }
    
    /**
     * @param challengeSessionId the challenge session id to set
     */
    public void setChallengeSessionId(String challengeSessionId) {
        this.challengeSessionId = challengeSessionId;
    }
    
    /**
     * @return the challenge transaction Id
     */
    public String getChallengeTransactionId() {
        return this.challengeTransactionId;
    }
    
    /**
     * @param challengeTransactionId the challenge transaction id to set
     */
    public void setChallengeTransactionId(String challengeTransactionId) {
        this.challengeTransactionId = challengeTransactionId;
    }
    /**
     * @return the challenge question Id
     */
    public String getChallengeQuestionId() {
        return this.challengeQuestionId;
    }

    /**
     * @param challengeQuestionId the challenge question id to set
     */
    public void setChallengeQuestionId(String challengeQuestionId) {
        this.challengeQuestionId = challengeQuestionId;
    }
    
    /**
     * @return the current challenge question Text
     */
    public String getChallengeQuestionText() {
        return this.challengeQuestionText;
    }

    /**
     * @param challengeQuestionText the challenge question text to set
     */
    public void setChallengeQuestionText(String challengeQuestionText) {
        this.challengeQuestionText = challengeQuestionText;
    }
    
    /**
     * @return the challenge question list
     */
    public ChallengeQuestionListData getChallengeQuestionList() {
        return this.challengeQuestionList;
    }
    
    /**
     * @return the Site to User Phrase
     */
    public String getPhrase() {
        return this.phrase;
    }

    /**
     * @param phrase the phrase to set
     */
    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    /**
     * @return the alt Text
     */
    public String getAltText() {
        return this.altText;
    }

    /**
     * @param altText the altText to set
     */
    public void setAltText(String altText) {
        this.altText = altText;
    }

    /**
     * @return the drawable
     */
    public Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * @param drawable the drawable to set
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
    
    /**
     * True only when signOnData carries forcechgpswd set; false for any reply without it.
     */
    public boolean isForceChangePassword() {
    	return this.forceChangePassword;
    }
    
    public String getDeviceTokenCookie() {
    	return this.deviceTokenCookie;
    }
    
    public String getDeviceTokenFSO() {
    	return this.deviceTokenFSO;
    }
    
    /**
     * Clear all internal data
     */
    @Override
    public void clearData() {
        // super.clearData comes first so the parent's error state is reset along with these
        // fields. challengeQuestionList is not reset here.
        super.clearData();
    	this.sessionProfileID = null;
    	this.sessionSessionID = null;
    	this.sessionBankID = null;
        this.result = null;
        this.challengeSessionId = null;
        this.challengeTransactionId = null;
        this.challengeQuestionId = null;
        this.challengeQuestionText = null;
        this.phrase = null;
        this.altText = null;
        this.drawable = null;
    	this.reminderAccountNumber = null;
    	this.reminderEmail = null;
    	this.forceChangePassword = false;
    	this.deviceTokenCookie = null;
    	this.deviceTokenFSO = null;
    }
}
