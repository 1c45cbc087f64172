/*
 * Does segment lookup by reflection on fields. Mode 0 reads a field's value as a string, and mode
 * 1 reads an object-array field and formats its length as a decimal string.
 */
package com.talratia.otrf.lookup;

import org.azeckoski.reflectutils.ClassFields;
import org.azeckoski.reflectutils.ReflectUtils;

public final class ReflectivePathResolver
	extends PathResolver
{
	private static ReflectUtils resolveLength()
	{
		ReflectUtils utils = ReflectUtils.getInstance();
		utils.setFieldFindMode(ClassFields.FieldFindMode.FIELD);
		return utils;
	}

	@Override
	protected final String resolveSegment(int serial, Object source, String attributeName)
	{
		String result = "";
		try
		{
			ReflectUtils utils = ReflectUtils.getInstance();
			utils.setFieldFindMode(ClassFields.FieldFindMode.FIELD);
			switch(serial)
			{
			case 0:
				result = utils.getFieldValueAsString(source, attributeName, null);
				break;
			case 1:
				Object[] objects = (Object[])utils.getFieldValue(source, attributeName);
				result =  String.format("%d", objects.length);
				break;
			default:
				result = "";
				break;
			}
		}
		catch(Exception e){}
		
		// Any failure, such as a missing field, a non-array field in mode 1 or a null array, is
		// swallowed and leaves the empty string.
		return result;
	}
}
