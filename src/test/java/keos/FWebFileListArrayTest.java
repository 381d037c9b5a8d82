/*
 * Checks how FWebFileListArray measures a user's folder and lists its files, on small files
 * written under a fresh data root for each test instance. The file helper builds the user folder
 * u9a, and each test gets its root folder from FWebFile.getRootPath. The first test sums sizes and
 * counts files and folders. The second filters names by extension and finds a name's position with
 * its neighbours. The third lists the link codes.
 */
package keos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Folder use and file lists, as Ffile.usage/list/index.jsp and Filink.list.jsp join them. */
public class FWebFileListArrayTest {
	/**
	 * System.nanoTime makes the folder name unique, so files from one test never leak into the
	 * counts of another.
	 */
	private final String data = new File("target/unit/list" + System.nanoTime() + "/EMBED/DATA").getAbsolutePath();

	/**
	 * Writes a file of size zero bytes under user u9a, creating its parent folders first, so only
	 * the byte count matters to the sums.
	 */
	private void file(String path, int size) throws Exception {
		File f = new File(data + "/u9a/" + path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[size]);
	}

	@Test
	public void usageCountsFilesAndFoldersButNotPreviewsOrAttachments() throws Exception {
		file("Ffolder/a.txt", 1000);
		file("Ffolder/sub/b.txt", 2048);
		file("Ffolder/sub/b.txt.thumb.jpg", 50);
		file("Ffolder/n.note.files/att.bin", 100);
		file("Ffolder/.fsweb.name", 7);
		// getRootPath maps the "folder" root to the Ffolder directory written above, so dir is the
		// folder whose contents are counted.
		String dir = FWebFile.getRootPath("folder", data, "u9a");
		FWebFileListArray list = new FWebFileListArray();
		// 3148 is 1000 + 2048 + 100, which leaves out the 50-byte preview and the 7-byte name
		// file.
		assertEquals(3148, list.countFileSize("folder", dir));
		assertEquals(2, list.getFileCount());
		assertEquals(2, list.getDirCount());
		// The formatted use is all five files, 3205 bytes: 3205 / 1024 = 3.1299, shown with two
		// decimals as 3.13 KB.
		assertEquals("3.13 KB", list.usedFileSizeEx(dir));
	}

	@Test
	public void listsFilteredNamesAndWhereOneStands() throws Exception {
		// Five one-byte files: two matching .jpg, one upper-case .PNG, one .txt and one view
		// preview whose name also ends in .jpg.
		for (String n : new String[] {"a.jpg", "b.PNG", "c.txt", "d.jpg", "d.jpg.view.jpg"}) file("Falbum/" + n, 1);
		String dir = FWebFile.getRootPath("album", data, "u9a");
		// The extension match ignores case, since b.PNG is kept, and the .view.jpg preview is
		// dropped even though it ends in .jpg.
		assertArrayEquals(new String[] {"a.jpg", "b.PNG", "d.jpg"}, new FWebFileListArray().listOfFiles(dir, ".jpg;.png"));
		// The answer is position (1-based), count, previous name and next name, wrapping at both
		// ends. A.JPG matches a.jpg regardless of case, so it is 1 of 3 with d.jpg before it.
		assertArrayEquals(new String[] {"1", "3", "d.jpg", "b.PNG"}, new FWebFileListArray().currentFileIndexInfo(dir, "A.JPG", ".jpg;.png"));
		assertArrayEquals(new String[] {"3", "3", "b.PNG", "a.jpg"}, new FWebFileListArray().currentFileIndexInfo(dir, "d.jpg", ".jpg;.png"));
		// A name that is not in the list is answered like the first entry.
		assertArrayEquals(new String[] {"1", "3", "d.jpg", "b.PNG"}, new FWebFileListArray().currentFileIndexInfo(dir, "gone.jpg", ".jpg;.png"));
		// When no file matches the filter the answer is null, not an empty array.
		assertNull(new FWebFileListArray().listOfFiles(dir, ".gif"));
	}

	@Test
	public void iLinkListGivesTheLinkCodes() throws Exception {
		file("Filink/ABC123", 3);
		file("Filink/XYZ789", 3);
		assertArrayEquals(new String[] {"ABC123", "XYZ789"}, new FWebFileListArray().getILinkFileList(FWebFile.getRootPath("ilink", data, "u9a")));
		// A user with no link folder gives null.
		assertNull(new FWebFileListArray().getILinkFileList(FWebFile.getRootPath("ilink", data, "nobody")));
	}
}
