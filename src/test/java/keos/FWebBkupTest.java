/*
 * Builds a user's folder tree and checks that FWebBkup.printOutFileInfoDir prints one line per
 * ordinary file, leaving out previews, .files folders and .fsweb files. The file helper writes a
 * file and returns its expected line, so the test joins only the lines it wants listed.
 */
package keos;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.Test;

/** The backup listing of an area, as Ffile.bkup.list.jsp joins it. */
public class FWebBkupTest {
	private final String data = new File("target/unit/bkup" + System.nanoTime() + "/EMBED/DATA").getAbsolutePath();

	private String file(String path, String text) throws Exception {
		File f = new File(data + "/u9a/Ffolder/" + path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		CRC32 crc = new CRC32();
		crc.update(text.getBytes());
		// Path from the root, size, modification time and CRC32, tab-separated and ending in <br>;
		// length equals the byte count here because the text is ASCII.
		return "/" + path + "\t" + text.length() + "\t" + f.lastModified() + "\t" + crc.getValue() + "<br>";
	}

	@Test
	public void listsEveryFileWithSizeTimeAndCrcSkippingPreviewsAndOwnFiles() throws Exception {
		String a = file("a.txt", "alpha");
		String b = file("sub/b.txt", "the second file");
		file("a.txt.view.jpg", "preview");
		file("note.txt.files/att.bin", "attached");
		file(".fsweb.name", "own");
		Fake.Out out = new Fake.Out();
		new FWebBkup().printOutFileInfoDir(FWebFile.getRootPath("folder", data, "u9a"), out);
		assertEquals(a + b, out.toString());
	}
}
