/*
 * Plain stand-in for the commercial tradesign PKI library (signer certificate class), not that
 * library. It wraps a java.security.cert.X509Certificate read by Login from the stand-in login
 * message, together with the identity number (idn) and random value that the message carried.
 */
package tradesign.pki.pkix;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

public class X509Certificate {

	private final java.security.cert.X509Certificate cert;
	private final String idn;
	private final byte[] random;

	X509Certificate(java.security.cert.X509Certificate cert, String idn, byte[] random) {
		this.cert = cert;
		this.idn = idn;
		this.random = random;
	}

	public String getSubjectDNStr() {
		return cert.getSubjectX500Principal().getName();
	}

	public String getIssuerDNStr() {
		return cert.getIssuerX500Principal().getName();
	}

	public Date getNotBefore() {
		return cert.getNotBefore();
	}

	public Date getNotAfter() {
		return cert.getNotAfter();
	}

	public BigInteger getSerialNumber() {
		return cert.getSerialNumber();
	}

	/** The signature algorithm name, e.g. SHA256withRSA. */
	public String getSignatureAlgorithm() {
		return cert.getSigAlgName();
	}

	/**
	 * True when ssn is the idn the login message bound to this certificate and random is the
	 * random value the message carried.
	 */
	public boolean VerifyIDN(String ssn, byte[] random) {
		return idn.equals(ssn) && Arrays.equals(this.random, random);
	}
}
