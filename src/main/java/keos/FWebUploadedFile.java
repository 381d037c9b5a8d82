package keos;

import java.io.File;

/**
 * What FWebUpload keeps of one file field of a form upload. All values are null when the field
 * held no file.
 */
public class FWebUploadedFile {
	private String dir;
	private String filesystemName;
	private String originalFileName;
	private String contentType;

	FWebUploadedFile(String dir, String filesystemName, String originalFileName, String contentType) {
		this.dir = dir;
		this.filesystemName = filesystemName;
		this.originalFileName = originalFileName;
		this.contentType = contentType;
	}

	/**
	 * The name the file was saved under.
	 */
	public String getFilesystemName() {
		return filesystemName;
	}

	/**
	 * The name the browser sent, without its path.
	 */
	public String getOriginalFileName() {
		return originalFileName;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * The saved file, or null when none was saved.
	 */
	public File getFile() {
		if (dir == null || filesystemName == null) {
			return null;
		}
		return new File(dir, filesystemName);
	}
}
