/*
 * Stand-in for the maker's DDNS service (dns.ddns-host.example:9053) that keos.FWebMgr.getExchangeServer
 * asks for a domain's exchange server. This is a plain stand-in: it answers from a small table it is
 * given and knows nothing else. The host name is pointed at this machine by a setting (the JVM's
 * jdk.net.hosts.file), never by the code.
 *
 * It greets with "FSWEBDNS9053"; on the command line "getExchangeServer" it reads the next line (a
 * domain) and answers one line: the table's address for it, or an empty line when the domain is not in
 * the table. Any other command is answered with an empty line.
 *
 * java standin.DdnsServer [port] [domain=address ...]   (default port 9053)
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DdnsServer {

	private static ServerSocket server = null;
	private static final Map<String, String> table = new HashMap<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9053;
		Map<String, String> t = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) t.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		start(port, t);
		System.out.println("DdnsServer stand-in on 127.0.0.1:" + port + " " + t);
	}

	/** Listens on 127.0.0.1:port (once) and answers from the given table (domain -> address). */
	public static synchronized void start(int port, Map<String, String> domains) throws java.io.IOException {
		synchronized (table) {
			table.clear();
			table.putAll(domains);
		}
		if (server != null) return;
		server = Listener.open(port, "DdnsServer", DdnsServer::serve);
	}

	public static synchronized void stop() {
		try { if (server != null) server.close(); } catch (java.io.IOException e) {}
		server = null;
	}

	private static void serve(Socket s) {
		try (Socket sock = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
			Writer out = new OutputStreamWriter(sock.getOutputStream(), StandardCharsets.ISO_8859_1);
			out.write("FSWEBDNS9053\n");
			out.flush();
			String line;
			while ((line = in.readLine()) != null) {
				String answer = "";
				if (line.trim().equals("getExchangeServer")) {
					String domain = in.readLine();
					synchronized (table) {
						if (domain != null && table.containsKey(domain.trim())) answer = table.get(domain.trim());
					}
				}
				out.write(answer + "\n");
				out.flush();
			}
		} catch (java.io.IOException e) {}
	}
}
