/*
 * Part of the stand-in bank service (see BankService): the places of the branch and ATM finder.
 * Written from the app's place lookups (io/Updater: getClosestPOIs, getAdressLike, getRouteSummary)
 * and their parsers (model/csapi: OperationHandler, ResultNode, ClosestPOIs, POIList, POI,
 * POIAttribute, GeocodedAddresses, GeocodedAddress, RouteSummaries, RouteSummary).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The places and addresses of bank/geo.xml: the places of a category nearest to a point, the
 * addresses that match a text, and the length and time of the route between two points by car
 * and on foot (the route that stubs.maps.MapsService draws).
 * The answers are csapi ones: a Result with its Value and Info, then the Data.
 */
public class GeoOperations implements Operations {

	/** How far from the point a place is looked for, in miles. */
	private static final double RADIUS = 25;
	/** How many places an answer holds at most. */
	private static final int LIMIT = 10;
	/** The steady speeds of a route by car and on foot, which the maps service (stubs.maps.MapsService) also takes. */
	public static final double DRIVING_MPH = 30;
	public static final double WALKING_MPH = 3;
	private static final double EARTH_RADIUS_MILES = 3958.8;
	private static final String ATM_PREFIX = "banking.atm.";
	private static final String BRANCH_PREFIX = "banking.branch.";

	/**
	 * A place: an ATM of the bank or of the shared network, or a branch, with the attributes that
	 * the app reads.
	 */
	public static class Place {
		public final String id;
		public final String kind;
		public final boolean network;
		public final double latitude;
		public final double longitude;
		public final Map<String, String> attributes = new LinkedHashMap<String, String>();

		Place(Element seed) {
			id = seed.getAttribute("id");
			kind = seed.getAttribute("kind");
			network = Xml.flag(seed, "network", false);
			latitude = Double.parseDouble(seed.getAttribute("lat"));
			longitude = Double.parseDouble(seed.getAttribute("lon"));
			for (int i = 0; i < seed.getAttributes().getLength(); i++) {
				Node attribute = seed.getAttributes().item(i);
				if (!Arrays.asList("id", "kind", "network", "lat", "lon").contains(attribute.getNodeName())) {
					attributes.put(attribute.getNodeName(), attribute.getNodeValue());
				}
			}
		}
	}

	private final List<Place> places = new ArrayList<Place>();
	private final List<Element> addresses = new ArrayList<Element>();
	/** The category that the app asks for the shared network's ATMs with; its other ATM category is the bank's. */
	private String networkCategory;

	@Override
	public void register(BankService service) {
		Element seed = BankService.seed("geo.xml");
		for (Element place : Xml.children(seed, "place")) {
			places.add(new Place(place));
		}
		addresses.addAll(Xml.children(seed, "address"));
		service.on(24, this::closestPlaces);
		service.on(25, this::addressesLike);
		service.on(26, this::routeSummaries);
	}

	/**
	 * Names the ATM category of the shared network's ATMs, which the app's filter strings tell
	 * apart from the bank's own by name only.
	 */
	public void setNetworkCategory(String category) {
		networkCategory = category;
	}

	/**
	 * The places of the filter's category within RADIUS of the point, nearest first, each under
	 * the category asked for and with its distance in miles.
	 */
	private String closestPlaces(Request request) {
		Map<String, String> query = request.query();
		double latitude = number(query.get("latitude"));
		double longitude = number(query.get("longitude"));
		String filter = query.get("filter");
		List<Place> found = new ArrayList<Place>();
		for (Place place : places) {
			if (ofCategory(place, filter) && miles(latitude, longitude, place.latitude, place.longitude) <= RADIUS) {
				found.add(place);
			}
		}
		found.sort(Comparator.comparingDouble(place -> miles(latitude, longitude, place.latitude, place.longitude)));
		Xml xml = ok().open("ClosestPOIs");
		for (Place place : found.subList(0, Math.min(LIMIT, found.size()))) {
			xml.open("Poi").add("IdPoi", place.id).add("Category", filter).add("Latitude", place.latitude)
					.add("Longitude", place.longitude).add("Country", "US");
			attribute(xml, "distance", String.format(Locale.US, "%.2f", miles(latitude, longitude, place.latitude, place.longitude)));
			for (Map.Entry<String, String> attribute : place.attributes.entrySet()) {
				attribute(xml, attribute.getKey(), attribute.getValue());
			}
			xml.close();
		}
		return xml.toString();
	}

