/*
 * Writes internet link files into the ilink root of user u9a and reads them back through
 * FWebDoc.ilinkInfo, whose reply is split into lines for the asserts. A link file holds CRLF
 * lines: root name, path, file name, expiry time, password and title. ilinkInfo also sets
 * iLinkRemoved and iLinkExpired on the FWebILinkInfo it is given, so each call gets a new one.
 */
package keos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.junit.Test;

/** An internet link's lines and access count, as Filink.info.jsp joins them (Filink.jsp is tried in FileIT). */
public class FWebDocILinkTest {
	private final String data = new File("target/unit/ilink" + System.nanoTime() + "/EMBED/DATA").getAbsolutePath();
	private final String links = FWebFile.getRootPath("ilink", data, "u9a");

	private void file(String path, String text) throws Exception {
		File f = new File(data + "/u9a/" + path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
	}

	private String[] info(String code, FWebILinkInfo wx) throws Exception {
		// A fixed request URL, from which the address in l[2] is built as Filink.jsp beside it.
		HttpServletRequest r = new HttpServletRequestWrapper(Fake.request(Fake.session(), "code", code)) {
			@Override public StringBuffer getRequestURL() { return new StringBuffer("http://127.0.0.1:8080/Filink.info.jsp"); }
		};
		Fake.Out out = new Fake.Out();
		FWebDoc.ilinkInfo(wx, r, null, FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, "u9a", false, data, "u9a", links,
			FWebFile.getRootPath("album", data, "u9a"), out);
		// The -1 limit keeps trailing empty lines, so empty fields still have their index.
		return out.toString().split("\n", -1);
	}

	@Test
	public void linkInfoGivesItsAddressAndTheAccessCountGrows() throws Exception {
		file("Ffolder/docs/a.txt", "x");
		file("Filink/ABC123", "folder\r\n/docs\r\na.txt\r\n\r\nsecret\r\nA doc");
		FWebILinkInfo wx = new FWebILinkInfo();
		String[] l = info("ABC123", wx);
		assertEquals("ABC123", l[1]);
		// The address code is FmakeILinkAddrCode2 of user and code, and FdecodeILinkAddrCode gives
		// them back as code then user.
		assertEquals("http://127.0.0.1:8080/Filink.jsp?code=" + FWebCommon.FmakeILinkAddrCode2("u9a", "ABC123"), l[2]);
		assertArrayEquals(new String[] {"ABC123", "u9a"}, FWebCommon.FdecodeILinkAddrCode(FWebCommon.FmakeILinkAddrCode2("u9a", "ABC123")));
		assertEquals("folder|/docs", l[3] + "|" + l[4]);
		assertTrue(l[5], new File(l[5].replace("\\", "/")).isFile());
		// Empty expiry, the password shown only as ***, the title, an access count of 0, then the
		// flags; the tests below put removed at 10, expired at 11 and album at 12, all false here.
		assertEquals("|***|A doc|0|false|false|false|", String.join("|", l[6], l[7], l[8], l[9], l[10], l[11], l[12], l[13]));
		assertFalse(wx.iLinkRemoved || wx.iLinkExpired);

		// Each call adds one to the stored count, so two calls read back as 2.
		FWebDoc.plusILinkAccessCount(links, "ABC123");
		FWebDoc.plusILinkAccessCount(links, "ABC123");
		assertEquals("2", info("ABC123", new FWebILinkInfo())[9]);
	}

	@Test
	public void removedAndExpiredLinksAreMarkedAndAnUnknownCodeAnswersNothing() throws Exception {
		file("Filink/GONE01", "folder\r\n/docs\r\nmissing.txt\r\n\r\n\r\n\r\n7");
		FWebILinkInfo wx = new FWebILinkInfo();
		// The file the link names does not exist, so index 10 is true and iLinkRemoved is set.
		assertEquals("true", info("GONE01", wx)[10]);
		assertTrue(wx.iLinkRemoved);

		file("Ffolder/b.txt", "x");
		// An expiry time long past marks the link expired.
		file("Filink/OLD001", "folder\r\n/\r\nb.txt\r\n2001.01.02 AM 9:00");
		wx = new FWebILinkInfo();
		assertEquals("true", info("OLD001", wx)[11]);
		assertTrue(wx.iLinkExpired);

		// An unknown code prints nothing, and adding to its count makes no file for it.
		assertEquals("", info("NONE00", new FWebILinkInfo())[0]);
		FWebDoc.plusILinkAccessCount(links, "NONE00");
		assertFalse(new File(links.replace("\\", "/") + "/NONE00").exists());
	}

	@Test
	public void deletingALinkAlsoDeletesItsTestCopy() throws Exception {
		file("Filink/ABC123", "folder");
		// A .fsweb.test. copy sits beside the link; deleting ABC123 leaves the ilink folder empty,
		// so the copy goes too.
		file("Filink/.fsweb.test.ABC123", "folder");
		Fake.Out out = new Fake.Out();
		FWebDoc.saveDelete(Fake.request(Fake.session(), "rootname", "ilink", "filepath", "/", "filename", "ABC123"), null, "",
			FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, "u9a", false, data, out);
		assertEquals("true", out.toString());
		assertEquals(0, new File(links.replace("\\", "/")).list().length);
	}

	@Test
	public void anAlbumLinkIsMarkedAsAnAlbum() throws Exception {
		// The .fsweb.album file marks trip as an album, so a link to it reports true at index 12.
		file("Falbum/trip/.fsweb.album", "");
		file("Filink/ALB001", "album\r\n/\r\ntrip");
		assertEquals("true", info("ALB001", new FWebILinkInfo())[12]);
	}
}
