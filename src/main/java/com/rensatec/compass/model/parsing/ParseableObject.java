package com.rensatec.compass.model.parsing;

import com.rensatec.compass.io.BaseHandler;
import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The Class ParseableObject represents a general element that is able
 * to be parsed from an XML data and generated from its mapping.
 */
public class ParseableObject extends BaseHandler {
	/**
	 * Holds repeated child elements and remembers which class to instantiate for each new opening
	 * tag. The type parameter named ParseableObject is a generic variable, not the outer class.
	 */
	public class TypedArrayList<ParseableObject> extends ArrayList<ParseableObject> {
		private String className;
		
		public TypedArrayList(String className) {
			this.className = className;
		}

		public String getClassName() {
			return className;
		}
	}
	/**
	 * The XML Schema instance namespace, used to detect xsi:nil on elements.
	 */
	private static final String SCHEMA_NS = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * Lowercased names of the elements seen in the current document, in first-seen order; the
	 * getters return nothing for names not listed here.
	 */
	private Vector<String> parsedObjectList = new Vector<String>();
	/**
	 * Maps a lowercased key to a String for a text node, a ParseableObject for a single nested
	 * child, or a TypedArrayList for repeated children.
	 */
	private Hashtable<String, Object> parseableObjectTable = new Hashtable<String, Object>();
	/**
	 * The target that receives events while inside a known element; null between elements.
	 */
	private Object currentObject;
	private String currentKey;

	/** The notification to post. */
	protected String notificationToPost;
	
	/** The http error code. */
	protected String httpErrorCode;
	
	/** The operation token. */
	protected String operationToken;
	
	/** The http status OK. */
	protected boolean httpStatusOK;

	/**
	 * Instantiates a new parseable object.
	 */
	public ParseableObject() {
		this(null, null, null);
		this.httpStatusOK = false;
	}

	/**
	 * Instantiates a new parseable object.
	 *
	 * @param arrayParseableObjects the array parseable objects
	 * @param parseableObjects the parseable objects
	 * @param nodenames the nodenames
	 */
	public ParseableObject(String[][] arrayParseableObjects, String[][] parseableObjects, String[] nodenames) {
		int i;

		// Keys are lowercased with the same locale as lookups, so element names match ignoring
		// case. On a duplicate key, later tables overwrite earlier ones.
		if (arrayParseableObjects != null) {
			for (i = 0; i < arrayParseableObjects.length; i++) {
				String className = arrayParseableObjects[i][1];
				TypedArrayList<ParseableObject> arrayList = new TypedArrayList<ParseableObject>(className);
				this.parseableObjectTable.put(arrayParseableObjects[i][0].toLowerCase(Tools.getStringCaseComparisonLocale()), arrayList);
			}
		}
		if (parseableObjects != null) {
			for (i = 0; i < parseableObjects.length; i++) {
				String className = parseableObjects[i][1];
				// Nested objects are built at once and recursively, so the whole tree of declared
				// children exists before parsing. A class that cannot be created is left out of
				// the table, and the inner elements of its element are then matched against this
				// object's own keys.
				ParseableObject po = createParseableObjectInstance(className);
				if (po != null) {
					this.parseableObjectTable.put(parseableObjects[i][0].toLowerCase(Tools.getStringCaseComparisonLocale()), po);
				}
			}
		}
		if (nodenames != null) {
			for (i = 0; i < nodenames.length; i++) {
				// The empty string marks a text node; it is also the value of an element that
				// appears with no text.
				this.parseableObjectTable.put(nodenames[i].toLowerCase(Tools.getStringCaseComparisonLocale()), "");
			}
		}
	}

	/**
	 * Creates the parseable object instance.
	 *
	 * @param className the classname to put on the parseable object instance
	 * @return the result parseable object
	 */
	private ParseableObject createParseableObjectInstance(String className) {
		ParseableObject po = null;

		// Package.toString() yields "package <name>", so that prefix is stripped. For example,
		// error.MonarchError becomes com.rensatec.compass.model.parsing.error.MonarchError.
		String s = (ParseableObject.class.getPackage() + "." + className).replace("package ", "");
		Class<? extends ParseableObject> clazz = null;
		try {
			clazz = Class.forName(s).asSubclass(ParseableObject.class);
			// The class needs a public no-argument constructor; any failure, including a missing
			// class, is logged and yields null.
			po = clazz.newInstance();
		} catch (Throwable t) {
			Tools.logThrowable(this, t);
		}
		return po;
	}

