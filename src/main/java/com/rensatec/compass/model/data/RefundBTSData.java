/*
 * Reads the outcome of a refund request for a transfer. updateFromResponse resets state and
 * forwards any error objects in the moneytransfersMessage header to the MonarchErrorData base. It
 * then stores the result string of cancelAndRefundConfirmedTransferResult. ifSuccess reports true
 * only when that string is "success" in any letter case.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.RefundTransfer;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSRefundResponse;
import com.rensatec.compass.tools.Tools;

public class RefundBTSData extends MonarchErrorData {

	/**
	 * Raw result text from the response; it is null until a result is read, and again after
	 * clearData.
	 */
	private String result;

	public RefundBTSData() {
		clearData();
	}

	public void updateFromResponse(BTSRefundResponse refundResponse) {

		this.clearData();

		if (refundResponse != null) {

			MessageHeader messageHeader = (MessageHeader) refundResponse
					.getValue("moneytransfersMessage");

			if (messageHeader != null) {

				MonarchOldError monarchOldError = (MonarchOldError) messageHeader
						.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				
				MonarchError monarchError = (MonarchError) messageHeader
						.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				

				Response response = (Response) messageHeader
						.getValue("response");
				if (response != null) {

					RefundTransfer refundTransfer = (RefundTransfer) response
							.getValue("cancelAndRefundConfirmedTransferResult");
					if(refundTransfer!=null){
						result = refundTransfer.getValueAsString("result", null);
					}
				}
			}
		}
	}

	@Override
	public void clearData() {
		super.clearData();
		result = null;
	}
	
	/**
	 * A null result, for example after an error-only response, gives false; "SUCCESS" and
	 * "Success" give true.
	 */
	public boolean ifSuccess() {
		return result != null && result.toLowerCase(Tools.getStringCaseComparisonLocale()).equals("success");
	}

}
