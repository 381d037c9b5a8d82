package keos.img.metadata;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.drew.imaging.jpeg.JpegProcessingException;

/**
 * Reads a JPEG file's metadata through com.drew.imaging.jpeg.JpegMetadataReader.
 */
public class JpegMetadataReader {

    /**
     * Returns null when the file cannot be read or is not a JPEG. The file is read as a stream, so
     * the reader adds no [File] directory (FWebExif prints the file's name, size and time itself).
     */
    public static Metadata readMetadata(String fileName) {
        try (InputStream in = new FileInputStream(fileName)) {
            return new Metadata(com.drew.imaging.jpeg.JpegMetadataReader.readMetadata(in));
        } catch (JpegProcessingException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }
}
