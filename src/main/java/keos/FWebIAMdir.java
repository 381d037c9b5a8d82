/*
 * Mirrors a directory tree on disk into FWebIAMdir nodes and renders it as HTML rows in the same
 * style as the department tree. At the root level, loadDir keeps only the subfolders that the
 * attached department tree resolves with findPath, then recurses into each kept folder. Files only
 * mark their folder as non-empty. Children inherit depth, depth limit, debug flag and department
 * tree from their parent.
 */
package keos;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspWriter;

public class FWebIAMdir {
  public boolean FisDebugMode    = false;
  public FWebIAMdir parent       = null;
  public int level               = -1;
  public int level_max           = 100;
  public boolean islastsub       = false;
  /**
   * Stays true until a regular file is found directly in this folder; subfolders alone leave it
   * true.
   */
  public boolean isempty         = true;
  
  /**
   * The folder this node represents; null on the root.
   */
  public File dir           = null;
  /**
   * Department tree used only when loading the root's entries; if it is null, every top-level
   * folder is kept.
   */
  public FWebIAMdb iamdb    = null;
  
  ArrayList<FWebIAMdir> subs     = new ArrayList<FWebIAMdir>();
  
  public FWebIAMdir() {
    this.parent  = null;
    this.level   = -1;
    this.level_max = 100;
    this.isempty   = true;
    this.iamdb   = null;
  }
  
  /**
   * A null parent gives a root equivalent to the no-argument constructor.
   */
  public FWebIAMdir(FWebIAMdir parent) {
    this.parent    = parent;
    this.level     = -1;
    this.isempty   = true;
    if (this.parent != null) {
      this.level     = this.parent.level + 1;
      this.level_max = this.parent.level_max;
      this.FisDebugMode = this.parent.FisDebugMode;
      this.iamdb     = this.parent.iamdb;
    }
  }

  public FWebIAMdir getTop() {
    if (this.parent == null) {
      return this;
    } else {
      return this.parent.getTop();
    }
  }
  
  /**
   * Returns true with no children when the path is missing or not a directory. A null rootPath
   * throws inside the try and returns false.
   */
  public boolean loadDir(String rootPath) {
    boolean ret = true;
    
    if (this.FisDebugMode && rootPath != null) {
      System.out.println(rootPath);
    }
    if (this.level_max < this.level + 1) {
      return ret;
    }
    try {
      File file = new File(rootPath.replace("\\", "/"));
      if (file.exists() && file.isDirectory()) {
        File[] files = file.listFiles();
        if (files != null) {
          // Sorted with FWebFileSort only on Unix file systems; elsewhere the listFiles order is
          // kept.
          if (FWebFile.isUnixFS()) {
            Arrays.sort(files,(new FWebFileSort()));
          }
          for (int i = 0; i < files.length; i++) {
            if (FWebFile.isNotListFileName(files[i])) {
              continue;
            }
            if (files[i].isDirectory()) {
              // The department filter applies only at the root level, so every deeper folder is
              // listed.
              if (this.level == -1 && this.iamdb != null && this.iamdb.findPath(files[i].getName()) == null) {
                continue;
              }
              FWebIAMdir fdir = new FWebIAMdir(this);
              fdir.dir        = files[i];
              this.subs.add(fdir);
            } else if (files[i].isFile()) {
              this.isempty = false;
            }
          }
        }
      }
    } catch (Exception e) {
      if (this.FisDebugMode) {
        e.printStackTrace();
      }
      ret = false;
    }
    if (ret) {
      for (int i = 0; i < this.subs.size(); i++) {
        FWebIAMdir fdir = this.subs.get(i);
        // Children recurse through their absolute paths, and the first failure stops the loop.
        // Unlike the department tree, nodes already loaded are kept.
        if (!fdir.loadDir(fdir.dir.getAbsolutePath())) {
          ret = false;
          break;
        }
      }
    }
    return ret;
  }
  
  public void printOut(JspWriter out) throws ServletException, IOException {
    if (this.level >= 0) {
      for (int i = 0; i < this.level; i++) {
        out.print("&nbsp;&nbsp;&nbsp;");
      }
      out.print(FWebCommon.FStringTextToHTML(this.dir.getName()) + "<br>");
    }
    for (int i = 0; i < this.subs.size(); i++) {
      this.subs.get(i).printOut(out);
    }
  }

