/*
 * Drives FWebDrive's network-drive calls on a user folder under a temporary folder: finding,
 * attributes, times, folders, files and reads. Each test calls one entry method, which prints its
 * answer to out, and said reads and clears that answer. setUp gives a.txt the fixed time T, so its
 * printed times can be compared exactly through fileTime. Listings print entries as
 * slash-separated numbers and a name. A .fsweb.pw file in a folder locks it until "unlock" is
 * passed.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cloud10.server.C10EncryptThread;

/**
 * The network drive behind the sign-in: the FWebDrive entry methods called as the Fdrive.*.jsp
 * pages call them, on the user's folder (EMBED/DATA/<user>/Ffolder under target/, the user an id
 * that is no account here, so SvCreateDirectory's chown changes nothing).
 */
public class FWebDriveTest {
	static final String USER = "zq8user";
	/**
	 * A fixed modification time in milliseconds, so the times printed for a.txt are known in
	 * advance.
	 */
	static final long T = 1700000000000L;

	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();
	String root;
	File folder;
	Fake.Out out;

	@Before
	public void setUp() throws Exception {
		root = FWebFile.getRootPath("folder", new File(tmp.getRoot(), "EMBED/DATA").getAbsolutePath(), USER);
		// The root path uses backslashes; it is turned into slashes only where java.io makes or
		// reads files.
		folder = new File(root.replace("\\", "/"));
		new File(folder, "sub").mkdirs();
		Files.write(new File(folder, "a.txt").toPath(), "hello world".getBytes());
		new File(folder, "a.txt").setLastModified(T);
		Files.write(new File(folder, "sub/b.txt").toPath(), "b".getBytes());
		out = new Fake.Out();
	}

	/** The page's path: the parameter under the user's folder. */
	String path(String name) {
		return FWebFile.checkFilePath(root + "\\" + name);
	}

	String said() {
		String s = out.toString();
		out.clear();
		return s;
	}

	/** hi/lo of the Windows FILETIME of T, as OutPrintFileTime prints them. */
	static String fileTime() {
		// Adds the milliseconds from 1601 to 1970, then multiplies by 10000 to count in
		// 100-nanosecond units.
		long ft = (T + 11644473600000L) * 10000;
		// High 32 bits, then low 32 bits.
		return (ft >> 32) + "/" + (ft & 0xFFFFFFFFL);
	}

	@Test
	public void findListsTheFolderWithoutSystemAndPreviewFiles() throws Exception {
		// A .fsweb. file and a thumbnail preview, written so the listing can be shown to leave
		// both out.
		Files.write(new File(folder, ".fsweb.tag.a.txt").toPath(), "x".getBytes());
		Files.write(new File(folder, "a.txt.thumb.jpg").toPath(), "x".getBytes());
		FWebDrive.SvFindFirstFile(root, "\\*.*", "", out);
		String all = said();
		// The attribute, three high/low time pairs all at T, 0, then 11, the length of "hello
		// world", and the name.
		String a = "32/" + fileTime() + "/" + fileTime() + "/" + fileTime() + "/0/11/a.txt/";
		assertTrue(all, all.contains(a));
		// Exactly two entries, a.txt and sub, each an attribute, six numbers, 0, a size and a
		// name.
		assertTrue(all, all.matches("(\\d+(/\\d+){6}/0/\\d+/(a\\.txt|sub)/){2}"));

		// a name is looked up without regard to case, as on the client's drive
		FWebDrive.SvFindFirstFileEx(root, "\\A.TXT", "", out);
		String one = said();
		// The Ex form prints "." and ".." first, and each entry has one time pair instead of
		// three.
		assertTrue(one, one.matches("16/\\d+/\\d+/0/\\d+/\\./16/\\d+/\\d+/0/\\d+/\\.\\./32/" + fileTime() + "/0/11/a\\.txt/"));
		// the exact name of a file answers the same entry, in both forms
		FWebDrive.SvFindFirstFileEx(root, "\\a.txt", "", out);
		assertEquals(one, said());
		FWebDrive.SvFindFirstFile(root, "\\sub\\B.TXT", "", out);
		String other = said();
		assertTrue(other, other.endsWith("/0/1/b.txt/"));
		FWebDrive.SvFindFirstFile(root, "\\sub\\b.txt", "", out);
		assertEquals(other, said());
		FWebDrive.SvFindFirstFile(root, "\\sub", "", out);
		// Naming a folder lists its entries: ".", ".." and b.txt.
		assertTrue(said().matches("16(/\\d+){6}/0/\\d+/\\./16(/\\d+){6}/0/\\d+/\\.\\./32(/\\d+){6}/0/1/b\\.txt/"));
		// A path whose folder does not exist prints nothing.
		FWebDrive.SvFindFirstFile(root, "\\none\\x", "", out);
		assertEquals("", said());
	}

