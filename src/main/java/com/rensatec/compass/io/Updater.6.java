package com.rensatec.compass.io;

import android.os.Build;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.model.data.MonarchSessionData;
import com.rensatec.compass.tools.Tools;
import java.util.Date;

/**
 * Builds request bodies as XML strings by appending fixed tags around values. Each builder starts
 * a fresh buffer, so calls share no output. The order of the append calls fixes the element order,
 * and several builders place the same blocks in different orders.
 */
public class Updater {

    /**
     * This field is static, so every Updater shares it. The device, session and payments-header
     * builders dereference it, so it must be set before any of them runs, or they throw
     * NullPointerException.
     */
    private static Toolbox toolbox;

    /**
     * The sponsor id value sent in the payments header.
     */
    private String SPONSOR_ID_VALUE = "2201";

    /**
     * The client app text value sent in the payments header.
     */
    private String CLIENT_APP_TEXT_VALUE = "MBR";

    /**
     * The client app version value sent in the payments header.
     */
    private String CLIENT_APP_VERSION_VALUE = "0300";

    /**
     * The correlation id value sent in the payments header.
     */
    private String CORRELATION_ID_VALUE = "1234";

    /**
     * Appends the XML declaration to the given buffer.
     *
     * @param buffer the StringBuffer to append the declaration to.
     */
    private void appendXMLDeclaration(StringBuffer buffer) {
        // An XML declaration must be the very first text of the document, which is why every
        // builder calls this before appending its root element.
        buffer.append("<?xml version=\"1.0\" encoding=\"");
        // Only the label is written here. The string's bytes are produced wherever it is later
        // encoded, and that encoding has to match this label.
        buffer.append("UTF-8");
        buffer.append("\" standalone=\"yes\"?>");
    }

    /**
     * Appends the device data separated in each particular field to the given buffer. Included web device data will be
     * included only if the boolean value is true.
     *
     * @param buffer          the StringBuffer to append the device data to.
     * @param includeWebToken True if the user's device tokens should be included, false otherwise.
     */
    private void appendDeviceData(StringBuffer buffer, boolean includeWebToken) {
        // Passes an empty phone number, so phoneNumber goes out as an empty element.
        appendDeviceData(buffer, includeWebToken, "");
    }

    /**
     * Appends the device data separated in each particular field to the given buffer. Included web device data will be
     * included only if the boolean value is true.
     *
     * @param buffer          the StringBuffer to append the device data to.
     * @param includeWebToken True if the user's device tokens should be included, false otherwise.
     * @param phoneNumber     The device phone number.
     */
    private void appendDeviceData(StringBuffer buffer, boolean includeWebToken, String phoneNumber) {
        String deviceId;
        String ipAddress;

        // Both values are read on every call, so each request carries the values current at build
        // time.
        deviceId = Tools.getDeviceID(toolbox.getApplication());
        ipAddress = Tools.getIPAddress(true);

        buffer.append("<deviceData>");
        buffer.append("<ipAddress>")
                .append(Tools.getTextForXMLElement(ipAddress))
                .append("</ipAddress>");
        buffer.append("<channel>").append("MOBILE").append("</channel>");
        buffer.append("<mobileDevice>");
        // simID, areaCode and countryCode are always sent empty. The elements stay present with no
        // content.
        buffer.append("<simID>").append("").append("</simID>");
        buffer.append("<hardwareID>")
                .append(Tools.getTextForXMLElement(deviceId))
                .append("</hardwareID>");
        buffer.append("<otherID>");
        // With a platform release string of "11", otherID becomes "11|Android".
        buffer.append(Build.VERSION.RELEASE);
        buffer.append("|Android");
        buffer.append("</otherID>");
        buffer.append("<phoneDevice>");
        // The phone number is appended exactly as passed, not through getTextForXMLElement. A null
        // here appends the four characters "null".
        buffer.append("<phoneNumber>").append(phoneNumber).append("</phoneNumber>");
        buffer.append("<areaCode>").append("").append("</areaCode>");
        buffer.append("<countryCode>").append("").append("</countryCode>");
        buffer.append("</phoneDevice>");
        buffer.append("</mobileDevice>");

        // When this is false, the whole webDevice element is left out rather than sent empty. Of
        // the builders shown, only returnQuestionsRequest passes false.
        if (includeWebToken) {

            String cookieToken;
            String fsoToken;

            // Get the session tokens.
            cookieToken = toolbox.getSession().getLastDeviceTokenCookie();
            // A missing token becomes an empty string, so the element is still written, just
            // without text.
            if (cookieToken == null) {
                cookieToken = "";
            }

            fsoToken = toolbox.getSession().getLastDeviceTokenFSO();
            if (fsoToken == null) {
                fsoToken = "";
            }

            buffer.append("<webDevice>");
            buffer.append("<deviceTokenCookie>")
                    .append(Tools.getTextForXMLElement(cookieToken))
                    .append("</deviceTokenCookie>");
            buffer.append("<deviceTokenFSO>")
                    .append(Tools.getTextForXMLElement(fsoToken))
                    .append("</deviceTokenFSO>");
            buffer.append("</webDevice>");
        }
        buffer.append("</deviceData>");
    }

