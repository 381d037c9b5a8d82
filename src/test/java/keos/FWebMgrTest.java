/*
 * Tests the rules under the manager's user jobs, using DATA and SITE folders under target/mgr-unit
 * that are removed and recreated before each test. The stat helper sends a base64 id, name and
 * status to idStat and returns its reply. The user helper creates a user folder with a name and a
 * division. withoutSamba sets FWebFile's private FisUnixFile to 2, so that isUnixFS reports false
 * while its step runs, and sets the field to -1 afterwards even if the step fails. The remaining
 * tests cover the user limit, the division tree, IP filters at sign-in and in chkIP, and importing
 * a user list.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules under the manager's user jobs, called as the pages call them (users in DATA, manager files in SITE).
 * Status D, I and PWRST end in FWebSamba.delSambaUser on a Unix file system, which runs userdel, smbpasswd,
 * rewrites /etc/samba/smb.conf and restarts smb whatever the settings say; so those tests run with FWebFile
 * taking this machine for a non-Unix one, where setUserStat leaves Samba out.
 */
public class FWebMgrTest {
	static final String DATA = "target/mgr-unit/EMBED/DATA", SITE = "target/mgr-unit/EMBED/SITE";
	final FWebMgr mgr = new FWebMgr();
	final HttpSession sess = Fake.session();

	interface Step { void run() throws Exception; }

	static void withoutSamba(Step step) throws Exception {
		Field unix = FWebFile.class.getDeclaredField("FisUnixFile");
		unix.setAccessible(true);
		unix.setInt(null, 2);
		try {
			assertFalse(FWebFile.isUnixFS());
			step.run();
		} finally {
			unix.setInt(null, -1);
		}
	}

	/**
	 * The pages send these parameters base64 encoded from UTF-8, so every value passed to idStat
	 * goes through this.
	 */
	static String b64(String s) { return FWebDoc.FEncode64Utf8(s); }

	String stat(String id, String name, String stat) throws Exception {
		Fake.Out out = new Fake.Out();
		// The reply has the form |true||id|name|status|.
		mgr.idStat(Fake.request(sess, "userid", b64(id), "username", b64(name), "stat", b64(stat)), null, sess, out, DATA, DATA, "admin");
		return out.toString();
	}

	void user(String id, String name, String div) {
		mgr.mkUserDir(DATA, id);
		mgr.setUserName(DATA, id, name);
		mgr.setUserDiv(DATA, id, div);
	}

	@Before
	public void folders() throws Exception {
		keos.it.SiteMgrIT.rm("target/mgr-unit");
		new File(DATA).mkdirs();
		new File(SITE).mkdirs();
	}

	@Test
	public void withoutALicenceTheUserLimitIsSiteuserlimitOrTwo() throws Exception {
		keos.it.Standins.daemon();
		// With no limit saved in SITE, the limit reads as 2; once 7 is written, it reads back as
		// 7.
		assertEquals(2, mgr.readSiteUserLimit(SITE));
		mgr.setSiteUserLimit(SITE, 7);
		assertEquals(7, mgr.readSiteUserLimit(SITE));
	}

	@Test
	public void statusDeleteRemovesTheFolderAndRebuildsTheTree() throws Exception {
		user("mgrzed", "Zed", "lab");
		mgr.mkUserDivTreeDirs(DATA);
		// A user with no group is filed under _NOGROUP_, then under the division, as a file named
		// by the user id.
		assertTrue(new File(DATA + "/.fsweb.group.div.tree/_NOGROUP_/lab/mgrzed").isFile());
		withoutSamba(() -> assertEquals("|true||mgrzed|Zed|D|", stat("mgrzed", "Zed", "D")));
		assertFalse(new File(DATA + "/mgrzed").exists());
		// Deleting the only user in "lab" removes the user's folder and also the now-empty
		// division folder from the tree.
		assertFalse(new File(DATA + "/.fsweb.group.div.tree/_NOGROUP_/lab").exists());
	}

	@Test
	public void passwordResetKeepsTheUserDeactivationDropsItFromTheTree() throws Exception {
		user("mgryan", "Yan", "lab");
		// The password is set with an empty old password, so the reset below has a password to
		// clear.
		assertTrue(mgr.setSiteUserPW(DATA, "mgryan", "", "pw", ""));
		withoutSamba(() -> {
			assertEquals("|true||mgryan|Yan|PWRST|", stat("mgryan", "Yan", "PWRST"));
			// After a reset the password is empty, but the user still counts as active.
			assertTrue(mgr.isEmptyUserPW(DATA, "mgryan"));
			assertTrue(mgr.isActiveUserStat(DATA, "mgryan"));
			assertEquals("|true||mgryan|Yan|I|", stat("mgryan", "Yan", "I"));
		});
		assertFalse(mgr.isActiveUserStat(DATA, "mgryan"));
		mgr.mkUserDivTreeDirs(DATA);
		// The tree rebuilt after deactivation leaves the inactive user out.
		assertFalse(new File(DATA + "/.fsweb.group.div.tree/_NOGROUP_/lab/mgryan").exists());
	}

	@Test
	public void theSignInRejectsAnAddressTheIpFiltersDeny() throws Exception {
		new FWebIPF().setIPFiltersSet(Fake.request(sess, "pcd", b64("127.0.0.1")), sess, new Fake.Out(), SITE, "admin");
		user("mgrxu", "Xu", "");
		Fake.Out out = new Fake.Out();
		mgr.siteUserPWCheck(Fake.request(sess, "login", "true", "userid", b64("mgrxu"), "userpw", b64("pw")), null, sess, out,
			"admin", DATA, DATA, SITE, false);
		// The reply names the reason, ip_rejected, and the user id, even though the password
		// itself is never checked against anything saved.
		assertEquals("|false|ip_rejected|mgrxu|true|", out.toString());
	}

	@Test
	public void ipFilterRuleWithAWildcardCoversItsRange() {
		FWebIPF ipf = new FWebIPF();
		// An allow rule with "*" as its last part matches every address in 192.168.1.x and nothing
		// outside it.
		ipf.PCA = "192.168.1.*";
		assertTrue(ipf.chkIP("192.168.1.20", false));
		assertFalse(ipf.chkIP("10.0.0.1", false));
		ipf = new FWebIPF();
		// A deny rule for ::1 alone does not block an unrelated IPv4 address.
		ipf.PCD = "::1";
		assertTrue(ipf.chkIP("10.1.2.3", false));
	}

	@Test
	public void aBadUsageLimitInTheListDoesNotStopTheImport() throws Exception {
		mgr.setSiteUserLimit(SITE, 7);
		File list = new File(SITE, "list.txt");
		// Tab-separated lines: the first one has "ten" in the seventh field, where a number is
		// read, and the second stops after the name.
		java.nio.file.Files.write(list.toPath(), "grp\tmgrann\tAnn\t\t\t\tten\r\ngrp\tmgrbob\tBob\r\n".getBytes("utf-8"));
		mgr.addSiteUserByListFile(null, null, sess, new Fake.Out(), DATA, SITE, "admin", list.getPath());
		assertEquals("Ann", mgr.getUserName(DATA, "mgrann"));
		assertEquals("Bob", mgr.getUserName(DATA, "mgrbob"));
	}
}
