/*
 * Edits a Samba-style INI configuration and runs shell commands to apply shares, users, folder
 * permissions and service restarts. readConf loads the file into the shared data array as trimmed
 * lines. chConf and delConf rewrite that array in memory, and saveConf writes it back, so callers
 * must run readConf, then the edits, then saveConf. getTagValue rereads the file on every call, so
 * it sees only saved changes. setMgrSambaSet is the request entry point: it picks a branch from
 * the "mode" parameter, applies it, restarts the service and prints a pipe-delimited reply to the
 * JspWriter.
 */
package keos;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

/**
 * Each instance carries its own line buffer in data, shared by readConf, chConf, delConf and
 * saveConf across calls.
 */
public class FWebSamba
{
	/**
	 * Every config read and write goes through this field, so setConfFilePath must run before
	 * readConf to work on another file.
	 */
	public String conf="/etc/samba/smb.conf";
	/**
	 * Target of the "iptables" mode, which overwrites this file wholesale with request text.
	 */
	public String iptables="/etc/sysconfig/iptables";
	
	/**
	 * Encoding passed to every file read and write in this class.
	 */
	public String charset="utf-8";
	/**
	 * Trimmed config lines from the last successful readConf; null before that, and chConf,
	 * delConf and saveConf index it directly, so they need a prior readConf.
	 */
	public String[] data;
	
	public void setConfFilePath(String path) { this.conf = path; }
	public String getConfFilePath() { return this.conf; }
	
	public void setIptablesPath(String path) { this.iptables=path; }
	public String getIptablesPath() { return this.iptables; }
	
	// Whether the section exists with both comment and path defined
	public boolean isInSambaSet(String section) 
	{ 
		// readConf only refreshes data here; the check itself goes through getTagValue, which
		// reads the file again.
		readConf(); 
		
		String comment = getTagValue(section, "comment");
		String path = getTagValue(section, "path");
		// Both keys must exist in the section; a line such as "path =" still counts, because
		// getTagValue returns "" rather than null for it.
		if( comment!=null && path!=null ) return true;
		else return false;
	}
	
	// Return Tag Value of Section
	public String getTagValue(String section, String tag) 
	{
		// Scans the file on disk, not data: it skips comments and blanks, finds the header equal
		// to "[section]" ignoring case, then returns the trimmed text after the first "=" of the
		// first matching key. For example, "Server String = NAS = 1" under [global] yields "NAS =
		// 1" for tag "server string".
		int isSection=0;
		// Section and tag are lowercased so that comparing them with lowercased file text ignores
		// case.
		section = "[" + section.toLowerCase() + "]";
		tag = tag.toLowerCase();
		
		StringBuffer sBuf = FWebFile.readFile(conf, charset, "\n");
		// An unreadable file gives null, the same result as a missing key.
		if (sBuf==null) return null;
		
		String[] data = sBuf.toString().split("\n");
		for(int i=0;i<data.length;i++) 
		{
			// Wipe 
			data[i] = data[i].trim();
			
			// Next Loop
			if( data[i].startsWith("#") || data[i].startsWith(";") ) continue;
			if( data[i].equals("") ) continue;
			
			// Section Find
			if( isSection==0 )
			{
				// Only the trimmed whole line is compared, so a header with inner spaces such as
				// "[ global ]" does not match "[global]".
				if( data[i].toLowerCase().equals(section) ) isSection=1;
				continue;
			}
			// Next Section
			if( data[i].startsWith("[") ) return null;
			
			int p = data[i].indexOf("=");
			// p>0 skips lines that start with "=", since they have no key.
			if( p>0 ) 
			{
				String t = data[i].substring(0, p).trim();
				String v = data[i].substring(p+1).trim();
				
				if( t.toLowerCase().equals(tag) ) return v;
			}
		}
		return null;
	}
	
	/**
	 * Returns the stored value or the default when the key or section is absent; a null default
	 * becomes "", so the result is never null.
	 */
	public String getTagValue2(String section, String tag, String def_value) 
	{ 
		if(def_value == null) def_value = "";
		
		String _return = getTagValue(section, tag); 
		if( _return == null ) _return = def_value;
		return _return;
	}
	
