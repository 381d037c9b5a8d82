/*
 * Reads and edits an INI-style properties file kept under certDir, and verifies a signed login
 * message. The file holds bracketed sections and key=value lines, with # and ; marking comments.
 * Verification either posts the message to a check server named in the CERTSVR section, trying
 * ServerAddr1 and then ServerAddr2, or, when no server is set, parses it locally with the JeTS
 * provider and the Login class. Either path fills the shared certificate arrays and the SSN, user
 * data, random and transaction id fields, which getString, getStringEx and the JspWriter output
 * then read. To edit the file, call readConf to load data, then chConf or delConf, then saveConf.
 */
package keos;

import javax.servlet.jsp.JspWriter;

import tradesign.crypto.provider.JeTS;
import tradesign.pki.pkix.Login;
import tradesign.pki.pkix.X509Certificate;
import tradesign.pki.util.JetsUtil;

public class FWebCert { 

    /**
     * Reset to empty at the start of every chkCert. It is then set from the server reply's second
     * entry, from the identity-failure text, or from an exception message.
     */
    public String lastError = "";

    /**
     * Parallel arrays with one entry per signer certificate, so the same index in each refers to
     * the same certificate. They stay null until a check parses certificates.
     */
    String[] SubjectDNStr  = null;
    String[] NotBeforeStr  = null;
    String[] NotAfterStr   = null;
    String[] SerialNumber  = null;
    String[] IssuerDNStr   = null;
    String[] SignatureAlgorithm = null;

    /**
     * Values decoded by the last check, reset to empty by each chkCert call.
     */
    String strSSN          = "";
    String strUserData     = "";
    String strRandom       = "";
    String strTrId         = "";

    public String certDir  = "/home/fstyleweb_root/EMBED/RES/KTNET";
    public String charset  = "euc-kr";
    /**
     * Computed once from the initial certDir. Assigning certDir directly, without setCertDir,
     * leaves conf pointing at the old folder.
     */
    public String conf     = certDir + "/tradesign3280.properties";

    /**
     * Trimmed lines of conf loaded by readConf and rewritten in place by chConf and delConf.
     * saveConf writes this array, so it must be loaded first.
     */
    public String[] data;

    public FWebCert() {
    }


    /**
     * Cached server addresses, refreshed by isInstalled and chkCert; empty when unset.
     */
    public String certServerAddr1 = "";
    public String certServerAddr2 = "";
    public String getCertDir() {
        // Returns empty unless the string from FWebFile.getLicense(-1) contains "CERT".
        // isInstalled treats an empty result as not installed.
        if(FWebFile.getLicense(-1).indexOf("CERT") < 0) return ""; 
        return certDir;
    }
    public void setCertDir(String certDir) {
        // Backslashes become forward slashes so conf uses one separator style, e.g. "C:\cert"
        // gives "C:/cert/tradesign3280.properties".
        this.certDir = certDir.replace("\\","/");
        this.conf       = this.certDir + "/tradesign3280.properties";
    }

    /**
     * If the file can't be read and the folder call succeeds, an empty file is created first. The
     * method then reloads, edits and saves, and returns the value read back from disk, so null
     * means the create or the read failed.
     */
    public String setConfValue(String tag, String key, String value) {
        if(readConf() == null && FWebFile.mkDirsPath(certDir)) 
            if(!FWebFile.makeTextFile(conf, "")) 
                return null;
        // This second read loads data for chConf; null here means the file still can't be read.
        if(readConf() == null) return null;
        chConf(tag, key, value);
        saveConf();
        // Reads the value back from the saved file rather than echoing value.
        return getTagValue(tag, key);
    }
    public String setCertServer1(String value) { return setConfValue("CERTSVR","ServerAddr1",value); }
    public String setCertServer2(String value) { return setConfValue("CERTSVR","ServerAddr2",value); }

