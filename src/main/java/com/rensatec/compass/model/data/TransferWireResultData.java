/*
 * Reads the outcome of a wire transfer from a parsed wireTransferResultDoc node. Any old-style
 * error node and any new-style errors node are handed to the inherited MonarchErrorData handlers.
 * The five result values are then copied from the nested wireTransferOutput node. The getters
 * expose those values after updateFromResponse has run.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.TransferWireResultResponse;
import com.rensatec.compass.model.parsing.transferwireresult.WireTransferOutput;
import com.rensatec.compass.model.parsing.transferwireresult.WireTransferResultDoc;

public class TransferWireResultData extends MonarchErrorData {

    /**
     * All five values are kept as the raw strings from the response, including the fee amount and
     * the balance; no numeric or boolean conversion happens in this class.
     */
    protected String referenceNr;
    protected String convertedToOnUs;
    protected String associatedFeeNr;
    protected String postedFeeAmt;
    protected String currentBalance;

    public void updateFromResponse(TransferWireResultResponse string) {
        clearData();
        if (string != null) {
            WireTransferResultDoc wireTransferResult = (WireTransferResultDoc) string
                    .getValue("wireTransferResultDoc");

            // Without the wireTransferResultDoc node, neither the error handling nor the output
            // fields are reached.
            if (wireTransferResult != null) {
                MonarchOldError monarchError = (MonarchOldError) wireTransferResult
                        .getValue("error");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }

                MonarchError monarchErrorn = (MonarchError) wireTransferResult
                        .getValue("errors");
                if (monarchErrorn != null) {
                    super.updateFromResponse(monarchErrorn);
                }

                // The output values are read whether or not an error node was present.
                WireTransferOutput wireTransferOutput = (WireTransferOutput) wireTransferResult
                        .getValue("wireTransferOutput");
                if (wireTransferOutput != null) {
                    referenceNr = wireTransferOutput.getValueAsString(
                            "referenceNr", null);
                    // convertedToOnUs stays a string, so callers must interpret its text
                    // themselves.
                    convertedToOnUs = wireTransferOutput.getValueAsString(
                            "convertedToOnUs", null);
                    associatedFeeNr = wireTransferOutput.getValueAsString(
                            "associatedFeeNr", null);
                    postedFeeAmt = wireTransferOutput.getValueAsString(
                            "postedFeeAmt", null);
                    currentBalance = wireTransferOutput.getValueAsString(
                            "currentBalance", null);
                }
            }
        }
    }

    public String getReferenceNr() {
        return referenceNr;
    }

    public String getConvertedToOnUs() {
        return convertedToOnUs;
    }

    public String getAssociatedFeeNr() {
        return associatedFeeNr;
    }

    public String getPostedFeeAmt() {
        return postedFeeAmt;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

}
