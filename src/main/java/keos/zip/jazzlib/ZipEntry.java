package keos.zip.jazzlib;

/**
 * One entry of an archive written by ZipOutputStream or read by ZipInputStream.
 * It holds a java.util.zip.ZipEntry, which does the work.
 */
public class ZipEntry {
	java.util.zip.ZipEntry entry;

	public ZipEntry(String name) {
		entry = new java.util.zip.ZipEntry(name);
	}

	ZipEntry(java.util.zip.ZipEntry entry) {
		this.entry = entry;
	}

	public void setTime(long time) {
		entry.setTime(time);
	}

	public String getName() {
		return entry.getName();
	}

	/** true when the name ends with '/' */
	public boolean isDirectory() {
		return entry.isDirectory();
	}
}
