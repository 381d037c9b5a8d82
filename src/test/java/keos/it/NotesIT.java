package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.File;

import org.junit.Test;

import keos.FWebBBS;
import keos.FWebDoc;
import keos.FWebFile;

/**
 * The notes pages: to-do, RSS, documents, clipboard and mobile (a user's), and the settings (the manager's). The licence stays refused, so no user signs in:
 * each user page sends the caller to the sign-in (what they do behind it: FWebRssTest, FWebToDoTest, FWebDocPrintTest,
 * FWebDocClipTest). The manager's page is tried end to end once the manager's sign-in page Fsite.mgr.pwset.jsp is there.
 */
public class NotesIT {
	static final String SITE = Http.ROOT + "/EMBED/SITE";
	static final String[] USER_PAGES = {"Fboard.rss.read.jsp", "Fboard.rss.load.jsp", "Fboard.rss.update.jsp", "Fboard.todo.save.jsp",
		"Fboard.todo.set.jsp", "Fboard.todo.list.jsp", "Fboard.todo.print.jsp", "Fboard.todo.delete.jsp", "Ffile.print.jsp",
		"Ffile.print.base64.jsp", "Ffile.print.utf8.jsp", "Fboard.clipuser.set.jsp", "Fboard.clipuser.get.jsp", "Fmobile.page.out1.jsp",
		"Fmobile.page.out2.jsp", "Fmobile.page.out3.jsp", "Fmobile.page.sort.jsp", "Fmobile.page.bottom.jsp"};

	static String b64(String s) {
		return java.util.Base64.getEncoder().encodeToString(s.getBytes());
	}

	@Test
	public void userPagesAndTheManagersSendTheCallerToSignIn() throws Exception {
		for (String page : USER_PAGES) {
			Http h = new Http().call(page, "filepath", "news", "linkpath", "work", "cookiename", "back1", "clipname", "userloginid");
			assertEquals(page, 302, h.status);
			assertEquals(page, Http.BASE + "/Fsweb.index.login.jsp", h.location);
		}
		Http h = new Http().call("Fsite.mgr.cfg.save.jsp", "cfgfile", "sitebbsstat", "cmd", "sitebbsstat", "value", "on");
		assertEquals(302, h.status);
		assertEquals(Http.BASE + "/Fsweb.index.login.jsp", h.location);
	}

	@Test
	public void managerSavesTheBoardSettings() throws Exception {
		Http mgr = new Http();
		assumeTrue("the manager's sign-in page is not in this tree", mgr.call("Fsite.mgr.pwset.jsp").status != 404);
		String[] files = {"sitepw", "siteemail", "sitename", "sitebbsadmin", "sitebbsstat"};
		for (String f : files) new File(SITE, f).delete();
		try {
			mgr.call("Fsite.mgr.pwset.jsp", "pw2", FWebDoc.FEncode64Utf8("i3-secret"));
			String admin = b64("zqadmin") + "\r\n" + b64("org.mariadb.jdbc.Driver");
			assertEquals("sitebbsadmin\ntrue\n", mgr.call("Fsite.mgr.cfg.save.jsp", "cfgfile", "sitebbsadmin", "cmd", "sitebbsadmin", "value", admin).body);
			assertEquals("sitebbsstat\ntrue\n", mgr.call("Fsite.mgr.cfg.save.jsp", "cfgfile", "sitebbsstat", "cmd", "sitebbsstat", "value", "on").body);
			assertEquals("x\nfalse\n", mgr.call("Fsite.mgr.cfg.save.jsp", "cfgfile", "../x", "cmd", "x", "value", "v").body);
			FWebBBS bbs = new FWebBBS();
			assertEquals("zqadmin|org.mariadb.jdbc.Driver|true", bbs.readBBSAdmin(SITE) + "|" + bbs.readBBSDBClass(SITE) + "|" + bbs.isBBSStatOn(SITE));
			assertEquals(false, FWebFile.existsFile(Http.ROOT + "/EMBED/x"));
		} finally {
			for (String f : files) new File(SITE, f).delete();
		}
	}
}
