/*
 * Holds one error taken from a parsed response, for the data classes that extend it. Subclasses
 * call clearData first and then pass the response's error and errors nodes to the two
 * updateFromResponse overloads. Each overload overwrites the fields only when its node holds an
 * error, so whichever one is called last with an error wins. hasError and the getters then expose
 * what was kept.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.authentication.Description;
import com.rensatec.compass.model.parsing.error.Error;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;

/**
 * Base of the data classes: keeps the error that the last response carried, either an old-style
 * "error" node or the first entry of an "errors" node. Severity -1 means the error gave none.
 */
public class MonarchErrorData {
	private boolean error;
	private String errorCode;
	private int errorSeverity;
	private String errorDescription;

	public MonarchErrorData() {
		// Starts at -1 so a fresh object reports no severity, the same as after clearData.
		this.errorSeverity = -1;
	}

	/**
	 * Takes an old-style error, which has a code and a description but no severity. An empty
	 * node holds no error.
	 *
	 * @param monarchOldError the "error" node of a response
	 */
	public void updateFromResponse(MonarchOldError monarchOldError) {
		if (monarchOldError != null) {
			String code = monarchOldError.getValueAsString("errorCode", null);
			String description = monarchOldError.getValueAsString("description", null);
			// With both code and description missing, the node counts as no error and the earlier
			// state is left untouched.
			if ((code != null) || (description != null)) {
				this.error = true;
				this.errorCode = code;
				this.errorSeverity = -1;
				this.errorDescription = description;
			}
		}
	}

	/**
	 * Takes the first error of an "errors" node: its code, severity and the customer text of its
	 * description. An empty node holds no error.
	 *
	 * @param monarchError the "errors" node of a response
	 */
	public void updateFromResponse(MonarchError monarchError) {
		if (monarchError != null) {
			int size = monarchError.getSizeOfArray("error");
			// Null entries are skipped, so the error kept is the first non-null one, and the break
			// stops there. With a size of 0 nothing changes.
			for (int i = 0; i < size; i++) {
				Error firstError = (Error) monarchError.getValueFromArray("error", i);
				if (firstError != null) {
					this.error = true;
					this.errorCode = firstError.getValueAsString("errorCode", null);
					this.errorSeverity = firstError.getValueAsInt("severity", -1);
					// Reset so that a description from an earlier old-style error isn't kept when
					// this entry has none.
					this.errorDescription = null;
					Description description = (Description) firstError.getValue("description");
					if (description != null) {
						this.errorDescription = description.getValueAsString("customer", null);
					}
					break;
				}
			}
		}
	}

	public boolean hasError() {
		return error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public int getErrorSeverity() {
		return errorSeverity;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	/**
	 * Forgets the error.
	 */
	public void clearData() {
		this.error = false;
		this.errorCode = null;
		this.errorSeverity = -1;
		this.errorDescription = null;
	}
}
