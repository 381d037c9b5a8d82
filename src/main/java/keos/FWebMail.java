/*
 * Handles the mail side of a web file service: each public method reads HTTP request parameters,
 * builds backslash-separated paths under a mail root or user data folder, hands the work to
 * FWebSmtp, FWebPop3, FWebFile or FWebMailRule, and prints one delimited result record to the
 * JspWriter. Text parameters are decoded in one of two ways: base64 UTF-8 when enc is b64utf8, or
 * by re-reading the container's string bytes in a second charset. Paths built from request values
 * are mostly checked with isInsideFolder before they are read, renamed or deleted. The only state
 * kept across calls is in the public fields; the methods read them but never write them, so
 * callers set them first.
 */
package keos;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * The defaults in defsmtpinfo, defpop3info and defmailfootmsg are used only when a mailbox's own
 * settings fail to load. sendEmail, both mailCheckPop3 overloads and FmailRcv fall back to them.
 * mailCheckSmtp does not. is_DebugMsg only turns on console tracing in sendEmail.
 */
public class FWebMail {
    //<참조라이브러리>
    //	FWebFile
    //	FWebCommon
    //	FWebDoc
    //	FWebLog
    //	FWebPop3
    //	FWebSmtp
    //	FWebMailRule

    //디버그 모드 설정
    public boolean is_DebugMsg = false;

    //기본 SMTP 호스트 정보
    public FWebSmtpHostInfo defsmtpinfo = null;
    //기본 POP3 호스트 정보
    public FWebPop3HostInfo defpop3info = null;
    //기본 메일 푸터 메시지
    public String defmailfootmsg = null;

