/*
 * Makes two users, sgna and sgnoff, once for the class; sgnoff is marked with a .fsweb.stat file.
 * The tests sign in through the web form and the mini client and read the answers as fields
 * between '|'. Since the licence is refused, a full sign-in (login=true) ends at licerr and the
 * user and manager pages keep sending the caller to the sign-in page.
 * ipFilterOfTheSiteIsAppliedFirst writes the site's IP filter files and deletes them in its
 * finally block, so the other tests see no filter.
 */
package keos.it;

import static keos.Fixtures.b64;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import keos.FWebFile;
import keos.FWebMgr;

import org.junit.BeforeClass;
import org.junit.Test;

/** Sign-in (web and mini client), sign-out, and the gate of the user and manager pages. */
public class SigninIT {
	static final String DATA = Http.ROOT + "/EMBED/DATA", SITE = Http.ROOT + "/EMBED/SITE";

	@BeforeClass
	public static void users() throws Exception {
		Standins.daemon();
		FWebMgr mgr = new FWebMgr();
		for (String id : new String[] {"sgna", "sgnoff"}) {
			mgr.mkUserDir(DATA, id);
			// The old password is empty because the user is new; pw1 is the password every test
			// uses.
			mgr.setSiteUserPW(DATA, id, "", "pw1", "");
			mgr.setUserName(DATA, id, "Kim");
		}
		// With this stat file sgnoff is refused as if the id were unknown, as passwordCheck shows.
		FWebFile.makeTextFile(DATA + "/sgnoff/.fsweb.stat", "I");
	}

	static String signIn(Http h, String id, String pw, String... more) throws Exception {
		// The id and password are Base64-encoded and come first; any extra name/value pairs follow
		// them unchanged.
		String[] form = new String[4 + more.length];
		form[0] = "userid"; form[1] = b64(id); form[2] = "userpw"; form[3] = b64(pw);
		System.arraycopy(more, 0, form, 4, more.length);
		return h.call("Fsweb.index.login.jsp", form).body;
	}

	static String mini(Http h, String pw, String... more) throws Exception {
		String[] form = new String[6 + more.length];
		// The mini client always signs in as sgna; only the password and the extra pairs vary.
		form[0] = "mini"; form[1] = b64("true"); form[2] = "id"; form[3] = b64("sgna"); form[4] = "pw"; form[5] = b64(pw);
		System.arraycopy(more, 0, form, 6, more.length);
		return h.call("Fsweb.index.login.jsp", form).body;
	}

	@Test
	public void passwordCheck() throws Exception {
		// " SGNA " is accepted as sgna, so the id is trimmed and matched without regard to case.
		assertEquals("|true||sgna||", signIn(new Http(), " SGNA ", "pw1"));
		assertEquals("|false|userpw|sgna||", signIn(new Http(), "sgna", "pw2"));
		assertEquals("|false|userid|nobody||", signIn(new Http(), "nobody", "pw1"));
		// A user who exists but is marked off gets the same userid answer as an unknown one.
		assertEquals("|false|userid|sgnoff||", signIn(new Http(), "sgnoff", "pw1"));
	}

	@Test
	public void signInEndsAtTheLicenceAndTheUserPagesStayClosed() throws Exception {
		Http h = new Http();
		// The password is right, but with login=true the licence check follows and fails with
		// licerr.
		assertEquals("|false|licerr|sgna|true|", signIn(h, "sgna", "pw1", "login", "true"));
		for (String page : new String[] {"Fsite.user.infoset.jsp", "Fsite.user.pwset.jsp", "Fsite.mgr.upload.jsp"}) {
			// The form carries the right id and password, yet without a licensed session each page
			// still answers 302.
			h.call(page, "userid", b64("sgna"), "userpw", b64("pw1"), "newpw", b64("pw9"));
			assertEquals(302, h.status);
			assertTrue(h.location, h.location.endsWith("/Fsweb.index.login.jsp"));
		}
		// The same session can still run a plain password check afterwards.
		assertEquals("|true||sgna||", signIn(h, "sgna", "pw1"));
	}

