/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder, which is gone from the JDK:
 * a small replacement over javax.imageio, with only what the project calls.
 */
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {
	private OutputStream dest;
	private JPEGEncodeParam param = new JPEGEncodeParam();

	JPEGImageEncoder(OutputStream dest) {
		this.dest = dest;
	}

	/** Default parameters for encoding bi. */
	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi) {
		return new JPEGEncodeParam();
	}

	public void setJPEGEncodeParam(JPEGEncodeParam param) {
		this.param = param;
	}

	/**
	 * Writes bi to the destination stream as a JPEG with the quality of the parameters.
	 * An image with alpha is drawn onto an RGB image first (transparent parts become black).
	 * The destination stream is flushed, not closed.
	 */
	public void encode(BufferedImage bi) throws IOException {
		BufferedImage img = bi;
		if (bi.getColorModel().hasAlpha()) {
			img = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.drawImage(bi, 0, 0, null);
			g.dispose();
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
		if (!writers.hasNext()) throw new IOException("no JPEG writer");
		ImageWriter writer = writers.next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(dest);
		try {
			writer.setOutput(ios);
			ImageWriteParam iwp = writer.getDefaultWriteParam();
			iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			iwp.setCompressionQuality(param.quality);
			writer.write(null, new IIOImage(img, null, null), iwp);
			ios.flush();
		} finally {
			writer.dispose();
			ios.close();
		}
		dest.flush();
	}
}