    //[API]
    //#메일 전송
    public void sendEmail(String logfolder, HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset,
            String formcharset, String option, String FuserID, String Fuserrole, boolean isAccount, String FuserDataBasePath, String FsystemPath, String FmailOutboxPath,
            String FmailRootPath, String FmailDeliverPath, String FhomePath,
            JspWriter out, String clientinfo
    ) throws IOException {
        // sendEmail reads the message fields and builds the footer. It sends through the sender's
        // SMTP settings, keeps an EML copy in the outbox and marks the source mail as replied or
        // forwarded. It then logs the outcome and prints a '/'-separated status record. Every
        // parameter gets a null-to-empty default, so the decoding step below never sees null. A
        // missing enc falls through to the charset branch.
        String varenc = "";
        varenc = request.getParameter("enc");
        if (varenc == null) {
            varenc = "";
        }
        String sendername_temp = "";
        sendername_temp = request.getParameter("sendername");
        if (sendername_temp == null) {
            sendername_temp = "";
        }
        String delivername_temp = "";
        delivername_temp = request.getParameter("delivername");
        if (delivername_temp == null) {
            delivername_temp = "";
        }
        String from_temp = "";
        from_temp = request.getParameter("from");
        if (from_temp == null) {
            from_temp = "";
        }
        String to_temp = "";
        to_temp = request.getParameter("to");
        if (to_temp == null) {
            to_temp = "";
        }
        String cc_temp = "";
        cc_temp = request.getParameter("cc");
        if (cc_temp == null) {
            cc_temp = "";
        }
        String bcc_temp = "";
        bcc_temp = request.getParameter("bcc");
        if (bcc_temp == null) {
            bcc_temp = "";
        }
        String subject_temp = "";
        subject_temp = request.getParameter("subject");
        if (subject_temp == null) {
            subject_temp = "";
        }
        String msgid_temp = "";
        msgid_temp = request.getParameter("msgid");
        if (msgid_temp == null) {
            msgid_temp = "";
        }
        String msgfn_temp = "";
        msgfn_temp = request.getParameter("msgfn");
        if (msgfn_temp == null) {
            msgfn_temp = "";
        }
        String sendername = "";
        String delivername = "";
        String from = "";
        String to = "";
        String cc = "";
        String bcc = "";
        String subject = "";
        String msgid = "";
        String msgfn = "";
        // mailfilepath names the mail being replied to or forwarded. A new message has none, so it
        // stays empty.
        String varmailfilepath_temp = request.getParameter("mailfilepath");
        if (varmailfilepath_temp == null) {
            varmailfilepath_temp = "";
        }
        String varmailfilepath = "";

        // With enc=b64utf8 each field goes through FDecode64Utf8. Otherwise the string the
        // container decoded is turned back into bytes with filenamecharset and read again as
        // filecontentcharset. For example, with ISO-8859-1 and UTF-8, the two Latin-1 characters
        // made from a two-byte UTF-8 sequence become one character again. An unknown charset name
        // throws UnsupportedEncodingException, which is an IOException and leaves the method.
        if (varenc.equals("b64utf8")) {
            sendername = FWebDoc.FDecode64Utf8(sendername_temp);
            delivername = FWebDoc.FDecode64Utf8(delivername_temp);
            from = FWebDoc.FDecode64Utf8(from_temp);
            to = FWebDoc.FDecode64Utf8(to_temp);
            cc = FWebDoc.FDecode64Utf8(cc_temp);
            bcc = FWebDoc.FDecode64Utf8(bcc_temp);
            subject = FWebDoc.FDecode64Utf8(subject_temp);
            msgid = FWebDoc.FDecode64Utf8(msgid_temp);
            msgfn = FWebDoc.FDecode64Utf8(msgfn_temp);
            varmailfilepath = FWebDoc.FDecode64Utf8(varmailfilepath_temp);

        } else {
            sendername = new String(sendername_temp.getBytes(filenamecharset), filecontentcharset);
            delivername = new String(delivername_temp.getBytes(filenamecharset), filecontentcharset);
            from = new String(from_temp.getBytes(filenamecharset), filecontentcharset);
            to = new String(to_temp.getBytes(filenamecharset), filecontentcharset);
            cc = new String(cc_temp.getBytes(filenamecharset), filecontentcharset);
            bcc = new String(bcc_temp.getBytes(filenamecharset), filecontentcharset);
            subject = new String(subject_temp.getBytes(filenamecharset), filecontentcharset);
            msgid = new String(msgid_temp.getBytes(filenamecharset), filecontentcharset);
            msgfn = new String(msgfn_temp.getBytes(filenamecharset), filecontentcharset);
            varmailfilepath = new String(varmailfilepath_temp.getBytes(filenamecharset), filecontentcharset);
        }

        //만약 보내는 이름이 없다면 딜리버네임의 이름으로 대치
        if (sendername.equals("")) {
            // The mailbox folder and footer lookup below are keyed by sendername, so a request
            // that gives only delivername still reaches that account's folder.
            sendername = delivername;
        }

        // The path is converted to backslashes so that it matches the separator style of
        // FmailRootPath when the root prefix is cut off before output.
        varmailfilepath = varmailfilepath.replace("/", "\\");

        // REmode and FWmode only count when they equal "true" exactly. Any other value, including
        // absence, marks the message as new.
        String FmailRE = request.getParameter("REmode");
        if (FmailRE == null) {
            FmailRE = "";
        }
        String FmailFW = request.getParameter("FWmode");
        if (FmailFW == null) {
            FmailFW = "";
        }

//메일 내용
        String content = FWebCommon.FStringContentToText(request.getParameter("content"));
//메일 푸터 메시지 체크
        String mailfootmsg = FWebFile.loadMailFootMsg(FmailRootPath, sendername);
        // The footer text has the form first-flag line, second-flag line, then the message. Trace
        // "true\nfalse\nThanks\r\nBye": temp_a="true", temp_b="false", body="Thanks\r\nBye".
        // Because p must be above zero, a leading newline or a text with fewer than three lines
        // gives an empty body.
        if (mailfootmsg != null) {
            String temp_a = "false";
            String temp_b = "false";
            String temp_c = "";
            int p = -1;
            p = mailfootmsg.indexOf("\n");
            if (p > 0) {
                temp_a = mailfootmsg.substring(0, p);
                temp_c = mailfootmsg.substring(p + 1);
            } else {
                temp_c = "";
            }
            p = temp_c.indexOf("\n");
            if (p > 0) {
                temp_b = temp_c.substring(0, p);
                mailfootmsg = temp_c.substring(p + 1);
            } else {
                mailfootmsg = "";
            }
            // A body that is exactly the word true or false is treated as no footer text.
            if (mailfootmsg.equals("false")) {
                mailfootmsg = "";
            }
            if (mailfootmsg.equals("true")) {
                mailfootmsg = "";
            }
            int FmailFootMsg1_use = 0;
            // The flags are tested with indexOf, so a line such as "true\r" from a CRLF file still
            // turns its flag on.
            if (temp_a.indexOf("true") >= 0) {
                FmailFootMsg1_use = 1;
            }
            int FmailFootMsg2_use = 0;
            if (temp_b.indexOf("true") >= 0) {
                FmailFootMsg2_use = 1;
            }

            // If either flag is on, CR characters are removed and LF becomes <br>. The result is
            // wrapped in a DIV with a fixed id so the footer can be styled. "Thanks\r\nBye"
            // becomes "Thanks<br>Bye" inside that DIV. With both flags off the footer is dropped.
            if (FmailFootMsg1_use != 0 || FmailFootMsg2_use != 0) {
                mailfootmsg = mailfootmsg.replace("\r", "");
                mailfootmsg = mailfootmsg.replace("\n", "<br>");
                mailfootmsg = "<DIV id='FStyleWeb_Mail_FootMsg'><FONT size=2>" + mailfootmsg + "</FONT></DIV>";
            } else {
                mailfootmsg = "";
            }
        } else {
            mailfootmsg = "";
        }
        // The instance default is used when the sender's footer is missing, disabled or blank. It
        // is inserted as given, without the DIV wrapping or newline conversion.
        if (mailfootmsg == null || mailfootmsg.trim().length() == 0) {
            if (defmailfootmsg != null) {
                mailfootmsg = defmailfootmsg;
            }
        }
        if (is_DebugMsg == true) {
            System.out.println("mailfootmsg :" + mailfootmsg);
        }

//메일 본문 처리
        content = FWebDoc.makeExternalContent(content, mailfootmsg, "", true, clientinfo);

        // baseurl is FWebFile.getPathName of the full request URL. It is passed to sendMsg
        // together with FhomePath.
        String baseurl = FWebFile.getPathName(request.getRequestURL().toString());

        // These defaults are what gets printed and logged when the mailbox check or the SMTP
        // settings stop the send: false with an empty message.
        boolean result = false;
        String result_msg = "";
        if (is_DebugMsg == true) {
            System.out.println("sendername :" + sendername);
        }

        // The mailbox must resolve to a folder strictly below FmailDeliverPath after
        // canonicalisation. A sender name that resolves elsewhere, or an empty one, skips the
        // whole send block.
        if (sendername.length() > 0 && isInsideFolder(FmailDeliverPath, FmailDeliverPath + "\\" + sendername)) {
            String mailboxpath = FmailDeliverPath + "\\" + sendername;

            if (is_DebugMsg == true) {
                System.out.println("mailboxpath :" + mailboxpath);
            }

            //폴더에 SMTP 설정이 없다면 복사하여 준다.
            if (Fuserrole.toLowerCase().equals("admin") == true) {
                if (FWebFile.existsFile(mailboxpath + "\\.fsweb.mail.smtp.info") == false) {
                    if (FWebFile.mkDirsPath(mailboxpath) == true) {
                        FWebFile.copyFile(FsystemPath + "\\RES\\.fsweb.mail.smtp.info", mailboxpath + "\\.fsweb.mail.smtp.info");
                        FWebFile.copyFile(FsystemPath + "\\RES\\.fsweb.mail.pop3.info", mailboxpath + "\\.fsweb.mail.pop3.info");
                    }
                }
            }

            if (is_DebugMsg == true) {
                System.out.println("FmailDeliverPath :" + FmailDeliverPath);
                System.out.println("FmailOutBoxPath :" + FmailOutboxPath);
            }


            // Settings are loaded from the mailbox folder first. If that fails and a default
            // exists, the default replaces them. If neither is loaded, no connection is made and
            // result stays false.
            FWebSmtpHostInfo smtpinfo = new FWebSmtpHostInfo(mailboxpath);
            if (smtpinfo.loaded == false) {
                if (defsmtpinfo != null) {
                    smtpinfo = defsmtpinfo;
                }
            }
            if (smtpinfo.loaded == true) {
                FWebSmtp smtp = new FWebSmtp();
                // The outbox copy takes only the file-name part of msgfn. If that file already
                // exists, getCopyFileName supplies another name, so an earlier copy is kept. The
                // EML output is opened only when the parent folders exist or can be made, but
                // sendMsg runs either way.
                String emlfn = FmailOutboxPath + "\\" + FWebFile.getFileName(msgfn);
                if (FWebFile.existsFile(emlfn) == true) {
                    emlfn = FWebFile.getCopyFileName(emlfn, "");
                }
                if (FWebFile.mkDirsFilePath(emlfn) == true) {
                    smtp.openEMLOut(emlfn);
                }

                // The password field is replaced with a fixed mask here, while every other setting
                // and the full message are printed.
                if (is_DebugMsg) {
                    System.out.println("SMTP Info :");
                    System.out.println(smtpinfo.email);
                    System.out.println(smtpinfo.name);
                    System.out.println(smtpinfo.host);
                    System.out.println(smtpinfo.port);
                    System.out.println(smtpinfo.user);
                    //비밀번호는 로그에 남기지 않는다.
                    System.out.println("****");
                    System.out.println(smtpinfo.ssl);
                    System.out.println(smtpinfo.loaded);
                    System.out.println(smtpinfo.delivername);
                    System.out.println("subject :" + subject);
                    System.out.println("from :" + from);
                    System.out.println("to :" + to);
                    System.out.println("cc :" + cc);
                    System.out.println("bcc :" + bcc);
                    System.out.println("content :" + content);
                    System.out.println("baseurl :" + baseurl);
                    System.out.println("FhomePath :" + FhomePath);
                    System.out.println("msgid :" + msgid);
                    System.out.println("msgfn :" + msgfn);
                    System.out.println("FuserDataBasePath :" + FuserDataBasePath);
                    System.out.println("FuserID :" + FuserID);
                    System.out.println("delivername :" + delivername);
                }


                // sendMsg gets the decoded subject, addresses and HTML body along with the option
                // string, baseurl, home path, message id, file name, user data path, user id and
                // delivername.
                result = smtp.sendMsg(smtpinfo, subject, from, to, cc, bcc, content, option, baseurl, FhomePath, msgid, msgfn, FuserDataBasePath, FuserID, delivername);
                // The EML output is closed right after sendMsg whether or not the send succeeded.
                // result_msg is read afterwards for the status record.
                smtp.closeEMLOut();
                result_msg = smtp.getResultString();
                //정상적으로 전송되었다면
                if (result == true) {
                    // Only after a successful send: the outbox copy is marked "read" and the
                    // source mail is marked "reply" or "fwd". REmode is checked first, so it wins
                    // when both are "true".
                    FWebPop3 pop3 = new FWebPop3();
                    pop3.setEMLInfoFile(emlfn, "read");
                    if (FmailRE.equals("true")) {
                        pop3.setEMLInfoFile(varmailfilepath, "reply");
                    } else if (FmailFW.equals("true")) {
                        pop3.setEMLInfoFile(varmailfilepath, "fwd");
                    }
                }

            }
        }

        // The log records the delivername and subject. The outcome is "true", or the SMTP result
        // text followed by " false".
        FWebLog.write(request, logfolder, FuserID, "sendEmail", delivername + " , " + subject, (result) ? "true" : result_msg + " false");

        //a new mail (neither reply nor forward) comes without mailfilepath
        String _m = varmailfilepath.length() > FmailRootPath.length() ? varmailfilepath.substring(FmailRootPath.length() + 1) : "";
        // _m is the mail path relative to the mail root, with the root and one separator removed.
        // Root "D:\mail" and path "D:\mail\acct\inbox\a.eml" give "acct\inbox\a.eml". A path no
        // longer than the root gives "", which is the new-mail case.
        String _a = FWebFile.getPathName(_m);
        String _b = FWebFile.getFileName(_m);
        // The record reads
        // /result/result_msg/delivername/REmode/FWmode/folder/file/msgid/msgfn/subject/. Values
        // are printed as they are, so the client must split by position.
        out.print("/");
        out.print(result);
        out.print("/");
        out.print(result_msg);
        out.print("/");
        out.print(delivername);
        out.print("/");
        out.print(FmailRE);
        out.print("/");
        out.print(FmailFW);
        out.print("/");
        out.print(_a);
        out.print("/");
        out.print(_b);
        out.print("/");
        out.print(msgid);
        out.print("/");
        out.print(msgfn);
        out.print("/");
        out.print(subject);
        out.print("/");
    }

