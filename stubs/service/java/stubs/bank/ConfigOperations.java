/*
 * Part of the stand-in bank service (see BankService): what the app loads before sign-on. Written
 * from the app's startup calls (io/Updater.2.java, Updater.3.java) and their parsers
 * (model/csapi/OperationHandler and Version, model/parsing/responses: MCBConfiguration, Banner,
 * DateLegalTerms, HolidayList).
 */
package stubs.bank;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The settings of bank/config.xml: the app versions, the usage events the analytics tracker
 * wants, the login banner, the publication date of each terms, and the bank holidays.
 */
public class ConfigOperations implements Operations {
	private String latestVersion;
	private String minimumVersion;
	private String downloadUrl;
	private String baseUrl;
	private final List<String> tracedMethods = new ArrayList<String>();
	private Element banner;
	/** The date each terms was last published, by terms name. */
	private final Map<String, Date> publishedTerms = new LinkedHashMap<String, Date>();
	/** The name of each holiday of this year and the next, by date. */
	private final Map<Date, String> holidays = new LinkedHashMap<Date, String>();

	@Override
	public void register(BankService service) {
		Element seed = BankService.seed("config.xml");
		Element version = Xml.children(seed, "version").get(0);
		latestVersion = version.getAttribute("latest");
		minimumVersion = version.getAttribute("minimum");
		baseUrl = service.baseUrl();
		downloadUrl = baseUrl + version.getAttribute("download");
		for (Element method : Xml.children(seed, "traced")) {
			tracedMethods.add(method.getTextContent().trim());
		}
		banner = Xml.children(seed, "banner").get(0);
		for (Element terms : Xml.children(seed, "terms")) {
			publishedTerms.put(terms.getAttribute("name"), Xml.seedDate(terms.getAttribute("published")));
		}
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int next = 0; next < 2; next++) {
			for (Element holiday : Xml.children(seed, "holiday")) {
				holidays.put(Xml.seedDate((year + next) + "-" + holiday.getAttribute("day")), holiday.getAttribute("name"));
			}
		}
		service.on(43, this::version);
		service.on(29, request -> mcbConfiguration());
		service.on(32, request -> banner());
		service.on(28, request -> legalTermsDates());
		service.on(31, request -> holidays());
	}

	/**
	 * Sets the latest and the lowest usable app version that the version check compares with.
	 */
	public void setVersions(String latest, String minimum) {
		latestVersion = latest;
		minimumVersion = minimum;
	}

	/**
	 * Sets how the sign-on screen's banner shows: Y its text and link, N hidden, R the register
	 * button.
	 */
	public void setBannerActive(String active) {
		banner.setAttribute("active", active);
	}

	/**
	 * The version check, a csapi answer: action 0 when the app's version is the latest, 1 when an
	 * upgrade is offered, 2 when the version is below the minimum; url where to get the latest.
	 */
	private String version(Request request) {
		String version = request.form().get("version");
		String action = compare(version, minimumVersion) < 0 ? "2" : compare(version, latestVersion) < 0 ? "1" : "0";
		return new Xml("OperationResult").open("Result").add("Value", 0).add("Info", "OK").close()
				.open("Data").open("Version").add("Action", action).add("Url", downloadUrl).toString();
	}

	private String mcbConfiguration() {
		Xml xml = new Xml("matconfiguration");
		for (String method : tracedMethods) {
			xml.add("method", method);
		}
		return xml.toString();
	}

	private String banner() {
		Xml xml = new Xml("warning").add("active", banner.getAttribute("active")).add("feedback", banner.getAttribute("feedback"))
				.add("miSnapVersion", Xml.attribute(banner, "scannerVersion")).add("text", Xml.text(banner, "text"))
				.add("url", address(Xml.text(banner, "url")));
		for (Element video : Xml.children(banner, "video")) {
			xml.open("video").add("active", video.getAttribute("active")).add("url", address(video.getTextContent().trim())).close();
		}
		return xml.toString();
	}

	/**
	 * The publication date of each terms, under the terms' own name.
	 */
	private String legalTermsDates() {
		Xml xml = new Xml("legalTerms").add("version_android", latestVersion);
		for (Map.Entry<String, Date> terms : publishedTerms.entrySet()) {
			xml.add(terms.getKey(), Xml.date(terms.getValue(), Xml.TERMS_DATE));
		}
		return xml.toString();
	}

	private String holidays() {
		Xml xml = new Xml("holidays");
		for (Map.Entry<Date, String> holiday : holidays.entrySet()) {
			xml.open("date").add("name", holiday.getValue()).add("dt", Xml.date(holiday.getKey(), Xml.HOLIDAY_DATE)).close();
		}
		return xml.toString();
	}

	/**
	 * The full address of a page that the seed gives by its path on the service; null for null.
	 */
	private String address(String path) {
		return path != null && path.startsWith("/") ? baseUrl + path : path;
	}

	/**
	 * Compares dotted version numbers, part by part.
	 */
	private static int compare(String a, String b) {
		String[] as = (a == null ? "0" : a).split("\\.");
		String[] bs = b.split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			int x = i < as.length ? Integer.parseInt(as[i]) : 0;
			int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}
}
