package keos;

/**
 * One part of a multipart/form-data request, as returned by FWebUpload.readNextPart.
 */
public abstract class FWebPart {
	private String name;

	FWebPart(String name) {
		this.name = name;
	}

	/**
	 * The form field name of this part.
	 */
	public String getName() {
		return name;
	}

	public boolean isFile() {
		return false;
	}

	public boolean isParam() {
		return false;
	}
}
