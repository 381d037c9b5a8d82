/*
 * Loads, transforms and saves raster images on disk. Encrypted sources are first decrypted to a
 * temporary sibling file, which is deleted afterwards. One instance keeps state across calls:
 * loadImage fills inImage or infoImage and the cached width and height. flipImage, mirrorImage,
 * grayImage, RotateImageQuadrant and the two thumbnail methods read that state, so loadImage
 * (which the first four call themselves) must come before createThumbnail and createThumbnailW. A
 * separate editImage cache, filled by LoadEditImage, serves the ImageResize family and is reused
 * while the same input path is resized again. Photo frames are built from eight corner and edge
 * pictures in a frame directory and painted onto thumbnails and template images.
 */
package keos;

import cloud10.com.C10FileDecrypt;
import cloud10.com.C10FileUtil;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

// 이미지 처리 클래스
public class FWebImg {
	/**
	 * SAME is also the loadImage mode that loads through ImageIcon. Both values are sentinels for
	 * the width and height arguments of ImageResize, where any other negative number means a
	 * bounding size.
	 */
	public final int SAME = 0; // 원 이미지 사이즈 유지
	public final int RATIO = -1; // <이미지 가로,세로 크기>

	/**
	 * Holds the caller's path again after loadImage returns, even for encrypted input. The
	 * large-image branch of RotateImageQuadrant writes its temporary pieces and its result next to
	 * this path.
	 */
	private String imageFileName = ""; // 작업하는 이미지 파일명
	private String photoFramePath = ""; // 배경 프레임 이미지 경로
	private String photoFrameFileExt = "gif"; // 배경 프레임 이미지 확장자
	private String photoFrameTemplateFile = "template.jpg"; // 배경 프레임 템플릿 파일명
	/**
	 * Base names of the eight frame pieces; isAvailableTemplatePhotoFrame compares each one's
	 * timestamp with the composed template.
	 */
	private String[] photoFrameNames = { "LT", "T", "RT", "L", "R", "LB", "B",
			"RB" }; // 배경 프레임 파일명 목록

	/**
	 * Set by loadImage in mode 1, or converted from infoImage by the transform methods; the large
	 * flip and mirror paths draw into it in place.
	 */
	private BufferedImage inImage = null; // 입력 Image 파일
	/**
	 * Assigned only by loadImage in SAME mode and nulled by ClearCacheImage.
	 */
	private Image infoImage = null; // 이미지 파일의 정보 (표시부분은 IMAGE사용)

	/**
	 * Image cache for the ImageResize family. editImageFileName holds the original absolute path
	 * the image came from, and ImageResize skips reloading while that path matches its input.
	 * editImageDecFileName names the decrypted temporary file, or is null when none was made.
	 */
	private Image editImage = null;
	private String editImageFileName = "";
	private String editImageDecFileName = null;

	private int imageWidth = 0; // 이미지 가로 크기
	private int imageHeight = 0; // 이미지 세로 크기

	/**
	 * Only image height is compared with this. At or above it, flip and mirror work in 200-row
	 * bands, rotation goes through four temporary quarter files, and gray conversion is skipped.
	 */
	private int largeImageSize = 1500; // 큰 이미지 처리를 위한 기준
	private boolean isEncrypted = false; // 암호화여부

	// 해당 이미지를 Encrypt된 이미지인지를 설정후 Decrypt하여 처리하고 삭제처리한다.
	public void loadImage(String imageFileName, int loadMode) {
		// Clears both caches and zeroes the size first. A failed or unknown-mode load therefore
		// leaves width and height at 0, which the transform methods test to stop early.
		ClearCacheImage();
		this.imageFileName = imageFileName;
		this.isEncrypted = false;

		// An encrypted source is decrypted into a hidden sibling file and read from there; for
		// example dir/a.jpg decrypts to dir/.fsweb.a.jpg_dec, which is removed at the end.
		if (C10FileUtil.isEncryptedFile(this.imageFileName.replace("\\", "/")) == true) {
			this.isEncrypted = true;
			String PathName = FWebFile.getPathName(this.imageFileName);
			String FileName = FWebFile.getFileName(this.imageFileName);
			String DecryptFile = PathName.replace("\\", "/") + "/.fsweb."
					+ FileName + "_dec";

			FileOutputStream fo = null;
			BufferedOutputStream bo = null;
			boolean decrypted = false;
			try {
				fo = new FileOutputStream(DecryptFile);
				bo = new BufferedOutputStream(fo);
				C10FileDecrypt fd = new C10FileDecrypt(PathName.replace("\\",
						"/"), FileName, FWebFile.getSecureCode(null), bo);
				// decrypted is set only after FileDec returns, so any exception leaves it false;
				// both streams are closed either way before the flag is checked.
				fd.FileDec();
				decrypted = true;
			} catch (Exception ioe) {
			}

			if (bo != null) {
				try {
					bo.close();
				} catch (Exception ioe) {
				}
			}
			if (fo != null) {
				try {
					fo.close();
				} catch (Exception ioe) {
				}
			}

			// On failure the partial temporary file is removed and the method returns with no
			// image and a zero size.
			if (decrypted == false) {
				FWebFile.deleteFile(DecryptFile);
				return;
			}

			// Points the loaders at the plaintext copy; the original name is restored below.
			this.imageFileName = DecryptFile;
		}

		// Mode SAME (0) loads through ImageIcon into infoImage, mode 1 reads through ImageIO into
		// inImage, and any other mode loads nothing.
		if (loadMode == SAME) {
			try {
				infoImage = new ImageIcon(this.imageFileName.replace("\\", "/"))
						.getImage();
				imageWidth = infoImage.getWidth(null); // Image의 경우에는 get시에
														// Null로 처리가 필요하다.
				imageHeight = infoImage.getHeight(null);
			} catch (Exception e) {
				System.out.println("ERROR: loadImage() :" + this.imageFileName);
				e.printStackTrace();
			}
		} else if (loadMode == 1) {
			try {
				inImage = ImageIO.read(new File(this.imageFileName.replace("\\",
						"/")));
				// ImageIO.read returns null for a format it has no reader for, and then the size
				// stays 0.
				if (inImage != null) {
					imageWidth = inImage.getWidth();
					imageHeight = inImage.getHeight();
				}
			} catch (IOException e) {
				System.out.println("ERROR: loadImage() :" + this.imageFileName);
				e.printStackTrace();
			}
		}

		// The decrypted copy is deleted once the pixels are in memory. The field is reset from the
		// parameter so later saves and temporary names refer to the original path.
		if (this.isEncrypted == true) {
			FWebFile.deleteFile(this.imageFileName);
			this.imageFileName = imageFileName;
		}
	}

	public int getWidth() {
		return imageWidth;
	}

	public int getHeight() {
		return imageHeight;
	}

