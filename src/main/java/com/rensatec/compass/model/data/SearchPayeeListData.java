package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.getpayees.Address;
import com.rensatec.compass.model.parsing.responses.SearchPayeeResultResponse;
import com.rensatec.compass.model.parsing.searchpayees.PayeeResult;
import com.rensatec.compass.model.parsing.searchpayees.SearchPayeeResultDoc;

import java.util.ArrayList;

/** Data node for the payee list that is returned from a search payee response */
public class SearchPayeeListData extends MonarchErrorData {
	/**
	 * Created here and never replaced, so it is never null.
	 */
	private ArrayList<SearchPayeeData> searchPayeeList = new ArrayList<SearchPayeeData> ();
	
	/**
	 * Returns the number of payees in the payee list
	 * @return int The number of payees in the array
	 */
	public int getSearchPayeeCount() {
		return this.searchPayeeList.size();
	}
	
	/**
	 * Gets the SearchPayeeData at the specified position
	 * @param position Position of the target PayeeData in the array
	 * @return SearchPayeeData The data at the specified position
	 */
	public SearchPayeeData getSearchPayeeAtPosition( int position ) {
		SearchPayeeData retVal = null;
		// A position at or past the end gives null; a negative position passes this check and
		// makes get throw.
		if( position < this.searchPayeeList.size() ) {
			retVal = this.searchPayeeList.get( position );
		}
		return retVal;
	}
	
	/**
	 * adds a SearchPayeeData node to the array
	 * @param searchPayeeData Node to add to the array
	 */
	public void addSearchPayee( SearchPayeeData searchPayeeData ) {
		// Null nodes are dropped, so the count covers real entries only.
		if ( searchPayeeData != null ) {
			this.searchPayeeList.add( searchPayeeData );
		}
	}
	
	/**
	 * Update this object from a SearchPayeeResponse object
	 * @param response SearchPayeeResultResponse object to update from
	 */
    public void updateFromResponse( SearchPayeeResultResponse response ) {
        // Clean up local structure if reuse
        this.clearData();
        if( response != null ) {
        	SearchPayeeResultDoc searchPayeeResultDoc = ( SearchPayeeResultDoc )response.getValue( "SearchPayeeResultDoc" );
			if( searchPayeeResultDoc != null ) {
				// Errors are recorded, but payees are still parsed when an error is present.
				MonarchOldError error = ( MonarchOldError )searchPayeeResultDoc.getValue( "error" );
				if (error != null) {
				    super.updateFromResponse( error );
				}
				MonarchError errors = ( MonarchError )searchPayeeResultDoc.getValue( "errors" );
				if (errors != null) {
				    super.updateFromResponse( errors );
				}
				this.searchPayeeList.clear();
		    	int size = searchPayeeResultDoc.getSizeOfArray( "payeeResult" );
				for( int i = 0; i < size; i++ ) {
					// Null entries are skipped, so list indexes may not match the response array
					// indexes.
					PayeeResult payeeResult = ( PayeeResult )searchPayeeResultDoc.getValueFromArray( "payeeResult", i );
					if( payeeResult != null ) {
            			String name = payeeResult.getValueAsString( "name", null );
            			String nickname = payeeResult.getValueAsString( "nickName", null );
            			String merchantNr = payeeResult.getValueAsString( "merchantNr", null );
            			String phoneNr = payeeResult.getValueAsString( "phoneNr", null );
            			String addressOnFile = payeeResult.getValueAsString( "addressOnFile", null );
            			String merchantZipRequired = payeeResult.getValueAsString( "merchantZipRequired", null );
            			// A missing address leaves all seven address fields null for that payee.
            			Address address = ( Address )payeeResult.getValue( "address" );
            			String address1 = ( address != null ) ? address.getValueAsString("address1", null) : null;
            			String address2 = ( address != null ) ? address.getValueAsString("address2", null) : null;
            			String city = ( address != null ) ? address.getValueAsString("city", null) : null;
            			String state = ( address != null ) ? address.getValueAsString("state", null) : null;
            			String fiveDigitZIP = ( address != null ) ? address.getValueAsString("fiveDigitZIP", null) : null;
            			String fourDigitZIP = ( address != null ) ? address.getValueAsString("fourDigitZIP", null) : null;
            			String twoDigitZIP = ( address != null ) ? address.getValueAsString("twoDigitZIP", null) : null;
                		// accountNr is not read from the result, so friendlyName for these nodes
                		// holds only the nickname or name.
                		SearchPayeeData node = new SearchPayeeData( name, nickname, merchantNr, address1, address2, city, state, 
                			      fiveDigitZIP, fourDigitZIP, twoDigitZIP, phoneNr, addressOnFile, merchantZipRequired );
                		this.searchPayeeList.add( node );
					}
				}
			}
        }
    }

	
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.data.MonarchErrorData#clearData()
	 */
	@Override
	public void clearData() {
		super.clearData();
		// Each node is cleared before the list is emptied, so callers still holding a node also
		// see its fields reset.
		for( int i = 0; i < searchPayeeList.size(); i++ ) {
			searchPayeeList.get( i ).clearData();
		}
		this.searchPayeeList.clear();
	}

}
