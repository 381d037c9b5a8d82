/*
 * Reads one multipart form field into memory. The constructor wraps the servlet stream in an
 * FWebPartInputStream bounded by the boundary string and copies it in 128-byte chunks until the
 * stream ends. The string getters decode the stored bytes with the constructor's encoding or with
 * one passed in.
 */
package keos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletInputStream;

public class FWebParamPart extends FWebPart {
	private byte[] value;
	private String encoding;

	FWebParamPart(String name, ServletInputStream is, String bdry, String e)
			throws IOException {
		super(name);
		encoding = e;

		FWebPartInputStream input = new FWebPartInputStream(is, bdry);
		ByteArrayOutputStream os = new ByteArrayOutputStream(512);
		int ir;
		byte[] buffer = new byte[128];
		while ((ir = input.read(buffer)) != -1) {
			os.write(buffer, 0, ir);
		}
		input.close();
		os.close();
		value = os.toByteArray();
	}

	public byte[] getValue() {
		return value;
	}

	public String getStringValue() throws UnsupportedEncodingException {
		return getStringValue(encoding);
	}

	public String getStringValue(String e) throws UnsupportedEncodingException {
		return new String(value, e);
	}

	@Override
	public boolean isParam() {
		return true;
	}
}
