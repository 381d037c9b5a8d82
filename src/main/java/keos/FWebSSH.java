/*
 * Reads and edits an sshd-style configuration file made of "keyword value" lines, and handles a
 * web request that applies the edits and restarts services. getTagValue rereads the file on every
 * call. Editing goes through the shared data array: readConf fills it with trimmed lines, chConf
 * changes it in memory, and saveConf backs up the file and writes the array back, so readConf must
 * run before the other two. setMgrSSHSet picks one of three modes from the request, rewrites the
 * SSH or iptables file, restarts the matching service, logs the action and prints a '|'-delimited
 * reply.
 */
package keos;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

/**
 * SSH 설정 다루는 클래스
 */
public class FWebSSH 
{
  /**
   * 기본 생성자
   */
  public FWebSSH()
  {
    
  }

  /**
   * Default file paths and the charset used for every read and write; the setters below or direct
   * assignment change them.
   */
  public String conf = "/etc/ssh/sshd_config"; 
  public String iptables = "/etc/sysconfig/iptables";
  public String charset = "utf-8";
    
    
  /**
   * SSH 설정 파일의 경로 변경
   * @param path  파일 경로
   */
  public void setConfFilePath(String path)
  {
      conf = path;
  }
    
  /**
   * SSH 설정 파일의 경로 반환
   * @return  파일 경로
   */
  public String getConfFilePath()
  {
      return conf;
  }
    
  /**
   * Iptables 설정 파일의 경로 변경
   * @param path  파일 경로
   */
  public void setIptablesPath(String path)
  {
      iptables = path;
  }

  /**
   * Iptables 설정 파일의 경로 반환
   * @return  파일 경로
   */
  public String getIptablesPath()
  {
      return iptables;
  } 

  /**
   * tag 값 반환
   * @param tag 태그명
   * @return  태그 값
   */
  public String getTagValue(String tag)
  { 
    // Keywords match case-insensitively, because both the tag and each line's first token are
    // lowercased.
    tag = tag.toLowerCase();
      
    StringBuffer sb = FWebFile.readFile(conf, charset, "\n");
    if( sb == null )
    {
      return null;
    }
     
    String arr[] = sb.toString().split("\n");

    for(int i=0; i<arr.length; i++)
    {
      arr[i] = arr[i].trim();
      // Lines starting with # or ; and blank lines never match.
      if( !arr[i].startsWith("#") && !arr[i].startsWith(";") && !arr[i].equals("") )
      {
        // Tabs become spaces so that the first space ends the keyword. "Port\t22" gives "Port 22",
        // idx 4 and value "22". "Port  22" splits into three tokens and still trims to "22". A
        // bare "Port" has one token and is skipped. The first matching line wins; null means the
        // file was unreadable or the keyword is absent.
        String str = arr[i].trim().replace("\t", " ");

        String a[]  = str.split(" ");
        if( a.length > 1 && a[0].trim().toLowerCase().equals(tag) )
        {
          int idx = str.indexOf(" "); 
          if(idx > 0)
          {
            return str.substring(idx+1).trim();
          }
        }
      }
    }

    return null;
  }
  
  /**
   * tag 값 반환
   * @param tag 태그명
   * @param defautValue 기본값
   * @return  태그 값
   */
  public String getTagValue2(String tag, String defautValue)
  { 
    // Turning a null default into "" means this overload never returns null.
    if( defautValue == null )
    {
      defautValue = ""; 
    }
    String ret = getTagValue(tag);
    if( ret == null)
    {
      ret = defautValue;
    }
      
    return ret;
  }
  
  /**
   * tag 값 반환
   * @param tag 태그명
   * @return  태그 값
   */
  public String getTagValue2(String tag)
  {
    return getTagValue2(tag, "");
  }
  
  /**
   * tag 를 html 로 반환
   * @param tag 태그명
   * @param defautValue 기본값
   * @return  HTML 코드
   */
  public String getTagTR(String tag, String defautValue)
  { 
    // The input id is the tag with spaces removed, so "Max Sessions" gives MaxSessions; the value
    // passes through FWebCommon.FStringTextToHTML before going into the single-quoted value
    // attribute.
    String id = tag.replace(" ", "");
      
    String ret = "";
      
    ret += "<tr>";
    ret += "\t<td width=150>"+tag+"</td>";
    ret += "\t<td><input id='"+id+"' type=text onfocus='this.select()' style='width:90%' value='"+FWebCommon.FStringTextToHTML(getTagValue2(tag, defautValue))+"'></td>";
    ret += "</tr>";
      
    return ret;
  }
  
