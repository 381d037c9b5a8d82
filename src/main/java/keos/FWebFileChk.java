/*
 * Holds no logic beyond a no-argument constructor and two methods that return a fixed notice as
 * plain text or HTML.
 */
package keos;

public class FWebFileChk {

    public FWebFileChk() { }


    /**
     * Builds the notice as CRLF-terminated lines.
     */
    public static String getLicense() {
        String strSource = "";
        strSource += "****************************************************************************************\r\n";
        strSource += "License of the FStyleWeb Java Library\r\n";
        strSource += "****************************************************************************************\r\n";
        strSource += "Source Name : FWebFileChk.java\r\n";
        strSource += "Version : 1.55 (2012.03.30)\r\n";
        strSource += " \r\n";
        strSource += "Copyright (C) 2012 Acme, Inc. All Rights Reserved.\r\n";
        strSource += "This code is designed by Acme\r\n";
        strSource += "License information is http://acme.example/fstyleweb/license.htm\r\n";
        strSource += " \r\n";
        strSource += "본 코드는 Acme 에서 제작되었으며 모든 저작권은 Acme 에 있습니다.\r\n";
        strSource += "본 코드에 대한 사용 문의는 http://acme.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
        strSource += "***************************************************************************************\r\n";
        return strSource;
    }

    public static String getLicenseHTML() {
        // CR is stripped first, then each LF becomes <br>, so each notice line gives one break.
        return getLicense().replace("\r","").replace("\n","<br>");
    }

}
