/*
 * Manages per-site administration data that is kept as small files in site and user folders. This
 * covers the site manager password, e-mail, name, disk and user limits, per-user attribute files
 * and certificates, and the division tree built from them. Servlet and JSP handlers read
 * base64-encoded request parameters, check the manager or user password through checkSiteManagerPW
 * or checkSiteUserPW, change files through the setters, log through FWebLog and answer with
 * pipe-delimited fields on the JspWriter. Changes to a user's attributes go through updateUserDB,
 * which mirrors the user into the FWebDB tables when they are configured and rebuilds the
 * .fsweb.group.div.tree folder when needed. Login, license checks, update downloads and service
 * restarts either talk to the FWebSvc daemon or run shell commands on Unix-style file systems.
 */
package keos;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

//=================================================
//   설치된 도메인이나 사이트를 관리하기 위한 클래스 입니다.
//   사이트 관리자 관련 라이브러리입니다.
//=================================================


public class FWebMgr
{

  //--------------------------------------------------------------
  //  Fstyleweb DDNS server info
  //--------------------------------------------------------------
  String fwebdns_host = "dns.ddns-host.example";
  /**
   * The port and the welcome token belong with the host field above. getExchangeServer sends its
   * query only when the first line from the server equals FWEBDNS_WELCOMESTR exactly; a different
   * greeting makes it return null without sending anything.
   */
  int    fwebdns_port = 9053;
  String FWEBDNS_WELCOMESTR = "FSWEBDNS9053";

  
  //--------------------------------------------------------------------------------
  //  Exchange Server에 소속된 Exchange 주소를  Fsweb DDNS Server에서 가져옵니다.
  //--------------------------------------------------------------------------------
  public String getExchangeServer(String domain)
  {
    // The protocol is line-based. The server greets first, the client writes the command name and
    // the domain, each followed by a newline, and then reads exactly one reply line, which becomes
    // the address.
    String addr = null;
    Socket socket = null;

    try
    {
      // Any failure while resolving, connecting, reading or writing lands in the catch below. That
      // path forces a null result and closes the socket if it was opened, so a DNS server that
      // cannot be reached never surfaces as an exception.
      socket = new Socket(InetAddress.getByName(fwebdns_host), fwebdns_port);
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());

      String welcome = in.readLine();
      if (( welcome == null ) || ( !welcome.equals(FWEBDNS_WELCOMESTR) ))
      {
      }
      else
      {
        out.writeBytes("getExchangeServer\n" + domain + "\n");
        addr = in.readLine();
      }

      socket.close();
    }
    catch(Exception e)
    {
      addr = null;
      try
      {
        if (socket != null) socket.close();
      }
      catch(IOException ex)
      {
      }
    }

    // A reply made only of whitespace counts as no answer, so callers only ever see null or a
    // non-blank address string.
    if (( addr != null ) && ( addr.trim().length() == 0 ))
    {
      addr = null;
    }

