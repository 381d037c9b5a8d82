/*
 * Sends one form-encoded request per call to a page under BASE and keeps the answer's status,
 * body, Location and cookie in public fields for the test to read. The cookie carries over between
 * calls on one instance, so each Http is one session.
 */
package keos.it;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Calls the start pages of the Jetty that the build runs (system property fsweb.url). */
public final class Http {
	public static final String BASE = System.getProperty("fsweb.url", "http://127.0.0.1:8080");
	public static final String ROOT = System.getProperty("fsweb.root", "target/fsweb-root");

	public int status;
	public String body;
	public String location;
	public String cookie;

	/** GET (form == null) or POST of name, value pairs, with the session cookie if one was kept. */
	public Http call(String page, String... form) throws Exception {
		StringBuilder q = new StringBuilder();
		// Pairs are taken two at a time, and a trailing name without a value is dropped. Only the
		// values are URL-encoded; names go as given.
		for (int i = 0; i + 1 < form.length; i += 2) {
			if (q.length() > 0) q.append('&');
			q.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/" + page).openConnection();
		// Redirects are not followed, so a 302 and its Location reach the test.
		c.setInstanceFollowRedirects(false);
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		// The body is always written, so every call is a POST, with an empty body when no pairs
		// are given.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream o = c.getOutputStream()) {
			o.write(q.toString().getBytes(StandardCharsets.UTF_8));
		}
		status = c.getResponseCode();
		location = c.getHeaderField("Location");
		String set = c.getHeaderField("Set-Cookie");
		// Only name=value before the first ';' is kept. An answer without Set-Cookie leaves the
		// earlier cookie in place.
		if (set != null) cookie = set.split(";", 2)[0];
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if (in != null) in.transferTo(b);
		body = b.toString(StandardCharsets.UTF_8.name());
		return this;
	}
}