	/**
	 * Gets the value.
	 *
	 * @param name the name of the value
	 * @return the value with the specified name
	 */
	public Object getValue(String name) {
		Object result = null;

		String key = name.toLowerCase(Tools.getStringCaseComparisonLocale());
		// Only elements seen in the current document, and not marked nil, count; otherwise the
		// result is null. Arrays are never returned here, and name must not be null.
		if (parsedObjectList.contains(key)) {
			Object object = parseableObjectTable.get(key.toLowerCase(Tools.getStringCaseComparisonLocale()));
			if ((object != null) && ((object instanceof String) || (object instanceof ParseableObject))) {
				result = object;
			}
		}

		return result;
	}

	/**
	 * Gets the value as string.
	 *
	 * @param name the name of the value
	 * @param defaultValue the default value of the value
	 * @return the value as string
	 */
	public String getValueAsString(String name, String defaultValue) {
		String result = defaultValue;

		// The default applies only when the element is absent, nil or not a text node; empty text
		// returns the empty string.
		Object object = this.getValue(name);
		if ((object != null) && (object instanceof String)) {
			String text = (String) object;
			if (text != null) {
				result = text;
			}
		}

		return result;
	}

	/**
	 * Gets the value as double.
	 *
	 * @param name the name of the value
	 * @param defaultValue the default value of the value
	 * @return the value as double
	 */
	public double getValueAsDouble(String name, double defaultValue) {
		double result = defaultValue;

		Object object = this.getValue(name);
		if ((object != null) && (object instanceof String)) {
			String text = (String) object;
			if (text != null) {
				text = text.trim();
				boolean negative = false;
				// A trailing minus marks a negative value, so "12.50-" parses as -12.5.
				if (text.endsWith("-")) {
					negative = true;
					text = text.substring(0, text.length() - 1);
				}
				// Empty or unparseable text is logged and returns the default.
				try {
					result = Double.parseDouble(text);
					if (negative) {
						result *= -1d;
					}
				} catch (NumberFormatException e) {
					Tools.logLine(this, "Wrong value as double: " + text);
					result = defaultValue;
				}
			}
		}

		return result;
	}

	/**
	 * Check if the value can be parsed as double.
	 *
	 * @param name the name of the value
	 * @return true, if the value can be parsed as double. Else, false.
	 */
	public boolean canValueAsDouble(String name) {
		// Absent or non-text values report true, so this only flags text that fails to parse. A
		// trailing minus is accepted, as in getValueAsDouble.
		boolean result = true;

		Object object = this.getValue(name);
		if ((object != null) && (object instanceof String)) {
			String text = (String) object;
			if (text != null) {
				text = text.trim();
				if (text.endsWith("-")) {
					text = text.substring(0, text.length() - 1);
				}
				result = false;
				try {
					Double.parseDouble(text);
					result = true;
				} catch (NumberFormatException e) {
				}
			}
		}

		return result;
	}

