/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, which is gone from the JDK:
 * a small replacement over javax.imageio, with only what the project calls.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
	private JPEGCodec() {
	}

	/** An encoder that writes JPEG images to dest. */
	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}
}
