/*
 * Builds an in-memory department tree from a database table, then uses it to create matching
 * folders on disk and to render the tree as text or HTML. The root comes from the four-argument
 * constructor and has level -1. It holds the connection settings and opens the JDBC connection in
 * loadDB. Each child comes from the copy constructor and inherits the connection, table, name
 * column, shared path, user store and depth limit from its parent. loadDB must run first, because
 * lookups, folder creation and printing all walk the subs lists it fills. Each department name
 * becomes one path segment, with slashes and backslashes turned into underscores.
 */
package keos;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspWriter;

public class FWebIAMdb {
  public boolean FisDebugMode    = false;
  public FWebIAMdb parent        = null;
  /**
   * Depth in the tree: -1 for the root, 0 for rows read with orgn_lvl=0, and the parent's level
   * plus one below that.
   */
  public int level               = 0;
  /**
   * loadDB returns early when level+1 exceeds this, so with the default of 100 a node at level 100
   * is still created but loads no children.
   */
  public int  level_max          = 100;
  /**
   * Name of the column read as the department name; loadDB may replace it, and it is spliced into
   * the SQL text and used to read each row.
   */
  public String deptnm           = "dept_nm";
  /**
   * Set by the print methods before a node's children are printed; descendants read it on their
   * ancestors to choose indent images.
   */
  public boolean islastsub       = false;
  
  public String dbClass          ;
  public String dbURL            ;
  public String dbID             ;
  public String dbPW             ;
  public String dbTbl            ;
  public String dept_cd          = "";
  public String dept_nm          = "";
  public String dept_st          = ""; //0 : 미사용, 1 : 사용
  /**
   * Opened and closed only by the root's loadDB; children copy the reference while it is open,
   * because loadDB creates them after connecting.
   */
  public Connection dbConn       = null;
  public String sharedPath       = null; // IAM Shared Document Folder Path ( C:/Projet/folder )
  public FWebIAMuserdb userdb    = null;
  /**
   * Child nodes in query order (seq, then name); loadDB replaces this with an empty list when
   * loading fails.
   */
  ArrayList<FWebIAMdb> subs      = new ArrayList<FWebIAMdb>();
  
  /**
   * The level of -1 makes loadDB treat this node as the root that connects and queries top-level
   * rows; dbTbl stays unset until loadDB receives a table name.
   */
  public FWebIAMdb(String dbClass, String dbURL, String dbID, String dbPW) {
    this.dbClass = dbClass;
    this.dbURL   = dbURL;
    this.dbID    = dbID;
    this.dbPW    = dbPW;
    this.dbConn  = null;
    this.parent  = null;
    this.level   = -1;
  }
  
  /**
   * parent must not be null, since it is dereferenced. The department code, name and status stay
   * empty until loadDB fills them in after construction.
   */
  public FWebIAMdb(FWebIAMdb parent) {
    this.parent    = parent;
  
    this.FisDebugMode = this.parent.FisDebugMode;
    this.dbClass   = this.parent.dbClass;
    this.dbURL     = this.parent.dbURL;
    this.dbID      = this.parent.dbID;
    this.dbPW      = this.parent.dbPW;
    this.dbTbl     = this.parent.dbTbl;
    this.dbConn    = this.parent.dbConn;
    this.sharedPath= this.parent.sharedPath;
    this.deptnm    = this.parent.deptnm;
    this.userdb    = this.parent.userdb;
    this.level     = this.parent.level + 1;
    this.level_max = this.parent.level_max;
  }
  
  public FWebIAMdb getTop() {
    if (this.parent == null) {
      return this;
    } else {
      return this.parent.getTop();
    }
  }
  
  /**
   * Depth-first, pre-order search that includes this node and returns the first match; dept_cd
   * must not be null, and because the root's code is "", searching for "" returns the root.
   */
  public FWebIAMdb findDeptCd(String dept_cd) {
    if (dept_cd.equals(this.dept_cd)) {
      return this;
    }
    for (int i = 0; i < this.subs.size(); i++) {
      FWebIAMdb iamdb = this.subs.get(i).findDeptCd(dept_cd);
      if (iamdb != null) {
        return iamdb;
      }
    }
    return null;
  }
  