  /**
   * tag 를 html 로 반환
   * @param tag 태그명
   * @return  HTML 코드
   */
  public String getTagTR(String tag)
  {
    return getTagTR(tag, null);
  }
  
  /**
   * Stays null until readConf succeeds, so calling chConf or saveConf before that throws
   * NullPointerException.
   */
  public String[] data;
  
  /**
   * SSH 설정파일 읽기
   * @return SSH 설정 내용
   */
  public String[] readConf()
  {
    StringBuffer sb = FWebFile.readFile(conf, charset, "\n");
    if( sb == null )
    {
      return null;
    }
      
    // Trimming also drops the CR of CRLF lines, so no stored line contains CR; chConf relies on
    // this when it joins and resplits on CR.
    data = sb.toString().split("\n");
    for(int i=0; i<data.length; i++)
    {
      data[i] = data[i].trim();
    }
      
    return data;
  }
  
  /**
   * SSH 설정 저장
   * @return 성공시 true
   */
  public boolean saveConf()
  {
    // 원본 파일을 백업
    FWebFile.copyFile(conf, conf+".bk", true, false);
      
    // Lines are joined with LF and no trailing newline, after the .bk copy above has kept the
    // previous file.
    StringBuffer sb = new StringBuffer();
    for(int i=0; i<data.length; i++)
    {
      if(i > 0) sb.append("\n");
      sb.append(data[i]);
    }
    
    return FWebFile.writeFile(conf, sb.toString(), charset, false);
  }
  
  /**
   * SSH 설정 값 수정
   * @param tag 설정 태그명
   * @param value 설정 태그값
   * @return 설정 내용
   */
  public String[] chConf(String tag, String value)
  {
    // ktag keeps the caller's spelling for lines written back, while tag is lowercased only for
    // matching; value is trimmed, so a value of only spaces counts as empty.
    String ktag = tag;
    tag = tag.toLowerCase();
    value = value.trim();
    
    // First pass: the first active line with this keyword gets a leading # when value is empty, or
    // becomes "ktag value" otherwise, so "port 22" with ("Port","2222") becomes "Port 2222".
    for(int i=0; i<data.length; i++)
    {
      if( !data[i].startsWith("#") && !data[i].startsWith(";") && !data[i].equals("") )
      {
        String a[]  = data[i].replace("\t", " ").split(" ");
        if( a.length > 1 && a[0].trim().toLowerCase().equals(tag) )
        {
          if( value.equals("") )
          {
            data[i] = "#"+data[i];
          } 
          else
          {
            data[i] = ktag+" "+value;
          }
          
          return data;
        }
      }
    }

    // Reached only when no active line matched: a commented line whose text right after the marker
    // is the keyword is reused, so "#Port 22" becomes "Port 2222". "# Port 22" does not match,
    // because its first token is empty. With an empty value the line gets a second #.
    for(int i=0; i<data.length; i++)
    {
      if( data[i].startsWith("#") || data[i].startsWith(";") )
      {
        String a[]  = data[i].replace("\t", " ").substring(1).split(" ");
        if( a.length > 1 && a[0].trim().toLowerCase().equals(tag) )
        {
          if( value.equals("") )
          {
            data[i] = "#"+data[i];
          } 
          else
          {
            data[i] = ktag+" "+value;
          }
          
          return data;
        }
      }
    }
    
    // Appends a new line by joining with CR and splitting again, which keeps every line because
    // stored lines hold no CR; ["Port 22"] plus MaxSessions 10 gives two lines. An empty value for
    // an absent keyword changes nothing.
    if( !value.equals("") )
    {
      StringBuffer sb = new StringBuffer();
      for(int i=0; i<data.length; i++)
      {
        sb.append(data[i]);
        sb.append("\r");
      }
      sb.append(ktag+" "+value);

      data = sb.toString().split("\r");
    }
    
    return data;
  }
  
