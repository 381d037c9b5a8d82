/*
 * Integration tests drive the site manager's JSP pages over HTTP through one shared session, mgr,
 * and check both the reply text and what lands on disk, read back through FWebMgr. manager()
 * clears leftovers, makes room under the user limit and runs the first password setup, whose reply
 * is kept for the first test. The other tests rely on that setup leaving mgr signed in, since a
 * fresh session gets a redirect. Each test uses its own ids from USERS and GROUPS, because the
 * tests share the data, site and group folders and JUnit fixes no order among them.
 */
package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import keos.FWebDoc;
import keos.Fixtures;
import keos.FWebMgr;

/**
 * The manager's pages: the manager sets up and signs in through them. The user ids (mgr...) are no
 * account of this machine. Status D, I and PWRST are not sent: they run FWebSamba.delSambaUser (see FWebMgrTest).
 */
public class SiteMgrIT {
	static final String PW = "mgr-secret";
	/**
	 * User folders, site settings and group folders, as clean() and the asserts use them.
	 */
	static final String DATA = Http.ROOT + "/EMBED/DATA", SITE = Http.ROOT + "/EMBED/SITE", GROUP = Http.ROOT + "/EMBED/GROUP";
	static final String[] USERS = {"mgrann", "mgrbob", "mgrcat", "mgrdan", "mgreve", "mgrfay", "mgrhal", "mgrivy"};
	static final String[] GROUPS = {"mgrgrp", "mgrtree", "mgrteam", "mgrlogA", "mgrlogB", "mgrlist"};
	/**
	 * Reads back, straight from disk, what the pages wrote.
	 */
	static final FWebMgr MGR = new FWebMgr();
	static Http mgr;
	static String firstSetup;

	/**
	 * Most page parameters travel in this encoding, so each such value goes through here.
	 */
	static String b64(String s) { return FWebDoc.FEncode64Utf8(s); }