	@Test
	public void driveSignInLeavesTheUserPagesClosed() throws Exception {
		Http h = new Http();
		// The drive page takes the stored value of .fsweb.pw as it is, not pw1.
		String stored = FWebFile.readTextFile(DATA + "/sgna/.fsweb.pw", 0);
		assertEquals("false", h.call("Fdrive.session.jsp", "a", b64("sgna"), "b", "wrong").body);
		assertEquals("true", h.call("Fdrive.session.jsp", "a", b64("sgna"), "b", stored).body);
		// Even after the drive session is accepted, the user page still sends the caller to the
		// sign-in page.
		h.call("Fsite.user.infoset.jsp", "userid", b64("sgna"), "userpw", b64("pw1"));
		assertEquals(302, h.status);
	}

	@Test
	public void ipFilterOfTheSiteIsAppliedFirst() throws Exception {
		try {
			// The deny range covers every 127.x address, so a full sign-in from this host is
			// rejected before the licence check.
			FWebFile.makeTextFile(SITE + "/ipfilters.pcd", "127.0.0.0-127.255.255.255");
			assertEquals("|false|ip_rejected|sgna|true|", signIn(new Http(), "sgna", "pw1", "login", "true"));
			FWebFile.makeTextFile(SITE + "/ipfilters.pca", "127.0.0.1");
			assertEquals("|true||sgna||", signIn(new Http(), "sgna", "pw1"));
		} finally {
			new File(SITE + "/ipfilters.pcd").delete();
			new File(SITE + "/ipfilters.pca").delete();
		}
	}

	@Test
	public void miniClientIsSentToItsCheckPage() throws Exception {
		Http h = new Http();
		mini(h, "pw1", "langcode", "ko");
		assertEquals(302, h.status);
		// The Location carries 'true' and the id in Base64, an empty user name and the language
		// code given.
		assertTrue(h.location, h.location.contains("/Fsweb.mini.chk.jsp?hideafterlogon=&logonok=" + b64("true") + "&userid=" + b64("sgna")
			+ "&username=&langcode=ko&ssid=node"));
		mini(h, "pw2");
		assertTrue(h.location, h.location.contains("logonok=" + b64("false") + "&"));
		// With login=true the mini client is answered by a script that sends the top window to the
		// mini sign-out.
		assertTrue(mini(h, "pw1", "login", "true").contains("top.location.href = 'Fsweb.index.logout.jsp?mini=true'"));
	}

	@Test
	public void miniSessionFileLastsUntilSignOut() throws Exception {
		Http h = new Http();
		// reqssid asks for a session id and savssid for a session file. The answer is "OK" and the
		// id on CRLF-separated lines.
		String[] ok = mini(h, "pw1", "reqssid", b64("true"), "savssid", b64("true")).split("\r\n");
		assertEquals("OK", ok[0]);
		File file = new File(Http.ROOT + "/EMBED/SESSION_MINI/" + ok[1]);
		assertEquals("EMBED:sgna:", FWebFile.readTextFile(file.getPath(), 0)); // the name comes only with login=true

		h.call("Fsweb.index.logout.jsp");
		assertEquals(302, h.status);
		assertTrue(h.location, h.location.endsWith("/Fsweb.index.login.jsp"));
		// Signing out removes the session file.
		assertFalse(file.exists());
		// A new mini sign-in on the same Http is given a different id.
		assertNotEquals(ok[1], mini(h, "pw1", "reqssid", b64("true")).split("\r\n")[1]);

		h.call("Fsweb.index.logout.jsp", "redirurl", "Fcalendar.month.jsp");
		assertTrue(h.location, h.location.endsWith("/Fcalendar.month.jsp"));
		// A relative redirurl is followed, but an absolute one to another host falls back to the
		// sign-in page.
		h.call("Fsweb.index.logout.jsp", "redirurl", "http://elsewhere.example/");
		assertTrue(h.location, h.location.endsWith("/Fsweb.index.login.jsp"));
	}

	@Test
	public void miniSignOutClosesTheClient() throws Exception {
		Http h = new Http();
		assertEquals("<script language=\"JavaScript\">top.location.href = \"minilogout.jsp\";</script>",
			h.call("Fsweb.index.logout.jsp", "mini", "true").body);
		// The mini sign-out is done in two steps: a script loads minilogout.jsp, which then closes
		// the window.
		assertEquals("<script language=\"JavaScript\">top.window.close();</script>", h.call("minilogout.jsp").body);
	}
}
