package keos;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletInputStream;

/**
 * A file upload part. Its body is read from the servlet stream only when writeTo is called;
 * FWebUpload.readNextPart closes the stream (skipping what is left) before the next part.
 */
public class FWebFilePart extends FWebPart {
	private String fileName;
	private String contentType;
	private FWebPartInputStream partInput;
	private FWebFileRenamePolicy policy;

	/**
	 * fileName is the name without any path, or null when no file was chosen. origPath, the name
	 * as the browser sent it, is not kept: no caller asks for it.
	 */
	FWebFilePart(String name, ServletInputStream in, String boundary, String contentType,
			String fileName, String origPath) throws IOException {
		super(name);
		this.fileName = fileName;
		this.contentType = contentType;
		partInput = new FWebPartInputStream(in, boundary);
	}

	/**
	 * The file name; after writeTo, the name the policy gave the saved file.
	 */
	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * The body of the part. Its close() skips the rest of the part.
	 */
	public InputStream getInputStream() {
		return partInput;
	}

	public void setRenamePolicy(FWebFileRenamePolicy policy) {
		this.policy = policy;
	}

	/**
	 * Saves the body as getFileName() in dir, renamed by the policy when one is set (without a
	 * policy an existing file of that name is overwritten). A MacBinary upload is saved as its
	 * data fork. Returns the number of bytes read from the part.
	 */
	public long writeTo(File dir) throws IOException {
		File file = new File(dir, fileName);
		if (policy != null) {
			file = policy.rename(file);
			fileName = file.getName();
		}
		long written = 0;
		OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
		try {
			OutputStream out = fileOut;
			if ("application/x-macbinary".equals(contentType)) {
				out = new FWebMacBinaryDecoderOutputStream(out);
			}
			byte[] buffer = new byte[8 * 1024];
			int ir;
			while ((ir = partInput.read(buffer)) != -1) {
				out.write(buffer, 0, ir);
				written += ir;
			}
			out.flush();
		} finally {
			fileOut.close();
		}
		return written;
	}

	@Override
	public boolean isFile() {
		return true;
	}
}
