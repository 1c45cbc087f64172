package com.rensatec.compass.io;
import com.rensatec.compass.Session;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.AccountListData;
import com.rensatec.compass.model.data.AddedPopMoneyContactData;
import com.rensatec.compass.model.data.AlertsCatalogueData;
import com.rensatec.compass.model.data.AlertsData;
import com.rensatec.compass.model.data.CampaignsListData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CreditCardPaymentResultData;
import com.rensatec.compass.model.data.DepositLimitData;
import com.rensatec.compass.model.data.FAQEntryListData;
import com.rensatec.compass.model.data.HolidayListData;
import com.rensatec.compass.model.data.InfoSummaryCardPaymentData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.model.data.PopMoneyAccountListData;
import com.rensatec.compass.model.data.PopMoneyActivitiesListData;
import com.rensatec.compass.model.data.PopMoneyContactsListData;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.model.data.TransfOwnAcctsFeesData;
import com.rensatec.compass.model.data.TransfOwnAcctsLimitData;
import com.rensatec.compass.model.data.TransferOutsideResultData;
import com.rensatec.compass.model.data.TransferOwnAcctResultData;
import com.rensatec.compass.model.data.TransferWireResultData;
import com.rensatec.compass.model.data.TransferWithinResultData;
import com.rensatec.compass.model.data.UpdatedLeadData;
import com.rensatec.compass.model.data.ValidatedLeadData;
import com.rensatec.compass.model.data.WarningData;
import com.rensatec.compass.model.parsing.Afms;
import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.model.parsing.authentication.AuthMessage;
import com.rensatec.compass.model.parsing.authentication.MonarchSession;
import com.rensatec.compass.model.parsing.authentication.Response;
import com.rensatec.compass.model.parsing.authentication.SignOnData;
import com.rensatec.compass.model.parsing.popmoney.PopMoneySignOn;
import com.rensatec.compass.model.parsing.popmoney.PopMoneySignOnResultDoc;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyToDoSummary;
import com.rensatec.compass.model.parsing.responses.ActivateResultResponse;
import com.rensatec.compass.model.parsing.responses.AddPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.AddPaymentsResultResponse;
import com.rensatec.compass.model.parsing.responses.AddPopMoneyContactResponse;
import com.rensatec.compass.model.parsing.responses.AlertsCatalogueResponse;
import com.rensatec.compass.model.parsing.responses.AlertsInquiryResponse;
import com.rensatec.compass.model.parsing.responses.AlertsMaintenanceEndPointResponse;
import com.rensatec.compass.model.parsing.responses.AlertsProfileMaintenanceResponse;
import com.rensatec.compass.model.parsing.responses.AnswerChallengeResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSCancelResponse;
import com.rensatec.compass.model.parsing.responses.BTSConfirmResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSCustomerActivateResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSCustomerStatusResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSDataSubmittedResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSFeesResponse;
import com.rensatec.compass.model.parsing.responses.BTSRecipientInfoResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSRecipientListResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSRefundResponse;
import com.rensatec.compass.model.parsing.responses.BTSSendEmailCodeResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSSendEmailReceiptResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSSubmitResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSSubmittedListResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSVerifyEmailCodeResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSVerifyResponse;
import com.rensatec.compass.model.parsing.responses.BankAccountsResultResponse;
import com.rensatec.compass.model.parsing.responses.BannerResponse;
import com.rensatec.compass.model.parsing.responses.CancelPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.CardPendingTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.CardPostedTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentInfoResponse;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentQuickResultResponse;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.DashboardResultResponse;
import com.rensatec.compass.model.parsing.responses.DateLegalTermsResponse;
import com.rensatec.compass.model.parsing.responses.DispositionCampaignResultResponse;
import com.rensatec.compass.model.parsing.responses.EbillsListResultResponse;
import com.rensatec.compass.model.parsing.responses.EmailUpdateResultResponse;
import com.rensatec.compass.model.parsing.responses.EnrollBillPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.EnrollResultResponse;
import com.rensatec.compass.model.parsing.responses.FAQEntriesResponse;
import com.rensatec.compass.model.parsing.responses.GenerateOTPResultResponse;
import com.rensatec.compass.model.parsing.responses.GetCampaignsResultResponse;
import com.rensatec.compass.model.parsing.responses.HolidayListResponse;
import com.rensatec.compass.model.parsing.responses.InsertPhoneTransactionResultResponse;
import com.rensatec.compass.model.parsing.responses.MRDCCheckDepositResponse;
import com.rensatec.compass.model.parsing.responses.MRDCLimitsResponse;
import com.rensatec.compass.model.parsing.responses.MRDCStatuesListResultResponse;
import com.rensatec.compass.model.parsing.responses.MRDCStatusResultResponse;
import com.rensatec.compass.model.parsing.responses.NicknameReminderChallengeResultResponse;
import com.rensatec.compass.model.parsing.responses.NicknameReminderValidateResultResponse;
import com.rensatec.compass.model.parsing.responses.OperationAccountListResultResponse;
import com.rensatec.compass.model.parsing.responses.PayeeAccountListResultResponse;
import com.rensatec.compass.model.parsing.responses.PayeeListResultResponse;
import com.rensatec.compass.model.parsing.responses.PaymentListResultResponse;
import com.rensatec.compass.model.parsing.responses.PendingTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneyActivitiesResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneyContactsResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneySignOnResponse;
import com.rensatec.compass.model.parsing.responses.PostedTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.ProfileInquiryResultResponse;
import com.rensatec.compass.model.parsing.responses.QuestionsResultResponse;
import com.rensatec.compass.model.parsing.responses.ResetChallengeResultResponse;
import com.rensatec.compass.model.parsing.responses.ResetValidateResultResponse;
import com.rensatec.compass.model.parsing.responses.RiskassessmentResponse;
import com.rensatec.compass.model.parsing.responses.SearchPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.SessionAuthResultResponse;
import com.rensatec.compass.model.parsing.responses.SessionPinResultResponse;
import com.rensatec.compass.model.parsing.responses.SignOffResponse;
import com.rensatec.compass.model.parsing.responses.SignOnResponse;
import com.rensatec.compass.model.parsing.responses.SubmitOTPResultResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsBankAccountsResultResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsFeesResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsLimitsResponse;
import com.rensatec.compass.model.parsing.responses.TransactionCheckResultResponse;
import com.rensatec.compass.model.parsing.responses.TransfOwnAddResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferOutsideResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferPropertiesResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferWireResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferWithinResultResponse;
import com.rensatec.compass.model.parsing.responses.TypeCreditCardResponse;
import com.rensatec.compass.model.parsing.responses.ValidateCampaignResultResponse;
import com.rensatec.compass.model.parsing.responses.ValidateUserResultResponse;
import com.rensatec.compass.tools.Tools;

