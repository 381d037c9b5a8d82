/*
 * Controls a media player and a web browser by sending text commands over an FWebSvc connection,
 * and starts gmplayer directly for playback. Request parameters read through FWebDoc.getReq pick
 * the command, and execMplayer and execWebBrowser dispatch on it. Each command opens a connection,
 * sends "mplayer|" or "webbrowser|" followed by an FEncode64Utf8-encoded argument, and closes the
 * connection. Results are the service's reply text, "OK", "ERR", "NOCMD", an "iframe" line, or
 * null when no command was given or the service could not be reached. Playback first kills any
 * running player, then launches gmplayer and polls status until the player answers.
 */
package keos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * FSVC Mplayer
 */
public class FWebMplayer
{	
	// *******************************************************************************************************
	// is installed start
	public static boolean isInstalledMplayer(String pid)
	{
		// Only the value 1 counts as installed, the same value playMplayer requires before it
		// launches anything; after that, both player binaries must also exist.
		if (!(FWebDoc.chkExistsPidInfo(pid)==1)) return false;

		if (!FWebFile.existsFile("/usr/bin/gmplayer")) return false;
		if (!FWebFile.existsFile("/usr/bin/mplayer")) return false;

		return true;
	}
	// is installed end
	// *******************************************************************************************************

	// *******************************************************************************************************
	// mplayer action start
	private static String cmdMplayer(String src)
	{
		String screen;
		// Each call opens its own connection and closes it after one exchange, so no connection
		// state carries over between commands.
		FWebSvc oFSVC = new FWebSvc();
		if (oFSVC.connect())
		{
			screen = oFSVC.sendget("mplayer|"+src);
			oFSVC.close();
		}
		else
		{
			screen = null; // fsvc closed
		}
		return screen; // null if fsvc could not be connected
	}
	/**
	 * Sends the same message as cmdMplayer, but the exchange goes through sendget2.
	 */
	private static String cmdMplayer2(String src)
	{
		String screen;
		FWebSvc oFSVC = new FWebSvc();
		if (oFSVC.connect())
		{
			screen = oFSVC.sendget2("mplayer|"+src);
			oFSVC.close();
		}
		else
		{
			screen = null; // fsvc closed
		}
		return screen; // null if fsvc could not be connected
	}

