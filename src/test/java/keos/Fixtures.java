package keos;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Two certificates (self-signed EC, valid 2000 to 2123), sign-in messages in the PKI stand-in's form, request values, clean-up. */
public final class Fixtures {
	public static final String A = "MIIBWzCCAQCgAwIBAgIJALSGapMeQeOOMAoGCCqGSM49BAMCMCAxDTALBgNVBAoTBFRlc3QxDzANBgNVBAMTBnVzZXIgYTAgFw0wMDAxMDEwMDAwMDBaGA8yMTIzMDMxNzAwMDAwMFowIDENMAsGA1UEChMEVGVzdDEPMA0GA1UEAxMGdXNlciBhMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEMUaLkusKM0Nt/sIBHWKAIdsu6IJGtsZ753+g2uUEEpDJRW0KY4lDM0zZLVUgK0vJzB+EA6sNk5sHuSV9+7nDkaMhMB8wHQYDVR0OBBYEFKS+1OBqhmlId6DXAp+Ev5aXdVfyMAoGCCqGSM49BAMCA0kAMEYCIQC/H9QiGvgWvWPIy1uzCZ0m64ZO79EukWvwdWhCbeAmDQIhAMhoWHOLECf66rdngw2pk4PhzKteIxIjzoWXpghxiOOK";
	public static final String B = "MIIBWjCCAQCgAwIBAgIJAIZoWloYK4aEMAoGCCqGSM49BAMCMCAxDTALBgNVBAoTBFRlc3QxDzANBgNVBAMTBnVzZXIgYjAgFw0wMDAxMDEwMDAwMDBaGA8yMTIzMDMxNzAwMDAwMFowIDENMAsGA1UEChMEVGVzdDEPMA0GA1UEAxMGdXNlciBiMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEu3VS7M8FNZzFBR8Yy7bChQR9TwsgEh3kxFGYMirwsVf4OlcFtnUt5I5axMeMIoPofTN4GdXLRZhhYb41Dd2CoqMhMB8wHQYDVR0OBBYEFFoxxgexiWtv5i5XnRQBM3AhoiKAMAoGCCqGSM49BAMCA0gAMEUCIC2s9OMvxckkRGcPEFK2AG4gkj6NRy5erfw5xGd7EKZoAiEAzIj5bdmVW4KfPEl2qkzg1CMk7cGVJ789QoArzUn94OQ=";

	/** A sign-in message (stubs/tradesign/pki/pkix/Login.java) in base64, as FWebCert.chkCert takes it. */
	public static String msg(String ssn, String userdata, String cert) {
		String m = "ssn=" + ssn + "\nrandom=r1\ntid=t1\nuserdata=" + userdata + "\ncert=" + cert + "\n";
		return Base64.getEncoder().encodeToString(m.getBytes(StandardCharsets.UTF_8));
	}

	/** A request value as the front end sends it. */
	public static String b64(String v) {
		return FWebDoc.FEncode64Utf8(v);
	}

	/** Waits until the path is gone: a file File.delete cannot remove goes by an rm -f that is not waited for. */
	public static boolean gone(String path) throws InterruptedException {
		File f = new File(path.replace("\\", "/"));
		for (int i = 0; i < 200 && f.exists(); i++) Thread.sleep(10);
		return !f.exists();
	}
}