	/** Removes a file or folder before returning (FWebFile.deleteFile leaves folders to a background rm -rf). */
	public static void rm(String path) throws Exception {
		File f = new File(path);
		// A missing path does nothing. Files.walk lists a folder before its contents, and reverse
		// order puts "a/b" ahead of "a", so each folder is emptied before it is deleted.
		if (f.exists()) try (java.util.stream.Stream<java.nio.file.Path> s = Files.walk(f.toPath())) {
			s.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	static void clean() throws Exception {
		for (String u : USERS) rm(DATA + "/" + u);
		for (String g : GROUPS) rm(GROUP + "/" + g);
		// The site files the tests write: password, email, name, limit and the two upload lists.
		for (String f : new String[] {"sitepw", "siteemail", "sitename", "siteuserlimit", "upload/mgrlist.txt", "upload/userlist.txt"}) rm(SITE + "/" + f);
	}

	@BeforeClass
	public static void manager() throws Exception {
		Standins.daemon();
		// Leftover users or groups from an earlier run would make the adds below answer false.
		clean();
		new File(SITE).mkdirs();
		// room for this class's users beside whatever else the data root holds
		Files.write(new File(SITE, "siteuserlimit").toPath(), Integer.toString(MGR.getSiteUserCount(DATA) + 20).getBytes());
		mgr = new Http();
		// No pw1 is sent, which works only while no site password exists; clean() has just removed
		// sitepw.
		firstSetup = mgr.call("Fsite.mgr.pwset.jsp", "pw2", b64(PW), "email", b64("mgr@example.org"), "name", b64("Site Mgr")).body;
	}

	@AfterClass
	public static void tidy() throws Exception {
		// Sends the IP filter page with no values and turns the job log back on, after the filter
		// and log tests changed both.
		mgr.call("Fsite.mgr.ipf.jsp");
		mgr.call("Fsite.mgr.log.off.jsp", "off", "false");
		clean();
	}

	/**
	 * Every add carries the manager password, and the email is built from the id.
	 */
	Http addUser(String id, String name, String grp, String div) throws Exception {
		return mgr.call("Fsite.mgr.user.add.jsp", "mgrpw", b64(PW), "userid", b64(id), "username", b64(name),
			"useremail", b64(id + "@example.org"), "usergrp", b64(grp), "userdiv", b64(div));
	}

	@Test
	public void firstSetupThenOnlyWithTheOldPassword() throws Exception {
		// The bar-separated reply carries the outcome, the password, a second flag, the email and
		// the name.
		assertEquals("|true|" + PW + "|true|mgr@example.org|Site Mgr|", firstSetup);
		assertEquals("Site Mgr", MGR.readSiteManagerName(SITE));
		Http other = new Http();
		// Once a password exists, setup without pw1 is refused in a new session.
		assertEquals("|false||true|||", other.call("Fsite.mgr.pwset.jsp", "pw2", b64("taken")).body);
		// That session was never signed in, so the add page redirects.
		assertEquals(302, other.call("Fsite.mgr.user.add.jsp").status);
		// With the old password as pw1, another session may reset email and name; the password
		// stays PW, so later sign-ins still work.
		assertEquals("|true|" + PW + "|true|boss@example.org|Boss|",
			other.call("Fsite.mgr.pwset.jsp", "pw1", b64(PW), "pw2", b64(PW), "email", b64("boss@example.org"), "name", b64("Boss")).body);
		assertEquals("boss@example.org", MGR.readSiteManagerEMAIL(SITE));
	}

	@Test
	public void signInCheckSetsAndClearsTheManagerSession() throws Exception {
		Http h = new Http();
		// The right password signs this session in, so the tree page answers 200.
		assertEquals("|true|" + PW + "|true|", h.call("Fsite.mgr.pwchk.jsp", "pw", b64(PW)).body);
		assertEquals(200, h.call("Fsite.mgr.divtree.text.jsp").status);
		// A wrong password clears the session again, so the next page redirects to the login page.
		assertEquals("|false||true|", h.call("Fsite.mgr.pwchk.jsp", "pw", b64("wrong")).body);
		Http page = h.call("Fsite.mgr.divtree.text.jsp");
		assertEquals(302, page.status);
		assertTrue(page.location.endsWith("/Fsweb.index.login.jsp"));
	}

	@Test
	public void addsUsersUpToTheLimitThenAnswersUsercount() throws Exception {
		// With N users at the start and a limit of N+1, the asserts below show two adds going
		// through and the third refused with "usercount" and the limit.
		String limit = Integer.toString(MGR.getSiteUserCount(DATA) + 1);
		File limitFile = new File(SITE, "siteuserlimit");
		// The old limit goes back in finally, so the other tests keep the room set in manager().
		byte[] before = Files.readAllBytes(limitFile.toPath());
		Files.write(limitFile.toPath(), limit.getBytes());
		try {
			// The backslash in the division comes back, and is stored, as a slash.
			assertEquals("|true||mgrann|Ann|mgrann@example.org||sales/east|mgrgrp|", addUser("mgrann", "Ann", "mgrgrp", "sales\\east").body);
			assertTrue(new File(DATA + "/mgrann/Ffolder").isDirectory());
			assertEquals("sales/east", MGR.getUserDiv(DATA, "mgrann"));
			// A second add of the same id answers false with the field userid and echoes the
			// values sent.
			assertEquals("|false|userid|mgrann|Ann2|mgrann@example.org||sales/east|mgrgrp|", addUser("mgrann", "Ann2", "mgrgrp", "sales/east").body);
			assertTrue(addUser("mgrbob", "Bob", "", "").body.startsWith("|true||mgrbob|"));
			assertTrue(addUser("mgrcat", "Cat", "", "").body.startsWith("|false|usercount," + limit + "|mgrcat|"));
			// A refused add leaves no user folder.
			assertFalse(new File(DATA + "/mgrcat").exists());
		} finally {
			Files.write(limitFile.toPath(), before);
		}
		// A wrong manager password is refused with mgrpw.
		assertTrue(mgr.call("Fsite.mgr.user.add.jsp", "mgrpw", b64("wrong"), "userid", b64("mgrcat")).body.startsWith("|false|mgrpw|mgrcat|"));
	}

	@Test
	public void editsAUser() throws Exception {
		addUser("mgrdan", "Dan", "", "");
		// The edit reply has one more field than the add reply, the user limit.
		assertEquals("|true||mgrdan|Daniel|dan@example.org|010|hq|mgrgrp|5|", mgr.call("Fsite.mgr.user.edit.jsp", "mgrpw", b64(PW),
			"userid", b64("mgrdan"), "username", b64("Daniel"), "useremail", b64("dan@example.org"), "usersms", b64("010"),
			"userdiv", b64("hq"), "usergrp", b64("mgrgrp"), "userlimit", b64("5")).body);
		assertEquals("Daniel", MGR.getUserName(DATA, "mgrdan"));
		assertEquals(5, MGR.getUserLimit(DATA, "mgrdan"));
		// Without mgrpw the edit is refused and echoes only the id and name; the stored name stays
		// Daniel.
		assertEquals("|false|mgrpw|mgrdan|Dan||||||", mgr.call("Fsite.mgr.user.edit.jsp", "userid", b64("mgrdan"), "username", b64("Dan")).body);
		assertEquals("Daniel", MGR.getUserName(DATA, "mgrdan"));
	}

	@Test
	public void reactivatesAUserAndRefusesAWrongName() throws Exception {
		addUser("mgreve", "Eve", "", "");
		Files.write(new File(DATA + "/mgreve/.fsweb.stat").toPath(), "I".getBytes());
		assertEquals("|true||mgreve|Eve|A|", mgr.call("Fsite.mgr.user.stat.jsp", "userid", b64("mgreve"), "username", b64("Eve"), "stat", b64("A")).body);
		assertEquals("A", MGR.getUserStat(DATA, "mgreve"));
		// the name must match before anything is done, so this D stops before the folder and Samba
		assertEquals("|false||mgreve|Eva|D|", mgr.call("Fsite.mgr.user.stat.jsp", "userid", b64("mgreve"), "username", b64("Eva"), "stat", b64("D")).body);
		assertTrue(new File(DATA + "/mgreve").isDirectory());
	}

	@Test
	public void exportsTheListAndAddsUsersFromAListFile() throws Exception {
		addUser("mgrfay", "Fay", "mgrlist", "ops");
		Http list = mgr.call("Fsite.mgr.user.list.jsp");
		String line = null;
		// The list is CRLF lines of tab-separated fields; only mgrfay's line in group mgrlist is
		// kept.
		for (String l : list.body.split("\r\n")) if (l.startsWith("mgrlist\tmgrfay\t")) line = l;
		assertEquals("mgrlist\tmgrfay\tFay\tops\tmgrfay@example.org\tnull\t0\tA", line);
		// Removing the folder lets the uploaded list add mgrfay again.
		rm(DATA + "/mgrfay");
		// The exported line, followed by a line whose id is too short.
		Files.write(new File(SITE, "upload/mgrlist.txt").toPath(), (line + "\r\nmgrlist\tx\tShort\r\n").getBytes(StandardCharsets.UTF_8));
		// The page reads the named file from the upload folder written above.
		String body = mgr.call("Fsite.mgr.upload.jsp", "mode", "useraddlist", "filename", "mgrlist.txt").body;
		// The reply numbers lines from 0, with added lines in blue and refused ones in red plus
		// the reason.
		assertTrue(body, body.startsWith("useraddlist\n<p><b>0:</b> <font color=blue>" + line + "<b> OK. USER ADDED</b>"));
		assertTrue(body, body.contains("<b>1:</b> <font color=red>mgrlist\tx\tShort<b> ERROR. ID IS SHORT</b>"));
		assertEquals("Fay", MGR.getUserName(DATA, "mgrfay"));
		// Adding from the list also made the group's folder.
		assertTrue(new File(GROUP + "/mgrlist").isDirectory());
	}

	@Test
	public void rebuildsAndPrintsTheDivisionTree() throws Exception {
		addUser("mgrhal", "Hal", "mgrtree", "north/west");
		File tree = new File(DATA, ".fsweb.group.div.tree");
		// Removing the tree first shows that the call below rebuilds it.
		rm(tree.getPath());
		// Called from a fresh session with no sign-in, and it answers "true".
		assertEquals("true", new Http().call("client/shell/FmkUserDivTreeDirs.jsp").body);
		// The tree holds a file per user under the group folder, then one folder per division
		// part.
		assertTrue(new File(tree, "mgrtree/north/west/mgrhal").isFile());
		String grp = b64("mgrtree");
		// The text form indents each level by one more tab.
		assertEquals("north\n\twest\n", mgr.call("Fsite.mgr.divtree.text.jsp", "usergrp", grp).body);
		assertEquals("0\t0\tnorth\t1\n1\t0\twest\t1\n", mgr.call("Fsite.mgr.divtree.level.jsp", "usergrp", grp).body);
		String html = mgr.call("Fsite.mgr.divtree.jsp", "usergrp", grp).body;
		// The HTML form numbers spans divspan0, divspan1 and so on, each with its depth.
		assertTrue(html, html.contains("<span id='divspan0' depth='0'") && html.contains("<span id='divspan1' depth='1'"));
		assertTrue(html, html.contains(">west</span>"));
	}

	@Test
	public void addsAndDeletesGroups() throws Exception {
		// Group replies are three lines: outcome, reason (empty on success) and name.
		assertEquals("true\n\nmgrteam\n", mgr.call("Fsite.mgr.group.add.jsp", "mgrpw", b64(PW), "name", b64("mgrteam")).body);
		assertEquals("false\n_already_\nmgrteam\n", mgr.call("Fsite.mgr.group.add.jsp", "mgrpw", b64(PW), "name", b64("mgrteam")).body);
		assertEquals("false\nmgrpw\nmgrteam\n", mgr.call("Fsite.mgr.group.del.jsp", "mgrpw", b64("wrong"), "name", b64("mgrteam")).body);
		// A member in the group shows that deleting the group also clears the user's group.
		addUser("mgrivy", "Ivy", "mgrteam", "");
		assertEquals("true\n\nmgrteam\n", mgr.call("Fsite.mgr.group.del.jsp", "mgrpw", b64(PW), "name", b64("mgrteam")).body);
		assertTrue(Fixtures.gone(GROUP + "/mgrteam"));   // the group folder is removed by rm -rf
		assertEquals("", MGR.getUserGroup(DATA, "mgrivy"));
	}

	@Test
	public void savesTheIpFiltersWhereTheSignInReadsThem() throws Exception {
		// A successful save answers with an empty body.
		assertEquals("", mgr.call("Fsite.mgr.ipf.jsp", "pcd", b64("10.0.0.0-10.255.255.255"), "moa", b64("192.168.1.")).body);
		// Reads the filter settings from the site folder, the same way the sign-in does.
		keos.FWebIPF ipf = new keos.FWebIPF();
		ipf.readIPFconf(SITE);
		assertEquals("10.0.0.0-10.255.255.255", ipf.PCD);
		assertFalse(ipf.chkIP("10.1.2.3", false));
		assertTrue(ipf.chkIP("127.0.0.1", false));
		assertFalse(ipf.chkIP("127.0.0.1", true));
	}

	@Test
	public void logsAJobUntilTheLogIsSwitchedOff() throws Exception {
		// Today's log file, named by the date in yyyyMMdd.
		File log = new File(Http.ROOT + "/LOG/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".LOG");
		mgr.call("Fsite.mgr.group.add.jsp", "mgrpw", b64(PW), "name", b64("mgrlogA"));
		// Each job line is tab-separated, with the job text and outcome followed by the user
		// field.
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("\tGroup Add : mgrlogA = true\tadmin***\t"));
		try {
			// With the log off, the next group add leaves no trace in the file.
			assertEquals("true", mgr.call("Fsite.mgr.log.off.jsp", "off", "true").body);
			mgr.call("Fsite.mgr.group.add.jsp", "mgrpw", b64(PW), "name", b64("mgrlogB"));
			assertFalse(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("mgrlogB"));
		} finally {
			// The log is switched back on even when an assert fails, so later tests keep logging.
			assertEquals("false", mgr.call("Fsite.mgr.log.off.jsp", "off", "false").body);
		}
	}
}
