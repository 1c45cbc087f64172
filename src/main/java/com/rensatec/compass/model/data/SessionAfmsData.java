/*
 * Keeps the profile and bank IDs from a session reply header, together with any error state held
 * by the MonarchErrorData superclass. updateFromResponse saves the current IDs, clears everything,
 * reads the "msghdr" header, and puts the saved IDs back only when an error was recorded and the
 * reply lacked them. As a result, a failed call keeps the last known session values, while a
 * successful call without a header leaves them null.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.Afms;
import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;

/**
 * SessionAfms data node
 *
 */
public class SessionAfmsData extends MonarchErrorData {
	
	/**
	 * Taken from the header's "profile" value.
	 */
	protected String sessionProfileID;
	protected String sessionBankID;
	
	/**
	 * Update from response
	 * @param afms data response
	 */
	public void updateFromResponse( Afms afms ) {
		// keep last valid information
		String currentSessionProfileID = sessionProfileID;
		// Saved before clearData nulls both fields, because they are needed for the restore step
		// after an error.
		String currentSessionBankID = sessionBankID;
		
		// Clean up local structure if reuse
		this.clearData();
		if( afms != null ) {
			MonarchOldError error = ( MonarchOldError )afms.getValue( "error" );
			if( error != null ) {
				super.updateFromResponse( error );
			}
			MonarchError errors = ( MonarchError )afms.getValue( "errors" );
			if( errors != null ) {
				super.updateFromResponse( errors );
			}
			MessageHeader msghdr = ( MessageHeader )afms.getValue( "msghdr" );
			if( msghdr != null ) {
				// The default passed here is the field itself, which clearData has just set to
				// null. So a missing "profile" value yields null.
				sessionProfileID = msghdr.getValueAsString( "profile", sessionProfileID );
				sessionBankID = msghdr.getValueAsString( "bank", sessionBankID );
			}
			
			// Restore last valid information if missing
			if( hasError() ) {
				// Restoring happens only on error. For example, with a saved profile "P1" and an
				// error reply that has no header, the profile becomes "P1" again; a reply with no
				// error and no header leaves it null.
				if( sessionProfileID == null )
					sessionProfileID = currentSessionProfileID;
				if( sessionBankID == null )
					sessionBankID = currentSessionBankID;
			}
		}
	}

	public String getSessionProfileID() {
		return sessionProfileID;
	}

	/**
	 * There is no matching setter for the bank ID; only updateFromResponse changes it.
	 */
	public void setSessionProfileID( String sessionProfileID ) {
		this.sessionProfileID = sessionProfileID;
	}

	public String getSessionBankID() {
		return sessionBankID;
	}
	
	/**
	 * Resets the superclass error state as well as both IDs.
	 */
	public void clearData() {
		super.clearData();
		this.sessionProfileID = null;
		this.sessionBankID = null;
	}
}