    /**
     * Appends the session data, including session and profile ID, to the given buffer.
     *
     * @param buffer the StringBuffer to append the session info data to.
     */
    private void appendSessionInfo(StringBuffer buffer) {
        String sessionId;
        String profileId;

        // Get the intermediate session data.
        MonarchSessionData sessionData =
                toolbox.getSession().getMonarchSession();

        // getMonarchSession() must return a non-null object, or these calls throw.
        sessionId = sessionData.getSessionID();
        profileId = sessionData.getProfileID();

        // Most builders place this block before the request element, but returnSessionAuthRequest
        // places it after. Each caller decides the position.
        buffer.append("<session>");
        buffer.append("<sessionID>")
                .append(Tools.getTextForXMLElement(sessionId))
                .append("</sessionID>");
        buffer.append("<profileID>")
                .append(Tools.getTextForXMLElement(profileId))
                .append("</profileID>");
        buffer.append("</session>");
    }

    /**
     * Appends the payments header data of the payments operations to the given buffer.
     *
     * @param buffer the StringBuffer to append the payments header data to.
     */
    private void appendPaymentsHeader(StringBuffer buffer) {
        String token;
        String billpayID;

        // The session token goes out as sessionCorrelationID. The correlationID element below
        // always carries the fixed constant.
        token = toolbox.getSession().getToken();
        // getDashboard() must return a non-null object here.
        billpayID = toolbox.getSession().getDashboard().getBillpayID();

        buffer.append("<paymentsHeader>");
        // The sponsor, client text, client version and correlation values are written raw, not
        // through getTextForXMLElement. They must therefore contain no markup characters.
        buffer.append("<sponsorID>")
                .append(SPONSOR_ID_VALUE)
                .append("</sponsorID>");
        buffer.append("<subscriberID>")
                .append(Tools.getTextForXMLElement(billpayID))
                .append("</subscriberID>");
        buffer.append("<clientAppText>").append(CLIENT_APP_TEXT_VALUE).append("</clientAppText>");
        buffer.append("<clientAppVersion>")
                .append(CLIENT_APP_VERSION_VALUE)
                .append("</clientAppVersion>");
        buffer.append("<sessionCorrelationID>")
                .append(Tools.getTextForXMLElement(token))
                .append("</sessionCorrelationID>");
        buffer.append("<correlationID>").append(CORRELATION_ID_VALUE).append("</correlationID>");
        buffer.append("</paymentsHeader>");
    }

    /**
     * Appends the session data, including session and profile ID, to the given buffer. Leading
     * zeroes in front of profile id will be trimmed.
     *
     * @param buffer the StringBuffer to append the session info data to.
     */
    private void appendSessionInfoWithFixedProfileId(StringBuffer buffer) {
        String sessionId;
        String profileId;

        // Get the intermediate session data.
        MonarchSessionData sessionData = toolbox.getSession().getMonarchSession();

        sessionId = sessionData.getSessionID();
        profileId = sessionData.getProfileID();

        // leading zeroes in front of profile id will be trimmed
        if (profileId != null) {
            // Whitespace is trimmed before the zeros are stripped, so " 00123" still loses its
            // zeros.
            profileId = profileId.trim();
            if (profileId.length() > 0) {
                char digit = profileId.charAt(0);
                boolean nonZeroDigitFound = (digit != '0');
                // Only leading zeros are stripped. "000123" becomes "123", "1020" stays "1020",
                // and "0000" becomes "", which is sent as an empty profileID. A null profile ID
                // never enters this block and passes through unchanged.
                while (!nonZeroDigitFound) {
                    // trim first char
                    profileId = profileId.substring(1);
                    if (profileId.length() > 0) {
                        digit = profileId.charAt(0);
                        nonZeroDigitFound = (digit != '0');
                    } else {
                        // Ends the loop once every character is gone, so charAt is never called on
                        // an empty string.
                        nonZeroDigitFound = true;
                    }
                }
            }
        }

        buffer.append("<session>");
        buffer.append("<sessionID>")
                .append(Tools.getTextForXMLElement(sessionId))
                .append("</sessionID>");
        buffer.append("<profileID>")
                .append(Tools.getTextForXMLElement(profileId))
                .append("</profileID>");
        buffer.append("</session>");
    }

