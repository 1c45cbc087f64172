/*
 * Stand-in for the analytics tracker that the app's usage-event client (com.rensatec.mcb) reports
 * to, which can't be had: a loopback HTTP server that records each event the client posts.
 * Written from MCBManager (buildUrl, the form bodies it builds) and its RequestManager. The runner
 * and the tests start it.
 */
package stubs.tracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tracker: one per JVM, on 127.0.0.1 and a free port; it sets mcb.tracker.url to its address,
 * which the app's Toolbox hands to the client. It prints each event that it records on the
 * console, a line each.
 */
public class TrackerService {

	/**
	 * One event: the path it was posted to and the fields of its form.
	 */
	public static class Event {
		public final String path;
		public final Map<String, String> fields;

		Event(String path, Map<String, String> fields) {
			this.path = path;
			this.fields = Collections.unmodifiableMap(fields);
		}
	}

	private static TrackerService shared;

	private final HttpServer server;
	private final List<Event> events = new ArrayList<Event>();

	/**
	 * The tracker of this JVM, started on first use.
	 */
	public static synchronized TrackerService shared() {
		if (shared == null) {
			shared = new TrackerService();
		}
		return shared;
	}

	private TrackerService() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("The tracker can't listen on 127.0.0.1", e);
		}
		server.createContext("/", this::record);
		server.start();
		System.setProperty("mcb.tracker.url", baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * The events recorded so far, oldest first.
	 */
	public synchronized List<Event> events() {
		return new ArrayList<Event>(events);
	}

	private void record(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		Map<String, String> fields = new LinkedHashMap<String, String>();
		StringBuilder line = new StringBuilder("tracker: ").append(exchange.getRequestURI().getPath());
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				String name = URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8);
				String value = URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
				fields.put(name, value);
				line.append(' ').append(name).append('=').append(value);
			}
		}
		synchronized (this) {
			events.add(new Event(exchange.getRequestURI().getPath(), fields));
		}
		System.out.println(line);
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}
}