    //[API]
    //#메일 임시폴더 청소
    public void cleanTemp(String FmailRootPath, String FuserRoot) throws IOException {
        //원본 파일이 없는 임시 폴더를 삭제합니다.
        String tempdirpath = FmailRootPath + "\\" + FuserRoot + "\\temp";
        // Each subfolder of the user's mail temp folder is deleted when nothing named after it
        // without its extension exists beside it. For example, a folder "abc.files" is removed
        // unless "abc" is still there, assuming getFileNameNoExt returns "abc". Plain files in
        // temp are left alone.
        if (FWebFile.existsFile(tempdirpath) == true) {
            // The path is given to java.io.File with forward slashes. listFiles returns null for a
            // non-directory or an I/O error, which the null check covers.
            File f = new File(tempdirpath.replace("\\", "/"));
            File temp[] = f.listFiles();
            if (temp != null) {
                String _a = "";
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i].isDirectory() == true) {
                        _a = FWebFile.getFileNameNoExt(temp[i].getAbsolutePath());
                        if (FWebFile.existsFile(tempdirpath + "\\" + _a) == false) {
                            FWebFile.deleteFile(temp[i]);
                        }
                    }
                }
            }
        }
    }


    //[API]
    //#메일 서버 체크  - 즉, 해당 딜리버의 메일서버를 체크한다.
    public void mailCheckPop3(String FuserID, boolean FaccountMailUse,
            String FmailRootPath,
            String delivername_temp, JspWriter out
    ) throws IOException {
        // Nothing is printed unless FuserID is set and account mail is enabled. A caller such as
        // listMailDeliver must expect an empty result in that case.
        if (FuserID.length() > 0) {
            if (FaccountMailUse == true) {
                String lastdata = "";
                // -2 is printed when no count was taken: an empty or outside delivername, or no
                // loaded POP3 settings from either the folder or the default. Otherwise the value
                // comes from pop3.count with the settings and the argument 2.
                int mailcnt = -2;
                if (delivername_temp.length() > 0 && isInsideFolder(FmailRootPath, FmailRootPath + "\\" + delivername_temp)) {
                    String folder = FmailRootPath + "\\" + delivername_temp;
                    FWebPop3HostInfo pop3info = new FWebPop3HostInfo(folder);
                    if (pop3info.loaded == false) {
                        if (defpop3info != null) {
                            pop3info = defpop3info;
                        }
                    }

                    if (pop3info.loaded == true) {
                        FWebPop3 pop3 = new FWebPop3();
                        mailcnt = pop3.count(pop3info, 2);
                        lastdata = pop3.getLastRecvMsg();
                    }
                }
                // The record is /count/last-received-message/. lastdata stays empty when no count
                // was taken.
                out.print("/");
                out.print(mailcnt);
                out.print("/");
                out.print(lastdata);
                out.print("/");
            }
        }
    }

    //[API]
    //#메일 서버 체크
    //#딜리버의 이름은 httprequest 로 부터 들어오기에 이렇게 처리함
    public void mailCheckPop3(HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String FmailRootPath,
            JspWriter out
    ) throws IOException {
        // This overload only decodes delivername from the request with the three charsets and
        // passes it on. The same user and account-mail guards apply again in the callee.
        if (FuserID.length() > 0) {
            if (FaccountMailUse == true) {
                String delivername_temp = FWebDoc.getReq(request, "delivername", filenamecharset, filecontentcharset, formcharset);
                mailCheckPop3(FuserID, FaccountMailUse, FmailRootPath, delivername_temp, out);
            }
        }
    }


    //[API]
    //#메일 딜리버 리스트
    public void listMailDeliver(String FuserID, boolean FaccountMailUse,
            String FmailRootPath,
            String option, JspWriter out
    ) throws IOException {
        if (FuserID.length() > 0) {
            if (FaccountMailUse == true) {

                // Each entry of the returned list is cast to File, so getMailDeliverList must
                // return File objects or a ClassCastException follows.
                ArrayList deliverlist = FWebFile.getMailDeliverList(FmailRootPath);

                File f;
                //List 형태로 주어진 경우
                if (option != null) {
                    // option "list" prints bare mailbox names, one per CRLF line. Any other
                    // non-null option is passed to printMailBoxHTML as the rendering mode.
                    if (option.equals("list") == true) {
                        for (int i = 0; i < deliverlist.size(); i++) {
                            f = (File) deliverlist.get(i);
                            out.print(f.getName());
                            out.print("\r\n");
                        }
                    } else {
                        FWebDoc.printMailBoxHTML(deliverlist, option, out);
                    }
                } else {
                    // With no option, each line is name[/] followed by that mailbox's /count/last/
                    // record from mailCheckPop3. The counts are taken one after another within
                    // this request.
                    for (int i = 0; i < deliverlist.size(); i++) {
                        f = (File) deliverlist.get(i);
                        out.print(f.getName());
                        out.print("[/]");
                        mailCheckPop3(FuserID, FaccountMailUse, FmailRootPath, f.getName(), out);
                        out.print("\r\n");
                    }
                }

            }
        }
    }


    //[API]
    //#메일 쓰기 임시파일 정보를 얻는다.
    //#임시 저장된 메일 보낼 때
    public void mailCheckListTemp(HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String tempfolder,
            String tagname,
            JspWriter out
    ) throws IOException {
        // Returns the saved-draft entries for one mailbox. delivername is decoded the same two
        // ways as in sendEmail.
        String envtype = "";
        envtype = request.getParameter("enc");
        if (envtype == null) {
            envtype = "";
        }

        String delivername = "";
        String delivername_temp = "";
        delivername_temp = request.getParameter("delivername");
        if (delivername_temp == null) {
            delivername_temp = "";
        }
        if (envtype.equals("b64utf8")) {
            delivername = FWebDoc.FDecode64Utf8(delivername_temp);

        } else {
            delivername = new String(delivername_temp.getBytes(filenamecharset), filecontentcharset);
        }

        ArrayList parray = null;
        // An empty delivername skips the lookup, so nothing is printed. A found but empty list
        // prints a single "|". Entries print as |a|b|.
        if (delivername.length() > 0) {
            parray = FWebFile.getMailTempWriteFileList(tempfolder, delivername);
        }
        if (parray != null) {
            String __a = "";
            for (int i = 0; i < parray.size(); i++) {
                __a = (String) parray.get(i);
                out.print("|");
                out.print(__a);
            }
            out.print("|");
        }

    }

    //[API]
    //#메일 Empty - 즉, 선택된 폴더의 모든 eml 파일을 삭제한다.
    public void mailEmpty(String logfolder, HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String FmailRootPath,
            String tagname,
            JspWriter out
    ) throws IOException {

        // Deletes every .eml file in the chosen folder under the mail root, together with its
        // matching .files attachment folder. It prints how many mails were removed.
        String mailpath_temp = "";
        mailpath_temp = request.getParameter("mailpath");
        if (mailpath_temp == null) {
            mailpath_temp = "";
        }
        String mailpath = new String(mailpath_temp.getBytes(filenamecharset), filecontentcharset);
        // The decoded folder is normalised by checkFilePath before it is joined under
        // FmailRootPath.
        mailpath = FWebFile.checkFilePath(mailpath);

        String fullmailpath = "";
        fullmailpath = FmailRootPath + "\\" + mailpath;

        int varcount = 0;
        File f = new File(fullmailpath.replace("\\", "/"));
        if (f.exists() == true && f.isDirectory() == true) {
            // The request is logged before any deletion and only when the target is an existing
            // directory.
            FWebLog.write(request, logfolder, FuserID, "emptyEmail", fullmailpath);
            String list[] = f.list();
            String fulleml = "";
            if (list != null) {
                for (int z = 0; z < list.length; z++) {
                    if (FWebFile.getFileExt(list[z]).equals("eml") == true) {
                        fulleml = f.getAbsolutePath() + "\\" + list[z];
                        // The matching ".eml.files" attachment folder is deleted only after its
                        // mail is deleted, and only those successes are counted. A failed mail
                        // deletion leaves its attachments alone.
                        boolean blok = FWebFile.deleteFile(fulleml);
                        if (blok == true) {
                            FWebFile.deleteFile(fulleml + ".files");
                            varcount++;
                        }
                    }
                }
            }
        }


        // The reply is |count|folder| with the folder in forward slashes. A missing folder gives
        // count 0.
        mailpath = mailpath.replace("\\", "/");
        out.print("|");
        out.print(varcount);
        out.print("|");
        out.print(mailpath);
        out.print("|");
    }

    //[API]
    //#메일 정보 설정
    public void mailInfoSet(HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String FmailRootPath,
            String tagname,
            JspWriter out
    ) throws IOException {
        // Sets a status value (the same kind sendEmail writes as read, reply or fwd) on one mail
        // file and echoes the inputs. The root is converted to backslashes so the joined path uses
        // one separator style.
        FmailRootPath = FmailRootPath.replace("/", "\\");

        String folderpath_temp = "";
        folderpath_temp = request.getParameter("folderpath");
        if (folderpath_temp == null) {
            folderpath_temp = "";
        }
        String folderpath = new String(folderpath_temp.getBytes(filenamecharset), filecontentcharset);
        folderpath = FWebFile.checkFilePath(folderpath);

        String filename_temp = "";
        filename_temp = request.getParameter("filename");
        if (filename_temp == null) {
            filename_temp = "";
        }

        String filename = new String(filename_temp.getBytes(filenamecharset), filecontentcharset);
        // Slashes are turned into backslashes and then every backslash is removed, so "sub/a.eml"
        // becomes "suba.eml". The name therefore stays directly inside folderpath.
        filename = filename.replace("/", "\\");
        filename = filename.replace("\\", "");

        String svalue_temp = "";
        svalue_temp = request.getParameter("svalue");
        if (svalue_temp == null) {
            svalue_temp = "";
        }

        String svalue = new String(svalue_temp.getBytes(filenamecharset), filecontentcharset);
        String emlfilepath = FmailRootPath + "\\" + folderpath + "\\" + filename;

        FWebPop3 pop3 = new FWebPop3();
        // setEMLInfoFile returns whether the value was stored. That result is printed first in
        // |ret|svalue|folderpath|filename|.
        boolean ret = pop3.setEMLInfoFile(emlfilepath, svalue);

        out.print("|");
        out.print(ret);
        out.print("|");
        out.print(svalue);
        out.print("|");
        out.print(folderpath);
        out.print("|");
        out.print(filename);
        out.print("|");

    }

    //[API]
    //#메일 파일 정보 및 기타
    public void mailRuleFile(String logfolder, HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String FuserDataBasePath,
            String tagname,
            String mailruleFromFolder_,
            String mailruleSubjectFolder_,
            String mailruleTagName_,
            JspWriter out
    ) throws IOException {
        // Manages mail rule folders under the user's rule path, chosen by cmd. An unknown or
        // missing cmd changes nothing and reports false with an empty message.
        String cmd = request.getParameter("cmd");
        if (cmd == null) {
            cmd = "";
        }

        String filename_temp = "";
        filename_temp = request.getParameter("filename");
        if (filename_temp == null) {
            filename_temp = "";
        }
        String filename = new String(filename_temp.getBytes(filenamecharset), filecontentcharset);

        String name_temp = "";
        name_temp = request.getParameter("name");
        if (name_temp == null) {
            name_temp = "";
        }
        String varname = new String(name_temp.getBytes(filenamecharset), filecontentcharset);

        String tag_temp = "";
        tag_temp = request.getParameter("tag");
        if (tag_temp == null) {
            tag_temp = "";
        }
        String vartag = new String(tag_temp.getBytes(filenamecharset), filecontentcharset);

        String folder_temp = "";
        folder_temp = request.getParameter("folder");
        if (folder_temp == null) {
            folder_temp = "";
        }
        String varfolder = new String(folder_temp.getBytes(filenamecharset), filecontentcharset);

        String content = FWebCommon.FStringContentToText(request.getParameter("content"));


        String varnewspamkind = "";
        varnewspamkind = request.getParameter("newspamkind");
        if (varnewspamkind == null) {
            varnewspamkind = "";
        }

        boolean ret = false;
        String msg = "";

        String varpath = FWebFile.getMailRulePath(FuserDataBasePath);
        // New rules go in "Rule" unless newspamkind is exactly "From:" or "Subject:", which choose
        // the configured sender or subject rule folder. An existing name is replaced by the name
        // getCopyFileName2 returns.
        if (cmd.equals("newrulename") == true) {

            String fullpath = varpath + "\\" + "Rule";
            int tagdefind = 0;
            if (varnewspamkind.equals("From:") == true) {
                fullpath = varpath + "\\" + mailruleFromFolder_;
                tagdefind = 1;
            } else if (varnewspamkind.equals("Subject:") == true) {
                fullpath = varpath + "\\" + mailruleSubjectFolder_;
                tagdefind = 1;
            }
            if (FWebFile.existsFile(fullpath) == true) {
                fullpath = FWebFile.getCopyFileName2(fullpath, "");
            }
            ret = FWebFile.mkDirsPath(fullpath);
            // After the folder is made, filename takes its final name. A From/Subject rule also
            // gets its tag set to the kind string and its target folder set to mailruleTagName_.
            if (ret == true) {
                filename = FWebFile.getFileName(fullpath);
                if (tagdefind == 1) {
                    FWebFile.saveMailRuleTag(FuserDataBasePath, filename, varnewspamkind);
                    FWebFile.saveMailRuleFolder(FuserDataBasePath, filename, mailruleTagName_);
                }
                msg = filename;
            }
        } else if (cmd.equals("deleterulename") == true) {
            if (filename.length() > 0) {
                String fullpath = varpath + "\\" + filename;
                // The containment check runs first, so deleteFile is only called for a path
                // strictly inside the rule folder.
                ret = isInsideFolder(varpath, fullpath) && FWebFile.deleteFile(fullpath);
                msg = filename;
            }
        } else if (cmd.equals("editrulename") == true) {
            if (filename.length() > 0 && varname.length() > 0) {
                // The nine characters not allowed in Windows file names are each replaced with an
                // underscore. "News: A/B" becomes "News_ A_B".
                String varname2 = varname;
                varname2 = varname2.replace("/", "_");
                varname2 = varname2.replace("\\", "_");
                varname2 = varname2.replace("|", "_");
                varname2 = varname2.replace("?", "_");
                varname2 = varname2.replace("<", "_");
                varname2 = varname2.replace(">", "_");
                varname2 = varname2.replace(":", "_");
                varname2 = varname2.replace("\"", "_");
                varname2 = varname2.replace("*", "_");
                String fullpath = varpath + "\\" + filename;
                String fullrenamepath = varpath + "\\" + varname2;
                // When the cleaned name equals the current one, no rename happens and ret just
                // reports whether that folder exists. Otherwise only the source path is checked
                // for containment before renameFile is called with false.
                if (filename.equals(varname2)) {
                    ret = FWebFile.existsFile(fullrenamepath);
                } else {
                    ret = isInsideFolder(varpath, fullpath) && FWebFile.renameFile(fullpath, fullrenamepath, false);
                }
                msg = filename + "/" + varname2;
            }
        } else if (cmd.equals("saveruleword") == true) {
            if (filename.length() > 0) {
                // The rule words in content are saved under the named rule. An empty content
                // writes an empty rule, and both branches log the rule and name, with the words
                // added when present.
                ret = FWebFile.saveMailRule(FuserDataBasePath, filename, content);
                msg = filename + "/" + varname;

                if (content.length() == 0) {
                    FWebLog.write(request, logfolder, FuserID, "deleteruleword", filename + " , " + varname, (ret) ? "true" : "false");
                } else {
                    FWebLog.write(request, logfolder, FuserID, "deleteruleword", filename + " , " + varname + " , " + content, (ret) ? "true" : "false");
                }

            }
        } else if (cmd.equals("saveruletag") == true) {
            if (filename.length() > 0) {
                ret = FWebFile.saveMailRuleTag(FuserDataBasePath, filename, vartag);
                msg = filename + "/" + vartag;
            }
        } else if (cmd.equals("saverulefolder") == true) {
            if (filename.length() > 0) {
                ret = FWebFile.saveMailRuleFolder(FuserDataBasePath, filename, varfolder);
                msg = filename + "/" + varfolder;
            }
        }
        // Every command, known or not, is logged and answered as |cmd|ret|msg|.
        FWebLog.write(request, logfolder, FuserID, cmd, filename + " , " + msg, (ret) ? "true" : "false");
        out.print("|");
        out.print(cmd);
        out.print("|");
        out.print(ret);
        out.print("|");
        out.print(msg);
        out.print("|");

    }

    //[API]
    //#메일 규칙을 선택된 폴더의 모든 eml 파일에 적용한다.
    public void mailRule(HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String FmailRootPath,
            String tagname,
            String mailruleFromTag_,
            String mailruleSubjectTag_,
            String mailruleFromFolder_,
            String mailruleSubjectFolder_,
            JspWriter out
    ) throws IOException {

        // Runs the loaded mail rules against each .eml file in one folder. It reports how many
        // files matched and which distinct target folders they map to.
        String mailpath_temp = "";
        mailpath_temp = request.getParameter("mailpath");
        if (mailpath_temp == null) {
            mailpath_temp = "";
        }

        String mailpath = new String(mailpath_temp.getBytes(filenamecharset), filecontentcharset);
        mailpath = FWebFile.checkFilePath(mailpath);

        int totaltargetcount = 0;

        ArrayList folderlist = new ArrayList();

        FWebMailRule mailrule = new FWebMailRule();
        boolean rulechk = false;
        // Rules are loaded from FmailRootPath. When the count is zero or below, no file is checked
        // and the reply shows zero matches and zero folders.
        if (mailrule.loadRuleData(FmailRootPath) > 0) {
            rulechk = true;
        }

        if (rulechk == true) {
            String mailfolder = FmailRootPath + "\\" + mailpath;
            mailfolder = mailfolder.replace("\\", "/");
            File f = new File(mailfolder);
            if (f.exists() && f.isDirectory()) {
                String list[] = f.list();
                String fulleml = "";
                String rulefolder = "";
                String folderfullpath = "";
                String relfolder = "";
                int definfolderlist;
                for (int z = 0; z < list.length; z++) {
                    if (FWebFile.getFileExt(list[z]).equals("eml") == true) {
                        fulleml = f.getAbsolutePath() + "\\" + list[z];
                        // checkMailRuleEx returns the target folder for a matching file or null.
                        // Non-matching files do not change the counts.
                        rulefolder = mailrule.checkMailRuleEx(FmailRootPath, mailruleSubjectFolder_, fulleml);

                        if (rulefolder != null) {
                            totaltargetcount++;
                            folderfullpath = rulefolder;

                            // The target path must start with FmailRootPath plus one separator.
                            // "D:\mail\inbox\ads" under root "D:\mail" becomes "inbox\ads". A
                            // shorter returned path would throw StringIndexOutOfBoundsException.
                            relfolder = folderfullpath.substring(FmailRootPath.length() + 1);
                            //일치시키가
                            definfolderlist = 0;
                            // A linear scan keeps folderlist free of duplicates and in first-match
                            // order. Three mails going to one folder raise the total by three but
                            // add that folder once.
                            for (int x = 0; x < folderlist.size(); x++) {
                                if (relfolder.equals((String) folderlist.get(x))) {
                                    definfolderlist = 1;
                                    break;
                                }
                            }
                            //새로운 폴더 추가시키키
                            if (definfolderlist == 0) {
                                folderlist.add(relfolder);
                            }
                        }
                    }
                }
            }
        }
        // The reply is |total|folder|n|f1|...|fn|, where n is the number of distinct targets
        // listed after it.
        mailpath = mailpath.replace("\\", "/");
        out.print("|");
        out.print(totaltargetcount);
        out.print("|");
        out.print(mailpath);
        out.print("|");
        out.print(folderlist.size());
        out.print("|");
        for (int x = 0; x < folderlist.size(); x++) {
            out.print((String) folderlist.get(x));
            out.print("|");
        }
    }


    //[API]
    //#메일 주소록 파일 정보 및 기타
    public void mailAddrFile(String logfolder, HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String FuserDataBasePath,
            String tagname, //탭 이름
            JspWriter out
    ) throws IOException {
        // Manages address-book groups (folders) and address entries (.addr files) under the user's
        // address book path, chosen by cmd. The filename parameter is the group and filename2 the
        // target group. files is a '/'-separated list of entry names and selfile is one entry.
        String cmd = request.getParameter("cmd");
        if (cmd == null) {
            cmd = "";
        }

        String filename_temp = "";
        filename_temp = request.getParameter("filename");
        if (filename_temp == null) {
            filename_temp = "";
        }
        String groupname = new String(filename_temp.getBytes(filenamecharset), filecontentcharset);

        String filename2_temp = "";
        filename2_temp = request.getParameter("filename2");
        if (filename2_temp == null) {
            filename2_temp = "";
        }
        String groupnametarget = new String(filename2_temp.getBytes(filenamecharset), filecontentcharset);

        String files_temp = "";
        files_temp = request.getParameter("files");
        if (files_temp == null) {
            files_temp = "";
        }
        String filestarget = new String(files_temp.getBytes(filenamecharset), filecontentcharset);

        String selfile_temp = "";
        selfile_temp = request.getParameter("selfile");
        if (selfile_temp == null) {
            selfile_temp = "";
        }
        String selfilename = new String(selfile_temp.getBytes(filenamecharset), filecontentcharset);

        String name_temp = "";
        name_temp = request.getParameter("name");
        if (name_temp == null) {
            name_temp = "";
        }
        String addrname = new String(name_temp.getBytes(filenamecharset), filecontentcharset);

        String email_temp = "";
        email_temp = request.getParameter("email");
        if (email_temp == null) {
            email_temp = "";
        }
        String addrmail = new String(email_temp.getBytes(filenamecharset), filecontentcharset);

        String tel_temp = "";
        tel_temp = request.getParameter("tel");
        if (tel_temp == null) {
            tel_temp = "";
        }
        String addrtel = new String(tel_temp.getBytes(filenamecharset), filecontentcharset);

        String company_temp = "";
        company_temp = request.getParameter("company");
        if (company_temp == null) {
            company_temp = "";
        }
        String addrcompany = new String(company_temp.getBytes(filenamecharset), filecontentcharset);

        boolean ret = false;
        String msg = "";

        String varpath = FWebFile.getMailAddressBookPath(FuserDataBasePath);
        // A new group is named "Group", or the name getCopyFileName2 returns when that exists. Its
        // final name is returned as msg even when the folder could not be made.
        if (cmd.equals("newgroup") == true) {
            String fullpath = varpath + "\\" + "Group";
            if (FWebFile.existsFile(fullpath) == true) {
                fullpath = FWebFile.getCopyFileName2(fullpath, "");
            }
            ret = FWebFile.mkDirsPath(fullpath);
            msg = FWebFile.getFileName(fullpath);
        } else if (cmd.equals("editgroupname") == true) {
            if (groupname.length() > 0 && addrname.length() > 0) {
                // Group renames follow the same rule as rule renames: the nine reserved file-name
                // characters become underscores, and an unchanged name only checks for existence.
                String varname2 = addrname;
                varname2 = varname2.replace("/", "_");
                varname2 = varname2.replace("\\", "_");
                varname2 = varname2.replace("|", "_");
                varname2 = varname2.replace("?", "_");
                varname2 = varname2.replace("<", "_");
                varname2 = varname2.replace(">", "_");
                varname2 = varname2.replace(":", "_");
                varname2 = varname2.replace("\"", "_");
                varname2 = varname2.replace("*", "_");
                String fullpath = varpath + "\\" + groupname;
                String fullrenamepath = varpath + "\\" + varname2;

                if (groupname.equals(varname2)) {
                    ret = FWebFile.existsFile(fullrenamepath);
                } else {
                    ret = isInsideFolder(varpath, fullpath) && FWebFile.renameFile(fullpath, fullrenamepath, false);
                }
                msg = groupname + "/" + varname2;
            }
        } else if (cmd.equals("deletegroup") == true) {
            if (groupname.length() > 0) {
                String fullpath = varpath + "\\" + groupname;
                ret = isInsideFolder(varpath, fullpath) && FWebFile.deleteFile(fullpath);
                msg = groupname;
            }
        } else if (cmd.equals("newaddress")) {
            if (groupname.length() > 0) {
                String fullpath = varpath + "\\" + groupname;
                // Entry keys are four random uppercase letters followed by four digits, such as
                // QKZD4821.addr. New keys are drawn until no file of that name exists in the
                // group.
                String curkey = FWebCommon.FmakerandomUpperString(4) + FWebCommon.FmakerandomNumberString(4);
                String fullpath2 = fullpath + "\\" + curkey + ".addr";
                while (FWebFile.existsFile(fullpath2) == true) {
                    curkey = FWebCommon.FmakerandomUpperString(4) + FWebCommon.FmakerandomNumberString(4);
                    fullpath2 = fullpath + "\\" + curkey + ".addr";
                }
                // The group must lie inside the address book before anything is written. The entry
                // is stored through writeTextFileLnBase64 in UTF-8 as four CRLF-separated lines:
                // name, email, phone, company.
                ret = isInsideFolder(varpath, fullpath) && FWebFile.writeTextFileLnBase64(fullpath2, addrname + "\r\n" + addrmail + "\r\n" + addrtel + "\r\n" + addrcompany, "utf-8", false);
                msg = groupname + "/" + FWebFile.getFileName(fullpath2);
            }
        } else if (cmd.equals("deladdress")) {
            if (groupname.length() > 0) {
                if (selfilename.length() > 0) {
                    String fullpath = varpath + "\\" + groupname;
                    // ret starts true, so a group that passes both containment checks but does not
                    // exist reports success without deleting anything.
                    ret = true;

                    msg = groupname + "/" + selfilename;
                    String addrpath = fullpath + "\\" + selfilename;
                    if (isInsideFolder(varpath, fullpath) == false || isInsideFolder(fullpath, addrpath) == false) {
                        ret = false;
                    } else if (FWebFile.existsFile(fullpath) == true) {
                        ret = FWebFile.deleteFile(addrpath);
                    }
                }
            }
        } else if (cmd.equals("editaddress") == true) {
            if (groupname.length() > 0 && selfilename.length() > 0) {
                File f2 = null;
                String _a = "";
                _a = addrname + "\r\n" + addrmail + "\r\n" + addrtel + "\r\n" + addrcompany;
                // The entry is looked up by file name in every group folder, not only in
                // groupname, and each match is rewritten with the new four lines. The loop stops
                // at the first failed write. With no match ret stays false. groupname only appears
                // in msg.
                File f = new File(varpath.replace("\\", "/"));
                if (f.exists() == true) {
                    File _temp[] = f.listFiles();
                    File _temp2 = null;
                    if (_temp != null) {
                        for (int i = 0; i < _temp.length; i++) {
                            _temp2 = _temp[i];
                            if (_temp2.isDirectory() == true) {
                                f2 = FWebFile.findFile(_temp2, selfilename, false);
                                if (f2 != null) {
                                    ret = FWebFile.writeTextFileLnBase64(f2.getAbsolutePath(), _a, "utf-8", false);
                                    if (ret == false) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                msg = groupname + "/" + selfilename;
            }
        }
        else if (cmd.equals("copyaddress") == true || cmd.equals("moveaddress") == true) {
            if (groupname.length() > 0) {
                if (groupnametarget.length() > 0) {
                    if (filestarget.length() > 0) {
                        String fullpath = varpath + "\\" + groupname;
                        String fullpath2 = varpath + "\\" + groupnametarget;
                        // "a.addr/b.addr" splits into two entries, each checked and copied or
                        // moved on its own. Processing stops at the first failure, so entries
                        // already handled stay copied or moved. Move is given the target folder,
                        // while copy is given the full target file path.
                        String[] fs = filestarget.split("/");
                        String attr1 = "";
                        String attr2 = "";

                        for (int i = 0; i < fs.length; i++) {
                            attr1 = fullpath + "\\" + fs[i];
                            attr2 = fullpath2 + "\\" + fs[i];

                            if (isInsideFolder(varpath, fullpath) == false || isInsideFolder(varpath, fullpath2) == false
                                    || isInsideFolder(fullpath, attr1) == false || isInsideFolder(fullpath2, attr2) == false) {
                                ret = false;
                            } else if (cmd.equals("copyaddress") == true) {
                                ret = FWebFile.copyFile(attr1, attr2, true);
                            } else if (cmd.equals("moveaddress") == true) {
                                ret = FWebFile.moveFile(attr1, fullpath2, true);
                            }
                            if (ret == false) {
                                break;
                            }
                        }
                        msg = groupname + "/" + groupnametarget;
                    }
                }
            }
        }

        // All commands are logged under "Mail Addr , " plus cmd and answered as |cmd|ret|msg|.
        FWebLog.write(request, logfolder, FuserID, "Mail Addr , " + cmd, msg, (ret) ? "true" : "false");

        out.print("|");
        out.print(cmd);
        out.print("|");
        out.print(ret);
        out.print("|");
        out.print(msg);
        out.print("|");
    }

    //[API]
    //#작성 처리된 메일 첨부파일 삭제처리 - 작성중인 메일 파일 삭제시
    public void mailWriterDelete(HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String tempfolder///메일 TEMP 폴더의 root
            ,
            String tagname,
            JspWriter out
    ) throws IOException {
        // Deletes a mail draft's temp files for one mailbox, decoding delivername, msgid and msgfn
        // the same way as sendEmail.
        String envtype = "";
        envtype = request.getParameter("enc");
        if (envtype == null) {
            envtype = "";
        }

        String delivername_temp = "";
        delivername_temp = request.getParameter("delivername");
        if (delivername_temp == null) {
            delivername_temp = "";
        }

        String msgid_temp = "";
        msgid_temp = request.getParameter("msgid");
        if (msgid_temp == null) {
            msgid_temp = "";
        }
        String msgfn_temp = "";
        msgfn_temp = request.getParameter("msgfn");
        if (msgfn_temp == null) {
            msgfn_temp = "";
        }

        String optvar = "";
        optvar = request.getParameter("option");
        if (optvar == null) {
            optvar = "";
        }

        String delivername = "";
        String msgid = "";
        String msgfn = "";
        if (envtype.equals("b64utf8")) {
            delivername = FWebDoc.FDecode64Utf8(delivername_temp);
            msgid = FWebDoc.FDecode64Utf8(msgid_temp);
            msgfn = FWebDoc.FDecode64Utf8(msgfn_temp);
        } else {
            delivername = new String(delivername_temp.getBytes(filenamecharset), filecontentcharset);
            msgid = new String(msgid_temp.getBytes(filenamecharset), filecontentcharset);
            msgfn = new String(msgfn_temp.getBytes(filenamecharset), filecontentcharset);
        }
        // deleteMailTempWriteFile gets the temp root, the mailbox, the draft file name and the raw
        // option value. msgid is decoded only so it can be echoed in the reply.
        boolean ret = FWebFile.deleteMailTempWriteFile(tempfolder, delivername, msgfn, optvar);


        out.print("/");
        out.print("deletemailwritetemp");
        out.print("/");
        out.print(ret);
        out.print("/");
        out.print(delivername);
        out.print("/");
        out.print(msgid);
        out.print("/");
        out.print(msgfn);
        out.print("/");
    }

    //[API]
    //#메일에 대한 SMTP 정보를 로드하고 실재로그인 수행 타임아웃 기능이 적용됨
    public void mailCheckSmtp(HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String tagname,
            String FmailRootPath, //메일 루트 폴더 패스
            JspWriter out
    ) throws IOException {
        // The charset re-decoding runs only when delivername is present. Unlike the other checks,
        // there is no fallback to defsmtpinfo: the mailbox folder must hold its own SMTP settings.
        String FmailDeliverName_t = request.getParameter("delivername");
        String FmailDeliverName = "";
        if (FmailDeliverName_t == null) {
            FmailDeliverName_t = "";
        } else {
            FmailDeliverName = new String(FmailDeliverName_t.getBytes(filenamecharset), filecontentcharset);
        }

        boolean loaded = false;
        boolean login = false;
        String laststr = "";

        if (FmailDeliverName.length() > 0 && isInsideFolder(FmailRootPath, FmailRootPath + "\\" + FmailDeliverName)) {
            String folder = FmailRootPath + "\\" + FmailDeliverName;
            FWebSmtpHostInfo smtpinfo = new FWebSmtpHostInfo(folder);
            if (smtpinfo.loaded == true) {
                loaded = true;

                // Up to five logins are tried, each with a new FWebSmtp. Each failure saves its
                // last received line and waits 1000 ms, including after the fifth, so a full
                // failure takes at least about five seconds. An interrupt only cuts that pause
                // short and the loop goes on.
                for (int z = 0; z < 5; z++) {
                    FWebSmtp smtp = new FWebSmtp();
                    smtp.enableLastRcvString();
                    login = smtp.checkSmtpLogon(smtpinfo);
                    if (login == true) {
                        break;
                    }
                    laststr = smtp.getLastRcvString();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }

        // The reply is /loaded/login/laststr/. After a success, laststr holds the previous
        // failure's text, or is empty if the first try worked.
        out.print("/");
        out.print(loaded);
        out.print("/");
        out.print(login);
        out.print("/");
        out.print(laststr);
        out.print("/");
    }

    //[API]
    //#메일에 첨부파일 추가
    public void mailCopyAttachFiles(HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String FuserRoot,
            JspWriter out
    ) throws IOException {
        // The source is the .fsweb.attachment entry inside the mail's "<filename>.files" folder
        // under the user's mail root.
        String RootPath = FWebFile.getRootPath("mail", FuserRoot, FuserID);
        String folderpath = FWebDoc.getReq(request, "folderpath", filenamecharset, filecontentcharset);
        String filename = FWebDoc.getReq(request, "filename", filenamecharset, filecontentcharset);

        String fullpath = RootPath + "\\" + folderpath + "\\" + filename + ".files" + "\\" + ".fsweb.attachment";
        fullpath = FWebFile.checkFilePath(fullpath);

//****첨부파일 복사****
        String newrootname = FWebDoc.getReq(request, "rootname", filenamecharset, filecontentcharset);
        String cmd = FWebDoc.getReq(request, "cmd", filenamecharset, filecontentcharset);
        String target = FWebDoc.getReq(request, "path", filenamecharset, filecontentcharset);
        // The target is first resolved as a linked path for rootname. When that gives null, it is
        // built from rootname's root folder plus the requested path, and both forms go through
        // checkFilePath.
        String targetpath = FWebFile.checkFilePath(FWebFile.getLinkedFullPath(newrootname, FuserRoot, target));
        if (targetpath == null) {
            String RootPath2 = FWebFile.checkFilePath(FWebFile.getRootPath(newrootname, FuserRoot, FuserID));
            targetpath = RootPath2 + "\\" + target;
            targetpath = FWebFile.checkFilePath(targetpath);
        }

//복사 작업 하기
        if (cmd.equals("copyMailAttachFiles") == true) {
            boolean modefile = true;
            boolean overwrite = false;
            boolean ret = FWebFile.copyFile(fullpath, targetpath, overwrite, modefile);
            out.print(ret);
        }
    }

    //[API]
    //#메일 서버 찾기
    public void findMailSvr(HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            JspWriter out
    ) throws IOException {
        FWebDoc.getReq(request, "folderpath", filenamecharset, filecontentcharset, formcharset);
        String domain = "";
        domain = FWebDoc.getReq(request, "domain", filenamecharset, filecontentcharset, formcharset);

        // The same 1000 value is the connect timeout for every probe below, both POP3 and SMTP.
        int popservertimeout = 1000;
//자동으로 SMTP POP3 SSL 을 찾아서 세팅한다.
        String pop3svr = "";
        int pop3port = 0;
        boolean pop3ssl = false;

        String smtpsvr = "";
        int smtpport = 0;
        boolean smtpssl = false;

        if (domain.length() > 0) {
            FWebPop3 pop3 = new FWebPop3();
            pop3.setConnectTimeout(popservertimeout);
            //POP3 SSL
            if (pop3.check("mail." + domain, 995, true) == true) {
                pop3svr = "mail." + domain;
                pop3port = 995;
                pop3ssl = true;
            } else if (pop3.check("mail." + domain, 110, false) == true) {
                pop3svr = "mail." + domain;
                pop3port = 110;
                pop3ssl = false;
            } else if (pop3.check(domain, 995, true) == true) {
                pop3svr = domain;
                pop3port = 995;
                pop3ssl = true;
            } else if (pop3.check(domain, 110, false) == true) {
                pop3svr = domain;
                pop3port = 110;
                pop3ssl = false;
            } else if (pop3.check("pop." + domain, 995, true) == true) {
                pop3svr = "pop." + domain;
                pop3port = 995;
                pop3ssl = true;
            } else if (pop3.check("pop." + domain, 110, false) == true) {
                pop3svr = "pop." + domain;
                pop3port = 110;
                pop3ssl = false;
            } else if (pop3.check("pop.mail." + domain, 995, true) == true) {
                pop3svr = "pop.mail." + domain;
                pop3port = 995;
                pop3ssl = true;
            } else if (pop3.check("pop.mail." + domain, 110, false) == true) {
                pop3svr = "pop.mail." + domain;
                pop3port = 110;
                pop3ssl = false;
            } else if (pop3.check("pop3." + domain, 995, true) == true) {
                pop3svr = "pop3." + domain;
                pop3port = 995;
                pop3ssl = true;
            } else if (pop3.check("pop3." + domain, 110, false) == true) {
                pop3svr = "pop3." + domain;
                pop3port = 110;
                pop3ssl = false;
            } else if (pop3.check("pop3.mail." + domain, 995, true) == true) {
                pop3svr = "pop3.mail." + domain;
                pop3port = 995;
                pop3ssl = true;
            } else if (pop3.check("pop3.mail." + domain, 110, false) == true) {
                pop3svr = "pop3.mail." + domain;
                pop3port = 110;
                pop3ssl = false;
            }

            FWebSmtp smtp = new FWebSmtp();
            smtp.setConnectTimeout(popservertimeout);
            //SMTP SSL
            if (smtp.check("mail." + domain, 465, true) == true) {
                smtpsvr = "mail." + domain;
                smtpport = 465;
                smtpssl = true;
            } else if (smtp.check("mail." + domain, 25, false) == true) {
                smtpsvr = "mail." + domain;
                smtpport = 25;
                smtpssl = false;
            } else if (smtp.check(domain, 465, true) == true) {
                smtpsvr = domain;
                smtpport = 465;
                smtpssl = true;
            } else if (smtp.check(domain, 25, false) == true) {
                smtpsvr = domain;
                smtpport = 25;
                smtpssl = false;
            } else if (smtp.check("smtp." + domain, 465, true) == true) {
                smtpsvr = "smtp." + domain;
                smtpport = 465;
                smtpssl = true;
            } else if (smtp.check("smtp." + domain, 25, false) == true) {
                smtpsvr = "smtp." + domain;
                smtpport = 25;
                smtpssl = false;
            } else if (smtp.check("smtp.mail." + domain, 465, true) == true) {
                smtpsvr = "smtp.mail." + domain;
                smtpport = 465;
                smtpssl = true;
            } else if (smtp.check("smtp.mail." + domain, 25, false) == true) {
                smtpsvr = "smtp.mail." + domain;
                smtpport = 25;
                smtpssl = false;
            }

            // A port still at 0 means nothing answered. Each group prints as /true/host/port/ssl/
            // or /false//// with the same number of '/' separators. Two groups back to back
            // therefore have an empty field between them.
            if (pop3port != 0) {
                out.print("/");
                out.print("true");
                out.print("/");
                out.print(pop3svr + "/");
                out.print(pop3port + "/");
                out.print(pop3ssl + "/");
            } else {
                out.print("/");
                out.print("false");
                out.print("/");
                out.print("/");
                out.print("/");
                out.print("/");
            }
            if (smtpport != 0) {
                out.print("/");
                out.print("true");
                out.print("/");
                out.print(smtpsvr + "/");
                out.print(smtpport + "/");
                out.print(smtpssl + "/");
            } else {
                out.print("/");
                out.print("false");
                out.print("/");
                out.print("/");
                out.print("/");
                out.print("/");
            }
        } else {
            // With an empty domain no probe runs and both groups report false.
            out.print("/");
            out.print("false");
            out.print("/");
            out.print("/");
            out.print("/");
            out.print("/");

            out.print("/");
            out.print("false");
            out.print("/");
            out.print("/");
            out.print("/");
            out.print("/");
        }
    }

    //[API]
    public void FmailRcv(String logfolder, HttpServletRequest request, HttpServletResponse response, String filenamecharset, String filecontentcharset, String formcharset,
            String FuserID, boolean FaccountMailUse,
            String FmailRootPath //- 메일 루트
            ,
            String FmailRcvPath //- 절대경로 _MailRcv
            ,
            String tagname,
            String _FyourRoot,
            JspWriter out
    ) throws IOException {
        // Downloads one message from a mailbox's POP3 server into FmailRcvPath, applies the
        // receive rules and prints where it ended up. A missing mailindex becomes "-1", which
        // skips the download. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of the method.
        String FmailDeliverName = FWebDoc.getReq(request, "delivername", filenamecharset, filecontentcharset, formcharset);
        String FmailIndex_t = FWebDoc.getReq(request, "mailindex", filenamecharset, filecontentcharset, formcharset);
        if (FmailIndex_t.equals("") == true) {
            FmailIndex_t = "-1";
        }
        int mailindex = Integer.parseInt(FmailIndex_t);
        boolean result = false;
        String msg = "";
        String filename = "";
        String lastrcv = "";

        if (FmailDeliverName.length() > 0 && isInsideFolder(FmailRootPath, FmailRootPath + "\\" + FmailDeliverName)) {
            if (mailindex >= 0) {
                String folder = FmailRootPath + "\\" + FmailDeliverName;
                FWebPop3HostInfo pop3info = new FWebPop3HostInfo(folder);
                if (pop3info.loaded == false) {
                    if (defpop3info != null) {
                        pop3info = defpop3info;
                    }
                }

                if (pop3info.loaded == true) {
                    if (mailindex >= 0) {
                        FWebPop3 pop3 = new FWebPop3();
                        // recv returns the saved file's full path, or null on failure, in which
                        // case the server's last reply is kept for the response.
                        String fullmailpath = pop3.recv(pop3info, mailindex, FmailRcvPath, FmailDeliverName);
                        if (fullmailpath == null) {
                            lastrcv = pop3.getLastRecvMsg();
                        } else {
                            result = true;
                            fullmailpath = FWebFile.checkFilePath(fullmailpath);
                            // msg starts as the folder of the saved mail. A matching rule from
                            // checkMailRule, with _FyourRoot and tagname, replaces it with the
                            // rule's target folder.
                            msg = FWebFile.getPathName(fullmailpath);
                            filename = FWebFile.getFileName(fullmailpath);

                            String rulefolder;
                            FWebMailRule mailrule = new FWebMailRule();
                            rulefolder = mailrule.checkMailRule(_FyourRoot, tagname, fullmailpath);
                            if (rulefolder != null) {
                                msg = rulefolder;
                            }

                            FWebLog.write(request, logfolder, FuserID, "recvEmail", FmailDeliverName + " , " + msg + "\\" + filename);


                        }
                    }
                }
            }
        }
        // The folder is shown relative to _FyourRoot, cutting off that root's length plus one
        // separator. Root "D:/u1" and folder "D:/u1/mail/inbox" give "mail/inbox". msg must
        // therefore begin with that root.
        if (msg.length() > 0) {
            msg = msg.replace("\\", "/");
            msg = msg.substring(_FyourRoot.length() + 1);
        }
        // The reply is |delivername|index text|result|folder|filename|lastrcv|. The index is
        // echoed as text, so an absent one shows -1.
        out.print("|");
        out.print(FmailDeliverName);
        out.print("|");
        out.print(FmailIndex_t);
        out.print("|");
        out.print(result);
        out.print("|");
        out.print(msg);
        out.print("|");
        out.print(filename);
        out.print("|");
        out.print(lastrcv);
        out.print("|");
    }

    /**
     * Both paths are made canonical, so "." and ".." parts are resolved before they are compared.
     * getCanonicalPath can throw IOException, which goes back to the caller.
     */
    private static boolean isInsideFolder(String basepath, String fullpath) throws IOException {
        String base = new File(basepath.replace("\\", "/")).getCanonicalPath();
        String target = new File(fullpath.replace("\\", "/")).getCanonicalPath();
        // A separator is added to base before the prefix test, so "C:\mail\ab" is not counted
        // inside "C:\mail\a". The base folder itself returns false, because its canonical form has
        // no trailing separator.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Returns a fixed multi-line license text with CRLF line ends. It takes no input and never
     * changes.
     */
    public String getLicense() {
        String lic = "";
        lic = lic + "****************************************************************************************\r\n";
        lic = lic + "License of the FStyleWeb Java Library\r\n";
        lic = lic + "****************************************************************************************\r\n";
        lic = lic + "Source Name : FWebMail.java\r\n";
        lic = lic + "Version : 1.0 (2010.11.06)\r\n";
        lic = lic + " \r\n";
        lic = lic + "Copyright (C) 2010 ExampleSoft, Inc. All Rights Reserved.\r\n";
        lic = lic + "This code is designed by ExampleSoft\r\n";
        lic = lic + "License information is http://examplesoft.example/fstyleweb/license.htm\r\n";
        lic = lic + " \r\n";
        lic = lic + "본 코드는 ExampleSoft 에서 제작되었으며 모든 저작권은 ExampleSoft 에 있습니다.\r\n";
        lic = lic + "본 코드에 대한 사용 문의는 http://examplesoft.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
        lic = lic + "***************************************************************************************\r\n";
        return lic;
    }

    /**
     * CR characters are removed first, so each CRLF turns into one <br> and not two.
     */
    public String getLicenseHTML() {
        return getLicense().replace("\r", "").replace("\n", "<br>");
    }
}
