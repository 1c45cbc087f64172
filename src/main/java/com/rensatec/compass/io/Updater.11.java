package com.rensatec.compass.io;

import com.rensatec.compass.Constants;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.data.AlertCustomizationsData;
import com.rensatec.compass.model.data.AlertData;
import com.rensatec.compass.tools.Tools;
import java.util.ArrayList;
import java.util.Locale;

/*
 * Request builders that assemble XML bodies and URL query strings for the
 * service calls, along with a few small helpers.
 */
public class Updater {


	private static Toolbox toolbox;
	/**
	 * Static builders have no instance to pass to Tools.logLine, so they log under this tag.
	 */
	private static final Object TAG;

	
	private HttpInvoker invoker;
	
	
		
	/**
	 * Builds one maintenance request that can add, delete and modify alerts at once. The sections
	 * are always written in the order add, delete, modify.
	 */
	private String returnAlertsMaintenanceRequest ( String accountNumber,
													ArrayList<AlertData> alertsToAdd,
													ArrayList<AlertData> alertsToDelete,
													ArrayList<AlertData> alertsToModify,
													boolean[] updatedAssociatedContacts ) {
		String xmlString;
		StringBuffer sb;
		String paddedAccountNumber;
		
		sb = new StringBuffer();
		// The XML declaration must come before the root element, so it is always appended first.
		this.appendXMLDeclaration( sb );
		sb.append( "<maintainCustomerAlerts>" );
			sb.append( "<wcaxheader>" );
				sb.append( "<channelCode>" ).append( "34" ).append( "</channelCode>" );
				sb.append( "<languageCode>" ).append( "en" ).append( "</languageCode>" );
			sb.append( "</wcaxheader>" );
			// The account number goes through the zero-padding helper, and the padded result is
			// what the request carries.
			paddedAccountNumber = Tools.addprecedingZerosOfNumberAccount( accountNumber );
			sb.append( "<accountNumber>" ).append( paddedAccountNumber ).append( "</accountNumber>" );
			// Each section is written only when its list is non-null and non-empty. With all three
			// lists null, the body holds only the header and the account number.
			if ( ( alertsToAdd != null ) && (alertsToAdd.size() > 0 ) )
			{
				sb.append( "<alertsToAdd>" );
				for ( int i = 0; i < alertsToAdd.size(); i ++ )
				{
					AlertData alert = alertsToAdd.get( i );
					sb.append( "<alert>" );
						sb.append( "<alertCode>" ).append( alert.getAlertCode() ).append( "</alertCode>" );
						// Every alert in the add and modify lists is sent as enabled. Entries in
						// the delete list carry only their code.
						sb.append( "<enabled>" ).append( "Y" ).append( "</enabled>" );
						AlertCustomizationsData customizations = alert.getCustomizations();
						if ( customizations != null )
						{
							// Alert codes are compared as decimal strings with no leading zeros,
							// so "01" matches no branch. Such an alert, like any code not listed,
							// gets only its code and the enabled flag.
							if ( alert.getAlertCode().equals( String.valueOf( 1 ) ) )
							{
								// The fields wrapper is written even when both numbers are empty,
								// which gives an empty fields element.
								sb.append( "<fields>" );
								if ( ! Tools.isEmpty( customizations.getNumber1()))
								{
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "1" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber1() ) ).append( "</value>" );
									sb.append( "</field>" );
								}
								if ( ! Tools.isEmpty( customizations.getNumber2() ) )
								{
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "2" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
									sb.append( "</field>" );
								}
								sb.append( "</fields>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 3 ) ) ||
									alert.getAlertCode().equals( String.valueOf( 25 ) ) )
							{
								// Field 2 is written without an emptiness check, unlike codes 1
								// and 8 to 18.
								sb.append( "<fields>" );
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "2" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
									sb.append( "</field>" );
								sb.append( "</fields>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 4 ) ) )
							{
								sb.append( "<lists>" );
									sb.append( "<list>" );
										sb.append( "<id>" ).append( "3" ).append( "</id>" );
										sb.append( "<option>" ).append( Tools.getTextForXMLElement( customizations.getNumber3() ) ).append( "</option>" );
									sb.append( "</list>" );
								sb.append( "</lists>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 8 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 10 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 12 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 14 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 16 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 18 ) ) )
							{
								// Field 4 is written before field 2 in this group. The wrapper is
								// written even when both are empty.
								sb.append( "<fields>" );
								if ( ! Tools.isEmpty( customizations.getNumber4() ) )
								{
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "4" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber4() ) ).append( "</value>" );
									sb.append( "</field>" );
								}
								if ( ! Tools.isEmpty( customizations.getNumber2() ) )
								{
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "2" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
									sb.append( "</field>" );
								}
								sb.append( "</fields>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 23 ) ) )
							{
								sb.append( "<fields>" );
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "7" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber7() ) ).append( "</value>" );
									sb.append( "</field>" );
								sb.append( "</fields>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 24 ) ) )
							{
								sb.append( "<fields>" );
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "2" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
									sb.append( "</field>" );
								sb.append( "</fields>" );
							}
						}
					sb.append( "</alert>" );
				}
				sb.append( "</alertsToAdd>" );
			}
			if ( ( alertsToDelete != null ) && ( alertsToDelete.size() > 0 ) )
			{
				sb.append( "<alertsToDelete>" );
				for ( int i = 0; i < alertsToDelete.size(); i ++ )
				{
					AlertData alert = alertsToDelete.get( i );
					sb.append( "<alert>" );
						sb.append( "<alertCode>" ).append( alert.getAlertCode() ).append( "</alertCode>" );
					sb.append( "</alert>" );
				}
				sb.append( "</alertsToDelete>" );
			}
			if ( ( alertsToModify != null  ) && ( alertsToModify.size() > 0 ) )
			{
				sb.append( "<alertsToModify>" );
					for ( int i = 0; i < alertsToModify.size(); i ++ )
					{
						AlertData alert = alertsToModify.get( i );
						sb.append( "<alert>" );
							sb.append( "<alertCode>" ).append( alert.getAlertCode() ).append( "</alertCode>" );
							sb.append( "<enabled>" ).append( "Y" ).append( "</enabled>" );
							AlertCustomizationsData customizations = alert.getCustomizations();
							if ( customizations != null )
							{
								if ( alert.getAlertCode().equals( String.valueOf( 1 ) ) )
								{
									sb.append( "<fields>" );
									if ( ! Tools.isEmpty( customizations.getNumber1()))
									{
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "1" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber1() ) ).append( "</value>" );
										sb.append( "</field>" );
									}
									if ( ! Tools.isEmpty( customizations.getNumber2() ) )
									{
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "2" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
										sb.append( "</field>" );
									}
									sb.append( "</fields>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 3 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 25 ) ) )
								{
									sb.append( "<fields>" );
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "2" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
										sb.append( "</field>" );
									sb.append( "</fields>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 4 ) ) )
								{
									sb.append( "<lists>" );
										sb.append( "<list>" );
											sb.append( "<id>" ).append( "3" ).append( "</id>" );
											sb.append( "<option>" ).append( Tools.getTextForXMLElement( customizations.getNumber3() ) ).append( "</option>" );
										sb.append( "</list>" );
									sb.append( "</lists>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 8 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 10 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 12 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 14 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 16 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 18 ) ) )
								{
									sb.append( "<fields>" );
									if ( ! Tools.isEmpty( customizations.getNumber4() ) )
									{
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "4" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber4() ) ).append( "</value>" );
										sb.append( "</field>" );
									}
									if ( ! Tools.isEmpty( customizations.getNumber2() ) )
									{
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "2" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
										sb.append( "</field>" );
									}
									sb.append( "</fields>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 23 ) ) )
								{
									sb.append( "<fields>" );
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "7" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber7() ) ).append( "</value>" );
										sb.append( "</field>" );
									sb.append( "</fields>" );
									sb.append( "<lists>" );
										sb.append( "<list>" );
											// Only the modify branch sends a list for code 23. The
											// add branch sends field 7 alone.
											sb.append( "<id>" ).append( "6" ).append( "</id>" );
											sb.append( "<option>" ).append( Tools.getTextForXMLElement( customizations.getNumber6() ) ).append( "</option>" );
										sb.append( "</list>" );
									sb.append( "</lists>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 24 ) ) )
								{
									sb.append( "<fields>" );
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "2" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
										sb.append( "</field>" );
									sb.append( "</fields>" );
									sb.append( "<lists>" );
										sb.append( "<list>" );
											// Only the modify branch sends list 5 for code 24. The
											// add branch sends field 2 alone.
											sb.append( "<id>" ).append( "5" ).append( "</id>" );
											sb.append( "<option>" ).append( Tools.getTextForXMLElement( customizations.getNumber5() ) ).append( "</option>" );
										sb.append( "</list>" );
									sb.append( "</lists>" );
								}
							}
						sb.append( "</alert>" );
					}
				sb.append( "</alertsToModify>" );
			}
		sb.append( "</maintainCustomerAlerts>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	
	private String returnPayeeAccountListRequest ( String payeeType ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<request>" );
			sb.append( "<payeeType>" ).append( Tools.getTextForXMLElement( payeeType ) ).append( "</payeeType>" );
		sb.append( "</request>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}


	
	private String returnGetInfoSummaryCreditCard () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getSummaryInfo>" );
			sb.append("<getSummaryInfoInput>");
				sb.append("<header>");
					// The card number element is always built from an empty string rather than
					// from a parameter.
					sb.append( "<cardNr>" ).append( Tools.getTextForXMLElement( "" ) ).append( "</cardNr>" );
				sb.append("</header>");
			sb.append("</getSummaryInfoInput>");
		sb.append( "</getSummaryInfo>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	
	private String returnCustomerStatusRequest () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<customerMessage>" );
			// The session block is the first child of customerMessage. The activate request adds
			// its request element after it.
			this.appendSessionInfo( sb );
		sb.append( "</customerMessage>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	/**
	 * Builds the activation request with the customer ID and PIN inside customerStatusData,
	 * following the session block.
	 */
	private String returnCustomerActivateRequest ( String customer,
													String pin ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<customerMessage>" );
			this.appendSessionInfo( sb );
			sb.append( "<request>" );
				sb.append( "<customerStatusData>" );
					sb.append( "<customerID>" ).append( Tools.getTextForXMLElement( customer ) ).append( "</customerID>" );
					// The log mask below rebuilds this escaped PIN text to find it, so any change
					// to how the PIN is escaped here must also be made there, or the real PIN is
					// logged.
					sb.append( "<pin>" ).append( Tools.getTextForXMLElement( pin ) ).append( "</pin>" );
				sb.append( "</customerStatusData>" );
			sb.append( "</request>" );
		sb.append( "</customerMessage>" );
		xmlString = sb.toString();
		// The PIN is masked so it never reaches the log
		Tools.logLine( this, "Operation XML: " + xmlString.replace( "<pin>" + Tools.getTextForXMLElement( pin ) + "</pin>", "<pin>****</pin>" ) );
		return ( xmlString );
	}

	
	
	private String returnVerifyEmailCodeRequest ( String code ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<emailVerifyRequest>" );
			sb.append( "<code>" ).append( Tools.getTextForXMLElement( code ) ).append( "</code>" );
		sb.append( "</emailVerifyRequest>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	/**
	 * The bank account list, limits and fees requests carry no data, only a root element with an
	 * empty input element.
	 */
	private String returnTransfOwnAcctsList () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getBankAccountList>") ;
			sb.append( "<getBankAccountListInput/>" );
		sb.append( "</getBankAccountList>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	private String returnTransfOwnAcctsLimits () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getSubscriberTransactionLimit>") ;
			sb.append( "<getSubscriberTransactionLimitInput/>" );
		sb.append( "</getSubscriberTransactionLimit>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	private String returnTransfOwnAcctsFees () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getSubscriberFees>" );
			sb.append( "<getSubscriberFeesInput/>" );
		sb.append( "</getSubscriberFees>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	private String returnGetTypeCreditCardRequest ( String cardNr ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getGeneralAcc>" );
		sb.append("<getGeneralAccInput>");
			sb.append(" <header>");
				sb.append( "<cardNr>" ).append( Tools.getTextForXMLElement( cardNr ) ).append( "</cardNr>" );
			sb.append("</header>");
		sb.append("</getGeneralAccInput>");
		sb.append(" </getGeneralAcc>");
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	
	private static String composeUriClosestPOIs( String uri,
												 String latitude,
												 String longitude,
												 String filter ) {
		StringBuffer sb;
		String xmlString;
		
		sb = new StringBuffer();
		sb.append( uri );
			// A "?" is appended directly, so uri must not already carry a query string.
			sb.append( "?" );
				sb.append( "latitude=" ).append( HttpInvoker.encode( latitude ) );
				sb.append( "&" );
				sb.append( "longitude=" ).append( HttpInvoker.encode( longitude ) );
				sb.append( "&" );
				// radius, limit and startAt are always sent with no value, so the keys are present
				// but empty.
				sb.append( "radius=" );
				sb.append( "&" );
				sb.append( "limit=" );
				sb.append( "&" );
				sb.append( "startAt=" );
				sb.append( "&" );
				sb.append( "filter=" ).append( HttpInvoker.encode( filter ) );
		xmlString = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + xmlString );
		return ( xmlString );
	}

	
	/**
	 * The result has no leading "?" and is joined to a URI by the caller. Each value is passed
	 * through HttpInvoker.encode, while the parameter names are literal.
	 */
	private static String returnEscapedParameterSequenceClosestPlacename ( String latitude,
																			String longitude ) {
		String xmlString;
		StringBuffer sb;
		// This reads the application context through the static toolbox, so toolbox must be
		// assigned before this static helper runs.
		String X_BBVA_UUID = Tools.getDeviceIDForCSAPI( toolbox.getApplication().getApplicationContext() );
		
		sb = new StringBuffer();
		sb.append( "latitude=" ).append( HttpInvoker.encode( latitude ) );
		sb.append( "&" );
		sb.append( "longitude=" ).append( HttpInvoker.encode( longitude ) );
		sb.append( "&" );
		sb.append( "key" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_KEY ) );
		sb.append( "&" );
		sb.append( "applicationId" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_ID ) );
		sb.append( "&" );
		sb.append( "platform" ).append( "=" ).append( HttpInvoker.encode( Tools.getPlatformName() ) );
		sb.append( "&" );
		sb.append( "interface_version" ).append( "=" ).append( HttpInvoker.encode( "1.0" ) );
		sb.append( "&" );
		sb.append( "app_version" ).append( "=" ).append( HttpInvoker.encode( "3.4.1" ) );
		sb.append( "&" );
		// The device ID is sent as the user parameter.
		sb.append( "user" ).append( "=" ).append( HttpInvoker.encode( X_BBVA_UUID ) );
		sb.append( "&" );
		sb.append( "country" ).append( "=" ).append( HttpInvoker.encode( "US" ) );
		xmlString = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + xmlString );
		return ( xmlString );
	}

	
	/**
	 * Same shared key, application, platform, version, user and country parameters as the
	 * closest-placename sequence, led by the address.
	 */
	private static String returnEscapedParameterSequenceGetAddressLike( String address ) {
		String xmlString;
		StringBuffer sb;
		String X_BBVA_UUID = Tools.getDeviceIDForCSAPI( toolbox.getApplication().getApplicationContext() );
		
		sb = new StringBuffer();
		sb.append( "address=" ).append( HttpInvoker.encode( address ) );
		sb.append( "&" );
		sb.append( "key" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_KEY ) );
		sb.append( "&" );
		sb.append( "applicationId" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_ID ) );
		sb.append( "&" );
		sb.append( "platform" ).append( "=" ).append( HttpInvoker.encode( Tools.getPlatformName() ) );
		sb.append( "&" );
		sb.append( "interface_version" ).append( "=" ).append( HttpInvoker.encode( "1.0" ) );
		sb.append( "&" );
		sb.append( "app_version" ).append( "=" ).append( HttpInvoker.encode( "3.4.1" ) );
		sb.append( "&" );
		sb.append( "user" ).append( "=" ).append( HttpInvoker.encode( X_BBVA_UUID ) );
		sb.append( "&" );
		sb.append( "country" ).append( "=" ).append( HttpInvoker.encode( "US" ) );
		xmlString = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + xmlString );
		return ( xmlString );
	}	

	
	
	/**
	 * None of these values passes through getTextForXMLElement, unlike the other builders in this
	 * class.
	 */
	private String returnDispositionCampaignsRequest ( String customerId, String campaignCode, String leadCode, String sequenceNr, String responseCode, String subChannelCode ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<updateCustomerLeadsInput>" );
			sb.append( "<customerID>" ).append( customerId ).append( "</customerID>" );
			sb.append( "<channelCode>" ).append( "0034" ).append( "</channelCode>" );
			sb.append( "<responses>" );
				sb.append( "<campaignCode>" ).append( campaignCode ).append( "</campaignCode>" );
				sb.append( "<leadCode>" ).append( leadCode ).append( "</leadCode>" );
				// A null sequence number becomes an empty element. The other arguments are
				// appended as given, so a null there is written as the text "null".
				sb.append( "<sequenceNr>" ).append( sequenceNr == null ? "" : sequenceNr ).append( "</sequenceNr>" );
				sb.append( "<subchannelCode>" ).append( subChannelCode ).append( "</subchannelCode>" );
				sb.append( "<responseCode>" ).append( responseCode ).append( "</responseCode>" );
			sb.append( "</responses>" );
		sb.append( "</updateCustomerLeadsInput>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	private String returnValidateCampaignsRequest ( String leadCode,  String subChannelCode ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<validateLeadInput>" );
			sb.append( "<channelCode>" ).append( "0034" ).append( "</channelCode>" );
			sb.append( "<responseInfo>" );
				sb.append( "<leadCode>" ).append( leadCode ).append( "</leadCode>" );
				sb.append( "<subchannelCode>" ).append( subChannelCode ).append( "</subchannelCode>" );
			sb.append( "</responseInfo>" );
		sb.append( "</validateLeadInput>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	/**
	 * The coordinates come from float degrees, so they carry float precision, not the caller's
	 * original text.
	 */
	private static String returnEscapedParameterSequenceGetRouteSummary ( GeographicCoordinates from, GeographicCoordinates to ) {
		String xmlString;
		StringBuffer sb;
		String X_BBVA_UUID = Tools.getDeviceIDForCSAPI( toolbox.getApplication().getApplicationContext() );
		
		sb = new StringBuffer();
		// Float.toString switches to exponent form below 0.001, so a latitude of 0.0005 is sent as
		// "5.0E-4" rather than "0.0005".
		sb.append( "startLatitude=" ).append( HttpInvoker.encode( Float.toString( from.getLatitudeDegrees() ) ) );
		sb.append( "&" );
		sb.append( "startLongitude=" ).append( HttpInvoker.encode( Float.toString( from.getLongitudeDegrees() ) ) );
		sb.append( "&" );
		sb.append( "endLatitude=" ).append( HttpInvoker.encode( Float.toString( to.getLatitudeDegrees() ) ) );
		sb.append( "&" );
		sb.append( "endLongitude=" ).append( HttpInvoker.encode( Float.toString( to.getLongitudeDegrees() ) ) );
		sb.append( "&" );
		// getDisplayLanguage returns the language name in the default locale, so an English device
		// sends "English", not "en", and a Spanish one sends "español".
		sb.append( "language=" ).append( HttpInvoker.encode( Locale.getDefault().getDisplayLanguage() ) );
		sb.append( "&" );
		sb.append( "key" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_KEY ) );
		sb.append( "&" );
		sb.append( "applicationId" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_ID ) );
		sb.append( "&" );
		sb.append( "platform" ).append( "=" ).append( HttpInvoker.encode( Tools.getPlatformName() ) );
		sb.append( "&" );
		sb.append( "interface_version" ).append( "=" ).append( HttpInvoker.encode( "1.0" ) );
		sb.append( "&" );
		sb.append( "app_version" ).append( "=" ).append( HttpInvoker.encode( "3.4.1" ) );
		sb.append( "&" );
		sb.append( "user" ).append( "=" ).append( HttpInvoker.encode( X_BBVA_UUID ) );
		sb.append( "&" );
		sb.append( "country" ).append( "=" ).append( HttpInvoker.encode( "US" ) );
		xmlString = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + xmlString );
		return ( xmlString );
	}

	
	/**
	 * Uses the key names app_key and app_id and a fixed "Android" platform. The other sequences
	 * use key, applicationId and Tools.getPlatformName().
	 */
	private static String returnEscapedParameterSequenceVersion() {
		String parameters;
		StringBuffer sb;
		
		sb = new StringBuffer();
		sb.append( "app_key" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_KEY ) );
		sb.append( "&" );
		sb.append( "app_id" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_ID ) );
		sb.append( "&" );
		sb.append( "platform" ).append( "=" ).append( HttpInvoker.encode( "Android" ) );
		sb.append( "&" );
		sb.append( "version" ).append( "=" ).append( HttpInvoker.encode( "3.4.1" ) );
		sb.append( "&" );
		sb.append( "country" ).append( "=" ).append( HttpInvoker.encode( "US" ) );
		parameters = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + parameters );
		return ( parameters );
	}
	
	
	private static String composeUri ( String uri,
										String address,
										String platform,
										String language ) {
		StringBuffer sb;
		String composeUri;
		
		sb = new StringBuffer();
		sb.append( uri );
			// "address?" is appended directly to uri, so uri must end with a path separator. For
			// example, ".../geo/" becomes ".../geo/address?platform=...".
			sb.append( "address?" );
			sb.append( "platform=" ).append( HttpInvoker.encode( platform ) );
			sb.append( "&" );
			sb.append( "language=" ).append( HttpInvoker.encode( language ) );
			sb.append( "&" );
			sb.append( "address=" ).append( HttpInvoker.encode( address ) );
		composeUri = sb.toString();
		Tools.logLine( TAG, "Compose URi: " + composeUri );
		return ( composeUri );
	}
	
	
	
	/**
	 * operation indexes the row for the current target and environment. A value outside that row
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static String getOperationUri ( int operation ) {
		return ( Constants.TARGET_OPERATION[ Constants.TARGET ][ Constants.ENVIRONMENT ][ operation ] );
	}
	

	
	/**
	 * Delegates to the invoker, so invoker must be assigned before abort is called.
	 */
	public void abort () {
		this.invoker.abortConnections();
	}	
	
	
	
	
	/**
	 * Forwards the method name, elapsed time and HTTP status flag to the manager held by the
	 * static toolbox.
	 */
	protected void notifyMAT ( String method, 
								long operationTime, 
								boolean httpStatusOK ) {
		toolbox.getMCBManager().invokeLogInvokedAppMethod( method, 
															operationTime, 
															httpStatusOK );
	}
}
