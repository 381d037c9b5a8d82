/*
 * Checks the file pages through the running server: every listed user page redirects to sign-in,
 * while Filink.jsp answers a link file to anyone and counts each access. The link test writes a
 * user folder and a link file under Http.ROOT, and the unknown-link test reuses the same user with
 * a link id that has no file.
 */
package keos.it;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import keos.FWebCommon;

/** The file pages: the user pages need a signed-in user; the internet link page Filink.jsp is open to all. */
public class FileIT {
	/**
	 * Each page is called with the same folder and file parameters; no sign-in is made, so all of
	 * them redirect.
	 */
	private static final String[] USER_PAGES = {"Ffile.search.jsp", "Ffile.input.delete.jsp", "Fpreview.delete.jsp", "Fmmx.delete.jsp",
		"Ffile.copy.jsp", "Ffile.save.jsp", "Ffile.delete.jsp", "Ffile.cmd.jsp", "Ffile.zip.jsp", "Ffile.zip.down.jsp", "Ffile.unzip.jsp",
		"Ffile.share.jsp", "Ffile.shared.list.jsp", "Ffile.share.users.jsp", "Ffile.share.sym.jsp", "Ffile.bkup.list.jsp", "Ffile.secure.jsp",
		"Ffile.usage.jsp", "Ffile.list.jsp", "Ffile.index.jsp", "Filink.list.jsp", "Filink.info.jsp"};

	@Test
	public void userPagesSendTheCallerToSignIn() throws Exception {
		for (String page : USER_PAGES) {
			Http h = new Http().call(page, "rootname", "folder", "folderpath", "/", "filename", "a.txt");
			assertEquals(page, 302, h.status);
			assertEquals(page, Http.BASE + "/Fsweb.index.login.jsp", h.location);
		}
	}

	@Test
	public void linkAddressAnswersTheLinkAndCountsTheAccess() throws Exception {
		File user = new File(Http.ROOT, "EMBED/DATA/unitlink");
		new File(user, "Ffolder/docs").mkdirs();
		new File(user, "Filink").mkdirs();
		Files.write(new File(user, "Ffolder/docs/a.txt").toPath(), "x".getBytes());
		File link = new File(user, "Filink/ABC123");
		Files.write(link.toPath(), "folder\r\n/docs\r\na.txt\r\n\r\n\r\nA doc\r\n4".getBytes());
		// The address code that Filink.jsp takes is built from the user and the link id.
		String code = FWebCommon.FmakeILinkAddrCode2("unitlink", "ABC123");

		String[] l = new Http().call("Filink.jsp", "code", code).body.split("\n");
		assertEquals("ABC123", l[1]);
		assertEquals(Http.BASE + "/Filink.jsp?code=" + code, l[2]);
		assertEquals("folder|/docs|A doc|4|false|false", String.join("|", l[3], l[4], l[8], l[9], l[10], l[11]));
		assertEquals("5", Files.readAllLines(link.toPath()).get(6));
		// The second call shows 5 and raises the file to 6, so each access adds one.
		assertEquals("5", new Http().call("Filink.jsp", "code", code).body.split("\n")[9]);
		assertEquals("6", Files.readAllLines(link.toPath()).get(6));
	}

	@Test
	public void unknownLinkAnswersNothing() throws Exception {
		// A link id with no file under Filink.
		Http h = new Http().call("Filink.jsp", "code", FWebCommon.FmakeILinkAddrCode2("unitlink", "NONE00"));
		assertEquals(200, h.status);
		// An unknown link answers status 200 with an empty body, not an error.
		assertEquals("", h.body);
	}
}
