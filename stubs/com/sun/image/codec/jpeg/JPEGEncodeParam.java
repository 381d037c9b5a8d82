/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam, which is gone from the JDK:
 * a small replacement over javax.imageio, with only what the project calls.
 * It carries the compression quality that JPEGImageEncoder.encode uses.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
	/** 0.0 (smallest) to 1.0 (best); the default is 0.75. */
	float quality = 0.75f;

	JPEGEncodeParam() {
	}
}
