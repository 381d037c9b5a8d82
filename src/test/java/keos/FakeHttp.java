/*
 * Extends Fake.request with a byte body and headers, and adds a response that records status,
 * headers and body. Calls to getInputStream, getContentLength, getHeader and getContentType are
 * served here, and every other call is forwarded to a Fake.request built over a fresh session. The
 * response proxy writes into public fields that a test reads after the code under test has run.
 */
package keos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** A request with a body and headers, and a response that keeps what is sent, for the upload, download and drive tests. */
public final class FakeHttp {

	/** Fake.request with these parameters, the body and the headers (name, value pairs). */
	public static HttpServletRequest request(byte[] body, String[] headers, String... params) {
		HttpServletRequest base = Fake.request(Fake.session(), params);
		Map<String, String> h = new HashMap<>();
		// Names are lowercased both here and on lookup, so header lookups ignore case.
		for (int i = 0; i + 1 < headers.length; i += 2) h.put(headers[i].toLowerCase(), headers[i + 1]);
		ByteArrayInputStream in = new ByteArrayInputStream(body);
		// Both read methods draw from the same array stream, so the body can be read only once.
		ServletInputStream sin = new ServletInputStream() {
			@Override public int read() { return in.read(); }
			@Override public int read(byte[] b, int off, int len) { return in.read(b, off, len); }
		};
		return (HttpServletRequest) Proxy.newProxyInstance(FakeHttp.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
			(proxy, m, a) -> {
				switch (m.getName()) {
					case "getInputStream": return sin;
					case "getContentLength": return body.length;
					case "getHeader": return h.get(((String) a[0]).toLowerCase());
					// Null when no Content-Type pair is given, as in the parameter uploads.
					case "getContentType": return h.get("content-type");
					// Forwards to the Fake.request proxy, which supplies the parameters, the
					// session and the default values.
					default: return m.invoke(base, a);
				}
			});
	}

	/** What a download or a read sent: status, headers and body. */
	public static class Response {
		/**
		 * Stays 200 unless setStatus is called; reset leaves it unchanged.
		 */
		public int status = 200;
		public final Map<String, String> headers = new HashMap<>();
		public final ByteArrayOutputStream body = new ByteArrayOutputStream();
		public final HttpServletResponse it = (HttpServletResponse) Proxy.newProxyInstance(FakeHttp.class.getClassLoader(),
			new Class<?>[] {HttpServletResponse.class}, (proxy, m, a) -> {
				switch (m.getName()) {
					case "setStatus": status = (Integer) a[0]; return null;
					case "setHeader": headers.put((String) a[0], (String) a[1]); return null;
					// The length is recorded only as a Content-Length header string.
					case "setContentLength": headers.put("Content-Length", a[0].toString()); return null;
					case "setContentType": headers.put("Content-Type", (String) a[0]); return null;
					case "reset": headers.clear(); body.reset(); return null;
					// Each call returns a new stream, but all of them write into the same body.
					case "getOutputStream": return new ServletOutputStream() {
						@Override public void write(int b) { body.write(b); }
					};
					default: return null;
				}
			});
	}
}
