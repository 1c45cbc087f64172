/*
 * Part of the stand-in bank service (see BankService): writes its XML answers and reads requests
 * and seed files with the JDK's DOM.
 */
package stubs.bank;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A small XML writer: elements open and close in order, values are escaped, and toString closes
 * what is still open. Also the date formats of the protocol and the DOM helpers.
 */
public class Xml {

	/** The dates of the core-banking answers (the dashboard's figures). */
	public static final String DATE = "yyyyMMdd";
	/** The dates of the terms: a timestamp. */
	public static final String TERMS_DATE = "yyyy-MM-dd HH:mm:ss";
	/** The dates of the holiday list. */
	public static final String HOLIDAY_DATE = "MMddyyyy";
	/** The dates of the seed files. */
	private static final String SEED_DATE = "yyyy-MM-dd";

	private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	private final Deque<String> open = new ArrayDeque<String>();

	public Xml(String root) {
		open(root);
	}

	public Xml open(String name) {
		out.append('<').append(name).append('>');
		open.push(name);
		return this;
	}

	public Xml close() {
		out.append("</").append(open.pop()).append('>');
		return this;
	}

	/**
	 * Writes an element with the value as its text; nothing when the value is null.
	 */
	public Xml add(String name, Object value) {
		if (value != null) {
			out.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
		}
		return this;
	}

	/**
	 * Writes a flag as Y or N, as the app reads them.
	 */
	public Xml flag(String name, boolean value) {
		return add(name, value ? "Y" : "N");
	}

	public Xml amount(String name, double value) {
		return add(name, String.format(Locale.US, "%.2f", value));
	}

	/**
	 * Writes the protocol's error block: errors/error with errorCode, severity (0 notice, 1 error,
	 * 2 fatal) and the customer's text of its description.
	 */
	public Xml error(String code, int severity, String text) {
		return open("errors").open("error").add("errorCode", code).add("severity", severity)
				.open("description").add("customer", text).close().close().close();
	}

	@Override
	public String toString() {
		while (!open.isEmpty()) {
			close();
		}
		return out.toString();
	}

	public static String escape(String text) {
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * A date in one of the formats above; null for null.
	 */
	public static String date(Date date, String format) {
		return date == null ? null : new SimpleDateFormat(format, Locale.US).format(date);
	}

	/**
	 * Today plus a number of days, at midnight.
	 */
	public static Date day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/**
	 * A date of a seed file (yyyy-MM-dd); null when empty.
	 */
	public static Date seedDate(String text) {
		try {
			return text == null || text.isEmpty() ? null : new SimpleDateFormat(SEED_DATE, Locale.US).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a seed date (yyyy-MM-dd): " + text);
		}
	}

	public static Document parse(String text) {
		return parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static Document parse(InputStream in) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IllegalArgumentException("Not XML", e);
		}
	}

	/**
	 * The child elements of that name, in order.
	 */
	public static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getNodeName())) {
				children.add((Element) node);
			}
		}
		return children;
	}

	/**
	 * The trimmed text of the first child element of that name; null when there is none.
	 */
	public static String text(Element parent, String name) {
		List<Element> children = children(parent, name);
		return children.isEmpty() ? null : children.get(0).getTextContent().trim();
	}

	/**
	 * An attribute; null when absent.
	 */
	public static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * A Y/N attribute; the default when absent.
	 */
	public static boolean flag(Element element, String name, boolean defaultValue) {
		return element.hasAttribute(name) ? "Y".equals(element.getAttribute(name)) : defaultValue;
	}
}
