package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.CancelTransfer;
import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSCancelResponse;

import java.io.Serializable;

/**
 * This class is used to store and retrieve the cancellation information in the
 * cancelBTS service.
 */
public class CancelBTSData extends MonarchErrorData implements Serializable {

    /**
     * Null, with all amounts 0.0, until a reply carries submitTransferCancellationResult.
     */
    private String requestId;
    private double originAmt;
    private double destinationAmt;
    private double retailExchangeRate;
    private double feeAmt;
    private double discountAmt;

    /**
     * Constructor
     */
    public CancelBTSData() {
        super();
        this.clearData();
    }

    /**
     * Extracts the required fields from BTSCancelResponse to be used by the
     * application.
     *
     * @param cancelBTSResponse
     *            , the message to be extracted
     */
    public void updateFromResponse(BTSCancelResponse cancelBTSResponse) {
        // Reset first, so any missing level of the reply leaves requestId null and every amount
        // 0.0. No data is kept from an earlier call.
        this.clearData();
        MessageHeader messageHeader;

        if (cancelBTSResponse != null) {
            // Path read: moneytransfersMessage, then response, then
            // submitTransferCancellationResult. Errors sit beside response in the message header.
            messageHeader = (MessageHeader) cancelBTSResponse
                    .getValue("moneytransfersMessage");

            if (messageHeader != null) {
                // Moves high-level MonarchOldError error to parent class
                MonarchOldError monarchOldError = (MonarchOldError) messageHeader
                        .getValue("error");
                // Errors are recorded even when a cancellation result is also present; both can be
                // set at once.
                if (monarchOldError != null) {
                    super.updateFromResponse(monarchOldError);
                }

                // Moves high-level MonarchError to parent class
                MonarchError monarchError = (MonarchError) messageHeader
                        .getValue("errors");
                if (monarchError != null) {
                    super.updateFromResponse(monarchError);
                }

                Response response = (Response) messageHeader.getValue("response");
                if (response != null) {
                    CancelTransfer cancelTransfer = (CancelTransfer) response.getValue("submitTransferCancellationResult");
                    if (cancelTransfer != null) {
                        this.requestId = cancelTransfer.getValueAsString("requestId", null);
                        // Each amount defaults to 0.0 when absent, so a zero here cannot be told
                        // apart from a missing field.
                        this.originAmt = cancelTransfer.getValueAsDouble("originAmt", 0.0);
                        this.destinationAmt = cancelTransfer.getValueAsDouble("destinationAmt", 0.0);
                        this.retailExchangeRate = cancelTransfer.getValueAsDouble("retailExchangeRate", 0.0);
                        this.feeAmt = cancelTransfer.getValueAsDouble("feeAmt", 0.0);
                        this.discountAmt = cancelTransfer.getValueAsDouble("discountAmt", 0.0);
                    }
                }
            }
        }
    }

    /**
     * Method that cleans all data that previously has been stored.
     */
    @Override
    public void clearData() {
    	// super.clearData resets the parent's error state together with these fields.
    	super.clearData();
        this.requestId = null;
        this.originAmt = 0;
        this.destinationAmt = 0;
        this.retailExchangeRate = 0;
        this.feeAmt = 0;
        this.discountAmt = 0;
    }

    /**
     * Returns the result request id for the canceled transfer.
     *
     * @return the transfer requestId.
     */
    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Returns the original amount transferred.
     *
     * @return the amount of money transferred.
     */
    public double getOriginAmt() {
        return this.originAmt;
    }

    /**
     * Returns the final amount transferred.
     *
     * @return the amount of money transferred.
     */
    public double getDestinationAmt() {
        return this.destinationAmt;
    }

    /**
     * Returns the exchange rate between the origin and destination
     * currencies.
     *
     * @return the exchange rate between currencies.
     */
    public double getRetailExchangeRate() {
        return this.retailExchangeRate;
    }

    /**
     * Returns the amount of money charged as extra fee to the user in a
     * specific transfer.
     *
     * @return the amount money
     */
    public double getFeeAmt() {
        return this.feeAmt;
    }

    /**
     * Returns the amount of money charged as discount to the user in a specific
     * transfer.
     *
     * @return the amount of money as discount.
     */
    public double getDiscountAmt() {
        return this.discountAmt;
    }
}
