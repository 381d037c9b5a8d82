/*
 * Checks the manager's administration pages, with the manager signed in through manager() and each
 * test getting its own session. The update test serves zips from the folder named by the
 * fsweb.support property, which BASE exposes under /fsweb-support. The samba and ssh test edits
 * the folder named by fsweb.etc. Results are read back both from the answers and from the files
 * the pages leave under the site root and the skin folder. Tests that call Standins.daemon() do so
 * before manager().
 */
package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import keos.FWebDoc;
import keos.FWebFile;
import keos.FWebMgr;

/** The manager's site administration pages and the sign-in gate of these pages and of the share, link and tab pages. */
public class SiteAdminIT {
	static final String SITE = Http.ROOT + "/EMBED/SITE";

	/** The manager's password made here, then the manager signed in through Fsite.mgr.pwchk.jsp. */
	static Http manager() throws Exception {
		new Http().call("Fcalendar.month.jsp");                  // the include makes the folders
		// Both files are removed, so that the password can be set from an empty old one and the
		// sign-in starts from no earlier certificate.
		FWebFile.deleteFile(SITE + "/sitepw");
		FWebFile.deleteFile(SITE + "/sitecert");
		assertTrue(new FWebMgr().setSiteManagerPW(SITE, "", "mgr-secret"));
		// b64 here is FWebDoc.FEncode64Utf8, not plain Base64.
		Http h = new Http().call("Fsite.mgr.pwchk.jsp", "pw", b64("mgr-secret"));
		assertEquals("|true|mgr-secret|true|", h.body);
		return h;
	}

