/*
 * Builds a small organisation in the iam_dept and iam_user tables, signs the manager in once and
 * turns the IAM database settings on before any test runs. Every test then shares the static mgr
 * session and these rows. syncMakesDepartmentFoldersAndUsersOnceEach adds a user row, orgeve, that
 * stays until tidy runs. tidy removes the user folders, the IAM tree, the manager's settings files
 * and the rows. Expected answers are compared as exact text, so separators and line ends matter.
 */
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
	/**
	 * The same value is stored as the manager password and sent at sign-in.
	 */
	static final String PW = "org-secret";
	static final String SITE = Http.ROOT + "/EMBED/SITE", DATA = Http.ROOT + "/EMBED/DATA", IAM = Http.ROOT + "/EMBED/IAM";
	/**
	 * Folder names of the users, all in lower case; the row 'orgAnn' is expected to end up as the
	 * folder 'organn'.
	 */
	static final String[] USERS = {"organn", "orgbob", "orgcy", "orgdee", "orgeve"};
	static final FWebMgr MGR = new FWebMgr();
	/**
	 * Set in organisation() and used by every test, so each of them depends on that setup.
	 */
	static Http mgr;

	/** A session of the manager, with sitepw set to PW in the data root. */
	static Http signIn() throws Exception {
		// The old password file goes first, so that the password can be set from the empty old one
		// passed below.
		rm(SITE + "/sitepw");
		assertTrue(MGR.setSiteManagerPW(SITE, "", PW));
		Http h = new Http();
		// On success the page echoes the password between two trues. The cookie that h keeps is
		// the session every later call uses.
		assertEquals("|true|" + PW + "|true|", h.call("Fsite.mgr.pwchk.jsp", "pw", FWebDoc.FEncode64Utf8(PW)).body);
		return h;
	}

	static void rm(String path) throws Exception {
		// Files.walk lists a folder before its contents. Reverse order deletes the children first,
		// so each folder is empty when its own turn comes. A missing path is skipped.
		if (new File(path).exists()) try (Stream<Path> s = Files.walk(Paths.get(path))) {
			s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	static String iamSettings(String stat, String pw) throws Exception {
		// Colons go as %3A, and the form encoding escapes the '%' once more.
		// settingsSavedAndReadBack shows that the page decodes this back to ':'.
		return mgr.call("Fsite.db.set.jsp", "site", "IAM", "stat", stat, "dbclass", "org.mariadb.jdbc.Driver",
			"dburl", Db.URL.replace(":", "%3A"), "dbid", Db.USER, "dbpw", pw).body;
	}

	@BeforeClass
	public static void organisation() throws Exception {
		for (String u : USERS) rm(DATA + "/" + u);
		rm(IAM);
		// Five departments, with 'orgold' not in use (state '0'), and four users, one of them in
		// orgold. The level and parent columns give the tree that departmentTreesPrinted expects.
		Db.sql("delete from iam_dept", "delete from iam_user",
			"insert into iam_dept values ('orgco','Acme org','1',0,null,0), ('orgsa','Sales','1',1,'orgco',1),"
				+ " ('orgea','동부/East','1',2,'orgsa',1), ('orgrd','R&D','1',1,'orgco',2), ('orgold','Old','0',1,'orgco',3)",
			"insert into iam_user values ('orgAnn','orgsa','Ann Lee','1','pw-ann','ann@example.org','20200301','B'),"
				+ " ('orgbob','orgsa','Bob Cho','1','pw-bob','bob@example.org','20210102','A'),"
				+ " ('orgcy','orgea','Cy 김','1','pw-cy',null,null,null), ('orgdee','orgold','Dee','1','pw-dee',null,null,null)");
		mgr = signIn();
		// Stat on with the right password; syncAndTreesAnswerNothingWhenTheDatabaseIsOffOrRefuses
		// puts this back in its finally block.
		assertEquals("true\n", iamSettings("on", Db.PW));
	}

	@AfterClass
	public static void tidy() throws Exception {
		for (String u : USERS) rm(DATA + "/" + u);
		for (String f : new String[] {IAM, SITE + "/sitepw", SITE + "/siteIAMDBadmin", SITE + "/siteorgDBadmin", SITE + "/siteConfig_org.conf"}) rm(f);
		Db.sql("delete from iam_dept", "delete from iam_user");
	}

	@Test
	public void everyPageWantsTheManager() throws Exception {
		for (String page : new String[] {"Fsite.db.set.jsp", "Fsite.db.get.jsp", "Fsite.iam.sync.jsp", "Fsite.iam.print.jsp",
				"Fsite.iam.tree.jsp", "Fsite.iam.tree.simple.jsp", "Fsite.iam.tree.level.jsp", "Fsite.iam.dir.jsp",
				"Fsite.iam.user.list.jsp", "Fsite.iam.user.get.jsp"}) {
			// With site=orgx a page that acted would leave a siteorgxDBadmin file; the check after
			// the loop shows that none did.
			Http h = new Http().call(page, "site", "orgx", "stat", "on", "dept_cd", "orgsa", "cols", "name");
			assertEquals(page, 302, h.status);
			assertTrue(page, h.location.endsWith("/Fsweb.index.login.jsp"));
		}
		assertFalse(new File(SITE, "siteorgxDBadmin").exists());
	}

	@Test
	public void settingsSavedAndReadBack() throws Exception {
		// The password 'p|w' holds the field separator. The read-back below shows it is stored as
		// given, and that the conf text follows after the first newline.
		assertEquals("true\n", mgr.call("Fsite.db.set.jsp", "site", "org", "stat", "on", "dbclass", "a.Driver",
			"dburl", "jdbc%3Amysql%3A//db/x", "dbid", "u", "dbpw", "p|w", "conf", "one\ntwo 한").body);
		assertEquals("true|a.Driver|jdbc:mysql://db/x|u|p|w\none\ntwo 한", mgr.call("Fsite.db.get.jsp", "site", "org").body);
		// saved without conf: the configuration text stays, the settings are off
		assertEquals("true\n", mgr.call("Fsite.db.set.jsp", "site", "org", "stat", "off", "dbclass", "b").body);
		// Saving with stat off and only dbclass empties url, id and password but keeps the earlier
		// conf text.
		assertEquals("false|b|||\none\ntwo 한", mgr.call("Fsite.db.get.jsp", "site", "org").body);
		// A site without settings answers off with four empty fields and an empty conf line.
		assertEquals("false||||\n", mgr.call("Fsite.db.get.jsp", "site", "none").body);
	}

	@Test
	public void syncMakesDepartmentFoldersAndUsersOnceEach() throws Exception {
		// The default folders are passed one per line and are made under each department's 1.부서자료.
		assertEquals("true\n", mgr.call("Fsite.iam.sync.jsp", "linked", "true", "deffolder", "Plans\n\nMinutes 회의").body);
		String co = IAM + "/Acme org";
		assertEquals("Acme org/Sales", FWebFile.readFolderDept(co + "/Sales"));
		// Folder names replace '/' with '_' and turn 'R&D' into 'R!and;D'. The users' folders sit
		// under 2.개인자료, and lower departments under 3.관련부서.
		for (String dir : new String[] {"Sales/1.부서자료/Plans", "Sales/1.부서자료/Minutes 회의", "Sales/2.개인자료/Ann Lee",
				"Sales/2.개인자료/Bob Cho", "Sales/3.관련부서/동부_East/2.개인자료/Cy 김", "R!and;D/1.부서자료/Plans"})
			assertTrue(dir, new File(co, dir).isDirectory());
		assertFalse(new File(co, "1.부서자료").exists());             // the top gets no folders of its own
		assertFalse(new File(co, "Old").exists());                   // a department not in use
		assertFalse(new File(DATA, "orgdee").exists());
		assertEquals("Ann Lee", MGR.getUserName(DATA, "organn"));
		assertEquals("ann@example.org", MGR.getUserEmail(DATA, "organn"));
		// The division keeps the department path but writes the space of 'Acme org' as '_', unlike
		// the folder name.
		assertEquals("Acme_org/Sales", MGR.getUserDiv(DATA, "organn"));
		assertEquals(1, MGR.checkSiteUserPW(DATA, "organn", "pw-ann"));
		assertEquals("Acme_org/Sales/동부_East", MGR.getUserDiv(DATA, "orgcy"));
		// Each user's Ffolder gets a link to their department's folder, resolved here with
		// linked().
		assertEquals(new File(co, "Sales").getCanonicalPath(), linked("organn", "Sales"));
		assertEquals(new File(co, "Sales/3.관련부서/동부_East").getCanonicalPath(), linked("orgcy", "동부_East"));

		// the next sync adds a new user and leaves what the users changed since
		assertTrue(MGR.setSiteUserPW(DATA, "organn", "pw-ann", "changed", ""));
		// Only id, department and name are given; the other columns stay null.
		Db.sql("insert into iam_user (login_id, dept_cd, name) values ('orgeve','orgrd','Eve')");
		assertEquals("true\n", mgr.call("Fsite.iam.sync.jsp").body);
		assertEquals(1, MGR.checkSiteUserPW(DATA, "organn", "changed"));
		assertEquals("Acme_org/R&D", MGR.getUserDiv(DATA, "orgeve"));
		assertTrue(new File(co, "R!and;D/2.개인자료/Eve").isDirectory());
	}

	@Test
	public void syncAndTreesAnswerNothingWhenTheDatabaseIsOffOrRefuses() throws Exception {
		try {
			// With stat off the sync answers false without touching the database.
			assertEquals("true\n", iamSettings("off", Db.PW));
			assertEquals("false\n", mgr.call("Fsite.iam.sync.jsp").body);
			// With stat on but a wrong password the connection fails: the sync answers false and
			// the tree and user pages answer empty.
			assertEquals("true\n", iamSettings("on", "wrong"));
			assertEquals("false\n", mgr.call("Fsite.iam.sync.jsp").body);
			assertEquals("", mgr.call("Fsite.iam.tree.level.jsp").body);
			assertEquals("", mgr.call("Fsite.iam.user.get.jsp", "dept_cd", "orgsa", "cols", "name").body);
		} finally {
			// Restores the working settings so that the other tests, which share them, still reach
			// the database.
			iamSettings("on", Db.PW);
		}
	}

	@Test
	public void departmentTreesPrinted() throws Exception {
		// One line per department in tree order: level, code, name and state, separated by tabs.
		assertEquals("0\torgco\tAcme org\t1\n1\torgsa\tSales\t1\n2\torgea\t동부/East\t1\n1\torgrd\tR&D\t1\n1\torgold\tOld\t0\n",
			mgr.call("Fsite.iam.tree.level.jsp").body);
		assertEquals("orgco,Acme org,1<br>&nbsp;&nbsp;&nbsp;orgsa,Sales,1<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;orgea,동부/East,1<br>"
			+ "&nbsp;&nbsp;&nbsp;orgrd,R&D,1<br>&nbsp;&nbsp;&nbsp;orgold,Old,0<br>", mgr.call("Fsite.iam.print.jsp").body);

		String simple = mgr.call("Fsite.iam.tree.simple.jsp").body;
		// Five rows in all. Only orgea, at level 2, starts hidden.
		assertEquals(4, count(simple, "<tr>"));                     // the levels below 1 start hidden
		assertEquals(1, count(simple, "<tr style='display:none'>"));
		assertTrue(simple.contains("id='divspan4' depth='1'"));

		// The sync runs first so that the department folders exist; tree.jsp marks departments
		// with and without a folder by different icons.
		mgr.call("Fsite.iam.sync.jsp", "deffolder", "Plans");
		String tree = mgr.call("Fsite.iam.tree.jsp").body;
		assertTrue(tree.contains("<span id='span_1' idx='1' level='1' dept_st='1' dept_cd='orgsa'>Sales</span>"));
		assertEquals(4, count(tree, "tree.dir.11.gif"));             // folders made for the departments in use
		assertEquals(1, count(tree, "tree.dir.11.x.gif"));           // none for Old

		String dirs = mgr.call("Fsite.iam.dir.jsp").body;
		for (String fn : new String[] {"Acme&nbsp;org", "Sales", "1.부서자료", "2.개인자료", "3.관련부서", "동부_East"})
			assertTrue(fn, dirs.contains("fn='" + fn + "'"));
		assertFalse(dirs.contains("fn='Plans'"));                    // 1.부서자료 and 2.개인자료 are not opened
	}

	/** Where the link of that name in the user's Ffolder leads. */
	static String linked(String user, String name) throws Exception {
		Path link = Paths.get(DATA, user, "Ffolder", name);
		// The link can appear a little after the sync answers, so this polls up to 40 times every
		// 50 ms, about 2 s. If it never comes, the path is resolved as it is and the caller's
		// assertion fails.
		for (int i = 0; i < 40 && !Files.isSymbolicLink(link); i++) Thread.sleep(50);
		return link.toFile().getCanonicalPath();
	}

	static int count(String s, String part) {
		// With limit -1 trailing empty pieces are kept, so the pieces minus one is the number of
		// matches: "a<tr>b<tr>" splits into three pieces, giving 2. Pattern.quote makes the part
		// literal.
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void usersOfADepartmentListed() throws Exception {
		String list = mgr.call("Fsite.iam.user.list.jsp", "dept_cd", "orgsa").body;
		// Bob is listed before Ann.
		assertTrue(list.startsWith("<tr title='orgbob (2021/01/02)'_cd='orgsa' _id='orgbob' _nm='Bob&nbsp;Cho' _cl='A' _status='1' "));
		assertTrue(list.contains("<td style='padding-left:3px'>Ann&nbsp;Lee (B)</td>"));
		assertEquals("orgAnn|ann@example.org\torgbob|bob@example.org",
			mgr.call("Fsite.iam.user.get.jsp", "dept_cd", "orgsa", "cols", "login_id,email").body);
		// Department codes with quotes must match no row, so the answer is empty rather than every
		// user.
		assertEquals("", mgr.call("Fsite.iam.user.get.jsp", "dept_cd", "x' or '1'='1", "cols", "login_id").body);
		assertEquals("", mgr.call("Fsite.iam.user.list.jsp", "dept_cd", "x\\' or 1=1 -- ").body);
	}
}
