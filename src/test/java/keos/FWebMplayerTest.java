/*
 * Drives FWebMplayer's player and web-browser entry points with fake requests under
 * target/FWebMplayerTest and checks their short answers. The class setup runs once for all tests,
 * so every test shares the daemon, the fresh root and the PID file it prepares. The player helper
 * passes the root, the data folder and user u1, while the browser helper passes only the data
 * folder and the user. The first test also reads the playlist file that a play command leaves
 * under EMBED/TV.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** FWebMplayer as Fmplayer.jsp, Fmplayer.browser.jsp and Fmplayer.installed.jsp call it, through the daemon stand-in. */
public class FWebMplayerTest {
	static final File ROOT = new File("target/FWebMplayerTest").getAbsoluteFile();
	/**
	 * Data folder given to both entry points; the playlist lines in the first test are expected to
	 * start with it.
	 */
	static final String DATA = ROOT + "/EMBED/DATA";

	@BeforeClass
	public static void setUp() throws Exception {
		// Set up first, because every player and browser command below is answered through the
		// daemon.
		keos.it.Standins.daemon();
		FWebImgTest.fresh(ROOT);
		FWebFile.mkDirsPath(ROOT + "/__");
		// a PID file, so the daemon is asked for the licence (and refuses it)
		FWebFile.writeTextFile(ROOT + "\\__\\.fsweb.PID.info", "PID-TEST\r\n00:00:00:00:00:00\r\nPRG", false);
	}

	static String player(String... params) {
		return FWebMplayer.execMplayer(ROOT.getPath(), DATA, "u1", FWebFile.langByte, FWebFile.langMode,
			Fake.request(Fake.session(), params), new Fake.Out());
	}

	static String browser(String... params) {
		return FWebMplayer.execWebBrowser(DATA, "u1", FWebFile.langByte, FWebFile.langMode, Fake.request(Fake.session(), params), new Fake.Out());
	}

	@Test
	public void playingStaysRefusedWithTheLicenceAndTheListIsWritten() throws Exception {
		// Two names joined by a newline become two playlist lines. Each is built from DATA, the
		// user, the Ffolder area of rootname folder, the folderpath and the name, e.g.
		// DATA/u1/Ffolder/music/a.mp3.
		assertEquals("ERR", player("playercmd", "play", "rootname", "folder", "folderpath", "music", "filename", "a.mp3\nb.mp3"));
		String list = new String(Files.readAllBytes(new File(ROOT, "EMBED/TV/playlist").toPath()), StandardCharsets.UTF_8);
		// Trimming and dropping carriage returns keep the check independent of line endings and a
		// trailing newline.
		assertEquals(DATA + "/u1/Ffolder/music/a.mp3\n" + DATA + "/u1/Ffolder/music/b.mp3", list.trim().replace("\r", ""));
		assertFalse(FWebMplayer.isInstalledMplayer(ROOT.getPath()));
	}

	@Test
	public void playerCommandsGoToTheDaemon() {
		// Without a playercmd parameter the answer is null, not an error code.
		assertNull(player());
		assertEquals("ERR", player("playercmd", "status")); // nothing plays
		assertEquals("ERR", player("playercmd", "cmd__STATUS_"));
		assertEquals("OK", player("playercmd", "kill"));
		assertEquals("OK", player("playercmd", "setvolume", "volume", "40"));
		assertEquals("OK", player("playercmd", "key__SPACE1_"));
		// An unrecognized cmd_ command answers NOCMD, unlike the ERR of a known command that
		// fails.
		assertEquals("NOCMD", player("playercmd", "cmd_other"));
	}

	@Test
	public void browserOpensAPageOrALinkFileInAFrameAndQuits() throws Exception {
		assertNull(browser());
		assertEquals("OK", browser("webbrowsercmd", "open", "openurl", "http://127.0.0.1/"));
		String links = FWebFile.getRootPath("link", DATA, "u1");
		FWebFile.mkDirsPath(links + "\\tv");
		FWebFile.writeTextFile(links + "\\tv\\news.url", "http://127.0.0.1/news\r\n\r\n\r\nfalse\r\nfalse", false);
		FWebFile.writeTextFile(links + "\\tv\\popup.url", "http://127.0.0.1/popup\r\n\r\n\r\ntrue\r\nfalse", false);
		// A link file whose fourth line is false opens in a frame, so the answer is iframe, a
		// newline and the URL from the first line. With true, as in popup.url below, the answer is
		// only OK.
		assertEquals("iframe\nhttp://127.0.0.1/news", browser("webbrowsercmd", "start", "rootname", "link", "folderpath", "tv", "filename", "news.url"));
		assertEquals("OK", browser("webbrowsercmd", "start", "rootname", "link", "folderpath", "tv", "filename", "popup.url"));
		assertEquals("OK", browser("webbrowsercmd", "quit"));
		assertEquals("ERR", browser("webbrowsercmd", "back"));
	}
}