  /**
   * SSH 설정 결과  반환
   * @param request 요청 객체
   * @param response  응답 객체
   * @param session   세션 객체
   * @param out     출력 객체
   * @param user     사용자 ID
   */
  public void setMgrSSHSet(HttpServletRequest request, HttpServletResponse response, HttpSession session, JspWriter out, String user)
  {
    // Pipes become underscores so that echoed values cannot add fields to the '|'-delimited reply.
    // A mode other than global, iptables or conf prints nothing.
    String mode = FWebDoc.getReq64(request, "mode").replace("|", "_");
    
    if ( mode.equals("global"))
    {
      String Port = FWebDoc.getReq64(request, "Port").replace("|", "_");
      String AllowUsers = FWebDoc.getReq64(request, "AllowUsers").replace("|", "_");
      String DenyUsers = FWebDoc.getReq64(request, "DenyUsers").replace("|", "_");
      String AddressFamily = FWebDoc.getReq64(request, "AddressFamily").replace("|", "_");
      String ListenAddress = FWebDoc.getReq64(request, "ListenAddress").replace("|", "_");
      String Protocol = FWebDoc.getReq64(request, "Protocol").replace("|", "_");
      String LoginGraceTime = FWebDoc.getReq64(request, "LoginGraceTime").replace("|", "_");
      String PermitRootLogin = FWebDoc.getReq64(request, "PermitRootLogin").replace("|", "_");
      String PermitEmptyPasswords = FWebDoc.getReq64(request, "PermitEmptyPasswords").replace("|", "_");
      String StrictModes = FWebDoc.getReq64(request, "StrictModes").replace("|", "_");
      String PrintLastLog = FWebDoc.getReq64(request, "PrintLastLog").replace("|", "_");
      String TCPKeepalive = FWebDoc.getReq64(request, "TCPKeepalive").replace("|", "_");
      String Compression = FWebDoc.getReq64(request, "Compression").replace("|", "_");
      String MaxStartups = FWebDoc.getReq64(request, "MaxStartups").replace("|", "_");
      String MaxSessions = FWebDoc.getReq64(request, "MaxSessions").replace("|", "_");
      String MaxAuthTries = FWebDoc.getReq64(request, "MaxAuthTries").replace("|", "_");
      String X11Forwarding = FWebDoc.getReq64(request, "X11Forwarding").replace("|", "_");
      String X11DisplayOffset = FWebDoc.getReq64(request, "X11DisplayOffset").replace("|", "_");
      String X11UseLocalhost = FWebDoc.getReq64(request, "X11UseLocalhost").replace("|", "_");
      String ClientAliveInterval = FWebDoc.getReq64(request, "ClientAliveInterval").replace("|", "_");
      String ClientAliveCountMax = FWebDoc.getReq64(request, "ClientAliveCountMax").replace("|", "_");
   
      if( readConf() == null )
      {
        try	{ out.print("|false|"); } catch (Exception e) { e.printStackTrace(); }
        return;
      }
      
      // An empty form value comments out the keyword's line, so a field left blank disables that
      // setting instead of keeping its old value.
      chConf("Port", Port);
      chConf("AllowUsers", AllowUsers);
      chConf("DenyUsers", DenyUsers);
      chConf("AddressFamily", AddressFamily);
      chConf("ListenAddress", ListenAddress);
      chConf("Protocol", Protocol);
      chConf("LoginGraceTime", LoginGraceTime);
      chConf("PermitRootLogin", PermitRootLogin);
      chConf("PermitEmptyPasswords", PermitEmptyPasswords);
      chConf("StrictModes", StrictModes);
      chConf("PrintLastLog", PrintLastLog);
      chConf("TCPKeepalive", TCPKeepalive);
      chConf("Compression", Compression);
      chConf("MaxStartups", MaxStartups);
      chConf("MaxSessions", MaxSessions);
      chConf("MaxAuthTries", MaxAuthTries);
      chConf("X11Forwarding", X11Forwarding);
      chConf("X11DisplayOffset", X11DisplayOffset);
      chConf("X11UseLocalhost", X11UseLocalhost);
      chConf("ClientAliveInterval", ClientAliveInterval);
      chConf("ClientAliveCountMax", ClientAliveCountMax);
      
      // On a failed save, nothing is restarted or logged.
      if( !saveConf() )
      {
        try	{ out.print("|false|"); } catch (Exception e) { e.printStackTrace(); }
        return;
      }
      restartSSH();
      FWebLog.write(request, user, "", "SSHSet", mode); // Log 기록

      // Each value is reread from the saved file, giving |true|global| followed by 21 values each
      // ended by |. A keyword that is now commented out or missing comes back null, which
      // JspWriter prints as "null".
      try
      {
        out.print("|");
        out.print("true");
        out.print("|");
        out.print(mode);
        out.print("|");
        out.print(getTagValue("Port"));
        out.print("|");
        out.print(getTagValue("AllowUsers"));
        out.print("|");
        out.print(getTagValue("DenyUsers"));
        out.print("|");
        out.print(getTagValue("AddressFamily"));
        out.print("|");
        out.print(getTagValue("ListenAddress"));
        out.print("|");
        out.print(getTagValue("Protocol"));
        out.print("|");									
        out.print(getTagValue("LoginGraceTime"));					
        out.print("|");	
        out.print(getTagValue("PermitRootLogin"));
        out.print("|");
        out.print(getTagValue("PermitEmptyPasswords"));
        out.print("|");
        out.print(getTagValue("StrictModes"));
        out.print("|");
        out.print(getTagValue("PrintLastLog"));
        out.print("|");
        out.print(getTagValue("TCPKeepalive"));
        out.print("|");
        out.print(getTagValue("Compression"));
        out.print("|");
        out.print(getTagValue("MaxStartups"));
        out.print("|");
        out.print(getTagValue("MaxSessions"));
        out.print("|");
        out.print(getTagValue("MaxAuthTries"));
        out.print("|");
        out.print(getTagValue("X11Forwarding"));
        out.print("|");
        out.print(getTagValue("X11DisplayOffset"));
        out.print("|");
        out.print(getTagValue("X11UseLocalhost"));
        out.print("|");
        out.print(getTagValue("ClientAliveInterval"));
        out.print("|");
        out.print(getTagValue("ClientAliveCountMax"));
        out.print("|");
      } 
      catch (Exception e) 
      {
        e.printStackTrace();
      }
      
    } 
    else if( mode.equals("iptables"))
    {
      // This mode and the conf mode write the request text over the whole file as sent, with no
      // .bk copy and no pipe replacement. The reply holds only status and mode, such as
      // |true|iptables|.
      String iptablesData = FWebDoc.getReq64(request, "iptables");
      
      if( !FWebFile.writeFile(iptables, iptablesData, charset, false) )
      {
        try	{ out.print("|false|"); } catch (Exception e) { e.printStackTrace(); }
        return;
      }
      restartIptables();
      
      FWebLog.write(request, user, "", "SSHSet", mode); // Log 기록
      
      try
      {
        out.print("|");
        out.print("true");
        out.print("|");
        out.print(mode);
        out.print("|");
      } 
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if( mode.equals("conf"))
    {
      // The data array is not touched here, so it can differ from the file until readConf runs
      // again.
      String confData = FWebDoc.getReq64(request, "conf");

      if( !FWebFile.writeFile(conf, confData, charset, false) )
      {
        try	{ out.print("|false|"); } catch (Exception e) { e.printStackTrace(); }
        return;
      }
      restartSSH();

      FWebLog.write(request, user, "", "SSHSet", mode); // Log 기록

      try
      {
        out.print("|");
        out.print("true");
        out.print("|");
        out.print(mode);
        out.print("|");
      } 
      catch (Exception e) 
      {
        e.printStackTrace();
      }
    }
  }
    
  /**
   * SSH 다시 시작
   */
  public void restartSSH()
  {
    // Runs the command from an argument array, with no shell in between. Runtime.exec returns
    // without waiting for the restart, and an IOException from starting it is ignored, so callers
    // get no sign of failure.
    try
    {
      Runtime.getRuntime().exec(new String[]{"service", "sshd", "restart"});
    }
    catch (IOException e)
    {
    }
  }
    
  /**
   * SSH 정지
   */
  public void stopSSH()
  {
    try
    {
      Runtime.getRuntime().exec(new String[]{"service", "sshd", "stop"});
    }
    catch (IOException e)
    {
    }
  }
    
  /**
   * Iptables 다시 시작
   */
  public void restartIptables()
  {
    try
    {
      Runtime.getRuntime().exec(new String[]{"service", "iptables", "restart"});
    }
    catch (IOException e)
    {
    }
  }
    
  /**
   * 라이선스 반환
   * 
   * @return 라이선스 내용
   */
  public String getLicense()
  {
    String ret = "";

    ret += "****************************************************************************************\r\n";
    ret += "License of the FStyleWeb Java Library\r\n";
    ret += "****************************************************************************************\r\n";
    ret += "Source Name : FWebSSH.java\r\n";
    ret += "Version : 1.0 (2011.05.11)\r\n";
    ret += " \r\n";
    ret += "Copyright (C) 2011 Example Corp, Inc. All Rights Reserved.\r\n";
    ret += "This code is designed by Example Corp\r\n";
    ret += "License information is http://vendor.example/license.htm\r\n";
    ret += " \r\n";
    ret += "본 코드는 Example Corp 에서 제작되었으며 모든 저작권은 Example Corp 에 있습니다.\r\n";
    ret += "본 코드에 대한 사용 문의는 http://vendor.example/license.htm 문서를 참조바랍니다.\r\n";
    ret += "***************************************************************************************\r\n";

    return ret;
  }
    
  /**
   * HTML 용 라이선스 반환
   * 
   * @return HTML 용 라이선스 내용
   */
  public String getLicenseHTML()
  {
    return getLicense().replace("\r", "").replace("\n", "<br>");
  }
}
