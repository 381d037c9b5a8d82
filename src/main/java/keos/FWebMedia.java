/*
 * Produces a thumbnail image for an audio file. makeThumbnail first tries the album image from the
 * file's ID3v2 tag: it writes the bytes to a temporary file named after the target plus "!",
 * resizes that file into the target with FWebImg.ImageResizeA, then deletes it. When there is no
 * tag or image, or reading fails, it resizes a stock image chosen by file extension instead.
 */
package keos;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * <b>Java Class for FStyleWeb Media</b>
 */
public class FWebMedia {

	/**
	 * Returns true whenever it reaches the end, since the fallback also sets b; the outcome of
	 * ImageResizeA is never checked.
	 */
	public static boolean makeThumbnail(String audioFilePath, String imageFilePath, int ImageWidth, int ImageHeight) {
		boolean b = false ;
		try {
			Mp3File mp3file = new Mp3File( audioFilePath.replace("\\", "/") );
			if (mp3file.hasId3v2Tag()) {
				ID3v2 id3v2Tag = mp3file.getId3v2Tag();
				byte[] imageData = id3v2Tag.getAlbumImage();
				if ( imageData != null ) {
					String mimeType = id3v2Tag.getAlbumImageMimeType();
					// write the album image to a temporary file, then resize it into the target
					try (RandomAccessFile imageFile = new RandomAccessFile( imageFilePath.replace("\\", "/")+"!", "rw")) {
						imageFile.write(imageData);
					} catch (IOException e) {
						// Removes the partly written temporary file and rethrows, so the outer
						// catch switches to the stock image.
						FWebFile.deleteFile(imageFilePath.replace("\\", "/")+"!") ;
						throw e;
					}
					new FWebImg().ImageResizeA(imageFilePath.replace("\\", "/")+"!", imageFilePath.replace("\\", "/"), ImageWidth, ImageHeight);
					FWebFile.deleteFile(imageFilePath.replace("\\", "/")+"!") ;
					b = true ;
				}
			}
		} catch (UnsupportedTagException | InvalidDataException | IOException e) {
			b = false ;
		}
		if ( !b ) {
			// fall back to a default image per file extension
			String sft = FWebFile.getFileExt(audioFilePath).toLowerCase() ;
			// For example, "song.MP3" gives "mp3" and the path
			// FhomePath/images/media/CloudAudio_mp3.jpg; if that file is missing, the generic
			// CloudAudio.jpg is used.
			String spr = FWebFile.FhomePath.replace("\\", "/") + "/images/media/CloudAudio_"+sft+".jpg" ;
			if ( !FWebFile.existsFile(spr) ) {	
				spr = FWebFile.FhomePath.replace("\\", "/") + "/images/media/CloudAudio.jpg" ;
			}
			new FWebImg().ImageResizeA(spr.replace("\\", "/"), imageFilePath.replace("\\", "/"), ImageWidth, ImageHeight);
			b = true ;
		}
		return b ;
	}

	/**
	 * license text
	 * @return  string
	 */
	public static String getLicense() {
		String sOut = "" ;
		sOut = sOut + "****************************************************************************************\r\n" ;
		sOut = sOut + "License of the FStyleWeb Java Library\r\n" ;
		sOut = sOut + "****************************************************************************************\r\n" ;
		sOut = sOut + "Source Name : FWebImage.java\r\n" ;
		sOut = sOut + "Version : 1.0 (2013.08.19)\r\n" ;
		sOut = sOut + " \r\n" ;
		sOut = sOut + "Copyright (C) 2013 Acme, Inc. All Rights Reserved.\r\n" ;
		sOut = sOut + "This code is designed by Acme\r\n" ;
		sOut = sOut + "License information is http://vendor.example/fstyleweb/license.htm\r\n" ;

		sOut = sOut + "***************************************************************************************\r\n" ;
		return sOut ;
	}
	/**
	 * license text as HTML
	 * @return  string
	 */
	public static String getLicenseHTML() {
		// Same conversion as above: carriage returns are dropped and line feeds become breaks.
		String bo = getLicense() ;
		bo = bo.replace("\r", "") ;
		bo = bo.replace("\n", "<br>") ;
		return bo ;
	}
	
}
