/*
 * Holds six categories of pending payment items parsed from a to-do response, each kept in its own
 * list sorted by send date, newest first. updateFromResponse clears everything, forwards any error
 * nodes to the base class, and fills each list through updateList. Every item is tagged with a
 * type number from 0 to 5 that matches its category. getAllToDoLists then flattens the non-empty
 * lists in a fixed order into one mixed list of localized header strings and items, suited to a
 * sectioned display. The Android context is kept only to look up those header strings.
 */
package com.rensatec.compass.model.data;

import android.content.Context;

import com.rensatec.compass.R;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.popmoney.ActivityAccount;
import com.rensatec.compass.model.parsing.popmoney.ActivityContact;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyToDos;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyToDosResultDoc;
import com.rensatec.compass.model.parsing.popmoney.ToDoCategory;
import com.rensatec.compass.model.parsing.responses.PopMoneyToDosResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The Class PopMoneyToDosListData.
 */
public class PopMoneyToDosListData extends MonarchErrorData {
	/** Reference to the context. */
	private Context ctx;
    /** The list of PopMoney incoming payments to deposit. */
    private ArrayList<PopMoneyToDoData> incomingPaymentsToDepositList;
    /** The list of PopMoney manual deposits. */
    private ArrayList<PopMoneyToDoData> manualDepositsList;
    /** The list of PopMoney incoming payment requests. */
    private ArrayList<PopMoneyToDoData> incomingPaymentRequestsList;
    /** The list of PopMoney incoming invoice requests. */
    private ArrayList<PopMoneyToDoData> incomingInvoiceRequestsList;
    /** The list of PopMoney incoming gift card requests. */
    private ArrayList<PopMoneyToDoData> incomingGiftCardRequestsList;
    /** The list of PopMoney payments to expire. */
    private ArrayList<PopMoneyToDoData> paymentsToExpireList;
    /** The comparator to sort To Dos. */
    private Comparator<PopMoneyToDoData> toDosSorter;
	
	/**
	 * All six lists start empty, not null, because reSort and clearData walk every one of them.
	 * The context is needed whenever getAllToDoLists meets a non-empty list.
	 */
	public PopMoneyToDosListData(Context context) {
		ctx = context;
		incomingPaymentsToDepositList = new ArrayList<PopMoneyToDoData>();
		manualDepositsList = new ArrayList<PopMoneyToDoData>();
		incomingPaymentRequestsList = new ArrayList<PopMoneyToDoData>();
	    incomingInvoiceRequestsList = new ArrayList<PopMoneyToDoData>();
	    incomingGiftCardRequestsList = new ArrayList<PopMoneyToDoData>();
	    paymentsToExpireList = new ArrayList<PopMoneyToDoData>();
        toDosSorter = new SortAlphabetic();
	}
	
	public ArrayList<PopMoneyToDoData> getIncomingPaymentsToDepositList() {
		return incomingPaymentsToDepositList;
	}

	public void setIncomingPaymentsToDepositList(
			ArrayList<PopMoneyToDoData> incomingPaymentsToDepositList) {
		this.incomingPaymentsToDepositList = incomingPaymentsToDepositList;
		// Setting one list resorts all six. The list is stored by reference and must not be null,
		// because reSort sorts each list.
		reSort();
	}

	public ArrayList<PopMoneyToDoData> getManualDepositsList() {
		return manualDepositsList;
	}

	public void setManualDepositsList(
			ArrayList<PopMoneyToDoData> manualDepositsList) {
		this.manualDepositsList = manualDepositsList;
		reSort();
	}

	public ArrayList<PopMoneyToDoData> getIncomingPaymentRequestsList() {
		return incomingPaymentRequestsList;
	}

	public void setIncomingPaymentRequestsList(
			ArrayList<PopMoneyToDoData> incomingPaymentRequestsList) {
		this.incomingPaymentRequestsList = incomingPaymentRequestsList;
		reSort();
	}

