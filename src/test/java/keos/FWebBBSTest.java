/*
 * Runs FWebDoc.saveCfg against a fresh site folder and checks two things: the reply it prints, and
 * what FWebBBS and FWebDB read back from the files it wrote. The TemporaryFolder rule and setUp
 * give each test its own folder, so no saved setting carries over from one test to the next. The
 * save helper fixes every saveCfg argument except the request parameters, so a test only names
 * cfgfile, cmd and value.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saving a setting: FWebDoc.saveCfg as the manager's Fsite.mgr.cfg.save.jsp calls it (the site folder under
 * target/), and the board settings it writes read back through FWebBBS and FWebDB, as the settings include does.
 */
public class FWebBBSTest {
	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();
	String site;

	@Before
	public void setUp() {
		// The site ends in EMBED/SITE below the temporary root, so the refused path test can look
		// for EMBED/outside beside it.
		site = new File(tmp.getRoot(), "EMBED/SITE").getAbsolutePath();
		new File(site).mkdirs();
	}

	String save(String... params) throws Exception {
		Fake.Out out = new Fake.Out();
		// The reply is the cmd value and then true or false, one per line.
		FWebDoc.saveCfg(Fake.request(Fake.session(), params), null, "8859_1", "utf-8", "euc-kr", site, false, site, out);
		return out.toString();
	}

	static String b64(String s) {
		return FWebBase64.encodeString(s);
	}

	@Test
	public void boardSettingsSavedAreReadBack() throws Exception {
		// Set to true first, so the assertFalse after the save shows that saving sitebbsadmin
		// resets it.
		FWebDB.wasinit = true;
		// Six Base64 lines joined by CRLF: admin id, driver class, URL, user, password and board
		// kinds; the URL goes in with %3A and is read back with a plain colon.
		String admin = String.join("\r\n", b64("zq3admin"), b64("org.mariadb.jdbc.Driver"), b64("jdbc:mariadb%3A//127.0.0.1/bbs"),
			b64("bbs"), b64("secret"), b64("free,qna"));
		assertEquals("sitebbsadmin\ntrue\n", save("cfgfile", "sitebbsadmin", "cmd", "sitebbsadmin", "value", admin));
		assertFalse(FWebDB.wasinit);
		// The spaces around on do not stop isBBSStatOn from reporting true.
		assertEquals("sitebbsstat\ntrue\n", save("cfgfile", "sitebbsstat", "cmd", "sitebbsstat", "value", " on "));
		FWebBBS bbs = new FWebBBS();
		assertTrue(bbs.isBBSStatOn(site));
		FWebDB.initBBSDBconfig(site);
		assertEquals("zq3admin|org.mariadb.jdbc.Driver|jdbc:mariadb://127.0.0.1/bbs|bbs|secret|free,qna", String.join("|",
			FWebDB.bbsDBadmin, FWebDB.bbsDBclass, FWebDB.bbsDBurl, FWebDB.bbsDBid, FWebDB.bbsDBpw, FWebDB.bbsKINDs));
		save("cfgfile", "sitebbsstat", "value", "off");
		assertFalse(bbs.isBBSStatOn(site));
	}

	@Test
	public void noBoardSettingsGiveTheDefaults() {
		FWebBBS bbs = new FWebBBS();
		assertFalse(bbs.isBBSStatOn(site));
		assertEquals("|org.gjt.mm.mysql.Driver|jdbc:mysql://localhost/bbsdb|bbsdbuser|bbsdbpassword|", "|" + bbs.readBBSDBClass(site)
			+ "|" + bbs.readBBSDBURL(site) + "|" + bbs.readBBSDBID(site) + "|" + bbs.readBBSDBPW(site) + "|" + bbs.readBBSKINDs(site));
	}

	@Test
	public void settingOutsideTheSiteFolderOrWithoutAFileIsNotSaved() throws Exception {
		// A cfgfile that climbs out with ..\ gives false, and nothing is written beside the site
		// folder.
		assertEquals("x\nfalse\n", save("cfgfile", "..\\outside", "cmd", "x", "value", "v"));
		assertFalse(new File(tmp.getRoot(), "EMBED/outside").exists());
		// Without cfgfile the reply is empty.
		assertEquals("", save("cmd", "x", "value", "v"));
		// Without cmd the reply is also empty, yet the value is still written, as the next line
		// reads it back.
		assertEquals("", save("cfgfile", "sitebbsstat", "value", "on"));
		assertEquals("on", FWebFile.readTextFile(site + "\\sitebbsstat", 0));
	}
}
