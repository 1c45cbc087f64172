package com.talratia.otrf.util;

/**
 * Base class that stores the code and message of the last error.
 */
public class ErrorState
{
	private static int sequence = 0;

	private static int defaultError = -100;

	/**
	 * Integer for error code.
	 */
	protected int errorCode = 0;

	/**
	 * String for error message.
	 */
	protected String errorMessage = "";

	public ErrorState()
	{
	}

	/**
	 * Gets message that was set as error message.
	 *
	 * @return Error message
	 */
	private String getErrorMessage()
	{
		return errorMessage;
	}

	/**
	 * Gets error code of last error.
	 *
	 * @return Error code
	 */
	private int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Returns an indication whether an error code is set.
	 *
	 * @return True if error code is not 0 (i.e., error occurred), false if
	 * 		there was no error
	 */
	private boolean hasError()
	{
		// Code 0 means no error, and subclasses here store -100 on failure. A later success does
		// not reset the code, so it stays until it is overwritten.
		return errorCode != 0;
	}

}
