/*
 * Checks FWebImg's edits (rotate, flip, mirror, gray, resize), thumbnails, photo frames and file
 * icons, together with FWebImage's static thumbnail calls, on JPEG photos drawn in four coloured
 * quadrants. Each test starts from a wiped ROOT holding user u1's album folder "trip". Pictures
 * are judged by sampling points in each quadrant and snapping each sample to the nearest of five
 * named colours, so JPEG colour noise does not fail a check. The edits rewrite the photo in place,
 * so several checks read the same path one after another.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

/** Image edits, frames and icons, called as the Fphoto.* and Ffile.icon pages call them. */
public class FWebImgTest {
	/**
	 * A fixed folder, wiped before every test by clean, so results never carry over between tests.
	 */
	static final File ROOT = new File("target/FWebImgTest");
	static final String DATA = ROOT + "/EMBED/DATA";
	/**
	 * K, black, is zero; it is also where colour starts its search and what it returns for dark
	 * pixels.
	 */
	static final int R = 0xff0000, G = 0x00ff00, B = 0x0000ff, W = 0xffffff, K = 0;

	@Before
	public void clean() throws IOException {
		// Wipes ROOT first and then makes the album folder, because quadrants writes straight into
		// trip and would fail without it.
		fresh(ROOT);
		FWebFile.mkDirsPath(FWebFile.getRootPath("album", DATA, "u1") + "\\trip");
	}

	/** Deletes dir and all it holds. */
	static void fresh(File dir) throws IOException {
		if (dir.exists())
			try (java.util.stream.Stream<java.nio.file.Path> s = java.nio.file.Files.walk(dir.toPath())) {
				// Reverse order visits children before their parents, so each folder is already
				// empty when it is deleted.
				s.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
	}

	/** The page's path of the user's photo: rootname=album, folderpath=trip. */
	static String photo(String name) {
		// The path is built with backslashes, as the pages build it, and passed through
		// checkFilePath.
		return FWebFile.checkFilePath(FWebFile.getRootPath("album", DATA, "u1") + "\\trip\\" + name);
	}

	/** A w x h photo in four quadrants: red top left, green top right, blue bottom left, white bottom right. */
	static String quadrants(String name, int w, int h) throws IOException {
		String path = photo(name);
		// Backslashes are turned into slashes before java.io opens the file.
		ImageIO.write(quadrants(w, h), "jpg", new File(path.replace("\\", "/")));
		return path;
	}

	static BufferedImage quadrants(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.RED); g.fillRect(0, 0, w / 2, h / 2);
		// w - w / 2 covers the rest of the row, so with an odd width the right half gets the extra
		// column and no pixel is left unpainted.
		g.setColor(Color.GREEN); g.fillRect(w / 2, 0, w - w / 2, h / 2);
		g.setColor(Color.BLUE); g.fillRect(0, h / 2, w / 2, h - h / 2);
		g.setColor(Color.WHITE); g.fillRect(w / 2, h / 2, w - w / 2, h - h / 2);
		g.dispose();
		return img;
	}

	/** The nearest of red, green, blue, white and black to the pixel at (fx, fy) of the picture. */
	static int colour(BufferedImage img, double fx, double fy) {
		// fx and fy are fractions of the size; a fraction of 1 would index one past the last
		// pixel, so callers sample at most 0.99.
		int rgb = img.getRGB((int) (fx * img.getWidth()), (int) (fy * img.getHeight()));
		int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
		int[] named = {R, G, B, W, K};
		int best = K;
		long bestD = Long.MAX_VALUE;
		for (int c : named) {
			// Squared RGB distance to each named colour; for example a JPEG red of (250, 8, 3) is
			// nearest R.
			long d = sq((c >> 16 & 255) - r) + sq((c >> 8 & 255) - g) + sq((c & 255) - b);
			if (d < bestD) { bestD = d; best = c; }
		}
		return best;
	}

	static long sq(int v) { return (long) v * v; }

	/**
	 * The sum of the three channels, from 0 for black to 765 for white.
	 */
	static int brightness(int rgb) { return (rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255); }

	/** The picture is w x h and each quadrant is one colour up to its edges (no shift, no black areas). */
	static void assertPicture(String path, int w, int h, int tl, int tr, int bl, int br) throws IOException {
		BufferedImage img = ImageIO.read(new File(path.replace("\\", "/")));
		assertEquals(w + "x" + h, img.getWidth() + "x" + img.getHeight());
		// Samples at 4% and 44% of each half, so every point sits inside a quadrant and clear of
		// the edges and the centre seam where JPEG colours blur.
		double[] near = {0.04, 0.44}, far = {0.56, 0.96};
		for (double x : near) for (double y : near) assertEquals("top left at " + x + "," + y, tl, colour(img, x, y));
		for (double x : far) for (double y : near) assertEquals("top right at " + x + "," + y, tr, colour(img, x, y));
		for (double x : near) for (double y : far) assertEquals("bottom left at " + x + "," + y, bl, colour(img, x, y));
		for (double x : far) for (double y : far) assertEquals("bottom right at " + x + "," + y, br, colour(img, x, y));
	}