	public ArrayList<PopMoneyToDoData> getIncomingInvoiceRequestsList() {
		return incomingInvoiceRequestsList;
	}

	public void setIncomingInvoiceRequestsList(
			ArrayList<PopMoneyToDoData> incomingInvoiceRequestsList) {
		this.incomingInvoiceRequestsList = incomingInvoiceRequestsList;
		reSort();
	}

	public ArrayList<PopMoneyToDoData> getIncomingGiftCardRequestsList() {
		return incomingGiftCardRequestsList;
	}

	public void setIncomingGiftCardRequestsList(
			ArrayList<PopMoneyToDoData> incomingGiftCardRequestsList) {
		this.incomingGiftCardRequestsList = incomingGiftCardRequestsList;
		reSort();
	}

	public ArrayList<PopMoneyToDoData> getPaymentsToExpireList() {
		return paymentsToExpireList;
	}

	public void setPaymentsToExpireList(
			ArrayList<PopMoneyToDoData> paymentsToExpireList) {
		this.paymentsToExpireList = paymentsToExpireList;
		reSort();
	}

	/**
	 * Returns a new list on each call that mixes Strings for headers with PopMoneyToDoData for
	 * items, so callers must check each element's type.
	 */
	public ArrayList<Object> getAllToDoLists() {
		String header;
		ArrayList<Object> allToDos = new ArrayList<Object>();
		// Each section loops from 0 to size inclusive: index 0 adds the header and index i adds
		// item i-1. For example, 2 deposits, no manual deposits and 1 payment request give header,
		// deposit, deposit, header, request, which is five entries.
		int size = incomingPaymentsToDepositList.size();
		// An empty category adds nothing, not even its header.
		if (size > 0) {
			for (int i=0; i<=size; i++) {
				if (i == 0) {
					// Headers come from Android string resources, so their text follows the device
					// locale.
					header = ctx.getString(R.string.incoming_payments_to_deposit_header_list_label);
					allToDos.add(header);
				} else {
					allToDos.add(incomingPaymentsToDepositList.get(i-1));
				}
			}
		}
		size = manualDepositsList.size();
		if (size > 0) {
			for (int i=0; i<=size; i++) {
				if (i == 0) {
					header = ctx.getString(R.string.manual_deposits_header_list_label);
					allToDos.add(header);
				} else {
					allToDos.add(manualDepositsList.get(i-1));
				}
			}
		}
		size = incomingPaymentRequestsList.size();
		if (size > 0) {
			for (int i=0; i<=size; i++) {
				if (i == 0) {
					header = ctx.getString(R.string.incoming_payment_request_header_list_label);
					allToDos.add(header);
				} else {
					allToDos.add(incomingPaymentRequestsList.get(i-1));
				}
			}
		}
		size = incomingInvoiceRequestsList.size();
		if (size > 0) {
			for (int i=0; i<=size; i++) {
				if (i == 0) {
					header = ctx.getString(R.string.incoming_invoice_requests_header_list_label);
					allToDos.add(header);
				} else {
					allToDos.add(incomingInvoiceRequestsList.get(i-1));
				}
			}
		}
	    size = incomingGiftCardRequestsList.size();
		if (size > 0) {
			for (int i=0; i<=size; i++) {
				if (i == 0) {
					header = ctx.getString(R.string.incoming_gift_card_requests_header_list_label);
					allToDos.add(header);
				} else {
					allToDos.add(incomingGiftCardRequestsList.get(i-1));
				}
			}
		}
	    size = paymentsToExpireList.size();
		if (size > 0) {
			for (int i=0; i<=size; i++) {
				if (i == 0) {
					header = ctx.getString(R.string.payments_to_expire_header_list_label);
					allToDos.add(header);
				} else {
					allToDos.add(paymentsToExpireList.get(i-1));
				}
			}
		}
		
		return allToDos; 
	}

