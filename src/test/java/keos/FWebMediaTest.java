/*
 * Checks that FWebMedia.makeThumbnail turns an MP3's embedded cover into a thumbnail, and falls
 * back to the start's image when there is no cover. The test builds a fresh folder tree and writes
 * two MP3s into the user's music folder, one carrying a JPEG cover and one without. It sets
 * FWebFile.FhomePath to the web app folder. The thumbnail helper then asks for a 60x60 thumbnail
 * of each file and reads the written image back with ImageIO.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/** FWebMedia.makeThumbnail as Fmedia.thumb.jsp calls it: the MP3's cover, or the start's fallback image. */
public class FWebMediaTest {
	static final File ROOT = new File("target/FWebMediaTest");
	/**
	 * MUSIC is a backslash-joined path, as FWebFile builds them; every place that hands such a
	 * path to java.io.File first turns the backslashes into slashes.
	 */
	static final String MUSIC = FWebFile.checkFilePath(FWebFile.getRootPath("folder", ROOT + "/EMBED/DATA", "u1") + "\\music");

	static BufferedImage thumbnail(String mp3) throws Exception {
		String thumb = FWebFile.getThumbFileName(MUSIC + "\\" + mp3);
		assertTrue(FWebMedia.makeThumbnail(MUSIC + "\\" + mp3, thumb, 60, 60));
		// During the call the cover is kept in a file named after the thumbnail plus "!", and that
		// file must be gone once the call returns.
		assertFalse("the temporary cover is gone", FWebFile.existsFile(thumb + "!"));
		return ImageIO.read(new File(thumb.replace("\\", "/")));
	}

	@Test
	public void theCoverBecomesTheThumbnailAndWithoutOneTheFallbackImage() throws Exception {
		FWebImgTest.fresh(ROOT);
		String dir = MUSIC.replace("\\", "/");
		ByteArrayOutputStream cover = new ByteArrayOutputStream();
		ImageIO.write(FWebImgTest.quadrants(120, 60), "jpg", cover);
		FWebMP3Test.mp3(new File(dir + "/cover.mp3"), "With cover", cover.toByteArray());
		FWebMP3Test.mp3(new File(dir + "/plain.mp3"), "Without", null);
		// This is set before either thumbnail is made, because the cover-less MP3 has to find its
		// fallback image under this home path.
		FWebFile.FhomePath = new File("src/main/webapp").getAbsolutePath(); // as the start sets it

		BufferedImage t = thumbnail("cover.mp3");
		// The 120x60 cover is scaled to fit 60x60 with its 2:1 shape kept, so the width of 60
		// gives a height of 30.
		assertEquals("60x30", t.getWidth() + "x" + t.getHeight());
		// The point at 75% across and 25% down lies in the cover's upper right quadrant, so its
		// colour shows that the picture was not flipped or cropped.
		assertEquals(FWebImgTest.G, FWebImgTest.colour(t, 0.75, 0.25));
		t = thumbnail("plain.mp3");
		assertEquals("60x60", t.getWidth() + "x" + t.getHeight()); // CloudAudio.jpg is square
	}
}
