/*
 * Reads a risk assessment reply into two string fields plus the error state held by the
 * MonarchErrorData superclass. updateFromResponse resets everything first, then walks from the
 * "riskAssessmentAction" node down to its "message" and "description" children. Missing nodes at
 * any level simply leave the matching fields null.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.RiskassessmentResponse;
import com.rensatec.compass.model.parsing.riskassessment.Description;
import com.rensatec.compass.model.parsing.riskassessment.Message;
import com.rensatec.compass.model.parsing.riskassessment.RiskAssessmentAction;

/** Leaf node for RiskAssessment response*/
public class RiskAssessmentData extends MonarchErrorData {
	/**
	 * Error code taken from the message node; null when the reply has no message or no "errorCode"
	 * value.
	 */
	protected String code;
	/**
	 * Value of "customer" under the message description; null if either node is absent.
	 */
	protected String customer;
	
	/**
	 * clearData is not overridden in this class, so code and customer are reset by hand below.
	 * Without that, a reused object would keep values from an earlier reply.
	 */
	public void updateFromResponse( RiskassessmentResponse response ) {
		// Clean up local structure if reuse
		this.clearData();
		this.code = null;
		this.customer = null;
		if( response != null ) {
			RiskAssessmentAction dateRangeAction = ( RiskAssessmentAction )response.getValue( "riskAssessmentAction" );
			if( dateRangeAction != null ) {
				MonarchOldError error = ( MonarchOldError )dateRangeAction.getValue( "error" );
				if( error != null )
					super.updateFromResponse( error );
				// The old-style "error" node and the newer "errors" node can both be present. Each
				// is passed to the superclass in turn, the old one first.
				MonarchError errors = ( MonarchError )dateRangeAction.getValue( "errors" );
				if( errors != null )
					super.updateFromResponse( errors );
				
				Message message = ( Message )dateRangeAction.getValue( "message" );
				if( message != null ) {
					this.code = message.getValueAsString( "errorCode", null );
					Description description = ( Description )message.getValue( "description" );
					// The customer is only read when the message node exists, so a reply with a
					// description but no message yields a null customer.
					if( description != null )
						this.customer = description.getValueAsString( "customer", null );
				}	
			}
		}
	}

	
	public String getCode() {
		return code;
	}

	public String getCustomer() {
		return customer;
	}
}
