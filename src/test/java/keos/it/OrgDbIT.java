package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import keos.FWebDoc;
import keos.FWebFile;
import keos.FWebMgr;

/**
 * The organisation database through the manager's Fsite.db.* and Fsite.iam.* pages, on a small organisation
 * this class loads into the test database. The manager signs in through a test-only stand-in page.
 */
public class OrgDbIT {
	static final String PW = "i13-secret";
	static final String SITE = Http.ROOT + "/EMBED/SITE", DATA = Http.ROOT + "/EMBED/DATA", IAM = Http.ROOT + "/EMBED/IAM";
	static final String[] USERS = {"i13ann", "i13bob", "i13cy", "i13dee", "i13eve"};
	static final FWebMgr MGR = new FWebMgr();
	static Http mgr;

	/** A session of the manager, with sitepw set to PW in the data root. */
	static Http signIn() throws Exception {
		rm(SITE + "/sitepw");
		assertTrue(MGR.setSiteManagerPW(SITE, "", PW));
		Http h = new Http();
		assertEquals("|true|" + PW + "|true|", h.call("Fsite.mgr.pwchk.jsp", "pw", FWebDoc.FEncode64Utf8(PW)).body);
		return h;
	}

	static void rm(String path) throws Exception {
		if (new File(path).exists()) try (Stream<Path> s = Files.walk(Paths.get(path))) {
			s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	static String iamSettings(String stat, String pw) throws Exception {
		return mgr.call("Fsite.db.set.jsp", "site", "IAM", "stat", stat, "dbclass", "org.mariadb.jdbc.Driver",
			"dburl", Db.URL.replace(":", "%3A"), "dbid", Db.USER, "dbpw", pw).body;
	}

	@BeforeClass
	public static void organisation() throws Exception {
		for (String u : USERS) rm(DATA + "/" + u);
		rm(IAM);
		Db.sql("delete from iam_dept", "delete from iam_user",
			"insert into iam_dept values ('i13co','Acme i13','1',0,null,0), ('i13sa','Sales','1',1,'i13co',1),"
				+ " ('i13ea','동부/East','1',2,'i13sa',1), ('i13rd','R&D','1',1,'i13co',2), ('i13old','Old','0',1,'i13co',3)",
			"insert into iam_user values ('i13Ann','i13sa','Ann Lee','1','pw-ann','ann@example.org','20200301','B'),"
				+ " ('i13bob','i13sa','Bob Cho','1','pw-bob','bob@example.org','20210102','A'),"
				+ " ('i13cy','i13ea','Cy 김','1','pw-cy',null,null,null), ('i13dee','i13old','Dee','1','pw-dee',null,null,null)");
		mgr = signIn();
		assertEquals("true\n", iamSettings("on", Db.PW));
	}

	@AfterClass
	public static void tidy() throws Exception {
		for (String u : USERS) rm(DATA + "/" + u);
		for (String f : new String[] {IAM, SITE + "/sitepw", SITE + "/siteIAMDBadmin", SITE + "/sitei13DBadmin", SITE + "/siteConfig_i13.conf"}) rm(f);
		Db.sql("delete from iam_dept", "delete from iam_user");
	}

	@Test
	public void everyPageWantsTheManager() throws Exception {
		for (String page : new String[] {"Fsite.db.set.jsp", "Fsite.db.get.jsp", "Fsite.iam.sync.jsp", "Fsite.iam.print.jsp",
				"Fsite.iam.tree.jsp", "Fsite.iam.tree.simple.jsp", "Fsite.iam.tree.level.jsp", "Fsite.iam.dir.jsp",
				"Fsite.iam.user.list.jsp", "Fsite.iam.user.get.jsp"}) {
			Http h = new Http().call(page, "site", "i13x", "stat", "on", "dept_cd", "i13sa", "cols", "name");
			assertEquals(page, 302, h.status);
			assertTrue(page, h.location.endsWith("/Fsweb.index.login.jsp"));
		}
		assertFalse(new File(SITE, "sitei13xDBadmin").exists());
	}

	@Test
	public void settingsSavedAndReadBack() throws Exception {
		assertEquals("true\n", mgr.call("Fsite.db.set.jsp", "site", "i13", "stat", "on", "dbclass", "a.Driver",
			"dburl", "jdbc%3Amysql%3A//db/x", "dbid", "u", "dbpw", "p|w", "conf", "one\ntwo 한").body);
		assertEquals("true|a.Driver|jdbc:mysql://db/x|u|p|w\none\ntwo 한", mgr.call("Fsite.db.get.jsp", "site", "i13").body);
		// saved without conf: the configuration text stays, the settings are off
		assertEquals("true\n", mgr.call("Fsite.db.set.jsp", "site", "i13", "stat", "off", "dbclass", "b").body);
		assertEquals("false|b|||\none\ntwo 한", mgr.call("Fsite.db.get.jsp", "site", "i13").body);
		assertEquals("false||||\n", mgr.call("Fsite.db.get.jsp", "site", "none").body);
	}

	@Test
	public void syncMakesDepartmentFoldersAndUsersOnceEach() throws Exception {
		assertEquals("true\n", mgr.call("Fsite.iam.sync.jsp", "linked", "true", "deffolder", "Plans\n\nMinutes 회의").body);
		String co = IAM + "/Acme i13";
		assertEquals("Acme i13/Sales", FWebFile.readFolderDept(co + "/Sales"));
		for (String dir : new String[] {"Sales/1.부서자료/Plans", "Sales/1.부서자료/Minutes 회의", "Sales/2.개인자료/Ann Lee",
				"Sales/2.개인자료/Bob Cho", "Sales/3.관련부서/동부_East/2.개인자료/Cy 김", "R!and;D/1.부서자료/Plans"})
			assertTrue(dir, new File(co, dir).isDirectory());
		assertFalse(new File(co, "1.부서자료").exists());             // the top gets no folders of its own
		assertFalse(new File(co, "Old").exists());                   // a department not in use
		assertFalse(new File(DATA, "i13dee").exists());
		assertEquals("Ann Lee", MGR.getUserName(DATA, "i13ann"));
		assertEquals("ann@example.org", MGR.getUserEmail(DATA, "i13ann"));
		assertEquals("Acme_i13/Sales", MGR.getUserDiv(DATA, "i13ann"));
		assertEquals(1, MGR.checkSiteUserPW(DATA, "i13ann", "pw-ann"));
		assertEquals("Acme_i13/Sales/동부_East", MGR.getUserDiv(DATA, "i13cy"));
		assertEquals(new File(co, "Sales").getCanonicalPath(), linked("i13ann", "Sales"));
		assertEquals(new File(co, "Sales/3.관련부서/동부_East").getCanonicalPath(), linked("i13cy", "동부_East"));

		// the next sync adds a new user and leaves what the users changed since
		assertTrue(MGR.setSiteUserPW(DATA, "i13ann", "pw-ann", "changed", ""));
		Db.sql("insert into iam_user (login_id, dept_cd, name) values ('i13eve','i13rd','Eve')");
		assertEquals("true\n", mgr.call("Fsite.iam.sync.jsp").body);
		assertEquals(1, MGR.checkSiteUserPW(DATA, "i13ann", "changed"));
		assertEquals("Acme_i13/R&D", MGR.getUserDiv(DATA, "i13eve"));
		assertTrue(new File(co, "R!and;D/2.개인자료/Eve").isDirectory());
	}

	@Test
	public void syncAndTreesAnswerNothingWhenTheDatabaseIsOffOrRefuses() throws Exception {
		try {
			assertEquals("true\n", iamSettings("off", Db.PW));
			assertEquals("false\n", mgr.call("Fsite.iam.sync.jsp").body);
			assertEquals("true\n", iamSettings("on", "wrong"));
			assertEquals("false\n", mgr.call("Fsite.iam.sync.jsp").body);
			assertEquals("", mgr.call("Fsite.iam.tree.level.jsp").body);
			assertEquals("", mgr.call("Fsite.iam.user.get.jsp", "dept_cd", "i13sa", "cols", "name").body);
		} finally {
			iamSettings("on", Db.PW);
		}
	}

	@Test
	public void departmentTreesPrinted() throws Exception {
		assertEquals("0\ti13co\tAcme i13\t1\n1\ti13sa\tSales\t1\n2\ti13ea\t동부/East\t1\n1\ti13rd\tR&D\t1\n1\ti13old\tOld\t0\n",
			mgr.call("Fsite.iam.tree.level.jsp").body);
		assertEquals("i13co,Acme i13,1<br>&nbsp;&nbsp;&nbsp;i13sa,Sales,1<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;i13ea,동부/East,1<br>"
			+ "&nbsp;&nbsp;&nbsp;i13rd,R&D,1<br>&nbsp;&nbsp;&nbsp;i13old,Old,0<br>", mgr.call("Fsite.iam.print.jsp").body);

		String simple = mgr.call("Fsite.iam.tree.simple.jsp").body;
		assertEquals(4, count(simple, "<tr>"));                     // the levels below 1 start hidden
		assertEquals(1, count(simple, "<tr style='display:none'>"));
		assertTrue(simple.contains("id='divspan4' depth='1'"));

		mgr.call("Fsite.iam.sync.jsp", "deffolder", "Plans");
		String tree = mgr.call("Fsite.iam.tree.jsp").body;
		assertTrue(tree.contains("<span id='span_1' idx='1' level='1' dept_st='1' dept_cd='i13sa'>Sales</span>"));
		assertEquals(4, count(tree, "tree.dir.11.gif"));             // folders made for the departments in use
		assertEquals(1, count(tree, "tree.dir.11.x.gif"));           // none for Old

		String dirs = mgr.call("Fsite.iam.dir.jsp").body;
		for (String fn : new String[] {"Acme&nbsp;i13", "Sales", "1.부서자료", "2.개인자료", "3.관련부서", "동부_East"})
			assertTrue(fn, dirs.contains("fn='" + fn + "'"));
		assertFalse(dirs.contains("fn='Plans'"));                    // 1.부서자료 and 2.개인자료 are not opened
	}

	/** Where the link of that name in the user's Ffolder leads. */
	static String linked(String user, String name) throws Exception {
		Path link = Paths.get(DATA, user, "Ffolder", name);
		for (int i = 0; i < 40 && !Files.isSymbolicLink(link); i++) Thread.sleep(50);
		return link.toFile().getCanonicalPath();
	}

	static int count(String s, String part) {
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void usersOfADepartmentListed() throws Exception {
		String list = mgr.call("Fsite.iam.user.list.jsp", "dept_cd", "i13sa").body;
		assertTrue(list.startsWith("<tr title='i13bob (2021/01/02)'_cd='i13sa' _id='i13bob' _nm='Bob&nbsp;Cho' _cl='A' _status='1' "));
		assertTrue(list.contains("<td style='padding-left:3px'>Ann&nbsp;Lee (B)</td>"));
		assertEquals("i13Ann|ann@example.org\ti13bob|bob@example.org",
			mgr.call("Fsite.iam.user.get.jsp", "dept_cd", "i13sa", "cols", "login_id,email").body);
		assertEquals("", mgr.call("Fsite.iam.user.get.jsp", "dept_cd", "x' or '1'='1", "cols", "login_id").body);
		assertEquals("", mgr.call("Fsite.iam.user.list.jsp", "dept_cd", "x\\' or 1=1 -- ").body);
	}
}