    /**
     * Builds an Empty request.
     *
     * @return An empty string.
     */
    private String returnEmptyRequest() {
        return "";
    }

    /**
     * Builds a Sign On auth message request XML String.
     *
     * @param username The valid username for the user.
     *
     * @return The request XML String.
     */
    private String returnSignOnRequest(String username) {
        // This request has no session block. It carries only the username and device data.
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");

        buffer.append("<request>");
        buffer.append("<action>").append("SIGN ON").append("</action>");
        buffer.append("<username>")
                .append(Tools.getTextForXMLElement(username))
                .append("</username>");
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds an Authentication auth message request XML String.
     *
     * @param password The valid password for the user.
     *
     * @return The request XML String.
     */
    private String returnPasswordRequest(String password) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        // Here the session block comes before request. returnSessionAuthRequest builds the same
        // PASSWORD action with the block after request.
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("PASSWORD").append("</action>");
        buffer.append("<password>")
                .append(Tools.getTextForXMLElement(password))
                .append("</password>");
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds an Answer Challenge request XML String.
     *
     * @param answer     The user's answer to the challenge question.
     * @param bindDevice True if the device should be binded to the account, false otherwise.
     *
     * @return The request XML String.
     */
    private String returnAnswerChallengeRequest(String answer, boolean bindDevice) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String challengeSessionId;
        String challengeTransactionId;
        String challengeQuestionId;
        String bindDeviceString;

        // Get the intermediate session data.
        AuthMessageData authMessageData =
                toolbox.getSession().getAuthMessage();

        // getAuthMessage() must return a non-null object. The challenge session, transaction and
        // question IDs are read from the stored auth message and echoed back with the answer.
        challengeSessionId = authMessageData.getChallengeSessionId();
        challengeTransactionId = authMessageData.getChallengeTransactionId();
        challengeQuestionId = authMessageData.getChallengeQuestionId();
        // Boolean.toString yields exactly "true" or "false".
        bindDeviceString = Boolean.toString(bindDevice);

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("ANSWER-CHALLENGE").append("</action>");
        buffer.append("<bindDevice>")
                .append(Tools.getTextForXMLElement(bindDeviceString))
                .append("</bindDevice>");
        // In this request device data comes before challengeData.
        // returnNicknameReminderChallengeRequest puts it after.
        appendDeviceData(buffer, true);
        buffer.append("<challengeData>");
        buffer.append("<sessionId>")
                .append(Tools.getTextForXMLElement(challengeSessionId))
                .append("</sessionId>");
        buffer.append("<transactionId>")
                .append(Tools.getTextForXMLElement(challengeTransactionId))
                .append("</transactionId>");
        buffer.append("<challengeQuestionList>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(challengeQuestionId))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(answer))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("</challengeQuestionList>");
        buffer.append("</challengeData>");
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Nickname Reminder Validate request XML String.
     *
     * @param accountNumber The account number.
     * @param email         The email address associated with the account.
     *
     * @return The request XML String.
     */
    private String returnNicknameReminderValidateRequest(String accountNumber, String email) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        // This request has no session block. It carries only the account number, the email and
        // device data.
        buffer.append("<authMessage>");

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("NICK_VALIDATE").append("</action>");

        // Append the nickname reminder data portion.
        buffer.append("<reminderData>");
        buffer.append("<accountNumber>")
                .append(Tools.getTextForXMLElement(accountNumber))
                .append("</accountNumber>");
        buffer.append("<email>")
                .append(Tools.getTextForXMLElement(email))
                .append("</email>");
        buffer.append("</reminderData>");

        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a Nickname Reminder Challenge request XML String.
     *
     * @param accountNumber The account number.
     * @param email         The email address associated with the account.
     * @param answer        The user's answer to the current challenge question.
     *
     * @return The request XML String.
     */
    private String returnNicknameReminderChallengeRequest(String accountNumber,
                                                          String email, String answer) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String challengeSessionId;
        String challengeTransactionId;
        String challengeQuestionId;
        AuthMessageData authMessageData;

        // Get the intermediate session data.
        authMessageData = toolbox.getSession().getAuthMessage();

        challengeSessionId = authMessageData.getChallengeSessionId();
        challengeTransactionId = authMessageData.getChallengeTransactionId();
        challengeQuestionId = authMessageData.getChallengeQuestionId();

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        // Unlike the validate step, the challenge step includes the session block. Its challenge
        // IDs are read from the stored auth message, which must be non-null.
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("NICK_CHALLENGE").append("</action>");

        // Append the nickname reminder data portion.
        buffer.append("<reminderData>");
        buffer.append("<accountNumber>")
                .append(Tools.getTextForXMLElement(accountNumber))
                .append("</accountNumber>");
        buffer.append("<email>")
                .append(Tools.getTextForXMLElement(email))
                .append("</email>");
        buffer.append("</reminderData>");

        buffer.append("<challengeData>");
        buffer.append("<sessionId>")
                .append(Tools.getTextForXMLElement(challengeSessionId))
                .append("</sessionId>");
        buffer.append("<transactionId>")
                .append(Tools.getTextForXMLElement(challengeTransactionId))
                .append("</transactionId>");
        buffer.append("<challengeQuestionList>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(challengeQuestionId))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(answer))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("</challengeQuestionList>");
        buffer.append("</challengeData>");

        // In this request device data follows challengeData.
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds an Activate request XML String.
     *
     * @param bankCardNumber The bank card number.
     * @param bankCardPin    The bank card PIN.
     * @param userNickname   The account's new nickname
     * @param newPassword    The new password the user is setting up.
     * @param email          The account's email.
     *
     * @return The request XML String.
     */
    private String returnActivateRequest(String bankCardNumber, String bankCardPin,
                                         String userNickname, String newPassword, String email) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        // This request carries no session block and no device data, only the enrollment fields.
        buffer.append("<authMessage>");

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("ACTIVATE").append("</action>");

        // Append the enrollment data portion.
        buffer.append("<enrollmentData>");
        buffer.append("<bankCardNumber>")
                .append(Tools.getTextForXMLElement(bankCardNumber))
                .append("</bankCardNumber>");
        buffer.append("<bankCardPin>")
                .append(Tools.getTextForXMLElement(bankCardPin))
                .append("</bankCardPin>");
        buffer.append("<userNickname>")
                .append(Tools.getTextForXMLElement(userNickname))
                .append("</userNickname>");
        buffer.append("<newPassword>")
                .append(Tools.getTextForXMLElement(newPassword))
                .append("</newPassword>");
        buffer.append("<email>")
                .append(Tools.getTextForXMLElement(email))
                .append("</email>");
        buffer.append("</enrollmentData>");

        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Profile Enrolling request XML String.
     *
     * @param userNickname The account's new nickname
     * @param newPassword  The new password the user is setting up.
     * @param email        The account's email.
     * @param questionId1  The first challenge question identifier.
     * @param userAnswer1  The answer to the first challenge question.
     * @param questionId2  The second challenge question identifier.
     * @param userAnswer2  The answer to the second challenge question.
     * @param questionId3  The third challenge question identifier.
     * @param userAnswer3  The answer to the third challenge question.
     * @param bindDevice   True if the device should be binded to the account, false otherwise.
     *
     * @return The request XML String.
     */
    public String returnEnrollRequest(String userNickname, String newPassword, String email,
                                      String questionId1, String userAnswer1, String questionId2, String userAnswer2,
                                      String questionId3, String userAnswer3,
                                      boolean bindDevice) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String bindDeviceString;

        bindDeviceString = Boolean.toString(bindDevice);

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        // Uses the variant that strips leading zeros from the profile ID. Every other builder
        // sends the profile ID as stored.
        appendSessionInfoWithFixedProfileId(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("UPDATE").append("</action>");
        buffer.append("<bindDevice>")
                .append(Tools.getTextForXMLElement(bindDeviceString))
                .append("</bindDevice>");

        // Append the enrollment data portion.
        buffer.append("<enrollmentData>");
        buffer.append("<userNickname>")
                .append(Tools.getTextForXMLElement(userNickname))
                .append("</userNickname>");
        buffer.append("<newPassword>")
                .append(Tools.getTextForXMLElement(newPassword))
                .append("</newPassword>");
        buffer.append("<email>")
                .append(Tools.getTextForXMLElement(email))
                .append("</email>");
        buffer.append("</enrollmentData>");

        // Device data sits between enrollmentData and challengeData.
        appendDeviceData(buffer, true);

        // Append the challenges.
        buffer.append("<challengeData>");
        // The three question and answer pairs go out in parameter order, each in its own
        // challengeQuestion element. Nothing checks for repeats, so duplicate question IDs are
        // sent as given.
        buffer.append("<challengeQuestionList>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(questionId1))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(userAnswer1))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(questionId2))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(userAnswer2))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(questionId3))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(userAnswer3))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("</challengeQuestionList>");
        buffer.append("</challengeData>");

        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds an Authentication auth message request XML String.
     *
     * @param profileId The Profile ID.
     * @param password  The password entered by the user.
     *
     * @return The request XML String.
     */
    private String returnSessionAuthRequest(String profileId, String password) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");

        // Append the request portion.
        buffer.append("<request>");
        // This uses the same action as returnPasswordRequest, but the session block is appended
        // after request instead of before it.
        buffer.append("<action>").append("PASSWORD").append("</action>");
        buffer.append("<password>").append(Tools.getTextForXMLElement(password)).append("</password>");
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        appendSessionInfo(buffer);

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Credentials request XML String.
     *
     * @return The request XML String.
     */
    private String returnQuestionsRequest() {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("CREDENTIALS").append("</action>");
        // Passing false leaves out the webDevice element, so no stored device tokens are sent with
        // this request.
        appendDeviceData(buffer, false);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a request XML String to change the user's password.
     *
     * @param profileId   The profile ID provided at the sign on.
     * @param oldPassword The current password of the user.
     * @param newPassword The new password to replace the old one.
     *
     * @return The request XML String.
     */
    private String returnSessionPinRequest(String profileId, String oldPassword, String newPassword) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);

        // This message uses the afms root with its own header instead of authMessage, and it
        // includes no device data.
        buffer.append("<afms xmlns=\"ecadtd01.intelidata.com\">");
        buffer.append("<msghdr>");
        buffer.append("<appid>").append("FFI").append("</appid>");
        buffer.append("<afmsversion>").append("0462").append("</afmsversion>");
        buffer.append("<custtype>").append("R").append("</custtype>");
        // The sign-off header sends "0102000" in this element. The other fixed header literals are
        // the same in both messages.
        buffer.append("<msgid>").append("0103000").append("</msgid>");
        // Here profile comes before bank, and bank is a literal. The sign-off header writes bank
        // first and takes it from a parameter.
        buffer.append("<profile>")
                .append(Tools.getTextForXMLElement(profileId))
                .append("</profile>");
        buffer.append("<bank>").append("0077").append("</bank>");
        buffer.append("</msghdr>");

        // Append the request portion.
        buffer.append("<request>");

        // Require parameters
        buffer.append("<oldpswd>")
                .append(Tools.getTextForXMLElement(oldPassword))
                .append("</oldpswd>");
        buffer.append("<newpswd>")
                .append(Tools.getTextForXMLElement(newPassword))
                .append("</newpswd>");
        buffer.append("</request>");

        buffer.append("</afms>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Password Reset Validate request XML String.
     *
     * @param accountNumber The account number.
     *
     * @return The request XML String.
     */
    private String returnResetValidateRequest(String accountNumber) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        // The reset steps include the session block before request, while the nickname validate
        // step does not.
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("RESET_VALIDATE").append("</action>");
        // Append the reminder data portion.
        buffer.append("<reminderData>");
        buffer.append("<accountNumber>")
                .append(Tools.getTextForXMLElement(accountNumber))
                .append("</accountNumber>");
        buffer.append("</reminderData>");
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a Password Reset Challenge request XML String.
     *
     * @param accountNumber The account number.
     * @param answer        The user's answer to the current challenge question.
     *
     * @return The request XML String.
     */
    private String returnResetChallengeRequest(String accountNumber, String answer) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String challengeSessionId;
        String challengeTransactionId;
        String challengeQuestionId;
        AuthMessageData authMessageData;

        // Get the intermediate session data.
        authMessageData = toolbox.getSession().getAuthMessage();

        challengeSessionId = authMessageData.getChallengeSessionId();
        challengeTransactionId = authMessageData.getChallengeTransactionId();
        challengeQuestionId = authMessageData.getChallengeQuestionId();

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("RESET_CHALLENGE").append("</action>");

        // Append the reminder data portion.
        buffer.append("<reminderData>");
        buffer.append("<accountNumber>")
                .append(Tools.getTextForXMLElement(accountNumber))
                .append("</accountNumber>");
        buffer.append("</reminderData>");

        // Device data comes before challengeData here, the same as in
        // returnAnswerChallengeRequest.
        appendDeviceData(buffer, true);

        buffer.append("<challengeData>");
        buffer.append("<sessionId>")
                .append(Tools.getTextForXMLElement(challengeSessionId))
                .append("</sessionId>");
        buffer.append("<transactionId>")
                .append(Tools.getTextForXMLElement(challengeTransactionId))
                .append("</transactionId>");
        buffer.append("<challengeQuestionList>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(challengeQuestionId))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(answer))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("</challengeQuestionList>");
        buffer.append("</challengeData>");

        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Sign Off request XML String.
     *
     * @param profileId The Profile ID provided at Sign On
     * @param bankId    The Bank's ID
     *
     * @return The request XML String.
     */
    private String returnSignOffRequest(String profileId, String bankId) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<afms xmlns=\"ecadtd01.intelidata.com\">");
        buffer.append("<msghdr>");
        buffer.append("<appid>").append("FFI").append("</appid>");
        buffer.append("<afmsversion>").append("0462").append("</afmsversion>");
        buffer.append("<custtype>").append("R").append("</custtype>");
        buffer.append("<msgid>").append("0102000").append("</msgid>");
        buffer.append("<bank>")
                .append(Tools.getTextForXMLElement(bankId))
                .append("</bank>");
        buffer.append("<profile>")
                .append(Tools.getTextForXMLElement(profileId))
                .append("</profile>");
        buffer.append("</msghdr>");

        // Append the request portion.
        buffer.append("<request>");
        // Always "N". The builder takes no argument that could change it.
        buffer.append("<timeoutflag>").append("N").append("</timeoutflag>");
        buffer.append("</request>");

        buffer.append("</afms>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a GetBankAccountList request XML String.
     *
     * @return The request XML String.
     */
    private String returnGetBankAccountsRequest() {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<getBankAccountList>");
        buffer.append("<getBankAccountListInput>");
        // The payments header makes up the whole body of this request.
        appendPaymentsHeader(buffer);
        buffer.append("</getBankAccountListInput>");
        buffer.append("</getBankAccountList>");

        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a GetPayeeList request XML String.
     *
     * @return The request XML String.
     */
    private String returnGetPayeeListRequest() {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<getPayeeList>");
        buffer.append("<getPayeeListInput>");
        appendPaymentsHeader(buffer);
        buffer.append("</getPayeeListInput>");
        buffer.append("</getPayeeList>");

        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a GetPaymentList request XML String.
     *
     * @param startingDate     The date from which to list the payments.
     * @param numberOfDays     The number of days.
     * @param maximumToReceive Max. payments to receive.
     *
     * @return The request XML String.
     */
    private String returnGetPaymentListRequest(Date startingDate, int numberOfDays,
                                               int maximumToReceive) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String startingDateString;

        // Get the dates as correctly formatted strings.
        startingDateString = Tools.getHyphenStringFromDate(startingDate);

        appendXMLDeclaration(buffer);
        buffer.append("<getPayments>");
        buffer.append("<getPaymentsInput>");
        appendPaymentsHeader(buffer);

        // Append paging info.
        buffer.append("<paging>");
        // The paging token is always sent as an explicit nil. The xsi prefix is declared on this
        // element itself because no enclosing element declares it.
        buffer.append("<pagingToken ")
                .append("xsi:nil=\"true\" ")
                .append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" />");
        // The count is written as a plain decimal with no range check. 0 goes out as "0", and a
        // negative value such as -1 goes out as "-1".
        buffer.append("<maxPaymentsReturned>")
                .append(Integer.toString(maximumToReceive))
                .append("</maxPaymentsReturned>");
        buffer.append("</paging>");

        // Append filter info.
        buffer.append("<paymentFilter>");
        buffer.append("<startingPaymentDt>");
        buffer.append("<date>").append(Tools.getTextForXMLElement(startingDateString)).append("</date>");
        buffer.append("</startingPaymentDt>");
        // Like the page size, the day count is written unchecked, so zero or a negative count
        // passes through as its decimal text.
        buffer.append("<numberOfDays>")
                .append(Integer.toString(numberOfDays))
                .append("</numberOfDays>");
        buffer.append("</paymentFilter>");
        buffer.append("</getPaymentsInput>");
        buffer.append("</getPayments>");

        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

}