	static String b64(String s) {
		return FWebDoc.FEncode64Utf8(s);
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String path, String text) throws Exception {
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void pagesSendWhoIsNotSignedInToTheSignIn() throws Exception {
		String[] pages = {"Fsite.mgr.lic.check.jsp", "Fsite.mgr.lic.get.jsp", "Fsite.mgr.lic.refresh.jsp", "Fsite.mgr.update.jsp", "Fsite.mgr.svc.jsp",
			"Fsite.mgr.upload.delete.jsp", "Fsite.mgr.samba.set.jsp", "Fsite.mgr.ssh.set.jsp", "Fcust.conf.save.jsp", "Fcust.init.jsp",
			"Fcust.reset.jsp", "Fsite.mgr.exchange.jsp", "Fsite.mgr.support.mail.jsp",
			"Fsite.share.list.jsp", "Fsite.share.sym.list.jsp", "Fsite.link.add.jsp", "Fsite.link.title.jsp", "Fcust.maintab.jsp"};
		for (String page : pages) {
			// Field a carries the manager password and filename a wildcard, but without a session
			// every page must still answer 302.
			Http h = new Http().call(page, "a", "mgr-secret", "filename", "*.*");
			assertEquals(page, 302, h.status);
			assertTrue(page, h.location.endsWith("/Fsweb.index.login.jsp"));
		}
	}

	@Test
	public void licenceIsRefusedWithTheCodesOwnAnswers() throws Exception {
		Standins.daemon();
		Http h = manager();
		// The refused licence answers ERR1 whether or not a reload is asked for.
		assertEquals("ERR1", h.call("Fsite.mgr.lic.check.jsp").body);
		assertEquals("ERR1", h.call("Fsite.mgr.lic.check.jsp", "reload", "true").body);
		assertEquals("false", h.call("Fsite.mgr.lic.get.jsp").body);
		// A refresh answers 200 with an empty body.
		h.call("Fsite.mgr.lic.refresh.jsp");
		assertEquals(200, h.status);
		assertEquals("", h.body);
	}

	/**
	 * Writes a zip with a single text entry, making the parent folders first.
	 */
	static void zip(String path, String entry, String text) throws Exception {
		new File(path).getParentFile().mkdirs();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(path))) {
			z.putNextEntry(new ZipEntry(entry));
			z.write(text.getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
	}

	@Test
	public void updateUnpacksWhatTheUpdateServerOffersAndHandsItToTheDaemon() throws Exception {
		Standins.daemon();
		Http h = manager();
		String v1 = System.getProperty("fsweb.support") + "/update/v1";
		String url = Http.BASE + "/fsweb-support/update/v1";
		zip(v1 + "/site.zip", "WEB-INF/version.txt", "1.6");
		zip(v1 + "/extra.zip", "doc/readme.txt", "extra");
		// One line: a date, the version and then the URL of each zip, all separated by commas.
		write(v1 + "/version.txt", "2024.05.06,1.6," + url + "/site.zip," + url + "/extra.zip\n");
		assertFalse(new File("/usr/bin/ProcessLoader").exists());   // the /usr/bin steps stay off

		// The update page checks field a against the manager password before anything else.
		assertEquals("ERROR : BAD ACCESS , DID NOT MATCHED SITE MANAGER PASSWORD", h.call("Fsite.mgr.update.jsp", "a", "wrong").body);
		assertEquals("OK", h.call("Fsite.mgr.update.jsp", "a", "mgr-secret").body);
		String upd = Http.ROOT + "/EMBED/update";
		// Each zip is unpacked into a folder named after it without '.zip', and the zip itself is
		// then deleted.
		assertEquals("1.6", read(upd + "/site/WEB-INF/version.txt"));
		assertEquals("extra", read(upd + "/extra/doc/readme.txt"));
		assertFalse(new File(upd + "/site.zip").exists());
		assertFalse(new File(upd + "/extra.zip").exists());
		// The result of the update is also stored in LastResult.txt.
		assertEquals("OK", read(SITE + "/LastResult.txt").trim());
		// a caller that got an error back is given the last stored result
		assertEquals("OK", h.call("Fsite.mgr.update.jsp", "a", "ERROR : TIMEOUT").body);

		// Offering a zip that does not exist makes the page answer with the URL it failed to
		// fetch.
		write(v1 + "/version.txt", "2024.05.07,1.7," + url + "/gone.zip\n");
		assertEquals("ERROR : CAN NOT DOWNLOAD : " + url + "/gone.zip", h.call("Fsite.mgr.update.jsp", "a", "mgr-secret").body);
	}

	@Test
	public void uploadDeleteRemovesOnlyInTheUploadFolder() throws Exception {
		Http h = manager();
		String up = SITE + "/upload";
		write(up + "/a.txt", "a");
		write(up + "/b.txt", "b");
		write(up + "/사진.txt", "c");
		// The answer is a status key, a '/' and the name that was asked for.
		assertEquals("fupload.delete.ok/a.txt", h.call("Fsite.mgr.upload.delete.jsp", "filename", "a.txt").body);
		assertFalse(new File(up + "/a.txt").exists());
		assertEquals("fupload.delete.ok/사진.txt", h.call("Fsite.mgr.upload.delete.jsp", "filename", "사진.txt").body);
		write(up + "/사진.txt", "c");  // the query string is decoded as the form is (ISO-8859-1, as Tomcat 6 did)
		assertEquals("fupload.delete.ok/사진.txt", h.call("Fsite.mgr.upload.delete.jsp?filename=" + java.net.URLEncoder.encode("사진.txt", "UTF-8")).body);
		// With enc=b64utf8 the file name is read as Base64.
		assertEquals("fupload.delete.ok/b.txt", h.call("Fsite.mgr.upload.delete.jsp", "enc", "b64utf8", "filename", b64("b.txt")).body);
		// the folder part of a name is dropped: nothing outside the upload folder goes
		assertEquals("fupload.delete.error.not.access/sitepw", h.call("Fsite.mgr.upload.delete.jsp", "filename", "../sitepw").body);
		assertTrue(new File(SITE + "/sitepw").exists());
		write(up + "/c.txt", "c");
		// '*.*' empties the upload folder; c.txt is the only file left at this point, and the
		// check below shows nothing remains.
		assertEquals("fupload.delete.ok/*.*", h.call("Fsite.mgr.upload.delete.jsp", "filename", "*.*").body);
		assertEquals(0, new File(up).list().length);
	}

	@Test
	public void sambaAndSshAnswerFalseWithoutTheirFileOrForABadShareName() throws Exception {
		// Only the answers that stop before a restart: every other mode ends in "service ... restart".
		Http h = manager();
		// The samba and ssh pages edit files under the folder named by fsweb.etc.
		String etc = System.getProperty("fsweb.etc");
		write(etc + "/smb.conf", "[global]\n\tworkgroup = WG\n");
		// Share names '..' and 'a/b' are refused, and smb.conf stays as it was written.
		assertEquals("|false|", h.call("Fsite.mgr.samba.set.jsp", "mode", b64("user"), "id", b64("..")).body);
		assertEquals("|false|", h.call("Fsite.mgr.samba.set.jsp", "mode", b64("user"), "id", b64("a/b")).body);
		assertEquals("[global]\n\tworkgroup = WG\n", read(etc + "/smb.conf"));
		new File(etc + "/smb.conf").delete();
		// Without smb.conf each mode answers false.
		assertEquals("|false|", h.call("Fsite.mgr.samba.set.jsp", "mode", b64("global"), "workgroup", b64("X")).body);
		assertEquals("|false|", h.call("Fsite.mgr.samba.set.jsp", "mode", b64("printers"), "path", b64("/tmp")).body);
		new File(etc + "/sshd_config").delete();
		// The ssh page likewise answers false without sshd_config.
		assertEquals("|false|", h.call("Fsite.mgr.ssh.set.jsp", "mode", b64("global"), "Port", b64("2222")).body);
		assertFalse(new File(etc + "/smb.conf").exists() || new File(etc + "/sshd_config").exists());
	}

	@Test
	public void brandingIsSavedAppliedWithoutScriptsAndReset() throws Exception {
		Http h = manager();
		String cust = SITE + "/CUST", skin = Http.ROOT + "/SKIN/images/fcust";
		write(cust + "/logo.png", "png");
		write(cust + "/x.js", "alert(1)");
		write(cust + "/sub/y.jsp", "<% %>");
		String conf = "[misc]\nFcust=acme\nFcust_title=Acme Drive\nFcust_name=Acme\n[text]\nFcust_titleColor=#ff0000\n";
		// Saving the conf also copies the CUST files into the skin folder named by Fcust; .js and
		// .jsp files, in sub-folders too, are left out.
		assertEquals("|true|conf|", h.call("Fcust.conf.save.jsp", "mode", b64("conf"), "conf", b64(conf)).body);
		assertEquals(conf, read(cust + "/fcust.conf"));
		assertEquals("png", read(skin + "/acme/logo.png"));
		assertFalse(new File(skin + "/acme/x.js").exists());
		assertFalse(new File(skin + "/acme/sub/y.jsp").exists());
		// The left-out files stay in CUST; only their copies are skipped.
		assertTrue(new File(cust + "/x.js").exists());
		// Fcust.load.jsp answers a caller without a session too, with the same fields as
		// Fcust.init.jsp.
		assertEquals("|true|acme|Acme Drive|Acme|||", new Http().call("Fcust.load.jsp").body);
		assertEquals("|true|acme|Acme Drive|Acme|||", h.call("Fcust.init.jsp").body);

		// a skin name that leaves the skin folder is not applied
		h.call("Fcust.conf.save.jsp", "mode", b64("conf"), "conf", b64("[misc]\nFcust=../../out\n"));
		// Init answers false but still echoes the skin name, and no folder is made outside the
		// skin folder.
		assertEquals("|false|../../out|||||", h.call("Fcust.init.jsp").body);
		assertFalse(new File(Http.ROOT + "/SKIN/out").exists());

		h.call("Fcust.conf.save.jsp", "mode", b64("conf"), "conf", b64(conf));
		// Reset deletes both the CUST folder and the copied skin folder, after which load answers
		// false.
		assertEquals("|true|reset|", h.call("Fcust.reset.jsp").body);
		assertFalse(new File(cust).exists());
		assertFalse(new File(skin).exists());
		assertTrue(new Http().call("Fcust.load.jsp").body.startsWith("|false|"));
	}
}
