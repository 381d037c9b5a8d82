package keos;

import java.io.File;

/**
 * Rename policy for form uploads (FWebUpload.saveFile with a policy): an existing name gets
 * the same "-(n)" copy name as the client upload's autorename, so no file is overwritten.
 */
public class FWebDefaultFileRenamePolicy implements FWebFileRenamePolicy {
	public File rename(File f) {
		if (f.exists() == false) {
			return f;
		}
		return new File(FWebFile.getCopyFileName(f.getAbsolutePath(), "-").replace("\\", "/"));
	}
}
