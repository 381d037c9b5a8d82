/*
 * Checks that FWebMP3.getMP3Info, called with the request parameters Fmp3.info.jsp passes, answers
 * an MP3's size and ID3 tags. Files live under an absolute data root, and the daemon is started
 * once for the whole class before any test runs. The mp3 helper builds a playable file from silent
 * frames and tags it with mp3agic. The info helper makes the request and returns everything
 * written to the fake output, so each test compares one answer string.
 */
package keos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

/** FWebMP3.getMP3Info as Fmp3.info.jsp calls it, through the daemon stand-in, on an MP3 the test writes. */
public class FWebMP3Test {
	static final File ROOT = new File("target/FWebMP3Test").getAbsoluteFile(); // the daemon may run elsewhere
	static final String DATA = ROOT + "/EMBED/DATA";

	@BeforeClass
	public static void daemon() throws Exception {
		// Starts the daemon once for the whole class through keos.it.Standins; each info call
		// below depends on it.
		keos.it.Standins.daemon();
	}

	/** An MP3 of 40 silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz), tagged by mp3agic; cover may be null. */
	static File mp3(File file, String title, byte[] cover) throws Exception {
		file.getParentFile().mkdirs();
		File raw = new File(file.getPath() + ".raw");
		try (FileOutputStream o = new FileOutputStream(raw)) {
			// At 128 kbit/s and 44.1 kHz an MPEG-1 layer III frame without padding is 144 × 128000
			// / 44100 = 417.96, truncated to 417 bytes.
			byte[] frame = new byte[417];
			frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90;
			// Forty identical frames with zeroed bodies, so the audio is silence.
			for (int i = 0; i < 40; i++) o.write(frame);
		}
		Mp3File mp3 = new Mp3File(raw.getPath());
		ID3v24Tag tag = new ID3v24Tag();
		tag.setTitle(title);
		tag.setArtist("Band");
		tag.setAlbum("Album");
		if (cover != null) tag.setAlbumImage(cover, "image/jpeg");
		mp3.setId3v2Tag(tag);
		// mp3agic will not save over the file it read, so the tagged copy goes to the target name
		// and the untagged raw file is deleted after.
		mp3.save(file.getPath());
		raw.delete();
		return file;
	}

	static String info(String hidedir, String folderpath, String filename) throws IOException {
		Fake.Out out = new Fake.Out();
		// hidedir is passed as the user folder, and DATA is the root the file path is resolved
		// under.
		new FWebMP3().getMP3Info(Fake.request(Fake.session(), "rootname", "folder", "folderpath", folderpath, "filename", filename),
			null, FWebFile.langByte, FWebFile.langMode, FWebFile.langModeAnsi, hidedir, true, DATA, out);
		return out.toString();
	}

	@Test
	public void answersTheSizeAndTheTagsReadByTheDaemon() throws Exception {
		File f = mp3(new File(FWebFile.getRootPath("folder", DATA, "u1").replace("\\", "/") + "/music/song.mp3"), "Song", null);
		// The answer begins with the file's byte size and then title, artist and album, each field
		// followed by _CRLF_.
		assertTrue(info("u1", "music", "song.mp3").startsWith(f.length() + "_CRLF_title=Song_CRLF_artist=Band_CRLF_album=Album_CRLF_"));
	}

	@Test
	public void refusesWithoutAUserAndAnswersErrorForParentsAndMissingFiles() throws Exception {
		// An empty user is refused before any path is looked at.
		assertEquals("BAD ACCESS", info("", "music", "song.mp3"));
		// A folder path that climbs into another user's tree is answered ERROR, the same as a
		// missing file.
		assertEquals("ERROR", info("u1", "..\\..\\u2", "song.mp3"));
		assertEquals("ERROR", info("u1", "music", "none.mp3"));
	}
}