	public void updateFromResponse(PopMoneyToDosResponse response) {
	    clearData();
	    if (response != null) {
			PopMoneyToDosResultDoc resultDoc = (PopMoneyToDosResultDoc)response.getValue("GetToDosResultDoc");
			if (resultDoc != null) {
				MonarchOldError monarchOldError = (MonarchOldError)resultDoc.getValue("error");
	            if (monarchOldError != null) {
	                // Both error formats are passed on when present and do not stop the to-do
	                // lists from being read.
	                super.updateFromResponse(monarchOldError);
	            }
				
				MonarchError monarchError = (MonarchError)resultDoc.getValue("errors");
	            if (monarchError != null) {
	                super.updateFromResponse(monarchError);
	            }
				
				PopMoneyToDos toDos = (PopMoneyToDos)resultDoc.getValue("toDos");
				if (toDos != null) {
					updateList(toDos, "incomingPaymentsToDeposit",
							0, incomingPaymentsToDepositList);
					updateList(toDos, "manualDeposits",
							1, manualDepositsList);
					updateList(toDos, "incomingPaymentRequests",
							2, incomingPaymentRequestsList);
					updateList(toDos, "incomingInvoiceRequests",
							3, incomingInvoiceRequestsList);
					updateList(toDos, "incomingGiftCards",
							4, incomingGiftCardRequestsList);
					updateList(toDos, "paymentsToExpire",
							5, paymentsToExpireList);
					// Sorts once after all six lists are filled, since updateList appends items in
					// response order.
					reSort();
				}
			}
		}
	}
	
	private void updateList(PopMoneyToDos toDos, String nodeName, int toDoType,
			ArrayList<PopMoneyToDoData> list) {
        // The target list is reset here as well, so a call to updateList never appends to old
        // items.
        list.clear();
		// Entries that come back null are skipped, so the list may end up shorter than count.
		int count = toDos.getSizeOfArray(nodeName);
		for (int i=0; i<count; i++) {
		    ToDoCategory toDo = (ToDoCategory)toDos.getValueFromArray(nodeName, i);
			// Every text and date field is read with a null default, so an item with missing
			// fields is still added with those fields null.
			if (toDo != null) {
				// Transaction Status
                String transactionStatus = toDo.getValueAsString("transactionStatus", null);
                
				// Activity Type
                String activityType = toDo.getValueAsString("activityType", null);
                
				// Payment Type
                String paymentType = toDo.getValueAsString("paymentType", null);
                
				// Transaction ID
                String transactionID = toDo.getValueAsString("transactionID", null);
                
				// Send Date
                Date sendDt = toDo.getValueAsCompleteDate("sendDt", null);
                
				// Delivery Date
                Date deliveryDt = toDo.getValueAsCompleteDate("deliveryDt", null);
                
				// Contact
				PopMoneyActivityContactData contactData = null;
				// The contact and both accounts are optional: each stays null on the item when its
				// node is absent, so readers of the item must handle null.
				ActivityContact contact = (ActivityContact)toDo.getValue("contact");
				if (contact != null) {
                    String id = contact.getValueAsString("id", null);
                    String firstNm = contact.getValueAsString("firstNm", null);
                    String lastNm = contact.getValueAsString("lastNm", null);
                    String nickname = contact.getValueAsString("nickname", null);
					contactData = new PopMoneyActivityContactData(id, firstNm, lastNm, nickname);
				}
				
				// From Account
				PopMoneyActivityAccountData fromAccountData = null;
				// The from and to accounts are built the same way, each holding only a nickname
				// and an account number.
				ActivityAccount fromAccount = (ActivityAccount)toDo.getValue("fromAccount");
				if (fromAccount != null) {
                    String nickname = fromAccount.getValueAsString("nickname", null);
                    String accountNr = fromAccount.getValueAsString("accountNr", null);
					fromAccountData = new PopMoneyActivityAccountData(nickname, accountNr);
				}
				
				// To Account
				PopMoneyActivityAccountData toAccountData = null;
				ActivityAccount toAccount = (ActivityAccount)toDo.getValue("toAccount");
				if (toAccount != null) {
                    String nickname = toAccount.getValueAsString("nickname", null);
                    String accountNr = toAccount.getValueAsString("accountNr", null);
					toAccountData = new PopMoneyActivityAccountData(nickname, accountNr);
				}
				
				// Transfer Speed
                String transferSpeed = toDo.getValueAsString("transferSpeed", null);
                
				// Amount
                String amount = toDo.getValueAsString("amount", null);
				
				// Fee
                String fee = toDo.getValueAsString("fee", null);
				
				// Comments
                String comments = toDo.getValueAsString("comments", null);
				
				// Amount and fee are kept as the strings from the response, with no numeric
				// parsing here.
				PopMoneyToDoData activityData = new PopMoneyToDoData(
					transactionStatus, activityType, paymentType, transactionID, sendDt, deliveryDt,
					contactData, fromAccountData, toAccountData, transferSpeed, amount, fee, comments, toDoType);
				list.add(activityData);
			}
		}
	}
	