	// 외부 이미지경로를 입력받아 복사한 후 저장된 파일명을 반환한다.
	public String makeMyUrlImage(String sURL, String dirName, String thumbDirName) {
		// Returns only the stored file name, without the directory. It returns an empty string
		// when the URL gives no decodable image, the name resolves outside dirName, or saving
		// fails.
		String Result = "";

		BufferedImage bufferedOrig = null;
		try {
			String tSource = FWebCommon.FgetStringToFileName(sURL); //파일명 변환
			// ImageIO.read(URL) fetches and decodes in one step, and the data is re-encoded as
			// JPEG below whatever its original format.
			bufferedOrig = ImageIO.read(new URL(tSource)); // 본 이미지 생성
			if (bufferedOrig == null)
				return Result;

			// 파일명(순차출력으로 덮어쓰기를 방지)
			String extstr = FWebFile.getFileName(tSource);
			String ext = FWebFile.getFileExt(extstr);
			String imgfile = FWebFile.getFileNameNoExt(extstr);
			// Collisions are checked against the thumbnail directory only. For x.png with
			// thumb/x.jpg taken, the next try is x.1.jpg, and so on up to x.99.jpg. The loop then
			// stops even if that name exists, and saveJPGImage replaces the file.
			int ik = 1;
			String GetFileName = dirName + "\\" + imgfile + ".jpg";
			String GetFileName2 = thumbDirName + "\\" + imgfile + ".jpg";
			while (FWebFile.existsFile(GetFileName2) == true) {
				GetFileName = dirName + "\\" + imgfile + "." + ik + ".jpg";
				GetFileName2 = thumbDirName + "\\" + imgfile + "." + ik
						+ ".jpg";
				ik++;
				if (ik == 100)
					break;
			}

			// isFileInDir runs first, so a name that resolves outside dirName is never written.
			if (isFileInDir(dirName, GetFileName) == true
					&& saveJPGImage(GetFileName, bufferedOrig) == true) {
				Result = FWebFile.getFileName(GetFileName);
			}
		} catch (IOException e) {
			Result = "";
		}

		if (bufferedOrig != null)
			bufferedOrig.flush();

		return Result;
	}

	// 외부 파일을 다운로드 후 저장 후 파일명을 반환한다. 이미지파일 이외의 파일다운로드에 사용됨
	public String downloadFile(String sURL, String dirName) {
		// Unlike makeMyUrlImage, this copies the bytes unchanged and returns the full stored path
		// rather than the bare name. null means an I/O error or a name that resolves outside
		// dirName.
		try {
			// The stored name comes from the URL as given, while the download uses the converted
			// form tSource.
			String extstr = FWebFile.getFileName(sURL);
			String ext = FWebFile.getFileExt(extstr);
			String imgfile = FWebFile.getFileNameNoExt(extstr);
			String tSource = FWebCommon.FgetStringToFileName(sURL); //파일명 변환
			// Numbering goes before the extension with an underscore: report.pdf becomes
			// report_1.pdf, then report_2.pdf, up to report_99.pdf. An empty extension gives no
			// trailing dot.
			int ik = 1;
			String GetFileName = dirName + "\\" + extstr;
			while (FWebFile.existsFile(GetFileName) == true) {
				if (ext == null || ext.length() <= 0) {
					GetFileName = dirName + "\\" + imgfile + "_" + ik;
				} else {
					GetFileName = dirName + "\\" + imgfile + "_" + ik + "."
							+ ext;
				}

				ik++;
				if (ik == 100)
					break;
			}

			if (isFileInDir(dirName, GetFileName) == false) {
				return null;
			}

			InputStream in = new URL(tSource).openStream();
			OutputStream out = null;
			try {
				out = new BufferedOutputStream(new FileOutputStream(
						GetFileName.replace("\\", "/")));
				// Copies one byte at a time through the buffered stream. The nested finally closes
				// the output before the input, and closes the input even if closing the output
				// throws.
				for (int i; (i = in.read()) != -1;) {
					out.write(i);
				}
			} finally {
				try {
					if (out != null)
						out.close();
				} finally {
					in.close();
				}
			}
			return GetFileName;
		} catch (IOException e) {
			return null;
		}

	}

	// 파일이 지정한 디렉토리 바로 아래에 위치하는지 확인한다.
	private boolean isFileInDir(String dirName, String fileName)
			throws IOException {
		// Both paths are canonicalized, so . and .. segments are resolved before the comparison.
		// Only a file directly inside dirName passes, not one in a subdirectory.
		File base = new File((dirName + "\\").replace("\\", "/"))
				.getCanonicalFile();
		File target = new File(fileName.replace("\\", "/")).getCanonicalFile();
		return base.equals(target.getParentFile());
	}

