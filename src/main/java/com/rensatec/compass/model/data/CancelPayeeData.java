/*
 * Records whether a payee cancellation succeeded, reading the success flag and any error blocks
 * from the CommonResultDoc element of the parsed response.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.Common;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.CancelPayeeResultResponse;

public class CancelPayeeData extends MonarchErrorData {
    protected boolean success;

    public void updateFromResponse(CancelPayeeResultResponse cancelPayeeResultResponse) {
        // Reset first, so a null response or a missing CommonResultDoc leaves success false.
        this.clearData();

        if(cancelPayeeResultResponse != null){

            Common common = (Common) cancelPayeeResultResponse.getValue("CommonResultDoc");
            if (common != null) {
                // Moves high-level MonarchOldError error to parent class
                MonarchOldError monarchOldError = (MonarchOldError)common.getValue("error");
                if (monarchOldError != null) {
                    super.updateFromResponse(monarchOldError);
                }

                // Moves high-level MonarchError error to parent class
                MonarchError monarchError = (MonarchError)common.getValue("errors");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }

                // A missing flag defaults to false. It is read independently of any error handled
                // above, so an error and a true flag can both be present.
                this.success = common.getValueAsBoolean("success", false);
            }
        }
    }

    public boolean isSuccess(){
        return success;
    }
    
    @Override
    public void clearData() {
        super.clearData();
        this.success = false;
    }
}