	private void reSort() {
        // Each list is sorted on its own, and items never move between categories.
        Collections.sort(incomingPaymentsToDepositList, toDosSorter);
        Collections.sort(manualDepositsList, toDosSorter);
        Collections.sort(incomingPaymentRequestsList, toDosSorter);
        Collections.sort(incomingInvoiceRequestsList, toDosSorter);
        Collections.sort(incomingGiftCardRequestsList, toDosSorter);
        Collections.sort(paymentsToExpireList, toDosSorter);
	}
	
	/**
	 * Also resets the inherited error state through super before emptying the six lists.
	 */
	@Override
	public void clearData() {
		super.clearData();
		
        // Each item is cleared before its list is emptied, so item references kept by callers,
        // including those inside an earlier getAllToDoLists result, are cleared as well.
        for (int i=0; i<incomingPaymentsToDepositList.size(); i++) {
        	PopMoneyToDoData activity = incomingPaymentsToDepositList.get(i);
        	activity.clearData();
        }
        incomingPaymentsToDepositList.clear();
        for (int i=0; i<manualDepositsList.size(); i++) {
        	PopMoneyToDoData activity = manualDepositsList.get(i);
        	activity.clearData();
        }
        manualDepositsList.clear();
        for (int i=0; i<incomingPaymentRequestsList.size(); i++) {
        	PopMoneyToDoData activity = incomingPaymentRequestsList.get(i);
        	activity.clearData();
        }
        incomingPaymentRequestsList.clear();
        for (int i=0; i<incomingInvoiceRequestsList.size(); i++) {
        	PopMoneyToDoData activity = incomingInvoiceRequestsList.get(i);
        	activity.clearData();
        }
        incomingInvoiceRequestsList.clear();
        for (int i=0; i<incomingGiftCardRequestsList.size(); i++) {
        	PopMoneyToDoData activity = incomingGiftCardRequestsList.get(i);
        	activity.clearData();
        }
        incomingGiftCardRequestsList.clear();
        for (int i=0; i<paymentsToExpireList.size(); i++) {
        	PopMoneyToDoData activity = paymentsToExpireList.get(i);
        	activity.clearData();
        }
        paymentsToExpireList.clear();
	}
	
    /**
     * Orders by send date, newest first. Entries without a send date come after dated ones, and
     * the stable sort keeps their order among themselves.
     */
    private class SortAlphabetic implements Comparator<PopMoneyToDoData> {
        @Override
        public int compare(PopMoneyToDoData activity1, PopMoneyToDoData activity2) {
        	Date d1 = activity1.getSendDate();
        	Date d2 = activity2.getSendDate();
            if ((d1 != null) && (d2 != null)) {
            	// Negation gives newest first: a send date of day 20 sorts ahead of one on day 5.
            	return -d1.compareTo(d2);
            } else if (d1 != null) {
            	return -1;
            } else if (d2 != null) {
            	return 1;
            } else {
            	return 0;
            }
        }
    }
}
