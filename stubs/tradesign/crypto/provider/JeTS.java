/*
 * Plain stand-in for the commercial tradesign PKI library (provider class), not that library.
 * It holds no server keys: the stand-in login message (see tradesign.pki.pkix.Login) is not
 * enciphered, so the key getters answer empty values that Login.setupCipher takes and ignores.
 */
package tradesign.crypto.provider;

public class JeTS {

	/** Nothing to install; the configuration file named by conf is not read. */
	public static void installProvider(String conf) {
	}

	/** The server key-management certificate: empty in the stand-in. */
	public static byte[] getServerkmCert(int index) {
		return new byte[0];
	}

	/** The server key-management private key: empty in the stand-in. */
	public static byte[] getServerkmPriKey(int index) {
		return new byte[0];
	}

	/** The password of the server key-management private key: empty in the stand-in. */
	public static String getServerKmKeyPassword(int index) {
		return "";
	}
}
