/*
 * Turns a parsed own-account transfer result into plain fields that callers read through the
 * getters after calling updateFromResponse. The method walks from the AddAccountTransferResultDoc
 * node and passes any old-style "error" node and any new-style "errors" node to the inherited
 * MonarchErrorData handlers. It then copies the confirmation number, the transfer ID and the
 * expected debit and credit dates out of the addSummary node. Each missing node ends that branch
 * of the walk without assigning the fields beneath it.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.TransfOwnAddResultResponse;
import com.rensatec.compass.model.parsing.transferownacctsresult.AddAccountTransferResultDoc;
import com.rensatec.compass.model.parsing.transferownacctsresult.AddSummary;
import com.rensatec.compass.model.parsing.transferownacctsresult.Node;

public class TransferOwnAcctResultData extends MonarchErrorData {

    protected String confirmationNr;
    protected String transferID;
    protected String expectedDebitDt;
    protected String expectedCrebitDt;

    public void updateFromResponse(TransfOwnAddResultResponse string) {
        // clearData is called before the null check, so it runs even when the response is null.
        clearData();
        if (string != null) {
            AddAccountTransferResultDoc addTransferResult = (AddAccountTransferResultDoc) string
                    .getValue("AddAccountTransferResultDoc");
            if (addTransferResult != null) {
                MonarchOldError monarchError = (MonarchOldError) addTransferResult.getValue("error");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }

                // The new-style errors node is read independently of the old-style error node.
                // When both are present, both go to the inherited handler, old-style first.
                MonarchError monarchErrorn = (MonarchError) addTransferResult.getValue("errors");
                if (monarchErrorn != null) {
                    super.updateFromResponse(monarchErrorn);
                }
                AddSummary addSummary = (AddSummary) addTransferResult.getValue("addSummary");
                if (addSummary != null) {
                    confirmationNr = addSummary.getValueAsString("confirmationNr",null);

                    // The transfer ID and both dates sit one level deeper than the confirmation
                    // number. Each is inside its own Node, read by the key ID or date.
                    Node transferIDNode = (Node) addSummary.getValue("transferID");
                    if (transferIDNode != null) {
                        transferID = transferIDNode.getValueAsString("ID",null);
                    }

                    Node expectedDebitDtNode = (Node) addSummary.getValue("expectedDebitDt");
                    if (expectedDebitDtNode != null) {
                        expectedDebitDt = expectedDebitDtNode.getValueAsString("date", null);
                    }

                    // The node key and the field both use the spelling expectedCrebitDt, so a
                    // response that spells it differently would leave this field unassigned.
                    Node expectedCrebitDtNode = (Node) addSummary.getValue("expectedCrebitDt");
                    if (expectedCrebitDtNode != null) {
                        expectedCrebitDt = expectedCrebitDtNode.getValueAsString("date", null);
                    }
                }

            }
        }
    }

    public String getConfirmationNr() {
        return confirmationNr;
    }

    public String getTransferID() {
        return transferID;
    }

    public String getExpectedDebitDt() {
        return expectedDebitDt;
    }

    public String getExpectedCrebitDt() {
        return expectedCrebitDt;
    }

}