	public String getTagValue2(String section, String tag) 
	{ 
		return getTagValue2(section, tag, ""); 
	}
	
	/**
	 * Builds one table row with a label and a text input prefilled with the current value. The id
	 * is the tag with spaces removed, so "hosts allow" gives "hostsallow", which is the request
	 * parameter name setMgrSambaSet reads back through tag.replace(" ", "").
	 */
	public String getTagTR(String section, String tag, String def_value) 
	{
		String _return="";
		String id = tag.replace(" ", "");
		
		_return += "<tr>";
		_return += "	<td width=150>" + tag + "</td>";
		_return += "	<td><input id='" + id + "' type=text onfocus='this.select()' style='width:90%' value='" + FWebCommon.FStringTextToHTML( getTagValue2(section, tag, def_value) ) + "'></td>";
		_return += "</tr>";
		return _return;
	}
	
	public String getTagTR(String section, String tag) 
	{ 
		// A null default becomes "" inside getTagValue2.
		return getTagTR(section, tag, null); 
	}
	
	/**
	 * Returns the same array it stores in data; on a failed read it returns null and leaves data
	 * as it was.
	 */
	public String[] readConf()
	{
		StringBuffer sBuf = FWebFile.readFile(conf, charset, "\n");
		if (sBuf==null) return null;
		
		this.data = sBuf.toString().split("\n");
		// Trimming lets saveConf re-indent key lines uniformly and lets the edit methods compare
		// headers with equals.
		for(int i=0;i<data.length;i++) data[i] = data[i].trim();
		
		return this.data;
	}
	
	/**
	 * Copies conf to conf + ".bk" before overwriting; only the write's result is returned, and the
	 * copy's result is ignored.
	 */
	public boolean saveConf()
	{
		FWebFile.copyFile(conf, conf + ".bk", true, false);
		
		StringBuffer sBuf = new StringBuffer();
		for(int i=0;i<data.length;i++)
		{
			if( i>0 ) sBuf.append("\n");
			// Key lines get one leading tab, while headers, blanks and comments stay flush left;
			// lines are joined with "\n" and no trailing newline is added.
			if( !data[i].equals("") && !data[i].startsWith("#") && !data[i].startsWith(";") && !data[i].startsWith("["))
			{
				sBuf.append("	");
			}
			sBuf.append(data[i]);
		}
		
		return FWebFile.writeFile(conf, sBuf.toString(), charset, false);
	}
	
