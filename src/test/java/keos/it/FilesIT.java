package keos.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Upload, download and network drive pages are user pages: with the licence refused nobody is
 * signed in, so each sends the caller to the sign-in page and touches no file. What they do behind the
 * sign-in is tested by FWebUploadTest, FWebDownloadTest and FWebDriveTest.
 */
public class FilesIT {
	static final String[] PAGES = {"Ffile.upload.jsp", "fboard.editor.load.jsp", "ffileicon.img.load.jsp", "Ffile.upload.form.jsp", "Ffile.download.jsp", "Fdrive.find.jsp",
		"Fdrive.findex.jsp", "Fdrive.attr.jsp", "Fdrive.setattr.jsp", "Fdrive.settime.jsp", "Fdrive.mkdir.jsp", "Fdrive.rmdir.jsp",
		"Fdrive.create.jsp", "Fdrive.delete.jsp", "Fdrive.move.jsp", "Fdrive.read.jsp"};

	@Test
	public void everyPageSendsTheCallerToSignIn() throws Exception {
		for (String page : PAGES) {
			Http h = new Http().call(page, "mini", "true", "rootname", "folder", "filename", "it8.txt", "hift", "0", "loft", "0",
				"path", "it8", "name", "\\*.*", "attr", "0", "create", "1", "access", "0", "share", "0", "pos", "0", "limit", "1");
			assertEquals(page, 302, h.status);
			assertTrue(page + " " + h.location, h.location.endsWith("/Fsweb.index.login.jsp"));
		}
		try (Stream<Path> all = Files.walk(Paths.get(Http.ROOT))) {
			assertFalse(all.anyMatch(p -> p.getFileName().toString().startsWith("it8")));
		}
	}
}
