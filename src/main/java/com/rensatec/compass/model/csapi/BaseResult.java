package com.rensatec.compass.model.csapi;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Base class for result's type of services.
 */
public class BaseResult extends ParseableObject {
	// Value
	private ResultNode result;

	/**
	 * Gets the result's node.
	 * @return Result's node or null.
	 */
	public ResultNode getResultNode() {
		// The field is private and this class never assigns it, so callers must handle null.
		return result;
	}
}
