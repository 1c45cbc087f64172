package com.talratia.tas;

/**
[|h2]TAS_CLIENT_INFO[|/h2]

[|h1]Description[|/h1]
TAS_CLIENT_INFO is a collection of related information regarding the client.
*/
public class TAS_CLIENT_INFO
{
	/**
	[|h2]vendor_id[|/h2]

	[|h1]Description[|/h1]
	The vendor ID.
	*/
	private String vendorId;
	/**
	 * Plain value holder. Its four strings are copied field by field into the native structure
	 * during initialization.
	 */
	public String getVendorId()
	{
		return this.vendorId;
	}
	public void setVendorId(String vendorId)
	{
		this.vendorId = vendorId;
	}
	/**
	[|h2]client_id[|/h2]

	[|h1]Description[|/h1]
	The client ID.
	*/
	private String clientId;
	public String getClientId()
	{
		return this.clientId;
	}
	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}
	/**
	[|h2]comment[|/h2]

	[|h1]Description[|/h1]
	A general comment.
	*/
	private String comment;
	public String getComment()
	{
		return this.comment;
	}
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	/**
	[|h2]client_key[|/h2]

	[|h1]Description[|/h1]
	The client key.
	*/
	private String clientKey;
	public String getClientKey()
	{
		return this.clientKey;
	}
	public void setClientKey(String clientKey)
	{
		this.clientKey = clientKey;
	}
}