	// 이미지를 지정방법에 따라 버퍼이미지로 변환한다.
	public BufferedImage createBufferedImage(Image inImage, int type) {
		BufferedImage outImage;
		try {
			// The size is read with a null observer, so an Image that has not finished loading
			// reports -1 and the constructor throws. That failure, a null input and any other
			// exception all return null.
			outImage = new BufferedImage(inImage.getWidth(null), inImage
					.getHeight(null), type);
			outImage.getGraphics().drawImage(inImage, 0, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return outImage;
	}

	// 텍스트 파일을 생성하는 메서드
	public void makeTextFile(String TXTPath, String MESSAGE, int DATA) {
		try {
			char[] BUFF1;
			char[] BUFF2;
			// Writes MESSAGE immediately followed by the decimal form of DATA, with no separator
			// or line ending; "count=" and 42 give count=42. FileWriter uses the platform default
			// charset and truncates any existing file.
			String BUFF2STRING = String.valueOf(DATA);

			BUFF1 = new char[MESSAGE.length()];
			MESSAGE.getChars(0, MESSAGE.length(), BUFF1, 0);

			BUFF2 = new char[BUFF2STRING.length()];
			BUFF2STRING.getChars(0, BUFF2STRING.length(), BUFF2, 0);

			FileWriter osw = new FileWriter(TXTPath.replace("\\", "/"));
			try {
				osw.write(BUFF1);
				osw.write(BUFF2);
			} finally {
				osw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 배경 프레임 경로명을 설정한다.
	public void setPhotoFramePathName(String photoFramePathName) {
		photoFramePath = photoFramePathName;
	}

	// 배경 프레임 이미지 파일 확장자를 설정한다.
	public void setPhotoFrameFileExt(String ext) {
		photoFrameFileExt = ext;
	}

	// 배경 프레임 설정 정보 (Template이미지)를 설정한다.
	public void setPhotoFrameTemplateFileName(String fileName) {
		photoFrameTemplateFile = fileName;
	}

	// 이미지와 주어진 경로를 (확장자가 없는 이미지명)이용하여 프레임을 만들어 포함처리한다.
	public void drawPhotoFrame(BufferedImage displayImage, String MakeFileName) {

		// MakeFileName is the frame directory holding the LT, T, RT, L, R, LB, B and RB pictures
		// with photoFrameFileExt. An empty name draws nothing, which is what thumbnails get while
		// photoFramePath is still empty.
		if (!"".equals(MakeFileName)) {
			// Base Photo 정보
			int iPhotoW = displayImage.getWidth();
			int iPhotoH = displayImage.getHeight();

			// Frame 이미지 가로 세로 크기 구하기
			int lt_w = 0, lt_h = 0, t_w = 0, t_h = 0, rt_w = 0, rt_h = 0;
			int lb_w = 0, lb_h = 0, b_w = 0, b_h = 0, rb_w = 0, rb_h = 0;
			int l_h = 0, l_w = 0;
			int r_h = 0, r_w = 0;

			try {
				// 이미지 정보가 없거나 읽을 수 없는 경우 Skip시킨다.
				Graphics BaseImage = displayImage.getGraphics();

				// 프레임정보 이미지 읽기
				BufferedImage imgLT = ImageIO.read(new File(new String(
						MakeFileName + "\\LT." + photoFrameFileExt).replace(
						"\\", "/")));
				BufferedImage imgT = ImageIO.read(new File(new String(
						MakeFileName + "\\T." + photoFrameFileExt).replace("\\",
						"/")));
				BufferedImage imgRT = ImageIO.read(new File(new String(
						MakeFileName + "\\RT." + photoFrameFileExt).replace(
						"\\", "/")));

				// Top 처리(가로로만)
				if (imgLT != null && imgT != null && imgRT != null) {
					// 이미지 크기 정보 가져오기
					lt_w = imgLT.getWidth();
					lt_h = imgLT.getHeight();

					t_w = imgT.getWidth();
					t_h = imgT.getHeight();

					rt_w = imgRT.getWidth();
					rt_h = imgRT.getHeight();

					// Each band is drawn only when all of its pieces were read. A missing file
					// makes ImageIO.read throw, which ends the whole method through the catch and
					// skips the later bands. A file with no reader returns null and skips only its
					// own band. The step is kept at least 1 so the tiling loop advances.
					if (t_w < 1)
						t_w = 1;

					// Frame을 비추기 (Frame이미지 크기보다 작게 나오면 처리하지 않는다.)
					BaseImage.drawImage(imgLT, 0, 0, null);

					// Tiles start after the left corner and continue while x is left of the right
					// corner. The last tile may overrun, and the corner drawn next covers the
					// overrun. For width 100, LT and RT 10 wide and T 25 wide, tiles go at 10, 35,
					// 60 and 85, then RT at 90.
					for (int x = lt_w; x < iPhotoW - rt_w; x += t_w) {
						BaseImage.drawImage(imgT, x, 0, null);
					}

					BaseImage.drawImage(imgRT, iPhotoW - rt_w, 0, null);
					imgLT.flush();
					imgT.flush();
					imgRT.flush();
				} else {
					if (imgLT != null)
						imgLT.flush();
					if (imgT != null)
						imgT.flush();
					if (imgRT != null)
						imgRT.flush();
				}

				// Bottom 처리
				BufferedImage imgLB = ImageIO.read(new File(new String(
						MakeFileName + "\\LB." + photoFrameFileExt).replace(
						"\\", "/")));
				BufferedImage imgB = ImageIO.read(new File(new String(
						MakeFileName + "\\B." + photoFrameFileExt).replace("\\",
						"/")));
				BufferedImage imgRB = ImageIO.read(new File(new String(
						MakeFileName + "\\RB." + photoFrameFileExt).replace(
						"\\", "/")));

				// 이미지 테두리 정보가 있으면
				if (imgLB != null && imgB != null && imgRB != null) {
					// 이미지 크기 정보 가져오기
					lb_w = imgLB.getWidth();
					lb_h = imgLB.getHeight();

					b_w = imgB.getWidth();
					b_h = imgB.getHeight();

					rb_w = imgRB.getWidth();
					rb_h = imgRB.getHeight();

					if (b_w < 1)
						b_w = 1;

					// Frame을 비추기 (Frame이미지 크기보다 작게 나오면 처리하지 않는다.)
					BaseImage.drawImage(imgLB, 0, iPhotoH - lb_h, null);

					// The same tiling runs along the bottom edge, with each piece aligned to the
					// bottom by its own height.
					for (int x = lb_w; x < iPhotoW - rb_w; x += b_w) {
						BaseImage.drawImage(imgB, x, iPhotoH - b_h, null);
					}

					BaseImage.drawImage(imgRB, iPhotoW - rb_w, iPhotoH - rb_h,
							null);
					imgLB.flush();
					imgB.flush();
					imgRB.flush();
				} else {
					if (imgLB != null)
						imgLB.flush();
					if (imgB != null)
						imgB.flush();
					if (imgRB != null)
						imgRB.flush();
				}

				// Left, Right 처리
				BufferedImage imgL = ImageIO.read(new File(new String(
						MakeFileName + "\\L." + photoFrameFileExt).replace(
						"\\", "/")));
				BufferedImage imgR = ImageIO.read(new File(new String(
						MakeFileName + "\\R." + photoFrameFileExt).replace("\\",
						"/")));

				// 이미지 테두리 정보가 있으면
				if (imgL != null && imgR != null) {
					// 이미지 크기 정보 가져오기
					l_w = imgL.getWidth();
					l_h = imgL.getHeight();

					r_w = imgR.getWidth();
					r_h = imgR.getHeight();

					if (l_h < 1)
						l_h = 1;
					if (r_h < 1)
						r_h = 1;

					// Frame을 비추기 (Frame이미지 크기보다 작게 나오면 처리하지 않는다.)
					for (int y = lt_h; y < iPhotoH - lb_h; y += l_h) {
						BaseImage.drawImage(imgL, 0, y, null);
					}

					for (int y = rt_h; y < iPhotoH - rb_h; y += r_h) {
						BaseImage.drawImage(imgR, iPhotoW - r_w, y, null);
					}
					imgL.flush();
					imgR.flush();
				} else {
					if (imgL != null)
						imgL.flush();
					if (imgR != null)
						imgR.flush();
				}

				BaseImage.dispose();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 템플릿 이미지를 제외한 배경이미지의 최신 업데이트 정보를 획득한다. 만일 해당하는 배경이미지가 없으면 0이 리턴된다.
	public Long getPhotoFrameLastModified(String photoFrameName, String name) {
		// The path is photoFramePath/photoFrameName/name.ext. Returning 0 for a missing file lets
		// callers treat absent pieces as never modified.
		File photoFile = new File(new String(photoFramePath + "\\"
				+ photoFrameName + "\\" + name + "." + photoFrameFileExt)
				.replace("\\", "/"));
		if (photoFile.exists() == true) {
			return photoFile.lastModified();
		}
		return Long.valueOf(0);
	}

	// 지정한 시작번호부터 몇개의 항목까지가 프레임 이미지가 있는 지 확인한다.
	public int getCountOfPhotoFrame(int iStart, int maxCount) {
		int RCnt = 0;

		// Counts consecutive existing entries from iStart and stops at the first gap, so with
		// PF-001 and PF-003 present, iStart 1 gives 1. A maxCount of zero or less gives 0. Numbers
		// are padded to three digits: 7 gives PF-007, 42 gives PF-042, and 123 stays PF-123.
		for (int i = iStart; i < iStart + maxCount; i++) {
			String SxFile = "PF-";
			if (i < 10) {
				SxFile += "00";
			} else if (i < 100) {
				SxFile += "0";
			}
			SxFile += i;

			String FilePath = photoFramePath + "\\" + SxFile;
			File Result = new File(FilePath.replace("\\", "/"));
			if (Result.exists() == true)
				RCnt++;
			else
				break;
		}

		return RCnt;
	}

	// 배경프레임 이미지 중 Template 이미지(배경이미지와 해당 디렉토리에 저장된다.)가 유효한 지 검사한다.
	public int isAvailableTemplatePhotoFrame(String photoFrameName) {
		// Returns 1 when the composed template exists and is at least as new as the shared base
		// template and each of the eight pieces that exists; otherwise it returns 0. A composed
		// template with no base template at all counts as current.
		String CPath = photoFramePath + "\\" + photoFrameName + "\\"
				+ photoFrameTemplateFile;
		String SPath = photoFramePath + "\\" + photoFrameTemplateFile;

		File objC = new File(CPath.replace("\\", "/"));
		if (objC.exists() == true) { // 배경 프레임 조합 Template 이미지가 존재 여부

			// 조합 Template 이미지의 최신 업데이트 정보를 획득한다.
			Long LastModifyC = Long.valueOf(objC.lastModified());

			// 배경이미지 Template정보의 최신 업데이트 정보를 획득한다.
			File objS = new File(SPath.replace("\\", "/"));

			if (objS.exists() == false) {
				return 1;
			} else {
				// 배경이미지 Template의 업데이트 일자를 검사한다.
				Long LastModifyS = Long.valueOf(objS.lastModified());
				if (LastModifyC.longValue() < LastModifyS.longValue()) {
					return 0;
				} else {
					// 개별 배경이미지 업데이트 일자를 획득한다.
					for (int i = 0; i < photoFrameNames.length; i++) {
						LastModifyS = getPhotoFrameLastModified(photoFrameName,
								photoFrameNames[i]);
						// Missing pieces report 0 and are left out of the comparison.
						if (LastModifyS.longValue() != 0) {
							if (LastModifyC.longValue() < LastModifyS
									.longValue()) {
								return 0;
							}
						}
					}

					return 1; // 최신 정보를 가지고 있는 경우 = 정상이미지.
				}
			}
		} else { // 배경 프레임 조합 Template 이미지가 없음
			return 0;
		}
	}

	// 배경프레임 갱신정보에 따라 변경된 배경의 프레임 Template 이미지를 제외한 템플릿 이미지를 만든다.
	public void prepareTemplatePhotoFrame(String photoFrameName) {
		// 1. 최신업데이트 정보를 가져와서 Template를 갱신할 것인지의 여부를 결정한다.
		String SourceFile = photoFramePath + "\\" + photoFrameTemplateFile;
		String DisplayFile = photoFramePath + "\\" + photoFrameName + "\\"
				+ photoFrameTemplateFile;

		try {
			// Rebuilds only when the composed template is missing or older than a source, so
			// repeated calls do not redraw it.
			if (isAvailableTemplatePhotoFrame(photoFrameName) == 0) {
				// 배경 이미지 Template 이미지 만들기 시작

				BufferedImage imgS = ImageIO.read(new File(new String(
						SourceFile).replace("\\", "/")));
				// The frame is drawn onto an in-memory copy, so the base template file is
				// unchanged. The result goes into the frame directory under the same template file
				// name.
				BufferedImage imgT = new BufferedImage(imgS.getWidth(), imgS
						.getHeight(), imgS.getType());

				Graphics BaseImage = imgT.getGraphics();
				BaseImage.drawImage(imgS, 0, 0, null);
				BaseImage.dispose();

				// Template 이미지 8방향 Frame 추가 삽입 (중복처리되지 않도록 주의!)
				drawPhotoFrame(imgT, photoFramePath + "\\" + photoFrameName);
				saveJPGImage(DisplayFile, imgT);

				imgS.flush();
				imgT.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// path위치에 fileName에 해당하는 이미지을 input_minWidth, input_minHeight의 크기(기본이미지 크기가
	// 크면 해당 기본이미지크기를 기준으로 함)에 centertext를 width길이(줄 바꿈은 텍스트가 길이외 \n처리에
	// 따름)의 하단 텍스트와 fontType, fontSize로 아이콘이미지를 생성하여 outFileName의 이름으로
	// 저장한다.
	public boolean makeFileIconImage(String path, String fileName,
			String outFileName, int input_minWidth, int input_minHeight,
			String centerText, int width, String fontType, int fontSize) {
		boolean isCompleted = false;
		try {
			// read image
			BufferedImage orignalImage = ImageIO.read(new File(new String(path
					+ "\\" + fileName).replace("\\", "/")));
			if (orignalImage == null)
				return false;

			int orignalWidth = orignalImage.getWidth();
			int orignalHeight = orignalImage.getHeight();

			// orignalWidth, orignalHeight with/height canvas size
			int canvasWidth = input_minWidth;
			int canvasHeight = input_minHeight;

			// 기본이미지가 지정된 크기보다 크면 기본이미지 크기만큼 생성한다.
			if (orignalWidth > canvasWidth)
				canvasWidth = orignalWidth;

			if ((orignalHeight + 30) > canvasHeight)
				canvasHeight = orignalHeight + 30;

			int x = (canvasWidth - orignalWidth) / 2;
			int y = 0;

			// Image In Center of Canvas
			int outType = orignalImage.getType();
			// The BufferedImage constructor rejects TYPE_CUSTOM, so such sources are painted onto
			// an RGB canvas instead.
			if (outType == BufferedImage.TYPE_CUSTOM)
				outType = BufferedImage.TYPE_INT_RGB;
			BufferedImage outImage = new BufferedImage(canvasWidth,
					canvasHeight, outType);
			Graphics2D g2D = outImage.createGraphics();
			g2D.setColor(Color.WHITE);
			g2D.fillRect(0, 0, canvasWidth, canvasHeight);
			// The picture sits at the top, centred horizontally. The white background colour also
			// fills any transparent pixels.
			g2D.drawImage(orignalImage, x, y, x + orignalWidth,
					y + orignalHeight, 0, 0, orignalWidth, orignalHeight,
					Color.WHITE, null);

			// Text On Bottom of Canvas
			g2D.setFont(new Font(fontType, Font.PLAIN, fontSize));
			FontMetrics metric = g2D.getFontMetrics();

			// splitJoin gives the text lines for the given width, and each line is centred on its
			// own measured width.
			String[] arStrWrite = FWebDoc.splitJoin(centerText, width);

			for (int k = 0; k < arStrWrite.length; k++) {
				String aStrWrite = arStrWrite[k];

				x = (canvasWidth - metric.stringWidth(aStrWrite)) / 2;
				y = metric.getMaxAscent()
						+ (canvasHeight - (metric.getAscent() + metric
								.getMaxDecent())) / 2;

				metric.getMaxAscent();
				metric.getMaxDecent();
				// Line k has its baseline (k+1) line heights below the picture. With picture
				// height 64 and ascent plus descent of 14, the lines sit at 78, 92 and 106.
				y = orignalHeight
						+ ((metric.getMaxAscent() + metric.getMaxDecent()) * (k + 1));

				g2D.setColor(Color.BLACK);
				g2D.drawString(aStrWrite, x, y);
			}
			g2D.dispose();

			// Image Save
			isCompleted = saveJPGImage(outFileName, outImage);

			orignalImage.flush();
			outImage.flush();

		} catch (IOException e) {
			e.printStackTrace();
			isCompleted = false;
		}
		return isCompleted;
	}

	// 이미지를 FileName이름으로 JPG형식으로 저장한다.
	public boolean saveJPGImage(String FileName, BufferedImage imgInfo) {
		boolean ReturnValue = false;
		try {
			// An existing file is deleted first, and a failed delete returns false without
			// writing.
			if (FWebFile.existsFile(FileName) == true) {
				boolean Result = FWebFile.deleteFile(FileName);
				if (Result == false)
					return false;
			}

			OutputStream out;
			out = new FileOutputStream(FileName.replace("\\", "/"));
			try {
				// Encodes with the JDK's com.sun JPEG codec and its default parameters for this
				// image. true means the encode finished and the stream closed without an
				// IOException.
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
				JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(imgInfo);
				encoder.setJPEGEncodeParam(param);
				encoder.encode(imgInfo);
			} finally {
				out.close();
			}
			ReturnValue = true;
		} catch (IOException e) {
			e.printStackTrace();
			ReturnValue = false;
		}

		return ReturnValue;
	}

	// path위치에 존재하는 이미지를 Flip시킨다. 일정크기 이상은 나누어 이미지를 처리한다.
	public void flipImage(String path, int imageMode) {
		this.loadImage(path, imageMode);
		// loadImage leaves a zero size on any failure, so these checks stop before anything is
		// written.
		if (!(imageHeight >= 1))
			return;
		if (!(imageWidth >= 1))
			return;

		// The ImageIcon result is not a BufferedImage, so it is copied into an RGB one that the
		// code below can draw into.
		if (imageMode == SAME)
			inImage = createBufferedImage(infoImage, BufferedImage.TYPE_INT_RGB);

		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(path.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Below largeImageSize rows, the flip is one drawImage with the source y range reversed
		// (imageHeight to 0), which turns the picture upside down into a new RGB image.
		if (imageHeight < largeImageSize) {
			try {
				BufferedImage outImage = new BufferedImage(imageWidth,
						imageHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2D = outImage.createGraphics();
				g2D.drawImage(inImage, 0, 0, imageWidth, imageHeight, 0,
						imageHeight, imageWidth, 0, null);
				g2D.dispose();
				saveJPGImage(path, outImage);
				outImage.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Memory Overflow가 일어날 경우에는 파편으로 쪼갠다음 조합하는 형식을 이용한다.
			try {
				int cutSize = 200;
				BufferedImage im1 = new BufferedImage(imageWidth, cutSize,
						BufferedImage.TYPE_INT_RGB);
				BufferedImage im2 = new BufferedImage(imageWidth, cutSize,
						BufferedImage.TYPE_INT_RGB);
				Graphics g1;
				Graphics g2;
				int yint = 0;

				// 시작점에서 높이의 절반까지 반복처리한다.
				for (int y = 0; y <= imageHeight / 2 - cutSize; y += cutSize) {
					yint = y;

					// 0~cutSize선언된 이미지 조각에 원 이미지의 Bottom->Top 이미지를 복사한다.
					g1 = im1.getGraphics();
					g1.drawImage(inImage, 0, 0, imageWidth, cutSize, 0,
							imageHeight - y, imageWidth,
							imageHeight - y - cutSize, null);
					g1.dispose();

					// 0~cutSize선언된 이미지 조각에 원 이미지의 Top->Bottom 이미지를 복사한다.
					g2 = im2.getGraphics();
					g2.drawImage(inImage, 0, 0, imageWidth, cutSize, 0, y
							+ cutSize, imageWidth, y, null);
					g2.dispose();

					// Top Image Region에 Top->Bottom 이미지를 조합한다.
					Graphics g = inImage.getGraphics();
					g.drawImage(im1, 0, y, imageWidth, y + cutSize, 0, 0,
							imageWidth, cutSize, null);
					g.drawImage(im2, 0, imageHeight - y - cutSize, imageWidth,
							imageHeight - y, 0, 0, imageWidth, cutSize, null);
					g.dispose();
				}

				// 나머지 이미지에 대한 Top->Bottom으로 처리한다.
				yint += cutSize;
				if (yint * 2 < imageHeight) { // 높이의 절반이상 나머지 영역에 대해서
												// 처리한다.
					int ruleray = yint;
					int ratiosize = imageHeight - yint * 2;

					ratiosize /= 2;
					if (ratiosize > 0) { // 나머지 이미지 영역(ratiosize 계산된 영역이 0
											// 보다 클 경우에만 처리
						g1 = im1.getGraphics();
						g1.drawImage(inImage, 0, 0, imageWidth, ratiosize, 0,
								imageHeight - ruleray, imageWidth, imageHeight
										- ruleray - ratiosize, null);
						g1.dispose();

						g2 = im2.getGraphics();
						g2.drawImage(inImage, 0, 0, imageWidth, ratiosize, 0,
								ruleray + ratiosize, imageWidth, ruleray, null);
						g2.dispose();

						// Top Image Region에 Top->Bottom 이미지를 조합한다.
						Graphics g = inImage.getGraphics();
						g.drawImage(im1, 0, ruleray, imageWidth, ruleray
								+ ratiosize, 0, 0, imageWidth, ratiosize, null);
						g.drawImage(im2, 0, imageHeight - ruleray - ratiosize,
								imageWidth, imageHeight - ruleray, 0, 0,
								imageWidth, ratiosize, null);
						g.dispose();
					}
				}

				im1.flush();
				im2.flush();

				// The flipped result is written over the file it was read from.
				saveJPGImage(path, inImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// path위치에 존재하는 이미지를 mirror로 마주보게한다. 일정크기 이상은 나누어 이미지를 처리한다.
	public void mirrorImage(String path, int imageMode) {
		this.loadImage(path, imageMode);
		if (!(imageHeight >= 1))
			return;
		if (!(imageWidth >= 1))
			return;

		if (imageMode == SAME)
			inImage = createBufferedImage(infoImage, BufferedImage.TYPE_INT_RGB);

		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(path.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Small images are mirrored in one drawImage by reversing the source x range.
		if (imageHeight < largeImageSize) {
			try {
				BufferedImage outImage = new BufferedImage(imageWidth,
						imageHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2D = outImage.createGraphics();
				g2D.drawImage(inImage, 0, 0, imageWidth, imageHeight,
						imageWidth, 0, 0, imageHeight, null);
				g2D.dispose();
				saveJPGImage(path, outImage);
				outImage.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Memory Overflow가 일어날 경우에는 파편으로 쪼갠다음 조합하는 형식을 이용한다.
			try {
				int cutSize = 200;
				BufferedImage im1 = new BufferedImage(imageWidth, cutSize,
						BufferedImage.TYPE_INT_RGB);
				Graphics g1;
				int yint = 0;

				// 시작점에서 높이 끝까지 반복처리한다.
				for (int y = 0; y < imageHeight; y += cutSize) {
					yint = y;

					// 0~cutSize선언된 이미지 조각에 원 이미지를 복사한다.
					g1 = im1.getGraphics();
					g1.drawImage(inImage, 0, 0, imageWidth, cutSize, 0, y,
							imageWidth, y + cutSize, null);
					g1.dispose();

					// 해당 영역에 좌우를 뒤집어 조합한다.
					Graphics g = inImage.getGraphics();
					g.drawImage(im1, 0, y, imageWidth, y + cutSize, imageWidth,
							0, 0, cutSize, null);
					g.dispose();
				}

				// 나머지 이미지 영역을 처리한다.
				yint += cutSize;
				if (yint < imageHeight) {
					int ruleray = yint;
					int ratiosize = imageHeight - yint;
					if (ratiosize > 0) { // 나머지 이미지 영역(ratiosize 계산된 영역이 0 보다 클
											// 경우에만 처리
						g1 = im1.getGraphics();
						g1.drawImage(inImage, 0, 0, imageWidth, ratiosize, 0,
								ruleray, imageWidth, ruleray + ratiosize, null);
						g1.dispose();

						// 해당 영역에 좌우를 뒤집어 조합한다.
						Graphics g = inImage.getGraphics();
						g.drawImage(im1, 0, ruleray, imageWidth, ruleray
								+ ratiosize, imageWidth, 0, 0, ratiosize, null);
						g.dispose();
					}
				}

				im1.flush();

				saveJPGImage(path, inImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// path위치에 존재하는 이미지를 Gray로 변환시킨다. 일정크기 이상은 처리하지 않는다.
	public void grayImage(String path, int imageMode) {
		this.loadImage(path, imageMode);
		if (!(imageHeight >= 1))
			return;
		if (!(imageWidth >= 1))
			return;

		if (imageMode == SAME)
			inImage = createBufferedImage(infoImage, BufferedImage.TYPE_INT_RGB);

		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(path.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Gray처리는 큰 이미지는 제외한다.
		if (imageHeight < largeImageSize) {
			try {
				BufferedImage outImage = new BufferedImage(imageWidth,
						imageHeight, BufferedImage.TYPE_BYTE_GRAY);
				Graphics2D g2D = outImage.createGraphics();
				g2D.drawImage(inImage, 0, 0, imageWidth, imageHeight, 0, 0,
						imageWidth, imageHeight, null);
				g2D.dispose();
				saveJPGImage(path, outImage);
				outImage.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// path위치에 존재하는 이미지를 사분면방향으로 돌린다.
	public void RotateImageQuadrant(String path, int direction, int imageMode) {
		// The turn below is right for one quadrant either way: two are two turns, three is one back.
		int quadrants = direction & 3;
		// Only the low two bits count, so 4 and 0 do nothing, 5 acts as 1, and -1 becomes 3. For
		// 2, the recursive call turns and saves the file once, then this call loads that result
		// and turns it again.
		if (quadrants == 0) return;
		if (quadrants == 2) RotateImageQuadrant(path, 1, imageMode);
		direction = (quadrants == 3) ? -1 : 1;
		this.loadImage(path, imageMode);
		if (!(imageHeight >= 1))
			return;
		if (!(imageWidth >= 1))
			return;

		if (imageMode == SAME)
			inImage = createBufferedImage(infoImage, BufferedImage.TYPE_INT_RGB);

		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(path.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The BufferedImage constructor below rejects TYPE_CUSTOM, so such sources are redrawn as
		// RGB first.
		if (inImage != null && inImage.getType() == BufferedImage.TYPE_CUSTOM)
			inImage = createBufferedImage(inImage, BufferedImage.TYPE_INT_RGB);

		if (imageHeight < largeImageSize) {
			try {
				int Fwidth = 0;
				int Fheight = 0;

				// The output swaps width and height, each rounded down to an even number; a
				// 401x300 image gives a 300x400 output.
				Fheight = (imageHeight / 2) * 2;
				Fwidth = (imageWidth / 2) * 2;

				BufferedImage outImage = new BufferedImage(Fheight, Fwidth,
						inImage.getType());
				// Translating by d=(W-H)/2 and then rotating about the image centre maps (x,y) to
				// (H-y, x) for direction 1 and to (y, W-x) for direction -1. This lands the turned
				// picture at the origin of the swapped canvas. For 400x300, d is 50 and corner
				// (0,0) lands at (300,0).
				AffineTransform transform = AffineTransform
						.getQuadrantRotateInstance(direction, (imageWidth / 2),
								(imageHeight / 2));
				double dmove = (imageWidth - imageHeight) / 2;
				if (direction < 0)
					dmove *= -1;
				transform.translate(dmove, dmove);
				AffineTransformOp transOp = new AffineTransformOp(transform,
						AffineTransformOp.TYPE_BILINEAR);
				transOp.filter(inImage, outImage);
				saveJPGImage(path, outImage);
				outImage.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Large images are turned in quarters. Each width2 x height2 piece is saved as a
				// temporary JPEG next to the image, suffixed ._R1R_ to ._R4R_ in row order
				// (top-left, top-right, bottom-left, bottom-right). The source is released before
				// the output is allocated, and an odd last column or row is dropped.
				int width2 = imageWidth / 2;
				int height2 = imageHeight / 2;
				int imageType = inImage.getType();
				BufferedImage im = new BufferedImage(width2, height2, imageType);
				int iCnt = 1;

				// 4개의 조각으로 나누어 임시파일로 저장한다.
				Graphics g = null;
				for (int r = 0; r < 2; r++)
					for (int c = 0; c < 2; c++) {
						g = im.getGraphics();
						g.drawImage(inImage, 0, 0, width2, height2, width2 * c,
								height2 * r, width2 * c + width2, height2 * r
										+ height2, null);
						g.dispose();

						saveJPGImage(imageFileName + "._R" + iCnt++ + "R_.jpg",
								im);
					}

				inImage.flush();
				inImage = null;
				im.flush();
				im = null;

				im = new BufferedImage(height2 * 2, width2 * 2, imageType);
				iCnt = 1;

				// 각 조각을 회전시켜 새 위치에 조합한다.
				for (int r = 0; r < 2; r++)
					for (int c = 0; c < 2; c++) {
						// A piece whose temporary file is missing is skipped, and its area keeps
						// the output's initial zero pixels.
						File imageFile = new File(new String(imageFileName
								+ "._R" + iCnt++ + "R_.jpg").replace("\\", "/"));
						if (imageFile.exists() == true) {
							BufferedImage fexp = ImageIO.read(imageFile);

							BufferedImage im2 = new BufferedImage(height2,
									width2, imageType);

							// Each piece is turned with the same translate-and-rotate mapping as
							// the small path, using the piece's own size.
							AffineTransform transform = AffineTransform
									.getQuadrantRotateInstance(direction,
											(width2 / 2), (height2 / 2));
							double dmove2 = (width2 - height2) / 2;
							if (direction < 0)
								dmove2 *= -1;
							transform.translate(dmove2, dmove2);
							AffineTransformOp transOp = new AffineTransformOp(
									transform,
									AffineTransformOp.TYPE_BILINEAR);
							transOp.filter(fexp, im2);

							g = im.getGraphics();
							// Placement follows the turn. Clockwise sends piece row r to column
							// 1-r and piece column c to row c, so top-left goes to top-right.
							// Counterclockwise sends r to column r and c to row 1-c, so top-left
							// goes to bottom-left.
							if (direction < 0)
								g.drawImage(im2, r * height2, width2 - c
										* width2, r * height2 + height2, width2
										- c * width2 + width2, 0, 0, height2,
										width2, null);
							else
								g.drawImage(im2, height2 - r * height2, c
										* width2, height2 - r * height2
										+ height2, c * width2 + width2, 0, 0,
										height2, width2, null);
							g.dispose();

							im2.flush();
							im2 = null;
							fexp.flush();
							fexp = null;
							// Each temporary piece is deleted once it is drawn.
							imageFile.delete();
							imageFile = null;
						}
					}

				// Saved over imageFileName, which loadImage restored to the caller's path.
				saveJPGImage(imageFileName, im);
				im.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 주어진 이미지로부터 주어진 크기의 PixelHeight를 기준으로 Thumbnail이미지를 만든다. (가로길이가
	// 길다면 ratio기준으로 다시 계산한다.)
	public void createThumbnail(String imageFileName, int thPixelHeight) {
		// Depends on a prior loadImage: the size checks read the cached dimensions. The fallback
		// read below uses the loaded file's name, not the output name passed here.
		if (imageHeight < 1)
			return;
		if (imageWidth < 1)
			return;

		BufferedImage thPhotoObj;
		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(this.imageFileName.replace(
						"\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}

			// The scale fits the longer side to thPixelHeight and never enlarges. 800x600 with 150
			// gives 150/800 = 0.1875 and a 150x112 thumbnail, while a 100x80 image keeps 100x80.
			double fByY = (double) thPixelHeight / (double) imageHeight;
			if (imageWidth > imageHeight) {
				fByY = (double) thPixelHeight / (double) imageWidth;
			}
			if (fByY > 1.0) fByY = 1.0;	// a smaller image keeps its size

			int widthThumbnail = (int) (imageWidth * fByY);
			int heightThumbnail = (int) (imageHeight * fByY);

			thPhotoObj = new BufferedImage(widthThumbnail, heightThumbnail,
					BufferedImage.TYPE_INT_RGB);

			AffineTransform transform = new AffineTransform();
			if (fByY < 1.0f)
				transform.scale(fByY, fByY);

			Graphics2D gC = thPhotoObj.createGraphics();
			if (inImage != null)
				gC.drawImage(inImage, transform, null);
			else if (infoImage != null)
				gC.drawImage(infoImage, transform, null);
			gC.dispose();

			// The frame comes from photoFramePath itself and is skipped while that path is empty.
			// The thumbnail is written to the imageFileName argument.
			drawPhotoFrame(thPhotoObj, photoFramePath);
			saveJPGImage(imageFileName, thPhotoObj);
			thPhotoObj.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 주어진 이미지로부터 주어진 크기의 PixelWidth를 기준으로 Thumbnail이미지를 만든다.
	public void createThumbnailW(String imageFileName, int thPixelWidth) {
		if (imageHeight < 1)
			return;
		if (imageWidth < 1)
			return;

		BufferedImage thPhotoObj;
		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(this.imageFileName.replace(
						"\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}

			// The scale is thPixelWidth over the width with no upper limit, so smaller images are
			// enlarged. 800x600 with 200 gives 0.25 and 200x150, while 100x50 with 200 gives
			// 200x100.
			double fByY = (double) thPixelWidth / (double) imageWidth;

			int widthThumbnail = (int) (imageWidth * fByY);
			int heightThumbnail = (int) (imageHeight * fByY);

			thPhotoObj = new BufferedImage(widthThumbnail, heightThumbnail,
					BufferedImage.TYPE_INT_RGB);

			AffineTransform transform = new AffineTransform();
			transform.scale(fByY, fByY);

			Graphics2D gC = thPhotoObj.createGraphics();
			if (inImage != null)
				gC.drawImage(inImage, transform, null);
			else if (infoImage != null)
				gC.drawImage(infoImage, transform, null);
			gC.dispose();

			drawPhotoFrame(thPhotoObj, photoFramePath);
			saveJPGImage(imageFileName, thPhotoObj);
			thPhotoObj.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 캐쉬된 이미지를 삭제처리한다.
	public void ClearCacheImage() {
		// Both loaders call this before loading, so each load starts from empty caches.
		if (inImage != null) {
			inImage.flush();
			inImage = null;
		}
		if (infoImage != null) {
			infoImage.flush();
			infoImage = null;
		}

		// editImage 제거
		if (editImage != null) {
			editImage.flush();
			editImage = null;
			editImageFileName = "";
		}

		imageWidth = 0;
		imageHeight = 0;
	}

	// editImage을 로드한다.
	public boolean LoadEditImage(File imageFile) {
		// The extension is taken from the original name before any decryption, since the temporary
		// copy ends in _dec.
		String ExtX = FWebFile.getFileExt(imageFile.getAbsolutePath())
				.toLowerCase();

		ClearCacheImage();
		// This local flag is the return value. It starts true, so unencrypted files load directly,
		// and turns false only when decryption or reading throws.
		boolean isEncrypted = true;

		editImageFileName = imageFile.getAbsolutePath();
		editImageDecFileName = null;
		if (C10FileUtil.isEncryptedFile(editImageFileName) == true) { // 파일이
																		// 암호화
																		// 되어
																		// 있을
																		// 경우에만
																		// 처리한다.
			String PathName = imageFile.getParent();
			String FileName = imageFile.getName();
			// The plaintext copy stays on disk after this method; ImageResize deletes it when it
			// finishes or when loading fails.
			editImageDecFileName = PathName + "/.fsweb." + FileName + "_dec";

			isEncrypted = true;

			FileOutputStream fo = null;
			BufferedOutputStream bo = null;
			try {
				fo = new FileOutputStream(editImageDecFileName);
				bo = new BufferedOutputStream(fo);
				C10FileDecrypt fd = new C10FileDecrypt(PathName, FileName,
						FWebFile.getSecureCode(null), bo);
				fd.FileDec();
				isEncrypted = true;
			} catch (Exception e) {
				isEncrypted = false;
			}

			if (bo != null) {
				try {
					bo.close();
				} catch (Exception ioe) {
				}
			}
			if (fo != null) {
				try {
					fo.close();
				} catch (Exception ioe) {
				}
			}

			if (isEncrypted == true) {
				imageFile = new File(editImageDecFileName);
			}
		}

		if (isEncrypted == true) {
			try {
				// BMP goes straight to ImageIO. Other formats try ImageIcon first, accepted only
				// when its MediaTracker status is COMPLETE, and fall back to ImageIO.
				if (ExtX.equals("bmp") == true) {
					editImage = ImageIO.read(imageFile);
				} else {

					try {
						ImageIcon img = new ImageIcon(
								imageFile.getAbsolutePath());
						if (img.getImageLoadStatus() == MediaTracker.COMPLETE) {
							editImage = img.getImage();
						} else {
							editImage = null;
						}
					} catch (Exception e) {
						editImage = null;
					}

					if (editImage == null) {
						// ImageIO.read returns null for an unrecognised format. The method then
						// still returns true with a null editImage, which ImageResize treats as a
						// non-image and skips.
						editImage = ImageIO.read(imageFile);
					}
				}
			} catch (Exception e) {
				editImage = null;
				isEncrypted = false;
			}
		}

		return isEncrypted;
	}

	// 이미지를 width,height기준으로 이미지변경 & Save 처리를 하는 기능
	public void ImageResize(File input, File output, int width, int height,
			boolean Load) throws IOException {
		// With Load false, the cached editImage is reused only when it came from this same
		// absolute input path; otherwise the image is loaded anyway.
		if (Load == false) {
			if (editImageFileName.equals(input.getAbsolutePath()) == false) {
				Load = true;
			}
		}

		if (Load == true) { // 새로운 이미지 처리 또는 이전 이미지가 삭제된 경우
			boolean isCheck = this.LoadEditImage(input);

			// Load,변환처리, 삭제처리중 에러 발생시 복구처리한다.
			if (isCheck == false) {
				if (editImageDecFileName != null) {
					FWebFile.deleteFile(editImageDecFileName);
					editImageDecFileName = null;
				}
				return;
			}
		}

		// Load처리가 끝난다음 editImage가 없으면 해당하는 이미지가 아닐수도 있다.
		// 즉, 이미지가 아닌 별개의 파일이 첨부되었을 경우
		// 어짜피 이미지 처리가 불가능하기 때문에 return 시켜 처리된 결과를 보여준다.
		if (editImage == null) {
			return;
		}

		double wr = 0D;
		double hr = 0D;
		int finalWidth = 0;
		int finalHeight = 0;

		// Each size argument is coded: SAME keeps that side, a positive value sets it exactly,
		// RATIO derives it from the other side's scale, and any other negative -n asks for a
		// bounding size n.
		int oWidth = editImage.getWidth(null);
		int oHeight = editImage.getHeight(null);

		// -1(RATIO)은 아래에서 비율에 맞춰 계산한다.
		if (width == SAME)
			finalWidth = oWidth;
		else if (width > 0)
			finalWidth = width;
		else if (width != RATIO) {
			width *= -1;
			finalWidth = width;
			wr = (double) finalWidth / (double) oWidth;
		}

		if (height == SAME)
			finalHeight = oHeight;
		else if (height > 0)
			finalHeight = height;
		else if (height != RATIO) {
			height *= -1;
			finalHeight = height;
			hr = (double) finalHeight / (double) oHeight;
		}

		// When both sides are bounds, the smaller scale wins and the other side follows it.
		// 800x600 into -400 by -400 gives wr 0.5 and hr 0.67, so the height becomes 300 and the
		// result is 400x300.
		if (wr != 0D && hr != 0D) {
			if (wr < hr)
				finalHeight = (int) (oHeight * wr);
			else
				finalWidth = (int) (oWidth * hr);
		} else if (width == RATIO && height == RATIO) {
			finalWidth = oWidth;
			finalHeight = oHeight;
		} else {
			// A single RATIO side scales by the other side's final size: width RATIO with height
			// 300 on an 800x600 image gives 400x300. A single bound paired with SAME or an exact
			// size just uses its magnitude, without keeping proportions.
			if (width == RATIO) {
				double hs = (double) finalHeight / (double) oHeight;
				finalWidth = (int) (oWidth * hs);
			} else if (height == RATIO) {
				double ws = (double) finalWidth / (double) oWidth;
				finalHeight = (int) (oHeight * ws);
			}
		}

		// 이미지 리사이징
		Image img = editImage.getScaledInstance(finalWidth, finalHeight,
				Image.SCALE_SMOOTH);

		// 새로운 이미지 생성
		int[] imageData = new int[finalWidth * finalHeight];
		// getScaledInstance scales asynchronously. grabPixels blocks until the smooth-scaled
		// pixels are in imageData, and an interrupt is rethrown as IOException.
		PixelGrabber pg = new PixelGrabber(img, 0, 0, finalWidth, finalHeight,
				imageData, 0, finalWidth);

		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			throw new IOException(e.getMessage());
		}

		// 새로운 이미지 생성
		BufferedImage imgnw = new BufferedImage(finalWidth, finalHeight,
				BufferedImage.TYPE_INT_RGB);
		// The ARGB pixels are stored into an RGB image, dropping alpha, and ImageIO writes JPEG
		// whatever the output name's extension.
		imgnw.setRGB(0, 0, finalWidth, finalHeight, imageData, 0, finalWidth);
		ImageIO.write(imgnw, "jpg", output);

		imgnw.flush();
		img.flush();

		// 복호화된 임시파일을 삭제한다.
		if (editImageDecFileName != null) {
			FWebFile.deleteFile(editImageDecFileName);
			editImageDecFileName = null;
		}
	}

	// 이미지를 width,height기준으로 이미지변경 & Save 처리를 하는 기능
	public void ImageResize(File input, File output, int width, int height)
			throws IOException {
		this.ImageResize(input, output, width, height, false);
	}

	// 이미지를 width,height기준으로 이미지변경 & Save 처리를 하는 기능 지정사이즈 내에서 더 크게 resize된다.
	public void ImageResizeA(File input_, File output_, int wWidth, int wHeight,
			boolean Load) throws IOException {
		// Positive sizes are negated into bounds, so the result fits inside the box and may be
		// enlarged: 200x100 into 400x400 gives 400x200. SAME, RATIO and other negatives pass
		// through unchanged.
		if (wWidth > 0 && wWidth != RATIO)
			wWidth *= -1;
		if (wHeight > 0 && wHeight != RATIO)
			wHeight *= -1;
		this.ImageResize(input_, output_, wWidth, wHeight, Load);
	}

	// 이미지를 width,height기준으로 이미지변경 & Save 처리를 하는 기능 지정사이즈 내에서 더 크게 resize된다.
	public void ImageResizeA(File input_, File output_, int wWidth, int wHeight)
			throws IOException {
		this.ImageResizeA(input_, output_, wWidth, wHeight, false);
	}

	// 이미지를 width,height기준으로 이미지변경 & Save 처리를 하는 기능
	public void ImageResize(String input, String output, int width,
			int height, boolean isNewLoad) {
		try {
			// Does nothing when the input is missing. An existing output is deleted first, and an
			// IOException is printed rather than thrown.
			File input_ = new File(input.replace("\\", "/"));
			if (input_.exists() == true) {
				File output_ = new File(output.replace("\\", "/"));
				if (output_.exists() == true)
					output_.delete();

				this.ImageResize(input_, output_, width, height, isNewLoad);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 이미지를 width,height기준으로 이미지변경 & Save 처리를 하는 기능
	public void ImageResize(String input, String output, int width, int height) {
		this.ImageResize(input, output, width, height, false);
	}

	// 이미지를 width,height기준으로 이미지변경 & Save 처리를 하는 기능 지정사이즈 내에서 더 크게 resize된다.
	public void ImageResizeA(String input_, String output_, int wWidth,
			int wHeight, boolean Load) {
		// Same negation as the File overload, before delegating to the String overload.
		if (wWidth > 0 && wWidth != RATIO)
			wWidth *= -1;
		if (wHeight > 0 && wHeight != RATIO)
			wHeight *= -1;
		this.ImageResize(input_, output_, wWidth, wHeight, Load);
	}

	// 이미지를 width,height기준으로 이미지변경 & Save 처리를 하는 기능 지정사이즈 내에서 더 크게 resize된다.
	public void ImageResizeA(String input_, String output_, int wWidth,
			int wHeight) {
		this.ImageResizeA(input_, output_, wWidth, wHeight, false);
	}

	// 라이선스 정보를 가져온다
	public String getLicense() {
		// Builds a fixed banner whose lines end in CRLF.
		String Result = "";
		Result += "****************************************************************************************\r\n";
		Result += "License of the FStyleWeb Java Library\r\n";
		Result += "****************************************************************************************\r\n";
		Result += "Source Name : FWebImg.java\r\n";
		Result += "Version : 1.0 (2009.01.31)\r\n";
		Result += " \r\n";
		Result += "Copyright (C) 2009 Example Vendor, Inc. All Rights Reserved.\r\n";
		Result += "This code is designed by Example Vendor\r\n";
		Result += "License information is http://vendor.example/library/license.htm\r\n";
		Result += "***************************************************************************************\r\n";

		return Result;
	}

	// 라이선스 정보를 가져온다 (Html형태)
	public String getLicenseHTML() {
		// Each CR is dropped and each LF becomes <br>, giving one break per banner line.
		return this.getLicense().replace("\r", "").replace("\n", "<br>");
	}

}
