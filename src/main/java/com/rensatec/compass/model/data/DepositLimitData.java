/*
 * Turns a parsed deposit limits response into limit and eligibility objects. updateFromResponse
 * clears the previous state, looks up the GetDepositLimitsResultDoc2 node and passes any old- or
 * new-style error to the MonarchErrorData parent. It then builds a DepositLimitsInformationData
 * from the consumer and small business limit nodes, and a DepositEligibilityInformationData from
 * the eligibility node. Each result object is created only when its node exists, so callers must
 * expect either getter to return null.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.mrdclimits.ConsumerLimitsInformation;
import com.rensatec.compass.model.parsing.mrdclimits.DepositEligibilityInformation;
import com.rensatec.compass.model.parsing.mrdclimits.DepositLimitsInformation;
import com.rensatec.compass.model.parsing.mrdclimits.DepositLimitsResult;
import com.rensatec.compass.model.parsing.mrdclimits.SmallBusinessLimitsInformation;
import com.rensatec.compass.model.parsing.responses.MRDCLimitsResponse;

public class DepositLimitData extends MonarchErrorData {
	
	/**
	 * Null after clearData and whenever the response lacks the limits information node; when that
	 * node exists this is set even if both nested limit objects are null.
	 */
	private DepositLimitsInformationData depositLimitsInformationData;

	private DepositEligibilityInformationData depositEligibilityInformationData;
	
	public void updateFromResponse(MRDCLimitsResponse depositLimitInformation) {

		// Clearing first nulls both result objects, so a missing node never leaves data from a
		// previous response behind.
		clearData();
		
		if (depositLimitInformation != null) {

			DepositLimitsResult getDepositLimitResults = (DepositLimitsResult) depositLimitInformation.getValue("GetDepositLimitsResultDoc2");

			if (getDepositLimitResults != null) {

				// Both error shapes are forwarded when present, old-style first, and the limit and
				// eligibility nodes are still parsed afterwards.
				MonarchOldError monarchOldError = (MonarchOldError) getDepositLimitResults.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}

				MonarchError monarchError = (MonarchError) getDepositLimitResults.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}

				DepositLimitsInformation getDepositLimitsInformation = (DepositLimitsInformation) getDepositLimitResults.getValue("getDepositLimitsInformation");
				if (getDepositLimitsInformation != null)  {

					SmallBusinessLimitsInformation smallBusinessLimitsInformation = (SmallBusinessLimitsInformation) getDepositLimitsInformation.getValue("smallBusinessLimitsInformation");
					// Stays null when the node is absent, and that null is passed on into
					// DepositLimitsInformationData.
					SmallBusinessLimitsInformationData smallBusinessLimitsInformationData = null;
					if (smallBusinessLimitsInformation != null)  {

						// Missing limits become 0.0, while the 30-day total is kept as text and
						// becomes null when missing.
						smallBusinessLimitsInformationData = new SmallBusinessLimitsInformationData(
								smallBusinessLimitsInformation.getValueAsDouble("perDepositLimit", 0.0),
								smallBusinessLimitsInformation.getValueAsDouble("monthlyLimit", 0.0),
								smallBusinessLimitsInformation.getValueAsString("aggregate30DayTotal", null)
								);
						
					}

					ConsumerLimitsInformation consumerLimitsInformation = (ConsumerLimitsInformation) getDepositLimitsInformation.getValue("consumerLimitsInformation");			
					ConsumerLimitsInformationData consumerLimitsInformationData = null;
					if (consumerLimitsInformation != null)  {

						consumerLimitsInformationData = new ConsumerLimitsInformationData(
								consumerLimitsInformation.getValueAsDouble("perDepositLimit", 0.0),
								consumerLimitsInformation.getValueAsDouble("monthlyLimit", 0.0),
								consumerLimitsInformation.getValueAsString("aggregate30DayTotal", null)
								);

					}
					
					// The constructor takes the consumer data first and the small business data
					// second, the reverse of the order they are built here.
					depositLimitsInformationData = new DepositLimitsInformationData(consumerLimitsInformationData, smallBusinessLimitsInformationData);

				}
				
				DepositEligibilityInformation getDepositEligibilityInformation = (DepositEligibilityInformation) getDepositLimitResults.getValue("getDepositEligibilityInformation");
				if (getDepositEligibilityInformation != null) {
					
					// Each flag missing from the node reads as false, matching what
					// DepositEligibilityInformationData.clearData sets.
					depositEligibilityInformationData = new DepositEligibilityInformationData(
							getDepositEligibilityInformation.getValueAsBoolean("isEligible", false),
							getDepositEligibilityInformation.getValueAsBoolean("isSmallBusinessEligible", false),
							getDepositEligibilityInformation.getValueAsBoolean("isConsumerEligible", false)
							);
					
				}
				
			}
			
		}
		
	}

	public DepositLimitsInformationData getDepositLimitsInformationData() {
		return depositLimitsInformationData;
	}

	public void setDepositLimitsInformationData(DepositLimitsInformationData depositLimitsInformationData) {
		this.depositLimitsInformationData = depositLimitsInformationData;
	}

	public DepositEligibilityInformationData getDepositEligibilityInformationData() {
		return depositEligibilityInformationData;
	}

	public void setDepositEligibilityInformationData(DepositEligibilityInformationData depositEligibilityInformationData) {
		this.depositEligibilityInformationData = depositEligibilityInformationData;
	}

	@Override
	public void clearData() {
		super.clearData();
		// The nested objects are dropped, not cleared, so a reference a caller already holds keeps
		// its values.
		depositLimitsInformationData = null;
		depositEligibilityInformationData = null;
	}

}