  /**
   * Resolves a relative folder path one segment per level against this node's children, never
   * against this node itself, and returns null when any segment is unmatched. Example: on the
   * root, "HQ/Sales" matches the child named HQ, then calls findPath("Sales") on it. A segment
   * matches a child's sanitized name, or that name after FgetFileNameToString.
   */
  public FWebIAMdb findPath(String folder) {
    if (this.FisDebugMode) {
      System.out.println(folder);
    }
    // Normalising backslashes first lets either separator split segments.
    folder = folder.replace("\\", "/");
    int index = folder.indexOf("/");
    String nm;
    if (index < 0) {
      nm = folder;
    } else {
      nm = folder.substring(0,index);
    }
    for (int i = 0; i < this.subs.size(); i++) {
      FWebIAMdb sub = this.subs.get(i);
      if (this.FisDebugMode) {
        System.out.println(sub.dept_nm.replace("/", "_").replace("\\", "_"));
      }
      if (nm.equals(sub.dept_nm.replace("/", "_").replace("\\", "_")) ||
            nm.equals(FWebCommon.FgetFileNameToString(sub.dept_nm.replace("/", "_").replace("\\", "_")))) {
        if (index < 0) {
          return sub;
        } else {
          return sub.findPath(folder.substring(index+1));
        }
      }
      // Second chance for a segment in which a "/" inside a department name was written as "|"; it
      // is compared against the raw, unsanitized name.
      if (nm.indexOf("|") >= 0) {
        String dept_nm = nm.replace("|", "/");
        if (dept_nm.equals(sub.dept_nm) ||
              dept_nm.equals(FWebCommon.FgetFileNameToString(sub.dept_nm))) {
          if (index < 0) {
            return sub;
          } else {
            return sub.findPath(folder.substring(index+1));
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Joins the sanitized names of this node and its ancestors with "/", skipping ancestors with
   * empty names such as the root and stopping at a null name. Example: Sales under HQ under the
   * root gives "HQ/Sales".
   */
  public String getPath(boolean isdir) {
    String ret = this.dept_nm.replace("/", "_").replace("\\", "_");
    for (FWebIAMdb iam = this.parent; iam != null && iam.dept_nm != null; iam = iam.parent) {
      if (iam.dept_nm.equals("")) {
        continue;
      }
      ret = iam.dept_nm.replace("/", "_").replace("\\", "_") + "/" + ret;
    }
    if (isdir) {
      ret = FWebCommon.deptTodir(ret);
    }
    return ret;
  }
  
  /**
   * Creates this department's folder when dept_st is "1", then optionally walks active children.
   * The result is false if any department or default folder could not be created. Example: path
   * "D:/share/" and name "HQ/Sales" join into "D:/share//…", and the doubled slash is then
   * collapsed.
   */
  public boolean mkDirsPath(String path, boolean linked, boolean recursive, String def_folder) {
    boolean ret = true;
    if (this.dept_st.equals("1")) {
      String nm = this.getPath(false);
      String dir = path.replace("\\", "/");
      dir = (dir + "/" + FWebCommon.deptTodir(nm)).replace("//", "/");
      if (FWebFile.mkDirsPath(FWebCommon.FgetFileNameToString(dir))) {
        FWebFile.makeFolderDept(FWebCommon.FgetFileNameToString(dir), nm);
        
        // def_folder holds newline-separated names; blank lines are skipped and each name is
        // sanitized into a single folder under the fixed department-data subfolder. Level-0
        // departments get none.
        if (def_folder != null && this.level > 0) { // mk default directories
          String[] files = def_folder.split("\n");
          if (files != null) {
            for (int i = 0; i < files.length; i++) {
              String fn = files[i].trim();
              if (fn.length() > 0) {
                if (!FWebFile.mkDirsPath(FWebCommon.FgetFileNameToString(dir+"/"+"1.부서자료"+"/"+
                      fn.replace("/", "_").replace("\\", "_")))) {
                  ret = false;
                }
              }
            }
          }
        }
        
        // A failed user load and the results of the user-folder calls leave ret unchanged.
        // dept_path is set first so those calls act on this department.
        if (this.level > 0 && this.userdb != null) {    // mk user folder
          
          String where = "dept_cd='" + this.dept_cd + "'";
          // up to three attempts to load the department's users
          if (this.userdb.loadDB(null, where) || this.userdb.loadDB(null, where) || this.userdb.loadDB(null, where)) {
            this.userdb.dept_path=nm;
            this.userdb.makeUserFolder();
            this.userdb.makeUserInfo();
            this.userdb.makeUserNameDir(dir+"/"+"2.개인자료");
            
            if (linked) {
              this.userdb.makeSymShareFolder(this.dept_nm);
            }
          }
        }
        
      } else {
        ret = false;
      }
    }
    
    // Inactive children are skipped together with their whole subtrees. Each active child receives
    // this node's user store, and a failure does not stop its siblings.
    if (recursive) {
      for (int i = 0; i < this.subs.size(); i++) {
        FWebIAMdb sub = this.subs.get(i);
        if (sub.dept_st.equals("1")) {
          sub.userdb=this.userdb;
          if (!sub.mkDirsPath(path, linked, recursive, def_folder)) {
            ret = false;
          }
        }
      }
    }
    return ret;
  }
  
 
  /**
   * Fills subs recursively. The root sets the table, loads the driver, connects and reads rows
   * with orgn_lvl=0; every other node reads the rows whose parent_cd is its own code. Children
   * recurse with null arguments and keep the inherited table and column.
   */
  public boolean loadDB(String tblName, String deptnm) {
    boolean ret = true;
    if (deptnm != null) {
      this.deptnm    = deptnm;
    }
    
    if (this.FisDebugMode && tblName != null) {
      System.out.println(tblName);
    }
    // The depth limit counts as success and leaves the node without children.
    if (this.level_max < this.level + 1) {
      return ret;
    }
    try {
      if (this.level == -1) {
        if (this.FisDebugMode) System.out.println(this.dbURL);
        if (this.FisDebugMode) System.out.println(this.dbID);
        if (tblName != null) {
          this.dbTbl = tblName;
        }
        Class.forName(this.dbClass);
        this.dbConn    = DriverManager.getConnection(this.dbURL, this.dbID, this.dbPW);
      }
      
      String sql = "";
      if (this.level == -1) {
        // level+1 here is always 0, because this branch runs only for the root.
        sql = "select dept_cd," + this.deptnm + ",status from `" + this.dbTbl + "` where orgn_lvl=" + (this.level+1) + " order by seq," + this.deptnm;
      } else {
        sql = "select dept_cd," + this.deptnm + ",status from `" + this.dbTbl + "` where parent_cd=? order by seq," + this.deptnm;
      }
      if (this.FisDebugMode) {
        System.out.println(sql);
      }
      PreparedStatement pstmt = this.dbConn.prepareStatement(sql);
      if (this.level != -1) {
        pstmt.setString(1, this.dept_cd);
      }
      ResultSet rs = pstmt.executeQuery();
      if (rs != null) {
        while (rs.next()) {
          String dept_cd = rs.getString("dept_cd");
          String dept_nm = rs.getString(this.deptnm);
          String status  = rs.getString("status");
          // The emptiness check runs before trimming, so a name of only spaces still yields a node
          // whose trimmed name is "", which getPath later skips.
          if (dept_cd != null && dept_nm != null && status != null && dept_nm.length() > 0) {
            FWebIAMdb iamdb = new FWebIAMdb(this);
            iamdb.dept_cd = dept_cd.trim();
            iamdb.dept_nm = dept_nm.trim();
            iamdb.dept_st = status.trim();
            this.subs.add(iamdb);
          }
        }
      }
      rs.close();
      pstmt.close();
    } catch (Exception e) {
      if (this.FisDebugMode) {
        e.printStackTrace();
      }
      ret = false;
    }
    // Children load only if this node's query succeeded; the first failing child ends the loop.
    if (ret) {
      for (int i = 0; i < this.subs.size(); i++) {
        if (!this.subs.get(i).loadDB(null, null)) {
          ret = false;
          break;
        }
      }
    }
    // This sits outside the try, so the root closes the connection even after a failed load, and
    // only once the whole tree has been read.
    if (this.level == -1) {
      try {
        if (this.dbConn != null) {
          this.dbConn.close();
          this.dbConn = null;
        }
      } catch (Exception e) {
        ret = false;
      }
    }
    // A failed load leaves no children rather than a partial tree.
    if (!ret) {
      this.subs = new ArrayList<FWebIAMdb>();
    }
    return ret;
  }

  /*
    Standard Output Function
  */
  public void printOutTreeWithLevel(JspWriter out) throws ServletException, IOException {
    // The root is skipped; every other node writes one tab-separated line in pre-order.
    if (this.level >= 0) {
      out.print(this.level + "\t" + this.dept_cd + "\t" + this.dept_nm + "\t" + this.dept_st + "\n");
    }
    for (int i = 0; i < this.subs.size(); i++) {
      this.subs.get(i).printOutTreeWithLevel(out);
    }
  }
  
  public void printOut(JspWriter out) throws ServletException, IOException {
    // Indents three non-breaking spaces per level; only < and > in the name are escaped.
    if (this.level >= 0) {
      for (int i = 0; i < this.level; i++) {
        out.print("&nbsp;&nbsp;&nbsp;");
      }
      out.print(this.dept_cd + "," + this.dept_nm.replace("<", "&lt;").replace(">", "&gt;") + "," + this.dept_st + "<br>");
    }
    for (int i = 0; i < this.subs.size(); i++) {
      this.subs.get(i).printOut(out);
    }
  }
  
  /**
   * Writes one row per node in pre-order and returns the next free span index. subindex holds one
   * digit per ancestor level: 2 if that ancestor was a last child, otherwise 1. Example: a level-2
   * node under a last level-0 node and a non-last level-1 node receives "21" and draws a blank
   * image, then a line image. Rows below level 1 start hidden.
   */
  public int printOutSimpleTree(JspWriter out,boolean islast, int divindex, String subindex) throws ServletException, IOException {
    this.islastsub = islast;
    int subIndex = (this.islastsub) ? 2 : 1;
    
    if (this.level >= 0) {
      if (this.level > 1) {
        out.print("<tr style='display:none'>");
      } else {
        out.print("<tr>");
      }
      
      out.print("<td height=20 style='padding-left:3px'>");
      out.print("<table height=100% width=100% cellpadding=0 cellspacing=0 style='table-layout:fixed'>");
      out.print("<tr style='cursor:pointer'>");
      
      // Example: level 2 gives 12*2+20 = 44 pixels.
      int tdwidth = 12 * this.level + 20;
      out.print("<td width=" + tdwidth + ">");
      for (int i = 0; i < this.level; i++) {
        String sub = subindex.substring(i, i+1);

        if (sub == null || sub.equals("2")) {
          out.print("<img src='dialog/images/tree.sub0.gif'>");
        } else {
          out.print("<img src='dialog/images/tree.sub3.gif'>");
        }
      }

      out.print("<img src='dialog/images/tree.sub" + subIndex + ".gif'>");
      out.print("</td>");
      
      out.print("<td><span id='divspan" + divindex + "' depth='" + this.level + "' onclick='onClickDiv(this)' onmouseover='onMouseOverDiv(this)' onmouseout='onMouseOutDiv(this)'>"
              + FWebCommon.FStringTextToHTML(this.dept_nm) + "</span></td>");
      out.print("</tr>");

      out.print("</table>");
      out.print("</td>");
      out.print("</tr>");
      
      divindex++;
    }

    // The root passes an empty string, so level-0 nodes receive no digits.
    String subindexSub = subindex + (subIndex);
    if (this.level < 0) {
      subindexSub = "";
    }
    for (int i = 0; i < this.subs.size(); i++) {
      divindex = this.subs.get(i).printOutSimpleTree(out,(i == this.subs.size() - 1), divindex, subindexSub);
    }

    return divindex;
  }
  
  /**
   * Writes one row per node in pre-order and returns the next index. The indent walks level-1
   * ancestors upward and prepends a line or blank pair for each, based on its islastsub. That flag
   * is already set, because ancestors print before descendants.
   */
  public int printOutTree(JspWriter out,boolean islast, int index) throws ServletException, IOException {
    this.islastsub = islast;

    if (this.level >= 0) {
      out.print("<tr level='" + Integer.toString(level) + "' " +
      "nm='" + FWebCommon.FStringTextToHTML(this.dept_nm) + "' " +
      "onmouseover='onMouseOverTR(this)' onmouseout='onMouseOutTR(this)' onclick='onClickDiv(this)'>");
      
      out.print("<td height=20 style='padding-left:3px'>");
      out.print("<table height=100% width=100% cellpadding=0 cellspacing=0 style='table-layout:fixed'>");
      out.print("<tr style='cursor:pointer'>");
      
      if (this.level == 0) {
        out.print("<td width=28><img src='dialog/images/tree.div0." + this.dept_st + ".gif'></td>");
      } else {
        // Example: level 3 gives 3*24+20 = 92 pixels.
        out.print("<td width=" + (this.level * 24 + 20) + " align='right' style='padding-right:8px'>");
        String javaIndent = "";
        FWebIAMdb dept = this.parent;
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
        int depth = this.level;
        // Icon depth is capped at 2, and the status is appended to choose the icon variant.
        if (depth > 2) {
          depth = 2;
        }
        javaIndent += "<img src='dialog/images/tree.div" + depth + "." + this.dept_st + ".gif'>";
        out.print(javaIndent);
        out.print("</td>");
      }

      out.print("<td>");
      // id and idx both get the current index; the post-increment then advances it for the next
      // row.
      out.print("<span id='span_"+(index)+"' idx='"+(index++)+"' level='" + Integer.toString(level) + "' "
            + "dept_st='" + dept_st + "' "
            + "dept_cd='" + dept_cd + "'>" +  FWebCommon.FStringTextToHTML(dept_nm) + "</span>");
      out.print("</td>");
      
      out.print("<td width=22>");
      // When a shared root is set, each row checks on disk whether the department's directory
      // exists and picks the matching folder icon.
      if (this.sharedPath != null) {
        String path = this.sharedPath + "/" + this.getPath(true);
        path = path.replace("//", "/");
        File f = new File(FWebCommon.FgetFileNameToString(path));
        if (f.isDirectory()) {
          out.print("<img src='dialog/images/tree.dir.11.gif'>");
        } else {
          out.print("<img src='dialog/images/tree.dir.11.x.gif'>");
        }
      }
      out.print("</td>");
      
      out.print("</tr>");
      out.print("</table>");
      out.print("</td>");
      out.print("</tr>");
    }

    for (int i = 0; i < this.subs.size(); i++) {
      index = this.subs.get(i).printOutTree(out, (i == this.subs.size() - 1),index);
    }
    return index;
  }
  
  /**
   * The root's islastsub is never read: a level-n node walks only its n-1 nearest ancestors, none
   * of which is the root.
   */
  public int printOutTree(JspWriter out) throws ServletException, IOException {
    return this.printOutTree(out,false,0);
  }

  /**
   * Returns a fixed banner made of CRLF-terminated lines.
   */
  public String getLicense() {
    String ret = "";
    ret += "****************************************************************************************\r\n";
    ret += "License of the FStyleWeb Java Library\r\n";
    ret += "****************************************************************************************\r\n";
    ret += "Source Name : FWebIAMdb.java\r\n";
    ret += "Version : 1.5 (2012.12.02)\r\n";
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
    // Drops each CR and turns each LF into <br>.
    return this.getLicense().replace("\r", "").replace("\n", "<br>");
  }

}
