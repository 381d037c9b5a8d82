package keos;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Make MD5 digest
 */
public class FWebMD5 {
	static final char HEX[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Return MD5 digest from the input parameter.
	 *
	 * @param str
	 *            What to make digest.
	 * @return Made MD5 digest string.
	 */
	public String makeMD5(String str) {
		return toDigest(str);
	}

	/**
	 * Return MD5 digest from the input string parameter.
	 *
	 * @param str
	 *            What to make digest.
	 * @return Made MD5 digest string.
	 */
	public String toDigest(String str) {
		byte dig[] = toDigest(str.getBytes());
		StringBuffer Str = new StringBuffer();

		for (int i = 0; i < dig.length; i++) {
			Str.append(HEX[(byte2int(dig[i]) / 16)]);
			Str.append(HEX[(byte2int(dig[i]) % 16)]);
		}
		return Str.toString();
	}

	/**
	 * Return MD5 digest from the input byte array parameter.
	 *
	 * @param bytes
	 *            What to make digest.
	 * @return Made MD5 digest byte array.
	 */
	public byte[] toDigest(byte bytes[]) {
		MD5_CTX context = new MD5_CTX();
		byte dig[] = new byte[16];
		int len = bytes.length;

		MD5Init(context);
		MD5Update(context, bytes, len);
		MD5Final(dig, context);
		return dig;
	}

	static final byte PADDING[] = new byte[64];
	static {
		PADDING[0] = -128;
		for (int i = 1; i < PADDING.length; i++)
			PADDING[i] = 0;
	}

	// /////////////////////////////// 상수 정의 ////////////////////////////////
	static final int S11 = 7, S12 = 12, S13 = 17, S14 = 22;
	static final int S21 = 5, S22 = 9, S23 = 14, S24 = 20;
	static final int S31 = 4, S32 = 11, S33 = 16, S34 = 23;
	static final int S41 = 6, S42 = 10, S43 = 15, S44 = 21;

	// ////////////////////////////// 메크로 정의 ///////////////////////////////
	long fix(long x) {
		return (x & 0xFFFFFFFFl);
	}

	long F(long x, long y, long z) {
		return fix((x & y) | ((~x) & z));
	}

	long G(long x, long y, long z) {
		return fix((x & z) | (y & (~z)));
	}

	long H(long x, long y, long z) {
		return fix((x ^ y ^ z));
	}

	long I(long x, long y, long z) {
		return fix((y ^ (x | ~z)));
	}

	long ROTATE_LEFT(long x, long n) {
		return fix((x << n) | (x >> (32 - n)));
	}

	void FF(long[] abcd, int a, int b, int c, int d, long x, long s, long ac) {
		abcd[a] += F(abcd[b], abcd[c], abcd[d]) + x + ac;
		abcd[a] = ROTATE_LEFT(fix(abcd[a]), s);
		abcd[a] += abcd[b];
		abcd[a] = fix(abcd[a]);
	};

	void GG(long[] abcd, int a, int b, int c, int d, long x, long s, long ac) {
		abcd[a] += G(abcd[b], abcd[c], abcd[d]) + x + ac;
		abcd[a] = ROTATE_LEFT(fix(abcd[a]), s);
		abcd[a] += abcd[b];
		abcd[a] = fix(abcd[a]);
	}

	void HH(long[] abcd, int a, int b, int c, int d, long x, long s, long ac) {
		abcd[a] += H(abcd[b], abcd[c], abcd[d]) + x + ac;
		abcd[a] = ROTATE_LEFT(fix(abcd[a]), s);
		abcd[a] += abcd[b];
		abcd[a] = fix(abcd[a]);
	}

	void II(long[] abcd, int a, int b, int c, int d, long x, long s, long ac) {
		abcd[a] += I(abcd[b], abcd[c], abcd[d]) + x + ac;
		abcd[a] = ROTATE_LEFT(fix(abcd[a]), s);
		abcd[a] += abcd[b];
		abcd[a] = fix(abcd[a]);
	}

	// ///////////////////// 타입 및 구조체 정의 ///////////////////////////////
	class MD5_CTX {
		MD5_CTX() {
		}

		long[] state = new long[4]; // state (ABCD)
		long[] count = new long[2]; // number of bits, modulo 2^64 (lsb
		// first)
		byte[] buffer = new byte[64]; // input buffer;
	}

	// /////////////////// /// 내용 구현 ///////////////////////////////////
	/*
	 * MD5 initialization. Begins an MD5 operation, writing a new context.
	 */
	void MD5Init(MD5_CTX context) {
		context.count[1] = context.count[0] = 0;

		context.state[0] = 0x67452301l;
		context.state[1] = 0xefcdab89l;
		context.state[2] = 0x98badcfel;
		context.state[3] = 0x10325476l;
	}

	/*
	 * MD5 block update operation. Continues an MD5 message-digest operation,
	 * processing another message block, and updating the context.
	 */
	void MD5Update(MD5_CTX context, byte[] input, int ilen) {
		long[] i;
		int index, partLen;
		int in_ii = 0;

		/* Compute number of bytes mod 64 */
		index = (int) ((context.count[0] >> 3) & 0x3F);

		/* Update number of bits */
		if (fix(context.count[0] += (long) ilen << 3) < fix((long) ilen << 3)) {
			context.count[1]++;
		}
		context.count[1] += (long) ilen >> 29;
		context.count[1] = fix(context.count[1]);

		partLen = 64 - index;

		if (ilen >= partLen) {
			MD5_memcpy(context.buffer, index, input, in_ii, partLen);
			MD5Transform(context.state, context.buffer, 0);
			for (i = new long[] { partLen }; i[0] + 63 < ilen; i[0] += 64) {
				MD5Transform(context.state, input, (int) i[0]);
			}
			index = 0;
		} else {
			i = new long[] { 0 };
		}

		/* Buffer remaining input */
		MD5_memcpy(context.buffer, index, input, (int) i[0], (int) (ilen - i[0]));
	}

	/*
	 * MD5 finalization. Ends an MD5 message-digest operation, writing the the
	 * message digest.
	 */
	void MD5Final(byte[] digest, MD5_CTX context) {
		byte[] bits = new byte[8];
		int index, padLen;

		/* Save number of bits */
		Encode(bits, context.count, 8);

		/* Pad out to 56 mod 64 */
		index = (int) ((context.count[0] >> 3) & 0x3F);
		padLen = (index < 56) ? (56 - index) : (120 - index);
		MD5Update(context, PADDING, padLen);

		/* Append length (before padding) */
		MD5Update(context, bits, 8);

		/* Store state in digest */
		Encode(digest, context.state, 16);
	}

	/*
	 * MD5 basic transformation. Transforms state based on block.
	 */
	void MD5Transform(long[] xstate, byte[] block, int block_i) {

		long[] a = new long[4];
		System.arraycopy(xstate, 0, a, 0, 4);

		long[] x = new long[16];
		Decode(x, block, block_i, 64);
		/* Round 1 */
		FF(a, 0, 1, 2, 3, x[0], S11, 0xd76aa478l); /* 1 */
		FF(a, 3, 0, 1, 2, x[1], S12, 0xe8c7b756l); /* 2 */
		FF(a, 2, 3, 0, 1, x[2], S13, 0x242070dbl); /* 3 */
		FF(a, 1, 2, 3, 0, x[3], S14, 0xc1bdceeel); /* 4 */
		FF(a, 0, 1, 2, 3, x[4], S11, 0xf57c0fafl); /* 5 */
		FF(a, 3, 0, 1, 2, x[5], S12, 0x4787c62al); /* 6 */
		FF(a, 2, 3, 0, 1, x[6], S13, 0xa8304613l); /* 7 */
		FF(a, 1, 2, 3, 0, x[7], S14, 0xfd469501l); /* 8 */
		FF(a, 0, 1, 2, 3, x[8], S11, 0x698098d8l); /* 9 */
		FF(a, 3, 0, 1, 2, x[9], S12, 0x8b44f7afl); /* 10 */
		FF(a, 2, 3, 0, 1, x[10], S13, 0xffff5bb1l); /* 11 */
		FF(a, 1, 2, 3, 0, x[11], S14, 0x895cd7bel); /* 12 */
		FF(a, 0, 1, 2, 3, x[12], S11, 0x6b901122l); /* 13 */
		FF(a, 3, 0, 1, 2, x[13], S12, 0xfd987193l); /* 14 */
		FF(a, 2, 3, 0, 1, x[14], S13, 0xa679438el); /* 15 */
		FF(a, 1, 2, 3, 0, x[15], S14, 0x49b40821l); /* 16 */

		/* Round 2 */
		GG(a, 0, 1, 2, 3, x[1], S21, 0xf61e2562l); /* 17 */
		GG(a, 3, 0, 1, 2, x[6], S22, 0xc040b340l); /* 18 */
		GG(a, 2, 3, 0, 1, x[11], S23, 0x265e5a51l); /* 19 */
		GG(a, 1, 2, 3, 0, x[0], S24, 0xe9b6c7aal); /* 20 */
		GG(a, 0, 1, 2, 3, x[5], S21, 0xd62f105dl); /* 21 */
		GG(a, 3, 0, 1, 2, x[10], S22, 0x02441453l); /* 22 */
		GG(a, 2, 3, 0, 1, x[15], S23, 0xd8a1e681l); /* 23 */
		GG(a, 1, 2, 3, 0, x[4], S24, 0xe7d3fbc8l); /* 24 */
		GG(a, 0, 1, 2, 3, x[9], S21, 0x21e1cde6l); /* 25 */
		GG(a, 3, 0, 1, 2, x[14], S22, 0xc33707d6l); /* 26 */
		GG(a, 2, 3, 0, 1, x[3], S23, 0xf4d50d87l); /* 27 */
		GG(a, 1, 2, 3, 0, x[8], S24, 0x455a14edl); /* 28 */
		GG(a, 0, 1, 2, 3, x[13], S21, 0xa9e3e905l); /* 29 */
		GG(a, 3, 0, 1, 2, x[2], S22, 0xfcefa3f8l); /* 30 */
		GG(a, 2, 3, 0, 1, x[7], S23, 0x676f02d9l); /* 31 */
		GG(a, 1, 2, 3, 0, x[12], S24, 0x8d2a4c8al); /* 32 */

		/* Round 3 */
		HH(a, 0, 1, 2, 3, x[5], S31, 0xfffa3942l); /* 33 */
		HH(a, 3, 0, 1, 2, x[8], S32, 0x8771f681l); /* 34 */
		HH(a, 2, 3, 0, 1, x[11], S33, 0x6d9d6122l); /* 35 */
		HH(a, 1, 2, 3, 0, x[14], S34, 0xfde5380cl); /* 36 */
		HH(a, 0, 1, 2, 3, x[1], S31, 0xa4beea44l); /* 37 */
		HH(a, 3, 0, 1, 2, x[4], S32, 0x4bdecfa9l); /* 38 */
		HH(a, 2, 3, 0, 1, x[7], S33, 0xf6bb4b60l); /* 39 */
		HH(a, 1, 2, 3, 0, x[10], S34, 0xbebfbc70l); /* 40 */
		HH(a, 0, 1, 2, 3, x[13], S31, 0x289b7ec6l); /* 41 */
		HH(a, 3, 0, 1, 2, x[0], S32, 0xeaa127fal); /* 42 */
		HH(a, 2, 3, 0, 1, x[3], S33, 0xd4ef3085l); /* 43 */
		HH(a, 1, 2, 3, 0, x[6], S34, 0x04881d05l); /* 44 */
		HH(a, 0, 1, 2, 3, x[9], S31, 0xd9d4d039l); /* 45 */
		HH(a, 3, 0, 1, 2, x[12], S32, 0xe6db99e5l); /* 46 */
		HH(a, 2, 3, 0, 1, x[15], S33, 0x1fa27cf8l); /* 47 */
		HH(a, 1, 2, 3, 0, x[2], S34, 0xc4ac5665l); /* 48 */

		/* Round 4 */
		II(a, 0, 1, 2, 3, x[0], S41, 0xf4292244l); /* 49 */
		II(a, 3, 0, 1, 2, x[7], S42, 0x432aff97l); /* 50 */
		II(a, 2, 3, 0, 1, x[14], S43, 0xab9423a7l); /* 51 */
		II(a, 1, 2, 3, 0, x[5], S44, 0xfc93a039l); /* 52 */
		II(a, 0, 1, 2, 3, x[12], S41, 0x655b59c3l); /* 53 */
		II(a, 3, 0, 1, 2, x[3], S42, 0x8f0ccc92l); /* 54 */
		II(a, 2, 3, 0, 1, x[10], S43, 0xffeff47dl); /* 55 */
		II(a, 1, 2, 3, 0, x[1], S44, 0x85845dd1l); /* 56 */
		II(a, 0, 1, 2, 3, x[8], S41, 0x6fa87e4fl); /* 57 */
		II(a, 3, 0, 1, 2, x[15], S42, 0xfe2ce6e0l); /* 58 */
		II(a, 2, 3, 0, 1, x[6], S43, 0xa3014314l); /* 59 */
		II(a, 1, 2, 3, 0, x[13], S44, 0x4e0811a1l); /* 60 */
		II(a, 0, 1, 2, 3, x[4], S41, 0xf7537e82l); /* 61 */
		II(a, 3, 0, 1, 2, x[11], S42, 0xbd3af235l); /* 62 */
		II(a, 2, 3, 0, 1, x[2], S43, 0x2ad7d2bbl); /* 63 */
		II(a, 1, 2, 3, 0, x[9], S44, 0xeb86d391l); /* 64 */

		for (int i = 0; i < 4; i++) {
			xstate[i] = fix(xstate[i] + a[i]);
		}
	}

	/*
	 * Encodes input (long) into output (unsigned char). Assumes len is a
	 * multiple of 4.
	 */
	void Encode(byte[] output, long[] input, int len) {
		int i, j;

		for (i = 0, j = 0; i < len; i += 4, j++) {
			output[i] = (byte) (input[j] & 0xff);
			output[i + 1] = (byte) ((input[j] >> 8) & 0xff);
			output[i + 2] = (byte) ((input[j] >> 16) & 0xff);
			output[i + 3] = (byte) ((input[j] >> 24) & 0xff);
		}
	}

	/*
	 * Decodes input (unsigned char) into output (long). Assumes len is a
	 * multiple of 4.
	 */
	void Decode(long[] output, byte[] input, int input_i, int len) {
		int i, j;

		for (i = 0, j = 0; i < len; i += 4, j++) {
			output[j] = (byte2int(input[input_i + i]) | ((long) byte2int(input[input_i + i + 1]) << 8) | ((long) byte2int(input[input_i + i + 2]) << 16) | ((long) byte2int(
					input[input_i + i + 3]) << 24));
		}
	}

	/*
	 * Note: Replace "for loop" with standard memcpy if possible.
	 */
	void MD5_memcpy(byte[] output, int output_i, byte[] input, int input_i, int len) {
		for (int i = 0; i < len; i++) {
			output[output_i + i] = input[input_i + i];
		}
	}

	/*
	 * Convert byte to nonnegative integer.
	 */
	int byte2int(byte b) {
		if (b < 0)
			return (int) b + 256;
		return b;
	}

	public String SHA256(String msg)
	{
		String result = "";
		try {
			MessageDigest sh = MessageDigest.getInstance("SHA-256");
			sh.update(msg.getBytes());
			byte byteData[] = sh.digest();

			StringBuffer sb = new StringBuffer();
			for( int i = 0; i < byteData.length; i++ )
			{
				sb.append(Integer.toString((byteData[i]&0xff) + 0x100, 16).substring(1));
			}
			result = sb.toString();
		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