	@Test
	public void lockedFolderIsListedOnlyWhenUnlocked() throws Exception {
		// A .fsweb.pw file in sub locks it: the folder answers LOCKED DIR and a file inside
		// answers LOCKED FILE.
		Files.write(new File(folder, "sub/.fsweb.pw").toPath(), "pw".getBytes());
		FWebDrive.SvFindFirstFile(root, "\\sub", "", out);
		assertEquals(":LOCKED:DIR:", said());
		FWebDrive.SvFindFirstFile(root, "\\sub\\B.txt", "", out);
		assertEquals(":LOCKED:FILE:", said());
		FWebDrive.SvFindFirstFile(root, "\\sub\\B.txt", "unlock", out);
		assertTrue(said().endsWith("/0/1/b.txt/"));
		// Creating a file in the locked folder is refused with the same LOCKED DIR answer, and no
		// file is made.
		FWebDrive.SvCreateFile(path("sub\\c.txt"), 0, 0, 1, 0, "", out);
		assertEquals(":LOCKED:DIR:", said());
		assertFalse(new File(folder, "sub/c.txt").exists());
		// the whole drive folder, in both forms
		Files.write(new File(folder, ".fsweb.pw").toPath(), "pw".getBytes());
		FWebDrive.SvFindFirstFile(root, "\\*.*", "", out);
		// With the lock on the drive's own folder, the listing answers LOCKED FILE, not DIR.
		assertEquals(":LOCKED:FILE:", said());
		FWebDrive.SvFindFirstFileEx(root, "\\*", "", out);
		assertEquals(":LOCKED:FILE:", said());
		FWebDrive.SvFindFirstFile(root, "\\*.*", "unlock", out);
		assertTrue(said().contains("/a.txt/"));
	}

	@Test
	public void attributesAndTimes() throws Exception {
		FWebDrive.SvGetFileAttributes(path("a.txt"), out);
		FWebDrive.SvGetFileAttributes(path("sub"), out);
		FWebDrive.SvGetFileAttributes(path("none"), out);
		// Three answers run together: 32 for the file, 16 for the folder, -1 for a missing path.
		assertEquals("3216-1", said());
		Files.write(new File(folder, "sub/desktop.ini").toPath(), "x".getBytes());
		FWebDrive.SvGetFileAttributes(path("sub"), out);
		FWebDrive.SvGetFileAttributes(path("sub\\desktop.ini"), out);
		// With desktop.ini inside, the folder answers 20 and desktop.ini itself answers 38.
		assertEquals("20" + "38", said());

		// Setting 1 removes the owner's write permission; the answer is 33 unless the process can
		// still write, as root can.
		FWebDrive.SvSetFileAttributes(path("a.txt"), 1, out);
		File a = new File(folder, "a.txt");
		assertFalse(Files.getPosixFilePermissions(a.toPath()).contains(PosixFilePermission.OWNER_WRITE));
		assertEquals(a.canWrite() ? "32" : "33", said()); // root may write a read-only file
		// Setting 32 gives the write permission back and answers 32; the missing path then answers
		// -1.
		FWebDrive.SvSetFileAttributes(path("a.txt"), 32, out);
		assertTrue(Files.getPosixFilePermissions(a.toPath()).contains(PosixFilePermission.OWNER_WRITE));
		FWebDrive.SvSetFileAttributes(path("none"), 1, out);
		assertEquals("32-1", said());

		String[] t = fileTime().split("/");
		// The high/low pair from fileTime sets the time back to exactly T.
		FWebDrive.SvSetFileTime(path("sub\\b.txt"), Long.parseLong(t[0]), Long.parseLong(t[1]), out);
		assertEquals("true", said());
		assertEquals(T, new File(folder, "sub/b.txt").lastModified());

		// an encrypted file is listed with its attribute and its plain size
		new C10EncryptThread().encrypt(new String[] {folder.getPath(), "test-code", "a.txt"});
		// The encrypted flag 16384 is added to 32, and the size is still 11.
		FWebDrive.FileList(a, out);
		assertEquals((32 | 16384) + "/" + fileTime() + "/" + fileTime() + "/" + fileTime() + "/0/11/a.txt/", said());
	}

