/*
 * Part of the stand-in bank service (see BankService): one request of the app, as an operation
 * reads it.
 */
package stubs.bank;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A request: its path, headers and body, read as XML (the app's request builders) or as a form
 * (the version check).
 */
public class Request {
	private final HttpExchange exchange;
	private final String body;
	private Document document;

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		InputStream in = exchange.getRequestBody();
		this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
	}

	public String path() {
		return exchange.getRequestURI().getPath();
	}

	/**
	 * A request header; null when absent.
	 */
	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	public String body() {
		return body;
	}

	/**
	 * The trimmed text of the first element of that name anywhere in the XML body; null when the
	 * body has none.
	 */
	public String text(String element) {
		if (body.trim().isEmpty()) {
			return null;
		}
		if (document == null) {
			try {
				document = Xml.parse(body);
			} catch (IllegalArgumentException e) {
				throw new BankService.Failure(400);
			}
		}
		NodeList nodes = document.getElementsByTagName(element);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	/**
	 * The fields of a form-encoded body.
	 */
	public Map<String, String> form() {
		return fields(body);
	}

	/**
	 * The fields of the query string.
	 */
	public Map<String, String> query() {
		String query = exchange.getRequestURI().getRawQuery();
		return fields(query == null ? "" : query);
	}

	private static Map<String, String> fields(String encoded) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : encoded.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}
}
