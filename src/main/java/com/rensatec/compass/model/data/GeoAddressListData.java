/*
 * Converts a parsed geocoding response into a list of GeoAddressData coordinates, plus the integer
 * code from OperationResult/Result/Value. updateFromResponse empties the list and reads the code.
 * It then adds one entry per SimpleAddress element, in response order, and the getters read the
 * list by index.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.geoaddresses.AddressList;
import com.rensatec.compass.model.parsing.geoaddresses.Data;
import com.rensatec.compass.model.parsing.geoaddresses.OperationResult;
import com.rensatec.compass.model.parsing.geoaddresses.Result;
import com.rensatec.compass.model.parsing.geoaddresses.SimpleAddress;
import com.rensatec.compass.model.parsing.responses.GeoAddressesResponse;

import java.util.ArrayList;

public class GeoAddressListData extends MonarchErrorData {
	/**
	 * Result code from the last response; -1 before any update and when Result or its Value is
	 * absent.
	 */
	private int value;
	private ArrayList<GeoAddressData> geoAddresses;
	
	{
        value = -1;
		geoAddresses = new ArrayList<GeoAddressData>();
	}
	
	public int getGeoAddressCount() {
		return geoAddresses.size();
	}
	
	public GeoAddressData getGeoAddressAtPosition(int position) {
		GeoAddressData geoAddress = null;
		if (position < geoAddresses.size()) {
			geoAddress = geoAddresses.get(position);
		}
		return geoAddress;
	}
	
	public void addGeoAddress(GeoAddressData geoAddress) {
		if (geoAddress != null) {
			geoAddresses.add(geoAddress);
		}
	}
	
	/**
	 * The code and the address list are read independently, so a response can set a code with no
	 * addresses, or the reverse.
	 */
	public void updateFromResponse(GeoAddressesResponse geoAddressesResponse) {
		clearData();
		if (geoAddressesResponse != null) {
			OperationResult operationResult = (OperationResult) geoAddressesResponse.getValue("OperationResult");
			if (operationResult != null) {
				Result result = (Result) operationResult.getValue("Result");
				if (result != null) {
					this.value = result.getValueAsInt("Value", -1);
				}

				Data data = (Data) operationResult.getValue("Data");
				if (data != null) {
					AddressList addressList = (AddressList) data.getValue("AddressList");
					if (addressList != null) {
						int count = addressList.getSizeOfArray("SimpleAddress");
						geoAddresses.clear();
						for (int i=0; i<count; i++) {
							SimpleAddress simpleAddress = (SimpleAddress)addressList.getValueFromArray("SimpleAddress", i);
							if (simpleAddress != null) {
								// Missing coordinates become Double.NaN rather than 0, so an
								// absent coordinate can be told apart from a real zero. Test with
								// Double.isNaN, because NaN never equals itself.
								Double latitude = simpleAddress.getValueAsDouble("Latitude", Double.NaN);
								Double longitude = simpleAddress.getValueAsDouble("Longitude", Double.NaN);
								GeoAddressData geoAddress = new GeoAddressData(latitude, longitude);
								geoAddresses.add(geoAddress);
							}
						}
					}
				}
			}
		}
	}
				
	@Override
	public void clearData() {
		for (int i=0; i<geoAddresses.size(); i++) {
			geoAddresses.get(i).clearData();
		}
		geoAddresses.clear();
	}
	
	public int getValue() {
		return this.value;
	}
}
