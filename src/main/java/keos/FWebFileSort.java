/*
 * Orders files by name in natural order: runs of digits compare by numeric value, letters compare
 * ignoring case, and digits sort before other symbols, which sort before letters. compare keeps
 * the names and positions in instance fields that compareNumbers and compareOther read and move,
 * so each call overwrites them.
 */
package keos;

public class FWebFileSort implements java.util.Comparator<java.io.File> {
	private String name1;
	private String name2;
	private int pos1;
	private int pos2;
	private int len1;
	private int len2;

	@Override
	public int compare(java.io.File x, java.io.File y) {
		int result = 0;
		
		name1 = x.getName();
		name2 = y.getName();
		len1 = name1.length();
		len2 = name2.length();
		char ch1;
		char ch2;
		pos1 = pos2 = 0;

		// Each helper returns at a difference; on a tie compareNumbers leaves the positions on the
		// last digit so the increments below step past the run.
		while ((result == 0) && (pos1 < len1) && (pos2 < len2)) {
			ch1 = name1.charAt(pos1);
			ch2 = name2.charAt(pos2);
		
			if (Character.isDigit(ch1)) {
				if (Character.isDigit(ch2))
					result = compareNumbers();
				else
					result = -1;
			} else if (Character.isLetter(ch1)) {
				if (Character.isLetter(ch2))
					result = compareOther(true); // compareToIgnoreCase
				else
					result = 1;
			} else {
				if (Character.isDigit(ch2))
					result = 1;
				else if (Character.isLetter(ch2))
					result = -1;
				else
					result = compareOther(false);
			}
			pos1++;
			pos2++;
		}
		// If every compared character ties, the shorter name sorts first.
		if (result == 0) result = len1 - len2;

		return result;
	}

	private int compareNumbers()
	{
		int nz1, nz2, end1, end2, lend1, lend2, al1, al2, bias;

		// 선행 0을 배제
		for (nz1 = pos1+1; nz1 < len1 && Character.isDigit(name1.charAt(nz1)); ) nz1++;
		end1 = nz1;
		lend1 = end1 - pos1;
		while (pos1 < end1 && name1.charAt(pos1) == '0') pos1++;

		for (nz2 = pos2+1; nz2 < len2 && Character.isDigit(name2.charAt(nz2)); ) nz2++;
		end2 = nz2;
		lend2 = end2 - pos2;
		while (pos2 < end2 && name2.charAt(pos2) == '0') pos2++;

		al1 = end1 - pos1;
		al2 = end2 - pos2;
		// Leading zeros are skipped, so a longer remaining run is the larger number: "file2"
		// against "file10" compares lengths 1 and 2, so file2 comes first.
		if ((al1-al2) != 0) return al1-al2;

		while (pos1 < end1 && pos2 < end2) {
			bias = name1.charAt(pos1++)-name2.charAt(pos2++);
			if (bias != 0) {
				return bias;
			}
		}
		
		pos1 = pos1 - 1;
		pos2 = pos2 - 1;

		// Equal values fall back on full run lengths, so "007" sorts before "7".
		return lend2 - lend1;
	}

	private int compareOther(boolean bIgnCase) {
		char d1 = name1.charAt(pos1);
		char d2 = name2.charAt(pos2);
		if (d1 == d2) return 0;
		// Letters are compared after upper- and then lower-casing, so "a" and "A" tie; other
		// characters compare by raw char value.
		if (bIgnCase) {
			d1 = Character.toUpperCase(d1);
			d2 = Character.toUpperCase(d2);
			if (d1 != d2) {
				d1 = Character.toLowerCase(d1);
				d2 = Character.toLowerCase(d2);
			}
		}
		return d1 - d2;
	}

	public static String getLicense() {
		String strRt = "";
		strRt = strRt + "****************************************************************************************\r\n";
		strRt = strRt + "License of the FStyleWeb Java Library\r\n";
		strRt = strRt + "****************************************************************************************\r\n";
		strRt = strRt + "Source Name : FWebFileSort.java\r\n";
		strRt = strRt + "Version : 1.0 (2010.09.14)\r\n";
		strRt = strRt + " \r\n";
		strRt = strRt + "Copyright (C) 2010 Norvale, Inc. All Rights Reserved.\r\n";
		strRt = strRt + "This code is designed by Norvale\r\n";
		strRt = strRt + "License information is http://norvale.example/fstyleweb/license.htm\r\n";
		strRt = strRt + " \r\n";
		strRt = strRt + "본 코드는 Norvale 에서 제작되었으며 모든 저작권은 Norvale 에 있습니다.\r\n";
		strRt = strRt + "본 코드에 대한 사용 문의는 http://norvale.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		strRt = strRt + "***************************************************************************************\r\n";
		return strRt;
	}
	
	public static String getLicenseHTML() {
		String strRt = "";
		strRt = getLicense().replace("\r", "").replace("\n", "<br>");
		return strRt;
	}
}
