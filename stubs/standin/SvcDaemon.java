/*
 * Stand-in for the root service daemon on 127.0.0.1:9055 (the peer of keos.FWebSvc), a program that
 * is not part of this code and commands the machine. This is a plain stand-in: it never acts on the
 * machine (no reboot, no update, no player, no browser).
 *
 * It greets with "FWEBSVC9055" and answers one line per command line "cmd|arg|arg...", each arg as
 * FWebDoc.FEncode64Utf8 makes it (base64 of the UTF-8 bytes written as %XX). Answers:
 *   getlic -> false, chkpid -> ERR, reflic -> ERR      (the licence is always refused)
 *   reboot, update, ddnsupd -> OK                       (acknowledged, nothing done)
 *   mp3info|path -> title=..._CRLF_artist=..._CRLF_... from the file's tags (mp3agic), ERROR if unreadable
 *   mplayer|status -> ERR (nothing plays here); kill, setvolume, ev..., key ... -> OK
 *   webbrowser|start|url, open|url, quit -> OK
 *   anything else -> ERR
 *
 * java standin.SvcDaemon [port]   (or -Dsvcdaemon.port=...; default 9055)
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

public class SvcDaemon {

	private static ServerSocket server = null;

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("svcdaemon.port", 9055);
		if (args.length > 0) port = Integer.parseInt(args[0]);
		start(port);
		System.out.println("SvcDaemon stand-in on 127.0.0.1:" + port);
	}

	public static synchronized void start(int port) throws java.io.IOException {
		if (server != null) return;
		server = Listener.open(port, "SvcDaemon", SvcDaemon::serve);
	}

	public static synchronized void stop() {
		try { if (server != null) server.close(); } catch (java.io.IOException e) {}
		server = null;
	}

	// FWebSvc reads with the platform charset, so the answers are written in it; its commands are ASCII.
	private static void serve(Socket s) {
		try (Socket sock = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
			Writer out = new OutputStreamWriter(sock.getOutputStream());
			out.write("FWEBSVC9055\n");
			out.flush();
			String line;
			while ((line = in.readLine()) != null) {
				out.write(answer(line.trim()) + "\n");
				out.flush();
			}
		} catch (java.io.IOException e) {}
	}

	static String answer(String line) {
		String[] a = line.split("\\|", -1);
		String cmd = a[0];
		if (cmd.equals("getlic")) return "false";
		if (cmd.equals("chkpid") || cmd.equals("reflic")) return "ERR";
		if (cmd.equals("reboot") || cmd.equals("update") || cmd.equals("ddnsupd")) return "OK";
		if (cmd.equals("mp3info") && a.length > 1) return mp3info(arg(a[1]));
		if (cmd.equals("mplayer") && a.length > 1) {
			String c = arg(a[1]);
			if (c.equals("status")) return "ERR";
			if (c.equals("kill") || c.startsWith("setvolume ") || c.startsWith("ev") || c.startsWith("key ")) return "OK";
		}
		if (cmd.equals("webbrowser") && a.length > 1) {
			String c = arg(a[1]);
			if (c.equals("start") || c.equals("open") || c.equals("quit")) return "OK";
		}
		return "ERR";
	}

	// Undoes FWebDoc.FEncode64Utf8: base64, then %XX of UTF-8 bytes.
	private static String arg(String b64) {
		try {
			String pct = new String(Base64.getDecoder().decode(b64), StandardCharsets.ISO_8859_1);
			return URLDecoder.decode(pct, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String mp3info(String path) {
		try {
			Mp3File mp3 = new Mp3File(path);
			ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
			String r = "";
			if (tag != null) {
				r += "title=" + one(tag.getTitle()) + "_CRLF_" + "artist=" + one(tag.getArtist()) + "_CRLF_"
					+ "album=" + one(tag.getAlbum()) + "_CRLF_" + "year=" + one(tag.getYear()) + "_CRLF_"
					+ "genre=" + one(tag.getGenreDescription()) + "_CRLF_" + "track=" + one(tag.getTrack()) + "_CRLF_"
					+ "comment=" + one(tag.getComment()) + "_CRLF_";
			}
			return r + "length=" + mp3.getLengthInSeconds() + "_CRLF_" + "bitrate=" + mp3.getBitrate()
				+ "_CRLF_" + "samplerate=" + mp3.getSampleRate();
		} catch (Exception e) {
			return "ERROR";
		}
	}

	private static String one(String v) {
		return v == null ? "" : v.replace("\r", " ").replace("\n", " ");
	}
}
