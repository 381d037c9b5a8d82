/*
 * The accept loop of the line-protocol stand-ins (SvcDaemon, DdnsServer): listens on 127.0.0.1 and serves
 * each connection in a thread of its own.
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

final class Listener {

	static ServerSocket open(int port, String name, Consumer<Socket> serve) throws IOException {
		final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			while (!ss.isClosed()) {
				try {
					Socket s = ss.accept();
					new Thread(() -> serve.accept(s)).start();
				} catch (IOException e) {}
			}
		}, name).start();
		return ss;
	}
}