	@Test
	public void foldersAreMadeAndRemoved() throws Exception {
		// USER is passed for the chown, which changes nothing for an id that is not an account
		// here.
		FWebDrive.SvCreateDirectory(path("new"), out, USER);
		assertEquals("true", said());
		assertTrue(new File(folder, "new").isDirectory());
		FWebDrive.SvCreateDirectory(path("new"), out, USER);
		// Making the folder again fails with ERROR_ALREADY_EXISTS; making one under a missing
		// parent fails with ERROR_PATH_NOT_FOUND.
		FWebDrive.SvCreateDirectory(path("none\\new"), out, USER);
		assertEquals("ERROR_ALREADY_EXISTS" + "ERROR_PATH_NOT_FOUND", said());

		// sub still holds b.txt, so removing it is denied and its content stays. The empty new
		// folder goes; removing it a second time finds no path.
		FWebDrive.SvRemoveDirectory(path("sub"), out);
		FWebDrive.SvRemoveDirectory(path("new"), out);
		FWebDrive.SvRemoveDirectory(path("new"), out);
		assertEquals("ERROR_ACCESS_DENIED" + "true" + "ERROR_PATH_NOT_FOUND", said());
		assertTrue(new File(folder, "sub/b.txt").exists());
	}

	@Test
	public void filesAreCreatedDeletedAndMoved() throws Exception {
		// Disposition 1 makes a new file and prints its entry with size 0; on an existing file it
		// answers ERROR_FILE_EXISTS.
		FWebDrive.SvCreateFile(path("c.txt"), 0, 0, 1, 0, "", out);
		assertTrue(said().matches("32(/\\d+){6}/0/0/c\\.txt/"));
		FWebDrive.SvCreateFile(path("c.txt"), 0, 0, 1, 0, "", out);
		assertEquals("ERROR_FILE_EXISTS", said());
		// Dispositions 3 and 5 on a missing file print nothing and make no file.
		FWebDrive.SvCreateFile(path("d.txt"), 0, 0, 3, 0, "", out);
		FWebDrive.SvCreateFile(path("d.txt"), 0, 0, 5, 0, "", out);
		assertEquals("", said());
		assertFalse(new File(folder, "d.txt").exists());
		// Disposition 4 opens the existing file and keeps its 11 bytes; disposition 2 cuts it to
		// 0.
		FWebDrive.SvCreateFile(path("a.txt"), 0, 0, 4, 0, "", out);
		assertTrue(said().endsWith("/0/11/a.txt/"));
		FWebDrive.SvCreateFile(path("a.txt"), 0, 0, 2, 0, "", out);
		assertTrue(said().endsWith("/0/0/a.txt/"));
		assertEquals(0, new File(folder, "a.txt").length());

		FWebDrive.SvMoveFile(path("sub\\b.txt"), path("b.txt"), out);
		// The second move fails because b.txt now exists, so c.txt stays for the delete below; a
		// missing source answers false.
		FWebDrive.SvMoveFile(path("c.txt"), path("b.txt"), out);
		FWebDrive.SvMoveFile(path("none"), path("x.txt"), out);
		assertEquals("true" + "ERROR_ALREADY_EXISTS" + "false", said());
		assertTrue(new File(folder, "b.txt").exists());

		FWebDrive.SvDeleteFile(path("c.txt"), out);
		FWebDrive.SvDeleteFile(path("c.txt"), out);
		assertEquals("true" + "ERROR_FILE_NOT_FOUND", said());
	}

	@Test
	public void readGivesTheRangeAsked() throws Exception {
		FakeHttp.Response r = new FakeHttp.Response();
		FWebDrive.SvReadFile(path("a.txt"), 6, 5, r.it);
		assertEquals("world", r.body.toString());
		assertEquals("5", r.headers.get("Content-Length"));
		// A length past the end is cut: from offset 9 only "ld" is left of 11 bytes.
		FWebDrive.SvReadFile(path("a.txt"), 9, 100, r.it);
		assertEquals("ld", r.body.toString());
		// A zero length sends nothing, with Content-Length 0.
		FWebDrive.SvReadFile(path("a.txt"), 0, 0, r.it);
		assertEquals("", r.body.toString());
		assertEquals("0", r.headers.get("Content-Length"));
	}
}
