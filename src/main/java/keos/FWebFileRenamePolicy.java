package keos;

/**
 * Policy for how to rename uploaded files
 */

public interface FWebFileRenamePolicy {
	/**
	 * Given an uploaded file, rename it according to some policy and 
	 * return a reference to the renamed file.
	 */
	public java.io.File rename(java.io.File f);
}
