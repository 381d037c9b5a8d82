/*
 * Orders file names naturally: runs of digits compare by numeric value, letters compare ignoring
 * case, and other characters compare by code. By class, digits sort before other characters, which
 * sort before letters. compare resets fields that the helpers then advance, so one instance must
 * not serve two comparisons at once.
 */
package keos;

import java.util.Comparator;

/**
 * <p>Title: FWeb Tools</p>
 * <p>Description: This Java Source is for Filename Sort</p>
 */

public class FWebFNameSort implements Comparator<String> {

    /**
     * These hold the two strings and their cursors for the comparison in progress; compareNumbers
     * moves the cursors across whole digit runs.
     */
    private String _s1, _s2;
    private int _len1, _len2;
    private int _pos1, _pos2;

    public FWebFNameSort() { }

    public int compare(String s1r, String s2r) {
        _s1 = s1r;
        _s2 = s2r;
        _len1 = _s1.length();
        _len2 = _s2.length();
        int result = 0;
        _pos2 = _pos1 = 0;
        // Both cursors advance by one per step; a numeric run is consumed inside compareNumbers,
        // which leaves each cursor on its run's last digit.
        while (result == 0 && _pos1 < _len1 && _pos2 < _len2) {
            char c1 = _s1.charAt(_pos1);
            char c2 = _s2.charAt(_pos2);
            if (Character.isDigit(c1)) {
                result = Character.isDigit(c2) ? compareNumbers() : -1;
            }
            else if (Character.isLetter(c1)) {
                result = Character.isLetter(c2) ? compareOther(true) : 1;
            }
            else {
                result = Character.isDigit(c2) ? 1 :
                         Character.isLetter(c2) ? -1 : compareOther(false);
            }
            _pos1++;
            _pos2++;
        }
        // When every compared part is equal, the shorter string comes first, e.g. "a" against "ab"
        // gives 1 - 2 = -1.
        return (result == 0 ? _len1 - _len2 : result);
    }

    /**
     * Compares two digit runs without parsing them, so any length works; e.g. "9" against "10"
     * gives 1 - 2 = -1 from significant digit counts alone.
     */
    private int compareNumbers() {
        // find the end of the number
        int end1 = _pos1 + 1;
        while (end1 < _len1 && Character.isDigit(_s1.charAt(end1))) {
            end1++;
        }
        int nlen1 = end1 - _pos1;
        // remove the leading zeros
        while (_pos1 < end1 && _s1.charAt(_pos1) == '0')
            _pos1++;
        // find the end of the number
        int end2 = _pos2 + 1;
        while (end2 < _len2 && Character.isDigit(_s2.charAt(end2))) {
            end2++;
        }
        int nlen2 = end2 - _pos2;
        // remove the leading zeros
        while (_pos2 < end2 && _s2.charAt(_pos2) == '0')
            _pos2++;
        // the number with more significant digits is the larger one
        int result = (end1 - _pos1) - (end2 - _pos2);
        if (result != 0) return result;
        // same length..return the first digit that isn't the same
        while (_pos1 < end1 && _pos2 < end2) {
            result = _s1.charAt(_pos1++) - _s2.charAt(_pos2++);
            if (result != 0) return result;
        }
        // Steps back onto the last digit so the caller's increment moves just past each run.
        _pos1--;
        _pos2--;
        // still the same number.  Use # of leading zeros as a tie breaker.
        return nlen2 - nlen1;
    }

    /**
     * Equal characters give 0; letters that differ only in case also give 0, so "abc" against
     * "ABC" falls to the length tiebreak.
     */
    private int compareOther(boolean checkCase) {
        char c1 = _s1.charAt(_pos1);
        char c2 = _s2.charAt(_pos2);
        if (c1 == c2) return 0;
        // make upper case..
        if (checkCase) {
            c1 = Character.toUpperCase(c1);
            c2 = Character.toUpperCase(c2);
            if (c1 != c2) {
                // Compare in lower case
                c1 = Character.toLowerCase(c1);
                c2 = Character.toLowerCase(c2);
            }
        }
        return c1 - c2;
    }

    /**
     * Returns a fixed notice made of CRLF-terminated lines.
     */
    public static String getLicense() {
        String strSource = "";
        strSource += "****************************************************************************************\r\n";
        strSource += "License of the FStyleWeb Java Library\r\n";
        strSource += "****************************************************************************************\r\n";
        strSource += "Source Name : FWebFNameSort.java\r\n";
        strSource += "Version : 1.0 (2010.09.13)\r\n";
        strSource += " \r\n";
        strSource += "Copyright (C) 2010 Acme, Inc. All Rights Reserved.\r\n";
        strSource += "This code is designed by Acme\r\n";
        strSource += "License information is http://acme.example/fstyleweb/license.htm\r\n";
        strSource += " \r\n";
        strSource += "본 코드는 Acme 에서 제작되었으며 모든 저작권은 Acme 에 있습니다.\r\n";
        strSource += "본 코드에 대한 사용 문의는 http://acme.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
        strSource += "***************************************************************************************\r\n";
        return strSource;
    }

    public static String getLicenseHTML() {
        // CR is stripped first, so each CRLF pair becomes exactly one <br>.
        return getLicense().replace("\r","").replace("\n","<br>");
    }

}