	/**
	 * Sets tag to value in data in up to three passes and returns the new array. Pass one rewrites
	 * the first live entry and comments out later duplicates with ";". If there is none, pass two
	 * revives the first ";"-commented entry. Otherwise pass three inserts the key after the
	 * section header, or appends a new section at the end.
	 */
	public String[] chConf(String section, String tag, String value)
	{
		// The key is written back lowercased, so "Server String" becomes "server string = value".
		tag = tag.toLowerCase();
		int isSection=0;
		section = "[" + section.toLowerCase() + "]";
		
		int isDefine=0;
		for(int i=0;i<data.length;i++)
		{
			// Next Loop
			if( data[i].startsWith("#") || data[i].startsWith(";") || data[i].equals("") ) continue;
			
			// Section Find
			if( isSection==0 )
			{
				if( data[i].toLowerCase().equals(section) ) isSection=1;
				continue;
			}
			// Next Section
			if( data[i].startsWith("[") ) break;
			
			int p = data[i].indexOf("=");
			if( p>0 )
			{
				String t = data[i].substring(0, p).trim();
				String v = data[i].substring(p+1).trim();
				
				if( t.toLowerCase().equals(tag) )
				{
					if(isDefine==0)
					{
						data[i] = tag + " = " + value;
						isDefine=1;
					}
					else
					{
						// Later duplicates are disabled instead of removed, which keeps the line
						// count; a second "path = /x" becomes ";path = /x".
						data[i] = ";" + data[i];
					}
				}
			}
		}
		
		// Return
		if( isDefine==1 ) return data;
		
		// Reuse a commented-out entry of the tag in the section
		isSection=0;
		for(int i=0;i<data.length;i++)
		{
			// Next Loop
			if( data[i].startsWith("#") || data[i].equals("") ) continue;
			
			// Section Find
			if( isSection==0 )
			{
				if( data[i].toLowerCase().equals(section) ) isSection=1;
				continue;
			}
			// Next Section
			if( data[i].startsWith("[") ) break;
			
			String j = data[i];
			// Dropping the ";" lets ";path = /x" parse as key "path".
			if( data[i].startsWith(";") ) j = data[i].substring(1).trim();
			
			int p = j.indexOf("=");
			if( p>0 )
			{
				String t = j.substring(0, p).trim();
				String v = j.substring(p+1).trim();
				
				if( t.toLowerCase().equals(tag) )
				{
					if(isDefine==0)
					{
						data[i] = tag + " = " + value;
						isDefine=1;
						// Only the first commented entry is revived; any later ones stay
						// commented.
						break;
					}
				}
			}
		}
		
		// Return
		if( isDefine==1 ) return data;
		
		// Add Section & Define Info
		StringBuffer sBuf = new StringBuffer();
		// The third pass must grow the array, so it joins lines with "\r" and splits again.
		isSection=0;
		for(int i=0;i<data.length;i++)
		{
			// Next Loop
			if( data[i].startsWith("#") || data[i].equals("") || data[i].startsWith(";") ) 
			{
				sBuf.append(data[i]);
				sBuf.append("\r");
				
				continue;
			}
			
			// Section Find
			if( isSection==0 )
			{
				if( data[i].toLowerCase().equals(section) )
				{
					sBuf.append(data[i]);
					sBuf.append("\r");
					
					// The new key goes directly after the header, ahead of the section's existing
					// keys.
					sBuf.append(tag + " = " + value);
					sBuf.append("\r");
					
					isSection=1;
				}
				else 
				{
					sBuf.append(data[i]);
					sBuf.append("\r");
				}
				
				continue;
			}
			
			sBuf.append(data[i]);
			sBuf.append("\r");
		}
		// When the section is absent, the lowercased header and the key are appended at the end;
		// for example, chConf("Alice","path","/d") adds "[alice]" and then "path = /d".
		if(isSection==0) 
		{
			sBuf.append(section);
			sBuf.append("\r");
			
			sBuf.append(tag + " = " + value);
			sBuf.append("\r");
		}
		// split drops trailing empty strings, so blank lines at the very end of the file vanish
		// here.
		data = sBuf.toString().split("\r");
		
		return data;
	}
	
	/**
	 * Removes the section header and every non-comment line up to the next header from data, then
	 * rebuilds the array.
	 */
	public String[] delConf(String section)
	{
		int isSection=0;
		section = "[" + section.toLowerCase() + "]";
		
		for(int i=0;i<data.length;i++)
		{
			// Next Loop
			if( data[i].startsWith("#") || data[i].startsWith(";") ||data[i].equals("") ) continue;
			
			// Section Find
			if( isSection==0 )
			{
				if( data[i].toLowerCase().equals(section) ) 
				{
					// Lines are marked rather than removed so the loop can keep indexing the same
					// array.
					data[i]="#delete me !!!#";
					isSection=1;
				}
				continue;
			}
			// Next Section
			if( data[i].startsWith("[") ) break;
			
			data[i]="#delete me !!!#";
		}
		
		// Drop the lines marked above (marker is the same interned literal)
		StringBuffer sBuf = new StringBuffer();
		for(int i=0;i<data.length;i++)
		{
			// Lines from the file or from split are distinct String objects, so a real line with
			// the marker's text is not dropped.
			if( data[i]!="#delete me !!!#" )
			{
				sBuf.append(data[i]);
				sBuf.append("\r");
			}
		}
		
		// If the section is absent, only the trailing blank lines that split drops are lost.
		data = sBuf.toString().split("\r");
		
		return data;
	}
	
