/*
 * Renders the app's web views as text under Robolectric so that pages can be read and tapped. Both
 * load paths record the address on the base shadow. show then clears the old page, fetches only
 * loopback addresses and queues the client's start and finish callbacks on the main looper. fetch
 * splits the HTML into plain text and a map from link text to absolute address; onDraw and
 * describe render that state, and follow loads an address taken from it.
 */
package com.rensatec.compass;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The driver's plain stand-in for the device's web engine, which Robolectric leaves out: the page
 * that a web view of the app asks for, or posts a form to, on a stand-in service of this machine
 * is fetched over HTTP, and its text and links are kept for the screen and the tap step. The
 * page-load callbacks of the view's client run as a browser's do. Pages elsewhere are only
 * recorded. Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

	/**
	 * Matches only anchors whose first attribute is a double-quoted href; group 1 is the address
	 * and group 2 the inner text, which may span line breaks.
	 */
	private static final Pattern LINK = Pattern.compile("(?s)<a href=\"([^\"]*)\"[^>]*>(.*?)</a>");

	@RealObject
	private WebView view;
	/** The form posted with the page shown; null when it was asked for without one. */
	private String posted;
	/** The text of the page shown; null when none was fetched. */
	private String text;
	/** The links of the page shown: their text and the address they lead to. */
	private final Map<String, String> links = new LinkedHashMap<String, String>();

	@Override
	@Implementation
	protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		// A device's web view given no address shows nothing.
		if (url == null) {
			return;
		}
		super.loadUrl(url, additionalHttpHeaders);
		show(url, null);
	}

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		// The base load records the address without headers; the form bytes go to show, which
		// sends them as the request body.
		super.loadUrl(url, null);
		show(url, postData);
	}

	/** Takes the room that the layout gives, as a device's web view does. */
	@Implementation
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with a default of 0 takes the spec's size for AT_MOST and EXACTLY specs,
		// so 320 gives 320, while an UNSPECIFIED spec gives 0.
		ReflectionHelpers.callInstanceMethod(View.class, view, "setMeasuredDimension",
				ClassParameter.from(int.class, View.getDefaultSize(0, widthMeasureSpec)),
				ClassParameter.from(int.class, View.getDefaultSize(0, heightMeasureSpec)));
	}

	/** Takes the place that the layout gives, as a device's web view does. */
	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// Runs View's own setFrame on the real object so the view gets the bounds that onDraw
		// reads through getWidth.
		return Shadow.directlyOn(view, View.class, "setFrame", ClassParameter.from(int.class, left), ClassParameter.from(int.class, top),
				ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
	}

	/** Draws the page's text and its links' text, plain, as the page shows them to a reader. */
	@Implementation
	protected void onDraw(Canvas canvas) {
		if (text == null) {
			return;
		}
		// Whitespace around each line break collapses to a single newline, and the link texts
		// follow the page text, one per line.
		StringBuilder shown = new StringBuilder(text.replaceAll("\\s*\n\\s*", "\n"));
		for (String link : links.keySet()) {
			shown.append('\n').append(link);
		}
		float density = view.getResources().getDisplayMetrics().density;
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(14 * density);
		int margin = Math.round(8 * density);
		canvas.save();
		canvas.translate(view.getScrollX() + margin, view.getScrollY() + margin);
		// The wrap width is the view width less both margins, and at least 1, so a view that has
		// not been laid out still builds a layout.
		StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, Math.max(1, view.getWidth() - 2 * margin)).build().draw(canvas);
		canvas.restore();
	}

	/** The page shown: its address, any form posted, its text, its links. */
	public String describe(String indent) {
		StringBuilder page = new StringBuilder();
		if (getLastLoadedUrl() != null) {
			page.append(indent).append("page ").append(getLastLoadedUrl()).append(posted != null ? " (posted " + posted + ")" : "").append('\n');
		}
		if (text != null) {
			for (String line : text.split("\n")) {
				if (!line.trim().isEmpty()) {
					page.append(indent).append("| ").append(line.trim()).append('\n');
				}
			}
			for (String link : links.keySet()) {
				page.append(indent).append("| link \"").append(link).append("\"\n");
			}
		}
		return page.toString();
	}

	/**
	 * Follows the link of the page with that text, as a tap on it: the view's client may take it
	 * over; otherwise the view loads it.
	 * @return false when the page has no such link
	 */
	public boolean follow(String linkText) {
		String address = links.get(linkText);
		if (address == null) {
			return false;
		}
		WebViewClient client = getWebViewClient();
		// A client returning true has handled the address itself, so the view does not load it;
		// with no client the view always loads it.
		if (client == null || !client.shouldOverrideUrlLoading(view, address)) {
			view.loadUrl(address);
		}
		return true;
	}

	private void show(final String url, byte[] form) {
		view.setWillNotDraw(false);
		posted = form == null ? null : new String(form, StandardCharsets.UTF_8);
		text = null;
		links.clear();
		// Only loopback addresses with a port are fetched; any other address leaves text null, so
		// it is recorded and printed but draws nothing.
		if (url.startsWith("http://127.0.0.1:")) {
			try {
				fetch(url, form);
			} catch (IOException e) {
				text = e.toString();
			}
		}
		final WebViewClient client = getWebViewClient();
		if (client != null) {
			// The callbacks are posted rather than called, so they run after the load call
			// returns, started before finished, once the main looper runs.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					client.onPageStarted(view, url, null);
					client.onPageFinished(view, url);
				}
			});
		}
	}

	private void fetch(String url, byte[] form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form);
			out.close();
		}
		int status = connection.getResponseCode();
		// Statuses of 400 and above are read from the error stream, which can be null and then
		// gives an empty page.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		String html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		// Drops the head so that titles and scripts never reach the text; the match is greedy and
		// runs from the first opening head tag to the last closing one.
		html = html.replaceAll("(?s)<head>.*</head>", "");
		Matcher link = LINK.matcher(html);
		while (link.find()) {
			// A relative href is resolved against the page address and becomes absolute; a
			// repeated link text keeps the last address but its first position.
			links.put(unescape(link.group(2)), URI.create(url).resolve(unescape(link.group(1))).toString());
		}
		// Anchors are removed whole, so link text shows only in the link list; closing h1, h2, p,
		// li and div tags become line breaks and every other tag vanishes.
		String shown = unescape(link.replaceAll("").replaceAll("</(h1|h2|p|li|div)>", "\n").replaceAll("<[^>]*>", "")).trim();
		// Any status other than 200 puts a first line such as "HTTP 404" above the text.
		text = (status == 200 ? "" : "HTTP " + status + "\n") + shown;
	}

	private static String unescape(String html) {
		// The ampersand entity is replaced last, so "&amp;lt;" becomes "&lt;" and is not unescaped
		// a second time.
		return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}
}
