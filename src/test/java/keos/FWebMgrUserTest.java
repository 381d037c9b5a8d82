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
		mgr.mkUserDir(DATA, "i6u");
		assertTrue(mgr.setSiteUserPW(DATA, "i6u", "", "pw1", ""));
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
		assertEquals("|true|i6u|Kim Lee||", infoSet("userid", b64(" I6U "), "userpw", b64("pw1"), "username", b64("Kim Lee"),
			"useremail", b64("kim@mail.example"), "usersms", b64("0101234"), "userdiv", b64("Sales Team\\East")));
		assertEquals("Kim Lee", mgr.getUserName(DATA, "i6u"));
		assertEquals("kim@mail.example", mgr.getUserEmail(DATA, "i6u"));
		assertEquals("0101234", mgr.getUserSMS(DATA, "i6u"));
		assertEquals("Sales_Team/East", mgr.getUserDiv(DATA, "i6u"));
		assertEquals("Kim Lee", sess.getAttribute("userloginname"));
	}

	@Test
	public void profileRefusals() throws Exception {
		assertEquals("|false|i6u|Kim|xPWx|", infoSet("userid", b64("i6u"), "userpw", b64("bad"), "username", b64("Kim")));
		assertEquals("|false|i6u|K|xNAMEx|", infoSet("userid", b64("i6u"), "userpw", b64("pw1"), "username", b64("K")));
		assertEquals("|false|i6u|Kim|xNEWPWLENx|",
			infoSet("userid", b64("i6u"), "userpw", b64("pw1"), "username", b64("Kim"), "newpw", b64("ab")));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "i6u", "pw1"));
		assertEquals("|true|i6u|Kim||",
			infoSet("userid", b64("i6u"), "userpw", b64("pw1"), "username", b64("Kim"), "newpw", b64("pw2")));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "i6u", "pw2"));
	}

	@Test
	public void newPasswordWithTheOwnCertificateInsteadOfTheOldOne() throws Exception {
		assertTrue(mgr.setUserCert(CERT, DATA, "i6u", "s0", Fixtures.msg("fstylewebuser", "s0,i6u", Fixtures.A)));
		assertEquals("|false|i6u|Kim|xPWx|", infoSet("userid", b64("i6u"), "username", b64("Kim"), "newpw", b64("pw3"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",i6u", Fixtures.B))));
		assertEquals("|true|i6u|Kim||", infoSet("userid", b64("i6u"), "username", b64("Kim"), "newpw", b64("pw3"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",i6u", Fixtures.A))));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "i6u", "pw3"));
	}

	@Test
	public void passwordSetAfterResetReactivates() throws Exception {
		// what the manager's reset (idStat PWRST) leaves; setUserStat itself would call FWebSamba.delSambaUser
		FWebFile.deleteFile(DATA + "/i6u/.fsweb.pw");
		FWebFile.makeTextFile(DATA + "/i6u/.fsweb.stat", "PWRST");
		assertEquals("|true|i6u|", pwSet("userid", b64("i6u"), "userpw", b64(""), "newpw", b64("new1")));
		assertEquals("A", mgr.getUserStat(DATA, "i6u"));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "i6u", "new1"));
		assertEquals("|false|i6u|", pwSet("userid", b64("i6u"), "userpw", b64("bad"), "newpw", b64("new2")));
		assertEquals(1, mgr.checkSiteUserPW(DATA, "i6u", "new1"));
	}

	@Test
	public void certificateIsSetCheckedAndRemoved() throws Exception {
		String mode = b64("setusercert"), id = b64("i6u");
		assertEquals("|false|i6u|", pwSet("mode", mode, "userid", id, "userpw", b64("bad"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",i6u", Fixtures.A))));
		assertEquals("|false|i6u|", pwSet("mode", mode, "userid", id, "userpw", b64("pw1"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",other", Fixtures.A))));
		assertEquals("|true|i6u|", pwSet("mode", mode, "userid", id, "userpw", b64("pw1"),
			"cert", b64(Fixtures.msg("fstylewebuser", SID + ",i6u", Fixtures.A))));
		assertEquals(Fixtures.msg("fstylewebuser", SID + ",i6u", Fixtures.A), mgr.getUserCert(CERT, DATA, "i6u"));
		assertEquals("|true|i6u|", pwSet("mode", mode, "userid", id, "userpw", b64("pw1"), "cert", b64("rmvcert")));
		assertEquals(null, mgr.getUserCert(CERT, DATA, "i6u"));
		assertFalse(new File(DATA + "/i6u/.fsweb.cert").exists());
	}

	@Test
	public void aRefusedCertificateIsNotKept() throws Exception {
		assertFalse(mgr.setUserCert(CERT, DATA, "i6u", SID, Fixtures.msg("fstylewebuser", SID + ",other", Fixtures.A)));
		assertEquals(null, mgr.getUserCert(CERT, DATA, "i6u"));
	}

	@Test
	public void theCertificateNamesItsUser() throws Exception {
		String m = Fixtures.msg("fstylewebuser", SID + ",i6u", Fixtures.A);
		assertTrue(mgr.setUserCert(CERT, DATA, "i6u", SID, m));
		assertEquals("i6u", mgr.getSiteUserIDByCert(SID, CERT, DATA, m));
	}
}
