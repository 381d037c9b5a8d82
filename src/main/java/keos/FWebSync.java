package keos;

import java.io.File;

/**
 * Upload history: keeps the earlier copy of a file that an upload is about to replace.
 */
public class FWebSync {
	// Copies of one file are numbered 000 to 999; once 999 is taken it is replaced each time.
	private static final int HISTORY_COUNT = 999;

	/**
	 * Moves the file at filePath into the history folder as name.NNN.ext, NNN one above the
	 * highest copy kept so far. The history folder is .fsweb.history in the synced folder (the
	 * nearest folder holding .fsweb.sync.info, see FWebFile.isSyncDir), with the file's
	 * sub-folders below it; a file outside any synced folder keeps its history in
	 * .fsweb.history of its own folder. Nothing is done when filePath is not a file.
	 * cmpname, the client computer of a sync upload ("" for a history-only upload), does not
	 * change the place.
	 */
	public void makeToSyncHistory(String filePath, String cmpname) {
		File file = new File(filePath.replace("\\", "/"));
		if (file.isFile() == false) return;

		File dir = file.getAbsoluteFile().getParentFile();
		File root = dir;
		while (root != null && new File(root, ".fsweb.sync.info").isDirectory() == false) {
			root = root.getParentFile();
		}
		if (root == null) root = dir;

		String histDir = root.getAbsolutePath() + "\\.fsweb.history"
				+ dir.getAbsolutePath().substring(root.getAbsolutePath().length());
		String histFile = FWebFile.getNumberedFilenameNoExists(
				histDir + "\\" + FWebFile.getFileNameNoExt(file.getName()), HISTORY_COUNT,
				FWebFile.getFileExt(file.getName()));
		// moveFile makes the folders, and copies when a rename is not possible.
		FWebFile.moveFile(file, new File(histFile.replace("\\", "/")), true);
	}
}
