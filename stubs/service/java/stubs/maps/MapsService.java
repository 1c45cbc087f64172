/*
 * Stand-in for the maps web service that com/cybenor/googlemaps/GoogleMapsAPI asks for directions,
 * which can't be had: a loopback HTTP server that answers a route between the two points it is
 * given, in the XML that the com/cybenor/googlemaps/model classes parse. The runner and the tests
 * start it; it sets googlemaps.url, which GoogleMapsAPI reads on every request.
 */
package stubs.maps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubs.bank.GeoOperations;
import stubs.bank.Xml;

/**
 * The directions service at /maps/api/directions/xml. A route goes along the meridian of the
 * origin to the latitude of the destination, then along that parallel to it: one straight step
 * each, with the distance and the time at a steady speed for the mode measured as the bank
 * service's route summary measures them (stubs.bank.GeoOperations).
 */
public class MapsService {

	private static final String DIRECTIONS = "/maps/api/directions/xml";
	private static final double METERS_PER_MILE = 1609.344;
	/** Meters a second by car and on foot. */
	private static final double DRIVING_SPEED = GeoOperations.DRIVING_MPH * METERS_PER_MILE / 3600;
	private static final double WALKING_SPEED = GeoOperations.WALKING_MPH * METERS_PER_MILE / 3600;

	private static MapsService shared;

	private final HttpServer server;
	private Integer failure;

	/**
	 * The service of this JVM, started on first use; it sets googlemaps.url to its address.
	 */
	public static synchronized MapsService shared() {
		if (shared == null) {
			shared = new MapsService();
		}
		return shared;
	}

	private MapsService() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("The maps service can't listen on 127.0.0.1", e);
		}
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("googlemaps.url", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/**
	 * Makes the next request answer that HTTP status, with no body.
	 */
	public synchronized void failNext(int status) {
		failure = status;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body = new byte[0];
		synchronized (this) {
			if (failure != null) {
				status = failure;
				failure = null;
			} else if (exchange.getRequestURI().getPath().equals(DIRECTIONS)) {
				body = directions(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * The route from origin to destination ("lat,lng" each) by the mode (driving or walking), its
	 * texts in the units (imperial or metric); status INVALID_REQUEST without both points.
	 */
	private static String directions(Map<String, String> query) {
		// Only "lat,lng" text is taken as a point here; an address or place name, which the
		// Directions API geocodes, gives INVALID_REQUEST in this stub.
		double[] origin = point(query.get("origin"));
		double[] destination = point(query.get("destination"));
		Xml xml = new Xml("DirectionsResponse");
		if (origin == null || destination == null) {
			return xml.add("status", "INVALID_REQUEST").toString();
		}
		// Any mode other than walking, such as bicycling or transit, is answered as driving in
		// this stub, while the Directions API routes those modes on their own.
		boolean driving = !"walking".equals(query.get("mode"));
		// Without units=metric the texts are in miles here, whereas the Directions API by default
		// uses the unit system of the origin's country or region.
		boolean metric = "metric".equals(query.get("units"));
		double[] corner = { destination[0], origin[1] };
		double[][] points = { origin, corner, destination };
		boolean north = destination[0] > origin[0];
		boolean east = destination[1] > origin[1];
		double meters = 0;
		xml.add("status", "OK").open("route").add("summary", "Straight route").open("leg");
		for (int i = 0; i < 2; i++) {
			double length = meters(points[i], points[i + 1]);
			if (length > 0) {
				// Going north, east is to the right; going south, to the left.
				String instructions = i == 0 ? "Head <b>" + (north ? "north" : "south") + "</b>"
						: (meters > 0 ? (north == east ? "Turn right" : "Turn left") + " and head " : "Head ")
						+ "<b>" + (east ? "east" : "west") + "</b>";
				meters += length;
				xml.open("step").add("travel_mode", driving ? "DRIVING" : "WALKING");
				location(xml, "start_location", points[i]);
				location(xml, "end_location", points[i + 1]);
				xml.open("polyline").add("points", encode(points[i], points[i + 1])).close();
				measures(xml, length, driving, metric);
				xml.add("html_instructions", instructions).close();
			}
		}
		measures(xml, meters, driving, metric);
		location(xml, "start_location", origin);
		location(xml, "end_location", destination);
		xml.close().add("copyrights", "Stand-in maps service").open("overview_polyline")
				.add("points", encode(origin, corner, destination)).close();
		return xml.toString();
	}

	private static void location(Xml xml, String name, double[] point) {
		xml.open(name).add("lat", point[0]).add("lng", point[1]).close();
	}

	/**
	 * The duration and distance elements of a step or leg: the value in seconds or meters and its text.
	 */
	private static void measures(Xml xml, double meters, boolean driving, boolean metric) {
		long seconds = Math.round(meters / (driving ? DRIVING_SPEED : WALKING_SPEED));
		xml.open("duration").add("value", seconds).add("text", Math.max(1, Math.round(seconds / 60.0)) + " mins").close();
		String distance = metric ? String.format(Locale.US, "%.1f km", meters / 1000)
				: String.format(Locale.US, "%.1f mi", meters / METERS_PER_MILE);
		xml.open("distance").add("value", Math.round(meters)).add("text", distance).close();
	}

	/**
	 * The points in the encoded polyline format: each coordinate in hundred-thousandths of a
	 * degree, as the difference from the one before, in chunks of five bits.
	 */
	private static String encode(double[]... points) {
		StringBuilder text = new StringBuilder();
		long[] previous = { 0, 0 };
		for (double[] point : points) {
			for (int i = 0; i < 2; i++) {
				long value = Math.round(point[i] * 1e5);
				long delta = value - previous[i];
				previous[i] = value;
				long bits = delta < 0 ? ~(delta << 1) : delta << 1;
				while (bits >= 0x20) {
					text.append((char) ((0x20 | (bits & 0x1f)) + 63));
					bits >>= 5;
				}
				text.append((char) (bits + 63));
			}
		}
		return text.toString();
	}

	/**
	 * The distance between two points over the earth's surface, in meters.
	 */
	private static double meters(double[] from, double[] to) {
		return GeoOperations.miles(from[0], from[1], to[0], to[1]) * METERS_PER_MILE;
	}

	/**
	 * A point of "lat,lng"; null when the text is not one.
	 */
	private static double[] point(String text) {
		try {
			String[] parts = text.split(",");
			return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Only origin, destination, mode and units are read, so this stub answers without a key and
	 * ignores waypoints or alternatives, unlike the Directions API, which denies a request without
	 * a valid key.
	 */
	private static Map<String, String> query(String query) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}
}