  /**
   * Uses the same ancestor-walk indent as the department tree. A folder containing files gets the
   * alternate folder icon. Returns the next index.
   */
  public int printOutTree(JspWriter out,boolean islast, int index) throws ServletException, IOException {
    this.islastsub = islast;
    String name = "";
    if (this.dir != null) {
      name = this.dir.getName();
    }
    if (this.level >= 0) {
      out.print("<tr level='"+Integer.toString(this.level)+"' " + 
      "fn='"+ FWebCommon.FStringTextToHTML(name) +"' " +
      "isempty='"+this.isempty+"' " + 
      "onmouseover='onMouseOverTR(this)' onmouseout='onMouseOutTR(this)' onclick='onClickDiv(this)'>");
      out.print("<td height=20 style='padding-left:3px'>");
      out.print("<table height=100% width=100% cellpadding=0 cellspacing=0 style='table-layout:fixed'>");
      out.print("<tr style='cursor:pointer'>");
      if (this.level == 0) {
        out.print("<td width=28><img src='dialog/images/tree.dir.gif'></td>");
      } else {
        out.print("<td width=" + (this.level * 24 + 20) + " align='right' style='padding-right:8px'>");
        String javaIndent = "";
        FWebIAMdir dept = this.parent;
        for (int i = 1; i < this.level; i++) {
          if (dept.islastsub) {
            javaIndent = "<img src='dialog/images/tree.sub0.gif'><img src='dialog/images/tree.sub0.gif'>" + javaIndent;
          } else {
            javaIndent = "<img src='dialog/images/tree.sub3.gif'><img src='dialog/images/tree.sub0.gif'>" + javaIndent;
          }
          dept = dept.parent;
        }
        if (this.islastsub) {
          javaIndent += "<img src='dialog/images/tree.sub2.gif'>";
        } else {
          javaIndent += "<img src='dialog/images/tree.sub1.gif'>";
        }
        javaIndent += "<img src='dialog/images/tree.dir" + (this.isempty == true ? "" : "2") + ".gif'>";
        out.print(javaIndent);
        out.print("</td>");
      }
      out.print("<td>");
      out.print("<span id='span_"+(index)+"' idx='"+(index++)+"' level='" + Integer.toString(this.level) + "' "
            + "isempty='"+isempty+"'>"
            +  FWebCommon.FgetFileNameToHTML(name) + "</span>");
      out.print("</td>");
      out.print("</tr>");
      out.print("</table>");
      out.print("</td>");
      out.print("</tr>");
    }

    // Folders with either fixed data-folder name print their own row but not their contents, so
    // the subfolders mkDirsPath creates inside them stay hidden.
    if ( !name.equals("1.부서자료") && !name.equals("2.개인자료") ) {
      for (int i = 0; i < this.subs.size(); i++) {
        index = this.subs.get(i).printOutTree(out, (i == this.subs.size() - 1),index);
      }
    }
    return index;
  }
  
  public int printOutTree(JspWriter out) throws ServletException, IOException {
    return this.printOutTree(out,false,0);
  }

  public String getLicense() {
    String ret = "";
    ret += "****************************************************************************************\r\n";
    ret += "License of the FStyleWeb Java Library\r\n";
    ret += "****************************************************************************************\r\n";
    ret += "Source Name : FWebIAMdir.java\r\n";
    ret += "Version : 1.5 (2012.11.27)\r\n";
    ret += " \r\n";
    ret += "Copyright (C) 2009-2012 ACME, Inc. All Rights Reserved.\r\n";
    ret += "This code is designed by ACME\r\n";
    ret += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
    ret += " \r\n";
    ret += "본 코드는 ACME 에서 제작되었으며 모든 저작권은 ACME 에 있습니다.\r\n";
    ret += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
    ret += "***************************************************************************************\r\n";
    return ret;
  }
  
  public String getLicenseHTML() {
    return this.getLicense().replace("\r", "").replace("\n", "<br>");
  }

}