public class Updater {

	private static Toolbox toolbox;

	private static final Object TAG;

	/**
	 * Applies the result of one finished network operation. The numeric type selects the handler's
	 * response class, where the parsed data goes in the session, and which MAT events are
	 * reported. A null operation does nothing. When success is false, only the failure
	 * notifications at the end of the method are posted.
	 */
	private void processFinishedOperation(OperationInformation operationInfo, boolean success) {
		if (operationInfo != null) {
			int operationType = operationInfo.getType();

			ParseableObject handler = operationInfo.getHandler();
			Object parameters = operationInfo.getParameters();

			// The success flag is the fallback. When a handler exists, its own HTTP status
			// replaces it, so MAT receives the transport outcome and not just whether the
			// operation completed.
			boolean httpStatusOK = success;
			if (handler != null) {
				httpStatusOK = handler.isHttpStatusOK();
			}
			boolean cancelled = operationInfo.isCancelled();

			long endTime = System.currentTimeMillis();
			// Elapsed wall-clock time in milliseconds since the operation started. For example, a
			// start of 1000 and an end of 1350 gives 350. This one value is passed to every MAT
			// event for this operation.
			long timeTaken = endTime - operationInfo.getStartTime();
			
			Session session = this.toolbox.getSession();
			NotificationCenter notificationCenter = this.toolbox.getNotificationCenter();

			// Without a session or notification center, the result is dropped entirely. No session
			// update, MAT event or notification is sent, not even the failure ones.
			if (session == null || notificationCenter == null) {
				return;
			}

			if (success) {
				switch (operationType) {
					case 0:
						if (success) {
							SignOnResponse signOnResponse = (SignOnResponse) handler;

							AuthMessage authMessage = (AuthMessage) signOnResponse.getValue("authMessage");

							// The auth message is stored before the device token update, the same
							// order every sign-on step below uses.
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.session.updateDeviceToken();

							// Save the session token
							String tokenSession = null;

							// The session token is the sessionID inside the auth message's
							// "session" object. If that object is missing, the token is set to
							// null and any previous token is replaced.
							MonarchSession mSession = (MonarchSession) authMessage.getValue("session");
							if (mSession != null) {
								tokenSession = mSession.getValueAsString("sessionID", null);
							}

							this.toolbox.session.setToken(tokenSession);

							// Notify MAT (Success)
							this.notifyMAT("LoginUsername", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("LoginUsernameError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 1:
						if (success) {
							AnswerChallengeResultResponse resultResponse = (AnswerChallengeResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) resultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.session.updateDeviceToken();

							// Notify MAT (Success)
							this.notifyMAT("SecurityQuestion", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("SecurityQuestionError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 2:
						if (success) {
							ValidateUserResultResponse resultResponse = (ValidateUserResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) resultResponse.getValue("authMessage");

							if (authMessage != null) {

								Response response = (Response) authMessage.getValue("response");

								SignOnData signOnData = (SignOnData) response.getValue("signOnData");

								if (signOnData != null) {
									this.toolbox.getSession().setSignOnData(signOnData);

									// Token and ite profile are replaced only when the response
									// carries sign-on data. Otherwise the previous token and
									// profile stay in the session.
									String token = signOnData.getValueAsString("token", null);

									this.toolbox.getSession().setToken(token);

									String iteP = signOnData.getValueAsString("iteprofile", null);
									this.toolbox.getSession().setIteProfile(iteP);
								}
							}

							// The auth message is stored even when it is null.
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.session.updateDeviceToken();

							// Notify MAT (Success)
							this.notifyMAT("LoginPassword", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("LoginPasswordError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 3:
						// Remove token at logout...
						this.toolbox.getSession().setToken(null);

						if (success) {
							SignOffResponse signOffResponse = (SignOffResponse) handler;
						}

						break;
					case 4:

						if (success) {
							BankAccountsResultResponse bankAccountsResultResponse = (BankAccountsResultResponse) handler;
							// A new list replaces the session's account list. Payee and payment
							// lists below are instead updated in place on the objects the session
							// already holds.
							AccountListData accountList = new AccountListData(this.toolbox.getSession());
							accountList.updateFromResponse(bankAccountsResultResponse);

							this.toolbox.session.setAccountList(accountList);

						}

						break;
					case 5:

						if (success) {
							PayeeListResultResponse payeeListResultResponse = (PayeeListResultResponse) handler;

							this.toolbox.session.getPayeeList().updateFromResponse(payeeListResultResponse);

						}

						break;
					case 6:

						if (success) {
							PaymentListResultResponse paymentListResultResponse = (PaymentListResultResponse) handler;

							// One payment list response feeds both the pending and the recent
							// list.
							this.toolbox.session.getPendingPaymentList().updateFromResponse(paymentListResultResponse);
							this.toolbox.session.getRecentPaymentList().updateFromResponse(paymentListResultResponse);

							// A payment list refresh also reports NewPaymentCompleted, besides the
							// pending and recent list events.
							this.notifyMAT("NewPaymentCompleted", timeTaken, httpStatusOK);
							// Notify MAT (Success)
							this.notifyMAT("PaymentListPending", timeTaken, httpStatusOK);
							this.notifyMAT("PaymentListRecent", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PaymentListPendingError", timeTaken, httpStatusOK);
								this.notifyMAT("PaymentListRecentError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 7:
						if (success) {
							AddPaymentsResultResponse addPaymentResultResponse = (AddPaymentsResultResponse) handler;
							this.toolbox.session.getLastAddedPayment().updateFromResponse(addPaymentResultResponse);
							this.notifyMAT("NewPaymentCompleted", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("NewPaymentCompletedError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 8:
						if (success) {
							CancelPaymentResultResponse cancelPaymentResultResponse = (CancelPaymentResultResponse) handler;
							this.toolbox.session.getLastCanceledPayment().updateFromResponse(cancelPaymentResultResponse);

							// Notify MAT (Success)
							this.notifyMAT("PaymentCancellation", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PaymentCancellationError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 9:
						if (success) {
							DashboardResultResponse dashboardResultResponse = (DashboardResultResponse) handler;
							this.toolbox.session.getDashboard().updateFromResponse(dashboardResultResponse);

							this.toolbox.session.saveNbaOptionShowed();
							this.toolbox.session.saveWhiteLabel();

							// Notify MAT (Success)
							this.notifyMAT("GlobalPosition", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("GlobalPositionError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 10:
						if (success) {
							NicknameReminderValidateResultResponse nicknameReminderValidateResultResponse = (NicknameReminderValidateResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) nicknameReminderValidateResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("ForgotUsername1", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ForgotUsername1Error", timeTaken, httpStatusOK);

							}
						}
						break;
					case 11:
						if (success) {
							NicknameReminderChallengeResultResponse nicknameReminderChallengeResultResponse = (NicknameReminderChallengeResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) nicknameReminderChallengeResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("ForgotUsername2", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ForgotUsername2Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 12:
						if (success) {
							ActivateResultResponse activateResultResponse = (ActivateResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) activateResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("Register1", timeTaken, httpStatusOK);
							// One activation response counts as both register steps.
							this.notifyMAT("Register2", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("Register1Error", timeTaken, httpStatusOK);
								this.notifyMAT("Register2Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 14:
						if (success) {
							EnrollResultResponse enrollResultResponse = (EnrollResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) enrollResultResponse.getValue("authMessage");

							if (authMessage != null) {
								Response response = (Response) authMessage.getValue("response");

								SignOnData signOnData = (SignOnData) response.getValue("signOnData");

								if (signOnData != null) {
									// Only the token is taken from enrollment sign-on data.
									// Sign-on data and ite profile in the session are left as they
									// were.
									String token = signOnData.getValueAsString("token", null);
									this.toolbox.getSession().setToken(token);
								}
							}

							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.session.updateDeviceToken();

							// Notify MAT (Success)
							this.notifyMAT("Register3", timeTaken, httpStatusOK);
							// Enrollment reports two MAT events.
							this.notifyMAT("RegisterInfo", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("Register3Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 15:
						if (success) {
							SessionAuthResultResponse sessionAuthResultResponse = (SessionAuthResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) sessionAuthResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("LoginPassword", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("LoginPasswordError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 16:
						if (success) {
							QuestionsResultResponse questionsResultResponse = (QuestionsResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) questionsResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// No MAT notification sent
						}
						break;
					case 17:
						if (success) {
							SessionPinResultResponse sessionPinResultResponse = (SessionPinResultResponse) handler;
							// Only the afms part of the response is kept; no auth message is
							// stored for this type.
							Afms afms = (Afms) sessionPinResultResponse.getValue("afms");
							this.toolbox.session.setSessionAfms(afms);

							// Notify MAT (Success)
							this.notifyMAT("ChangePasswordSuccess", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ChangePasswordSuccessError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 18:
						if (success) {
							ResetValidateResultResponse resetValidateResultResponse = (ResetValidateResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) resetValidateResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("ForgotPassword1", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ForgotPassword1Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 19:
						if (success) {
							ResetChallengeResultResponse resetChallengeResultResponse = (ResetChallengeResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) resetChallengeResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("ForgotPassword2", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ForgotPassword2Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 20:
						if (success) {
							PendingTransactionsResultResponse pendingTransactionsResultResponse = (PendingTransactionsResultResponse) handler;
							// The parameters are the account whose transactions were requested.
							// The caller must pass a CompassAccountData, and the result is written
							// into that object, not into the session.
							CompassAccountData compassAccountData = (CompassAccountData) parameters;
							compassAccountData.updateFromResponse(pendingTransactionsResultResponse);

							this.notifyMAT("AccountTransactions", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AccountTransactionsError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 21:
						if (success) {
							PostedTransactionsResultResponse postedTransactionsResultResponse = (PostedTransactionsResultResponse) handler;
							// Same contract as type 20: the transactions go into the account
							// passed as parameters.
							CompassAccountData compassAccountData = (CompassAccountData) parameters;
							compassAccountData.updateFromResponse(postedTransactionsResultResponse);

							this.notifyMAT("AccountTransactions", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AccountTransactionsError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 22:
						if (success) {
							TransactionCheckResultResponse transactionCheckResultResponse = (TransactionCheckResultResponse) handler;
							// The parameters must be the TransactionData being checked, and the
							// check result is written into it. No MAT event is sent on success.
							TransactionData transactionData = (TransactionData) parameters;
							transactionData.updateFromResponse(transactionCheckResultResponse);
						} else {
							if (!cancelled) {
								this.notifyMAT("CheckDetailError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 24:
						if (success) {
							OperationAccountListResultResponse accountListResultResponse = (OperationAccountListResultResponse) handler;
							// A new operation account list replaces the session's previous one.
							OperationAccountListData operationAccountListData = new OperationAccountListData();
							operationAccountListData.updateFromResponse(accountListResultResponse);
							this.toolbox.session.setOperationAccountList(operationAccountListData);
						}
						break;
					case 25:
						if (success) {
							EnrollBillPaymentResultResponse enrollBillPaymentResultResponse = (EnrollBillPaymentResultResponse) handler;
							this.toolbox.session.getEnrollBillPaymentData().updateFromResponse(enrollBillPaymentResultResponse);

							// Notify MAT (Success)
							this.notifyMAT("EnrollBillPay2", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("EnrollBillPay2Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 26:
						if (success) {
							// Notify MAT (Success)
							if (this.toolbox.session.isEnroll()) {
								this.notifyMAT("EnrollBillPay3", timeTaken, httpStatusOK);
							}

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								if (this.toolbox.session.isEnroll()) {
									this.notifyMAT("EnrollBillPay3Error", timeTaken, httpStatusOK);
								}
							}
						}
						break;
					case 27:
						if (success) {
							SearchPayeeResultResponse searchPayeeResultResponse = (SearchPayeeResultResponse) handler;
							this.toolbox.session.getSearchPayeeListData().updateFromResponse(searchPayeeResultResponse);

							// Notify MAT (Success)
							if (this.toolbox.session.getTypeAddPayee() == 0) {
								this.notifyMAT("SearchPayeeCompany", timeTaken, httpStatusOK);
							} else if (this.toolbox.session.getTypeAddPayee() == 1) {
								this.notifyMAT("SearchPayeePerson", timeTaken, httpStatusOK);
							}

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								if (this.toolbox.session.getTypeAddPayee() == 0) {
									this.notifyMAT("SearchPayeeCompanyError", timeTaken, httpStatusOK);
								} else if (this.toolbox.session.getTypeAddPayee() == 1) {
									this.notifyMAT("SearchPayeePersonError", timeTaken, httpStatusOK);
								}
							}
						}
						break;
					case 28:
						if (success) {
							GenerateOTPResultResponse generateOTPResultResponse = (GenerateOTPResultResponse) handler;
							this.toolbox.session.getOTPChallengeData().updateFromResponse(generateOTPResultResponse);
						}
						break;
					case 29:
						if (success) {
							SubmitOTPResultResponse submitOTPResultResponse = (SubmitOTPResultResponse) handler;

							// Notify MAT (Success)
							notifyMAT("OTP_submit_OK", timeTaken, httpStatusOK);

						} else if (!cancelled) {

							// Notify MAT (Fail)
							notifyMAT("OTP_submit_KO", timeTaken, httpStatusOK);

						}
						break;
					case 30:
						if (success) {
							AddPayeeResultResponse addPayeeResultResponse = (AddPayeeResultResponse) handler;

							// Notify MAT (Success)
							if (this.toolbox.session.getTypeAddPayee() == 0) {
								this.notifyMAT("AddPayeeCompany", timeTaken, httpStatusOK);
							} else if (this.toolbox.session.getTypeAddPayee() == 1) {
								this.notifyMAT("AddPayeePerson", timeTaken, httpStatusOK);
							}

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								if (this.toolbox.session.getTypeAddPayee() == 0) {
									this.notifyMAT("AddPayeeCompanyError", timeTaken, httpStatusOK);
								} else if (this.toolbox.session.getTypeAddPayee() == 1) {
									this.notifyMAT("AddPayeePersonError", timeTaken, httpStatusOK);
								}
							}
						}
						break;
					case 31:
						if (success) {
							ProfileInquiryResultResponse profileInquiryResultResponse = (ProfileInquiryResultResponse) handler;
							this.toolbox.session.getInquiryProfileData().updateFromResponse(profileInquiryResultResponse);
						}
						break;
					case 32:
						if (success) {
							EmailUpdateResultResponse emailUpdateResultResponse = (EmailUpdateResultResponse) handler;

						}
						break;
					case 33:
						if (success) {
							// Notify MAT (Success)
							this.notifyMAT("DeletePayee", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("DeletePayeeError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 34:
						if (success) {
							MRDCLimitsResponse mrdcLimitsResponse = (MRDCLimitsResponse) handler;
							DepositLimitData depositLimitData;
							// A new deposit limit object replaces the session's previous one.
							depositLimitData = new DepositLimitData();
							depositLimitData.updateFromResponse(mrdcLimitsResponse);
							this.toolbox.session.setDepositLimitData(depositLimitData);
						}
						break;
					case 35:
						if (success) {
							MRDCCheckDepositResponse mrdcCheckDepositResponse = (MRDCCheckDepositResponse) handler;
							this.toolbox.session.getDepositCheckData().updateFromResponse(mrdcCheckDepositResponse);

							// Notify MAT (Success)
							this.notifyMAT("DepositACheckOK", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("DepositACheckError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 36:
						if (success) {
							MRDCStatuesListResultResponse mrdcStatuesListResultResponse = (MRDCStatuesListResultResponse) handler;
							this.toolbox.session.getCheckStatuesList().updateFromResponse(mrdcStatuesListResultResponse);
						}
						break;
					case 37:
						if (success) {
							MRDCStatusResultResponse mrdcStatusResultResponse = (MRDCStatusResultResponse) handler;
							this.toolbox.session.getCheckStatus().updateFromResponse(mrdcStatusResultResponse);
						}
						break;
					case 38:
						if (success) {
							InsertPhoneTransactionResultResponse insertPhoneTransaction = (InsertPhoneTransactionResultResponse) handler;
							this.toolbox.session.getInserPhoneTransaction().updateFromResponse(insertPhoneTransaction);

							// Notify MAT (Success)
							this.notifyMAT("PayABillOK", timeTaken, httpStatusOK);
						} else {
							// Notify MAT (Fail)
							this.notifyMAT("PayABillError", timeTaken, httpStatusOK);
						}
						break;
					case 41:
						if (success) {
							PopMoneySignOnResponse sOnResponse = (PopMoneySignOnResponse) handler;

							// The account list is rebuilt and replaced before the to-do count is
							// read from the same response.
							PopMoneyAccountListData pmoneyAccountListData = new PopMoneyAccountListData();
							pmoneyAccountListData.updateFromResponse(sOnResponse);
							this.toolbox.session.setPopMoneyAccounts(pmoneyAccountListData);

							PopMoneySignOnResultDoc resultDoc = (PopMoneySignOnResultDoc) sOnResponse.getValue("UserSignOnWithSummaryResponseResultDoc");

							// The to-do count is set only when the result document, summary and
							// to-do summary are all present. Otherwise the session keeps its
							// previous count.
							if (resultDoc != null) {
								PopMoneySignOn pMoneySignOn = (PopMoneySignOn) resultDoc.getValue("summaryResponse");

								if (pMoneySignOn != null) {
									PopMoneyToDoSummary toDos = (PopMoneyToDoSummary) pMoneySignOn.getValue("toDoSummary");
									if (toDos != null) {
										// Each counter defaults to 0 when missing. The total is
										// their sum; for example, 2 incoming payments, 1 on-hold
										// payment and 1 unverified email give 4.
										int incomingPayments = toDos.getValueAsInt("incomingPayments", 0);
										int incomingGiftCards = toDos.getValueAsInt("incomingGiftCards", 0);
										int inboundRtps = toDos.getValueAsInt("inboundRtps", 0);
										int inboundInvoices = toDos.getValueAsInt("inboundInvoices", 0);
										int onHoldPayments = toDos.getValueAsInt("onHoldPayments", 0);
										int onHoldSRTs = toDos.getValueAsInt("onHoldSRTs", 0);
										int unverifiedEmails = toDos.getValueAsInt("unverifiedEmails", 0);
										int unverifiedPhones = toDos.getValueAsInt("unverifiedPhones", 0);

										int total = incomingPayments + incomingGiftCards + inboundRtps + inboundInvoices + onHoldPayments + onHoldSRTs
												+ unverifiedEmails + unverifiedPhones;

										this.toolbox.getSession().setToDosNumber(total);
									}
								}
							}
						} else {
							notificationCenter.postNotification("kNotificationPopMoneySignOn", null);
						}
						break;
					case 42:
						if (success) {
							PopMoneyContactsResponse pMoneyResponse = (PopMoneyContactsResponse) handler;

							PopMoneyContactsListData pMoneyContactsList = new PopMoneyContactsListData();
							pMoneyContactsList.updateFromResponse(pMoneyResponse);
							this.toolbox.session.setPopMoneyContacts(pMoneyContactsList);
						} else {
							notificationCenter.postNotification("kNotificationPopMoneyContacts", null);
						}
						break;
					case 43:
						if (success) {
							AddPopMoneyContactResponse addResponse = (AddPopMoneyContactResponse) handler;

							AddedPopMoneyContactData addedContact = null;
							addedContact = new AddedPopMoneyContactData();
							addedContact.updateFromResponse(addResponse);
							// The add-contact event is reported only when the parsed contact says
							// the add succeeded, not merely when the request completed.
							if (addedContact.isSuccess()) {
								this.notifyMAT("PayPeopleAddContact", timeTaken, httpStatusOK);
							}
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PayPeopleAddContactError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationPopMoneyAddContact", null);
						}
						break;
					case 44:
						if (success) {
							// Validation and confirmation of a send-money flow report separate
							// events, in types 44 and 45.
							this.notifyMAT("PayPeopleSendMoneyValidation", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PayPeopleSendMoneyValidationError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationSendMoneyStart", null);
						}
						break;
					case 45:
						if (success) {
							this.notifyMAT("PayPeopleSendMoneyOK", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PayPeopleSendMoneyKO", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationSendMoneyConfirmation", null);
						}
						break;
					case 46:
						if (!success) {
							notificationCenter.postNotification("kNotificationPopMoneyCancelTransfer", null);
						}
						break;
					case 47:
						if (success) {
							PopMoneyActivitiesResponse actResponse = (PopMoneyActivitiesResponse) handler;
							PopMoneyActivitiesListData activities = new PopMoneyActivitiesListData();
							activities.updateFromResponse(actResponse);
							this.toolbox.session.setPopMoneyActivities(activities);

							this.notifyMAT("PayPeopleActivitiesList", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PayPeopleActivitiesListError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationPopMoneyActivities", null);
						}
						break;
					case 48:
						if (success) {
							this.notifyMAT("PayPeopleToDosList", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("PayPeopleToDosListError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationPopMoneyToDos", null);
						}
						break;

					case 49:
						if (success) {
							PayeeAccountListResultResponse payeeAccountListResultResponse = (PayeeAccountListResultResponse) handler;

							this.toolbox.session.getPayeeAccountList().updateFromResponse(payeeAccountListResultResponse);

						}
						break;

					// TRANSFERENCIAS
					case 50:
						if (success) {
							TransferPropertiesResultResponse tPropertiesResultResponse = (TransferPropertiesResultResponse) handler;

							this.toolbox.session.getTransferProperties().updateFromResponse(tPropertiesResultResponse);

						}
						break;
					case 51:
						if (success) {

							TransferWithinResultResponse tWithinResultResponse = (TransferWithinResultResponse) handler;
							// A new result object replaces the session's previous within-bank
							// transfer result.
							TransferWithinResultData transferWithinResultData = new TransferWithinResultData();
							transferWithinResultData.updateFromResponse(tWithinResultResponse);

							this.toolbox.session.setTransferWithinResultData(transferWithinResultData);

							// Notify MAT
							this.notifyMAT("TransferCompleted", timeTaken, httpStatusOK);

						} else {

							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("TransferCompletedError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 52:
						if (success) {
							TransferOutsideResultResponse tOutsideResultResponse = (TransferOutsideResultResponse) handler;
							TransferOutsideResultData transferOutsideResultData = new TransferOutsideResultData();
							transferOutsideResultData.updateFromResponse(tOutsideResultResponse);

							this.toolbox.session.setTransferOutsideResultData(transferOutsideResultData);
						}
						break;
					case 53:
						if (success) {
							TransferWireResultResponse tWireResultResponse = (TransferWireResultResponse) handler;
							TransferWireResultData transferWireResultData = new TransferWireResultData();
							transferWireResultData.updateFromResponse(tWireResultResponse);

							this.toolbox.session.setTransferWireResultData(transferWireResultData);
						}
						break;
					case 54:
						if (success) {
							CreditCardPaymentResultResponse creditCardPaymentResultResponse = (CreditCardPaymentResultResponse) handler;
							// The card payment result is parsed into a TransferWithinResultData,
							// the same class as within-bank transfers, but is stored under the
							// card payment slot.
							TransferWithinResultData creditCardPaymentData = new TransferWithinResultData();
							creditCardPaymentData.updateFromResponse(creditCardPaymentResultResponse);

							this.toolbox.session.setCreditCardPaymentData(creditCardPaymentData);
						}
						break;
					case 55:
						if (success) {
							CreditCardPaymentQuickResultResponse creditCardPaymentQuickResultResponse = (CreditCardPaymentQuickResultResponse) handler;
							// The quick card payment uses its own result class and session slot,
							// separate from type 54.
							CreditCardPaymentResultData credirCardPaymentResultData = new CreditCardPaymentResultData();
							credirCardPaymentResultData.updateFromResponse(creditCardPaymentQuickResultResponse);

							this.toolbox.session.setCredirCardPaymentQuickResultData(credirCardPaymentResultData);
						}
						break;
					case 56:
						if (success) {
							CreditCardPaymentInfoResponse creditCardPaymentInfoResponse = (CreditCardPaymentInfoResponse) handler;
							InfoSummaryCardPaymentData infoSummaryCardPaymentData = new InfoSummaryCardPaymentData();
							infoSummaryCardPaymentData.updateFromResponse(creditCardPaymentInfoResponse);

							this.toolbox.session.setInfoSummaryCardPaymentData(infoSummaryCardPaymentData);
						}
						break;
					case 65:
						if (success) {
							BTSCustomerStatusResultResponse btsCustomerStatusResultResponse = (BTSCustomerStatusResultResponse) handler;
							this.toolbox.session.getBTSCustomerStatus().updateFromResponse(btsCustomerStatusResultResponse);
						}
						break;
					case 66:
						if (success) {
							BTSCustomerActivateResultResponse btsCustomerActivateResultResponse = (BTSCustomerActivateResultResponse) handler;

						}
						break;
					case 67:
						if (success) {
							BTSSendEmailCodeResultResponse btsSendEmailCodeResultResponse = (BTSSendEmailCodeResultResponse) handler;

						}
						break;
					case 68:
						if (success) {
							BTSVerifyEmailCodeResultResponse btsVerifyEmailCodeResultResponse = (BTSVerifyEmailCodeResultResponse) handler;

						}
						break;
					case 69:
						if (success) {
							BTSRecipientListResultResponse btsRecipientListResultResponse = (BTSRecipientListResultResponse) handler;
							this.toolbox.session.getRecipientList().updateFromResponse(btsRecipientListResultResponse);

						}
						break;
					case 70:
						if (success) {
							BTSRecipientInfoResultResponse btsRecipientInfoResponse = (BTSRecipientInfoResultResponse) handler;

						}
						break;
					case 71:
						if (success) {
							BTSFeesResponse btsFeesResultResponse = (BTSFeesResponse) handler;

						}
						break;
					case 72:
						if (success) {
							BTSVerifyResponse btsVerifyResultResponse = (BTSVerifyResponse) handler;

						}
						break;
					case 73:
						if (success) {
							BTSSubmitResultResponse btsSubmitResultResponse = (BTSSubmitResultResponse) handler;

						}
						break;
					case 74:
						if (success) {
							BTSConfirmResultResponse btsConfirmResultResponse = (BTSConfirmResultResponse) handler;

						}
						break;
					case 75:
						if (success) {
							BTSDataSubmittedResultResponse btsDataSubmittedResultResponse = (BTSDataSubmittedResultResponse) handler;

						}
						break;
					case 76:
						if (success) {
							BTSSendEmailReceiptResultResponse btsSendEmailReceiptResultResponse = (BTSSendEmailReceiptResultResponse) handler;

						}
						break;
					case 77:
						if (success) {
							BTSSubmittedListResultResponse btsSubmittedListResultResponse = (BTSSubmittedListResultResponse) handler;

						}
						break;
					case 78:
						if (success) {
							BTSCancelResponse btsCancelResultResponse = (BTSCancelResponse) handler;

						}
						break;
					case 79:
						if (success) {
							BTSRefundResponse btsRefundResultResponse = (BTSRefundResponse) handler;

						}
						break;
					case 80:
						if (success) {
							GetCampaignsResultResponse crmCampaignsResultResponse = (GetCampaignsResultResponse) handler;
							CampaignsListData campaignsListData = new CampaignsListData();
							// Campaigns are parsed with the session's high-density flag, so the
							// result depends on the device screen.
							campaignsListData.updateFromResponse(crmCampaignsResultResponse, session.isHighDensityDevice());
							this.toolbox.getSession().setCampaignsListData(campaignsListData);
						} else {
							notificationCenter.postNotification("kNotificationCRMGetCampaigns", null);
						}
						break;
					case 81:
						if (success) {
							DispositionCampaignResultResponse dispositionCampaignResultResponse = (DispositionCampaignResultResponse) handler;
							UpdatedLeadData updatedLeadData = new UpdatedLeadData();
							updatedLeadData.updateFromResponse(dispositionCampaignResultResponse);
							this.toolbox.getSession().setUpdatedLeadData(updatedLeadData);
						} else {
							notificationCenter.postNotification("kNotificationCRMDispositionCampaigns", null);
						}
						break;
					case 82:
						if (success) {
							ValidateCampaignResultResponse validateCampaignResultResponse = (ValidateCampaignResultResponse) handler;
							ValidatedLeadData validatedLeadData = new ValidatedLeadData();
							validatedLeadData.updateFromResponse(validateCampaignResultResponse);
							this.toolbox.getSession().setValidatedLeadData(validatedLeadData);
						} else {
							notificationCenter.postNotification("kNotificationCRMValidateCampaigns", null);
						}
						break;
					case 84:
						if (success) {
							CardPendingTransactionsResultResponse cardpendingTransactionsResultResponse = (CardPendingTransactionsResultResponse) handler;
							CompassAccountData compassAccountData = (CompassAccountData) parameters;
							compassAccountData.updateFromResponse(cardpendingTransactionsResultResponse);

							this.notifyMAT("AccountTransactions", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AccountTransactionsError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 85:
						if (success) {
							CardPostedTransactionsResultResponse cardPostedTransactionsResultResponse = (CardPostedTransactionsResultResponse) handler;
							CompassAccountData compassAccountData = (CompassAccountData) parameters;
							compassAccountData.updateFromResponse(cardPostedTransactionsResultResponse);

							this.notifyMAT("AccountTransactions", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AccountTransactionsError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 86:
						if (success) {
							// Each profile MAT flag is reported once and then cleared, so the next
							// profile maintenance does not repeat it. Indexes: 0 save phone, 1
							// activate phone, 2 deactivate phone, 3 mail configured. Several may
							// be set at once, and each gets its own event.
							boolean[] mats = this.toolbox.getSession().getProfileMAT();
							if (mats[0]) {
								this.notifyMAT("AlertsSavePhone", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 0);
							}
							if (mats[1]) {
								this.notifyMAT("AlertsActivatePhone", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 1);
							}
							if (mats[2]) {
								this.notifyMAT("AlertsDeactivatePhone", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 2);
							}
							if (mats[3]) {
								this.notifyMAT("MailConfigured", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 3);
							}
						} else {
							if (!cancelled && this.toolbox.getSession().getProfileMAT()[3]) {
								this.notifyMAT("MailConfiguredError", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 3);
							}
							notificationCenter.postNotification("kNotificationAlertsContactProfileMaintenance", null);
						}
						break;
					case 87:
						if (success) {
							AlertsInquiryResponse alertsInquiry = (AlertsInquiryResponse) handler;
							AlertsData userParameters = new AlertsData();
							// Alerts data is parsed with the application context, unlike the other
							// data objects here.
							userParameters.updateFromResponse(alertsInquiry, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.getSession().setAlertsData(userParameters);
						} else {
							notificationCenter.postNotification("kNotificationAlertsInquiry", null);
						}
						break;
					case 88:
						if (success) {
							AlertsProfileMaintenanceResponse alertProfileMaintenance = (AlertsProfileMaintenanceResponse) handler;
							// One profile maintenance success reports two events.
							this.notifyMAT("AlertsChangeAlertsConfig", timeTaken, httpStatusOK);
							this.notifyMAT("AlertConfigured", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AlertConfiguredError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationAlertsProfileMaintenance", null);
						}
						break;
					case 89:
						if (success) {
							AlertsMaintenanceEndPointResponse alertsInquiry = (AlertsMaintenanceEndPointResponse) handler;
						}
						break;
					case 90:
						if (success) {
							AlertsCatalogueResponse alertsInquiry = (AlertsCatalogueResponse) handler;
							AlertsCatalogueData userParameters = new AlertsCatalogueData();
							userParameters.updateFromResponse(alertsInquiry);
							this.toolbox.getSession().setAlertsCatalogueData(userParameters);
						} else {
							notificationCenter.postNotification("kNotificationAlertsCatalogue", null);
						}
						break;
					case 91: // Talratia
						if (success) {
							RiskassessmentResponse rickAssesment = (RiskassessmentResponse) handler;
						}
						break;
					case 92:
						if (success) {
							EbillsListResultResponse ebillsList = (EbillsListResultResponse) handler;
						}
						break;
					case 93:
						// The handler is forwarded whatever the outcome, and no session state
						// changes. Listeners must handle both results themselves.
						notificationCenter.postNotification("kNotificationLocationCreditCardResponseReceived", handler);
						break;
					case 94:
						if (success) {
							TransOwnAcctsBankAccountsResultResponse banksResult = (TransOwnAcctsBankAccountsResultResponse) handler;
							// A new account list built from this response is stored separately
							// from the main account list set by type 4.
							AccountListData accountList = new AccountListData(this.toolbox.getSession());
							accountList.updateFromResponse(banksResult);

							this.toolbox.session.setTransfOwnAccotList(accountList);

						}
						break;
					case 95:
						if (success) {
							TransOwnAcctsLimitsResponse limitResult = (TransOwnAcctsLimitsResponse) handler;
							TransfOwnAcctsLimitData toAcctLimitData = new TransfOwnAcctsLimitData();
							toAcctLimitData.updateFromResponse(limitResult);

							this.toolbox.session.setTransfOwnAcctsLimitData(toAcctLimitData);
						}
						break;

					case 96:
						if (success) {
							TransOwnAcctsFeesResponse feesResponse = (TransOwnAcctsFeesResponse) handler;
							TransfOwnAcctsFeesData feesData = new TransfOwnAcctsFeesData();
							feesData.updateFromResponse(feesResponse);
							this.toolbox.session.setTransfOwnAcctsFeesData(feesData);
						}
						break;

					case 97:
						if (success) {
							TransfOwnAddResultResponse ownAddResultResponse = (TransfOwnAddResultResponse) handler;
							TransferOwnAcctResultData transferOwnAcctResultData = new TransferOwnAcctResultData();
							transferOwnAcctResultData.updateFromResponse(ownAddResultResponse);

							this.toolbox.session.setTransferOwnAcctResultData(transferOwnAcctResultData);
						}
						break;
					case 98:
						if (success) {
							TypeCreditCardResponse cardResponse = (TypeCreditCardResponse) handler;
						}
						break;
					case 20000:
						// Legal terms dates are applied without checking success. The handler must
						// be a DateLegalTermsResponse whenever this type finishes.
						DateLegalTermsResponse legalTermsDateResponse = (DateLegalTermsResponse) handler;
						// All nine terms dates are replaced together from the one response.
						this.toolbox.getSession().setRetrievedLegalTermsDate(legalTermsDateResponse.getLegalTermsDate());
						this.toolbox.getSession().setRetrievedMRDCLastLegalTermsDate(legalTermsDateResponse.getMRDCLegalTermsDate());
						this.toolbox.getSession().setRetrievedBillpayLastLegalTermsDate(legalTermsDateResponse.getBillPayLegalTermsDate());
						this.toolbox.getSession().setRetrievedCreditCardLastLegalTermsDate(legalTermsDateResponse.getCreditCardLegalTermsDate());
						this.toolbox.getSession().setRetrievedPayPeopleLastLegalTermsDate(legalTermsDateResponse.getPayPeoplelTermsDate());
						this.toolbox.getSession().setRetrievedBTSLastLegalTermsDate(legalTermsDateResponse.getBTSLegalTermsDate());
						this.toolbox.getSession().setRetrievedTransferToExternalAccountLegalTermsDate(legalTermsDateResponse.getTransferToExternalAccountLegalTermsDate());
						this.toolbox.getSession().setRetrievedTransferFromExternalAccountLegalTermsDate(legalTermsDateResponse.getTransferFromExternalAccountLegalTermsDate());
						this.toolbox.getSession().setRetrievedDomesticWiresLastLegalTermsDate(legalTermsDateResponse.getDomesticWiresLegalTermsDate());
						break;
					case 40000:
						if (success) {
							// A new FAQ list replaces the session's previous one.
							FAQEntriesResponse FAQEntriesResponse = (FAQEntriesResponse) handler;
							FAQEntryListData fAQEntryListData = new FAQEntryListData();
							fAQEntryListData.updateFromResponse(FAQEntriesResponse);
							this.toolbox.session.setFAQEntries(fAQEntryListData);
						}
						break;
					case 50000:
						if (success) {
							HolidayListResponse holidayListResponse = (HolidayListResponse) handler;
							// A new holiday list replaces the session's previous one.
							HolidayListData holidayListData = new HolidayListData();
							holidayListData.updateFromResponse(holidayListResponse);
							this.toolbox.session.setHolidayList(holidayListData);
						}
						break;
					case 60000:
						if (success) {
							BannerResponse bannerResponse = (BannerResponse) handler;
							// The banner is parsed into a WarningData and replaces the session's
							// previous banner.
							WarningData bannerData = new WarningData();
							bannerData.updateFromResponse(bannerResponse);
							this.toolbox.session.setBanner(bannerData);
						}
						break;
					case 70000:
						if (success) {
							// The handler is posted as payload so listeners can read the received
							// version. On failure they get a separate notification with a null
							// payload.
							notificationCenter.postNotification("kNotificationVersionReceived", handler);
							
						} else {
							notificationCenter.postNotification("kNotificationVersionFailed", null);
						}
						break;
					// Unlisted types change no session state; only the handler's own notification
					// below is posted.
					default:
						break;
				}
				// Runs after the type-specific block, so listeners to the handler's own
				// notification read a session that already holds this response. Moving this above
				// the switch would deliver stale data.
				if (notificationCenter != null && handler != null) {
					String notification = handler.getNotificationToPost();
					if (notification != null) {
						notificationCenter.postNotification(notification, handler);
					}
				}
			} else {

				// Failure path. A failed sign-on goes out through the handler's own notification,
				// the same channel a successful one uses.
				if (operationType == 0) {
					// For error operation
					String notification = handler.getNotificationToPost();
					if (notification != null) {
						notificationCenter.postNotification(notification, handler);
					}

				} else if (operationType == 57) {
					// Types 57 to 64 only log on failure; no notification is posted for them.
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 58) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 59) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 60) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 61) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 62) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 63) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 64) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 60000) {
					Tools.logLine(TAG, "Retrieve banner operation has been cancelled");

					// The banner notification is still posted, with a null payload, so its
					// listeners receive a result on failure as well.
					notificationCenter.postNotification("kNotificationBannerResponseReceived", null);

				} else if (operationType == 83) {
					Tools.logLine(TAG, "Download image operation has been cancelled");

					// The same notification used after campaign images download is posted here
					// with a null payload.
					this.toolbox.getNotificationCenter().postNotification("kNotificationDownloadedCampaignsImages", null);

				} else if (operationType == 80) {
					Tools.logLine(TAG, "Download campaigns list operation has been cancelled");

					// Matches the notification the campaigns list would post, with a null payload.
					this.toolbox.getNotificationCenter().postNotification("kNotificationCRMGetCampaigns", null);

				} else if (operationType == 91) {
					Tools.logLine(TAG, "Talratia operation has been cancelled");

					// Listeners for the risk assessment result are still notified, with a null
					// payload.
					this.toolbox.getNotificationCenter().postNotification("kNotificationTalratiaRiskassessmentResponseReceived", null);

				} else {
					// Every failed type without its own branch above ends here. Listeners receive
					// the generic error notification, with the operation's handler as payload.
					String notification = "kNotificationOperationError";
					if (notification != null) {
						handler = operationInfo.getHandler();
						notificationCenter.postNotification(notification, handler);
					}

				}
			}

		}

	}
}
