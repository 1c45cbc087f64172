package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.io.Serializable;

public class RecipientData implements Serializable {

	protected String friendlyName;
	
	protected String name;
	protected String id;
	
	public RecipientData(String name, String id) {
		
		this.name = name;
		this.id = id;
		
	}

	public String getName() {
		return name;
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * The text is built once and kept; later calls return the stored value. Name and id are joined
	 * with " | " only when both are present.
	 */
	public String getFriendlyName() {
		
		if(friendlyName == null) {
		
			StringBuffer sb = new StringBuffer();
			
			if(name != null) {
				sb.append(name);
			}
			
			if(name != null && id != null) {
				sb.append(" | ");
			}
			
			if(id != null) {
				sb.append(Tools.obfuscateAccountNumber(id));
			}
			
			friendlyName = sb.toString();
			
		}
		
		return friendlyName;
		
	}
	
	public void clearData() {
		name = null;
		id = null;
	}
	
}