    return addr;
  }

  //===============================================================
  //  각 사이트 관련 정보를 변경하거나 읽기 위해서 사용됩니다.
  //===============================================================
  
  //--------------------------------------------------------
  //  사이트 관리자의 비밀번호를 확인하거나 처음 설정합니다.
  //--------------------------------------------------------
  public String setSiteManagerPWChk(HttpServletRequest request, HttpServletResponse response, HttpSession sess, JspWriter out, 
                                  String siteDir, String siteBase, String adminId)
  {
    // Checks a site manager login in two parts: the password through checkSiteManagerPW and, when
    // a manager certificate is stored, the submitted certificate. result is true only when both
    // pass. The method returns the admin id on success, an empty string on failure, and an empty
    // string after a reboot request.
    try
    {
      boolean result = false;
      String adminId_old = adminId;

      FWebCert cert = null;
      boolean bCertOK = true;


      // All three parameters arrive as base64 UTF-8. A missing parameter becomes an empty string,
      // so the equals calls below never see null.
      String pw = request.getParameter("pw");
      if (pw == null) pw = "";
      else pw = FWebDoc.FDecode64Utf8(pw);

      String mode = request.getParameter("mode");
      if (mode == null) mode = "";
      else mode = FWebDoc.FDecode64Utf8(mode);

      String certstr = request.getParameter("cert");
      if (certstr == null) certstr = "";
      else certstr = FWebDoc.FDecode64Utf8(certstr);


      // bCertOK starts true, so a site without a stored manager certificate relies on the password
      // alone. Once a 'sitecert' file can be read, bCertOK drops to false and only a matching
      // submitted certificate can set it back to true.
      String crt = getMgrCert(siteDir, siteBase);
      if (crt != null)
      {
        bCertOK = false;
        certstr = certstr.trim();

        if (!certstr.equals(""))
        {
          // The submitted certificate must verify, carry the manager SSN marker, and hold user
          // data equal to the lower-cased admin id joined to that marker by a comma. For example,
          // admin id 'Root' requires 'root,fstylewebsitemgr'.
          cert = new FWebCert();
          cert.setCertDir(siteDir);

          if (!cert.chkCert(certstr))
          {
          }
          else
          if (!cert.strSSN.equals("fstylewebsitemgr"))
          {
          }
          else
          if (!cert.strUserData.equals(adminId.toLowerCase() + "," + "fstylewebsitemgr"))
          {
          }
          else
          {
            // getString(0) of the submitted certificate is kept and compared with the same field
            // of the stored certificate. A fresh FWebCert parses the stored one, so fields parsed
            // from the first certificate cannot carry over into the second check.
            String mycert = cert.getString(0);

            cert = new FWebCert();
            cert.setCertDir(siteDir);

            if (crt != null)
            if (cert.chkCert(crt.trim()))
            if (cert.strSSN.equals("fstylewebsitemgr"))
            if (mycert.equals(cert.getString(0)))
            {
              bCertOK = true;
            }
          }
        }
      }




      // checkSiteManagerPW must return exactly 1 here. The code -1 (no password set, or site
      // folder missing) is rejected, unlike in setSiteManagerPW, where -1 allows a first password
      // to be set.
      if ((checkSiteManagerPW(siteBase, pw) == 1) && (bCertOK))
      {
        result = true;

        // A reboot request is handled before any session attribute is written. The service daemon
        // is told first when it can be reached, then rebootSystem runs locally. The reply is
        // '|OK|dummy|true|' or '|ERR|dummy|true|', and the method returns an empty string.
        if (mode.equals("reboot"))
        {
          FWebLog.write(request, adminId, "", "Site Manager PW Chk", mode);

          FWebSvc svc = new FWebSvc();
          if (svc.connect())
          {
            svc.sendget("reboot" + "|" + FWebDoc.FEncode64Utf8("reboot"));

            svc.close();

            String rebootResult = rebootSystem();
            FWebLog.write(request, adminId, "", "Site Manager PW Chk", mode, rebootResult);

            out.print("|");
            out.print(rebootResult);
            out.print("|");
            out.print("dummy");
            out.print("|");
            out.print(bCertOK);
            out.print("|");

            return "";
          }
                    
          // Reached when the daemon cannot be contacted. The local reboot is still attempted, so
          // the request does not depend on the daemon.
          String rebootResult = rebootSystem();

          FWebLog.write(request, adminId, "", "Site Manager PW Chk", mode, rebootResult);

          out.print("|");
          out.print(rebootResult);
          out.print("|");
          out.print("dummy");
          out.print("|");
          out.print(bCertOK);
          out.print("|");

          return "";
        }
      }
      else
      {
        // Blanking both values makes the session below store an empty id and password. A failed
        // check therefore also removes a manager login verified earlier in the same session.
        adminId = "";
        pw = "";
      }

      // The log uses the id as submitted, kept in adminId_old, because adminId may already have
      // been blanked.
      FWebLog.write(request, adminId_old, "", "Site Manager PW Chk", siteBase, result);
        
      // These three attributes form the manager login state of the session. mgrpw holds the
      // decoded password exactly as it was typed.
      sess.setAttribute("mgrpwchkssid", adminId);
      sess.setAttribute("mgrpwchk", new Boolean(result).toString());
      sess.setAttribute("mgrpw", pw);

      // Reply format is '|result|password|certOK|'. For example, '|false||false|' means the
      // certificate check failed and the password fields were cleared.
      out.print("|");
      out.print(result);
      out.print("|");
      out.print(pw);
      out.print("|");
      out.print("" + bCertOK);
      out.print("|");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return adminId;
  }
  

  //--------------------------------------------------------
  //  사이트 관리자의 비밀번호를 설정합니다.
  //--------------------------------------------------------
  public boolean setSiteManagerPW(String siteDir, String oldPW, String newPW)
  {
    // A new password may be written when none exists yet (-1) or when the old one matches (1). A
    // mismatch (0) always returns false without touching the file.
    int bOK = checkSiteManagerPW(siteDir, oldPW);
    if ((bOK == -1) || (bOK == 1))
    {
      // A matching old password combined with an empty new one counts as success and leaves the
      // stored password unchanged.
      if ((bOK == 1) && (newPW.length() == 0))
      {
        return true;
      }
      // The password is stored base64-encoded UTF-8 in the 'sitepw' file. mkDirsFilePath creates
      // the site folder first if it is missing.
      String filename = siteDir + "\\" + "sitepw";
      if (FWebFile.mkDirsFilePath(filename))
      {
        return FWebFile.writeTextFileBase64(filename, newPW, "utf-8", false);
      }
    }
    return false;
  }
  
  //--------------------------------------------------------
  //  사이트 관리자의 비밀번호를 확인합니다.
  //  -1 : 비밀번호 없음, 0 : 불일치, 1 : 일치
  //--------------------------------------------------------
  public int checkSiteManagerPW(String siteDir, String pw)
  {
    // An empty password is answered before any file is read: -1 when no 'sitepw' file exists yet,
    // otherwise 0. A null password skips this block and is compared as an empty string below.
    if (pw != null)
    if (pw.length() == 0)
    if (!FWebFile.isFile(siteDir + "\\" + "sitepw"))
    {
      return -1;
    }
    else
    {
      return 0;
    }

    if (pw == null) pw = "";

    if (FWebFile.isDirectory(siteDir))
    {
      // The stored value is first read as base64 UTF-8 and compared. If that differs, the raw file
      // text is compared as well, so a password kept as plain text in the file still matches.
      String filename = siteDir + "\\" + "sitepw";
      String filename64 = FWebFile.readTextFileBase64(filename, "utf-8", 0);
      if (filename64 == null)
      {
        // A file that cannot be read counts as 'no password' (-1), not as a mismatch.
        return -1;
      }
      if (pw.equals(filename64))
      {
        return 1;
      }
      else
      {
        filename = FWebFile.readTextFile(filename, 0);
        if (filename == null)
        {
          return -1;
        }
        if (pw.equals(filename))
        {
          return 1;
        }
      }
      return 0;
    }    

    // A missing site folder also yields -1, which setSiteManagerPW treats as permission to set a
    // first password.
    return -1;
  }

  //--------------------------------------------------------
  //  사이트 관리자의 비밀번호를 읽어 옵니다.
  //--------------------------------------------------------
  public String readSiteManagerPW(String siteDir)
  {
    // Returns the base64-decoded password, or null when the site folder is missing or the file
    // cannot be read.
    String pw = null;
     
    if (FWebFile.isDirectory(siteDir))
    {
      String filename = siteDir + "\\" + "sitepw";

      pw = FWebFile.readTextFileBase64(filename, "utf-8", 0);
    }

    return pw;
  }

  //--------------------------------------------------------
  //  사이트 관리자의 비밀번호를 읽어 옵니다.
  //--------------------------------------------------------
  public String readSiteManagerPWDirect(String siteDir)
  {
    // Returns the file text without base64 decoding, which is the same value checkSiteManagerPW
    // compares in its fallback step.
    String pw = null;

    if (FWebFile.isDirectory(siteDir))
    {
      String filename = siteDir + "\\" + "sitepw";

      pw = FWebFile.readTextFile(filename, 0);
    }

    return pw;
  }

  //--------------------------------------------------------
  //  사이트 관리자의 이메일 주소를 설정합니다.
  //--------------------------------------------------------
  public boolean setSiteManagerEMAIL(String siteDir, String email)
  {
    // The e-mail is stored base64-encoded like the password, so it must be read with
    // readTextFileBase64, as readSiteManagerEMAIL does.
    String filename = siteDir + "\\" + "siteemail";
    if (FWebFile.mkDirsFilePath(filename))
    {
      return FWebFile.writeTextFileBase64(filename, email, "utf-8", false);
    }
    return false;    
  }

  //---------------------------------------------------------------
  //  사이트 관리자의 이메일 주소를 확인합니다.
  //---------------------------------------------------------------
  public int checkSiteManagerEMAIL(String siteDir, String email)
  {
    // Uses the same codes as checkSiteManagerPW: -1 when the folder or file is missing, 1 on an
    // exact, case-sensitive match, 0 otherwise. There is no plain-text fallback here.
    if (FWebFile.isDirectory(siteDir))
    {
      String filename = siteDir + "\\" + "siteemail";
      String filename64 = FWebFile.readTextFileBase64(filename, "utf-8", 0);
      if (filename64 == null)
      {
        return -1;
      }
      else
      if (email.equals(filename64))
      {
        return 1;
      }
      return 0;
    }
    return -1;
  }

  //--------------------------------------------------------
  //  사이트 관리자의 이메일 주소를 읽어 옵니다.
  //--------------------------------------------------------
  public String readSiteManagerEMAIL(String siteDir)
  {
    // Returns null when the site folder is missing or the file cannot be read.
    String email = null;

    if (FWebFile.isDirectory(siteDir))
    {
      String filename = siteDir + "\\" + "siteemail";
      email = FWebFile.readTextFileBase64(filename, "utf-8", 0);
    }
    return email;
  }

  //--------------------------------------------------------
  //  사이트 이름을 설정합니다.
  //--------------------------------------------------------
  public boolean setSiteManagerName(String siteDir, String name)
  {
    // The site name is stored base64 UTF-8 in 'sitename' and is read back by readSiteManagerName
    // with the same encoding.
    String filename = siteDir + "\\" + "sitename";
    if (FWebFile.mkDirsFilePath(filename))
    {
      return FWebFile.writeTextFileBase64(filename, name, "utf-8", false);
    }
    return false;
  }

  //--------------------------------------------------------
  //  사이트 이름을 읽어 옵니다.
  //--------------------------------------------------------
  public String readSiteManagerName(String siteDir)
  {
    String name = null;

    if (FWebFile.isDirectory(siteDir))
    {
      String filename = siteDir + "\\" + "sitename";
      name = FWebFile.readTextFileBase64(filename, "utf-8", 0);
    }
    return name;
  }



  //--------------------------------------------------------
  //  사이트의 용량을 설정합니다.
  //--------------------------------------------------------
  public boolean setSiteDiskSize(String siteDir, long size)
  {
    // The disk size is stored as plain decimal text, not base64, so it must be read with
    // readTextFile, as readSiteDiskSize does.
    String filename = siteDir + "\\" + "sitedisksize";
    if (FWebFile.mkDirsFilePath(filename))
    {
      return FWebFile.writeTextFile(filename, Long.toString(size), false);
    }
    return false;
  }

 //--------------------------------------------------------
  //  사이트의 용량을 읽어 옵니다.
  //--------------------------------------------------------
  public long readSiteDiskSize(String siteDir)
  {
    // The default 100 * 1024 * 512 = 52428800 is used when the site folder is missing, when the
    // file is missing (read as '0'), or when the stored value is below 1. The file content must
    // parse as a long, because parseLong is not guarded here.
    long size = 100 * 1024 * 512;

    if (FWebFile.isDirectory(siteDir))
    {
      String filename = siteDir + "\\" + "sitedisksize";

      String buf = FWebFile.readTextFile(filename, 0);
      if (buf == null) buf = "0";

      size = Long.parseLong(buf);
      if (size < 1)
      {
        size = 100 * 1024 * 512;
      }
    }
    return size;
  }


  //--------------------------------------------------------
  //  사이트의 사용자 인원수를 설정합니다.
  //--------------------------------------------------------
  public boolean setSiteUserLimit(String siteDir, int size)
  {
    // The user limit is stored as plain decimal text in 'siteuserlimit'.
    String filename = siteDir + "\\" + "siteuserlimit";
    if (FWebFile.mkDirsFilePath(filename))
    {
      return FWebFile.writeTextFile(filename, Integer.toString(size), false);
    }
    return false;
  }

 //--------------------------------------------------------
  //  사이트의 사용자 인원수를 확인합니다.
  //--------------------------------------------------------
  public int readSiteUserLimit(String siteDir)
  {
    // The license takes priority over the site file. Its fields are split on '|' and ','. With at
    // least four fields, field 2 is the user count and 0 means 3; for example 'true,,10,5' gives
    // 10. The site file decides only when the license string is short.
    int size = 0;

    String lic = getLic();
    lic = lic.replace("|", ",");
    String[] lics = lic.split(",");
    if ((lics != null) && (lics.length >= 4))
    {
      size = Integer.parseInt(lics[2]);
      if (size == 0) return 3;
      return size;
    }

    // A null siteDir returns 0 only when no usable license exists. With a valid license the site
    // argument is never consulted.
    if (siteDir == null) return 0;

    // 2 is the fallback when the folder or the file is missing or holds a value below 1.
    size = 2;

    if (FWebFile.isDirectory(siteDir))
    {
      String filename = siteDir + "\\" + "siteuserlimit";

      String buf = FWebFile.readTextFile(filename, 0);
      if (buf == null) buf = "0";

      size = Integer.parseInt(buf);
      if (size < 1)
      {
        size = 2;
      }
    }

    return size;
  }



  //--------------------------------------------------------
  //  사이트의 용량과 사용자 인원수를 설정합니다.
  //--------------------------------------------------------
  public boolean setSiteLimit(String siteDir, int size_user, long size_disk)
  {
    // Both setters run even if the first one fails, so a failed user-limit write does not block
    // the disk-size write. The result is true only when both writes succeeded.
    boolean result_user = true;
    boolean result_disk = true;

    if (!setSiteUserLimit(siteDir, size_user)) result_user = false;
    if (!setSiteDiskSize(siteDir, size_disk)) result_disk = false;   
    
    if (result_user && result_disk)
    {
      return true;
    }
    return false;
  }

  //--------------------------------------------------------
  //  사이트의 사용자 중지나 삭제를 제어합니다.
  //--------------------------------------------------------
  public void idStat(HttpServletRequest request, HttpServletResponse response, HttpSession sess, JspWriter out, 
                               String siteDir, String siteBase,  String adminId)
  {
    // Changes one user's status for the site manager. Both the id and the displayed name must
    // match the stored user, so the request cannot act on a row whose name differs from the stored
    // one.
    String userid = null;
    String username = null;
    String stat = null;


    String enc = request.getParameter("userid");
    if (enc == null) userid = "";
    else userid = FWebDoc.FDecode64Utf8(enc).trim().toLowerCase();

    enc = request.getParameter("username");
    if (enc == null) username = "";
    else username = FWebDoc.FDecode64Utf8(enc);

    enc = request.getParameter("stat");
    if (enc == null) stat = "";
    else stat = FWebDoc.FDecode64Utf8(enc);


    boolean result = false;
    String divspan = "";


    // Ids of one character or less are ignored. getUserName returns null for a missing user folder
    // and returns the id itself when no name file exists. A user without a name file therefore
    // matches only when the request sends the id as the name.
    if (userid.length() > 1)
    {
      String chk_username = getUserName(siteBase, userid);

      if (chk_username != null)
      if (chk_username.equals(username))
      {
        result = setUserStat(request, adminId, siteBase, userid, stat);
      }
    }

    // 삭제에 성공한 경우는 setUserStat에서 이미 기록합니다.
    if (stat.equals("D"))
    if (result)
    {
    }
    else
    {
      // Reached for a failed delete; every status other than 'D' is logged by the branch below.
      FWebLog.write(request, adminId, userid, "UserID Stat", stat, result);
    }
    else
    {
      FWebLog.write(request, adminId, userid, "UserID Stat", stat, result);
    }

    try
    {
      // Reply format is '|result|divspan|userid|username|stat|', where divspan is always empty.
      out.print("|");
      out.print(result);
      out.print("|");
      out.print(divspan);
      out.print("|");
      out.print(userid);
      out.print("|");
      out.print(username);
      out.print("|");
      out.print(stat);
      out.print("|");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


  //--------------------------------------------------------------------------------
  //  그룹명으로 만들어진 사용자 그룹 폴더를 생성합니다.
  //--------------------------------------------------------------------------------
  public boolean makeGroupFolder(String dirGroup)
  {
    // An existing path counts as success without any check that it is a directory.
    if (!FWebFile.existsFile(dirGroup))
    {
      return FWebFile.mkDirsPath(dirGroup);
    }
    return true;
  }




  //--------------------------------------------------------------------------------
  //  사용자 아이디가 사용자 분류 폴더에 생성되어 있는지 화인합니다.
  //--------------------------------------------------------------------------------
  public boolean isinUserDivTreeDirs(String siteDir,  String userid)
  {
    // Builds the same path as mkUserDivTreeDirs: tree, then group ('_NOGROUP_' when empty), then
    // division if any, then the id. Both methods must change together. Example: group 'sales',
    // empty division and id 'kim' give siteDir\.fsweb.group.div.tree\sales\kim.
    String dirTree = siteDir + "\\" + ".fsweb.group.div.tree";

    String usergroup = getUserGroup(siteDir, userid);
    if (usergroup.equals("")) usergroup = "_NOGROUP_";
    String pathGroup = dirTree + "\\" + usergroup;

    String userdiv = getUserDiv(siteDir, userid);
    String pathDiv = pathGroup;
    if (!userdiv.equals("")) pathDiv = pathDiv + "\\" + userdiv;
    
    String pathUser = pathDiv + "\\" + userid;

    return FWebFile.existsFile(pathUser);

  }


  //--------------------------------------------------------------------------------
  //  사용자 분류 체계를 위한 디렉터리를 지정한 횟수까지 재시도해 가면서 다시 생성합니다.
  //--------------------------------------------------------------------------------
  public boolean mkUserDivTreeDirs(String siteDir, int iWP, int delay)
  {
    // Runs the full rebuild up to iWP times and sleeps delay milliseconds after every failed
    // attempt, including the last one. An iWP of 0 or less returns false without trying. An
    // interrupt during the sleep is swallowed and the loop continues.
    boolean result = false;

    for(int i=0;i<iWP;i++)
    {
      result = mkUserDivTreeDirs(siteDir);
      if (result)
      {
        break;
      }
      try
      {
       Thread.sleep(delay);
      }
      catch(InterruptedException e)
      {
      }

    }    


    return result;
  }


  //--------------------------------------------------------------------------------
  //  사용자 분류 체계를 위한 디렉터리를 100ms 간격으로 10번까지 재시도하여 생성합니다.
  //  delay 값은 사용하지 않습니다.
  //--------------------------------------------------------------------------------
  public boolean mkUserDivTreeDirs(String siteDir, int delay)
  {
    return mkUserDivTreeDirs(siteDir, 10, 100);
  }




  //--------------------------------------------------------------------------------
  //  사용자 분류 체계를 위한 디렉터리를 모두 생성합니다.
  //--------------------------------------------------------------------------------
  public boolean mkUserDivTreeDirs(String siteDir)
  {
    // Rebuilds the tree from scratch: the whole tree folder is deleted, recreated and then
    // refilled from the user folders. Any marker not backed by a current active user disappears.
    String dirTree = siteDir + "\\" + ".fsweb.group.div.tree";

    // If the old tree cannot be deleted, the rebuild stops here and the retry wrapper gets the
    // chance to try again.
    if (FWebFile.deleteFile(dirTree) == false)
    {
      return false;
    }

    try
    {
     // The two 100 ms pauses separate the delete, create and fill steps. They also make each
     // rebuild take at least 200 ms, and the retry wrapper multiplies that cost.
     Thread.sleep(100);
    }
    catch(InterruptedException e)
    {
    }


    if (FWebFile.mkDirsPath(dirTree) == false)
    {
      return false;
    }


    try
    {
     Thread.sleep(100);
    }
    catch(InterruptedException e)
    {
    }

    // getSiteUserList returns the user folder names followed by the '.fsweb.end' sentinel, and the
    // sentinel stops the loop below.
    StringBuffer userlist = getSiteUserList(siteDir);
    String[] users = userlist.toString().split("\n");
    if (users == null)
    {
      return false;
    }
    int i;

    for(i=0;i<users.length;i++)
    {
      String userid = users[i];
      if (userid.startsWith(".fsweb.end")) break;

      // Only active users (no status, 'A' or 'PWRST') get a marker, so stopped or deleted users
      // drop out of the tree.
      if (!isActiveUserStat(siteDir, userid)) continue;


      String usergroup = getUserGroup(siteDir, userid);
      if (usergroup.equals("")) usergroup = "_NOGROUP_";
      String pathGroup = dirTree + "\\" + usergroup;

      String pathDiv = pathGroup;
      String userdiv = getUserDiv(siteDir, userid);
      // Divisions are stored with '/' in place of '\', so a division such as 'east/seoul' names a
      // nested path below the group folder.
      if (!userdiv.equals("")) pathDiv = pathDiv + "\\" + userdiv;
      
      if (FWebFile.mkDirsPath(pathDiv) == true)
      {
        // The user is recorded as an empty file named after the id inside its division folder.
        // getSiteUserList lists only directories, so the tree printers below show groups and
        // divisions but not these user files.
        FWebFile.writeFile(pathDiv + "\\" + userid, "", "utf-8");
      }
    }  

    // Returns true even when single marker writes fail. Only deleting and recreating the tree root
    // can make the rebuild fail.
    return true;
  }

  //--------------------------------------------------------------------------------
  //  사용자 분류 체계를 위한 정보를 HTML TR 형태로 모두 보여줍니다.
  //--------------------------------------------------------------------------------
  public int outUserDivTreeDirs(String siteDir, String usergroup, String parent, int depth, int heightPixel, String sublist, int i, JspWriter out) throws IOException
  {
    // Prints one table row per subfolder of tree\group\parent and recurses into each one
    // depth-first, so rows come out in display order. The counter i numbers the spans across the
    // whole tree, and the return value is the next free number. sublist holds one character per
    // ancestor level: '2' when that ancestor was the last child, '1' otherwise.
    String dirTree = siteDir + "\\" + ".fsweb.group.div.tree";
    String dirGroup = dirTree + "\\" + usergroup;
    String pathParent = dirGroup;
    if (!parent.equals("")) pathParent = pathParent + "\\" + parent;

    StringBuffer userlist = getSiteUserList(pathParent);
    String[] users = userlist.toString().trim().split("\n");
    if (users == null)
    {
      return i;
    }
    int j;
    
    for(j=0;j<users.length;j++)
    {
      String userid = users[j];
      if (userid.startsWith(".fsweb.end")) break;

      // 마지막 항목은 2, 나머지는 1
      String sub = "1";
      // The listing ends with the '.fsweb.end' sentinel, so the last real child sits at index
      // length - 2. For example, [a, b, .fsweb.end] marks b with '2'.
      if (j == users.length - 2)
      {
        sub = "2";
      }

      // Only first-level rows start visible; every deeper row is printed hidden.
      if (depth > 1)
      {
        out.print("<tr style='display:none'>");
      }
      else
      {
        out.print("<tr>");
      }


      out.print("<td height=" + Integer.toString(heightPixel) + " style='padding-left:3px'>");
      out.print("<table height=100% width=100% cellpadding=0 cellspacing=0 style='table-layout:fixed'>");
      out.print("<tr style='cursor:pointer'>"); 
      // The indent cell grows by 12 pixels per level: depth 1 gives 32 and depth 2 gives 44.
      out.print("<td width=" + Integer.toString(20 + depth * 12) + ">");

      String sub_mark = "";

      // For each ancestor level, an ancestor that was the last child ('2') draws the blank
      // tree.sub0 image and any other ancestor draws tree.sub3. The row's own connector is then
      // tree.sub1, or tree.sub2 for a last child.
      for(int k=0;k<depth;k++)
      {
        sub_mark = sublist.substring(k, k + 1);

        if (sub_mark == null)
        {
          out.print("<img src='dialog/images/tree.sub0.gif'>");
        }
        else
        if (sub_mark.equals("2"))
        {
          out.print("<img src='dialog/images/tree.sub0.gif'>");
        }
        else
        {
          out.print("<img src='dialog/images/tree.sub3.gif'>");
        }
      }

      out.print("<img src='dialog/images/tree.sub" + Integer.toString(Integer.parseInt(sub)) + ".gif'>");

      out.print("</td>");

      out.print("<td>");
      // The folder name is HTML-escaped through FStringTextToHTML before it is printed inside the
      // span.
      out.print("<span id='divspan" + Integer.toString(i) + "' depth='" + Integer.toString(depth) + "'" +
              " onclick='onClickDiv(this)'" +
              " onmouseover='onMouseOverDiv(this)'" +
              " onmouseout='onMouseOutDiv(this)'" +
              ">" + FWebCommon.FStringTextToHTML(users[j]) + "</span>");

      out.print("</td>");

      out.print("</tr>");

      out.print("</table>");
      out.print("</td>");
      out.print("</tr>");

      // newParent is the path relative to the group folder, for example 'east' and then
      // 'east\seoul'. The child call receives i + 1 because this row used the number i.
      String newParent = parent + "\\" + users[j];
      if (parent.equals("")) newParent = users[j];
      
      i = outUserDivTreeDirs(siteDir, usergroup, newParent, depth + 1, heightPixel, sublist + Integer.toString(Integer.parseInt(sub)), i + 1, out);
    }
    return i;
  }
 
 
  //--------------------------------------------------------------------------------
  //  사용자 분류 체계를 위한 정보를 들여쓰기 텍스트로 모두 보여줍니다.
  //--------------------------------------------------------------------------------
  public void outUserDivTreeDirs(String siteDir, String usergroup, String parent, int depth, JspWriter out) throws IOException
  {
    // Walks the tree depth-first like the HTML version and prints each folder name on its own
    // line, preceded by depth tabs. For example, starting at depth 0, 'east' and its child 'seoul'
    // print as 'east' and '\tseoul'.
    String dirTree = siteDir + "\\" + ".fsweb.group.div.tree";
    String dirGroup = dirTree + "\\" + usergroup;
    String pathParent = dirGroup;
    if (!parent.equals("")) pathParent = pathParent + "\\" + parent;

    StringBuffer userlist = getSiteUserList(pathParent);
    String[] users = userlist.toString().trim().split("\n");
    if (users == null) return;

    int i, j;
    
    for(j=0;j<users.length;j++)
    {
      String userid = users[j];
      if (userid.startsWith(".fsweb.end")) break;

      String pad = "";

      for(i=0;i<depth;i++)
      {
        pad = pad + "\t";
      }

      out.print(pad);
      out.print(users[j]);
      out.print("\n");

      String newParent = parent + "\\" + users[j];
      if (parent.equals("")) newParent = users[j];
      outUserDivTreeDirs(siteDir, usergroup, newParent, depth + 1, out);
    }

  }


  //--------------------------------------------------------------------------------
  //  사용자 분류 체계를 위한 정보를 들여쓰기 텍스트로 레벨을 기입하여  모두 보여줍니다.
  //--------------------------------------------------------------------------------
  public void outUserDivTreeDirsWithLevel(String siteDir, String usergroup, String parent, int depth, JspWriter out) throws IOException
  {
    // Each line is 'depth<TAB>index<TAB>name<TAB>1', where index is the position among siblings
    // and the trailing 1 is constant. The recursion order matches the other two printers.
    String dirTree = siteDir + "\\" + ".fsweb.group.div.tree";
    String dirGroup = dirTree + "\\" + usergroup;
    String pathParent = dirGroup;
    if (!parent.equals("")) pathParent = pathParent + "\\" + parent;

    StringBuffer userlist = getSiteUserList(pathParent);
    String[] users = userlist.toString().trim().split("\n");
    if (users == null) return;

    int j;

    for(j=0;j<users.length;j++)
    {
      String userid = users[j];
      if (userid.startsWith(".fsweb.end")) break;

      out.print(depth + "\t" + j + "\t" + users[j] + "\t" + "1" + "\n");

      String newParent = parent + "\\" + users[j];
      if (parent.equals("")) newParent = users[j];
      outUserDivTreeDirsWithLevel(siteDir, usergroup, newParent, depth + 1, out);
    }

  }
 

  //--------------------------------------------------------------------------------
  //  사용자 아이디 와 기타 사용자의 정보를 파일로 만듭니다.
  //  생성될 데이터는 아래와 같이 한줄에 하나의 사용자를  탭으로 구분합니다.
  //  사용자그룹 <탭> 아이디 <탭> 이름 <탭> 분류 <탭> 이메일 <탭> SMS <탭> 사용량한계 <탭> 상태
  //--------------------------------------------------------------------------------
  public boolean mkSiteUserListFile(HttpServletRequest request, HttpServletResponse response, HttpSession sess, JspWriter out, 
                                  String siteDir, String siteBase, String adminId, String listfilename)
                                  throws IOException
  {
    // Writes one line per user folder in the column order given in the header comment, ending each
    // line with CRLF. The loop stops at the sentinel, so the sentinel is not written.
    // addSiteUserByListFile reads the first seven columns back in the same order and ignores the
    // status column.
    StringBuffer userlist = getSiteUserList(siteDir);
    String[] users = userlist.toString().split("\n");
    if (users == null) return false;
    int i;

    StringBuffer buf = new StringBuffer();


    for(i=0;i<users.length;i++)
    {
      String userid = users[i];

      if (userid.startsWith(".fsweb.end")) break;

      String usergroup = getUserGroup(siteDir, userid);
      if (usergroup.equals("")) usergroup = "_NOGROUP_";

      String username = getUserName(siteDir, userid);
      String userdiv = getUserDiv(siteDir, userid);
      String useremail = getUserEmail(siteDir, userid);
      String usersms = getUserSMS(siteDir, userid);
      String userstat = getUserStat(siteDir, userid);

      // A missing status file is written as 'A', and an empty group is written as '_NOGROUP_', the
      // same name the division tree uses for users without a group.
      if (userstat == null) userstat = "A";

      long userlimit = getUserLimit(siteDir, userid);

      String line = usergroup + "\t" + userid + "\t" + username + "\t" + userdiv + "\t" + useremail + "\t" + usersms + "\t" + Long.toString(userlimit) + "\t"  + userstat;
      buf.append(line + "\r\n");
    }  

    return FWebFile.writeFile(listfilename, buf.toString(), "utf-8");
  }


  //--------------------------------------------------------------------------------
  //  listfilename을 기반으로 사용자 아이디 와 기타 사용자의 정보를
  //  사이트 관리자 권한으로 사이트에 등록합니다.
  //--------------------------------------------------------------------------------
  public void addSiteUserByListFile(HttpServletRequest request, HttpServletResponse response, HttpSession sess, JspWriter out, 
                                  String siteDir, String siteBase, String adminId, String listfilename)
                                  throws IOException
  {
    // Imports a tab-separated user list line by line, creating or updating one user per valid
    // line. When out is given, one coloured HTML paragraph is printed per line.
    if (out != null)
    {
      out.print("useraddlist" + "\n");
    }

    // On Unix-style systems, a list that is not UTF-8 is converted in place through a temporary
    // '.utf8' copy. On other systems the file is read as it is.
    boolean isUTF8file = FWebCommon.isUTF8(listfilename);
    boolean isUnixFS = FWebFile.isUnixFS();

    if (!isUTF8file)
    if (isUnixFS)
    {
      if (!FWebFile.ansiFile2utf8File(listfilename, listfilename + ".utf8"))
      {
        out.print("<p><font color=red>");
        out.print("<b>" + " ERROR. PLEASE FILE FORMAT TO UTF-8" + "</b>");
        out.print("</font></p>");
        return;
      }

      FWebFile.copyFile(listfilename + ".utf8", listfilename, true, false);
      FWebFile.deleteFile(listfilename + ".utf8");
    }

    int i = 0;

    while (true)
    {
      String tmpLine = null;
      String usergroup = null;
      String userid = null;
      String username = null;
      String userdiv = null;
      String useremail = null;
      String usersms = null;
      String userlimit = null;


      // readTextFile is called with the line index, so each pass reads line i of the file. The
      // loop ends at the first null line or at a line starting with '.fsweb.end'. Blank lines are
      // skipped but still advance i, so printed numbers stay file line numbers.
      tmpLine = FWebFile.readTextFile(listfilename, i);
      if (tmpLine == null) break;

      tmpLine = tmpLine.trim();

      if (tmpLine.equals(""))
      {
        i++;
        continue;
      }

      if (tmpLine.startsWith(".fsweb.end")) break;



      String[] tmpLines = tmpLine.split("\t");
      if (tmpLines == null)
      {
        i++;
        continue;
      }

      // A line with fewer than three tab-separated columns is reported and then left to the shared
      // i++ at the bottom of the loop.
      if (tmpLines.length < 3)
      {
        if (out != null)
        {
          out.print("<p><b>" + i + ":</b> <font color=red>");
          out.print(tmpLine);
          out.print("<b>" + " ERROR. FORMAT WRONG" + "</b>");
          out.print("</font></p>");
        }
      }
      else
      {
        usergroup = tmpLines[0];
        userid    = tmpLines[1];
        username  = tmpLines[2];


        userdiv = "";
        useremail = "";
        usersms = "";
        userlimit = null;


        usergroup = usergroup.trim();
        // Ids are lower-cased here as everywhere else, so 'Kim' and 'kim' name the same user
        // folder.
        userid = userid.toLowerCase().trim();
        username = username.trim();


        // 첫 줄의 UTF-8 BOM을 제거합니다.
        if ((i == 0))
        {
          // A UTF-8 byte order mark decodes to one char at the start of the first group value. Its
          // three encoded bytes are checked, then that single char is removed, so BOM + 'sales'
          // becomes 'sales'. Values of three bytes or fewer are left alone.
          byte[] bufs = usergroup.getBytes("utf-8");
          if (bufs.length > 3)
          if ((bufs[0] == -17) && (bufs[1] == -69) && (bufs[2] == -65))
          {
            usergroup = usergroup.substring(1);
          }
        }

        // Columns four to seven are optional. A missing limit stays null, so the stored limit of
        // an existing user is left untouched.
        if (tmpLines.length >= 4)
        {
          userdiv  = tmpLines[3];
        }

        if (tmpLines.length >= 5)
        {
          useremail  = tmpLines[4];
        }

        if (tmpLines.length >= 6)
        {
          usersms = tmpLines[5];
        }

        if (tmpLines.length >= 7)
        {
          userlimit = tmpLines[6];
        }

       
        // The literal text 'null' counts as empty, and a 'null' limit becomes 0. Division spaces
        // and backslashes are normalised the same way setUserDiv does it.
        if (userdiv.equals("null")) userdiv = "";
        userdiv = userdiv.replace(" ", "_");
        userdiv = userdiv.replace("\\", "/");


        if (useremail.equals("null")) useremail = "";
        if (usersms.equals("null")) usersms = "";

        if (userlimit != null)
        if (userlimit.equals("null")) userlimit = "0";


        // The checks run in a fixed order: bad characters in the id, group shorter than 2, id
        // shorter than 2, group longer than 32, id longer than 32, name shorter than 2, name
        // longer than 32. Only the first failing rule is reported for a line.
        if ((userid.indexOf(" ") >= 0) || (userid.indexOf(",") >= 0) )
        {
          if (out != null)
          {
            out.print("<p><b>" + i + ":</b> <font color=red>");
            out.print(tmpLine);
            out.print("<b>" + " ERROR. ID IS BAD" + "</b>");
            out.print("</font></p>");
          }

          i++;
          continue;
        }

        if (usergroup.length() < 2)
        {
          if (out != null)
          {
            out.print("<p><b>" + i + ":</b> <font color=red>");
            out.print(tmpLine);
            out.print("<b>" + " ERROR. GROUP IS SHORT" + "</b>");
            out.print("</font></p>");
          }

          i++;
          continue;
        }

        if (userid.length() < 2)
        {
          if (out != null)
          {
            out.print("<p><b>" + i + ":</b> <font color=red>");
            out.print(tmpLine);
            out.print("<b>" + " ERROR. ID IS SHORT" + "</b>");
            out.print("</font></p>");
          }

          i++;
          continue;
        }

        if (usergroup.length() > 32)
        {
          if (out != null)
          {
            out.print("<p><b>" + i + ":</b> <font color=red>");
            out.print(tmpLine);
            out.print("<b>" + " ERROR. GROUP IS LONG" + "</b>");
            out.print("</font></p>");
          }
          i++;
          continue;
        }

        if (userid.length() > 32)
        {
          if (out != null)
          {
            out.print("<p><b>" + i + ":</b> <font color=red>");
            out.print(tmpLine);
            out.print("<b>" + " ERROR. ID IS LONG" + "</b>");
            out.print("</font></p>");
          }

          i++;
          continue;
        }
        else
        if (username.length() < 2)
        {
          if (out != null)
          {
            out.print("<p><b>" + i + ":</b> <font color=red>");
            out.print(tmpLine);
            out.print("<b>" + " ERROR. NAME IS SHORT" + "</b>");
            out.print("</font></p>");
          }

          i++;
          continue;
        }
        else
        if (username.length() > 32)
        {
          if (out != null)
          {
            out.print("<p><b>" + i + ":</b> <font color=red>");
            out.print(tmpLine);
            out.print("<b>" + " ERROR. NAME IS LONG" + "</b>");
            out.print("</font></p>");
          }

          i++;
          continue;
        }
        else
        {
          // Each group also gets a folder under siteBase\..\GROUP. An error is reported only when
          // that group folder is missing and cannot be created.
          String dirGroup = siteBase + "\\" + ".." + "\\" + "GROUP";
          if ((makeGroupFolder(dirGroup)) && (!FWebFile.existsFile(dirGroup + "\\" + usergroup)))
          if (!FWebFile.mkDirsPath(dirGroup + "\\" + usergroup))
          {
            if (out != null)
            {
              out.print("<p><b>" + i + ":</b> <font color=red>");
              out.print(tmpLine);
              out.print("<b>" + " ERROR. BAD GROUP NAME" + "</b>");
              out.print("</font></p>");
            }
            i++;
            continue;
          }


          boolean isUserDir = isUserDir(siteDir, userid);
          boolean bUserDirOK = true;

          // Existing users can always be updated. A new user is created only while the current
          // folder count is at most the limit: with a limit of 3 and three folders present, a
          // fourth folder is still created, and only the fifth is refused.
          int maxSiteUser = readSiteUserLimit(siteBase);
          int curSiteUser = getSiteUserCount(siteDir);

          if ((isUserDir) || (curSiteUser <= maxSiteUser))
          {
            if (!isUserDir)
            {
              bUserDirOK = mkUserDir(siteDir, userid, "");
            }
          }
          else
          {
            if (out != null)
            {
              out.print("<p><b>" + i + ":</b> <font color=red>");
              out.print(tmpLine);
              out.print("<b>" + " ERROR. USER LIMITED" + "</b>");
              out.print("</font></p>");
            }
            i++;
            continue;
          }


          if (bUserDirOK)
          {
          }
          else
          {
            if (out != null)
            {
              out.print("<p><b>" + i + ":</b> <font color=red>");
              out.print(tmpLine);
              out.print("<b>" + " ERROR. ID IS BAD" + "</b>");
              out.print("</font></p>");
            }
            i++;
            continue;
          }

          // The name is written for existing users too, so an import also renames users that are
          // already registered.
          setUserName(siteDir, userid, username);

          // The standard work folders are created only for new users; existing users keep their
          // folders unchanged.
          if (!isUserDir)
          {
            FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Ffolder");
            FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Ffileinput");
            FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Ftemp");
            FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Fmmx");
            FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Fcfg");
            FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Ftrash");
          }
        
          setUserGroup(siteDir, userid, usergroup);

          setUserEmail(siteDir, userid, useremail);
          setUserSMS(siteDir, userid, usersms);
          setUserDiv(siteDir, userid, userdiv);

          // A limit that is empty or not a number leaves the stored limit alone. A negative number
          // is stored as 0.
          if ((userlimit != null) && (!userlimit.trim().equals("")))
          {        
            try
            {
              int iULimit = Integer.parseInt(userlimit);
              if (iULimit < 0) iULimit = 0;
              setUserLimit(siteDir, userid, Integer.toString(iULimit));
            }
            catch(NumberFormatException nfe)
            {
            }
          }

          // Green marks an existing user that was updated, blue a user that was newly added.
          if (out != null)
          {
            if (isUserDir)
            {
              out.print("<p><b>" + i + ":</b> <font color=green>");
            }
            else
            {
              out.print("<p><b>" + i + ":</b> <font color=blue>");
            }
            out.print(tmpLine);

            if (isUserDir)
            {
              out.print("<b>" + " OK. USER UPDATED" + "</b>");
            }
            else
            {
              out.print("<b>" + " OK. USER ADDED" + "</b>");
            }
            out.print("</font></p>");
          }
        }
      }
      i++;
    }

  }


  //--------------------------------------------------------------------------------
  //  사이트 관리자 권한으로 사용자 아이디 와 기타 사용자의 정보를 등록합니다.
  //--------------------------------------------------------------------------------
  public void addSiteUser(HttpServletRequest request, HttpServletResponse response, HttpSession sess, JspWriter out, 
                                  String siteDir, String siteBase, String adminId)
  {
    // Creates one user from base64 parameters after the manager password has been checked. The
    // outcome is reported as '|result|errors|id|name|email|sms|division|group|', where errors
    // names the step that failed.
    String mgrpw = null;
    String userid = null;
    String username = null;
    String useremail = null;
    String usersms = null;
    String usergrp = null;
    String rootPath = null;
    String userdiv = null;
    String userlimit = null;


    String enc = request.getParameter("mgrpw");
    if (enc == null) mgrpw = "";
    else mgrpw = FWebDoc.FDecode64Utf8(enc).trim();

    enc = request.getParameter("userid");
    if (enc == null) userid = "";
    else userid = FWebDoc.FDecode64Utf8(enc).trim().toLowerCase();
    

    // Spaces and both kinds of slash are removed from the id, so it can only name one folder
    // directly below siteDir.
    userid = userid.replace(" ", "");
    userid = userid.replace("/", "");
    userid = userid.replace("\\", "");


    enc = request.getParameter("userdiv");
    if (enc == null) userdiv = "";
    else userdiv = FWebDoc.FDecode64Utf8(enc).trim();

    // Division text is normalised exactly as setUserDiv and the list import do it: spaces become
    // '_' and '\' becomes '/'.
    userdiv = userdiv.replace(" ", "_");
    userdiv = userdiv.replace("\\", "/");


    enc = request.getParameter("username");
    if (enc == null) username = "";
    else username = FWebDoc.FDecode64Utf8(enc).trim();


    enc = request.getParameter("useremail");
    if (enc == null) useremail = "";
    else useremail = FWebDoc.FDecode64Utf8(enc).trim();


    enc = request.getParameter("usersms");
    if (enc == null) usersms = "";
    else usersms = FWebDoc.FDecode64Utf8(enc).trim();


    enc = request.getParameter("usergrp");
    if (enc == null) usergrp = "";
    else usergrp = FWebDoc.FDecode64Utf8(enc).trim();


    enc = request.getParameter("userlimit");
    if (enc == null) userlimit = "";
    else userlimit = FWebDoc.FDecode64Utf8(enc).trim();


    enc = request.getParameter("rootpath");
    if (enc == null) rootPath = "";
    else rootPath = FWebDoc.FDecode64Utf8(enc).trim();


    boolean result = false;
    String dberrorlist = "";

    if (checkSiteManagerPW(siteBase, mgrpw) == 1)
    {
      int maxSiteUser = readSiteUserLimit(siteBase);
      int curSiteUser = getSiteUserCount(siteDir);
      // Unlike the list import, this refuses only when the count is already above the limit, so a
      // new user is still allowed at the limit. The error carries the limit, for example
      // 'usercount,3'.
      if (curSiteUser > maxSiteUser)
      {
        dberrorlist = dberrorlist + "usercount," + maxSiteUser;
      }
      else
      if (userid.length() > 1)
      {
        if (!isUserDir(siteDir, userid))
        {
          boolean bOK_rootPath = true;
        
          // The root path is an optional target for a linked user folder. Any value containing
          // '..' is refused with 'rootpath'.
          if (!rootPath.equals(""))
          if (rootPath.indexOf("..") >= 0)
          {
            dberrorlist = dberrorlist + "rootpath";
            bOK_rootPath = false;
            result = false;
          }
          else
          {
            // Separators are unified to '/' and doubled slashes collapsed. Each pass halves a run
            // of slashes, so the three passes turn a run of up to eight slashes into one; for
            // example four slashes become two, then one.
            rootPath = rootPath.replace("\\", "/");
            rootPath = rootPath.replace("//", "/");
            rootPath = rootPath.replace("//", "/");
            rootPath = rootPath.replace("//", "/");
          }

          if (bOK_rootPath)
          {
            // mkUserDir returns false when the folder or link already exists; the isUserDir test
            // above has already ruled out that case.
            result = mkUserDir(siteDir, userid, rootPath);
          
            if (result)
            {
              result = false;

              // A name of at least two characters is required. Otherwise the folder just created
              // is removed again, and 'username' is reported when that removal succeeds.
              if (username.length() > 1)   
              {
                result = setUserName(siteDir, userid, username);
              }
              
              if (result == false)
              {
                if (rmUserDir(siteDir, userid))
                {
                  dberrorlist = dberrorlist + "username";
                }
              }
              else
              {
                // Every new user gets the same set of work folders that the list import creates.
                FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Ffolder");
                FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Ffileinput");
                FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Ftemp");
                FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Fmmx");
                FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Fcfg");
                FWebFile.mkDirsPath(siteDir + "\\" + userid + "\\" + "Ftrash");
              }
            }
            else
            {
              dberrorlist = dberrorlist + "userid";
            }
          }
        }
        else
        {
          dberrorlist = dberrorlist + "userid";
        }
      }
      else
      {
        dberrorlist = dberrorlist + "userid";
      }

      // The remaining attributes are written only after the folder exists, because every setter
      // needs the user folder and returns false without it.
      if (result)
      {
        setUserEmail(siteDir, userid, useremail);
        setUserSMS(siteDir, userid, usersms);
        setUserDiv(siteDir, userid, userdiv);
        setUserGroup(siteDir, userid, usergrp);
        setUserLimit(siteDir, userid, userlimit);
      }
    }
    else
    {
      dberrorlist = "mgrpw";
    }

    FWebLog.write(request, adminId, userid, "UserID Add", result);
    if (result)
    {
      // The forced DB update also rebuilds the division tree, so the new user shows up there
      // immediately.
      updateUserDB(request, adminId, siteDir, userid, true);
    }

    try
    {
      out.print("|");
      out.print(result);
      out.print("|");
      out.print(dberrorlist);
      out.print("|");
      out.print(userid);
      out.print("|");
      out.print(username);
      out.print("|");
      out.print(useremail);
      out.print("|");
      out.print(usersms);
      out.print("|");
      out.print(userdiv);
      out.print("|");
      out.print(usergrp);
      out.print("|");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


  //--------------------------------------------------------------------------------
  //  사이트 관리자 권한으로 사용자 아이디 와 기타 정보를 변경합니다.
  //--------------------------------------------------------------------------------
  public void editSiteUser(HttpServletRequest request, HttpServletResponse response, HttpSession sess, JspWriter out, 
                                  String siteDir, String siteBase, String adminId)
  {
    // Rewrites every attribute of the given user once the manager password matches. result depends
    // only on that password check, because the setters' return values are not examined and each
    // setter writes nothing when the user folder is missing.
    String mgrpw = null;
    String userid = null;
    String username = null;
    String useremail = null;
    String usersms = null;
    String usergrp = null;
    String userdiv = null;
    String userlimit = null;


    String enc = request.getParameter("mgrpw");
    if (enc == null) mgrpw = "";
    else mgrpw = FWebDoc.FDecode64Utf8(enc).trim();

    enc = request.getParameter("userid");
    if (enc == null) userid = "";
    else userid = FWebDoc.FDecode64Utf8(enc).trim().toLowerCase();
    

    userid = userid.replace(" ", "");
    userid = userid.replace("/", "");
    userid = userid.replace("\\", "");


    enc = request.getParameter("userdiv");
    if (enc == null) userdiv = "";
    else userdiv = FWebDoc.FDecode64Utf8(enc).trim();

    userdiv = userdiv.replace(" ", "_");
    userdiv = userdiv.replace("\\", "/");


    enc = request.getParameter("username");
    if (enc == null) username = "";
    else username = FWebDoc.FDecode64Utf8(enc).trim();


    enc = request.getParameter("useremail");
    if (enc == null) useremail = "";
    else useremail = FWebDoc.FDecode64Utf8(enc).trim();


    enc = request.getParameter("usersms");
    if (enc == null) usersms = "";
    else usersms = FWebDoc.FDecode64Utf8(enc).trim();


    enc = request.getParameter("usergrp");
    if (enc == null) usergrp = "";
    else usergrp = FWebDoc.FDecode64Utf8(enc).trim();


    enc = request.getParameter("userlimit");
    if (enc == null) userlimit = "";
    else userlimit = FWebDoc.FDecode64Utf8(enc).trim();


    boolean result = false;
    String dberrorlist = "";

    if (checkSiteManagerPW(siteBase, mgrpw) == 1)
    {
      result = true;

      if (result)
      {
        setUserEmail(siteDir, userid, useremail);
        setUserName(siteDir, userid, username);
        setUserSMS(siteDir, userid, usersms);
        setUserDiv(siteDir, userid, userdiv);
        setUserGroup(siteDir, userid, usergrp);
        setUserLimit(siteDir, userid, userlimit);
      }
    }
    else
    {
      dberrorlist = "mgrpw";
    }

    FWebLog.write(request, adminId, userid, "UserID Edit", result);
    if (result)
    {
      // A non-forced update rebuilds the tree only when the user's marker is missing at its
      // current group and division path. After a change of group or division the new path has no
      // marker yet, so the tree is rebuilt.
      updateUserDB(request, adminId, siteDir, userid);
    }

    try
    {
      // Same reply layout as addSiteUser, with the limit added as a final field.
      out.print("|");
      out.print(result);
      out.print("|");
      out.print(dberrorlist);
      out.print("|");
      out.print(userid);
      out.print("|");
      out.print(username);
      out.print("|");
      out.print(useremail);
      out.print("|");
      out.print(usersms);
      out.print("|");
      out.print(userdiv);
      out.print("|");
      out.print(usergrp);
      out.print("|");
      out.print(userlimit);
      out.print("|");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


  //--------------------------------------------------------
  //  등록되어 생성되어 있는 사용자 아이디 목록의 개수를 가져옵니다.
  //--------------------------------------------------------
  public int getSiteUserCount(String siteDir)
  {
      // Counts the subfolders of siteDir that isNotListFileName does not exclude; each such folder
      // counts as one user. Returns 0 when the folder is missing or cannot be listed.
      int newLine=0;
      
      File obj = new File(siteDir.replace("\\", "/"));
      if (!obj.exists() || !obj.isDirectory()) return 0;
      File[] fileList = obj.listFiles();
      if (fileList == null) return 0;
      int i;

      for (i = 0; i < fileList.length; i++) 
      {
        if (!FWebFile.isNotListFileName(fileList[i]))
        if (fileList[i].isDirectory())
        {
          newLine++;
        }
      }
      return newLine;
  }


  //--------------------------------------------------------
  //  등록되어 생성되어 있는 사용자 아이디 목록을 가져옵니다.
  //  목록의 끝에는 항상 .fsweb.end 가 붙습니다.
  //--------------------------------------------------------
  public StringBuffer getSiteUserList(String siteDir)
  {
      // Returns folder names separated by '\n' and always ends with '\n.fsweb.end\n', even when
      // the folder is missing or empty. Callers split on '\n' and stop at the sentinel. Entries
      // are sorted with FWebFileSort only on Unix-style systems; elsewhere the listFiles order is
      // kept.
      StringBuffer sbList = new StringBuffer();

      int newLine=0;
      
      File obj = new File(siteDir.replace("\\", "/"));
      if (obj.exists() && obj.isDirectory())
      {
        File[] fileList = obj.listFiles();
        if (fileList != null)
        {
          int i;

          if (FWebFile.isUnixFS())
          {
            Arrays.sort(fileList, new FWebFileSort());
          }

          for (i = 0; i < fileList.length; i++) 
          { 
            if (!FWebFile.isNotListFileName(fileList[i]))
            if (fileList[i].isDirectory()) 
            {    
              if (newLine != 0)  sbList.append("\n");
              sbList.append(fileList[i].getName());
              newLine = 1;
            }
          }
        }
      }
      sbList.append("\n");
      sbList.append(".fsweb.end");
      sbList.append("\n");
      return sbList;
  }


  //--------------------------------------------------------------------------------
  //  사용자 아이디가 존재하는 폴더인지 확인합니다.
  //--------------------------------------------------------------------------------
  public boolean isUserDir(String siteDir, String userid)
  {
    // The id is lower-cased and trimmed exactly as mkUserDir does it, so existence checks agree
    // with the folder that would be created.
    userid = userid.toLowerCase();
    userid = userid.trim();

    return FWebFile.existsFile(siteDir + "\\" + userid);
  }


  //--------------------------------------------------------------------------------
  //  사용자 아이디 폴더를 만듭니다. 
  //  로컬 심볼릭 링크로 다른 사용자 레포트 위치로 둘 수도 있습니다. 
  //--------------------------------------------------------------------------------
  public boolean mkUserDir(String siteDir, String userid, String linktarget)
  {
    if (linktarget == null) linktarget = "";
    if (linktarget.equals("")) return mkUserDir(siteDir, userid);

    userid = userid.toLowerCase();
    userid = userid.trim();

    String link_name = siteDir + "\\" + userid;
    if (FWebFile.existsFile(link_name))
    {
      return false;
    }
    
    String userdir = linktarget + "/" + userid;
    boolean userdirOK = false; 

    if (FWebFile.mkDirsPath(userdir))
    {
      if (FWebFile.isUnixFS())
      {
        try
        {
          Runtime rt = Runtime.getRuntime();
          // exec does not wait for ln to finish. Success is recorded as soon as the command
          // starts, and the 100 ms sleep gives the link time to appear before the setters look for
          // the user folder.
          rt.exec(new String[] {"ln", "-s", userdir.replace("\\", "/"), link_name.replace("\\", "/")});
          userdirOK = true;

          try
          {
           Thread.sleep(100);
          }
          catch(InterruptedException e)
          {
          }
        }
        catch(IOException ex)
        {
        }
      }
      // On systems that are not Unix-style no link is made, so the target folder just created is
      // deleted and false is returned.
      if (!userdirOK) FWebFile.deleteFile(userdir);
    }
    return userdirOK;
  }

  //--------------------------------------------------------------------------------
  //  사용자 아이디 폴더를 만듭니다. 
  //--------------------------------------------------------------------------------
  public boolean mkUserDir(String siteDir, String userid)
  {
    // Returns false for an existing folder, so callers can use this as a create-only operation.
    userid = userid.toLowerCase();
    userid = userid.trim();

    String userdir = siteDir + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    {
      return false;
    }
    if (FWebFile.mkDirsPath(userdir))
    {
      return true;
    }
    return false;
  }

  //--------------------------------------------------------------------------------
  //  사용자 아이디 폴더를 삭제합니다. 
  //--------------------------------------------------------------------------------
  public boolean rmUserDir(String siteDir, String userid)
  {
    // The folder's contents are deleted first and then the folder itself; only the second step
    // decides the return value.
    userid = userid.toLowerCase();
    userid = userid.trim();

    String userdir = siteDir + "\\" + userid;

    FWebFile.deleteSubFiles(userdir);

    return FWebFile.deleteFile(userdir);
  }


  //--------------------------------------------------------
  //  사용자 아이디에 대한 사용자 이름을 만듭니다.
  //--------------------------------------------------------
  public boolean setUserName(String siteDir, String userid, String username)
  {
    // Each user attribute lives in a dot-file inside the user folder. Name, nickname, division,
    // group and limit are stored base64-encoded, while e-mail, SMS, status and certificate are
    // stored as plain text, so every getter must use the matching read call.
    userid = userid.toLowerCase();
    userid = userid.trim();


    String userdir = siteDir + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    if (FWebFile.writeTextFileBase64(userdir + "\\" + ".fsweb.name", username.trim(), "utf-8", false))
    {
      return true;
    }

    return false;
  }  

  //--------------------------------------------------------
  //  이미 만들어진  사용자 아이디에 대한 사용자 이름을 읽어 옵니다.
  //--------------------------------------------------------
  public String getUserName(String siteDir, String userid)
  {
    // Returns null when the user folder is missing, and returns the id as given when the folder
    // exists but has no readable name file.
    String username = null;
    String userdir = siteDir + "\\" + userid.toLowerCase().trim();
    if (FWebFile.existsFile(userdir))
    {
      username = FWebFile.readTextFileBase64(userdir + "\\" + ".fsweb.name", "utf-8", 0);
      if (username == null)
      {
        username = userid;
      }
    }

    return username;
  }  


  //--------------------------------------------------------
  //  사용자 아이디에 대한 사용자 닉네임을 만듭니다.
  //--------------------------------------------------------
    public boolean setUserNname(String siteDir, String userid, String username)
    {
      // Both null and the text 'null' store an empty nickname, which getUserNname then treats as
      // no nickname.
      userid = userid.toLowerCase();
      userid = userid.trim();

      String userdir = siteDir + "\\" + userid;
    
      if (username == null) username = "";
      if (username.equals("null")) username = "";
    
      if (FWebFile.existsFile(userdir))
      if (FWebFile.writeTextFileBase64(userdir + "\\" + ".fsweb.name.n", username.trim(), "utf-8", false))
      {
        return true;
      }

      return false;
    }  

  //--------------------------------------------------------
  //  이미 만들어진  사용자 아이디에 대한 사용자 닉네임을 읽어 옵니다.
  //  닉네임이 없으면 사용자 이름을 돌려줍니다.
  //--------------------------------------------------------
    public String getUserNname(String siteDir, String userid)
    {
      // A nickname that is missing or blank after trimming falls back to getUserName, which in
      // turn may fall back to the id.
      String username = null;
      String userdir = siteDir + "\\" + userid.toLowerCase().trim();
      if (FWebFile.existsFile(userdir))
      {
        username = FWebFile.readTextFileBase64(userdir + "\\" + ".fsweb.name.n", "utf-8", 0);
      }

      if ((username == null) || (username.trim().length() <= 0))
      {
        username = getUserName(siteDir, userid);
      }
      
      return username;
    }  



  //--------------------------------------------------------
  //  사이트 관리자 로컬 공개인증서 로그인 모드를 확인합니다.
  //--------------------------------------------------------
  public String getMgrCertLogonMode(String siteDir, String siteBase)
  {
    // siteUserPWCheck gives 'only' and 'and' special handling and treats any other value like
    // 'or'. 'id' is returned when siteBase or the mode file is missing.
    String mode = "id";
    
    if (FWebFile.existsFile(siteBase))
    {
      String cert = FWebFile.readTextFile(siteBase + "\\" + "sitecertlogonmode");
      if (cert == null)
      {
        mode = "id";
      }
      else
      {
        mode = cert.trim();
      }
    }
    return mode;
  }  

  //--------------------------------------------------------
  //  사이트 관리자 로컬 공개인증서 로그인 모드를 설정합니다.
  //--------------------------------------------------------
  public void setMgrCertLogonMode(String siteDir, String siteBase, String mode)
  {
    // The mode is written only when siteBase exists; nothing is created otherwise.
    if (FWebFile.existsFile(siteBase))
    {
      FWebFile.makeTextFile(siteBase + "\\" + "sitecertlogonmode", mode.trim());
    }
  }



  //--------------------------------------------------------
  //  사이트 관리자의 로컬 공개인증서를 가져옵니다.
  //--------------------------------------------------------
  public String getMgrCert(String siteDir, String siteBase)
  {
    // Returns null when siteBase is missing, otherwise whatever readTextFile returns for
    // 'sitecert'. setSiteManagerPWChk treats any non-null value as a stored manager certificate.
    String cert = null;
    
    if (FWebFile.existsFile(siteBase))
    {
      cert = FWebFile.readTextFile(siteBase + "\\" + "sitecert");
    }

    return cert;
  }

  //--------------------------------------------------------
  //  사이트 관리자의 로컬 공개인증서 를 설정합니다.
  //--------------------------------------------------------
  public boolean setMgrCert(String siteDir, String siteBase, String userid, String cert)
  {
    // A certificate is stored only if FWebCert verifies it, its SSN is the manager marker, and its
    // user data, lower-cased and trimmed, equals the lower-cased user id followed by
    // ',fstylewebsitemgr'. Any failure, including a failed write, is logged together with the
    // parser's lastError.
    boolean result = false;
    
    if (FWebFile.existsFile(siteBase))
    {
      {
        FWebCert mgrcert = new FWebCert();
        mgrcert.setCertDir(siteDir);
        if (mgrcert.chkCert(cert))
        {
          result = true;
          if (!mgrcert.strSSN.equals("fstylewebsitemgr"))
          {
            result = false;
          }
          else
          if (!mgrcert.strUserData.toLowerCase().trim().equals(userid.toLowerCase() + "," + "fstylewebsitemgr".trim()))
          {
            result = false;
          }
        }
        
        if (result)
        {
          result = FWebFile.makeTextFile(siteBase + "\\" + "sitecert", cert.trim());
        }

        if (!result)
        {
          FWebLog.write("CERTSITEMGR", "ERROR", "", cert, mgrcert.lastError, "");
        }
      }
    }

    return result;
  }

  //--------------------------------------------------------
  //  사이트 관리자의 로컬 공개인증서 삭제합니다.
  //--------------------------------------------------------
  public boolean removeMgrCert(String siteDir, String siteBase)
  {
    boolean result = false;
    
    // Returns true only when the 'sitecert' file was actually deleted.
    if (FWebFile.deleteFile(siteBase + "\\" + "sitecert"))
    {
        result = true;
    }

    return result;
  }



  //--------------------------------------------------------
  //  사용자의 로컬 공개인증서를 가져옵니다.
  //--------------------------------------------------------
  public String getUserCert(String siteDir, String siteBase, String userid)
  {
    String cert = null;
    
    userid = userid.toLowerCase();
    userid = userid.trim();

    String userdir = siteBase + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    {
      cert = FWebFile.readTextFile(userdir + "\\" + ".fsweb.cert");
    }

    return cert;
  }

  //--------------------------------------------------------
  //  사용자의 로컬 공개인증서 를 설정합니다.
  //--------------------------------------------------------
  public boolean setUserCert(String siteDir, String siteBase, String userid, String mgrid, String cert)
  {
    // An accepted certificate must verify, carry the user SSN marker, and hold the user data
    // 'mgrid,userid' after lower-casing. For example, manager id 'Site1' and user 'Kim' need
    // 'site1,kim'; chkSiteUserCert later checks the same pairing.
    boolean result = false;
    
    userid = userid.toLowerCase();
    userid = userid.trim();
    
    String userdir = siteBase + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    {
      FWebCert usercert = new FWebCert();
      usercert.setCertDir(siteDir);
      if (usercert.chkCert(cert))
      {
        result = true;
        if (!usercert.strSSN.equals("fstylewebuser"))
        {
          result = false;
        }
        else
        if (!usercert.strUserData.toLowerCase().trim().equals(mgrid.toLowerCase() + "," + userid.toLowerCase().trim()))
        {
          result = false;
        }
      }

      if (result)
      {
        result = FWebFile.makeTextFile(userdir + "\\" + ".fsweb.cert", cert.trim());
      }

      if (!result)
      {
        FWebLog.write("CERT", "ERROR", userid, cert, usercert.lastError, "");
      }
    }

    return result;
  }

  //--------------------------------------------------------
  //  사용자의 로컬 공개인증서 삭제합니다.
  //--------------------------------------------------------
  public boolean removeUserCert(String siteDir, String siteBase, String userid)
  {
    // Returns true only when the user's certificate file was actually deleted.
    boolean result = false;

    userid = userid.toLowerCase();
    userid = userid.trim();
    
    String userdir = siteBase + "\\" + userid;

    if (FWebFile.deleteFile(userdir + "\\" + ".fsweb.cert"))
    {
        result = true;
    }

    return result;
  }

  
  //--------------------------------------------------------
  //  사용자의 이메일 주소를 설정합니다.
  //--------------------------------------------------------
  public boolean setUserEmail(String siteDir, String userid, String useremail)
  {
    // Null and the text 'null' are stored as an empty value. The file is written only when the
    // user folder exists.
    userid = userid.toLowerCase();
    userid = userid.trim();

    String userdir = siteDir + "\\" + userid;

    if (useremail == null) useremail = "";
    if (useremail.equals("null")) useremail = "";

    if (FWebFile.existsFile(userdir))
    if (FWebFile.makeTextFile(userdir + "\\" + ".fsweb.email", useremail.trim()))
    {
      return true;
    }
    return false;
  }

  //--------------------------------------------------------
  //  사용자의 이메일 주소를 읽어 옵니다.
  //--------------------------------------------------------
  public String getUserEmail(String siteDir, String userid)
  {
    // Returns '' for a missing user folder; otherwise it returns the readTextFile result
    // unchanged, which may be null.
    userid = userid.toLowerCase();
    userid = userid.trim();

    String useremail = "";
    String userdir = siteDir + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    {
      useremail = FWebFile.readTextFile(userdir + "\\" + ".fsweb.email", 0); 
    }

    return useremail;
  }




  //--------------------------------------------------------
  //  사용자의 SMS 번호를 설정합니다.
  //--------------------------------------------------------
  public boolean setUserSMS(String siteDir, String userid, String usersms)
  {
    // SMS numbers follow the same rules as e-mail: stored as plain text, and null or 'null'
    // becomes empty.
    userid = userid.toLowerCase();
    userid = userid.trim();

    String userdir = siteDir + "\\" + userid;

    if (usersms == null) usersms = "";
    if (usersms.equals("null")) usersms = "";

    if (FWebFile.existsFile(userdir))
    if (FWebFile.makeTextFile(userdir + "\\" + ".fsweb.sms", usersms.trim()))
    {
      return true;
    }
    return false;
  }

  //--------------------------------------------------------
  //  사용자의 SMS 번호를 읽어 옵니다.
  //--------------------------------------------------------
  public String getUserSMS(String siteDir, String userid)
  {
    // Returns '' for a missing user folder; otherwise it returns the readTextFile result
    // unchanged.
    userid = userid.toLowerCase();
    userid = userid.trim();

    String usersms = "";
    String userdir = siteDir + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    {
      usersms = FWebFile.readTextFile(userdir + "\\" + ".fsweb.sms", 0); 
    }

    return usersms;
  }


  //--------------------------------------------------------
  //  사용자 아이디에 대한 사용자 분류를 설정합니다.
  //--------------------------------------------------------
  public boolean setUserDiv(String siteDir, String userid, String userdiv)
  {   
    // Divisions are normalised the same way at every entry point: spaces become '_' and '\'
    // becomes '/'. For example, 'East Sales\Seoul' is stored as 'East_Sales/Seoul'.
    userid = userid.toLowerCase();
    userid = userid.trim();


    String userdir = siteDir + "\\" + userid;

    if (userdiv == null) userdiv = "";
    if (userdiv.equals("null")) userdiv = "";

    userdiv = userdiv.replace(" ", "_");
    userdiv = userdiv.replace("\\", "/");

    if (FWebFile.existsFile(userdir))
    if (FWebFile.writeTextFileBase64(userdir + "\\" + ".fsweb.div", userdiv.trim(), "utf-8", false))
    {
      return true;
    }
    return false;
  }

  /**
   * Applies the normalisation again on read and returns '' when the user folder or the division
   * file is missing, so callers never get null.
   */
  public String getUserDiv(String siteDir, String userid)
  {
    userid = userid.toLowerCase();
    userid = userid.trim();

    String div = "";
    String userdir = siteDir + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    {
      div = FWebFile.readTextFileBase64(userdir + "\\" + ".fsweb.div", "utf-8", 0); 
      if (div != null)
      {
        div = div.replace(" ", "_");
        div = div.replace("\\", "/");
      }
      else
      {
        div = "";
      }
    }

    return div;
  }


  //--------------------------------------------------------
  //  사용자 아이디에 대한 사용자 그룹을 설정합니다.
  //--------------------------------------------------------
  public boolean setUserGroup(String siteDir, String userid, String usergrp)
  {
    // Null and 'null' store an empty group, which the tree and the list export show as
    // '_NOGROUP_'.
    userid = userid.toLowerCase();
    userid = userid.trim();

    String userdir = siteDir + "\\" + userid;

    if (usergrp == null) usergrp = "";
    if (usergrp.equals("null")) usergrp = "";

    if (FWebFile.existsFile(userdir))
    if (FWebFile.writeTextFileBase64(userdir + "\\" + ".fsweb.grp", usergrp.trim(), "utf-8", false))
    {
      return true;
    }
    return false;
  }



  /**
   * Never returns null: a missing folder or an unreadable file gives ''.
   */
  public String getUserGroup(String siteDir, String userid)
  {
    userid = userid.toLowerCase();
    userid = userid.trim();

    String usergrp = "";
    String userdir = siteDir + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    {
      usergrp = FWebFile.readTextFileBase64(userdir + "\\" + ".fsweb.grp", "utf-8", 0); 
      if (usergrp == null) usergrp = "";
    }

    return usergrp;
  }

  //--------------------------------------------------------
  //  사용자 아이디에 대한 사용자 사용량 한계 설정합니다.
  //--------------------------------------------------------
  public boolean setUserLimit(String siteDir, String userid, String userlimit)
  {
    // Null or 'null' stores '0'. An empty string is stored as it is and reads back as 0.
    userid = userid.toLowerCase();
    userid = userid.trim();

    String userdir = siteDir + "\\" + userid;

    if (userlimit == null) userlimit = "0";
    if (userlimit.equals("null")) userlimit = "0";

    if (FWebFile.existsFile(userdir))
    if (FWebFile.writeTextFileBase64(userdir + "\\" + ".fsweb.limit", userlimit.trim(), "utf-8", false))
    {
      return true;
    }
    return false;
  }



  //--------------------------------------------------------
  //  사용자 아이디에 대한 사용자 사용량 한계를 읽어 옵니다.
  //--------------------------------------------------------
  public long getUserLimit(String siteDir, String userid)
  {
    // A missing or empty file gives 0, and negative values are raised to 0. A non-numeric value
    // throws NumberFormatException to the caller.
    userid = userid.toLowerCase();
    userid = userid.trim();

    long limit = 0;
    String userdir = siteDir + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    {
      String buf = null;
      buf = FWebFile.readTextFileBase64(userdir + "\\" + ".fsweb.limit", "utf-8", 0); 
      if ((buf != null) && (buf.length() > 0))
      {
        limit = Long.parseLong(buf);
        if (limit < 0) limit = 0;
      }
    }

    return limit;
  }


  //--------------------------------------------------------
  //  사이트 사용자의 중지나 삭제를 제어합니다.
  //  D, I, PWRST
  //--------------------------------------------------------
  public boolean setUserStat(HttpServletRequest request, String adminId, String siteDir, String userid, String stat)
  {
    // 'D' deletes the user: the DB row is removed first when the DB is configured and holds the
    // user, then the folder is removed. Any other status is written to .fsweb.stat. 'PWRST'
    // additionally deletes the password file, so checkSiteUserPW then returns -1 for that user.
    boolean result = false;

    userid = userid.toLowerCase();
    userid = userid.trim();

    String userdir = siteDir + "\\" + userid;

    if (stat.equals("D"))
    {
      if (FWebDB.userDBtbl != null)
      if (FWebDB.bbsDBclass != null)
      if (FWebDB.getUserDataByUserID("idx,name", userid) != null)
      {
        boolean chkResult = deleteUserDataFromDBServer(siteDir, userid);
        FWebLog.write(request, adminId, userid, "Delete from user DB", chkResult);
      }

      if (FWebFile.existsFile(userdir))
      {
        result = rmUserDir(siteDir, userid);
        if (result)
        {
          // After a successful delete on a Unix-style system, the user is also removed through
          // FWebSamba.
          if (FWebFile.isUnixFS())
          {
            FWebSamba fwebSamba = new FWebSamba();
            fwebSamba.delSambaUser(userid);
          }
        }

        updateUserDB(request, adminId, siteDir, userid, true);
        FWebLog.write(request, adminId, userid, "UserID Delete", result);

        return result;
      }
      else
      {
        // Deleting a user whose folder is already gone still counts as success and still updates
        // the DB and the tree.
        updateUserDB(request, adminId, siteDir, userid, true);
        return true;
      }
    }
    else
    if (FWebFile.existsFile(userdir))
    {
      if (stat.equals("PWRST"))
      {
        boolean result2 = FWebFile.deleteFile(userdir + "\\" + ".fsweb.pw");

        FWebLog.write(request, adminId, userid, "UserID PW RST", result2);
      }

      if (FWebFile.makeTextFile(userdir + "\\" + ".fsweb.stat", stat.trim()))
      {
        // Any status other than 'A' also removes the FWebSamba user; setting 'A' does not create
        // it again.
        if (!stat.equals("A"))
        if (FWebFile.isUnixFS())
        {
          FWebSamba fwebSamba = new FWebSamba();
          fwebSamba.delSambaUser(userid);
        }

        updateUserDB(request,  adminId, siteDir, userid);
        return true;
      }
    }

    // Statuses other than 'D' for a missing user folder return false.
    return false;
  }

  //--------------------------------------------------------
  //  사용자 아이디에 대한 사용자 상태를 읽어 옵니다.
  //  상태없음, D, I, PWRST
  //--------------------------------------------------------
  public String getUserStat(String siteDir, String userid)
  {
    // Returns 'A' for a missing folder. For an existing folder it returns the file content, which
    // may be null when no status was ever written.
    userid = userid.toLowerCase();
    userid = userid.trim();

    String stat = "A";
    String userdir = siteDir + "\\" + userid;
    if (FWebFile.existsFile(userdir))
    {
      stat = FWebFile.readTextFile(userdir + "\\" + ".fsweb.stat", 0); 
      return stat;
    }

    return stat;
  }



  /**
   * Active means no status, an empty status, 'A' or 'PWRST'. 'I', 'D' and any other value count as
   * inactive.
   */
  public boolean isActiveUserStat(String siteDir, String userid)
  {
    String userstat = getUserStat(siteDir, userid);
    if ((userstat == null) || (userstat.equals("")) || (userstat.equals("A")) || (userstat.equals("PWRST")))
    {
      return true;
    }
    return false;
  }


  /**
   * The default update does not force a tree rebuild.
   */
  public boolean updateUserDB(HttpServletRequest request, String adminId, String siteDir, String userid)
  {
    return updateUserDB(request, adminId, siteDir, userid, false);
  }


  //--------------------------------------------------------
  //  사용자 DB에 사용자 정보를 넣거나 갱신하고, 필요하면 사용자 분류 폴더를 다시 만듭니다.
  //--------------------------------------------------------
  public boolean updateUserDB(HttpServletRequest request, String adminId, String siteDir, String userid, boolean forceUpdate)
  {
    // The DB step runs only when both FWebDB.userDBtbl and FWebDB.bbsDBclass are set; it inserts a
    // missing user and updates an existing one. The tree is then rebuilt when forced or when the
    // user's marker is missing, and in that case the rebuild result replaces the DB result.
    boolean bResult = true;

    if (FWebDB.userDBtbl != null)
    if (FWebDB.bbsDBclass != null)
    {
      if (FWebDB.getUserDataByUserID("idx,name", userid) == null)
      {
        bResult = insertUserDataToDBServer(siteDir, userid);
        FWebLog.write(request, adminId, userid, "Insert to user DB", bResult);
      }
      else
      {
        bResult = updateUserDataToDBServer(siteDir, userid);
        FWebLog.write(request, adminId, userid, "Update to user DB", bResult);
      }
    }


    if ((forceUpdate) || (!isinUserDivTreeDirs(siteDir, userid)))
    {
      bResult = mkUserDivTreeDirs(siteDir, 10, 100);
    }

    return bResult;
  }

  
  /**
   * Collects every attribute through the getters, so it must run after the user's files have been
   * written.
   */
  public boolean insertUserDataToDBServer(String siteDir, String userid)
  {
    return FWebDB.addNewUserID(userid,
                               getUserName(siteDir, userid),
                               getUserNname(siteDir, userid),
                               getUserDiv(siteDir, userid),
                               getUserGroup(siteDir, userid),
                               getUserSMS(siteDir, userid),
                               getUserEmail(siteDir, userid),
                               getUserStat(siteDir, userid)
                );
  }

  /**
   * Sends the same attribute set as insertUserDataToDBServer for an existing row.
   */
  public boolean updateUserDataToDBServer(String siteDir, String userid)
  {
    return FWebDB.updateUserID(userid,
                               getUserName(siteDir, userid),
                               getUserNname(siteDir, userid),
                               getUserDiv(siteDir, userid),
                               getUserGroup(siteDir, userid),
                               getUserSMS(siteDir, userid),
                               getUserEmail(siteDir, userid),
                               getUserStat(siteDir, userid)
                );
  }


  /**
   * Removes the user's row only; the user's folders are left alone.
   */
  public boolean deleteUserDataFromDBServer(String siteDir, String userid)
  {
    return FWebDB.deleteUserID(userid);
  }


  /**
   * Returns the raw license string, from FWebFile in the new license mode and from the service
   * daemon otherwise. Callers replace '|' with ',' and read field 0 ('true' when valid), field 1
   * (expiry date), field 2 (user count, 0 meaning 3) and field 3 (version). If the daemon cannot
   * be reached the string stays empty, which has too few fields for those checks.
   */
  public String getLic()
  {
    String lic = "";

    if (FWebFile.FisNewLicMode)
    {
      lic = FWebFile.getLicense(-1);
    }
    else
    {
      FWebSvc svc = new FWebSvc();
      if (svc.connect())
      {
        lic = svc.sendget("getlic" + "|" + FWebDoc.FEncode64Utf8("dummy"));
        svc.close();
      }
    }

    return lic;
  }


  //--------------------------------------------------------------------------------
  //  사용자 아이디가 존재하는지 확인합니다.
  //--------------------------------------------------------------------------------
  public boolean checkSiteUserID(String siteBase, String str_id)
  {
    // The id is normalised the same way as when folders are created. An empty id, or an id without
    // a directory, gives false.
    str_id = str_id.toLowerCase();
    str_id = str_id.trim();


    if (str_id.length() == 0) return false;

    String userdir = siteBase + "\\" + str_id;
    if (!FWebFile.isDirectory(userdir)) return  false;

    return  true;
  }


  /**
   * Returns true when the user folder is missing or its password file cannot be read; only a
   * readable password file gives false.
   */
  public boolean isEmptyUserPW(String siteBase, String str_id)
  {
    str_id = str_id.toLowerCase();
    str_id = str_id.trim();


    String userdir = siteBase + "\\" + str_id;
    if (FWebFile.isDirectory(userdir))
    {
      String userpwstr1 = FWebFile.readTextFileBase64(userdir + "\\" + ".fsweb.pw", "utf-8", 0);
      if (userpwstr1 == null)
      {
        return true;
      }
      return false;
    }
    return true;
  }




  //--------------------------------------------------------------------------------
  //  사용자 아이디와 해당 사용자의 비밀번호를 확인합니다.
  //--------------------------------------------------------------------------------
  public int checkSiteUserPW(String siteBase, String str_id, String str_pw)
  {
    // Returns 1 when the supplied value equals the decoded stored password exactly, -1 when the
    // user folder exists but has no readable password file, and 0 for an empty id, a missing
    // folder or a mismatch. No hashing happens in this method.
    str_id = str_id.toLowerCase();
    str_id = str_id.trim();


    if (str_id.length() == 0) return 0;

    String userdir = siteBase + "\\" + str_id;
    if (FWebFile.isDirectory(userdir))
    {
      String userpwstr1 = null;
      userpwstr1 = FWebFile.readTextFileBase64(userdir + "\\" + ".fsweb.pw", "utf-8", 0);
      if (userpwstr1 == null)
      {
        return -1;
      }
      else
      if (str_pw.equals(userpwstr1))
      {
        return 1;
      }

    }
    return 0;
  }


  //--------------------------------------------------------------------------------
  //  사용자 비밀번호를 변경합니다.
  //--------------------------------------------------------------------------------
  public boolean setSiteUserPW(String siteBase, String str_id, String pw1, String pw2, String smbpw)
  {
    // pw1 and pw2 are trimmed, and an empty pw2 or id fails at once. The new password is written
    // only after the old one passes: a match or a missing password passes directly. On a mismatch,
    // a non-empty smbpw is hashed with FWebMD5.SHA256 and checked instead.
    str_id = str_id.toLowerCase();
    str_id = str_id.trim();

    if (str_id.length() == 0) return false;

    pw1 = pw1.trim();
    pw2 = pw2.trim();

    if (pw2.length() == 0) return false;

    boolean result = false;  
    boolean bSmbPWChecked = false;


    int ckOK = -1;

    ckOK = checkSiteUserPW(siteBase, str_id, pw1);
    
    if ((ckOK == -1) || (ckOK == 1))
    {
    }
    else
    if ((smbpw != null) && (!smbpw.equals("")))
    {
      pw1 = smbpw;
      pw1 = new FWebMD5().SHA256(pw1);

      ckOK = checkSiteUserPW(siteBase, str_id, pw1);
      bSmbPWChecked = true;
    }
    
    
    if ((ckOK == -1) || (ckOK == 1))
    {
      String userdir = siteBase + "\\" + str_id;


      String userpwstr1 = userdir + "\\" + ".fsweb.pw";
      

      // 삼바 비밀번호로 확인한 경우에는 비밀번호 파일을 다시 쓰지 않습니다.
      if ((bSmbPWChecked) || (FWebFile.writeTextFileBase64(userpwstr1, pw2, "utf-8", false)))
      {
        result = true;
        
        // With a non-empty smbpw on a Unix-style system, the same value is also set as the
        // FWebSamba password, whichever check passed.
        if (!smbpw.equals(""))
        if (FWebFile.isUnixFS())
        {
          FWebSamba fwebSamba = new FWebSamba();
          fwebSamba.setSambaUserPW(siteBase, str_id, smbpw);
        }

      }
    }

    return result;
  }


  //==============================================
  //  지원을 위한 메일을 전송합니다.
  //==============================================
  public String supportMailSend(  String domain, String title, String contentTYPE, String toEMAIL, String contentfilename, String name, String str_array1, String email, String hosttype, String templateBasePath)
  {
    // Builds an HTML mail from a template chosen by the prefix of contentfilename and sends it to
    // toEMAIL. Any other value of contentfilename is used as the body text itself. Returns '_OK_'
    // on success, the mail client's result text on failure, and '' on any exception.
    try
    {
      String result = "";

      if (domain == null) domain = "";

      if (name == null) name = "";
      if (email == null) email = "";
      if (hosttype == null) hosttype = "";

      // With no recipient, the name argument becomes the address, but only when both domain and
      // name are non-empty.
      if (((toEMAIL == null) || (toEMAIL.equals(""))) && (domain.length() > 0) && (name.length() > 0))
      {
        toEMAIL = name;
      }

      if (contentfilename.startsWith("FSTYLEWEB_DOMAIN_ACTIVE"))
      {
        String msg_template = FWebFile.readFile(templateBasePath, "utf-8").toString();

        // #DOMAIN# and #ACTIVECODE# receive base64 values, while #DOMAIN1# receives the plain
        // domain. In all three templates #NAME1# is filled from the email argument and #EMAIL#
        // from the name argument.
        msg_template = msg_template.replace("#DOMAIN#", FWebDoc.FEncode64Utf8(domain));
        msg_template = msg_template.replace("#ACTIVECODE#", FWebDoc.FEncode64Utf8(str_array1));

        msg_template = msg_template.replace("#NAME1#", email);
        msg_template = msg_template.replace("#EMAIL#", name);

        msg_template = msg_template.replace("#HOSTTYPE#", hosttype);

        msg_template = msg_template.replace("#DOMAIN1#", domain);

        contentfilename = msg_template;
      }
      else
      if (contentfilename.startsWith("FSTYLEWEB_DOMAIN_PW_RESET"))
      {
        // The text after the first '/' is the reset code: 'FSTYLEWEB_DOMAIN_PW_RESET/ab12' yields
        // 'ab12'. Without a slash the code is empty.
        int fslash_index = contentfilename.indexOf("/");

        String tmpCode = "";

        if (fslash_index > 0)
        {
          tmpCode = contentfilename.substring(fslash_index + 1);
        }

        String msg_template = FWebFile.readFile(templateBasePath, "utf-8").toString();

        msg_template = msg_template.replace("#DOMAIN#", FWebDoc.FEncode64Utf8(domain));

        msg_template = msg_template.replace("#NAME1#", email);
        msg_template = msg_template.replace("#EMAIL#", name);

        msg_template = msg_template.replace("#HOSTTYPE#", hosttype);

        msg_template = msg_template.replace("#DOMAIN1#", domain);

        msg_template = msg_template.replace("#DOMAINIDPW#", tmpCode);




        // An empty title is taken from the template's <title> element. If either tag is missing,
        // or the closing tag comes first, the title stays empty.
        if (title.equals(""))
        {
          int tag1 = msg_template.indexOf("<title>");
          int tag2 = -1;
          String tmptag1 = "<title>";
          String tmptag2 = "</title>";

          String tmpMailTitle = "";

          if (tag1 >= 0) tag2 = msg_template.indexOf(tmptag2);
          if (tag2 > tag1)
          {
            tmpMailTitle = msg_template.substring(tag1 + tmptag1.length(), tag2);
          }
          title = tmpMailTitle;
        }


        contentfilename = msg_template;


      }
      else
      if ((contentfilename.startsWith("FSTYLEWEB_SITEMGR_PW_RESET")) || (contentfilename.startsWith("FSTYLEWEB_SITEMGR_PW_RESET_OK")))
      {
        // Both prefixes reach this branch, because the '_OK' name also starts with the shorter
        // prefix. The code fills #ACCESSCODE#, and #TOEMAIL# receives the recipient address after
        // the fallback above.
        int fslash_index = contentfilename.indexOf("/");

        String tmpCode = "";

        if (fslash_index > 0)
        {
          tmpCode = contentfilename.substring(fslash_index + 1);
        }

        String msg_template = FWebFile.readFile(templateBasePath, "utf-8").toString();

        msg_template = msg_template.replace("#DOMAIN#", FWebDoc.FEncode64Utf8(domain));

        msg_template = msg_template.replace("#DOMAIN1#", domain);

        msg_template = msg_template.replace("#NAME1#", email);
        msg_template = msg_template.replace("#EMAIL#", name);

        msg_template = msg_template.replace("#HOSTTYPE#", hosttype);

        msg_template = msg_template.replace("#TOEMAIL#", toEMAIL);

        msg_template = msg_template.replace("#ACCESSCODE#", tmpCode);


        if (title.equals(""))
        {
          int tag1 = msg_template.indexOf("<title>");
          int tag2 = -1;

          String tmptag1 = "<title>";
          String tmptag2 = "</title>";

          String tmpMailTitle = "";

          if (tag1 >= 0) tag2 = msg_template.indexOf(tmptag2);
          if (tag2 > tag1)
          {
            tmpMailTitle = msg_template.substring(tag1 + tmptag1.length(), tag2);
          }
          title = tmpMailTitle;
        }

        contentfilename = msg_template;

      }


        // FStringContentToText converts the body before it is wrapped in a minimal HTML page with
        // a size-2 font.
        contentfilename = FWebCommon.FStringContentToText(contentfilename);
        contentfilename =   
          "<HTML>" + 
          "<HEAD>" + 
          "</HEAD>" + 
          "<BODY bgColor=#ffffff>" + 
          "<DIV><FONT size=2>" + contentfilename + "</FONT>" + 
          "</DIV>" + 
          "</BODY>" + 
          "</HTML>" + 
          "";


      // Plain SMTP on port 25 without authentication. Because requireAuth is false, the user name
      // passed to sendMsg is null, and both copy-recipient arguments are null as well.
      String host = "mail.mail-host.example";

      int port = 25;

      boolean requireAuth = false;
      String helo = "mail-host.example";

      String from = "support@mail-host.example";

      String username = "SMTP_USER_PLACEHOLDER";
      String password = null;

       String COMMA = null;
       String charset = "utf-8";

        FWebSmtp mail = new FWebSmtp();

        
        boolean result1 = mail.sendMsg(
                                      host,
                                      port,
                                      helo,
                                      requireAuth ? username : null,
                                      password,
                                      requireAuth,
                                      title,
                                      from,
                                      toEMAIL,
                                      COMMA,
                                      COMMA,
                                      contentfilename,
                                      charset);


      if (result1 == true)
      {
        result = "_OK_";
      }
      else
      {
        result = mail.getResultString();
      }


      return result;
    }
    catch(Exception e)
    {
    }
    return "";
  }




  //==============================================
  //  임시 비밀번호를 만듭니다.
  //==============================================
  public String makeNewPW()
  {
    // Builds six characters: four random lower-case letters followed by two random digits.
    return FWebCommon.FmakerandomLowerString(4) + FWebCommon.FmakerandomNumberString(2);
  }



  //==============================================
  //  임시 비밀번호를 MD5 형태로 만듭니다.
  //==============================================
  public String makeNewPW_MD5()
  {
    // The MD5 text from makeMD5 is upper-cased before it is returned.
    String newpw = makeNewPW();
    return new FWebMD5().makeMD5(newpw).toUpperCase();
  }


  //==============================================
  //  임시 비밀번호를 MD5 문자열 형태로 만듭니다.
  //==============================================
  public String makeNewPW_MD5_B64()
  {
    // Base64 UTF-8 of the upper-cased MD5 text of a fresh random password.
    return FWebDoc.FEncode64Utf8(makeNewPW_MD5());
  }


  //--------------------------------------------------------
  //  서버 리붓을 합니다.
  //--------------------------------------------------------
  public String rebootSystem()
  {
    // 'OK' only means the reboot command could be started, since exec is not awaited. Systems that
    // are not Unix-style always get 'ERR'.
    String result = "";
    if (FWebFile.isUnixFS())
    {
      try
      {
        Runtime rt = Runtime.getRuntime();
        rt.exec("reboot");
        result = "OK";
      }
      catch(IOException e)
      {
        result = "ERR";
      }
    }
    else
    {
      result = "ERR";
    }
    return result;
  }

  //--------------------------------------------------------
  //  서버 Tomcat 데몬을 재시작합니다.
  //--------------------------------------------------------
  public String restartTomcat()
  {
    // Writes a shell script that force-stops the servlet container through catalina.sh, waits a
    // second and starts it again. chmod is awaited so the script is executable before it runs, but
    // the script itself is started without waiting. 'OK' means it was launched.
    String result = "";
    if (FWebFile.isUnixFS())
    {
      String tomcat_restart = "/usr/local/fstyleweb_svc/jsp";
      FWebFile.writeTextFile(tomcat_restart, "#!/bin/bash" + "\n" + "/usr/local/tomcat6/bin/catalina.sh stop -force" + "\n" + "sleep 1" + "\n" + "/usr/local/tomcat6/bin/catalina.sh start" + "\n" + "sleep 1" + "\n" + "exit 0" + "\n", false);

      try
      {
        Runtime rt = Runtime.getRuntime();
        rt.exec(new String[] {"chmod", "a+x", tomcat_restart}).waitFor();
        rt.exec(tomcat_restart);
        result = "OK";
      }
      catch(IOException e)
      {
        result = "ERR";
      }
      catch(InterruptedException e)
      {
        Thread.currentThread().interrupt();
        result = "ERR";
      }
    }
    else
    {
      result = "ERR";
    }
    return result;
  }


  //--------------------------------------------------------
  //  서비스 데몬을 재시작합니다.
  //--------------------------------------------------------
  public String restartSvc(String siteDir, String svcDir)
  {
    // In new license mode there is no daemon to restart, so 'OK' is returned at once. Otherwise
    // the binaries are copied in place without the _update suffix, and then restart_svc in svcDir
    // is started without waiting.
    if (FWebFile.FisNewLicMode)
    {
      return "OK";
    }

    updateSvc(siteDir, svcDir, false);

    String result = "";
    if (FWebFile.isUnixFS())
    {
      try
      {
        Runtime rt = Runtime.getRuntime();
        rt.exec(svcDir.replace("\\", "/") + "/" + "restart_svc");
        result = "OK";
      }
      catch(IOException e)
      {
        result = "ERR";
      }
    }
    else
    {
      result = "ERR";
    }
    

    return result;
  }


  //--------------------------------------------------------
  //  서비스 데몬을 업데이트 합니다.
  //--------------------------------------------------------
  public void updateSvc(String siteDir, String svcDir)
  {
    // The default stages the daemon binary under the _update name instead of replacing it.
    updateSvc(siteDir, svcDir, true);
  }


  //--------------------------------------------------------
  //  서비스 데몬을 업데이트 합니다.
  //  bUseExtension 이면 _update 이름으로 복사하고 에이전트는 복사하지 않습니다.
  //--------------------------------------------------------
  public void updateSvc(String siteDir, String svcDir, boolean bUseExtension)
  {
    // The source binaries live under WEB-INF/bin of siteDir's parent folder, in a subfolder named
    // by FWebFile.getOStag on Unix-style systems. A copy is made only when the source exists and
    // differs from the installed file.
    String basepathtmp = FWebFile.getPathName(siteDir);

    if (FWebFile.isUnixFS())
    {
      String lnxsvc = basepathtmp + "/" + "WEB-INF" + "/" + "bin" + "/" + FWebFile.getOStag() + "/" + "FWebSvc";
      String lnxsvcdir = svcDir + "/" + "FWebSvc";


      if (FWebFile.existsFile(lnxsvc))
      if (!FWebFile.isSameFile(lnxsvc, lnxsvcdir))
      {
        String lnxmove = lnxsvcdir;
        // With bUseExtension, the new daemon is staged as FWebSvc_update next to the running one;
        // without it, the running file is replaced.
        if (bUseExtension) lnxmove += "_update";

        if (!FWebFile.isSameFile(lnxsvc, lnxmove))
        FWebFile.copyFile(lnxsvc, lnxmove, true, false);
      }


      if (!bUseExtension)
      {
        String lnxsvcagent = basepathtmp + "/" + "WEB-INF" + "/" + "bin" + "/" + FWebFile.getOStag() + "/" + "FWebSvcAgent";
        String lnxsvcdiragent = svcDir + "/" + "FWebSvcAgent";

        if (FWebFile.existsFile(lnxsvcagent))
        if (!FWebFile.isSameFile(lnxsvcagent, lnxsvcdiragent))
        if (!FWebFile.isSameFile(lnxsvcagent, lnxsvcdiragent))
        FWebFile.copyFile(lnxsvcagent, lnxsvcdiragent, true, false);
      }
    }
    else
    {
      // On other systems the executable is always staged as FWebSvc_update.exe, whatever
      // bUseExtension says, and no agent is copied.
      String winsvc = basepathtmp + "/" + "WEB-INF" + "/" + "bin" + "/" + "FWebSvc.exe";
      String winsvcdir = svcDir + "/" + "FWebSvc.exe";

      if (FWebFile.existsFile(winsvc))
      if (!FWebFile.isSameFile(winsvc, winsvcdir))
      {
        FWebFile.copyFile(winsvc, svcDir + "/" + "FWebSvc_update.exe", true, false);
      }
    }
  }


  //--------------------------------------------------------
  //  사이트를 버전 업 합니다.
  //--------------------------------------------------------
  public String updateSiteW(String siteName, String siteUrl, String domainBase, String siteDir, String siteBase, String svcDir, HttpServletRequest request)
  {
    // Runs a site update in steps: verify the request, fetch the update list, download and unpack
    // any extra packages and then the main package, and finally hand the main package to the
    // service daemon. Every failure is logged and returned as an 'ERROR ...' string.
    String result = "ERROR";

    try
    {
      // Parameter 'a' carries the site manager password for this request. Without it nothing is
      // done and 'OK' is returned, and a value starting with 'ERROR' is returned unchanged.
      String tmpCode = request.getParameter("a");
      if (tmpCode == null)
      {
        return "OK";
      }
      else
      if (tmpCode.startsWith("ERROR"))
      {
        return tmpCode;
      }


      String domainID = request.getParameter("b");
      if (domainID == null) domainID = "";
      else
        domainID = FWebDoc.FDecode64Utf8(domainID);


      String domainPW = request.getParameter("c");
      if (domainPW == null) domainPW = "";
      else
        domainPW = FWebDoc.FDecode64Utf8(domainPW);


      // Domain id and password are optional. When both are given, they must match locally and the
      // DDNS update must succeed before the update continues.
      if ((domainID.length() > 0) && (domainPW.length() > 0))
      {
        if (!FWebFile.chkExistsPidInfo(domainBase, domainID, domainPW))
        {
          result = "ERROR : DID NOT MATCHED DOMAIN ID AND PW IN THE YOUR FSTYLEWEB SERVER";
          FWebLog.write(request, siteName, siteUrl, "Site Update", result);
          return result;
        }
      
        if (!FWebFile.ddnsUpdate(domainBase, 0))
        {
          result = "ERROR : DID NOT MATCHED DOMAIN ID AND PW ON THE FSTYLEWEB DDNS SERVER";
          FWebLog.write(request, siteName, siteUrl, "Site Update", result);
          return result;
        }
      }




      // The manager password must match exactly; -1 (no password set) is refused like a mismatch.
      if (checkSiteManagerPW(siteBase, tmpCode) != 1)
      {
        result = "ERROR : BAD ACCESS , DID NOT MATCHED SITE MANAGER PASSWORD";
        FWebLog.write(request, siteName, siteUrl, "Site Update", result);
        return result;
      }






      // The update list is fetched from FWebFile.getUpdateUrl and stored with setUpdate, after
      // which getUpdateFile returns a comma-separated list. The first entry is the main package
      // and any further entries are extra packages. A single entry sets fileupdates to null, so
      // only the main package is fetched.
      FWebPage page = new FWebPage(FWebFile.getUpdateUrl(), true);

      String updateList = page.getContentString();


      if (updateList != null)
      {
        FWebFile.setUpdate(updateList);


        String pathupdate = FWebFile.getPathName(siteDir);
        String fileupdate = FWebFile.getUpdateFile();
        String[] fileupdates = fileupdate.split(",");
        if (fileupdates != null)
        {
          if (fileupdates.length > 1)
          {
            fileupdate = fileupdates[0];
          }
          else
          {
            fileupdates = null;
          }
        }
        String pathdownload = pathupdate + "\\" + "update";


        FWebFile.deleteFile(pathdownload);
        FWebFile.mkDirsPath(pathdownload);



        String dlpath = null;
        FWebInet inet = new FWebInet();

        // Only this loop is governed by the condition above. Each extra package is tried up to
        // five times with 100 ms pauses. A downloaded file is unzipped and then deleted, and a
        // final failure is only logged, not treated as fatal.
        if ((fileupdates != null) && (fileupdates.length > 1))
          for(int fi=1;fi<fileupdates.length;fi++)
          {
            dlpath = inet.downloadFile(fileupdates[fi], pathdownload, null, true, false);

            if (dlpath == null)
            {
              try
              {
                Thread.sleep(100);
              }
              catch(InterruptedException e)
              {
              }

              dlpath = inet.downloadFile(fileupdates[fi], pathdownload, null, true, false);
            }
          
            if (dlpath == null)
            {
              try
              {
                Thread.sleep(100);
              }
              catch(InterruptedException e)
              {
              }

              dlpath = inet.downloadFile(fileupdates[fi], pathdownload, null, true, false);
            }
          
            if (dlpath == null)
            {
              try
              {
                Thread.sleep(100);
              }
              catch(InterruptedException e)
              {
              }

              dlpath = inet.downloadFile(fileupdates[fi], pathdownload, null, true, false);
            }
          
            if (dlpath == null)
            {
              try
              {
                Thread.sleep(100);
              }
              catch(InterruptedException e)
              {
              }

              dlpath = inet.downloadFile(fileupdates[fi], pathdownload, null, true, false);
            }
          
            if (dlpath != null)
            {
              FWebLog.write(request, siteName, siteUrl, "Site Update Step1", dlpath);


              if (!FWebFile.existsFile(dlpath))
              {
              }
              else
              {
                FWebFile.unzipFile(dlpath);
                FWebFile.deleteFile(dlpath);
                FWebLog.write(request, siteName, siteUrl, "Site Update Step1-2", dlpath);
              }
            }
            else
            {
              FWebLog.write(request, siteName, siteUrl, "Site Update Step1-ERR");
            }
          }

          // When extra packages were fetched and /usr/bin/ProcessLoader already exists, files from
          // the unpacked Mplayer folder are installed under /usr/bin and /usr/share/mplayer, and
          // that folder is removed afterwards.
          if (fileupdates != null)
          if (FWebFile.isUnixFS())
          {
            pathdownload = pathdownload.replace("\\", "/");
            if (FWebFile.existsFile("/usr/bin/ProcessLoader"))
            {
              FWebLog.write(request, siteName, siteUrl, "Site Update Step2-1");

              FWebFile.copyFile(pathdownload + "/Mplayer/Mplayer/" + FWebFile.getOStag() + "/" + "mplayer", "/usr/bin/mplayer", true, false);
              FWebFile.copyFile(pathdownload + "/Mplayer/Mplayer/" + FWebFile.getOStag() + "/" + "ProcessLoader", "/usr/bin/ProcessLoader", true, false);
              try
              {
                Runtime rt = Runtime.getRuntime();
                rt.exec(new String[] {"chmod", "a+x", "/usr/bin/mplayer"});
              }
              catch(IOException e)
              {
              }

              FWebFile.deleteFile("/usr/bin/gmplayer");
              try
              {
                Runtime rt = Runtime.getRuntime();
                rt.exec(new String[] {"ln", "-s", "/usr/bin/mplayer", "/usr/bin/gmplayer"});
              }
              catch(IOException e)
              {
              }
              
              FWebFile.mkDirsPath("/usr/share/mplayer");
              FWebFile.deleteFile("/usr/share/mplayer/skins");
              FWebFile.unzipFile(pathdownload + "/Mplayer/Mplayer/" + FWebFile.getOStag() + "/" + "skins.zip");
              FWebFile.copyFile(pathdownload + "/Mplayer/Mplayer/" + FWebFile.getOStag() + "/" + "skins/skins", "/usr/share/mplayer/skins", true, false);
              FWebFile.deleteFile(pathdownload + "/Mplayer");
              
              FWebLog.write(request, siteName, siteUrl, "Site Update Step2-2");
            }
          }

          // The main package uses the same five-attempt download as the extra packages.
          dlpath = inet.downloadFile(fileupdate, pathdownload, null, true, false);


          if (dlpath == null)
          {
            try
            {
             Thread.sleep(100);
            }
            catch(InterruptedException e)
            {
            }

            dlpath = inet.downloadFile(fileupdate, pathdownload, null, true, false);
          }
        
          if (dlpath == null)
          {
            try
            {
             Thread.sleep(100);
            }
            catch(InterruptedException e)
            {
            }

            dlpath = inet.downloadFile(fileupdate, pathdownload, null, true, false);
          }
        
          if (dlpath == null)
          {
            try
            {
             Thread.sleep(100);
            }
            catch(InterruptedException e)
            {
            }

            dlpath = inet.downloadFile(fileupdate, pathdownload, null, true, false);
          }
        
          if (dlpath == null)
          {
            try
            {
             Thread.sleep(100);
            }
            catch(InterruptedException e)
            {
            }

            dlpath = inet.downloadFile(fileupdate, pathdownload, null, true, false);
          }
        
          if (dlpath != null)
          {

            if (!FWebFile.existsFile(dlpath))
            {
              result = "ERROR : CAN NOT DOWNLOAD : " + fileupdate;
              FWebLog.write(request, siteName, siteUrl, "Site Update", result);
              return result;
            }
            else
            {
              FWebFile.unzipFile(dlpath);
              FWebFile.deleteFile(dlpath);

              
              // The daemon applies the unpacked update. It receives the 'update' command with
              // base64 fields: a fixed 'Tomcat6' tag, the update folder, the package file name and
              // a work path. Its reply becomes the result.
              FWebSvc svc = new FWebSvc();
              if (svc.connect())
              {
                FWebFile.addUpdateCount();
                
                FWebLog.write(request, siteName, siteUrl, "Site Update", FWebFile.getUpdateCount());

                // bin_path is two getPathName steps above java.class.path, plus 'work', with
                // separators turned into '/'.
                String bin_path = FWebFile.getPathName(FWebFile.getPathName(FWebCommon.FgetSystemProperty("java.class.path")));
                bin_path = bin_path + "\\" + "work";
                bin_path = bin_path.replace("\\", "/");


                String soc_result = svc.sendget("update" + "|" + FWebDoc.FEncode64Utf8("Tomcat6") + "|" + FWebDoc.FEncode64Utf8(pathupdate) + "|" + FWebDoc.FEncode64Utf8(FWebFile.getFileName(dlpath)) + "|" + FWebDoc.FEncode64Utf8(bin_path) );


                svc.close();

                FWebLog.write(request, siteName, siteUrl, "Site Update", soc_result);
                return soc_result;
              }
              
              // When the daemon cannot be reached, the unpacked files are removed so that a later
              // attempt starts from an empty folder.
              FWebFile.deleteFile(pathdownload);


              result = "ERROR : CAN NOT CONNECT SERVICE DAEMON";
              FWebLog.write(request, siteName, siteUrl, "Site Update", result);
              return result;
            }
          }
          else
          {
            result = "ERROR : CAN NOT DOWNLOAD : " + fileupdate;
            FWebLog.write(request, siteName, siteUrl, "Site Update", result);
            return result;
          }
      } 
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // Reached after an exception or when the update list could not be read.
    result = "ERROR";
    FWebLog.write(request, siteName, siteUrl, "Site Update", result);
 
    return result;
  }


  public String updateSite(String siteName, String siteUrl, String domainBase, String siteDir, String siteBase, String svcDir, HttpServletRequest request)
  {
    // Wraps updateSiteW and keeps the last real result in siteBase\LastResult.txt. A request whose
    // 'a' starts with 'ERROR' gets the saved result instead of the echo, and any other request
    // carrying 'a' overwrites the file. When the final result is 'OK', including the case with no
    // 'a' at all, updateSvc stages the daemon binaries.
    String result = "";
    
    result = updateSiteW(siteName, siteUrl, domainBase, siteDir, siteBase, svcDir, request);

    // 이전 결과가 오류로 넘어온 경우에는 마지막으로 저장된 결과를 사용합니다.
    String tmpCode = request.getParameter("a");
    if (tmpCode == null)
    {
    }
    else
    if (tmpCode.startsWith("ERROR"))
    {
      String lastResult = FWebFile.readTextFile(siteBase + "\\" + "LastResult.txt", 0);
      if (lastResult != null) result = lastResult;
    }
    else
    {
      FWebFile.makeTextFile(siteBase + "\\" + "LastResult.txt", result);
    }

    if (result.equals("OK"))
    {
      updateSvc(siteDir, svcDir);
    }

    
    FWebLog.write(request, siteName, siteUrl, "Site Update Chk", result);

    return result;
  }


  //--------------------------------------------------------
  //  각 사용자의 인증서 정보를 MINI 용으로 체크합니다.
  //--------------------------------------------------------
  public void chkSiteUserCertMINI(HttpServletRequest request, JspWriter out, String siteName, String siteUrl, String siteBase, String cert64, String userid64, String ssid64)
  {
    // All three inputs are base64, and the check runs only when none of them decodes to empty. The
    // output is four lines: result, id, site id and the certificate text.
    boolean result = false;

    String userCert = FWebDoc.FDecode64Utf8(cert64);
    String userid = FWebDoc.FDecode64Utf8(userid64);
    String ssid = FWebDoc.FDecode64Utf8(ssid64);

    if ((userid.length() > 0) && (userCert.length() > 0) && (ssid.length() > 0))
    {
      result = chkSiteUserCert(ssid, siteUrl, siteBase, userCert, userid);
    }

    FWebLog.write(request, siteName, userid, "Check Cert MINI", ssid, result);

    try
    {
      out.print(result);
      out.print("\n");
      out.print(userid);
      out.print("\n");
      out.print(ssid);
      out.print("\n");
      out.print(userCert);
      out.print("\n");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  //--------------------------------------------------------
  //  각 개별 사용자가 입력한 인증서의 정보를 체크합니다.
  //  입력한 인증서와 사용자 폴더에 저장된 인증서가 같은 사용자의 것인지 확인합니다.
  //--------------------------------------------------------
  public boolean chkSiteUserCert(String ssid, String siteUrl, String siteBase, String certstr, String userid)
  {
    // The submitted certificate must verify, carry the user SSN marker, and hold user data exactly
    // equal to the lower-cased 'ssid,userid', for example 'site1,kim'. The certificate stored for
    // that user must then verify, share the same getString(0) value, and both user parts after the
    // comma must equal the folder name.
    boolean result = false;

    String mgrCertList = certstr;
    mgrCertList = mgrCertList.trim();

    FWebCert mgrcert = new FWebCert();
    mgrcert.setCertDir(siteUrl);
    if (mgrcert.chkCert(mgrCertList))
    if (mgrcert.strSSN.equals("fstylewebuser"))
    if (mgrcert.strUserData.equals(ssid.toLowerCase() + "," + userid.toLowerCase()))
    {
      String mycert = mgrcert.getString(0);

      // A second FWebCert parses the stored certificate, so the parsed fields of the submitted one
      // stay readable in mgrcert.
      FWebCert usercert = new FWebCert();
      usercert.setCertDir(siteUrl);

      File obj = new File(siteBase.replace("\\", "/") + "/" + userid.toLowerCase());

      if (obj.exists() && obj.isDirectory())
      {
        String user_cert = getUserCert(siteUrl, siteBase, obj.getName());

        if (user_cert != null)
        if (usercert.chkCert(user_cert.trim()))
        if (usercert.strSSN.equals("fstylewebuser"))
        if (mycert.equals(usercert.getString(0)))
        {
          // Everything after the first comma is the user part. With data 'site1,kim', both
          // certificates must yield 'kim', which is also the folder name.
          String strUserName = obj.getName().toLowerCase();

          String strCertName = mgrcert.strUserData.toLowerCase();
          int c_idx = strCertName.indexOf(",");
          if (c_idx >= 0) strCertName = strCertName.substring(c_idx + 1);
        
          String strName = usercert.strUserData.toLowerCase();
          c_idx = strName.indexOf(",");
          if (c_idx >= 0) strName = strName.substring(c_idx + 1);

          if (strUserName.equals(strCertName))
          if (strUserName.equals(strName))
          {
            result = true;
          }
        }
      }
    }

    return result;

  }

  //--------------------------------------------------------
  //  각 인증서의 사용자 아이디를 얻어옵니다.
  //--------------------------------------------------------
  public String getSiteUserIDByCert(String admincert, String siteUrl, String siteBase, String certlist)
  {
    // Finds the user whose stored certificate matches the submitted one. The submitted certificate
    // must verify, carry the user SSN marker, and start with the lower-cased admincert followed by
    // ','. The first user folder whose stored certificate has the same getString(0) value and
    // whose user part equals the folder name is returned; null when none match.
    String result = null;

    String mgrCertList = certlist;
    mgrCertList = mgrCertList.trim();

    FWebCert mgrcert = new FWebCert();
    mgrcert.setCertDir(siteUrl);
    if (mgrcert.chkCert(mgrCertList))
    {
      String mycert = mgrcert.getString(0);

      if (!mgrcert.strSSN.equals("fstylewebuser"))
      {
        return result;
      }
      
      if (!mgrcert.strUserData.startsWith(admincert.toLowerCase() + ","))
      {
        return result;
      }

      // mgrcert is replaced and reused for every stored certificate; mycert already holds the
      // submitted value, so the first parse is no longer needed.
      mgrcert = new FWebCert();
      mgrcert.setCertDir(siteUrl);


      File obj = new File(siteBase.replace("\\", "/"));
      if (!obj.exists() || !obj.isDirectory()) return result;
      File[] fileList = obj.listFiles();
      if (fileList == null) return result;
      int i;
      File now = null;


      String user_cert = null;
      String strUserName = null;
      String strName = null;
      int c_idx = -1;


      // The scan reads and verifies one stored certificate per user folder, so a login by
      // certificate costs time in proportion to the number of users.
      for (i = 0; i < fileList.length; i++) 
      { 
        now = fileList[i];
        if (!FWebFile.isNotListFileName(now))
        if (now.isDirectory()) 
        {
          user_cert = getUserCert(siteUrl, siteBase, now.getName());
          if (user_cert != null)
          if (mgrcert.chkCert(user_cert.trim()))
          if (mgrcert.strSSN.equals("fstylewebuser"))
          if (mycert.equals(mgrcert.getString(0)))
          {
            strUserName = now.getName().toLowerCase();
          
            strName = mgrcert.strUserData.toLowerCase();
            c_idx = strName.indexOf(",");
            if (c_idx >= 0) strName = strName.substring(c_idx + 1);

            if (strUserName.equals(strName))
            {
              result = strUserName;
              return result;
            }
          }
        }
      }

    }

    return result;

  }



  //--------------------------------------------------------
  //  사용자 아이디와 비밀번호가 맞는지 체크하고 로그인 처리를 합니다.
  //--------------------------------------------------------
  public void siteUserPWCheck(HttpServletRequest request, HttpServletResponse response, HttpSession sess, JspWriter out, String siteName, String siteUrl, String siteBase, String siteMgrBase, boolean isMgrLoign)
  {
    // Passes null for the login path and the language, which turns off session saving in the mini
    // reply.
    siteUserPWCheck(request, response, sess, out, siteName, siteUrl, siteBase, siteMgrBase, isMgrLoign, null, null);
  }

  //--------------------------------------------------------
  //  사용자 아이디와 비밀번호가 맞는지 체크하고 로그인 처리를 합니다.
  //--------------------------------------------------------
  public void siteUserPWCheck(HttpServletRequest request, HttpServletResponse response, HttpSession sess, JspWriter out, String siteName, String siteUrl, String siteBase, String siteMgrBase, boolean isMgrLoign, String userLoginURIPath, String langCode)
  {
    // Checks a login in a fixed order: certificate rules, IP filter, license checks (only when
    // login is 'true'), then account status and password. Each rejection prints a pipe-delimited
    // reply with a reason code and returns. With login other than 'true', the check only reports
    // its result and sets no login session state.
    String login = null;
    String userCert = null;

    boolean result = false;

    String userLoginID = null;
    String userLoginName = "";

    String userPW = null;
    String userPW_ssoenc = null;
    String userErrorList = "";

    String minilogin = null;
    String reqssid = null;
    String requsername = null;
    String savessid = null;

    boolean bUserCertInstalled = false;
    boolean bUserHasCert = false;

    boolean bChkCertUser = false;


    // Most parameters are base64 UTF-8, while 'login' is read as plain text and compared with
    // 'true'.
    login = request.getParameter("login");
    if (login == null) login = "";
    userCert = request.getParameter("cert");
    if (userCert == null) userCert = "";
    else
    {
      userCert = FWebDoc.FDecode64Utf8(userCert);
    }
    userLoginID = request.getParameter("userid");
    if (userLoginID == null) userLoginID = "";
    else
    {
      userLoginID = FWebDoc.FDecode64Utf8(userLoginID);
      userLoginID = userLoginID.trim();
      userLoginID =  userLoginID.toLowerCase();
    }
    userPW = request.getParameter("userpw");
    if (userPW == null) userPW = "";
    else
      userPW = FWebDoc.FDecode64Utf8(userPW);
    userPW_ssoenc = request.getParameter("pwMagicSSO");
    if (userPW_ssoenc == null) userPW_ssoenc = "";
    else
      userPW_ssoenc = FWebDoc.FDecode64Utf8(userPW_ssoenc);

    minilogin = request.getParameter("mini");
    if (minilogin == null) minilogin = "";
    else
      minilogin = FWebDoc.FDecode64Utf8(minilogin);


    reqssid = request.getParameter("reqssid");
    if (reqssid == null) reqssid = "";
    else
      reqssid = FWebDoc.FDecode64Utf8(reqssid);

    requsername = request.getParameter("requsername");
    if (requsername == null) requsername = "";
    else
      requsername = FWebDoc.FDecode64Utf8(requsername);

    savessid = request.getParameter("savssid");
    if (savessid == null) savessid = "";
    else
      savessid = FWebDoc.FDecode64Utf8(savessid);



     
    // bUserCertInstalled reports whether the certificate module is installed. With no id typed,
    // the installed module alone counts as 'user has a certificate'; otherwise the user's stored
    // certificate decides.
    FWebCert myMgrCert = new FWebCert();
    bUserCertInstalled = myMgrCert.isInstalled();


    // Mini logins take the id and password from the 'id' and 'pw' parameters instead.
    if (minilogin.equals("true"))
    {
      userLoginID = request.getParameter("id");
      if (userLoginID == null) userLoginID = "";
      else
      {
        userLoginID = FWebDoc.FDecode64Utf8(userLoginID);
        userLoginID = userLoginID.trim();
        userLoginID =  userLoginID.toLowerCase();
      }
      userPW = request.getParameter("pw");
      if (userPW == null) userPW = "";
      else
        userPW = FWebDoc.FDecode64Utf8(userPW);
    }
    else
    if (userLoginID.equals(""))
    {
      bUserHasCert = bUserCertInstalled;
    }
    else
    {
      String savedCert = getUserCert(siteUrl, siteBase, userLoginID);
      if (savedCert == null) savedCert = "";

      if (!savedCert.equals(""))
      {
        bUserHasCert = true;
      }
    }


    // Mini and manager logins always use 'or' mode, in which a certificate may stand in for the
    // password but is never required.
    String mgrCertlogonMode = getMgrCertLogonMode(siteUrl, siteMgrBase);
    if (minilogin.equals("true"))
    {
      mgrCertlogonMode = "or";
    }
    if (isMgrLoign)
    {
      mgrCertlogonMode = "or";
    }

    // In 'only' and 'and' modes, a user without a stored certificate cannot log in at all and gets
    // 'cert_empty'.
    if (bUserCertInstalled)
    if (!bUserHasCert)
    if (login.equals("true"))
    if (mgrCertlogonMode.equals("only") || mgrCertlogonMode.equals("and"))
    {
        try
        {
          out.print("|");
          out.print("false");
          out.print("|");
          out.print("cert_empty");
          out.print("|");
          out.print("");
          out.print("|");
          out.print(login);
          out.print("|");
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        return;
    }
      
    // 인증서 로그인 확인
    if (bUserCertInstalled)
    if (bUserHasCert)
    if (login.equals("true"))
    {
      // 'only' discards the typed id and password, so the identity has to come from the
      // certificate.
      if (mgrCertlogonMode.equals("only"))
      {
        userLoginID = "";
        userPW = "";
      }

      if (!userCert.equals(""))
      if (login.equals("true"))
      {
        // 'and' checks the certificate against the typed id, with the site name as ssid. The other
        // modes look up the id from the certificate, fill it in when none was typed, and otherwise
        // require it to equal the typed id.
        if (mgrCertlogonMode.equals("and"))
        {
          bChkCertUser = chkSiteUserCert(siteName, siteUrl, siteBase, userCert, userLoginID);
        }
        else
        {
          String certIDresult = getSiteUserIDByCert(siteName, siteUrl, siteBase, userCert);
          if (certIDresult != null)
          {
            if (userLoginID.equals(""))
            {
              userLoginID = certIDresult.toLowerCase();
            }

            if (userLoginID.toLowerCase().equals(certIDresult.toLowerCase()))
            {
              bChkCertUser = true;
            }
          }
          else
          {
            try
            {
              out.print("|");
              out.print("false");
              out.print("|");
              out.print("cert_false");
              out.print("|");
              out.print("");
              out.print("|");
              out.print(login);
              out.print("|");
            }
            catch(Exception e)
            {
              e.printStackTrace();
            }

            return;
          }
        }
      }

      // A failed certificate check is refused with 'cert_false' in 'and' and 'only' modes. The
      // exception is 'and' mode without a submitted certificate, which continues and is answered
      // 'cert_input' after the password check. In 'or' mode the password path stays open.
      if (!bChkCertUser)
      {
        if ((userCert.equals("")) && (mgrCertlogonMode.equals("and")))
        {
           bChkCertUser = false;
        }
        else
        if ((mgrCertlogonMode.equals("and")) || (mgrCertlogonMode.equals("only")))
        {
          try
          {
            out.print("|");
            out.print("false");
            out.print("|");
            out.print("cert_false");
            out.print("|");
            out.print("");
            out.print("|");
            out.print(login);
            out.print("|");
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }

          return;
        }
      }
      else
      {
        // "and" 모드는 인증서와 함께 비밀번호도 확인합니다.
        if (mgrCertlogonMode.equals("and"))
        {
          // Clearing the flag makes pwCheck below depend on the password alone.
          bChkCertUser = false;
        }
      }
    }



    userLoginID = userLoginID.toLowerCase();


    // The IP filter configuration is read from the manager folder on every call, and isMgrLoign is
    // passed on to chkIP.
    FWebIPF myipf = new FWebIPF();
    myipf.readIPFconf(siteMgrBase);
    if (myipf.chkIP(request.getRemoteAddr(), isMgrLoign))
    {
    }
    else
    {
      try
      {
        out.print("|");
        out.print("false");
        out.print("|");
        out.print("ip_rejected");
        out.print("|");
        out.print(userLoginID);
        out.print("|");
        out.print(login);
        out.print("|");
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      FWebLog.write(request, siteName, userLoginID, "Login Reject by IP Filters");
      return;
    }


    // The session's login flags are cleared before the license checks, so any refusal below leaves
    // 'userloginok' empty.
    if (login.equals("true"))
    {
      sess.setAttribute("userloginid", userLoginID);
      sess.setAttribute("userloginname", "");
      sess.setAttribute("userloginok", "");

      sess.setAttribute("lic", "");
      // Four fields are required. Field 0 must be 'true', and the date, user count and version
      // checks below read fields 1 to 3.
      String lic = getLic();
      
      lic = lic.replace("|", ",");
      String[] lics = lic.split(",");
      if ((lics == null) || (lics.length < 4))
      {
        sess.setAttribute("lic", "ERR");
        try
        {
          if (minilogin.equals("true"))
          {
            out.print("<script language='JavaScript'>");
            out.print("function back()");
            out.print("{");
            out.print("\ttop.location.href = 'Fsweb.index.logout.jsp?mini=true';");
            out.print("}");
            out.print("</script>");
            out.print("<body oncontextmenu='return false' scroll=no>");
            out.print("서버의 라이센스 체크가 성공하지 못했습니다. 서버의 인터넷 환경을 체크해 보시거나 잠시후 다시 시도하십시오.<br><a href='JavaScript:back()'>돌아가기</a>");  out.print("</body>");
          }
          else
          {
            out.print("|");
            out.print("false");
            out.print("|");
            out.print("licerr");
            out.print("|");
            out.print(userLoginID);
            out.print("|");
            out.print(login);
            out.print("|");
          }
       }
       catch(Exception e)
       {
         e.printStackTrace();
       }

        FWebLog.write(request, siteName, userLoginID, "User PW Check", "Lic Err", false);
        return;
      }

      
      if (!lics[0].equals("true"))
      {
        try
        {
          if (minilogin.equals("true"))
          {
            out.print("<script language='JavaScript'>");
            out.print("function back()");
            out.print("{");
            out.print("\ttop.location.href = 'Fsweb.index.logout.jsp?mini=true';");
            out.print("}");
            out.print("</script>");
            out.print("<body oncontextmenu='return false' scroll=no>");
            out.print("서버의 라이센스 체크가 성공하지 못했습니다. 서버의 인터넷 환경을 체크해 보시거나 잠시후 다시 시도하십시오.<br><a href='JavaScript:back()'>돌아가기</a>");  out.print("</body>");
          }
          else
          {
            out.print("|");
            out.print("false");
            out.print("|");
            out.print("licerr_false");
            out.print("|");
            out.print(userLoginID);
            out.print("|");
            out.print(login);
            out.print("|");
          }
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        FWebLog.write(request, siteName, userLoginID, "User PW Check", "Lic", false);
        return;
      }


      // The expiry date in field 1 is read by position as yyyy?mm?dd (characters 0-4, 5-7 and
      // 8-10). Login is refused only when today is strictly later, so it still works on the expiry
      // day itself. A field of four characters or fewer means no expiry.
      FWebCalendar cal = new FWebCalendar();
      int thisYear = cal.getThisYear();
      int thisMonth = cal.getThisMonth();
      int thisDate = cal.getThisDate();

      String sDate = lics[1];
      if (sDate.length() > 4)
      {
        int sYear = Integer.parseInt(sDate.substring(0, 4));
        int sMonth = Integer.parseInt(sDate.substring(5, 7));
        int sDate1 = Integer.parseInt(sDate.substring(8, 10));

        boolean bDateCheck = false;
        if (thisYear > sYear)
        {
          bDateCheck = true;
        }
        else
        if (thisYear == sYear )
        {
          if (thisMonth > sMonth)
          {
            bDateCheck = true;
          }
          else
          if (thisMonth == sMonth)
          {
            if (thisDate > sDate1)
            {
              bDateCheck = true;
            }
            else
            {
              bDateCheck = false;
            }
          }
          else
          {
            bDateCheck = false;
          }
        }
        else
        {
          bDateCheck = false;
        }

        if (bDateCheck)
        {
          try
          {
            // Month and day are zero-padded for the message, so month 3 prints as '03'.
            String date1 = Integer.toString(thisYear);
            String date2 = Integer.toString(thisMonth);
            if (thisMonth < 10) date2 = "0" + Integer.toString(thisMonth);
            String date3 = Integer.toString(thisDate);
            if (thisDate < 10) date3 = "0" + Integer.toString(thisDate);

            if (minilogin.equals("true"))
            {
              out.print("<script language='JavaScript'>");
              out.print("function back()");
              out.print("{");
              out.print("\ttop.location.href = 'Fsweb.index.logout.jsp?mini=true';");
              out.print("}");
              out.print("</script>");
              out.print("<body oncontextmenu='return false' scroll=no>");
              out.print("라이센스의 사용기한(" + sDate + ")이 현재 날짜(" + date1 + "." + date2 + "." + date3 + ")를 초과하였습니다. 로그인 할 수 없습니다.<br><a href='JavaScript:back()'>돌아가기</a>");
              out.print("</body>");
            }
            else
            {
              out.print("|");
              out.print("false");
              out.print("|");
              out.print("licerr_dt__" + sDate + "___" + date1 + "." + date2 + "." + date3);
              out.print("|");
              out.print(userLoginID);
              out.print("|");
              out.print(login);
              out.print("|");
           }
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }

          FWebLog.write(request, siteName, userLoginID, "User PW Check", "Lic Date " + sDate, false);
          return;
        }
      }

      // A user count of 0 means 3. Login is refused only when the folder count exceeds the
      // licensed count plus one: with 3 licensed, 4 folders are allowed and 5 are refused.
      int uCount = Integer.parseInt(lics[2]);
      if (uCount == 0) uCount = 3;

      int maxSiteUser = uCount;
      int curSiteUser = getSiteUserCount(siteBase);
      if (curSiteUser > maxSiteUser + 1)
      {
        try
        {
          if (minilogin.equals("true"))
          {
            out.print("<script language='JavaScript'>");
            out.print("function back()");
            out.print("{");
            out.print("\ttop.location.href = 'Fsweb.index.logout.jsp?mini=true';");
            out.print("}");
            out.print("</script>");
            out.print("<body oncontextmenu='return false' scroll=no>");
            out.print("사용자 아이디(" + Integer.toString(curSiteUser) + ")가 설치된 라이센스(" + Integer.toString(uCount) + ")를 초과하였습니다. 사이트 관리에서 사용자 아이디를 확인 바랍니다. 로그인 할 수 없습니다.<br><a href='JavaScript:back()'>돌아가기</a>");
            out.print("</body>");
          }
          else
          {
            out.print("|");
            out.print("false");
            out.print("|");
            out.print("licerr_uc__" + Integer.toString(curSiteUser) + "___" + Integer.toString(uCount));
            out.print("|");
            out.print(userLoginID);
            out.print("|");
            out.print(login);
            out.print("|");
          }
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        FWebLog.write(request, siteName, userLoginID, "User PW Check", "Lic User Count " + Integer.toString(uCount), false);
        return;
      }

      // The license version in field 3 must be at least the installed major version from
      // getInstallVersion1.
      if (Integer.parseInt(lics[3]) < FWebFile.getInstallVersion1())
      {
        try
        {
          if (minilogin.equals("true"))
          {
            out.print("<script language='JavaScript'>");
            out.print("function back()");
            out.print("{");
            out.print("\ttop.location.href = 'Fsweb.index.logout.jsp?mini=true';");
            out.print("}");
            out.print("</script>");
            out.print("<body oncontextmenu='return false' scroll=no>");
            out.print("라이센스 버전(" + lics[3] + ")이 설치된 버전(" + Integer.toString(FWebFile.getInstallVersion1()) + ")보다 아래의 버전입니다. 로그인 할 수 없습니다.<br><a href='JavaScript:back()'>돌아가기</a>");
            out.print("</body>");
          }
          else
          {
            out.print("|");
            out.print("false");
            out.print("|");
            out.print("licerr_ver__" + lics[3] + "___" + Integer.toString(FWebFile.getInstallVersion1()));
            out.print("|");
            out.print(userLoginID);
            out.print("|");
            out.print(login);
            out.print("|");
          }
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        FWebLog.write(request, siteName, userLoginID, "User PW Check", "Lic Ver " + lics[3] + "," +  Integer.toString(FWebFile.getInstallVersion1()), false);
        return;
      }
    }






    // An inactive status or a missing user folder gives 'userid'. Otherwise the password is
    // checked, with the pwMagicSSO value as a second try.
    if (isActiveUserStat(siteBase, userLoginID))
    if (checkSiteUserID(siteBase, userLoginID))
    {
      int pwCheck = checkSiteUserPW(siteBase, userLoginID, userPW);
      if (pwCheck != 1)
      if (userPW_ssoenc.length() > 0)
      {
        pwCheck = checkSiteUserPW(siteBase, userLoginID, userPW_ssoenc);
      }
      
      // A passed certificate check counts as a correct password.
      if (bChkCertUser)
      {
        pwCheck = 1;
      }


      // -1 (no password file) still sets result true but reports 'userpw' and does not mark the
      // session as logged in, so the client sees true together with an error code.
      if ((pwCheck == -1) || (pwCheck == 1))
      {
        result = true;
        if (pwCheck == -1)
        {
          userErrorList = "userpw";
          if (login.equals("true"))
            FWebLog.write(request, siteName, userLoginID, "User PW Check", "UserPW", false);
        }
        else
        {
          // 'and' mode without a submitted certificate stops here with 'cert_input', even though
          // the password matched.
          if ((userCert.equals("")) && (mgrCertlogonMode.equals("and")))
          {
            try
            {
              out.print("|");
              out.print("false");
              out.print("|");
              out.print("cert_input");
              out.print("|");
              out.print("");
              out.print("|");
              out.print(login);
              out.print("|");
            }
            catch(Exception e)
            {
              e.printStackTrace();
            }

            return;
          }

          // Only a real login stores the user name and 'ok' in the session.
          if (login.equals("true"))
          {
            userLoginName = getUserName(siteBase, userLoginID);
            sess.setAttribute("userloginname", userLoginName);
            sess.setAttribute("userloginok", "ok");

            FWebLog.write(request, siteName, userLoginID, "User Login Check", result);
          }
        }
      }
      else
      {
        result = false;
        userErrorList = "userpw";
        if (login.equals("true"))
        FWebLog.write(request, siteName, userLoginID, "User Check", "UserPW", result);
      }
    }
    else
    {
      result = false;
      userErrorList = "userid";
      if (login.equals("true"))
        FWebLog.write(request, siteName, userLoginID, "User Check", "UserID", result);
    }
    else
    {
      result = false;
      userErrorList = "userid";
      if (login.equals("true"))
        FWebLog.write(request, siteName, userLoginID, "User Check", "Active", result);
    }

    // A successful check makes sure the user has a DB row and inserts one when it is missing;
    // existing rows are not updated here.
    if (result)
    {
      if (FWebDB.userDBtbl != null)
      if (FWebDB.bbsDBclass != null)
      if (FWebDB.getUserDataByUserID("idx,name", userLoginID) == null)
      {
        boolean chkResult = insertUserDataToDBServer(siteBase, userLoginID);
        FWebLog.write(request, siteName, userLoginID, "Insert to user DB", chkResult);
      }
    }
    else
    {
      if (login.equals("true"))
      {
        sess.setAttribute("userloginid", "");
      }
    }



    try
    {
      // With reqssid or requsername set, plain lines are returned: 'OK' or 'FAIL', then on success
      // the site id and/or the base64 name and division. The session is saved in FWebSession when
      // savssid is 'true' and a path and language were given. Otherwise the browser is redirected
      // to Fsweb.mini.chk.jsp with the base64 id, name and login flag.
      if (minilogin.equals("true"))
      {
        String hideafterlogon = request.getParameter("hideafterlogon");
        if (hideafterlogon == null) hideafterlogon = "";
        if (result != true) hideafterlogon = "";

        String langcode = request.getParameter("langcode");
        if (langcode == null) langcode = "";
        
        String FSLogon = "Fsweb.mini.chk.jsp?";

        String mini_userid = userLoginID;
        String mini_username = userLoginName;

        // The division shown in the mini reply comes from FWebFile.getSharedDiv and is sent
        // base64-encoded.
        String mini_divname = FWebFile.getSharedDiv(siteBase, userLoginID);
        if (mini_divname == null) mini_divname = "";
        mini_divname = FWebDoc.FEncode64Utf8(mini_divname);




        mini_userid = FWebDoc.FEncode64Utf8(mini_userid);
        mini_username = FWebDoc.FEncode64Utf8(mini_username);


        String libmini_loginok = FWebDoc.FEncode64Utf8("false");
        if (result == true) libmini_loginok = FWebDoc.FEncode64Utf8("true");
        

        if ((reqssid.equals("true")) || (requsername.equals("true")))
        {
          out.print(result ? "OK" : "FAIL");
          if (result)
          {
            out.print("\r\n");

            if (reqssid.equals("true"))
            {
              out.print(siteName);
              out.print("\r\n");
            }

            if (requsername.equals("true"))
            {
              out.print(mini_username);
              out.print("\r\n");
              out.print(mini_divname);
              out.print("\r\n");
            }

            if (savessid.equals("true"))
            {
              if ((userLoginURIPath != null) && (langCode != null))
              {
                FWebSession.addSession(userLoginURIPath, langCode, userLoginID, userLoginName, siteName, true);
              }
            }
          }
        }
        else
        {
          response.sendRedirect(FSLogon + "hideafterlogon=" + hideafterlogon + "&" + "logonok=" + libmini_loginok + "&" + "userid=" + mini_userid + "&" + "username=" + mini_username + "&" + "langcode=" + langcode + "&" + "ssid=" + siteName);
        }
      }
      else
      {
        // Regular reply format: '|result|errors|id|login|', where errors is 'userid', 'userpw' or
        // empty.
        out.print("|");
        out.print(result);
        out.print("|");
        out.print(userErrorList);
        out.print("|");
        out.print(userLoginID);
        out.print("|");
        out.print(login);
        out.print("|");
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }



  //--------------------------------------------------------
  //  사이트 관리자 비밀번호와 이메일, 이름, 인증서를 설정합니다.
  //--------------------------------------------------------
  public void siteMgrPWset(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String siteBase, String adminId, JspWriter out)
    throws IOException
  {
    // Sets the manager password, e-mail and name, then the session state, then optionally the
    // manager certificate. pw1 is the current password and pw2 the new one, both base64-encoded.
    String pass1 = request.getParameter("pw1");
    if (pass1 == null) pass1 = "";
    else pass1 = FWebDoc.FDecode64Utf8(pass1);
    String pass2 = request.getParameter("pw2");
    if (pass2 == null) pass2 = "";
    else pass2 = FWebDoc.FDecode64Utf8(pass2);
    String email = request.getParameter("email");
    if (email == null) email = "";
    else email = FWebDoc.FDecode64Utf8(email);
    String name = request.getParameter("name");
    if (name == null) name = "";
    else name = FWebDoc.FDecode64Utf8(name);
    String nomxrcdns = request.getParameter("nochkemaildns");
    if (nomxrcdns == null)  nomxrcdns = "";
    else
    nomxrcdns = FWebDoc.FDecode64Utf8(nomxrcdns);
    String userCert = request.getParameter("cert");
    if (userCert == null) userCert = "";
    else
    userCert = FWebDoc.FDecode64Utf8(userCert);

    boolean result = false;
    boolean result2 = false;
    if ((nomxrcdns.equals("true")) == false)
    {
      result2 = true;
    }
    else
    {
      result2 = true;
    }
    if (result2)
    {
      // E-mail and name are written only after the password change succeeded; setSiteManagerPW
      // refuses when the current password is wrong.
      result = setSiteManagerPW(siteBase, pass1, pass2);
      if (result)
      {
        setSiteManagerEMAIL(siteBase, email);
        setSiteManagerName(siteBase, name);
      }
    }

    FWebLog.write(request, adminId, "", "Set Site Manager PW", result);


    // On failure the session's manager login state is cleared, as in setSiteManagerPWChk.
    if (!result)
    {
      adminId = "";
      pass2 = "";
    }

    sess.setAttribute("mgrpwchkssid", adminId);
    sess.setAttribute("mgrpwchk", new Boolean(result).toString());
    sess.setAttribute("mgrpw", pass2);


    // A certificate value longer than ten characters is installed, and 'rmvcert' removes the
    // stored one. The reply's result then reflects that step. setMgrCert receives the site name as
    // its siteDir argument.
    if (result)
      if ((userCert.length() > 10) || (userCert.equals("rmvcert")))
      {
        if (userCert.equals("rmvcert"))
        {
          result = removeMgrCert(siteName, siteBase);
          FWebLog.write(request, adminId, "", "Remove Mgr Cert", result);
        }
        else
        {
          result = setMgrCert(siteName, siteBase, adminId, userCert);
          FWebLog.write(request, adminId, "", "Set Mgr Cert", result);
        }
      }


    // Reply format: '|result|newpw|result2|email|name|', with newpw empty after a failure.
    out.print("|");
    out.print(result);
    out.print("|");
    out.print(pass2);
    out.print("|");
    out.print(result2);
    out.print("|");
    out.print(email);
    out.print("|");
    out.print(name);
    out.print("|");
  }


  //--------------------------------------------------------
  //  사용자 정보를 설정합니다.
  //--------------------------------------------------------
  public void siteUsrInfoSet(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String siteBase, String adminId, JspWriter out)
    throws IOException
  {
    // Updates a user's own name, e-mail, SMS, division, optional group, password and certificate.
    // Each step runs only if the steps before it succeeded, and the first failure sets an error
    // code such as 'xNAMEx' or 'xNEWPWx'.
    String userLoginID_OLD = request.getParameter("userid");
    if (userLoginID_OLD == null) userLoginID_OLD = "";
    else
    {
      userLoginID_OLD = FWebDoc.FDecode64Utf8(userLoginID_OLD).trim();
      userLoginID_OLD =  userLoginID_OLD.toLowerCase();
    }
    // Spaces and slashes are removed from the id, as in addSiteUser, so it can only name one
    // folder directly below siteBase.
    userLoginID_OLD = userLoginID_OLD.replace(" ", "");
    userLoginID_OLD = userLoginID_OLD.replace("/", "");
    userLoginID_OLD = userLoginID_OLD.replace("\\", "");

    String pass1 = request.getParameter("userpw");
    if (pass1 == null) pass1 = "";
    else pass1 = FWebDoc.FDecode64Utf8(pass1);
    String pass2 = request.getParameter("newpw");
    if (pass2 == null) pass2 = "";
    else pass2 = FWebDoc.FDecode64Utf8(pass2);
    String smbpw = request.getParameter("smbpw");
    if (smbpw == null) smbpw = "";
    else smbpw = FWebDoc.FDecode64Utf8(smbpw);
    String name = request.getParameter("username");
    if (name == null) name = "";
    else name = FWebDoc.FDecode64Utf8(name);
    String email = request.getParameter("useremail");
    if (email == null) email = "";
    else email = FWebDoc.FDecode64Utf8(email);
    String sms = request.getParameter("usersms");
    if (sms == null) sms = "";
    else sms = FWebDoc.FDecode64Utf8(sms);

    String userCert = request.getParameter("cert");
    if (userCert == null) userCert = "";
    else
      userCert = FWebDoc.FDecode64Utf8(userCert);

    String userDiv = request.getParameter("userdiv");
    if (userDiv == null) userDiv = "";
    else
      userDiv = FWebDoc.FDecode64Utf8(userDiv).trim();
    userDiv = userDiv.replace(" ", "_");
    userDiv = userDiv.replace("\\", "/");

    boolean result = false;
    String userErrorList = "";
    int pwCheck = 0;

    // 현재 비밀번호 없이 새 비밀번호를 주면 인증서로 본인 확인을 합니다.
    if ((pass2.length() > 0) && (pass1.length() == 0))
    if (userCert.length() > 0)
    {
      boolean result2 = false;

      result2 = chkSiteUserCert(adminId, siteName, siteBase, userCert, userLoginID_OLD);
      if (result2 == true)
      {
        pwCheck = 1;

        userLoginID_OLD = userLoginID_OLD.toLowerCase().trim();
        if (userLoginID_OLD.length() != 0)
        {
          String dir = siteBase + "\\" + userLoginID_OLD;
          if (FWebFile.isDirectory(dir))
          {
            String iduserpw = FWebFile.readTextFileBase64(dir + "\\" + ".fsweb.pw", "utf-8", 0);
            if (iduserpw != null) pass1 = iduserpw;
          }
        }
        userCert = "";
      }
    }
    else
    {
      pwCheck = checkSiteUserPW(siteBase, userLoginID_OLD, pass1);
    }
    else
    {
      pwCheck = checkSiteUserPW(siteBase, userLoginID_OLD, pass1);
    }
    // Only an exact match (1) continues; a user without a password file (-1) is refused with
    // 'xPWx'.
    if (pwCheck == 1)
    {
      // Names need at least two characters. A successful name change also updates the display name
      // stored in the session.
      if (name.length() >= 2)
      {
        result = setUserName(siteBase, userLoginID_OLD, name);
        if (result)
        {
          sess.setAttribute("userloginname", name);
        }
      }
      else
      {
        result = false;
        userErrorList = "xNAMEx";
      }
      if (result)
      {
        result = setUserEmail(siteBase, userLoginID_OLD, email);
        if (result == false)
        {
          userErrorList = "xEMAILx";
        }
      }
      if (result)
      {
        result = setUserSMS(siteBase, userLoginID_OLD, sms);
        if (result == false)
        {
          userErrorList = "xSMSx";
        }
      }
      if (result)
      {
        setUserDiv(siteBase, userLoginID_OLD, userDiv);

        // The group parameter is optional; when it is absent, the stored group is kept.
        String usergrp = request.getParameter("usergrp");
        if (usergrp != null) setUserGroup(siteBase, userLoginID_OLD, FWebDoc.FDecode64Utf8(usergrp));
      } 
    }
    else
    {
      result = false;
      userErrorList = "xPWx";
    }
    if ((result) && (pass2.length() > 0))
    {
      // A new password needs at least three characters, or the reply carries 'xNEWPWLENx'.
      if (pass2.length() >= 3)
      {
        result = setSiteUserPW(siteBase, userLoginID_OLD, pass1, pass2, smbpw);
        if (result == false)
        {
          userErrorList = "xNEWPWx";
        }
      }
      else
      {
        result = false;
        userErrorList = "xNEWPWLENx";
      }
    }
    if (result)
    {
      FWebLog.write(request, adminId, userLoginID_OLD, "Set User Info", "true");
    }
    else
    {
      FWebLog.write(request, adminId, userLoginID_OLD, "Set User Info", userErrorList + " , false");
    }

    // A non-forced DB update rebuilds the tree when a changed division or group left the user's
    // marker missing.
    if (result)
    {
      updateUserDB(request, adminId, siteBase, userLoginID_OLD);
    }




    // The certificate step runs only after every other change succeeded, and a failed certificate
    // turns the whole result false.
    if (result)
    if ((userCert.length() > 10) || (userCert.equals("rmvcert")))
    {
      if (userCert.equals("rmvcert"))
      {
        FWebLog.write(request, adminId, userLoginID_OLD, "Remove User Cert", removeUserCert(siteName, siteBase, userLoginID_OLD));
      }
      else
      {
        if (setUserCert(siteName, siteBase, userLoginID_OLD, adminId, userCert))
        {
          FWebLog.write(request, adminId, userLoginID_OLD, "Set User Cert", "true");
        }
        else
        {
          result = false;
          FWebLog.write(request, adminId, userLoginID_OLD, "Set User Cert", "false");
          userErrorList = "xCERTx";
        }
      }
    }




    out.print("|");
    out.print(result);
    out.print("|");
    out.print(userLoginID_OLD);
    out.print("|");
    out.print(name);
    out.print("|");
    out.print(userErrorList);
    out.print("|");
  }


  //--------------------------------------------------------
  //  사용자 비밀번호나 인증서를 설정합니다.
  //--------------------------------------------------------
  public void siteUsrPwSet(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String siteBase, String adminId, JspWriter out, String stringfrom, String stringto, String query_string_parameter_html_flag)
    throws IOException
  {

    // When enc is 'b64ansi', parameters are read through FWebDoc.getReq; otherwise they are
    // decoded as base64 UTF-8, with a missing parameter becoming ''.
    String userLoginID_OLD = request.getParameter("userid");
    String pass1 = request.getParameter("userpw");
    String pass2 = request.getParameter("newpw");
    String smbpw = request.getParameter("smbpw");
    String userCert = request.getParameter("cert");
    String mode = request.getParameter("mode");


    String query_string_parameter = request.getParameter("enc");
    if (query_string_parameter == null) query_string_parameter = "";

    if (query_string_parameter.equals("b64ansi"))
    {
      userLoginID_OLD = FWebDoc.getReq(request, "userid", stringfrom, stringto, query_string_parameter_html_flag, false).trim().toLowerCase();
      pass1 = FWebDoc.getReq(request, "userpw", stringfrom, stringto, query_string_parameter_html_flag, false);
      pass2 = FWebDoc.getReq(request, "newpw", stringfrom, stringto, query_string_parameter_html_flag, false);
      smbpw = FWebDoc.getReq(request, "smbpw", stringfrom, stringto, query_string_parameter_html_flag, false);
      userCert = FWebDoc.getReq(request, "cert", stringfrom, stringto, query_string_parameter_html_flag, false);

      mode = FWebDoc.getReq(request, "mode", stringfrom, stringto, query_string_parameter_html_flag, false);
    }
    else
    {
      if (userLoginID_OLD == null) userLoginID_OLD = "";
      else
      {
        userLoginID_OLD = FWebDoc.FDecode64Utf8(userLoginID_OLD).trim();
        userLoginID_OLD =  userLoginID_OLD.toLowerCase();
      }
      if (pass1 == null) pass1 = "";
      else
        pass1 = FWebDoc.FDecode64Utf8(pass1);
      if (pass2 == null) pass2 = "";
      else
        pass2 = FWebDoc.FDecode64Utf8(pass2);

      if (smbpw == null) smbpw = "";
      else
        smbpw = FWebDoc.FDecode64Utf8(smbpw);

      if (userCert == null) userCert = "";
      else
        userCert = FWebDoc.FDecode64Utf8(userCert);

      if (mode == null) mode = "";
      else
        mode = FWebDoc.FDecode64Utf8(mode);
    }
    


    // 'setusercert' changes only the certificate and needs the current password to match exactly
    // (1).
    if (mode.equals("setusercert"))
    {
      if (checkSiteUserPW(siteBase, userLoginID_OLD, pass1) == 1)
      {
        if ((userCert.length() > 10) || (userCert.equals("rmvcert")))
        {
          if (userCert.equals("rmvcert"))
          {
            FWebLog.write(request, adminId, userLoginID_OLD, "Remove User Cert", removeUserCert(siteName, siteBase, userLoginID_OLD));

            out.print("|");
            out.print("true");
            out.print("|");
            out.print(userLoginID_OLD);
            out.print("|");
          }
          else
          {
            if (setUserCert(siteName, siteBase, userLoginID_OLD, adminId, userCert))
            {
              FWebLog.write(request, adminId, userLoginID_OLD, "Set User Cert", "true");
              out.print("|");
              out.print("true");
              out.print("|");
              out.print(userLoginID_OLD);
              out.print("|");
            }
            else
            {
              FWebLog.write(request, adminId, userLoginID_OLD, "Set User Cert : CERT", "false");
              out.print("|");
              out.print("false");
              out.print("|");
              out.print(userLoginID_OLD);
              out.print("|");
            }
          }
        }
      }
      else
      {
        FWebLog.write(request, adminId, userLoginID_OLD, "Set User Cert : PW", "false");
        out.print("|");
        out.print("false");
        out.print("|");
        out.print(userLoginID_OLD);
        out.print("|");
      }
      return;
    }

    // Otherwise the password is changed. On success the user is set active, which replaces a
    // 'PWRST' or stopped status and updates the DB.
    boolean result = setSiteUserPW(siteBase, userLoginID_OLD, pass1, pass2, smbpw);

    FWebLog.write(request, adminId, userLoginID_OLD, "Set User PW", result);

    if (result)
    {
      result = setUserStat(request, adminId, siteBase, userLoginID_OLD, "A");
      FWebLog.write(request, adminId, userLoginID_OLD, "Set User Active", result);
    }

    // A supplied certificate is stored last, and only when the previous steps succeeded.
    if ((result) && (userCert.length() > 0))
    {
        result = setUserCert(siteName, siteBase, userLoginID_OLD, adminId, userCert);
        FWebLog.write(request, adminId, userLoginID_OLD, "Set User Cert", result);
    }    

  
    out.print("|");
    out.print(result);
    out.print("|");
    out.print(userLoginID_OLD);
    out.print("|");
  }






  //--------------------------------------------------------
  //  사용자 로그아웃 처리를 합니다.
  //--------------------------------------------------------
  public void siteUsrLogout(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String siteUrl, boolean isMgrLoign, String layoutType, String stringfrom, String stringto, JspWriter out)
    throws IOException
  {

    // The redirect address is re-decoded from stringfrom bytes to stringto. The language code is
    // read before invalidate, because attributes of an invalidated session can no longer be read.
    String tmpCode = request.getParameter("mini");
    if (tmpCode == null) tmpCode = "";

    String returnURL = request.getParameter("redirurl");
    if (returnURL == null) returnURL = "";
    else returnURL = new String(returnURL.getBytes(stringfrom), stringto);


    FWebLog.write(request, siteName, siteUrl, "User Logout", "");
    sess.setAttribute("userloginsso", "");
    sess.setAttribute("userloginok", "");

    String langcode = null;
    if (sess.getAttribute("langcode") != null)
    {
      langcode = sess.getAttribute("langcode").toString();
    }

    sess.invalidate();



    // Both the numeric and the site-named FWebSession entries are removed, each through both forms
    // of removeSession.
    FWebSession.removeSession(layoutType, 2, true);
    FWebSession.removeSession(layoutType, siteName, true);
    FWebSession.removeSession(layoutType, 2);
    FWebSession.removeSession(layoutType, siteName);


    // Manager and mini logouts answer with a script: mini goes to minilogout.jsp, and a manager
    // logout reloads the top page.
    if ((isMgrLoign) || (tmpCode.equals("true")))
    {
      out.print("<script language=\"JavaScript\">");

      if (tmpCode.equals("true"))
      {
        out.print("top.location.href = " + '"' + "minilogout.jsp" + '"' + ";");
      }
      else
      {
        out.print("top.location.href = top.location.href;");
      }
      
      out.print("</script>");
      return;
    }

    // Only a same-site address is followed. Anything else, including an empty address, goes to the
    // login page, with the saved language code when there is one.
    if ((returnURL.length() == 0) || (!isSameSiteURL(request, returnURL)))
    {
      if (langcode != null)
      {
        response.sendRedirect("Fsweb.index.login.jsp?langcode=" + langcode);
      }
      else
      {
        response.sendRedirect("Fsweb.index.login.jsp");
      }
    }
    else
    {
      response.sendRedirect(returnURL);
    }
  }


  //--------------------------------------------------------
  //  상대 경로이거나 현재 요청과 같은 호스트의 http(s) 주소인지 확인합니다.
  //--------------------------------------------------------
  private boolean isSameSiteURL(HttpServletRequest request, String url)
  {
    // Characters at or below space are dropped and backslashes are turned into slashes before
    // parsing, as browsers do, so spaces or control characters cannot hide a scheme or a leading
    // '//' from the checks below.
    StringBuilder sb = new StringBuilder();
    for (char c : url.toCharArray())
    {
      if (c > ' ') sb.append(c == '\\' ? '/' : c);
    }
    String u = sb.toString();

    // A colon counts as a scheme separator only before the first '/', '?' or '#'. Otherwise the
    // address is relative, such as '/a:b' or 'page?x=1:2', and it is accepted unless it starts
    // with '//', which would name another host.
    int colon = u.indexOf(':');
    if ((colon < 0) || (colon > authorityEnd(u)))
    {
      return !u.startsWith("//");
    }

    // Only http and https are allowed, so 'javascript:' or 'mailto:' addresses are refused.
    String scheme = u.substring(0, colon).toLowerCase();
    if (!scheme.equals("http") && !scheme.equals("https")) return false;

    String rest = u.substring(colon + 1);
    if (!rest.startsWith("//")) return false;
    rest = rest.substring(2);

    String authority = rest.substring(0, authorityEnd(rest));
    // Any user-info part before '@' is refused, so text before the '@' can never be taken for the
    // host.
    if (authority.indexOf('@') >= 0) return false;

    String host = authority;
    int portIdx = authority.lastIndexOf(':');
    if ((portIdx >= 0) && (portIdx > authority.lastIndexOf(']'))) host = authority.substring(0, portIdx);

    return host.equalsIgnoreCase(request.getServerName());
  }

  /**
   * Returns the index of the first '/', '?' or '#', or the string length when none occurs. For
   * example, 'host:80/p' gives 7.
   */
  private int authorityEnd(String s)
  {
    int end = s.length();
    String[] delims = {"/", "?", "#"};
    for (String d : delims)
    {
      int p = s.indexOf(d);
      if ((p >= 0) && (p < end)) end = p;
    }
    return end;
  }


  /**
   * Closes the top window through a script; the server session is not touched here.
   */
  public void miniUsrLogout(JspWriter out)
    throws IOException
  {
      out.print("<script language=\"JavaScript\">");
      out.print("top.window.close();");
      out.print("</script>");
  }



  //-------------------------------------------------------------
  //  사이트 공유 폴더를 검색합니다.
  //-------------------------------------------------------------
  public void siteShareList(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String siteUrl, String userLoginID_OLD, String userGroup, String stringfrom, String stringto, String query_string_parameter_html_flag, JspWriter out)
    throws IOException
  {
        // Lists the share folders of siteUrl as 'folder/display name/permission/division' records,
        // each ended by '[/]'. When userGroup is given, only shares whose group equals it
        // (ignoring case) are listed.
        String rootname = request.getParameter("rootname");
        if (rootname == null) rootname = "";


        String sharePath = FWebDoc.getReq(request, "path", stringfrom, stringto, query_string_parameter_html_flag);


        File obj = new File(siteUrl.replace("\\", "/"));

        File[] listfiles = obj.listFiles();
        if (listfiles == null) return;

        if (FWebFile.isUnixFS())
        {
          Arrays.sort(listfiles, new FWebFileSort());
        }


        int i = 0;

        for(i=0;i<listfiles.length;i++)
        {
          String filename = listfiles[i].getName();

          if (FWebFile.isNotListFileName(filename))
          {
          }
          else
          {
            if ((userGroup != null) && (!userGroup.equals("")))
            {
                String sharedGroup = FWebFile.getSharedGroup(siteUrl, filename);
                if (sharedGroup == null) sharedGroup = "";
                if (!userGroup.toLowerCase().equals(sharedGroup.toLowerCase()))
                {
                  continue;
                }
            }


            String sharedName = FWebFile.getSharedName(siteUrl, filename);
            // An empty or missing display name falls back to the folder name.
            if ((sharedName == null) || (sharedName.length() == 0)) sharedName = filename;
 
            String sharedDiv = FWebFile.getSharedDiv(siteUrl, filename);
            if (sharedDiv == null) sharedDiv = "";
            sharedDiv = sharedDiv.replace(" ", "_");
            // Divisions are returned with '\' separators, the reverse of how user divisions are
            // stored.
            sharedDiv = sharedDiv.replace("/", "\\");

        
            // The permission text comes from FWebFile.getSharedFolderPermit for this user, root
            // and path.
            String permit = FWebFile.getSharedFolderPermit(rootname, siteUrl, userLoginID_OLD, sharePath, filename);

            out.print(filename);
            out.print("/");
            out.print(sharedName);
            out.print("/");
            out.print(permit);
            out.print("/");
            out.print(sharedDiv);  
            out.print("[/]");
           }
        }
  }


  //-------------------------------------------------------------
  //  사이트 심볼릭 공유 폴더를 검색합니다.
  //-------------------------------------------------------------
  public void siteSymShareList(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String siteUrl, String siteBase, String userGroup, String stringfrom, String stringto, String query_string_parameter_html_flag, JspWriter out)
    throws IOException
  {
        String rootname = request.getParameter("rootname");
        if (rootname == null) rootname = "";

        String sharePath = FWebDoc.getReq(request, "path", stringfrom, stringto, query_string_parameter_html_flag);
        // sharePath is joined to the root folder chosen by rootname. A share is marked 'O' when
        // findSymbolicLinkedFile finds a link for it there, and 'X' otherwise.
        sharePath = FWebFile.getRootPath(rootname, siteUrl, siteBase) + "\\" + sharePath;

        File obj = new File(siteUrl.replace("\\", "/"));

        File[] listfiles = obj.listFiles();
        if (listfiles == null) return;

        if (FWebFile.isUnixFS())
        {
          Arrays.sort(listfiles, new FWebFileSort());
        }


        int i = 0;

        for(i=0;i<listfiles.length;i++)
        {
          String filename = listfiles[i].getName();

          if (FWebFile.isNotListFileName(filename))
          {
          }
          else
          {
            if ((userGroup != null) && (!userGroup.equals("")))
            {
                String sharedGroup = FWebFile.getSharedGroup(siteUrl, filename);
                if (sharedGroup == null) sharedGroup = "";
                if (!userGroup.toLowerCase().equals(sharedGroup.toLowerCase()))
                {
                  continue;
                }
            }


            String sharedName = FWebFile.getSharedName(siteUrl, filename);
            if ((sharedName == null) || (sharedName.length() == 0)) sharedName = filename;

            // Spaces in the display name are sent as &nbsp; here, unlike in siteShareList.
            sharedName = sharedName.replace(" ", "&nbsp;");
 
            String sharedDiv = FWebFile.getSharedDiv(siteUrl, filename);
            if (sharedDiv == null) sharedDiv = "";
            sharedDiv = sharedDiv.replace(" ", "_");
            sharedDiv = sharedDiv.replace("/", "\\");

        
            String permit = "X";
            java.io.File symLink = FWebFile.findSymbolicLinkedFile(FWebFile.getRootPath(rootname, siteUrl, filename), sharePath);
            if (symLink != null)
            {
              permit = "O";
            }

            out.print(filename);
            out.print("/");
            out.print(sharedName);
            out.print("/");
            out.print(permit);
            out.print("/");
            out.print(sharedDiv);  
            out.print("[/]");
           }
        }
  }


  //--------------------------------------------------------
  //  사용자가 업로드한 파일을 삭제합니다.
  //--------------------------------------------------------
  public void siteUploadDelete(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String siteUrl, String uploadPath, String siteBase, String stringfrom, String stringto, String query_string_parameter_html_flag, JspWriter out)
    throws IOException
  {
      // enc 'b64utf8' means base64 UTF-8; otherwise the name is re-decoded from stringfrom bytes
      // to stringto.
      String tmpCode = request.getParameter("enc");
      if (tmpCode == null) tmpCode = "";
    
      String fileName = request.getParameter("filename");

      if (fileName == null) fileName = "";

      if (tmpCode.equals("b64utf8"))
      {
        fileName = FWebDoc.FDecode64Utf8(fileName);
      }
      else
      {
        fileName = new String(fileName.getBytes(stringfrom), stringto);
      }


      // '*.*' empties the whole upload folder, creating it first if it is missing.
      if (fileName.equals("*.*"))
      {
        if (FWebFile.mkDirsPath(uploadPath))
        {
          FWebFile.deleteSubFiles(uploadPath);
          out.print("fupload.delete.ok" + "/" + fileName);
        }
        else
        {
          out.print("fupload.delete.error" + "/" + fileName);
        }
        return;
      }




      // Only the last path part is kept, first after the platform separator and then after '/'.
      // For example, 'x/y/report.txt' deletes uploadPath\report.txt.
      String tmpFileName = fileName;
      int tmpFileNameOffset = tmpFileName.lastIndexOf(System.getProperty("file.separator").toString());
      String real_file_name = tmpFileName.substring(tmpFileNameOffset + 1);

      int m = real_file_name.lastIndexOf("/");
      real_file_name = real_file_name.substring(m + 1);

      File obj = new File(new String(uploadPath + "\\" + real_file_name).replace("\\", "/"));

      // Directories and missing names both get 'fupload.delete.error.not.access'.
      if (obj.isFile())
      {
        if (obj.delete())
        {
          out.print("fupload.delete.ok" + "/" + real_file_name);
        }
        else
        {
          out.print("fupload.delete.error" + "/" + real_file_name);
        }
      }
      else
      {
        out.print("fupload.delete.error.not.access" + "/" + real_file_name);
      }

  }


  //--------------------------------------------------------
  //  링크를 새롭게 추가 합니다.
  //--------------------------------------------------------
  public void siteLinkAddNew(String siteName, HttpServletRequest request, HttpServletResponse response, HttpSession sess, String adminId, String siteLink, String siteBlog, String siteSns, String stringfrom, String stringto, String query_string_parameter_html_flag, JspWriter out)
    throws IOException
  {
    // Stores a link as a small text file under the link, blog or SNS folder chosen by rootname. An
    // unknown rootname does nothing and prints nothing.
    String rootname = FWebDoc.getReq(request, "rootname", stringfrom, stringto);

    String filepath_old = FWebDoc.getReq(request, "filepath", stringfrom, stringto);
    String filename_old = FWebDoc.getReq(request, "filename", stringfrom, stringto);
    String newlink = FWebDoc.getReq(request, "linkurl", stringfrom, stringto);
    String title = FWebDoc.getReq(request, "name", stringfrom, stringto);
    String charset = FWebDoc.getReq(request, "charset", stringfrom, stringto);
    String axfrm = FWebDoc.getReq(request, "axfrm", stringfrom, stringto);
    String blank = FWebDoc.getReq(request, "blank", stringfrom, stringto);
    String blogpost = FWebDoc.getReq(request, "blogpost", stringfrom, stringto);
    String blogapiurl = FWebDoc.getReq(request, "blogapiurl", stringfrom, stringto);
    String blogapiid = FWebDoc.getReq(request, "blogapiid", stringfrom, stringto);
    String bloguserid = FWebDoc.getReq(request, "bloguserid", stringfrom, stringto);
    String blogpw = FWebDoc.getReq(request, "bloguserpw", stringfrom, stringto);

    String basePath = null;

    if (rootname.equals("link")) basePath = siteLink;
    else
    if (rootname.equals("blog")) basePath = siteBlog;
    else
    if (rootname.equals("sns")) basePath = siteSns;


    if (basePath != null)
    {
      String NewNAME = null;

      // A given filename means edit: filepath already points at the existing file, which is
      // overwritten. Otherwise a file name is made from the title with slashes removed, and a name
      // already in use gets a copy name from getCopyFileName.
      if (filename_old.length() > 0)
      {
        NewNAME = FWebFile.checkFilePath(basePath + "\\" + filepath_old);
      }
      else
      {
        String title_filename = FWebCommon.FgetFileNameToString(title);
        title_filename = title_filename.replace("/", "");
        title_filename = title_filename.replace("\\", "");

        NewNAME = FWebFile.checkFilePath(basePath + "\\" + filepath_old + "\\" + title_filename);

        if (FWebFile.existsFile(NewNAME))
        {
          NewNAME = FWebFile.getCopyFileName(NewNAME, " ");
        }
      }

      // File layout, one value per CRLF line: URL, title, charset, axfrm, blank. Blog links add
      // the post flag, API URL, API id, user id and password.
      String txtit = newlink + "\r\n" + title + "\r\n" + charset + "\r\n" + axfrm + "\r\n" + blank;

      if (rootname.equals("blog"))
      {
        txtit = txtit + "\r\n" + blogpost + "\r\n" + blogapiurl + "\r\n" + blogapiid + "\r\n" + bloguserid + "\r\n" + blogpw;
      }

      if ((FWebFile.mkDirsFilePath(NewNAME)) && (FWebFile.makeTextFile(NewNAME, txtit)))
      {
        // Reply: '/.edit_current_selected./' for an edit or the new file name, followed by the
        // blank flag and the URL on separate lines.
        if (filename_old.length() > 0)
        {
          out.print("/.edit_current_selected./");
          FWebLog.write(request, adminId, siteName, "Edit Link , " + rootname, NewNAME);
        }
        else
        {
          out.print(FWebFile.getFileName(NewNAME));
          FWebLog.write(request, adminId, siteName, "Add Link , " + rootname, NewNAME);

        }

        out.print("\n");
        out.print(blank);
        out.print("\n");
        out.print(newlink);
        out.print("\n");
      }
    }
  }


  //--------------------------------------------------------
  //  대상 사이트 링크의 타이틀을 가져 옵니다.
  //--------------------------------------------------------
  public void siteLinkGetTitle(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String stringfrom, String stringto, String query_string_parameter_html_flag, JspWriter out)
    throws IOException
  {
    // Reads the page data up to the '<title>' tag with a limit of 120, and retries in post mode
    // when nothing was read. The title is printed if found under 'title' or 'TITLE'; otherwise
    // nothing is printed.
    String rootname = request.getParameter("rootname");
    if (rootname == null) rootname = "";
    String newlink = request.getParameter("linkurl");
    if (newlink == null) newlink = "";
    else newlink = new String(newlink.getBytes(stringfrom), stringto);
    String charset = request.getParameter("charset");
    if (charset == null) charset = "";
    else charset = new String(charset.getBytes(stringfrom), stringto);

    boolean result = false;


    FWebRss rss = new FWebRss();

    int r = rss.readPageData(newlink, charset, "<title>", 120);
    if (r == 0)
    {
      rss.setReadPostMode(true);
      r = rss.readPageData(newlink, charset, "<title>", 120);
    }

    if (r > 0)
    {
      String newTitle = rss.getRssDataByTag("title", 0);
      if (newTitle == null) newTitle = rss.getRssDataByTag("TITLE", 0);
      
      if (newTitle != null)
      {
        out.print(newTitle);
        result = true;
      }
    }

    if (!result)
    {

      String myhost = newlink;
      int st = myhost.indexOf("//");
      if (st > 0)
      {
        myhost = myhost.substring(st + 2);

        int st2 = myhost.indexOf("?");
        if (st2 > 0) myhost = myhost.substring(0, st2);

        int st3 = myhost.indexOf("/");
        if (st3 > 0)
        {
          myhost.substring(0, st3);
        }
      }
      out.print("");
    }
  }



  /**
   * Asks for a license re-read: a local check in new license mode, otherwise a 'reflic' command to
   * the daemon. Its result is not returned.
   */
  public void refreshLicenseEx()
    throws IOException
    {
      if (FWebFile.FisNewLicMode)
      {
        FWebFile.chkExistsPidInfo(FWebFile.FRootPath, true);
      }
      else
      {
        FWebSvc svc = new FWebSvc();
        if (svc.connect())
        {
          svc.sendget("reflic" + "|" + FWebDoc.FEncode64Utf8("dummy"));
          svc.close();
        }
      }
    }

  //--------------------------------------------------------
  //  라이센스를 다시 읽어 정보를 출력합니다.
  //  isReload 가 아니면 라이센스 코드는 가려서 출력합니다.
  //--------------------------------------------------------
  public void refreshLicense(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String siteUrl, boolean isReload, JspWriter out)
    throws IOException
    {
      // Reply codes: ERR1 when the refresh failed, ERR2 for fewer than four license fields, ERR3
      // when field 0 is not 'true'. ERR0, when the daemon cannot be reached in the old mode, is
      // only logged and prints nothing. On success the reply is 'code|date|users|version|info'.
      FWebSvc svc = new FWebSvc();


      if (!FWebFile.FisNewLicMode)
      if (!svc.connect())
      {
        FWebLog.write(request, siteName, "", "Read License", siteUrl, "ERR0");
        return;
      }

      String result = "OK";

      if (FWebFile.FisNewLicMode)
      {
        if (FWebFile.chkExistsPidInfo(siteUrl, true) != 1)
        {
          result = "ERR";
        }
      }
      else
      {
        result = svc.sendget("reflic" + "|" + FWebDoc.FEncode64Utf8("dummy"));
        svc.close();
      }



      if (result.equals("OK"))
      {
        String lic = getLic();
        lic = lic.replace("|", ",");
        String[] lics = lic.split(",");

        if ((lics == null) || (lics.length < 4))
        {
          out.print("ERR2");
          FWebLog.write(request, siteName, "", "Read License", siteUrl, "ERR2");
          
        }
        else
        {
          if (!lics[0].equals("true"))
          {
            out.print("ERR3");
            FWebLog.write(request, siteName, "", "Read License", siteUrl, "ERR3");
          }
          else
          {
            // An empty date prints as 'Unlimited', a user count of 0 as 3, and the version gets
            // '.x'. For example, fields 'true,,0,5' give '|Unlimited|3|5.x|' after the code.
            String mylic = FWebFile.readPidCode(siteUrl);
            String date = lics[1];
            if (date.equals("")) date = "Unlimited";
            int uCount = Integer.parseInt(lics[2]);
            if (uCount == 0) uCount = 3;
            String leastCount = Integer.toString(uCount);
            String version = lics[3] + ".x";
            String szinfo = "";

            if (lics.length > 4) szinfo = lics[4];
            // Only a reload shows the real code from readPidCode; a plain check masks it as
            // 'XXXX-XXXX-XXXX'.
            if (isReload)
            {
              out.print(mylic + "|" + date + "|" + leastCount + "|" + version + "|" + szinfo);
              FWebLog.write(request, siteName, "", "Reload License", siteUrl, "OK");
            }
            else
            {
              out.print("XXXX-XXXX-XXXX" + "|" + date + "|" + leastCount + "|" + version + "|" + szinfo);
              FWebLog.write(request, siteName, "", "Check License", siteUrl, "OK");
            }
          }
        }
      }
      else
      {
        out.print("ERR1");
        FWebLog.write(request, siteName, "", "Read License", siteUrl, "ERR1");
      }
    }


  //--------------------------------------------------------
  //  관리자가 업로드한 파일을 모드에 따라 처리합니다.
  //--------------------------------------------------------
  public void uploadFileMgr(HttpServletRequest request, HttpServletResponse response, HttpSession sess, String siteName, String siteDir, String siteBase, String uploadPath, String custPath, String certPath, String certLicPath, String keyPath, String signKeyPath, String certCRL, String certCTL, String stringfrom, String stringto, String query_string_parameter_html_flag, JspWriter out)
    throws IOException
  {

    // Handles a file that already sits in uploadPath, selected by 'mode'. Every path except
    // 'useraddlist' ends with the reply 'mode', a newline, 'result', a newline. An empty file name
    // skips straight to that reply with result false.
    boolean result = false;
    String action = request.getParameter("mode");
    if (action == null) action = "";
    String lastfilepath = uploadPath;


    String tmpFileName = FWebDoc.getReq(request, "filename", stringfrom, stringto);
    String tmpCode = FWebDoc.getReq(request, "pw", stringfrom, stringto);



    if (tmpFileName.length() > 0)
    {
      // The file name 'null' marks requests that carry no file: setting the two certificate server
      // addresses, or deleting the certificate folder.
      if (tmpFileName.equals("null"))
      {
        if (action.equals("setcertsvraddr"))
        {
          String tmpHostAddr1 = FWebDoc.getReq(request, "server1", stringfrom, stringto);
          String tmpHostAddr2 = FWebDoc.getReq(request, "server2", stringfrom, stringto);

          FWebCert mycert = new FWebCert();
          mycert.setCertDir(certPath);
          mycert.setCertServer1(tmpHostAddr1);
          mycert.setCertServer2(tmpHostAddr2);

          result = true;
          FWebLog.write(request, siteName, "", "Cert Server Addr" + "," + tmpHostAddr1 + "," + tmpHostAddr2, result);

          out.print(action);
          out.print("\n");
          out.print(result);
          out.print("\n");
          return;
        }
        else
        if (action.equals("removecert"))
        {
          result = FWebFile.deleteFile(certPath);

          FWebLog.write(request, siteName, "", "Cert Remove", result);

          out.print(action);
          out.print("\n");
          out.print(result);
          out.print("\n");
          return;
        }
      }
      else
      if ((action.equals("cust")) || (action.equals("cert")) || (action.equals("certlic")) || (action.equals("certpwkey")) || (action.equals("certsignkey")))
      {
        // Each mode has its own destination, and 'cust' deletes its destination first so old
        // content does not mix with the new upload.
        String tmpDestPath = custPath;
        if (action.equals("cert")) tmpDestPath = certPath;
        if (action.equals("certlic")) tmpDestPath = certLicPath;
        if (action.equals("certpwkey")) tmpDestPath = keyPath;
        if (action.equals("certsignkey")) tmpDestPath = signKeyPath;

        if (action.equals("cust"))
        {
          FWebFile.deleteFile(tmpDestPath);

          try
          {
           Thread.sleep(30);
          }
          catch(InterruptedException e)
          {
          }
        }

        // The 30 ms pauses separate consecutive file-system steps throughout this method.
        result = FWebFile.moveFile(lastfilepath + "/" + tmpFileName, tmpDestPath, true);

        if (result)
        {
          try
          {
           Thread.sleep(30);
          }
          catch(InterruptedException e)
          {
          }
        }



        if (result == true)
        {
          // A zip file is unpacked in the destination and removed. Its contents are then copied up
          // from name/name, or from name when that copy fails, and the unpacked folder is deleted.
          // For 'pack.zip' this tries dest/pack/pack first, then dest/pack.
          String tmpExt = FWebFile.getFileExt(tmpFileName);
          if (tmpExt.toLowerCase().equals("zip"))
          {
            FWebFile.setZipEncoding(null);
            FWebFile.unzipFile(tmpDestPath + "/" + tmpFileName);


            try
            {
             Thread.sleep(30);
            }
            catch(InterruptedException e)
            {
            }
            

            FWebFile.deleteFile(tmpDestPath + "/" + tmpFileName);

            try
            {
             Thread.sleep(30);
            }
            catch(InterruptedException e)
            {
            }

            String unzip_path = tmpDestPath + "/" + FWebFile.getFileNameNoExt(tmpFileName); 

            result = FWebFile.copyFile(tmpDestPath + "/" + FWebFile.getFileNameNoExt(tmpFileName) + "/" + FWebFile.getFileNameNoExt(tmpFileName), tmpDestPath, true);

            try
            {
             Thread.sleep(30);
            }
            catch(InterruptedException e)
            {
            }


            if (result)
            {
              FWebFile.deleteFile(unzip_path);

              try
              {
               Thread.sleep(30);
              }
              catch(InterruptedException e)
              {
              }
            }
            else
            {
              result = FWebFile.copyFile(unzip_path, tmpDestPath, true);
              try
              {
               Thread.sleep(30);
              }
              catch(InterruptedException e)
              {
              }


              if (result)
              {
                FWebFile.deleteFile(unzip_path);
                try
                {
                 Thread.sleep(30);
                }
                catch(InterruptedException e)
                {
                }
              }
            }
          }
         

          // After a certificate module upload, the CRL and CTL cache folders are created and
          // written into its configuration. The trust anchor entry is then pointed at the same
          // file name inside certPath.
          if (action.equals("cert"))
          {
            FWebCert mycert = new FWebCert();
            mycert.setCertDir(certPath);



            FWebFile.mkDirsPath(certCRL);
            FWebFile.mkDirsPath(certCTL);

            mycert.setConfValue("global", "CRLCacheDir", certCRL.replace("\\", "/"));
            mycert.setConfValue("global", "CTLCacheDir", certCTL.replace("\\", "/"));


            String myTrustAnchorName = mycert.getTagValue2("global", "TrustAnchorList", "KISA");

            mycert.setConfValue(myTrustAnchorName, "TrustAnchor", (certPath + "/" + FWebFile.getFileName(mycert.getTagValue2(myTrustAnchorName, "TrustAnchor", certPath + "/" + "3280CaPubs"))).replace("\\", "/"));

          }
          else
          if (action.equals("certlic"))
          {
            FWebCert mycert = new FWebCert();
            mycert.setCertDir(certPath);
            // The uploaded file name becomes the configured license file inside certLicPath.
            mycert.setConfValue("global", "LicenseFile", certLicPath.replace("\\", "/") + "/" + tmpFileName);
          }
          else
          if (action.equals("certpwkey"))
          {
            FWebCert mycert = new FWebCert();
            mycert.setCertDir(certPath);

            // The extension of the uploaded name decides the key: .key files set the key path and
            // .der files set the certificate path. A non-empty 'pw' value is stored as the
            // password.
            if (tmpExt.toLowerCase().equals("key")) mycert.setConfValue("global", "ServerKmKeyPath", keyPath.replace("\\", "/") + "/" + tmpFileName);
            if (tmpExt.toLowerCase().equals("der")) mycert.setConfValue("global", "ServerKmCertPath", keyPath.replace("\\", "/") + "/" + tmpFileName);

            if (!tmpCode.equals("")) mycert.setConfValue("global", "ServerKmPassword", tmpCode); 
          }
          else
          if (action.equals("certsignkey"))
          {
            FWebCert mycert = new FWebCert();
            mycert.setCertDir(certPath);

            if (tmpExt.toLowerCase().equals("key")) mycert.setConfValue("global", "ServerSignKeyPath", signKeyPath.replace("\\", "/") + "/" + tmpFileName);
            if (tmpExt.toLowerCase().equals("der")) mycert.setConfValue("global", "ServerSignCertPath", signKeyPath.replace("\\", "/") + "/" + tmpFileName);

            if (!tmpCode.equals("")) mycert.setConfValue("global", "ServerSignPassword", tmpCode); 
          }
        }
      }
      else
      if (action.equals("useraddlist"))
      {
        // The import prints its own per-line report, so this mode returns without the generic log
        // and reply. The tree is rebuilt afterwards because the import does not call updateUserDB.
        // siteName is passed as the admin id.
        addSiteUserByListFile(request, response, sess, out, siteDir, siteBase, siteName, lastfilepath + "/" + tmpFileName);
        mkUserDivTreeDirs(siteDir, 10, 100);
        return;
      }
    }    

    FWebLog.write(request, siteName, "", "Mgr Upload", action + ":" + tmpFileName, result);

    out.print(action); 
    out.print("\n");
    out.print(result); 
    out.print("\n");
  }


  public void chkCert(HttpServletRequest request, HttpSession sess, JspWriter out, String certPath, String siteName, String siteUrl, String stringfrom, String stringto, String query_string_parameter_html_flag)
    throws IOException
  {
    // The 'message' value is handed to FWebCert.chkCert together with out, which writes the
    // answer; an empty message prints 'BAD ACCESS'.
    FWebCert mycert = new FWebCert();
    mycert.setCertDir(certPath);

    String message = FWebDoc.getReq(request, "message", stringfrom, stringto);
    if (!message.equals(""))
    { 
      mycert.chkCert(message, out);
    }
    else
    {
      out.print("BAD ACCESS");
    }
  }

  
  
  public String getLicense()
  {
    // Builds a fixed notice text with CRLF line ends; getLicenseHTML turns it into HTML lines.
    String str = "";
    str += "****************************************************************************************" + "\r\n";  
    str += "License of the FStyleWeb Java Library" + "\r\n";
    str += "****************************************************************************************" + "\r\n";        
    str += "Source Name : FWebMgr.java"  + "\r\n";    
    str += "Version : 1.0 (2010.01.23)" + "\r\n";
    str += " " + "\r\n";
    str += "Copyright (C) 2009-2010 ExampleSoft, Inc. All Rights Reserved." + "\r\n";
    str += "This code is designed by ExampleSoft" + "\r\n";
    str += "License information is http://www.examplesoft.example/license.htm" + "\r\n"; 
    str += " " + "\r\n";
    str += "본 코드는 ExampleSoft 에서 제작되었으며 모든 저작권은 ExampleSoft 에 있습니다." + "\r\n";
    str += "본 코드에 대한 사용 문의는 http://www.examplesoft.example/license.htm 문서를 참조바랍니다." + "\r\n";
    str += "***************************************************************************************" + "\r\n";  

    return str;
  }
    
  public String getLicenseHTML()
  {
    // Carriage returns are removed first, so each CRLF becomes exactly one '<br>'.
    String licenseHTML = getLicense();
    licenseHTML = licenseHTML.replace("\r", "");    
    return licenseHTML.replace("\n", "<br>");
  }

}
