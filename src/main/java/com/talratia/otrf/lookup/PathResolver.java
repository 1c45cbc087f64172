/*
 * Evaluates a path expression against an object. A field name yields that field's value as text,
 * and a name followed by "[].length" yields the element count of that array field. Subclasses do
 * each lookup in resolveSegment, using mode 1 for an array length and mode 0 for a value.
 */
package com.talratia.otrf.lookup;

public abstract class PathResolver
{
	private static int version = 1;
	private String expression;
	private Object source;
	private static int serial = 0;

	private String resolveLength()
	{
		String result = "";
		int index = expression.indexOf("[].length");
		if(index > 0)
		{
			String name = expression.substring(0, index);
			result = resolveSegment(1, source, name);
			expression = "";
		}
		return result;
	}
	
	/**
	 * Evaluates the expression against the source object. A "name[].length"
	 * expression yields the length of the named array field.
	 */
	public final String evaluate(Object source, String expression)
	{
		this.expression = expression;
		this.source = source;
		String result = "";
		int index = this.expression.indexOf("[].length");
		// index > 0 requires a name before the suffix, so "signatures[].length" gives the name
		// "signatures".
		if(index > 0)
		{
			String name = this.expression.substring(0, index);
			result = resolveSegment(1, this.source, name);
			// Clearing the expression stops the mode 0 lookup below from being appended.
			this.expression = "";
		}
		if(this.expression.length() > 0)
		{
			result += resolveSegment(0, this.source, this.expression);
		}
		
		return result;
	}
	
	protected abstract String resolveSegment(int serial, Object source, String attributeName); 
}
