package com.talratia.deviceinfo;

/**
 * Base class of the device information collectors, holding a status and a message.
 */
public class DeviceInfoBase {
	public static final int STATUS_OK			=		 0;
	public static final int STATUS_ERROR		=	- 100;
	
	protected String message = "";
	/**
	 * Subclasses start as STATUS_OK with an empty message; any other status, such as STATUS_ERROR,
	 * makes hasFailed true.
	 */
	protected int status = STATUS_OK;

	private String getMessage() {
		return message;
	}
	
	private int getStatus() {
		return status;
	}
	
	private boolean hasFailed() {
		return status != STATUS_OK;
	}
}
