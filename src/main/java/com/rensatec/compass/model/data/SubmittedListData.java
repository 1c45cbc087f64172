/*
 * Keeps the list of submitted transfers parsed from a listing reply, together with that reply's
 * lastKey value, on top of the inherited error state. updateFromResponse clears everything and
 * forwards any "error" and "errors" nodes to the parent. It then builds one SubmittedData per
 * non-null "transfer" entry, in array order. Callers read the result by count, by position or by
 * looking up an entry's index. clearData blanks each held SubmittedData before emptying the list,
 * so entries handed out earlier become empty too.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.btssubmitted.SubmittedTransfersList;
import com.rensatec.compass.model.parsing.btssubmitted.Transfer;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSSubmittedListResultResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class SubmittedListData extends MonarchErrorData implements Serializable {
	
	/**
	 * Created empty in the constructor and afterwards only cleared, never replaced, so it is not
	 * null once construction completes.
	 */
	private ArrayList<SubmittedData> submittedList;
	
	/**
	 * Null after clearData and whenever the reply has no submittedTransfersList or no lastKey
	 * value.
	 */
	private String lastKey;
	
	public SubmittedListData() {
		submittedList = new ArrayList<SubmittedData>();
	}
	
	// modo sencillo de saber cuantas transferencias hay 
	public int getSubmittedCount() {
		return submittedList.size();
	}
	
	// dame una transferencia en concreto por su posicion
	public SubmittedData getSubmittedAtPosition(final int position) {
		// A position at or past the list size yields null rather than an exception: with three
		// entries, position 3 returns null.
		SubmittedData ben = null;
		if (position < submittedList.size()) {
			ben = submittedList.get(position);
		}
		return ben;
	}
	
	// dada una transferencia especifica te devuelve la posicion dentro de la estructura
	public int getSubmittedPosition(final SubmittedData ben) {
		// SubmittedData does not override equals, so this matches by identity and returns -1 for
		// an equal-looking copy or for an object not in the list.
		return submittedList.indexOf(ben);
	}
	
	// anade una transferencia a la estructura
	public void addRecipient(final SubmittedData ben) {
		// Null arguments are ignored, and updateFromResponse also adds only non-null rows, so the
		// list never holds null entries.
		if (ben != null) {
			submittedList.add(ben);
		}
	}
	
	// coge el lastkey para siguiente listado.
	public String getLastKey(){
		
		return lastKey;
	}

	/**
	 * Any earlier list and lastKey are dropped before parsing, so a null reply, or one lacking
	 * moneytransfersMessage, leaves an empty list and a null lastKey.
	 */
	public void updateFromResponse(final BTSSubmittedListResultResponse submittedListResultResponse) {
		
		clearData();
		
		if (submittedListResultResponse != null) {
			
			final MessageHeader messageHeader = (MessageHeader)submittedListResultResponse.getValue("moneytransfersMessage");
			if (messageHeader != null) {
				
				final MonarchOldError error = (MonarchOldError)messageHeader.getValue("error");
				if (error != null) {
					super.updateFromResponse(error);
				}
				
				final MonarchError errors = (MonarchError)messageHeader.getValue("errors");
				if (errors != null) {
					super.updateFromResponse(errors);
				}
				
				final Response response = (Response)messageHeader.getValue("response");
				if (response != null) {

					submittedList.clear();

					final SubmittedTransfersList submitteds = (SubmittedTransfersList)response.getValue("submittedTransfersList");
					if (submitteds != null) {
						
						// Read before the entries are walked, so it is set even when the transfer
						// array is empty.
						lastKey = submitteds.getValueAsString("lastKey", null);
						
						final int count = submitteds.getSizeOfArray("transfer");
						// count comes from the array size, but null entries are skipped, so
						// getSubmittedCount can be lower: a count of 4 with one null entry gives 3
						// rows.
						for (int i = 0; i < count; ++i) {
							
							final Transfer data = (Transfer)submitteds.getValueFromArray("transfer", i);

							if (data != null) {
											
								final String confirmationNr = data.getValueAsString("confirmationNr", null);
								// The date is read under the "transferDate" key and is null when
								// missing, while a missing originAmount becomes 0.
								final Date idtransferDate = data.getValueAsDate("transferDate", null);
								final String recipientFullName = data.getValueAsString("recipientFullName", null);
								final String recipientId = data.getValueAsString("recipientId", null);
								final String recipientPaymentId = data.getValueAsString("recipientPaymentId", null);
								final double originAmount = data.getValueAsDouble("originAmount", 0);
								final String transferStatus = data.getValueAsString("transferStatus", null);
								
								final SubmittedData submitted = new SubmittedData(confirmationNr, idtransferDate, recipientFullName,
										recipientId, recipientPaymentId, originAmount, transferStatus);
								submittedList.add(submitted);
							}
						}
					}
				}
			}	
		}
	}
	
	/**
	 * Order matters: each SubmittedData is blanked while it is still reachable through the list,
	 * and only then is the list emptied.
	 */
	public void clearData() {
		
		super.clearData();
		
		lastKey = null;

		for (int i = 0; i < submittedList.size(); ++i) {
			submittedList.get(i).clearData();
		}
		submittedList.clear();
	}

	
}