	/**
	 * Gets the value as boolean.
	 *
	 * @param name the name of the value
	 * @param defaultValue the default value of the value
	 * @return the value as boolean
	 */
	public boolean getValueAsBoolean(String name, boolean defaultValue) {
		boolean result = defaultValue;

		Object object = this.getValue(name);
		if ((object != null) && (object instanceof String)) {
			String text = (String) object;
			if (text != null) {
				// y and n are checked first, ignoring case. Otherwise only "true" gives true and
				// any other text gives false, not the default. The default applies only when the
				// value is absent.
				String lowercaseText = text.trim().toLowerCase(Tools.getStringCaseComparisonLocale());
				if (lowercaseText.equals("y")) {
					result = true;
				} else if (lowercaseText.equals("n")) {
					result = false;
				} else {
					try {
						result = Boolean.parseBoolean(lowercaseText);
					} catch (Exception e) {
						Tools.logLine(this, "Wrong value as boolean: " + text);
						result = defaultValue;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Gets the value as date.
	 *
	 * @param name the name of the value
	 * @param defaultValue the default value of the value
	 * @return the value as date
	 */
	public Date getValueAsDate(String name, Date defaultValue) {
		Date result = defaultValue;

		Object object = this.getValue(name);
		if ((object != null) && (object instanceof String)) {
			String text = (String) object;
			if (text != null) {
				text = text.trim();
				// Text that Tools.dateAsStringToDate cannot turn into a date is logged and the
				// default is kept.
				Date date = Tools.dateAsStringToDate(text);
				if (date != null) {
					result = date;
				} else {
					Tools.logLine(this, "Wrong value as date: " + text);
				}
			}
		}

		return result;
	}

	/**
	 * Gets the value as hyphenated date.
	 *
	 * @param name the name of the value
	 * @param defaultValue the default value of the value
	 * @return the value as hyphenated date
	 */
	public Date getValueAsHyphenatedDate(String name, Date defaultValue) {
		Date result = defaultValue;

		Object object = getValue(name);
		if ((object != null) && (object instanceof String)) {
			String text = (String) object;
			if (text != null) {
				text = text.trim();
				// Text that Tools.dateAsHyphenatedStringToDate cannot turn into a date is logged
				// and the default is kept.
				Date date = Tools.dateAsHyphenatedStringToDate(text);
				if (date != null) {
					result = date;
				} else {
					Tools.logLine(this, "Wrong value as hyphenated date: " + text);
				}
			}
		}

		return result;
	}

	/**
	 * Gets the value as complete date.
	 *
	 * @param name the name of the value
	 * @param defaultValue the default value of the value
	 * @return the value as complete date instance
	 */
	public Date getValueAsCompleteDate(String name, Date defaultValue) {
		Date result = defaultValue;

		Object object = getValue(name);
		if ((object != null) && (object instanceof String)) {
			String text = (String) object;
			if (text != null) {
				text = text.trim();
				// Text that Tools.completeDateAsStringToDate cannot turn into a date is logged and
				// the default is kept.
				Date date = Tools.completeDateAsStringToDate(text);
				if (date != null) {
					result = date;
				} else {
					Tools.logLine(this, "Wrong value as complete date: " + text);
				}
			}
		}

		return result;
	}

	/**
	 * Gets the value as int.
	 *
	 * @param name the name of the value
	 * @param defaultValue the default value of the value
	 * @return the value as int
	 */
	public int getValueAsInt(String name, int defaultValue) {
		int result = defaultValue;

		Object object = getValue(name);
		if ((object != null) && (object instanceof String)) {
			String text = (String) object;
			if (text != null) {
				text = text.trim();
				try {
					// There is no trailing-minus handling here, unlike getValueAsDouble, so "5-"
					// returns the default.
					result = Integer.parseInt(text);
				} catch (NumberFormatException e) {
					Tools.logLine(this, "Wrong value as integer: " + text);
					result = defaultValue;
				}
			}
		}

		return result;
	}

	/**
	 * Gets the value from array.
	 *
	 * @param name the name
	 * @param index the index
	 * @return the value from array
	 */
	public Object getValueFromArray(String name, int index) {
		Object result = null;

		String key = name.toLowerCase(Tools.getStringCaseComparisonLocale());
		// Returns null for an unseen name, a key that is not an array, or an index at or past the
		// size.
		if (parsedObjectList.contains(key)) {
			Object object = this.parseableObjectTable.get(name.toLowerCase(Tools.getStringCaseComparisonLocale()));
			if ((object != null) && (object instanceof TypedArrayList)) {
				@SuppressWarnings("unchecked")
				TypedArrayList<ParseableObject> arrayList = (TypedArrayList<ParseableObject>) object;
				// Only the upper bound is checked; a negative index reaches ArrayList.get, and an
				// element may be null if its class could not be created.
				if (index < arrayList.size()) {
					ParseableObject po = arrayList.get(index);
					result = po;
				}
			}
		}

		return result;
	}

	/**
	 * Gets the size of the value array.
	 *
	 * @param name the name
	 * @return the size of value array
	 */
	public int getSizeOfArray(String name) {
		int size = 0;

		String key = name.toLowerCase(Tools.getStringCaseComparisonLocale());
		// Returns 0 when the element never appeared in the current document.
		if (parsedObjectList.contains(key)) {
			Object object = this.parseableObjectTable.get(key.toLowerCase(Tools.getStringCaseComparisonLocale()));
			if ((object != null) && (object instanceof TypedArrayList)) {
				@SuppressWarnings("unchecked")
				TypedArrayList<ParseableObject> arrayList = (TypedArrayList<ParseableObject>) object;
				size = arrayList.size();
			}
		}

		return size;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.rensatec.compass.io.BaseHandler#startDocument()
	 */
	@Override
	public void startDocument(){
		// The seen-list, the cursor, stored text, array elements and nested children all reset
		// before a new parse.
		this.parsedObjectList.clear();
		this.currentObject = null;
		this.currentKey = null;
		for (String key : this.parseableObjectTable.keySet()) {
			Object object = this.parseableObjectTable.get(key);
			if (object instanceof TypedArrayList) {
				((TypedArrayList<?>) object).clear();
			} else if (object instanceof String) {
				this.parseableObjectTable.put(key, "");
			} else if (object instanceof ParseableObject) {
				((ParseableObject) object).startDocument();
			}
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.rensatec.compass.io.BaseHandler#startElement(String String, String String, String String, Attributes Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Inside a known element, events go to the child, either the newest array element or the
		// nested object. Tags inside a text node are ignored.
		if (this.currentObject != null) {
			if (this.currentObject instanceof TypedArrayList) {
				@SuppressWarnings("unchecked")
				TypedArrayList<ParseableObject> arrayList = (TypedArrayList<ParseableObject>) this.currentObject;
				ParseableObject po = arrayList.get(arrayList.size() - 1);
				po.startElement(uri, localName, qName, attributes);
			} else if (this.currentObject instanceof String) {
				// do nothing
			} else if (this.currentObject instanceof ParseableObject) {
				ParseableObject po = (ParseableObject) this.currentObject;
				po.startElement(uri, localName, qName, attributes);
			}
		} else {
			String lname = null;
			if (localName != null) {
				lname = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
			}

			// An element marked xsi:nil="true" still becomes current but is not recorded as seen,
			// so the getters treat it as absent.
			String nilAttribute = attributes.getValue(SCHEMA_NS, "nil");
			boolean nilValue = (nilAttribute != null) && (nilAttribute.toLowerCase(Tools.getStringCaseComparisonLocale()).equals("true"));
			if (!nilValue) {
				// Unknown names are recorded too, and repeats are kept once.
				if (!this.parsedObjectList.contains(lname)) {
					this.parsedObjectList.add(lname);
				}
			}

			// The opening tag of a nested element is consumed here and not passed on, so the child
			// sees only its inner elements.
			Object searchedObject = this.parseableObjectTable.get(lname);
			if (searchedObject != null) {
				this.currentObject = searchedObject;
				this.currentKey = lname;

				// add objects to end of array
				if (this.currentObject instanceof TypedArrayList) {
					@SuppressWarnings("unchecked")
					TypedArrayList<ParseableObject> arrayList = (TypedArrayList<ParseableObject>) this.parseableObjectTable.get(this.currentKey);
					// One new instance is created per opening tag; it may be null if the class
					// cannot be created.
					ParseableObject po = createParseableObjectInstance(arrayList.getClassName());
					arrayList.add(po);
				}
			}
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.rensatec.compass.io.BaseHandler#characters(char[] char[], int int, int int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (this.currentObject != null) {
			if (this.currentObject instanceof TypedArrayList) {
				@SuppressWarnings("unchecked")
				TypedArrayList<ParseableObject> arrayList = (TypedArrayList<ParseableObject>) this.currentObject;
				ParseableObject po = arrayList.get(arrayList.size() - 1);
				po.characters(ch, start, length);
			} else if (this.currentObject instanceof String) {
				if (this.currentKey != null) {
					String value = (String) this.parseableObjectTable.get(this.currentKey);
					// SAX may split text over several calls, so chunks are joined; whitespace-only
					// chunks are dropped.
					if ((ch != null) && (start >= 0) && (length > 0)) {
						String received = new String(ch, start, length);
						if (!"".equals(received.trim())) {
							value = Tools.concat(value, received);
							this.parseableObjectTable.put(this.currentKey, value);
						}
					}
				}
			} else if (this.currentObject instanceof ParseableObject) {
				ParseableObject po = (ParseableObject) this.currentObject;
				po.characters(ch, start, length);
			}
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.rensatec.compass.io.BaseHandler#endElement(String String, String String, String String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (this.currentObject != null) {
			if (this.currentObject instanceof TypedArrayList) {
				@SuppressWarnings("unchecked")
				TypedArrayList<ParseableObject> arrayList = (TypedArrayList<ParseableObject>) this.currentObject;
				ParseableObject po = arrayList.get(arrayList.size() - 1);
				po.endElement(uri, localName, qName);
			} else if (this.currentObject instanceof String) {
				if (this.currentKey != null) {
					String value = (String) this.parseableObjectTable.get(this.currentKey);
					if (value != null) {
						// Text nodes cannot nest, so any end tag closes one after the collected
						// text is trimmed.
						this.parseableObjectTable.put(this.currentKey, value.trim());
					}
					this.currentObject = null;
					this.currentKey = null;
				}
			} else if (this.currentObject instanceof ParseableObject) {
				ParseableObject po = (ParseableObject) this.currentObject;
				po.endElement(uri, localName, qName);
			}
			String s = null;
			if (localName != null) {
				s = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
			}
			// Nesting ends at the first end tag whose name equals the current key, at any depth
			// inside the child.
			if ((this.currentKey != null) && (this.currentKey.equals(s))) {
				this.currentObject = null;
				this.currentKey = null;
			}
		}
	}


	/**
	 * Gets the notification to post.
	 *
	 * @return the notification to post
	 */
	public String getNotificationToPost() {
	    return notificationToPost;
    }

	/**
	 * Gets the operation token.
	 *
	 * @return the operation token
	 */
	public String getOperationToken() {
	    return operationToken;
    }

	/**
	 * Sets the operation token.
	 *
	 * @param operationToken the new operation token
	 */
	public void setOperationToken(String operationToken) {
	    this.operationToken = operationToken;
    }

	/**
	 * Logs the information of this object; does nothing here.
	 */
	public void toLog() {
	}

	/**
	 * Logs the information of this object with a indent level
	 *
	 * @param level the level
	 */
	public void toLog(int level) {
		// Logs only the seen keys, in first-seen order, as XML-like lines.
		int size = this.parsedObjectList.size();
		for (int i = 0; i < size; i++) {
			String key = parsedObjectList.elementAt(i);
			Object object = this.parseableObjectTable.get(key);
			if (object != null) {
				String tabulation = "";
				if (level > 0) {
					// The indent is level*3 spaces; at level 2, " " is padded to width 6, giving
					// six spaces.
					tabulation = String.format("%1$-" + (level * 3) + "s", " ");
				}
				if (object instanceof TypedArrayList) {
					@SuppressWarnings("unchecked")
					TypedArrayList<ParseableObject> arrayList = (TypedArrayList<ParseableObject>) object;
					for (int j = 0; j < arrayList.size(); j++) {
						ParseableObject po = (ParseableObject) arrayList.get(j);
						Tools.logLine(this, tabulation + "<" + key + ">");
						if (po != null) {
							po.toLog(level + 1);
						}
						Tools.logLine(this, tabulation + "</" + key + ">");
					}
				} else if (object instanceof String) {
					Tools.logLine(this, tabulation + "<" + key + ">" + (String) object + "</" + key + ">");
				} else if (object instanceof ParseableObject) {
					ParseableObject po = (ParseableObject) object;
					Tools.logLine(this, tabulation + "<" + key + ">");
					if (po != null) {
						po.toLog(level + 1);
					}
					Tools.logLine(this, tabulation + "</" + key + ">");
				}
			}
		}
	}

	/**
	 * Sets the http error code.
	 *
	 * @param httpErrorCode the new http error code of the http web service communication
	 */
	public void setHttpErrorCode(String httpErrorCode) {
	    this.httpErrorCode = httpErrorCode;
    }

	/**
	 * Gets the http error code.
	 *
	 * @return the http error code
	 */
	public String getHttpErrorCode() {
	    return httpErrorCode;
    }

	/**
	 * Checks if the HTTP status response is OK, according to the HTTP access.
	 *
	 * @return true, if the HTTP status response is OK. Else, false.
	 */
	public boolean isHttpStatusOK() {
	    return httpStatusOK;
    }

	/**
	 * Sets the HTTP status OK condition.
	 *
	 * @param httpStatusOK the new HTTP status OK condition
	 */
	public void setHttpStatusOK(boolean httpStatusOK) {
	    this.httpStatusOK = httpStatusOK;
    }
}