	/**
	 * At most one branch matches mode. Every value is read with getReq64, and "|" becomes "_" so
	 * values cannot break the pipe-delimited reply. All modes except "sync" end by calling
	 * loadFisSambarFollowSymlinks.
	 */
	public void setMgrSambaSet(HttpServletRequest request, HttpServletResponse response, HttpSession session, JspWriter out, String Folder, String Permit, String log_userid, String log_comment)
	{
		String section, tag, value;
		String mode = FWebDoc.getReq64(request, "mode").replace("|", "_");;
		
		// "sync" only resets permissions on the logged-in user's Ffolder, then logs and returns
		// before the symlink reload.
		if(mode.equals("sync"))
		{
			if(!log_comment.equals(""))
			{
				// With Folder "/data" and log_comment "bob", this gives "/data\bob\Ffolder", which
				// the String overload turns into "/data/bob/Ffolder".
				setSambaDirPermit(Folder + "\\" + log_comment + "\\Ffolder", log_comment);
			}
			FWebLog.write(request, log_userid, log_comment, "SambaSet", mode);
			return;
		}
		if(mode.equals("global"))
		{
			section = mode;
		
			// The parameter name is the tag without spaces, so "server string" is read from
			// "serverstring".
			tag = "workgroup"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String workgroup = value;
			tag = "server string"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String server_string = value;
			tag = "netbios name"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String netbios_name = value;
			tag = "security"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String security = value;
			tag = "hosts allow"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String hosts_allow = value;
			tag = "unix extensions"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String unix_extensions = value;
			tag = "wide links"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String wide_links = value;
			tag = "follow symlinks"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String follow_symlinks = value;
			tag = "hide files"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String hide_files = value;
			tag = "create mask"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String create_mask = value;
			tag = "directory mask"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String directory_mask = value;
			
			// If readConf fails, the reply is "|false|" and nothing is changed.
			if( readConf()==null )
			{
				// Error!!!
				try 
				{
					out.print("|");
					out.print("false");
					out.print("|");
				} catch (Exception e) { e.printStackTrace(); }
			}
			else 
			{
				// Each chConf edits data in memory; the whole set is written once by saveConf.
				chConf(section, "workgroup", workgroup);
				chConf(section, "server string", server_string);
				chConf(section, "netbios name", netbios_name);
				chConf(section, "security", security);
				chConf(section, "hosts allow", hosts_allow);
				chConf(section, "unix extensions", unix_extensions);
				chConf(section, "follow symlinks", follow_symlinks);
				chConf(section, "wide links", wide_links);
				chConf(section, "hide files", hide_files);
				chConf(section, "create mask", create_mask);
				chConf(section, "directory mask", directory_mask);
				
				// The file is saved before the restart so the service loads the new settings. The
				// reply reads values back from disk, as in "|true|global|WG|...|".
				saveConf();
				restartSamba();
				FWebLog.write(request, log_userid, "", "SambaSet", section);
				
				try 
				{
					out.print("|");
					out.print("true");
					out.print("|");
					out.print(section);
					out.print("|");
					out.print(getTagValue(section, "workgroup"));
					out.print("|");
					out.print(getTagValue(section, "server string"));
					out.print("|");
					out.print(getTagValue(section, "netbios name"));
					out.print("|");
					out.print(getTagValue(section, "security"));
					out.print("|");
					out.print(getTagValue(section, "hosts allow"));
					out.print("|");
					out.print(getTagValue(section, "unix extensions"));
					out.print("|");
					out.print(getTagValue(section, "follow symlinks"));
					out.print("|");
					out.print(getTagValue(section, "wide links"));
					out.print("|");
					out.print(getTagValue(section, "hide files"));
					out.print("|");
					out.print(getTagValue(section, "create mask"));
					out.print("|");
					out.print(getTagValue(section, "directory mask"));
					out.print("|");
				} catch (Exception e) { e.printStackTrace(); }
			}
		}
		// Same pattern as "global", applied to four printer keys.
		if(mode.equals("printers"))
		{
			section = mode;
		
			tag = "comment"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String comment = value;
			tag = "path"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String path = value;
			tag = "printable"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String printable = value;
			tag = "guest ok"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String guest_ok = value;
			
			if( readConf()==null )
			{
				// Error!!!
				try 
				{
					out.print("|");
					out.print("false");
					out.print("|");
				} catch (Exception e) { e.printStackTrace(); }
			}
			else 
			{
				chConf(section, "comment", comment);
				chConf(section, "path", path);
				chConf(section, "printable", printable);
				chConf(section, "guest ok", guest_ok);
				
				saveConf();
				restartSamba();
				FWebLog.write(request, log_userid, "", "SambaSet", section);
				
				try 
				{
					out.print("|");
					out.print("true");
					out.print("|");
					out.print(section);
					out.print("|");
					out.print(getTagValue(section, "comment"));
					out.print("|");
					out.print(getTagValue(section, "path"));
					out.print("|");
					out.print(getTagValue(section, "printable"));
					out.print("|");
					out.print(getTagValue(section, "guest ok"));
					out.print("|");
				} catch (Exception e) { e.printStackTrace(); }
			}
		}
		if(mode.equals("user"))
		{
			// The "id" parameter names both the share section and its folder.
			section = FWebDoc.getReq64(request, "id").replace("|", "_"); 
			
			tag = "comment"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String comment = value;
			tag = "browseable"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String browseable = value;
			tag = "valid users"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String valid_users = value;
			tag = "read only"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String read_only = value;
			tag = "writable"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String writable = value;
			tag = "write list"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String write_list = value;
			tag = "share modes"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String share_modes = value;
			tag = "public"; value = FWebDoc.getReq64(request, tag.replace(" ", "")).replace("|", "_"); 	
			String Fpublic = value;
			
			// isSingleFolderName rejects ids containing "/", "\" or NUL, and also "." and "..", so
			// the path stays one level below Folder.
			if( !isSingleFolderName(section) || readConf()==null )
			{
				// Error!!!
				try 
				{
					out.print("|");
					out.print("false");
					out.print("|");
				} catch (Exception e) { e.printStackTrace(); }
			}
			else 
			{
				// With Folder "\data\share" and id "Alice", the path is
				// "/data/share/alice/Ffolder".
				String path = Folder.replace("\\", "/") + "/" + section.toLowerCase() + "/Ffolder";
				if( FWebFile.existsFile(path)==false ) FWebFile.mkDirsPath(path);
				
				// Missing keys are each inserted right after the header, so for a new section they
				// end up in reverse call order, with comment first and public last.
				chConf(section, "public", Fpublic);
				chConf(section, "share modes", share_modes);
				chConf(section, "write list", write_list);
				chConf(section, "writable", writable);
				chConf(section, "read only", read_only);
				chConf(section, "valid users", valid_users);
				chConf(section, "browseable", browseable);
				chConf(section, "path", path);
				chConf(section, "comment", comment);
				
				saveConf();
				
				// This runs after saveConf; it creates the system user with this home and sets
				// folder ownership.
				setSambaUserPermit(section, path);
				
				restartSamba();
				FWebLog.write(request, log_userid, "", "SambaSet", mode, section);
				
				try 
				{
					out.print("|");
					out.print("true");
					out.print("|");
					out.print(section);
					out.print("|");
					out.print(getTagValue(section, "comment"));
					out.print("|");
					out.print(getTagValue(section, "browseable"));
					out.print("|");
					out.print(getTagValue(section, "valid users"));
					out.print("|");
					out.print(getTagValue(section, "read only"));
					out.print("|");
					out.print(getTagValue(section, "writable"));
					out.print("|");
					out.print(getTagValue(section, "write list"));
					out.print("|");
					out.print(getTagValue(section, "share modes"));
					out.print("|");
					out.print(getTagValue(section, "public"));
					out.print("|");
				} catch (Exception e) { e.printStackTrace(); }
			}
		}
		// The request text replaces the whole iptables file verbatim, and the reply echoes only
		// the mode.
		if(mode.equals("iptables"))
		{
			String msg = FWebDoc.getReq64(request, "iptables");
			FWebFile.writeFile(iptables, msg, charset, false);
			restartIptables();
			
			FWebLog.write(request, log_userid, "", "SambaSet", mode);
			
			try 
			{
				out.print("|");
				out.print("true");
				out.print("|");
				out.print(mode);
				out.print("|");
			} catch (Exception e) { e.printStackTrace(); }
		}
		// The whole config is replaced verbatim; this bypasses saveConf, so no ".bk" copy is made.
		if(mode.equals("conf"))
		{
			String msg = FWebDoc.getReq64(request, "conf");
			FWebFile.writeFile(conf, msg, charset, false);
			restartSamba();
			
			FWebLog.write(request, log_userid, "", "SambaSet", mode);
			
			try 
			{
				out.print("|");
				out.print("true");
				out.print("|");
				out.print(mode);
				out.print("|");
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		// 서비스 심볼릭 링크 설정 여부
		FWebFile.loadFisSambarFollowSymlinks();
	}
	
	// Whether the name stands for one folder directly below its parent
	private boolean isSingleFolderName(String name)
	{
		// For example, "alice" passes, while "a/b", "..\x" and null fail.
		if( name==null ) return false;
		if( name.equals(".") || name.equals("..") ) return false;
		return name.indexOf('/')<0 && name.indexOf('\\')<0 && name.indexOf('\0')<0;
	}
	
	/**
	 * Always returns true. exec does not wait for userdel or smbpasswd, and their failures are
	 * ignored.
	 */
	public boolean delSambaUser(String loginName)
	{
		try {
			// root and admin keep their system accounts, but smbpasswd -x still runs for them.
			if( !loginName.equals("root") && !loginName.equals("admin")) 
			{
				// NAS 시스템에서 해당 유저의 정보를 삭제합니다
				Runtime.getRuntime().exec(new String[] {"userdel", loginName});
			}
		} catch (IOException e) {
		}
		try {
			// Samba 시스템에서 해당 유저의 정보를 삭제합니다
			Runtime.getRuntime().exec(new String[] {"smbpasswd", "-x", loginName});
		} catch (IOException e) {
		}
		
		// 설정 파일에서 유저의 섹션을 삭제합니다
		readConf();
		// delConf edits data, so readConf must come before it and saveConf after it.
		delConf(loginName);
		saveConf();
		
		restartSamba();

		return true;
	}
	
	// 경로의 접근 권한을 설정합니다
	public void setSambaUserPermit(String loginName, String path)
	{
		// 경로가 없으면 생성합니다
		if(FWebFile.existsFile(path)==false) FWebFile.mkDirsPath(path);
		
		// 관련 유저를 NAS 시스템에 추가합니다
		try {
			// -M creates no home directory, -N creates no user group, and -d records path as the
			// home.
			Runtime.getRuntime().exec(new String[] {"useradd","-M","-N","-d",path,loginName});
		} catch (IOException e) {
		}
		
		// 패스를 쓰기 가능하게 합니다
		setSambaDirPermit(path, loginName);
		// 패스에 SELinux 설정을 수정합니다
		try {
			// Without -R, chcon labels only the top folder.
			Runtime.getRuntime().exec(new String[] {"chcon","-t","samba_share_t",path});
		} catch (IOException e) {
		}
	}
	
	// 삼바에 쓰기권한 설정을 위해 상위 폴더들에 실행권한을 부여합니다
	public void setSambaDirParentPermit(File f)
	{
		// Parent Set
		try {
			// Appending "/." makes chmod act on the directory itself. The recursion climbs to the
			// root, so "/data/a" gets +x on "/data/a", "/data" and "/".
			Runtime.getRuntime().exec(new String[] {"chmod","+x", f.getAbsolutePath() + "/."});
		} catch (IOException e) {
		}
		// Parent Recursive
		File f_parent= f.getParentFile();
		if(f_parent!=null) setSambaDirParentPermit(f_parent);
	}
	
	// 유저들의 접근 권한 설정 정보를 초기화합니다
	public void setSambaDirPWPermit(File f, boolean bol)
	{
		// Files stop the recursion. bol true removes the execute bit and false adds it, on f and
		// on every subdirectory depth first.
		if(!f.isDirectory()) return;
		
		// Folder Set
		try {
			if(bol) Runtime.getRuntime().exec(new String[] {"chmod","-x", f.getAbsolutePath() + "/."});
			else Runtime.getRuntime().exec(new String[] {"chmod","+x", f.getAbsolutePath() + "/."});
		} catch (IOException e) {
		}
		
		// Recursive
		File[] fList = f.listFiles();
        for(File child : fList) 
        {
        	if(child.isDirectory()) setSambaDirPWPermit(child, bol);
        }
	}
	
	// 사용자에게 폴더의 접근 권한을 부여합니다
	public void setSambaDirPermit(File f, String PW, boolean bol, boolean call_base)
	{
		// A missing path is not a directory, so nothing happens.
		if(!f.isDirectory()) return;
		
		// Only the top call opens the parent chain; recursive calls pass false.
		if(call_base==true) setSambaDirParentPermit(f);
		
		// The restricted branch runs when bol is false and f is neither a symlinked path nor a
		// symlink shared folder. Otherwise the open branch runs and passes true to its children,
		// so the whole subtree stays open.
		if(bol==false && !FWebFile.isSymbolicLinkedPath(f) && !FWebFile.isSymLinkSharedFolder(f))
		{
			// 시스템 폴더인 경우, 권한 처리
			if(FWebFile.isFSystemFile(f)==true)
			{
				try 
				{
					// Folders flagged by isFSystemFile or isPWDir get mode 664 and root:root
					// ownership.
					Runtime.getRuntime().exec(new String[]{"chmod","664",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }					
				try {
					// exec does not wait, so this brief pause separates launching chmod from
					// launching chown.
					Thread.sleep(10);
				} catch (InterruptedException e) {}
				try 
				{
					Runtime.getRuntime().exec(new String[]{"chown","root:root",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }
			}
			else if(FWebFile.isPWDir(f)==true)
			{
				try 
				{
					Runtime.getRuntime().exec(new String[]{"chmod","664",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }					
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {}
				try 
				{
					Runtime.getRuntime().exec(new String[]{"chown","root:root",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }
			}
			else
			{
				// Folder Set
				try 
				{
					Runtime.getRuntime().exec(new String[]{"chmod","775",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }					
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {}
				try 
				{
					// PW is passed as chown's owner argument, so it may be "user" or "user:group".
					Runtime.getRuntime().exec(new String[]{"chown",PW,f.getAbsolutePath() + "/."});
				} catch (IOException e) { }
			}
			
			// Recursive
			File[] fList = f.listFiles();
	        for(File child : fList) 
	        {
	        	// Each child checks symlinks again, so a symlinked child below switches to the
	        	// open branch.
	        	if(child.isDirectory()) setSambaDirPermit(child, PW, false, false);
	        }
		}
		else
		{
			// 시스템 폴더인 경우, 권한 처리
			if(FWebFile.isFSystemFile(f)==true)
			{
				try 
				{
					Runtime.getRuntime().exec(new String[]{"chmod","666",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }					
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {}
				try 
				{
					Runtime.getRuntime().exec(new String[]{"chown","root:root",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }
			}
			else if(FWebFile.isPWDir(f)==true)
			{
				try 
				{
					Runtime.getRuntime().exec(new String[]{"chmod","666",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }					
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {}
				try 
				{
					Runtime.getRuntime().exec(new String[]{"chown","root:root",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }
			}
			else
			{
				// Folder Set
				try 
				{
					// Ordinary folders here get mode 777 but keep their current owner.
					Runtime.getRuntime().exec(new String[]{"chmod","777",f.getAbsolutePath() + "/."});
				} catch (IOException e) { }
			}
			
			// Recursive
			File[] fList = f.listFiles();
	        for(File child : fList) 
	        {
	        	if(child.isDirectory()) setSambaDirPermit(child, PW, true, false);
	        }
		}
	}
	
	public void setSambaDirPermit(File f, String PW, boolean bol)
	{
		// The default entry also grants +x on every parent.
		setSambaDirPermit(f, PW, bol, true);
	}
	
	// 사용자에게 폴더의 접근 권한을 부여합니다
	public void setSambaDirPermit(File f, String PW) 
	{
		// bol false selects the restricted branch.
		this.setSambaDirPermit(f, PW, false);
	}
	
	// 사용자에게 폴더의 접근 권한을 부여합니다
	public void setSambaDirPermit(String path, String PW) 
	{
		// Backslashes become "/" so paths built with "\" in setMgrSambaSet resolve.
		this.setSambaDirPermit(new File(path.replace("\\", "/")), PW);
	}
	
	// 사용자에게 폴더의 접근 권한을 부여합니다
	public void setSambaDirPermit(String path, String PW, boolean bol) 
	{
		this.setSambaDirPermit(new File(path.replace("\\", "/")), PW, bol);
	}
	
	/**
	 * Reads from disk, and an absent key counts as "yes": a missing key gives true, "YES" gives
	 * true and "No" gives false.
	 */
	public boolean getSambaFollowSymlinks()
	{
		boolean _return = false;
		
		String value = FWebSamba.this.getTagValue("global", "follow symlinks");
		if(value == null) value="yes";
		
		_return = value.toLowerCase().trim().equals("yes");
		return _return;
	}
	
	/**
	 * Writes a helper script, makes it executable and runs it with userName. The script feeds PW
	 * twice into passwd and smbpasswd -as. Returns whether the script exited with 0, or false on
	 * an I/O error or interrupt.
	 */
	public boolean setSambaUserPW(String pw, String userName, String PW)
	{
		String f="/usr/local/fstyleweb_svc/smbpwcmd";
		try {
			// the password reaches the script on its standard input, not among its arguments
			if(FWebFile.isQNAP()) FWebFile.writeFile(f, "#!/bin/bash\nIFS= read -r P\n(echo \"$P\";echo \"$P\")|passwd \"$1\"\n(echo \"$P\";echo \"$P\")|/usr/local/samba/bin/smbpasswd -as \"$1\"\nexit 0\n", "utf-8", false);
			else FWebFile.writeFile(f, "#!/bin/bash\nIFS= read -r P\n(echo \"$P\";echo \"$P\")|passwd \"$1\"\n(echo \"$P\";echo \"$P\")|smbpasswd -as \"$1\"\nexit 0\n", "utf-8", false);
			try { Thread.sleep(10); } catch (InterruptedException e) {}
			// waitFor makes sure chmod finishes before the script is launched.
			Runtime.getRuntime().exec(new String[] {"chmod","755",f}).waitFor();
			try { Thread.sleep(10); } catch (InterruptedException e) {}
			Process p = Runtime.getRuntime().exec(new String[] {f,userName});
			// The trailing newline ends the script's "read -r"; closing the stream signals end of
			// input. getBytes uses the platform default charset.
			p.getOutputStream().write((PW + "\n").getBytes());
			p.getOutputStream().close();
			return p.waitFor() == 0;
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
		return false;
	}
	
	public void restartSamba()
	{
		// Samba 서비스를 재시작합니다
		try {
			// exec is not awaited, so the restart continues in the background while callers print
			// their reply; failures are ignored.
			Runtime.getRuntime().exec(new String[] {"service","smb","restart"});
			try { Thread.sleep(10); } catch (InterruptedException e) {}
		} catch (IOException e) {
		}
	}
	
	public void restartIptables()
	{
		// iptables 서비스를 재시작합니다
		try {
			Runtime.getRuntime().exec(new String[] {"service","iptables","restart"});
			try { Thread.sleep(10); } catch (InterruptedException e) {}
		} catch (IOException e) {
		}
	}
	
	/**
	 * Returns fixed text with "\r\n" line ends; getLicenseHTML turns these into "<br>".
	 */
	public String getLicense() { String _return="";

_return += "****************************************************************************************\r\n";
_return += "License of the FStyleWeb Java Library\r\n";
_return += "****************************************************************************************\r\n";
_return += "Source Name : FWebSamba.java\r\n";
_return += "Version : 1.0 (2011.02.21)\r\n";
_return += " \r\n";
_return += "Copyright (C) 2011 Example Corp, Inc. All Rights Reserved.\r\n";
_return += "This code is designed by Example Corp\r\n";
_return += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
_return += " \r\n";
_return += "본 코드는 Example Corp 에서 제작되었으며 모든 저작권은 Example Corp 에 있습니다.\r\n";
_return += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
_return += "***************************************************************************************\r\n";

return _return; }

	// HTML 형식으로 변환됨
	public String getLicenseHTML() { return getLicense().replace("\r", "").replace("\n", "<br>"); }
}
