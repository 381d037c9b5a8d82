package keos.it;

import java.net.Socket;

/** Starts the stand-ins the pages need, once, unless one already listens. */
public final class Standins {
	/** The service daemon stand-in on 127.0.0.1:9055, where FWebSvc calls it. */
	public static synchronized void daemon() throws Exception {
		try (Socket s = new Socket("127.0.0.1", 9055)) {
			return;
		} catch (java.io.IOException notRunning) {
			standin.SvcDaemon.start(9055);
		}
	}
}
