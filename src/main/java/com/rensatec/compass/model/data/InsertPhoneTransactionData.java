/*
 * Turns the parsed answer for a photographed bill into a map from field name to its best extracted
 * value. updateFromResponse clears the map and passes either error format to the inherited error
 * handling. It then walks transactionDetail, transaction and each extractedFields entry, and
 * getExtractedValueFromField reads the map afterwards.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.picturebillpayment.ExtractedFields;
import com.rensatec.compass.model.parsing.picturebillpayment.InsertPhoneTransactionResultDoc;
import com.rensatec.compass.model.parsing.picturebillpayment.PictureBillPayTransactionDetail;
import com.rensatec.compass.model.parsing.picturebillpayment.PictureBillPaytransaction;
import com.rensatec.compass.model.parsing.responses.InsertPhoneTransactionResultResponse;

import java.util.HashMap;

/**
 * The fields read from a photographed bill: each extracted field's best value under its name, such
 * as "Payee Name(0)".
 */
public class InsertPhoneTransactionData extends MonarchErrorData {
	private HashMap<String, String> extractedValues = new HashMap<String, String>();

	public void updateFromResponse(InsertPhoneTransactionResultResponse response) {
		// Clearing first keeps the fields of an earlier bill from mixing with this one.
		clearData();
		if (response != null) {
			InsertPhoneTransactionResultDoc resultDoc = (InsertPhoneTransactionResultDoc) response.getValue("InsertPhoneTransactionResultDoc");
			if (resultDoc != null) {
				MonarchOldError monarchOldError = (MonarchOldError) resultDoc.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				MonarchError monarchError = (MonarchError) resultDoc.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				PictureBillPayTransactionDetail detail = (PictureBillPayTransactionDetail) resultDoc.getValue("transactionDetail");
				if (detail != null) {
					PictureBillPaytransaction transaction = (PictureBillPaytransaction) detail.getValue("transaction");
					if (transaction != null) {
						// Entries are read by index from 0 up to the array size, and a null entry
						// is skipped.
						int count = transaction.getSizeOfArray("extractedFields");
						for (int i = 0; i < count; i++) {
							ExtractedFields field = (ExtractedFields) transaction.getValueFromArray("extractedFields", i);
							if (field != null) {
								String name = field.getValueAsString("extractedFieldNm", null);
								// A field without a name is skipped, since no lookup could reach
								// it.
								if (name != null) {
									// A repeated name keeps the value of its last entry; a null
									// valueBest is stored, so the lookup returns null just as for
									// an absent field.
									extractedValues.put(name, field.getValueAsString("valueBest", null));
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the best value extracted for a field.
	 *
	 * @param fieldName the field's name, such as "Payee ZIP(0)"
	 * @return the value, or null when the bill gave none
	 */
	public String getExtractedValueFromField(String fieldName) {
		// For example, after an answer whose extractedFieldNm "Payee ZIP(0)" has valueBest
		// "12345", this returns "12345" for that name and null for any name not in the answer.
		return extractedValues.get(fieldName);
	}

	@Override
	public void clearData() {
		super.clearData();
		extractedValues.clear();
	}
}