	@Test
	public void rotateTurnsAWidePhotoByOneTwoAndThreeQuadrants() throws IOException {
		String p = quadrants("one.jpg", 120, 60);
		// Rotating 120x60 by one quadrant gives 60x120 with blue, which was bottom left, now at
		// top left: a clockwise quarter turn.
		new FWebImg().RotateImageQuadrant(p, 1, 1);
		assertPicture(p, 60, 120, B, R, W, G);
		p = quadrants("two.jpg", 120, 60);
		// Two quadrants is a half turn: same size, each corner swapped with the opposite one.
		new FWebImg().RotateImageQuadrant(p, 2, 1);
		assertPicture(p, 120, 60, W, B, G, R);
		p = quadrants("three.jpg", 120, 60);
		// Three quadrants leaves green, which was top right, at top left: a quarter turn the other
		// way.
		new FWebImg().RotateImageQuadrant(p, 3, 1);
		assertPicture(p, 60, 120, G, W, R, B);
	}

	@Test
	public void rotateTurnsATallPhotoInPiecesEitherWay() throws IOException {
		// A very tall photo, 60x1600, whose size differs from the wide case above.
		String p = quadrants("tall.jpg", 60, 1600);
		new FWebImg().RotateImageQuadrant(p, 1, 1);
		assertPicture(p, 1600, 60, B, R, W, G);
		// Turning by -1 undoes the earlier turn and restores the original quadrants and size.
		new FWebImg().RotateImageQuadrant(p, -1, 1);
		assertPicture(p, 60, 1600, R, G, B, W);
	}

	@Test
	public void flipMirrorAndGrayKeepTheSizeAndMoveTheRightHalves() throws IOException {
		String p = quadrants("edit.jpg", 120, 60);
		// The flip swaps top and bottom: blue and white come up, red and green go down.
		new FWebImg().flipImage(p, 1);
		assertPicture(p, 120, 60, B, W, R, G);
		// The mirror then swaps left and right on the already flipped picture, so the checks trace
		// both edits in sequence.
		new FWebImg().mirrorImage(p, 1);
		assertPicture(p, 120, 60, W, B, G, R);
		new FWebImg().grayImage(p, 1);
		BufferedImage img = ImageIO.read(new File(p.replace("\\", "/")));
		// After flip and mirror, (100, 10) lies in the top right quadrant, which holds the
		// original bottom left blue.
		int rgb = img.getRGB(100, 10); // blue before
		// Gray makes the red and blue channels equal, and pure blue's gray stays well under 300 of
		// the 765 maximum.
		assertEquals(rgb >> 16 & 255, rgb & 255);
		assertTrue(brightness(rgb) < 300);
	}

	@Test
	public void resizeAndThumbnailFitTheBoxAndKeepTheShape() throws IOException {
		String p = quadrants("big.jpg", 120, 60);
		FWebImg img = new FWebImg();
		// Fitting 120x60 into a 60x60 box halves both sides to 60x30, keeping the 2:1 shape.
		img.ImageResizeA(p, FWebFile.getViewFileName(p), 60, 60);
		assertPicture(FWebFile.getViewFileName(p), 60, 30, R, G, B, W);
		img.loadImage(p, 1);
		// createThumbnail works on the picture loadImage loaded; a 40 limit on the 120x60 photo
		// gives 40x20.
		img.createThumbnail(FWebFile.getThumbFileName(p), 40);
		assertPicture(FWebFile.getThumbFileName(p), 40, 20, R, G, B, W);
		img.createThumbnail(FWebFile.getThumbFileName(p), 200); // a smaller picture is not enlarged
		assertPicture(FWebFile.getThumbFileName(p), 120, 60, R, G, B, W);
		// The static FWebImage calls must behave like the instance ones above, including not
		// enlarging.
		FWebImage.loadImage(p, 1);
		FWebImage.createThumbnail(FWebFile.getThumbFileName(p), 200);
		assertPicture(FWebFile.getThumbFileName(p), 120, 60, R, G, B, W);
		// A missing source makes no view file rather than an empty one.
		img.ImageResizeA(photo("missing.jpg"), photo("missing.jpg.view.jpg"), 60, 60);
		assertFalse(FWebFile.existsFile(photo("missing.jpg.view.jpg")));
	}

	/** Frame tiles of one colour in frames/name: LT, T, RT, L, R, LB, B, RB, 4 x 4 pixels each. */
	static void tiles(String frames, String name, Color c) throws IOException {
		// Creates frames/name and fills it with eight 4x4 tiles of one colour, one for each corner
		// and side.
		new File(frames, name).mkdirs();
		BufferedImage t = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = t.createGraphics();
		g.setColor(c); g.fillRect(0, 0, 4, 4); g.dispose();
		for (String n : new String[] {"LT", "T", "RT", "L", "R", "LB", "B", "RB"})
			ImageIO.write(t, "gif", new File(frames + "/" + name + "/" + n + ".gif"));
	}

