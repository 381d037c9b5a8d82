/*
 * Plain stand-in for the commercial tradesign PKI library (certificate sign-in message), not
 * that library. No sign-in service is rebuilt: the message is neither enciphered nor signed.
 *
 * The stand-in login message (the bytes handed to the constructor, which the caller has taken
 * from base64) is UTF-8 text, one "key=value" per line (LF or CRLF; empty lines are skipped;
 * the value is everything after the first '='):
 *
 *   userdata=<text the sign-in page sent along>      optional, empty if absent
 *   ssn=<identity number of the signer>              required
 *   random=<random value of the sign-in>             required
 *   tid=<transaction id>                             optional, empty if absent
 *   idn=<identity number bound to the certificates>  optional, the ssn if absent
 *   cert=<base64 of a DER X.509 certificate>         required, one line per signer certificate
 *
 * Every key but cert appears at most once. A line without '=', an unknown or repeated key, a
 * missing required key, or a cert that java.security.cert.CertificateFactory cannot read makes
 * parseLoginData throw a GeneralSecurityException; with check true a certificate outside its
 * validity period is refused too. getUserData, getRandom and gettid answer the UTF-8 bytes of
 * their values. X509Certificate.VerifyIDN(ssn, random) is true when ssn equals the idn and
 * random equals the message's random.
 */
package tradesign.pki.pkix;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login {

	private final byte[] loginData;
	private String userData;
	private String ssn;
	private String random;
	private String tid;
	private X509Certificate[] signerCerts;

	public Login(byte[] loginData) {
		this.loginData = loginData;
	}

	/** Takes the server key-management certificate, key and password; the stand-in ignores them. */
	public void setupCipher(byte[] kmCert, byte[] kmPriKey, String kmKeyPassword) {
	}

	/** Reads the message; check true also refuses certificates outside their validity period. */
	public void parseLoginData(boolean check) throws GeneralSecurityException {
		Map<String, String> values = new HashMap<String, String>();
		List<String> certs = new ArrayList<String>();
		for (String line : new String(loginData, StandardCharsets.UTF_8).split("\r\n|\r|\n")) {
			if (line.length() == 0) continue;
			int eq = line.indexOf('=');
			if (eq < 0) throw new GeneralSecurityException("login message: line without '='");
			String key = line.substring(0, eq);
			String value = line.substring(eq + 1);
			if (key.equals("cert")) certs.add(value);
			else if (!key.matches("userdata|ssn|random|tid|idn"))
				throw new GeneralSecurityException("login message: unknown key " + key);
			else if (values.put(key, value) != null)
				throw new GeneralSecurityException("login message: repeated key " + key);
		}
		if (!values.containsKey("ssn")) throw new GeneralSecurityException("login message: no ssn");
		if (!values.containsKey("random")) throw new GeneralSecurityException("login message: no random");
		if (certs.isEmpty()) throw new GeneralSecurityException("login message: no cert");

		String idn = values.containsKey("idn") ? values.get("idn") : values.get("ssn");
		byte[] rnd = values.get("random").getBytes(StandardCharsets.UTF_8);
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate[] signers = new X509Certificate[certs.size()];
		for (int i = 0; i < signers.length; i++) {
			byte[] der;
			try {
				der = Base64.getDecoder().decode(certs.get(i));
			} catch (IllegalArgumentException e) {
				throw new GeneralSecurityException("login message: cert is not base64");
			}
			java.security.cert.X509Certificate c =
				(java.security.cert.X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
			if (check) c.checkValidity();
			signers[i] = new X509Certificate(c, idn, rnd);
		}

		userData = values.containsKey("userdata") ? values.get("userdata") : "";
		ssn = values.get("ssn");
		random = values.get("random");
		tid = values.containsKey("tid") ? values.get("tid") : "";
		signerCerts = signers;
	}

	public byte[] getUserData() {
		return userData == null ? null : userData.getBytes(StandardCharsets.UTF_8);
	}

	public String getSsn() {
		return ssn;
	}

	public byte[] getRandom() {
		return random == null ? null : random.getBytes(StandardCharsets.UTF_8);
	}

	public byte[] gettid() {
		return tid == null ? null : tid.getBytes(StandardCharsets.UTF_8);
	}

	public X509Certificate[] getSignerCerts() {
		return signerCerts;
	}
}
