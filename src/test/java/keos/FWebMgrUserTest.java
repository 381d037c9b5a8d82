/*
 * Tests the profile, password and certificate jobs for a single user, sgnu, who is created fresh
 * with password pw1 under target/user-test before each test. infoSet and pwSet send base64
 * parameters to siteUsrInfoSet and siteUsrPwSet with the session id "fake-session" and return the
 * reply. A reply starts with |true| or |false| and the user id; infoSet refusals add the name and
 * an error code such as xPWx. Certificate messages are built by Fixtures.msg from a "session,user"
 * text and either Fixtures.A or Fixtures.B.
 */
package keos;

import static keos.Fixtures.b64;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

/** The user jobs behind the licence gate: called as Fsite.user.infoset.jsp and Fsite.user.pwset.jsp call them. */
public class FWebMgrUserTest {
	static final String ROOT = new File("target/user-test").getAbsolutePath();
	static final String DATA = ROOT + "/EMBED/DATA", CERT = ROOT + "/EMBED/RES/KTNET", SID = "fake-session";
	final FWebMgr mgr = new FWebMgr();
	final HttpSession sess = Fake.session();

	@Before
	public void user() throws Exception {
		FWebFile.deleteFile(ROOT);
		Fixtures.gone(ROOT);
		mgr.mkUserDir(DATA, "sgnu");
		// With an empty old password the first password is set, so every test starts from pw1.
		assertTrue(mgr.setSiteUserPW(DATA, "sgnu", "", "pw1", ""));
	}

	String infoSet(String... params) throws Exception {
		Fake.Out out = new Fake.Out();
		mgr.siteUsrInfoSet(Fake.request(sess, params), null, sess, CERT, DATA, SID, out);
		return out.toString();
	}

	String pwSet(String... params) throws Exception {
		Fake.Out out = new Fake.Out();
		mgr.siteUsrPwSet(Fake.request(sess, params), null, sess, CERT, DATA, SID, out, "8859_1", "utf-8", "euc-kr");
		return out.toString();
	}

	@Test
	public void profileIsSaved() throws Exception {
		// The id " SGNU " is trimmed and lower-cased to sgnu. In the division, the space becomes
		// an underscore and the backslash becomes a slash. The saved name is also put into the
		// session as userloginname.
		assertEquals("|true|sgnu|Kim Lee||", infoSet("userid", b64(" SGNU "), "userpw", b64("pw1"), "username", b64("Kim Lee"),
			"useremail", b64("kim@mail.example"), "usersms", b64("0101234"), "userdiv", b64("Sales Team\\East")));
		assertEquals("Kim Lee", mgr.getUserName(DATA, "sgnu"));
		assertEquals("kim@mail.example", mgr.getUserEmail(DATA, "sgnu"));
		assertEquals("0101234", mgr.getUserSMS(DATA, "sgnu"));
		assertEquals("Sales_Team/East", mgr.getUserDiv(DATA, "sgnu"));
		assertEquals("Kim Lee", sess.getAttribute("userloginname"));
	}

