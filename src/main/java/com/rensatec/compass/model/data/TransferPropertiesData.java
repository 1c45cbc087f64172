/*
 * Extracts the transfer options for a transfer from a parsed Properties node. After any old-style
 * and new-style error nodes are passed to the inherited MonarchErrorData handlers, the transfer
 * date, effective date and fee are read directly from Properties. The four limits are then read
 * from the nested transferLimits node. Callers read the results through the getters once
 * updateFromResponse has run.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.TransferPropertiesResultResponse;
import com.rensatec.compass.model.parsing.transferproperties.Properties;
import com.rensatec.compass.model.parsing.transferproperties.TransferLimits;

public class TransferPropertiesData extends MonarchErrorData {

    /**
     * The limits and the fee are doubles that start at 0. The reads below pass 0.0 as their
     * fallback, so a zero here may mean the value was simply absent.
     */
    protected double transferLimit = 0;
    protected double daylyLimit = 0;
    protected double monthlyLimit = 0;
    protected double oneTimePinLimit = 0;
    protected String transferDate;
    protected String effectiveDate;
    protected double fee = 0;

    public void updateFromResponse(TransferPropertiesResultResponse string) {
        clearData();
        if (string != null) {
            Properties properties = (Properties) string.getValue("Properties");
            if (properties != null) {
                MonarchOldError monarchError = (MonarchOldError) properties
                        .getValue("error");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }

                MonarchError monarchErrorn = (MonarchError) properties
                        .getValue("errors");
                if (monarchErrorn != null) {
                    super.updateFromResponse(monarchErrorn);
                }

                // The dates and the fee are read even when an error node was found, so error state
                // and values can both be set by the same response.
                transferDate = properties.getValueAsString("transferDate",
                        null);
                effectiveDate = properties.getValueAsString("effectiveDate",
                        null);
                fee = properties.getValueAsDouble("transferFee", 0.0);
                TransferLimits transferLimits = (TransferLimits) properties
                        .getValue("transferLimits");

                // When transferLimits is absent, none of the four limit fields is assigned.
                if (transferLimits != null) {
                    transferLimit = transferLimits.getValueAsDouble(
                            "transferLimit", 0.0);
                    // The field daylyLimit is filled from the key dailyLimit; the two spellings
                    // differ, so renaming either one means checking the other.
                    daylyLimit = transferLimits.getValueAsDouble("dailyLimit",
                            0.0);
                    monthlyLimit = transferLimits.getValueAsDouble(
                            "monthlyLimit", 0.0);
                    oneTimePinLimit = transferLimits.getValueAsDouble(
                            "oneTimePinLimit", 0.0);
                }
            }
        }
    }

    public String getTransferDate() {
        return transferDate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public double getTransferLimit() {
        return transferLimit;
    }

    public double getDaylyLimit() {
        return daylyLimit;
    }

    public double getMonthlyLimit() {
        return monthlyLimit;
    }

    public double getOneTimePinLimit() {
        return oneTimePinLimit;
    }

    public double getFee() {
        return fee;
    }

}
