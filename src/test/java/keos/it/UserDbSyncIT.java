/*
 * Tests that site user add and edit keep the board database table bbs_user in step once the board
 * settings are on, and that user jobs still succeed when the board is off or its database refuses
 * the login. board() saves the two board settings through the cfg save page, user() calls the add
 * or edit page with a fixed SMS, group and division, and row() reads the user's row back. The
 * session comes from OrgDbIT.signIn(), and clean() removes both the user folders and every
 * bbs_user row whose uid starts with org.
 */
package keos.it;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import keos.FWebBase64;
import keos.FWebDoc;

/**
 * The board's user table sync: with the board settings on (saved through FWebDoc.saveCfg, applied by the start), adding and
 * editing a site user keeps the board database's bbs_user in step. Status D (deleteUserID) runs FWebSamba.delSambaUser here: see FWebDBTest.
 */
public class UserDbSyncIT {
	static final String[] USERS = {"orgsam", "orgtom", "orgura"};
	static Http mgr;

	/**
	 * Sends six lines, each one value encoded with FWebBase64: name, JDBC driver, URL, database
	 * user, password and an empty last value. The reply joins both saves' answers.
	 */
	static String board(String stat, String pw) throws Exception {
		String admin = "";
		// Colons in the URL go as %3A.
		for (String v : new String[] {"admin", "org.mariadb.jdbc.Driver", Db.URL.replace(":", "%3A"), Db.USER, pw, ""})
			admin += FWebBase64.encodeString(v) + "\n";
		return mgr.call("Fsite.mgr.cfg.save.jsp", "cfgfile", "sitebbsadmin", "cmd", "sitebbsadmin", "value", admin).body
			+ mgr.call("Fsite.mgr.cfg.save.jsp", "cfgfile", "sitebbsstat", "cmd", "sitebbsstat", "value", stat).body;
	}

	/**
	 * The job is "add" or "edit", which picks the page.
	 */
	static String user(String job, String id, String name, String email) throws Exception {
		return mgr.call("Fsite.mgr.user." + job + ".jsp", "mgrpw", b64(OrgDbIT.PW), "userid", b64(id), "username", b64(name),
			"useremail", b64(email), "usersms", b64("010-1"), "usergrp", b64("orggrp"), "userdiv", b64("Sales/East")).body;
	}

	static String b64(String s) {
		return FWebDoc.FEncode64Utf8(s);
	}

	static String row(String id) throws Exception {
		// One row comes back as bar-separated columns ending in a newline, or an empty string when
		// there is none.
		return Db.sql("select uid, name, nname, udiv, grp, sms, email, stat from bbs_user where uid='" + id + "'");
	}

	static void clean() throws Exception {
		for (String u : USERS) OrgDbIT.rm(OrgDbIT.DATA + "/" + u);
		Db.sql("delete from bbs_user where uid like 'org%'");
	}

	@BeforeClass
	public static void manager() throws Exception {
		clean();
		mgr = OrgDbIT.signIn();
		// A high limit keeps the adds clear of the user count check.
		Files.write(Paths.get(OrgDbIT.SITE, "siteuserlimit"), "1000".getBytes());
	}

	@AfterClass
	public static void tidy() throws Exception {
		// Turns the board off before the settings files are removed.
		board("off", Db.PW);
		clean();
		for (String f : new String[] {"sitepw", "siteuserlimit", "sitebbsadmin", "sitebbsstat"}) OrgDbIT.rm(OrgDbIT.SITE + "/" + f);
	}

	@Test
	public void addedAndEditedUsersKeptInTheUserTable() throws Exception {
		assertEquals("sitebbsadmin\ntrue\nsitebbsstat\ntrue\n", board("on", Db.PW));
		assertEquals("|true||orgsam|Sam Park|sam@example.org|010-1|Sales/East|orggrp|", user("add", "orgsam", "Sam Park", "sam@example.org"));
		// The name fills both the name and nname columns.
		assertEquals("orgsam|Sam Park|Sam Park|Sales/East|orggrp|010-1|sam@example.org|A\n", row("orgsam"));
		// The idx is kept to show that the edit updates the same row rather than adding a new one.
		String idx = Db.sql("select idx from bbs_user where uid='orgsam'");
		// The edit reply ends with an empty user limit field.
		assertEquals("|true||orgsam|Sam Kim|kim@example.org|010-1|Sales/East|orggrp||", user("edit", "orgsam", "Sam Kim", "kim@example.org"));
		assertEquals("orgsam|Sam Kim|Sam Kim|Sales/East|orggrp|010-1|kim@example.org|A\n", row("orgsam"));
		assertEquals(idx, Db.sql("select idx from bbs_user where uid='orgsam'"));
	}

	@Test
	public void userJobsGoOnWithoutTheTableWhenTheBoardIsOffOrItsDatabaseRefuses() throws Exception {
		board("off", Db.PW);
		assertEquals("|true||orgtom|Tom|tom@example.org|010-1|Sales/East|orggrp|", user("add", "orgtom", "Tom", "tom@example.org"));
		// Board on but with a wrong database password: the add still answers true.
		board("on", "wrong");
		assertEquals("|true||orgura|Ura|ura@example.org|010-1|Sales/East|orggrp|", user("add", "orgura", "Ura", "ura@example.org"));
		board("on", Db.PW);
		// Neither add wrote a row.
		assertEquals("", row("orgtom") + row("orgura"));
		// the next change of a user brings it in
		user("edit", "orgtom", "Tom", "tom@example.org");
		assertEquals("orgtom|Tom|Tom|Sales/East|orggrp|010-1|tom@example.org|A\n", row("orgtom"));
	}
}