	/**
	 * Whether the place is of the category: a branch for a branch category; for an ATM category,
	 * an ATM of the shared network when it is the network's category, else one of the bank's.
	 */
	private boolean ofCategory(Place place, String category) {
		if (category == null) {
			return false;
		} else if (category.startsWith(BRANCH_PREFIX)) {
			return place.kind.equals("branch");
		}
		return category.startsWith(ATM_PREFIX) && place.kind.equals("atm") && place.network == category.equals(networkCategory);
	}

	/**
	 * The addresses whose lines or description hold every word of the text, in any case.
	 */
	private String addressesLike(Request request) {
		String text = request.form().get("address");
		String[] words = (text == null ? "" : text).trim().toLowerCase(Locale.US).split("[\\s,]+");
		Xml xml = ok().open("GeocodedAddresses");
		for (Element address : addresses) {
			String lines = (address.getAttribute("line1") + " " + address.getAttribute("line2") + " "
					+ address.getAttribute("description")).toLowerCase(Locale.US);
			boolean matches = !words[0].isEmpty();
			for (String word : words) {
				matches &= lines.contains(word);
			}
			if (matches) {
				double latitude = number(address.getAttribute("lat"));
				double longitude = number(address.getAttribute("lon"));
				xml.open("GeocodedAddress").add("Address1", address.getAttribute("line1")).add("Address2", address.getAttribute("line2"))
						.add("Description", address.getAttribute("description")).open("Position")
						.open("Latitude").add("Degrees", latitude).add("Radians", Math.toRadians(latitude)).close()
						.open("Longitude").add("Degrees", longitude).add("Radians", Math.toRadians(longitude)).close()
						.close().close();
			}
		}
		return xml.toString();
	}

	/**
	 * The length in miles of the route between the two points, and the time in seconds it takes by
	 * car and on foot at a steady speed.
	 */
	private String routeSummaries(Request request) {
		Map<String, String> form = request.form();
		double distance = routeMiles(number(form.get("startLatitude")), number(form.get("startLongitude")),
				number(form.get("endLatitude")), number(form.get("endLongitude")));
		Xml xml = ok().open("RouteSummaries");
		summary(xml, "Driving", distance, DRIVING_MPH);
		summary(xml, "Walking", distance, WALKING_MPH);
		return xml.toString();
	}

	private static void summary(Xml xml, String type, double miles, double speed) {
		xml.open(type + "Summary").add("Type", type).add("Distance", String.format(Locale.US, "%.2f", miles))
				.add("Time", Math.round(miles / speed * 3600)).close();
	}

	/**
	 * A csapi answer, opened at its Data.
	 */
	private static Xml ok() {
		return new Xml("OperationResult").open("Result").add("Value", 0).add("Info", "OK").close().open("Data");
	}

	private static void attribute(Xml xml, String name, String value) {
		xml.open("PoiAttribute").add("Name", name).add("Value", value).close();
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			throw new BankService.Failure(400);
		}
	}

	/**
	 * The length in miles of the route from one point to another that the maps service draws: along
	 * the meridian of the first to the latitude of the second, then along that parallel.
	 */
	private static double routeMiles(double latitude1, double longitude1, double latitude2, double longitude2) {
		return miles(latitude1, longitude1, latitude2, longitude1) + miles(latitude2, longitude1, latitude2, longitude2);
	}

	/**
	 * The distance between two points over the earth's surface, in miles (haversine).
	 */
	public static double miles(double latitude1, double longitude1, double latitude2, double longitude2) {
		double dLat = Math.toRadians(latitude2 - latitude1);
		double dLon = Math.toRadians(longitude2 - longitude1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude1))
				* Math.cos(Math.toRadians(latitude2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
	}
}
