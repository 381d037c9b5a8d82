/*
 * Writes small files with set modification times into an album folder named trip and checks what
 * FWebDoc.printAlbumText and printAlbumBlank print for them. The clean step empties ROOT and
 * remakes trip before each test, so one test's files never show in another.
 */
package keos;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/** FWebDoc.printAlbumText (with printDocAlbumTxt) and printAlbumBlank as Falbum.text.jsp and Falbum.list.jsp call them. */
public class FWebDocAlbumTest {
	static final File ROOT = new File("target/FWebDocAlbumTest");
	static final String TRIP = FWebFile.checkFilePath(FWebFile.getRootPath("album", ROOT + "/EMBED/DATA", "u1") + "\\trip");

	@Before
	public void clean() throws Exception {
		FWebImgTest.fresh(ROOT);
		FWebFile.mkDirsPath(TRIP);
	}

	static void write(String name, byte[] data, long time) throws Exception {
		// TRIP keeps backslash separators, so they are turned into slashes before the file is
		// written.
		File f = new File(TRIP.replace("\\", "/") + "/" + name);
		Files.write(f.toPath(), data);
		f.setLastModified(time);
	}

	@Test
	public void photoTextsArePrintedInTheirOwnCharsetWithTheirNumber() throws Exception {
		write("p.jpg", new byte[1], 1000);
		// The 000 text is UTF-8 and the 002 text is EUC-KR, and both print correctly after their
		// number, so each text's charset is found on its own; the absent 001 is skipped and the
		// count is 2.
		write("p.jpg.000.txt", "바다\n둘째 줄".getBytes("UTF-8"), 1000);
		write("p.jpg.002.txt", "산".getBytes("EUC-KR"), 1000);
		Fake.Out out = new Fake.Out();
		assertEquals(2, FWebDoc.printAlbumText(TRIP + "\\p.jpg", out, null));
		assertEquals("[FSWEB.ALBUM.PHOTOTEXT][NUM:0]바다\n둘째 줄\n<F_FILENAME_>p.jpg.000.txt<F_FILENAME_END_>"
			+ "[FSWEB.ALBUM.PHOTOTEXT][NUM:2]산\n<F_FILENAME_>p.jpg.002.txt<F_FILENAME_END_>", out.toString());
		// A photo with no texts prints nothing and returns 0.
		assertEquals(0, FWebDoc.printAlbumText(TRIP + "\\none.jpg", new Fake.Out(), null));
	}

	@Test
	public void theListingNamesEachJpgWithTheTimeOfItsPreview() throws Exception {
		write("b.jpg", new byte[1], 5000);
		write("b.jpg.thumb.jpg", new byte[1], 7000);
		write("a.jpg", new byte[1], 3000);
		write("a.jpg.view.jpg", new byte[1], 4000);
		write("c.JPG", new byte[1], 6000);
		write("d.png", new byte[1], 6000);
		Fake.Out out = new Fake.Out();
		// Only jpg names are listed, c.JPG included and d.png and the previews left out, numbered
		// in name order; each time is that of the photo's view or thumb preview, or the photo's
		// own time (c.JPG, 6000) when it has none.
		FWebDoc.printAlbumBlank(TRIP, out);
		assertEquals("<script language=\"JavaScript\">\naddPhotoTable(\"1\" , \"a.jpg\" , \"4000\");\n"
			+ "addPhotoTable(\"2\" , \"b.jpg\" , \"7000\");\naddPhotoTable(\"3\" , \"c.JPG\" , \"6000\");\n</script>\n", out.toString());
	}
}