	@Test
	public void profileRefusals() throws Exception {
		// Three refusals, in order: a wrong password (xPWx), a one-letter name (xNAMEx) and a
		// two-letter new password (xNEWPWLENx). None of them changes the password, which still
		// checks as pw1.
		assertEquals("|false|sgnu|Kim|xPWx|", infoSet("userid", b64("sgnu"), "userpw", b64("bad"), "username", b64("Kim")));
		assertEquals("|false|sgnu|K|xNAMEx|", infoSet("userid", b64("sgnu"), "userpw", b64("pw1"), "username", b64("K")));
		assertEquals("|false|sgnu|Kim|xNEWPWLENx|",
			infoSet("userid", b64("sgnu"), "userpw", b64("pw1"), "username", b64("Kim"), "newpw", b64("ab")));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "sgnu", "pw1"));
		// With the right password and an accepted new password, the password becomes pw2.
		assertEquals("|true|sgnu|Kim||",
			infoSet("userid", b64("sgnu"), "userpw", b64("pw1"), "username", b64("Kim"), "newpw", b64("pw2")));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "sgnu", "pw2"));
	}

	@Test
	public void newPasswordWithTheOwnCertificateInsteadOfTheOldOne() throws Exception {
		// A certificate built with key A is stored first, over the text "s0,sgnu"; a later message
		// built with key A over the current session replaces the old password without it, while
		// one built with key B is refused with xPWx.
		assertTrue(mgr.setUserCert(CERT, DATA, "sgnu", "s0", Fixtures.msg("fstylewebuser", "s0,sgnu", Fixtures.A)));
		assertEquals("|false|sgnu|Kim|xPWx|", infoSet("userid", b64("sgnu"), "username", b64("Kim"), "newpw", b64("pw3"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",sgnu", Fixtures.B))));
		assertEquals("|true|sgnu|Kim||", infoSet("userid", b64("sgnu"), "username", b64("Kim"), "newpw", b64("pw3"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",sgnu", Fixtures.A))));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "sgnu", "pw3"));
	}

	@Test
	public void passwordSetAfterResetReactivates() throws Exception {
		// what the manager's reset (idStat PWRST) leaves; setUserStat itself would call FWebSamba.delSambaUser
		FWebFile.deleteFile(DATA + "/sgnu/.fsweb.pw");
		// What a reset leaves behind: no password file, and a status file reading PWRST.
		FWebFile.makeTextFile(DATA + "/sgnu/.fsweb.stat", "PWRST");
		// After a reset, an empty old password is accepted; the new password is set and the status
		// becomes A.
		assertEquals("|true|sgnu|", pwSet("userid", b64("sgnu"), "userpw", b64(""), "newpw", b64("new1")));
		assertEquals("A", mgr.getUserStat(DATA, "sgnu"));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "sgnu", "new1"));
		// A wrong old password is refused and the password stays new1.
		assertEquals("|false|sgnu|", pwSet("userid", b64("sgnu"), "userpw", b64("bad"), "newpw", b64("new2")));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "sgnu", "new1"));
	}

	@Test
	public void certificateIsSetCheckedAndRemoved() throws Exception {
		String mode = b64("setusercert"), id = b64("sgnu");
		// In setusercert mode, a wrong password is refused, and so is a message whose text names
		// another user; only the right password with a message naming sgnu is accepted.
		assertEquals("|false|sgnu|", pwSet("mode", mode, "userid", id, "userpw", b64("bad"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",sgnu", Fixtures.A))));
		assertEquals("|false|sgnu|", pwSet("mode", mode, "userid", id, "userpw", b64("pw1"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",other", Fixtures.A))));
		assertEquals("|true|sgnu|", pwSet("mode", mode, "userid", id, "userpw", b64("pw1"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",sgnu", Fixtures.A))));
		// The accepted message is stored whole and read back unchanged.
		assertEquals(Fixtures.msg("fstylewebuser", SID + ",sgnu", Fixtures.A), mgr.getUserCert(CERT, DATA, "sgnu"));
		// The cert value "rmvcert" removes the stored certificate and deletes its file.
		assertEquals("|true|sgnu|", pwSet("mode", mode, "userid", id, "userpw", b64("pw1"), "cert", b64("rmvcert")));
		assertEquals(null, mgr.getUserCert(CERT, DATA, "sgnu"));
		assertFalse(new File(DATA + "/sgnu/.fsweb.cert").exists());
	}

	@Test
	public void aRefusedCertificateIsNotKept() throws Exception {
		// A message naming another user is refused, and nothing is stored.
		assertFalse(mgr.setUserCert(CERT, DATA, "sgnu", SID, Fixtures.msg("fstylewebuser", SID + ",other", Fixtures.A)));
		assertEquals(null, mgr.getUserCert(CERT, DATA, "sgnu"));
	}

	@Test
	public void theCertificateNamesItsUser() throws Exception {
		String m = Fixtures.msg("fstylewebuser", SID + ",sgnu", Fixtures.A);
		assertTrue(mgr.setUserCert(CERT, DATA, "sgnu", SID, m));
		// A stored certificate message leads back to the user it was stored for.
		assertEquals("sgnu", mgr.getSiteUserIDByCert(SID, CERT, DATA, m));
	}
}
