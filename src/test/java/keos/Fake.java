/*
 * Stands in for what a JSP page hands an entry method: a JspWriter that gathers its output, and
 * dynamic-proxy request and session objects backed by plain maps. Each test builds a session with
 * session() and passes it to request(), and the request then returns that session from getSession.
 * Any method without its own case falls back to a default value, so a fake answers only the calls
 * listed in its switch.
 */
package keos;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

/** What a page hands an entry method, for tests that call the entry methods directly. */
public final class Fake {

	/** A JspWriter that keeps what is printed: toString() gives it. */
	public static class Out extends JspWriter {
		/**
		 * Holds everything printed; clear and clearBuffer empty it.
		 */
		private final StringBuilder sb = new StringBuilder();
		/**
		 * A buffer size of 8192 with autoflush on; nothing is buffered apart from sb.
		 */
		public Out() { super(8192, true); }
		@Override public String toString() { return sb.toString(); }
		/**
		 * print(String) and the other print methods append straight to sb, and only this write
		 * path goes through the char-array overload.
		 */
		@Override public void write(char[] c, int off, int len) { sb.append(c, off, len); }
		@Override public void newLine() { sb.append('\n'); }
		/**
		 * StringBuilder appends the text form of each value, and "null" for a null String or
		 * Object.
		 */
		@Override public void print(boolean v) { sb.append(v); }
		@Override public void print(char v) { sb.append(v); }
		@Override public void print(int v) { sb.append(v); }
		@Override public void print(long v) { sb.append(v); }
		@Override public void print(float v) { sb.append(v); }
		@Override public void print(double v) { sb.append(v); }
		@Override public void print(char[] v) { sb.append(v); }
		@Override public void print(String v) { sb.append(v); }
		@Override public void print(Object v) { sb.append(v); }
		@Override public void println() { newLine(); }
		@Override public void println(boolean v) { print(v); newLine(); }
		@Override public void println(char v) { print(v); newLine(); }
		@Override public void println(int v) { print(v); newLine(); }
		@Override public void println(long v) { print(v); newLine(); }
		@Override public void println(float v) { print(v); newLine(); }
		@Override public void println(double v) { print(v); newLine(); }
		@Override public void println(char[] v) { print(v); newLine(); }
		@Override public void println(String v) { print(v); newLine(); }
		@Override public void println(Object v) { print(v); newLine(); }
		@Override public void clear() { sb.setLength(0); }
		@Override public void clearBuffer() { sb.setLength(0); }
		@Override public void flush() throws IOException { }
		@Override public void close() throws IOException { }
		/**
		 * Fixed at 8192, since nothing is ever held in a buffer.
		 */
		@Override public int getRemaining() { return 8192; }
	}

	/** A request from 127.0.0.1 with these name, value parameters and the given session. */
	public static HttpServletRequest request(HttpSession session, String... params) {
		Map<String, String> p = new HashMap<>();
		// Pairs are read two at a time, so an odd trailing name is ignored, and a name given twice
		// keeps its later value.
		for (int i = 0; i + 1 < params.length; i += 2) p.put(params[i], params[i + 1]);
		return (HttpServletRequest) Proxy.newProxyInstance(Fake.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
			(proxy, m, a) -> {
				switch (m.getName()) {
					case "getParameter": return p.get(a[0]);
					// Only a single value per name is held, so this returns a one-element array or
					// null.
					case "getParameterValues": return p.containsKey(a[0]) ? new String[] {p.get(a[0])} : null;
					case "getRemoteAddr": case "getRemoteHost": return "127.0.0.1";
					case "getSession": return session;
					case "getServerPort": return 8080;
					case "getRequestURL": return new StringBuffer("http://127.0.0.1:8080/page.jsp");
					case "toString": return "Fake.request" + p;
					// Unlisted methods return false for a boolean and -1 for an int, such as
					// getContentLength; other primitive return types get null, which the proxy
					// cannot unbox, so such a call throws NullPointerException.
					default: return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(-1) : null;
				}
			});
	}

	/** A session that keeps its attributes. */
	public static HttpSession session() {
		Map<String, Object> attrs = new HashMap<>();
		return (HttpSession) Proxy.newProxyInstance(Fake.class.getClassLoader(), new Class<?>[] {HttpSession.class},
			(proxy, m, a) -> {
				switch (m.getName()) {
					case "getAttribute": case "getValue": return attrs.get(a[0]);
					case "setAttribute": case "putValue": attrs.put((String) a[0], a[1]); return null;
					case "removeAttribute": case "removeValue": attrs.remove(a[0]); return null;
					// The same id the upload tests pass to saveFile as the session id.
					case "getId": return "fake-session";
					// Attributes go into the map created for this session, so two sessions share
					// nothing.
					default: return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}
			});
	}
}
