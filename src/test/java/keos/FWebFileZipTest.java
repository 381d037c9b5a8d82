/*
 * Checks that FWebFile packs chosen files into a zip on disk or onto a stream, and that unzipFile
 * unpacks it into a new folder beside it. Each test instance works in its own folder under a
 * user's Ffolder tree. The entries helper reads any zip back into a name-to-text map, so both zip
 * methods can be compared with one expected map. The second test builds a zip by hand to check
 * where unzipped entries may land.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** Zip, zip download and unzip, as Ffile.zip.jsp, Ffile.zip.down.jsp and Ffile.unzip.jsp join them. */
public class FWebFileZipTest {
	/**
	 * The nanoTime part keeps every test instance in a folder of its own, so the pack and pack(1)
	 * names below start from an empty folder.
	 */
	private final File dir = new File("target/unit/zip" + System.nanoTime() + "/EMBED/DATA/u9a/Ffolder/docs").getAbsoluteFile();

	private void file(String path, String text) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads each entry as UTF-8 text; the TreeMap sorts by name, so map equality does not depend
	 * on the order the zip wrote its entries.
	 */
	private static Map<String, String> entries(InputStream in) throws Exception {
		Map<String, String> m = new TreeMap<>();
		try (ZipInputStream z = new ZipInputStream(in, StandardCharsets.UTF_8)) {
			for (ZipEntry e; (e = z.getNextEntry()) != null;) m.put(e.getName(), new String(z.readAllBytes(), StandardCharsets.UTF_8));
		}
		return m;
	}

	@Test
	public void zipHoldsTheChosenFilesAndUnzipsBack() throws Exception {
		// A Korean file name checks that non-ASCII entry names survive the round trip, since both
		// zip and read use UTF-8.
		file("보고서.txt", "report");
		file("sub/b.txt", "bee");
		// The preview beside sub/b.txt must not appear in the zip even though its folder was
		// chosen.
		file("sub/b.txt.thumb.jpg", "preview");
		file("left.txt", "not chosen");
		// Choosing the folder "sub" pulls in its files with their relative paths, as the expected
		// entry sub/b.txt shows.
		String[] chosen = {"보고서.txt", "sub"};
		Map<String, String> want = new TreeMap<>(Map.of("보고서.txt", "report", "sub/b.txt", "bee"));

		// The target is joined with a backslash, yet it is read back from dir/pack.zip, so the
		// method resolves backslash paths itself.
		FWebFile.zipFiles(chosen, dir.getPath(), dir.getPath() + "\\pack.zip");
		assertEquals(want, entries(Files.newInputStream(new File(dir, "pack.zip").toPath())));

		ByteArrayOutputStream down = new ByteArrayOutputStream();
		// The stream variant is given the same selection and must produce the same entries as the
		// file written above.
		FWebFile.zipFilesStream(chosen, dir.getPath(), new BufferedOutputStream(down));
		assertEquals(want, entries(new ByteArrayInputStream(down.toByteArray())));

		String out = FWebFile.unzipFile(dir.getPath() + "\\pack.zip");
		// The unzip folder is named after the archive without its extension.
		assertEquals(new File(dir, "pack").getPath(), out);
		assertEquals("report", new String(Files.readAllBytes(new File(dir, "pack/보고서.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("bee", new String(Files.readAllBytes(new File(dir, "pack/sub/b.txt").toPath()), StandardCharsets.UTF_8));
		// Unzipping again does not overwrite: pack exists, so the next free name pack(1) is used
		// and returned.
		assertEquals(new File(dir, "pack(1)").getPath(), FWebFile.unzipFile(dir.getPath() + "\\pack.zip"));
	}

	@Test
	public void unzipKeepsEntriesInsideItsFolderAndRefusesOtherNames() throws Exception {
		dir.mkdirs();
		// A hand-built zip whose first entry name climbs out of the target folder, followed by an
		// ordinary entry.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "evil.zip")))) {
			z.putNextEntry(new ZipEntry("../escaped.txt"));
			z.write(1);
			z.putNextEntry(new ZipEntry("ok.txt"));
			z.write(2);
		}
		FWebFile.unzipFile(dir.getPath() + "/evil.zip");
		// The climbing entry must not be written beside the archive, while the ordinary entry is
		// still unpacked as one byte.
		assertFalse(new File(dir, "escaped.txt").exists());
		assertEquals(1, new File(dir, "evil/ok.txt").length());
		// A file without a zip extension is refused with null.
		assertNull(FWebFile.unzipFile(dir.getPath() + "/notes.txt"));
	}
}