	private static String playMplayer(String pid, String path)
	{
		return playMplayer(pid, path, null);
	}
	private static String playMplayer(String pid, String path, String optstr)
	{
		int chk;

		try
		{
			chk = FWebDoc.chkExistsPidInfo(pid);
			if (chk == 1) // full operation
			{
				// Passing an argument array keeps the path as one argument even if it contains
				// spaces. When chk is not 1, nothing is launched, but the status polling below
				// still runs.
				if( optstr == null ) Runtime.getRuntime().exec(new String[]{ "gmplayer", FWebFile.checkFilePath(path).replace("\\","/") });
				else Runtime.getRuntime().exec(new String[]{ "gmplayer", optstr, FWebFile.checkFilePath(path).replace("\\","/") });
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "ERR";
		}

		// Polls status up to four times, 500 ms apart, so this waits at most about two seconds. It
		// returns "OK" on the first reply that is non-null and not "ERR"; a reply on the second
		// poll returns after about one second.
		for (int i=0; i<4; i++)
		{
			try {  Thread.sleep(500); } catch (InterruptedException e) { } // wait for mplayer / fsvc to become active
			String buff = "OK";
			String play = statusMplayer();
			if (play != null && !play.equals("ERR")) return buff;  //mplayer thread & fsvc thread active complete.
		}
		return "ERR";
	}

	public static String statusMplayer()
	{
		String scr = cmdMplayer(FWebDoc.FEncode64Utf8("status")); // status cmd
		// Tabs in the reply separate the status lines, and turning them into newlines lets
		// getStatusValue split on "\n".
		if (scr != null) scr = scr.replace("\t", "\n");
		return scr;
	}

	private static String killMplayer()
	{
		return cmdMplayer(FWebDoc.FEncode64Utf8("kill")); // force exit cmd
	}

	private static String setVolumeMplayer(String val)
	{
		return cmdMplayer(FWebDoc.FEncode64Utf8("setvolume "+val)); // player volume set
	}

	/**
	 * A null scrStatus fetches a fresh status. The key must start the line and is matched without
	 * regard to case, so key "Volume" and the line "volume=50" give "50". The first match wins,
	 * and null means no line matched or the status could not be fetched.
	 */
	public static String getStatusValue(String scrStatus, String key)
	{
		if (scrStatus == null) scrStatus = statusMplayer();
		if (scrStatus == null) return null; // status err
		key = key.toLowerCase()+"=";
		String[] lines = scrStatus.split("\n");
		for (int i=0; i<lines.length; i++)
		{
			if (lines[i].toLowerCase().indexOf(key)==0) return lines[i].substring(key.length());
		}
		return null;
	}

	public static String execMplayer(String pid, String currentPath, String defaultPath, String defCode, String usePara, HttpServletRequest request, JspWriter out)
	{
		String play, root, dir, name, fullname, cmd;
		play = FWebDoc.getReq(request, "playercmd", defCode, usePara);
		// Null signals that no player command was given, which callers can tell apart from "ERR".
		if (play.equals("")) return null;

		if (play.equals("status")) // status cmd start
		{
			play = statusMplayer(); // status cmd
			if (play == null) play = "ERR";
			return play;
		}
		else if (play.equals("kill")) // kill cmd start
		{
			play = killMplayer(); // force exit
			if (play == null) play = "ERR";
			return play;
		}
		else if (play.equals("setvolume")) // player volume set start
		{
			play = FWebDoc.getReq(request, "volume", defCode, usePara);
			play = setVolumeMplayer(play);
			if (play == null) play = "ERR";
			return play;
		}
		else if (play.indexOf("mplayer_")==0) // mplayer event cmd start
		{
			// "mplayer_" is eight characters long, so "mplayer_pause" sends "evpause".
			return cmdMplayer(FWebDoc.FEncode64Utf8("ev"+play.substring(8)));
		}
		else if (play.indexOf("key_")==0) // key cmd start
		{
			// For "key__SPACE1_", cmd becomes "_SPACE1_" and then "_SPACE_". The underscores then
			// become backticks, so the service receives "key `SPACE`".
			cmd = play.substring(4);
			if (cmd.equals("_SPACE1_")) cmd = "_SPACE_"; // space
			if (cmd.equals("_SPACE2_")) cmd = "_SPACE_"; // space
			cmd = cmd.replace("_", "`");
			return cmdMplayer(FWebDoc.FEncode64Utf8("key "+cmd));
		}
		else if (play.indexOf("cmd_")==0) // control cmd start
		{
			cmd = play.substring(4);
			if (cmd.equals("_STATUS_"))
			{
				play = statusMplayer(); // status cmd
				if (play == null) play = "ERR";
				return play;
			}
			else if (cmd.equals("_KILL_"))
			{
				play = killMplayer(); // force exit
				if (play == null) play = "ERR";
				return play;
			}
			return "NOCMD";
		}

		// Only commands not handled above reach this point. The player is killed before the
		// command is checked, so any command other than "play" stops playback and ends with "ERR".
		root = FWebDoc.getReq(request, "rootname", defCode, usePara);
		dir = FWebDoc.getReq(request, "folderpath", defCode, usePara);
		name = FWebDoc.getReq(request, "filename", defCode, usePara);

		try
		{
			String folder = dir;
			// The linked path is tried first. If checkFilePath yields null for it, the folder is
			// resolved under the root path instead.
			dir = FWebFile.getLinkedFullPath(root, currentPath, folder);
			dir = FWebFile.checkFilePath(dir);
			if (dir == null)
			{
				String rootPath = FWebFile.getRootPath(root, currentPath, defaultPath);
				dir = rootPath + "\\" + folder;
				dir = FWebFile.checkFilePath(dir);
			}

			String killed = killMplayer(); // force exit
			// A new player starts only after the kill is answered with "OK"; any other reply
			// returns "ERR" and nothing is played.
			if (!killed.equals("OK")) return "ERR";

			// A filename parameter without newlines plays one file. Several newline-separated
			// names are written to a playlist file instead.
			String[] mLine = name.split("\n"); // filename split
			if (mLine == null || mLine.length==1) // play single file start
			{
				name = dir + "\\" + name;
				fullname = FWebFile.checkFilePath(name);
				if (play.equals("play"))
				{
					play = playMplayer(pid, fullname);
					return play;
				}
			}
			else if (mLine.length > 1) // play list file start
			{
				if (play.equals("play"))
				{
					// The playlist sits under TV\playlist next to currentPath. Each name is
					// resolved against dir and written as one line with forward slashes. The last
					// argument is false for the first name and true for the rest, and the list is
					// then played with the -playlist option.
					String listPath = FWebFile.getPathName(currentPath) + "\\TV\\playlist";
					boolean isok = FWebFile.mkDirsFilePath(listPath);

					if (!isok) return "ERR";
					for (int i=0; i<mLine.length; i++) // mk play list file
					{
						name = dir + "\\" + mLine[i];
						fullname = FWebFile.checkFilePath(name);
						FWebFile.writeTextFileLn(listPath, fullname.replace("\\","/"), i>0);
					}
					play = playMplayer(pid, listPath, "-playlist");
					return play;
				}
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "ERR";
		}
		return "ERR";
	}

	// mplayer action end
	// *******************************************************************************************************

	//*********************************************************************************************************************
	// webbrowser action start
	private static String cmdWebBrowser(String src)
	{
		String val;
		FWebSvc oFSVC = new FWebSvc();
		if (oFSVC.connect())
		{
			val = oFSVC.sendget("webbrowser|"+src);
			oFSVC.close();
		}
		else
		{
			val = null; // fsvc closed
		}
		return val; // null if fsvc could not be connected
	}

	public static String execWebBrowser(String currentPath, String defaultPath, String defCode, String usePara, HttpServletRequest request, JspWriter out)
	{
		String play, root, dir, name, fullname, url;
		int enc;
		play = FWebDoc.getReq(request, "webbrowsercmd", defCode, usePara);
		if (play.length()==0) return null;

		if (play.equals("start") || play.equals("open"))
		{
			url = FWebDoc.getReq(request, "openurl", defCode, usePara);
			// Without openurl, the URL is read from the selected file, with index 3 and index 4
			// read as flags. If neither flag is "true", the URL is returned after an "iframe" line
			// for the page to embed, and the service is not contacted.
			if (url.length()==0) // if not exist openurl parameter
			{
				root = FWebDoc.getReq(request, "rootname", defCode, usePara);
				dir = FWebDoc.getReq(request, "folderpath", defCode, usePara);
				name = FWebDoc.getReq(request, "filename", defCode, usePara);

				String folder = dir;
				dir = FWebFile.getLinkedFullPath(root, currentPath, folder);
				dir = FWebFile.checkFilePath(dir);
				if (dir == null)
				{
					String rootPath = FWebFile.getRootPath(root, currentPath, defaultPath);
					dir = rootPath + "\\" + folder;
					dir = FWebFile.checkFilePath(dir);
				}
				name = dir + "\\" + name;

				name = FWebFile.checkFilePath(name);
				url = FWebFile.readTextFile(name, 0); // get url line
				String nowin = FWebFile.readTextFile(name, 3); // popup disabled
				String isgui = FWebFile.readTextFile(name, 4); // gui/console disabled
				enc = 0;
				if (nowin!=null && nowin.equals("true")) enc=1;
				if (isgui!=null && isgui.equals("true")) enc=1;
				if (enc==0) return "iframe\n"+url;
			}
			// The command and the URL are encoded separately and joined with "|".
			return cmdWebBrowser(FWebDoc.FEncode64Utf8(play)+"|"+FWebDoc.FEncode64Utf8(url));
		}
		else if (play.equals("quit"))
		{
			return cmdWebBrowser(FWebDoc.FEncode64Utf8(play));
		}
		return "ERR";
	}
	// webbrowser action end
	//*********************************************************************************************************************

	public static String getLicense()
	{
		String ln = "";
		ln += "****************************************************************************************\r\n";
		ln += "License of the FStyleWeb Java Library\r\n";
		ln += "****************************************************************************************\r\n";
		ln += "Source Name : FWebMplayer.java\r\n";
		ln += "Version : 1.0 (2010.12.09)\r\n";
		ln += " \r\n";
		ln += "Copyright (C) 2010 ACME, Inc. All Rights Reserved.\r\n";
		ln += "This code is designed by ACME\r\n";
		ln += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		ln += " \r\n";
		ln += "본 코드는 ACME 에서 제작되었으며 모든 저작권은 ACME 에 있습니다.\r\n";
		ln += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		ln += "***************************************************************************************\r\n";
		return ln;
	}

	/**
	 * Carriage returns are dropped and each line feed becomes <br>, so every \r\n line ending
	 * yields one break.
	 */
	public static String getLicenseHTML()
	{
		return getLicense().replace("\r","").replace("\n","<br>");
	}
}
