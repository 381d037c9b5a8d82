/*
 * Checks FWebSession's session files and the drive sign-in checks of FWebSession and FWebDrive,
 * under target/session-test, which is deleted before every test. addSession writes a file named by
 * the session key that holds langCode, user id and name separated by colons. chkKDrvUserSession
 * takes the Base64 user id as parameter a and the Base64 of the key's upper-case MD5 as parameter
 * b. On success it sets userloginid and userloginname on the session. removeSession deletes those
 * files by key or by age.
 */
package keos;

import static keos.Fixtures.b64;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

/**
 * Session files and the network drive's sign-in, with the folders the pages pass: the mini sign-in writes
 * ROOT/EMBED/SESSION_MINI/<session key> (siteUserPWCheck's userLoginURIPath ROOT/EMBED, langCode "EMBED"),
 * the drive reads it by (ROOT, "EMBED"), sign-out removes it under ROOT/EMBED.
 */
public class FWebSessionTest {
	static final String ROOT = new File("target/session-test").getAbsolutePath(), EMBED = ROOT + "/EMBED";

	@Before
	public void clean() throws Exception {
		FWebFile.deleteFile(ROOT);
		Fixtures.gone(ROOT);
	}

	/**
	 * Parameter b as the drive sends it: the MD5 of the session key, in upper case, then Base64.
	 */
	static String b(String key) {
		return b64(new FWebMD5().makeMD5(key).toUpperCase());
	}

	@Test
	public void miniSessionFileSignsInTheDriveUntilRemoved() {
		assertTrue(FWebSession.addSession(EMBED, "EMBED", "sgnu", "Kim", "node0key1", true));
		assertEquals("EMBED:sgnu:Kim", FWebFile.readTextFile(EMBED + "/SESSION_MINI/node0key1", 0));

		HttpSession other = Fake.session();
		// Each refusal changes one thing: another user, another key, or another langCode. None of
		// them may set userloginid.
		assertFalse(FWebSession.chkKDrvUserSession(Fake.request(other, "a", b64("sgnv"), "b", b("node0key1")), other, ROOT, "EMBED"));
		assertFalse(FWebSession.chkKDrvUserSession(Fake.request(other, "a", b64("sgnu"), "b", b("node0key2")), other, ROOT, "EMBED"));
		assertFalse(FWebSession.chkKDrvUserSession(Fake.request(other, "a", b64("sgnu"), "b", b("node0key1")), other, ROOT, "OTHER"));
		assertNull(other.getAttribute("userloginid"));

		HttpSession s = Fake.session();
		// The id matches regardless of case: SGNU signs in, and the session gets the stored sgnu.
		assertTrue(FWebSession.chkKDrvUserSession(Fake.request(s, "a", b64("SGNU"), "b", b("node0key1")), s, ROOT, "EMBED"));
		assertEquals("sgnu", s.getAttribute("userloginid"));
		assertEquals("Kim", s.getAttribute("userloginname"));

		assertTrue(FWebSession.removeSession(EMBED, "node0key1", true));
		HttpSession after = Fake.session();
		assertFalse(FWebSession.chkKDrvUserSession(Fake.request(after, "a", b64("sgnu"), "b", b("node0key1")), after, ROOT, "EMBED"));
	}

	@Test
	public void sessionFilesOlderThanTheLimitAreRemoved() {
		FWebSession.addSession(EMBED, "EMBED", "sgnu", "Kim", "old", true);
		FWebSession.addSession(EMBED, "EMBED", "sgnu", "Kim", "new", true);
		// false writes under SESSION instead of SESSION_MINI.
		FWebSession.addSession(EMBED, "EMBED", "sgnu", "Kim", "web", false);
		new File(EMBED + "/SESSION_MINI/old").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
		new File(EMBED + "/SESSION/web").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
		// With a limit of 2 days and true, only SESSION_MINI is swept. The 3-day-old mini file
		// goes, the fresh one stays, and the equally old file under SESSION is kept.
		FWebSession.removeSession(EMBED, 2, true);
		assertFalse(new File(EMBED + "/SESSION_MINI/old").exists());
		assertTrue(new File(EMBED + "/SESSION_MINI/new").exists());
		assertTrue(new File(EMBED + "/SESSION/web").exists());
	}

	@Test
	public void driveRecheckTakesTheStoredPasswordOfThatUserOnly() {
		FWebMgr mgr = new FWebMgr();
		mgr.mkUserDir(EMBED + "/DATA", "sgnu");
		mgr.setSiteUserPW(EMBED + "/DATA", "sgnu", "", "pw1", "");
		mgr.setUserName(EMBED + "/DATA", "sgnu", "Kim");
		// .fsweb.pw holds what setSiteUserPW stored. The recheck compares parameter b with that
		// text, so the plain password pw1 is refused.
		String stored = FWebFile.readTextFile(EMBED + "/DATA/sgnu/.fsweb.pw", 0);
		FWebFile.mkDirsPath(EMBED + "/GROUP/g");
		FWebFile.makeTextFile(EMBED + "/GROUP/g/.fsweb.pw", stored);

		HttpSession s = Fake.session();
		assertFalse(FWebDrive.ReCheckKDrvUserSession(Fake.request(s, "a", b64("sgnu"), "b", "pw1"), s, ROOT, "EMBED"));
		// The same stored text copied into a group folder doesn't help, because the user id
		// ../GROUP/g is refused.
		assertFalse(FWebDrive.ReCheckKDrvUserSession(Fake.request(s, "a", b64("../GROUP/g"), "b", stored), s, ROOT, "EMBED"));
		assertNull(s.getAttribute("userloginid"));
		assertTrue(FWebDrive.ReCheckKDrvUserSession(Fake.request(s, "a", b64("sgnu"), "b", stored), s, ROOT, "EMBED"));
		assertEquals("sgnu", s.getAttribute("userloginid"));
		assertEquals("Kim", s.getAttribute("userloginname"));
	}

	@Test
	public void nameWithAColonSignsInTheDrive() {
		// The name itself contains a colon, and the whole name still comes back, so that colon is
		// not taken as a separator.
		assertTrue(FWebSession.addSession(EMBED, "EMBED", "sgnu", "Kim: Sales", "node0key3", true));
		HttpSession s = Fake.session();
		assertTrue(FWebSession.chkKDrvUserSession(Fake.request(s, "a", b64("sgnu"), "b", b("node0key3")), s, ROOT, "EMBED"));
		assertEquals("Kim: Sales", s.getAttribute("userloginname"));
	}
}
