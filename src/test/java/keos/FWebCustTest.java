/*
 * Draws a PNG tab image in a temporary skin folder and checks the table cell
 * FWebCust.printOutMainTab prints for it and for an image that does not exist.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Behind the sign-in: a main page tab as Fcust.maintab.jsp prints it, as wide as its image plus a margin, in tens. */
public class FWebCustTest {
	@Rule public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();

	@Test
	public void tabIsAsWideAsItsImageRoundedToTens() throws Exception {
		File tab = new File(tmp.getRoot(), "SKIN/tab/files.png");
		tab.getParentFile().mkdirs();
		// This 57 pixel width is what gives the expected width 80 and the background TAB01_80.png.
		ImageIO.write(new BufferedImage(57, 20, BufferedImage.TYPE_INT_RGB), "png", tab);
		String skin = new File(tmp.getRoot(), "SKIN").getAbsolutePath();
		Fake.Out out = new Fake.Out();
		FWebCust.printOutMainTab(skin, "images", "tab", "files.png", true, "folder", out);
		assertEquals("<td width=80 onmouseover='onmouseOverTab(this)' onmouseout='onmouseOutTab(this)' onclick='onClickTab(this)' "
			+ "style='cursor:pointer;padding-top:1px' background='images/TAB01_80.png' align=center valign=center active='true' "
			+ "type='tab' rootname='folder'><img src='tab/files.png'></td>", out.toString());
		out.clear();
		// With no image file the width falls to 30, and active follows the false argument.
		FWebCust.printOutMainTab(skin, "images", "tab", "none.png", false, "mail", out);
		assertTrue(out.toString().startsWith("<td width=30 ") && out.toString().contains("TAB01_30.png' align=center valign=center active='false'"));
	}
}
