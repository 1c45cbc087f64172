package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.alerts.AlertsMaintenance;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.AlertsProfileMaintenanceResponse;
import com.rensatec.compass.tools.Tools;

public class AlertsProfileMaintenanceData extends MonarchErrorData {

    private boolean success = false;

    /**
     * Class constructor
     */
    public AlertsProfileMaintenanceData() {
        super();
        this.clearData();
    }

    /**
     * Updates the class instance fields from the received AlertsMaintenance top-level response
     * @param alertsMaintenance the response parsed from SOAP
     */
    public void updateFromResponse(AlertsProfileMaintenanceResponse alertsMaintenance) {
        // Initialize all fields
        this.clearData();

        // Process the received message
        if (alertsMaintenance != null) {
            // A null response or a missing maintainCustomerAlertsResponse element leaves success
            // false, since clearData already ran.
            AlertsMaintenance alertsMaintenanceParsed = (AlertsMaintenance) alertsMaintenance.getValue("maintainCustomerAlertsResponse");
            if (alertsMaintenanceParsed != null) {
                // Move high-level MonarchOldError to parent class
                MonarchOldError monarchOldError = (MonarchOldError)alertsMaintenanceParsed.getValue("error");
                if (monarchOldError != null) {
                    super.updateFromResponse(monarchOldError);
                }                

                // Move high-level MonarchError to parent class
                MonarchError monarchError = (MonarchError)alertsMaintenanceParsed.getValue("errors");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }

                // Success depends only on resultCode, matched case-insensitively: "OK" or "ok" set
                // it, and null or empty leaves it false. Errors forwarded above do not clear it.
                String resultCode = alertsMaintenanceParsed.getValueAsString("resultCode", null);
                if (!Tools.isEmpty(resultCode) && resultCode.toLowerCase(Tools.getStringCaseComparisonLocale()).equals("ok")) {
                    this.success = true;
                }
            }
        }
    }

    /**
     * @return state of the maintenance process, this can be true even if it returns a message.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @param success sets the state of the operation
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Runs from the constructor and before each update, so success reflects only the latest reply.
     */
    @Override
    public void clearData() {
        this.success = false;
    }
}
