/*
 * Shares u9a's /proj folder and reads the result back as u9b, u9c and u9a would see it. Each test
 * gets a fresh EMBED under target/unit with three users and their .fsweb.name files. share writes
 * the info file with one user,permission line per recipient, then the display name and the linked
 * folders. sharedWith walks the user's shared folder owner by owner and prints each link.
 * printOut_share_frame and its _sym form list every user with a tab-separated permission or mark.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/** A folder shared with users and the share lists, as Ffile.share*.jsp and Ffile.shared.list.jsp join them. */
public class FWebShareTest {
	private final String base = new File("target/unit/share" + System.nanoTime() + "/EMBED").getAbsolutePath();
	private final String data = base + "/DATA", groups = base + "/GROUP";

	@Before
	public void users() {
		String[][] users = {{"u9a", "Ann"}, {"u9b", "Bo"}, {"u9c", "Cy"}};
		for (String[] u : users) {
			new File(data + "/" + u[0] + "/Ffolder").mkdirs();
			// The names are written Base64 in utf-8 and come back readable, such as Ann, in the
			// listings.
			FWebFile.writeTextFileBase64(data + "/" + u[0] + "/.fsweb.name", u[1], "utf-8", false);
		}
		new File(data + "/u9a/Ffolder/proj").mkdirs();
	}

	private boolean share(String list) {
		String dir = FWebFile.checkFilePath(FWebFile.getFullPath("folder", data, FWebFile.getRootPath("folder", data, "u9a"), "/proj"));
		// The && chain stops at the first failing step, so false means one of the three writes
		// failed.
		return FWebFile.makeSharedFolderInfoFile(dir, list) && FWebFile.makeSharedFolderNameFile(dir, "Plans")
			&& FWebFile.makeShareLinkedFolders("folder", data, "u9a", "/proj");
	}

	private String sharedWith(String user) throws Exception {
		// Runs before the shared folder is listed; for u9a, who received no share, the listing is
		// then empty.
		FWebFile.makeSharedFolder(FWebFile.getRootPath("folder", data, user));
		Fake.Out out = new Fake.Out();
		for (File owner : FWebFile.getSharedFolderFile("folder", data, user).listFiles())
			for (File link : owner.listFiles()) FWebFile.fileListSharedLinkFolder("folder", link, owner.getName(), data, user, true, false, out);
		return out.toString();
	}

	@Test
	public void sharedFolderReachesEachUserWithItsPermission() throws Exception {
		assertTrue(share("u9b,R\nu9c,RW"));
		// Each recipient gets a link folder named by owner, then display name, holding
		// .fsweb.linkpath.
		assertTrue(new File(data + "/u9b/Ffolder/.fsweb.shared/u9a/Plans/.fsweb.linkpath").isFile());
		String bo = sharedWith("u9b");
		assertTrue(bo, bo.startsWith(":SHAREDLINKFOLDERID:u9a:SHAREDLINKFOLDERIDEND::SHAREDLINKFOLDERIDNAME:Ann:SHAREDLINKFOLDERIDNAMEEND:"
			+ ":SHAREDLINKFOLDER:/proj:SHAREDLINKFOLDEREND::R::TL"));
		assertTrue(sharedWith("u9c").contains(":SHAREDLINKFOLDEREND::RW::TL"));
		assertEquals("", sharedWith("u9a"));

		FWebFile.setSecureDir(FWebFile.getRootPath("folder", data, "u9a"), data + "/u9a/Ffolder/proj");
		String sec = sharedWith("u9b");
		// Once the folder is secured, the recipient's entry ends with a SECURE marker.
		assertTrue(sec, sec.endsWith("ST::SECURE:"));

		Fake.Out out = new Fake.Out();
		new FWebShare().printOut_share_frame(out, "folder", groups, data, "u9a", "/proj", true);
		// Each line is id, name, an empty field and the permission; the owner's permission is
		// empty.
		assertEquals("u9a\tAnn\t\t\nu9b\tBo\t\tR\nu9c\tCy\t\tRW\n", out.toString());
	}

	@Test
	public void symbolicShareListMarksUsersWithALinkToTheFolder() throws Exception {
		Files.createSymbolicLink(new File(data + "/u9c/Ffolder/from-ann").toPath(), new File(data + "/u9a/Ffolder/proj").toPath());
		Fake.Out out = new Fake.Out();
		new FWebShare().printOut_share_frame_sym(out, "folder", groups, data, "u9a", "/proj", true);
		// O marks the user whose folder holds a symbolic link to /proj, and X marks everyone else,
		// the owner included.
		assertEquals("u9a\tAnn\t\tX\nu9b\tBo\t\tX\nu9c\tCy\t\tO\n", out.toString());
	}
}
