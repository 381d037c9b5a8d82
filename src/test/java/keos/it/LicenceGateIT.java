package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The licence gate Fsweb.init.jsp, with the daemon stand-in (the licence is refused) and without it. */
public class LicenceGateIT {
	static final File PID = new File(Http.ROOT, "__/.fsweb.PID.info");

	@BeforeClass
	public static void daemon() throws Exception {
		Standins.daemon();
	}

	@After
	public void noPidFile() {
		PID.delete();
	}

	static void pidFile() throws Exception {
		PID.getParentFile().mkdirs();
		Files.write(PID.toPath(), "PID-TEST\r\n00:00:00:00:00:00\r\nPRG".getBytes());
	}

	@Test
	public void withoutAPidFileTheSiteIsUnlicensedAndStaysOnTheGate() throws Exception {
		Http h = new Http().call("Fsweb.init.jsp");
		assertEquals(200, h.status);
		assertEquals("|false|-1|", h.body);
	}

	@Test
	public void theDaemonRefusesTheLicence() throws Exception {
		pidFile();
		assertEquals("|false|0|", new Http().call("Fsweb.init.jsp").body);
	}

	@Test
	public void withTheDaemonDownTheGatePrintsTheDaemonError() throws Exception {
		pidFile();
		standin.SvcDaemon.stop(); // stops only a daemon this test JVM started
		try {
			// the closed listener's port can accept for a moment, until its accept thread has left
			boolean down = false;
			for (int i = 0; i < 50 && !down; i++) {
				try (Socket s = new Socket("127.0.0.1", 9055)) {
					Thread.sleep(100);
				} catch (java.io.IOException e) {
					down = true;
				}
			}
			assumeTrue("another process's daemon stand-in listens on 9055", down);
			Http h = new Http().call("Fsweb.init.jsp", "langcode", "en");
			assertEquals(200, h.status);
			assertTrue(h.body, h.body.contains("# System error #<br>Cannot talk to the system daemon.<br>"));
		} finally {
			Standins.daemon();
		}
	}
}
