/*
 * Extracts the reference number of a completed transfer from two kinds of parsed responses: a
 * within-bank transfer result and a credit card payment result. Both overloads follow the same
 * path from the afms node to the response node, then to the transfer node and its refno key. Along
 * the way, error nodes are handed to the inherited MonarchErrorData handlers. Both overloads write
 * the same referenceNr field, so the value read by getReferenceNr comes from whichever overload
 * ran last.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.Afms;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.Transfer;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferWithinResultResponse;

public class TransferWithinResultData extends MonarchErrorData {

    protected String referenceNr;

    /**
     * Calls clearData first, then walks afms, response and transfer in turn; a missing node at any
     * depth leaves referenceNr unassigned.
     */
    public void updateFromResponse(TransferWithinResultResponse string) {
        clearData();
        if (string != null) {
            Afms afms = (Afms) string.getValue("afms");
            if (afms != null) {
            	MonarchOldError monarchError = (MonarchOldError) afms
                        .getValue("error");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }

                // The new-style errors node is checked separately from the old-style error node,
                // and both reach the inherited handler if both are present.
                MonarchError monarchErrorn = (MonarchError) afms
                        .getValue("errors");
                if (monarchErrorn != null) {
                    super.updateFromResponse(monarchErrorn);
                }

                Response response = (Response) afms
                        .getValue("response");
                if (response != null) {

                    Transfer transfer = (Transfer) response
                            .getValue("transfer");
                    if (transfer != null) {
                        // The reference number is stored under the key refno in the transfer node.
                        referenceNr = transfer.getValueAsString(
                                "refno", null);
                    }
                }

            }
        }
    }

    /**
     * Mirrors the within-transfer overload node for node, so a change to the afms, response,
     * transfer or refno path must be made in both methods.
     */
    public void updateFromResponse(CreditCardPaymentResultResponse string) {
        clearData();
        if (string != null) {
            Afms afms = (Afms) string.getValue("afms");
            if (afms != null) {
            	MonarchOldError monarchError = (MonarchOldError) afms
                        .getValue("error");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }

                MonarchError monarchErrorn = (MonarchError) afms
                        .getValue("errors");
                if (monarchErrorn != null) {
                    super.updateFromResponse(monarchErrorn);
                }

                Response response = (Response) afms
                        .getValue("response");
                if (response != null) {

                    Transfer transfer = (Transfer) response
                            .getValue("transfer");
                    if (transfer != null) {
                        referenceNr = transfer.getValueAsString(
                                "refno", null);
                    }
                }

            }
        }
    }

    public String getReferenceNr() {
        return referenceNr;
    }
}
