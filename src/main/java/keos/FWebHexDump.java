/*
 * Renders a byte range as rows of 16 bytes. Each row holds a four-hex-digit offset, hex pairs with
 * an extra space after bytes 3, 7 and 11, and an ASCII column between bars where bytes outside 32
 * to 126 show as '.'. Full rows end with a newline. A short last row is padded with spaces so its
 * columns line up with the full rows, and it has no trailing newline.
 */
package keos;

public class FWebHexDump {

	private static final int ROW_BYTES = 16;
	/**
	 * Zero-based byte indexes in a row after which an extra space is printed, splitting the hex
	 * into groups of four.
	 */
	private static final int ROW_QTR1  = 3;
	private static final int ROW_HALF  = 7;
	private static final int ROW_QTR2  = 11;

	// Dumps buffer in a neatly formatted hex dump.
	public static StringBuffer dumpHexData(byte[] buf, int offset, int len) {
		
		// Holds the current row's bytes, later overwritten with the printable form for the ASCII
		// column.
		byte[] line = new byte[ROW_BYTES + 2];
		char[] byteval = new char[4];

		char[] adr = new char[8];
		char[] hexNums = new char[20];
		
		StringBuffer rtnSb = new StringBuffer();
		
		// Hex digit lookup; only indexes 0 to 15 are read.
		hexNums[0] = '0';
		hexNums[1] = '1';
		hexNums[2] = '2';
		hexNums[3] = '3';
		hexNums[4] = '4';
		hexNums[5] = '5';
		hexNums[6] = '6';
		hexNums[7] = '7';
		hexNums[8] = '8';
		hexNums[9] = '9';
		hexNums[10] = 'A';
		hexNums[11] = 'B';
		hexNums[12] = 'C';
		hexNums[13] = 'D';
		hexNums[14] = 'E';
		hexNums[15] = 'F';

		int i = 0, j, k = 0;
		// Splits len into full rows and leftover bytes. For example, len 37 gives n 2 and r 5.
		int n = len >> 4;
		int r = len & 0xf;

		for (i = 0; i < n; i++) {
			
			k = i * ROW_BYTES;
			// The address is the row start relative to offset, printed as its low 16 bits in four
			// hex digits. For example, row 2 gives k 32 and "0020".
			adr[0] = hexNums[(k >> 12) & 0xf];
			adr[1] = hexNums[(k >> 8) & 0xf];
			adr[2] = hexNums[(k >> 4) & 0xf];
			adr[3] = hexNums[k & 0xf];
			String strAdr = new String(adr, 0, 4);
			
			rtnSb.append(strAdr + ": ");
			
			for (j = 0; j < ROW_BYTES; j++) {
				
				// Reads buf from offset onward, so offset plus len must lie within buf.
				line[j] = buf[offset + i * ROW_BYTES + j];
				
				// The byte is signed and shifts sign-extend, but the mask keeps one nibble. For
				// example, byte -1 prints "FF".
				byteval[0] = hexNums[(line[j] >> 4) & 0xf];
				byteval[1] = hexNums[line[j] & 0xf];
				
				rtnSb.append(byteval[0]);
				rtnSb.append(byteval[1]);
				rtnSb.append(" ");
				
				if ((j == ROW_QTR1) || (j == ROW_HALF) || (j == ROW_QTR2)) rtnSb.append(" ");
				
				// The replacement happens after the hex is written, so the hex column shows the
				// real byte value.
				if ((line[j] < 32) || (line[j] > 126)) line[j] = '.';
			}
			
			String strAsc = new String(line, 0, j);
			rtnSb.append(" | " + strAsc + " |\n");
		}

		if (r > 0) {
			
			// After the loop i equals n, so the short row starts at n*16.
			k = i * ROW_BYTES;
			adr[0] = hexNums[(k >> 12) & 0xf];
			adr[1] = hexNums[(k >> 8) & 0xf];
			adr[2] = hexNums[(k >> 4) & 0xf];
			adr[3] = hexNums[k & 0xf];
			String strAdr = new String(adr, 0, 4);
			
			rtnSb.append(strAdr + ": ");
			
			for (j = 0; j < r; j++) {
				
				line[j] = buf[offset + i * ROW_BYTES + j];
				
				byteval[0] = hexNums[(line[j] >> 4) & 0xf];
				byteval[1] = hexNums[line[j] & 0xf];
				
				rtnSb.append(byteval[0]);
				rtnSb.append(byteval[1]);
				rtnSb.append(" ");
				
				if ((j == ROW_QTR1) || (j == ROW_HALF) || (j == ROW_QTR2)) rtnSb.append(" ");
				
				if ((line[j] < 32) || (line[j] > 126)) line[j] = '.';
			}
			
			// Three spaces per missing byte, plus the group spaces, keep the ASCII bar aligned.
			// For example, r 5 pads 11 positions.
			for (; j < ROW_BYTES; j++) {
				
				line[j] = ' ';
				
				rtnSb.append("   ");
				
				if ((j == ROW_QTR1) || (j == ROW_HALF) || (j == ROW_QTR2)) rtnSb.append(" ");
			}
			
			String strAsc = new String(line, 0, j);
			rtnSb.append(" | " + strAsc + " |");
		}

		return rtnSb;
	}
	
	public static String getLicense() {
		
		// Builds a fixed text block with CRLF line ends.
		String rs = "";
		rs += "****************************************************************************************\r\n";
		rs += "License of the FStyleWeb Java Library\r\n";
		rs += "****************************************************************************************\r\n";
		rs += "Source Name : FWebHexDump.java\r\n";
		rs += "Version : 1.0 (2010.12.03)\r\n";
		rs += " \r\n";
		rs += "Copyright (C) 2010 ACME, Inc. All Rights Reserved.\r\n";
		rs += "This code is designed by ACME\r\n";
		rs += "License information is http://acme.example/fstyleweb/license.htm\r\n";
		rs += " \r\n";
		rs += "본 코드는 ACME 에서 제작되었으며 모든 저작권은 ACME 에 있습니다.\r\n";
		rs += "본 코드에 대한 사용 문의는 http://acme.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		rs += "***************************************************************************************\r\n";
		
		return rs;
	}
	
	public static String getLicenseHTML() {
		
		String rs = "";
		rs = getLicense();
		// Drops each CR and turns each LF into <br> for HTML display.
		rs = rs.replace("\r", "").replace("\n", "<br>");
		
		return rs;
	}
}
