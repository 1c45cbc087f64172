/*
 * Pairs the consumer and small business limit objects that DepositLimitData builds from one limits
 * response.
 */
package com.rensatec.compass.model.data;

public class DepositLimitsInformationData {
	
	private ConsumerLimitsInformationData consumerLimitsInformationData;

	private SmallBusinessLimitsInformationData smallBusinessLimitsInformationData; 
	
	/**
	 * Either argument may be null; DepositLimitData passes null for any limit node missing from
	 * the response.
	 */
	public DepositLimitsInformationData(ConsumerLimitsInformationData consumerLimitsInformationData, SmallBusinessLimitsInformationData smallBusinessLimitsInformationData) {
		this.consumerLimitsInformationData = consumerLimitsInformationData;
		this.smallBusinessLimitsInformationData = smallBusinessLimitsInformationData;
	}

	public ConsumerLimitsInformationData getConsumerLimitsInformationData() {
		return consumerLimitsInformationData;
	}

	public void setConsumerLimitsInformationData(ConsumerLimitsInformationData consumerLimitsInformationData) {
		this.consumerLimitsInformationData = consumerLimitsInformationData;
	}

	public SmallBusinessLimitsInformationData getSmallBusinessLimitsInformationData() {
		return smallBusinessLimitsInformationData;
	}

	public void setSmallBusinessLimitsInformationData(SmallBusinessLimitsInformationData smallBusinessLimitsInformationData) {
		this.smallBusinessLimitsInformationData = smallBusinessLimitsInformationData;
	}

	/**
	 * Drops both references without clearing the objects they point to, so callers holding either
	 * object still see its values.
	 */
	public void clearData() {
		consumerLimitsInformationData = null;
		smallBusinessLimitsInformationData = null;
	}
	
}