    /**
     * Installed means a license allowing certificates, an existing conf, and either a nonempty
     * ServerAddr1 (remote checking) or an existing file named by LicenseFile in [global]. Both
     * address fields are refreshed as a side effect.
     */
    public boolean isInstalled() {
        if(getCertDir().equals("")) return false;
        if(!FWebFile.existsFile(conf)) return false;
        certServerAddr1 = getCertServer1(); if(certServerAddr1 == null) certServerAddr1 = "";
        if(!certServerAddr1.equals("")) { 
            certServerAddr2 = getCertServer2(); if(certServerAddr2 == null) certServerAddr2 = "";
            return true;
        }
        certServerAddr2 = getCertServer2(); if(certServerAddr2 == null) certServerAddr2 = "";
        if(!FWebFile.existsFile(getTagValue("global","LicenseFile"))) return false;
        return true;
    }
    public String getCertServer1() { return getTagValue("CERTSVR","ServerAddr1");} 
    public String getCertServer2() { return getTagValue("CERTSVR","ServerAddr2");} 
    
    /**
     * Reads the file afresh on each call and ignores the data field. Lines are trimmed; blank, #
     * and ; lines are skipped; section and key match case-insensitively; spaces in the header are
     * ignored. Returns the first matching value, or null if the file is unreadable, the section is
     * absent, or another header comes first. Example: "[CertSvr]" followed by "serverAddr1 = a:80"
     * makes getTagValue("CERTSVR","ServerAddr1") return "a:80".
     */
    public String getTagValue(String _tag, String _key) {
        boolean fMatch = false;
        _tag = "[" + _tag.toLowerCase() + "]";
        String key = _key.toLowerCase();
        StringBuffer sbText = FWebFile.readFile(conf, charset, "\n");
        if(sbText == null) return null;
        // This local array shadows the field, so reading never disturbs lines loaded for editing.
        String[] data = sbText.toString().split("\n");

        for(int i = 0; i < data.length; i++) {
            data[i] = data[i].trim();
            if(!data[i].startsWith("#") && !data[i].startsWith(";") && !data[i].equals("")) {
                if(!fMatch) {
                    if(data[i].toLowerCase().replace(" ","").equals(_tag)) {
                       fMatch = true;
                    }
                    continue;
                }
                // A new header ends the search inside the matched section.
                if(data[i].startsWith("[")) 
                    return null;
                int pos = data[i].indexOf("=");
                // pos > 0 requires a nonempty key, so a line starting with "=" is ignored.
                if(pos > 0) {
                    String k = data[i].substring(0,pos).trim();
                    String v = data[i].substring(pos + 1).trim();
                    if(k.toLowerCase().equals(key)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    public String getTagValue2(String _tag, String _key, String defValue) {
        // A null default and a missing key both end up as the default, so the result is never
        // null.
        if(defValue == null) defValue = "";
        String v = getTagValue(_tag, _key);
        if(v == null) v = defValue;
        return v;
    }
    public String getTagValue2(String _tag, String _key) { return getTagValue2(_tag, _key, ""); }

    /**
     * Builds one HTML table row: the key as a label and a text input whose id is the key without
     * spaces. The input's value is the stored value, or defValue, escaped by
     * FWebCommon.FStringTextToHTML.
     */
    public String getTagTR(String _tag, String _key, String defValue) {
        String s;
        String key = _key.replace(" ","");
        s = "";
        s += "<tr>";
        s += "\t<td width=150>" + _key + "</td>";
        s += "\t<td><input id='" + key
            + "' type=text onfocus='this.select()' style='width:90%' value='" 
            + FWebCommon.FStringTextToHTML(getTagValue2(_tag, _key, defValue)) + "'></td>";
        s += "</tr>";
        return s;
    }
    public String getTagTR(String _tag, String _key) { return getTagTR(_tag, _key, null); }


    /**
     * Loads every line, trimmed, into the data field for chConf, delConf and saveConf. Returns
     * null and leaves data untouched when the file can't be read.
     */
    public String[] readConf() { 
        StringBuffer sbText = FWebFile.readFile(conf, charset, "\n"); 
        if(sbText == null) return null;
        data = sbText.toString().split("\n");
        for(int i = 0; i < data.length; i++)
            data[i] = data[i].trim();
        return data;
    }

    public boolean saveConf() { 
        // Keeps a .bk copy of the previous file before overwriting it. Lines are joined with CRLF
        // and no trailing newline is added.
        FWebFile.copyFile(conf, conf + ".bk", true, false);
        StringBuffer sbText = new StringBuffer();
        for(int i = 0; i < data.length; i++) {
            if(i > 0) sbText.append("\r\n");
            sbText.append(data[i]);
        }
        return FWebFile.writeFile(conf, sbText.toString(), charset, false);
    }

    /**
     * Sets a key in data in three passes, each used only if the previous one changed nothing. Pass
     * one replaces the first active entry in the section and disables later duplicates with ";".
     * Pass two revives the first ";"-commented entry for the key. Pass three inserts the pair
     * right after the section header, or appends a new section. Written text keeps the caller's
     * case for both tag and key.
     */
    public String[] chConf(String _tag, String _key, String _value) { 
        boolean fMatch = false;
        boolean fFirst = false;
        String key = _key;
        String tag = _tag;
        // Lowercased copies are used for matching; key and tag keep the original case for writing.
        _key = _key.toLowerCase();
        _tag = "[" + _tag.toLowerCase() + "]";

        for(int i = 0; i < data.length; i++) {
            if(!data[i].startsWith("#") && !data[i].startsWith(";") && !data[i].equals("")) {
                if(!fMatch) {
                    if(data[i].toLowerCase().replace(" ","").equals(_tag)) {
                       fMatch = true;
                    }
                    continue;
                }
                if(data[i].startsWith("[")) break;
                int pos = data[i].indexOf("=");
                if(pos > 0) {
                    String k = data[i].substring(0,pos).trim();
                    String v = data[i].substring(pos + 1).trim();
                    if(k.toLowerCase().equals(_key)) {
                        if(!fFirst) {
                            data[i] = key + "=" + _value;
                            fFirst = true;
                        }
                        else {
                            // Later duplicates in the same section are commented out so only one
                            // active entry remains.
                            data[i] = ";" + data[i];
                        }
                    }
                }
            }
        }
        if(fFirst == true) return data;

        fMatch = false;
        for(int i = 0; i < data.length; i++) {
            // Unlike pass one, ";" lines are not skipped here, so disabled entries can be found
            // and revived.
            if(!data[i].startsWith("#") && !data[i].equals("")) {
                if(!fMatch) {
                    if(data[i].toLowerCase().replace(" ","").equals(_tag)) {
                       fMatch = true;
                    }
                    continue;
                }
                if(data[i].startsWith("[")) break;
                String s = data[i];
                // Strips the leading ";" to read a disabled entry's key, e.g. ";ServerAddr1=old"
                // matches and becomes "ServerAddr1=new".
                if(data[i].startsWith(";")) s = data[i].substring(1).trim();

                int pos = s.indexOf("=");
                if(pos > 0) {
                    String k = s.substring(0,pos).trim();
                    String v = s.substring(pos + 1).trim();
                    if(k.toLowerCase().equals(_key)) {
                        if(!fFirst) {
                            data[i] = key + "=" + _value;
                            fFirst = true;
                            // Only the first disabled candidate is revived.
                            break;
                        }
                    }
                }
            }
        }
        if(fFirst == true) return data;

        fMatch = false;
        // Rebuilds all lines in order with CRLF, adding the new pair directly after the first
        // matching header.
        StringBuffer sbText = new StringBuffer();
        for(int i = 0; i < data.length; i++) {
            if(!data[i].startsWith("#") && !data[i].equals("") && !data[i].startsWith(";")) {
                if(!fMatch) {
                    if(data[i].toLowerCase().replace(" ","").equals(_tag)) {
                       fMatch = true;
                       sbText.append(data[i]); sbText.append("\r\n");
                       sbText.append(key + "=" + _value); sbText.append("\r\n");
                       continue;
                   }
                   sbText.append(data[i]); sbText.append("\r\n");
                   continue;
                }
                sbText.append(data[i]); sbText.append("\r\n");
            }
            else {
                sbText.append(data[i]); sbText.append("\r\n");
            }
        }
        // Section absent: it is appended at the end, with brackets around the original tag and
        // then the pair.
        if(!fMatch) {
           sbText.append("[" + tag + "]"); sbText.append("\r\n");
           sbText.append(key + "=" + _value); sbText.append("\r\n");
        }
        // Java's split drops trailing empty strings, so the final CRLF adds no blank line.
        data = sbText.toString().split("\r\n");
        return data;
    }

    /**
     * Marks the section header and every non-comment, nonblank line after it up to the next
     * header, then rebuilds data without them. Comment and blank lines inside the section remain.
     * The header must equal the tag exactly after lowercasing, spaces included. Only data changes,
     * so saveConf must follow.
     */
    public String[] delConf(String _tag) {
        boolean fMatch = false;
        _tag = "[" + _tag.toLowerCase() + "]";

        for(int i = 0; i < data.length; i++) {
            if(!data[i].startsWith("#") && !data[i].startsWith(";") && !data[i].equals("")) {
                if(!fMatch) {
                    if(data[i].toLowerCase().equals(_tag)) {
                       fMatch = true;
                       data[i] = "#delete me !!!#";
                    }
                    continue;
                }
                if(data[i].startsWith("[")) break;

                data[i] = "#delete me !!!#"; 
            }
        }

        StringBuffer sbText = new StringBuffer();
        for(int i = 0; i < data.length; i++) {
             // Marked entries hold the literal assigned above, so this reference comparison
             // matches them.
             if(data[i] == "#delete me !!!#") continue;
             sbText.append(data[i]); sbText.append("\r\n");
        }
        data = sbText.toString().split("\r\n");
        return data;
    }


    /**
     * Joins six fields of certificate idx with "\n", or returns "" when no check filled the
     * arrays. idx must be below the array length: one after a remote check, one per signer after a
     * local one.
     */
    public String getStringEx(int idx) {
        String result = "";
        if(SubjectDNStr != null) {
            String split = "\n";
            result =   SubjectDNStr[idx]
                     + split + NotBeforeStr[idx]
                     + split + NotAfterStr[idx]
                     + split + SerialNumber[idx]
                     + split + IssuerDNStr[idx]
                     + split + SignatureAlgorithm[idx]
                     ;
        }
        return result;
    }

    /**
     * Same as getStringEx but only subject, serial number and issuer.
     */
    public String getString(int idx) {
        String result = "";
        if(SubjectDNStr != null) {
            String split = "\n";
            result =   SubjectDNStr[idx]
                     + split + SerialNumber[idx]
                     + split + IssuerDNStr[idx]
                     ;
        }
        return result;
    }
    

    /**
     * Base64-UTF-8 encodes the message and posts it over HTTP to the check page on certServer. The
     * reply needs at least 12 entries with "true" first. Entries 2–7 then fill index 0 of the
     * certificate arrays, and entries 8–11 fill SSN, user data, random and transaction id.
     */
    public boolean chkCert(String message, String certServer) {
        boolean result = false;
        lastError = "";

        // Cleared first so a failed check leaves no data from an earlier call.
        SubjectDNStr  = null;
        NotBeforeStr  = null;
        NotAfterStr   = null;
        SerialNumber  = null;
        IssuerDNStr   = null;
        SignatureAlgorithm   = null;

        strSSN        = "";
        strUserData   = "";
        strRandom     = "";
        strTrId       = "";

        FWebRss rss = new FWebRss();
        message = FWebDoc.FEncode64Utf8(message);
        String url = "http://" + certServer + "/client/Fsite.mgr.cert.chk.jsp?enc=b64utf8";

        String res = rss.excutePost(url, "message=" + message, "utf-8");
        // No reply: the method returns false with lastError still empty.
        if(res == null) { 
            return false;
        }

        // Splitting on CRLF, CR or LF accepts the CR-separated output of the JspWriter variant.
        // The first two entries are plain; the rest arrive Base64 encoded.
        String[] data2 = res.trim().split("\r\n|\r|\n");
        for(int i = 0; i < data2.length; i++) {
            if(i > 1) data2[i] = FWebDoc.FDecode64Utf8(data2[i].trim());
            else data2[i] = data2[i].trim();
        }
        // On a "false" or short reply, lastError stays empty and the arrays stay null.
        if(data2.length > 11 && data2[0].equals("true")) {
            lastError = data2[1];

            SubjectDNStr  = new String[1];
            NotBeforeStr  = new String[1];
            NotAfterStr   = new String[1];
            SerialNumber  = new String[1];
            IssuerDNStr   = new String[1];
            SignatureAlgorithm   = new String[1];

            SubjectDNStr[0]  = data2[2];
            NotBeforeStr[0]  = data2[3];
            NotAfterStr[0]   = data2[4];
            SerialNumber[0]  = data2[5];
            IssuerDNStr[0]   = data2[6];
            SignatureAlgorithm[0]   = data2[7];

            strSSN        = data2[8];
            strUserData   = data2[9];
            strRandom     = data2[10];
            strTrId       = data2[11];
            result = true;
        }

        return result;
    }

    public boolean chkCert(String message) { return chkCert(message, (JspWriter) null); }
    /**
     * With ServerAddr1 set, the check runs remotely; otherwise it runs locally. When out is given,
     * it writes the result in the same CR-separated layout that the remote chkCert parses: status,
     * lastError, then ten encoded fields.
     */
    public boolean chkCert(String message, JspWriter out) {
        boolean result = true;
        lastError = "";

        SubjectDNStr  = null;
        NotBeforeStr  = null;
        NotAfterStr   = null;
        SerialNumber  = null;
        IssuerDNStr   = null;
        SignatureAlgorithm   = null;

        strSSN        = "";
        strUserData   = "";
        strRandom     = "";
        strTrId       = "";
        certServerAddr1 = getCertServer1(); if(certServerAddr1 == null) certServerAddr1 = "";
        if(!certServerAddr1.equals("")) { 
            // The remote result replaces the default true. ServerAddr2 is tried only when the
            // first server fails and ServerAddr2 is nonempty.
            result = chkCert(message, certServerAddr1);
            if(result == false) {
                certServerAddr2 = getCertServer2(); if(certServerAddr2 == null) certServerAddr2 = "";
                if(!certServerAddr2.equals("")) 
                    result = chkCert(message, certServerAddr2);
            }
        }
        else {
            try {
                // Local path: installs the provider from conf, which supplies the index-0 server
                // certificate, private key and password used to open the login data.
                JeTS.installProvider(conf);
    
                byte[] loginData = JetsUtil.base64ToBytes(message);
                Login lo = new Login(loginData);
                lo.setupCipher(
                    JeTS.getServerkmCert(0),
                    JeTS.getServerkmPriKey(0),
                    JeTS.getServerKmKeyPassword(0));
                lo.parseLoginData(true);
    
                String  userData = new String(lo.getUserData());
                String  ssn = new String(lo.getSsn());
                X509Certificate[] cCerts = lo.getSignerCerts();
                if(cCerts != null) {
                    // Arrays are sized to the number of signer certificates, one entry each.
                    SubjectDNStr  = new String[cCerts.length];
                    NotBeforeStr  = new String[cCerts.length];
                    NotAfterStr   = new String[cCerts.length];
                    SerialNumber  = new String[cCerts.length];
                    IssuerDNStr   = new String[cCerts.length];
                    SignatureAlgorithm   = new String[cCerts.length];
              
                    for (int i=0; i<cCerts.length; i++) {
                        SubjectDNStr[i] = cCerts[i].getSubjectDNStr();
                        NotBeforeStr[i] = cCerts[i].getNotBefore().toString();
                        NotAfterStr[i]  = cCerts[i].getNotAfter().toString();
                        SerialNumber[i] = cCerts[i].getSerialNumber().toString();
                        IssuerDNStr[i]  = cCerts[i].getIssuerDNStr();
                        SignatureAlgorithm[i]  = cCerts[i].getSignatureAlgorithm().toString();
                    }
                }   
                else {
                    result = false;
                }
    
                //////////////////////////////////////////////////////////////////////////////
                // 신원확인한다. (서명자재확인, 주민번호와 서명된 랜당값 비교)               //
                //////////////////////////////////////////////////////////////////////////////
                strSSN = lo.getSsn();
                // Checks the SSN against the signed random value using the first signer's
                // certificate. A failure sets lastError and false, but the remaining fields are
                // still filled.
                boolean verifyIdn = cCerts[0].VerifyIDN(ssn, lo.getRandom());
                String msg = "";

                if (verifyIdn == true) {
                    msg = "신원확인 성공";
                }else {
                    msg = "신원확인 실패";
                    lastError = msg;
                    result = false;
                }

                strUserData = new String(lo.getUserData());
                strRandom = new String(lo.getRandom());
                strTrId = new String(lo.gettid());

            } catch (Exception e) {
                // Any exception from the provider, parsing or verification ends the local check as
                // false, with the exception's message in lastError.
                e.printStackTrace();
                lastError = e.getMessage();
                result = false;
            }
        }

        // Status and lastError are always written; the ten encoded fields only on success, each
        // followed by "\r".
        if(out != null) {
            try {
                out.print(result);
                out.print("\r");
                out.print(lastError);
                out.print("\r");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(result == true) {
                try {
                    out.print(FWebDoc.FEncode64Utf8(SubjectDNStr[0]));
                    out.print("\r"); 
                    out.print(FWebDoc.FEncode64Utf8(NotBeforeStr[0]));
                    out.print("\r"); 
                    out.print(FWebDoc.FEncode64Utf8(NotAfterStr[0]));
                    out.print("\r"); 
                    out.print(FWebDoc.FEncode64Utf8(SerialNumber[0]));
                    out.print("\r"); 
                    out.print(FWebDoc.FEncode64Utf8(IssuerDNStr[0]));
                    out.print("\r"); 
                    out.print(FWebDoc.FEncode64Utf8(SignatureAlgorithm[0]));
                    out.print("\r"); 

                    out.print(FWebDoc.FEncode64Utf8(strSSN));
                    out.print("\r"); 
                    out.print(FWebDoc.FEncode64Utf8(strUserData));
                    out.print("\r"); 
                    out.print(FWebDoc.FEncode64Utf8(strRandom));
                    out.print("\r"); 
                    out.print(FWebDoc.FEncode64Utf8(strTrId));
                    out.print("\r"); 
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


    /**
     * Returns a fixed notice text with CRLF line ends.
     */
    public String getLicense() {
        String s = "";

        s += "****************************************************************************************\r\n";
        s += "License of the FStyleWeb Java Library\r\n";
        s += "****************************************************************************************\r\n";
        s += "Source Name : FWebCert.java\r\n";
        s += "Version : 1.0 (2011.05.11)\r\n";
        s += " \r\n";
        s += "Copyright (C) 2011 Acme Soft, Inc. All Rights Reserved.\r\n";
        s += "This code is designed by Acme Soft\r\n";
        s += "License information is http://license.example/fstyleweb/license.htm\r\n";
        s += " \r\n";
        s += "본 코드는 Acme Soft 에서 제작되었으며 모든 저작권은 Acme Soft 에 있습니다.\r\n";
        s += "본 코드에 대한 사용 문의는 http://license.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
        s += "***************************************************************************************\r\n";

        return s;
    }
    public String getLicenseHTML() {
        // CR is dropped and LF becomes <br>, so each CRLF yields one break.
        return getLicense().replace("\r","").replace("\n","<br>");
    }

}