	@Test
	public void framesAreCountedDrawnOnTheTemplateAndOnThumbnails() throws IOException {
		String frames = ROOT + "/EMBED/RES/PHOTOFRAME";
		// PF-003 is left out on purpose, so counting frames stops at the gap.
		tiles(frames, "PF-001", Color.RED);
		tiles(frames, "PF-002", Color.GREEN);
		tiles(frames, "PF-004", Color.GREEN);
		BufferedImage white = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = white.createGraphics();
		g.setColor(Color.WHITE); g.fillRect(0, 0, 40, 40); g.dispose();
		// The shared 40x40 white template that prepareTemplatePhotoFrame draws a frame onto.
		ImageIO.write(white, "jpg", new File(frames + "/template.jpg"));

		FWebImg img = new FWebImg();
		img.setPhotoFramePathName(frames);
		assertEquals(2, img.getCountOfPhotoFrame(1, 10)); // stops at the missing PF-003
		assertEquals(1, img.getCountOfPhotoFrame(2, 1));
		// Writes the template with PF-001's red tiles drawn round it into the PF-001 folder; the
		// corner and the bottom edge turn red while the centre stays white.
		img.prepareTemplatePhotoFrame("PF-001");
		BufferedImage t = ImageIO.read(new File(frames + "/PF-001/template.jpg"));
		assertEquals(R, colour(t, 0, 0));
		assertEquals(R, colour(t, 0.5, 0.99));
		assertEquals(W, colour(t, 0.5, 0.5));
		// 1 for PF-001, whose template was just prepared, and 0 for PF-002, which has none.
		assertEquals(1, img.isAvailableTemplatePhotoFrame("PF-001"));
		assertEquals(0, img.isAvailableTemplatePhotoFrame("PF-002"));

		String p = quadrants("framed.jpg", 120, 60);
		// Points the frame path at one frame folder, so the thumbnail made next is drawn with
		// PF-002's green tiles.
		img.setPhotoFramePathName(frames + "\\PF-002");
		img.loadImage(p, 1);
		img.createThumbnail(FWebFile.getThumbFileName(p), 60);
		t = ImageIO.read(new File(FWebFile.getThumbFileName(p).replace("\\", "/")));
		assertEquals(G, colour(t, 0.99, 0.5)); // the frame runs round the edges
		assertEquals(G, colour(t, 0, 0.99));
		// Inside the frame the photo's red top left quadrant still shows.
		assertEquals(R, colour(t, 0.25, 0.25));
	}

	@Test
	public void fileIconPutsThePictureOnTopAndTheNameBelow() throws IOException {
		// A 40x20 picture for a 64x64 icon, so the picture fits at the top with room for the name
		// below.
		String p = quadrants("icon.jpg", 40, 20);
		assertTrue(new FWebImg().makeFileIconImage(FWebFile.getPathName(p), "icon.jpg", p + ".icon.jpg", 64, 64,
			"icon.jpg", 20, "SansSerif", 10));
		BufferedImage icon = ImageIO.read(new File((p + ".icon.jpg").replace("\\", "/")));
		assertEquals("64x64", icon.getWidth() + "x" + icon.getHeight());
		assertEquals(R, colour(icon, 0.25, 0.05)); // picture centred at the top: 12..52 x 0..20
		assertEquals(W, colour(icon, 0.05, 0.05));
		int dark = 0;
		// Counts pixels with a channel sum under 200 below row 22, the area under the 20-pixel
		// picture where the name text is drawn.
		for (int x = 0; x < 64; x++) for (int y = 22; y < 64; y++) if (brightness(icon.getRGB(x, y)) < 200) dark++;
		assertTrue("the name is written below the picture", dark > 10);
		// A file that does not exist makes no icon and returns false.
		assertFalse(new FWebImg().makeFileIconImage(FWebFile.getPathName(p), "none.jpg", p + ".none.jpg", 64, 64,
			"none", 20, "SansSerif", 10));
	}

	@Test
	public void fileIconOfASixteenBitPngIsMade() throws IOException {
		String p = photo("deep.png");
		// A 16-bit per channel colour model; the raster is left all zero and is only written to
		// disk as a deep PNG.
		ColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, ColorModel.OPAQUE, DataBuffer.TYPE_USHORT);
		ImageIO.write(new BufferedImage(cm, cm.createCompatibleWritableRaster(40, 20), false, null), "png", new File(p.replace("\\", "/")));
		// Only the success of the call is checked, so reading a 16-bit PNG must not fail the icon.
		assertTrue(new FWebImg().makeFileIconImage(FWebFile.getPathName(p), "deep.png", p + ".icon.jpg", 64, 64, "deep.png", 20, "SansSerif", 10));
	}
}
