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

/**
 * 이미지 변경을 위한 함수를 모아 놓은 클래스입니다.<br>
 * <br>
 * 사용자 정의 사진 틀(PF)을 제공합니다.<br>
 */
public class FWebImage {
	/**
	 * SAME is both the size-only mode of loadImage and the keep-size code of ImageResize.
	 */
	public static final int SAME = 0;
	/**
	 * RATIO means derive this side from the other. Other negative sizes are treated as bounds.
	 */
	public static final int RATIO = -1;
	
	/** 업로드 된 이미지 파일명 */
	private static String imageFileName = "";

	/** 사진 틀이 준비된 상위 폴더 경로 (이미지 파일 확장자를 제외한 파일 이름은 LT, T, RT, L, R, LB, B, RB 만 사용가능) */
	private static String photoFramePath = "";

	/** 사전 틀의 이미지 파일 확장자 (확장자 . 제외) */
	private static String photoFrameFileExt = "gif";

	/** 사진 틀 템플리트 이미지 파일 이름 */
	private static String photoFrameTemplateFile = "template.jpg";
	
	/** 사진 틀 이미지 파일 이름 목록 */
	private static String[] photoFrameNames = {"LT", "T", "RT", "L", "R", "LB", "B", "RB"};

	/** 썸네일 이미지 처리를 위한 이미지 */
	private static BufferedImage inImage = null;
	
	/** 로딩된 이미지 */
	private static Image infoImage = null;
	
	/** 이미지 편집을 위한 이미지 */
	private static Image editImage = null;
	
	/** 편집된 이미지 파일 이름 */
	private static String editImageFileName = "";
	
	/** 복호화된 직접 편집한 대상 원본 파일 이름 */
	private static String editImageDecFileName = null;
	
	/** 로딩된 이미지 너비 크기 */
	private static int imageWidth = 0;
	
	/** 로딩된 이미지 높이 크기 */
	private static int imageHeight = 0;

	/** 이 값 보다 큰 높이 크기의 이미지 처리(좌우, 상하 반전, 회전,..)는 부분 처리로 진행 */
	private static int largeImageSize = 1500;
	
	/** 암호화된 이미지 */
	private static boolean isEncrypted = false;
	
	/**
	 * 이미지 파일 로딩<br>
	 * 이미지 관련 모든 함수는 이 함수로 파일을 읽은 후 작업해야 한다.
	 * @param ImageFileName 이미지 파일명
	 * @param nWidth loadImage(0) : 이미지 파일의 크기만 파악, loadImage(1) : 파일을 읽어 메모리 처리
	 */
	public static void loadImage(String ImageFileName, int nWidth) {
		// Every load drops the previously held images, so the class holds one image at a time for
		// all callers. getWidth and getHeight stay 0 when nWidth is neither SAME nor 1, or when
		// reading fails.
		ClearCacheImage();
		FWebImage.imageFileName = ImageFileName;
		
		isEncrypted = false;
		// An encrypted file is decrypted into a hidden sibling named ".fsweb.<name>_dec" and read
		// from there. At the end imageFileName is set back to the caller's path, so later saves
		// and the quadrant piece names refer to the original file.
		if (C10FileUtil.isEncryptedFile(FWebImage.imageFileName.replace("\\", "/"))) {
			isEncrypted = true;
			
			// 파일 복호화
			String path = FWebFile.getPathName(FWebImage.imageFileName);
			String fileName = FWebFile.getFileName(FWebImage.imageFileName);
			
			String decFileName = path.replace("\\", "/") + "/.fsweb." + fileName +"_dec";
			
			FileOutputStream fos1 = null;
			BufferedOutputStream bos = null;
			try {
				fos1 = new FileOutputStream(decFileName);
				bos = new BufferedOutputStream(fos1);
				new C10FileDecrypt(path.replace("\\", "/"), fileName, FWebFile.getSecureCode(null), bos).FileDec();			
			} catch (Exception e) {
				e.printStackTrace();
				// A failed decryption leaves nothing to read, so the sizes stay 0.
				nWidth = -1;
			}
			// Closing bos flushes the decrypted bytes and also closes fos1. The second close
			// covers the case where bos was never created.
			if (bos != null){
				try{
					bos.close();
				}catch (Exception e){}
			}
			if (fos1 != null){
				try{
					fos1.close();
				}catch (Exception e){}
			}
			FWebImage.imageFileName = decFileName;
		}
		
		if (nWidth == SAME) {
			try {
				// 이미지의 크기만 알기 위해 
				infoImage = new ImageIcon(FWebImage.imageFileName.replace("\\", "/")).getImage();
				imageWidth = infoImage.getWidth(null);
				imageHeight = infoImage.getHeight(null);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (nWidth == 1) {
			try {
				// ImageIO.read returns null when no reader handles the format, and the sizes then
				// stay 0.
				inImage = ImageIO.read(new File(FWebImage.imageFileName.replace("\\", "/")));
				if (inImage != null) {
					imageWidth = inImage.getWidth();
					imageHeight = inImage.getHeight();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The decrypted copy is deleted only after the read above, because both read paths need it
		// on disk.
		if (isEncrypted) {
			FWebFile.deleteFile(FWebImage.imageFileName);
			FWebImage.imageFileName = ImageFileName;
		}
		
	}	

	/**
	 * 로딩된 이미지의 너비 크기
	 * @return 로딩된 이미지의 너비 크기
	 */
	public static int getWidth() {
		return imageWidth;
	}	
	
	/**
	 * 로딩된 이미지의 높이 크기
	 * @return 로딩된 이미지의 높이 크기
	 */
	public static int getHeight() {
		return imageHeight;
	}	
	
	/**
	 * URL 에서 이미지 로딩 JPG 이미지로 저장
	 * @param Url URL (예 : "http://www.sample.example/abc.gif" )
	 * @param TargetDir 이미지 파일을 저장할 폴더명 (실제 저장 경로 : TargetDir/abc.jpg)
	 * @param CheckDir 이 폴더의 abc.jpg 가 존재하면 다른 이름의 파일 생성 (예: .../abc.1.jpg 생성)
	 * @return 생성된 이미지 파일 이름. 이미지 생성 실패이면 "" 리턴
	 */
	public static String makeMyUrlImage(String Url, String TargetDir, String CheckDir) {
		String result = "";
		
		BufferedImage bufferedImage = null;
		try {
			
			// The converted string is used for the request, while the saved name is taken from it
			// as well.
			String imageUrl = FWebCommon.FgetStringToFileName(Url);
			
			bufferedImage = ImageIO.read(new URL(imageUrl));
			if (bufferedImage == null) return result;
			
			// url 의 파일명 가져오기
			String sFileName = FWebFile.getFileName(imageUrl);
			String sFileExt = FWebFile.getFileExt(sFileName);
			String sFileNameNoExt = FWebFile.getFileNameNoExt(sFileName);
			
			String targetFileName = TargetDir + "\\" + sFileNameNoExt + ".jpg";
			String checkFileName = CheckDir + "\\" + sFileNameNoExt + ".jpg";			
			
			// 파일 존재 검사
			int i = 1;
			// Existence is tested in CheckDir, but the file is written to TargetDir. Candidates
			// run abc.jpg, abc.1.jpg up to abc.99.jpg. After the 99th the loop stops and that name
			// is used even if taken, and saveJPGImage then replaces it.
			while (FWebFile.existsFile(checkFileName)) {
				targetFileName = TargetDir + "\\" + sFileNameNoExt + "." + i + ".jpg";
				checkFileName = CheckDir + "\\" + sFileNameNoExt + "." + i + ".jpg";
				i++; 
				if (i == 100) break;
			}
			
			// 이미지 저장
			if (isInsideDir(TargetDir, targetFileName) && saveJPGImage(targetFileName, bufferedImage)) {
				result = FWebFile.getFileName(targetFileName);
			}
			
		} catch (IOException e) {
			result = "";
		}
		
		if (bufferedImage != null) 
			bufferedImage.flush();
		
		return result;
	}

	/**
	 * URL 에서 파일 다운로드
	 * @param Url URL (예 : "http://www.sample.example/abc.txt" )
	 * @param TargetDir 파일을 저장할 폴더명 (실제 저장 경로 : TargetDir/abc.txt)
	 * @return 생성된 저장 파일 경로 (예 : ../abc_1.txt). 파일 다운로드 실패이면 null 리턴
	 */
	public static String downloadFile(String Url, String TargetDir) {	
		try {

			// url 의 파일명 가져오기
			String fileName = FWebFile.getFileName(Url);
			String fileExt = FWebFile.getFileExt(fileName);
			String fileNameNoExt = FWebFile.getFileNameNoExt(fileName);
			
			String urlString = FWebCommon.FgetStringToFileName(Url);
			
			String targetFileName = TargetDir + "\\" + fileName;		
			
			// 파일 존재 검사
			int i = 1;
			// Candidates are name, name_1 up to name_99, keeping the extension. After name_99 the
			// loop stops and that file is overwritten if present.
			while (FWebFile.existsFile(targetFileName)) {
				if (fileExt != null && fileExt.length() > 0)
					targetFileName = TargetDir + "\\" + fileNameNoExt + "_" + i + "." + fileExt;
				else
					targetFileName = TargetDir + "\\" + fileNameNoExt + "_" + i ;
				i++; 
				if (i == 100) break;
			}
			
			if (!isInsideDir(TargetDir, targetFileName)) return null;
			
			// Bytes are copied one at a time, with buffering only on the output side. The returned
			// path keeps its backslashes.
			InputStream in = new URL(urlString).openStream();
			try {
				OutputStream out = new BufferedOutputStream(new FileOutputStream(targetFileName.replace("\\", "/")));
				try {
			
					for (int j; (j = in.read()) != -1; ) out.write(j);
			
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			
			return targetFileName;
		} catch (IOException e) {
		    return null;
		}
	}

	/**
	 * 파일 경로가 주어진 폴더 안에 있는지 검사
	 * @param Dir 기준 폴더
	 * @param FileName 검사할 파일 경로
	 * @return 폴더 안에 있으면 true
	 */
	private static boolean isInsideDir(String Dir, String FileName) throws IOException {
		// Canonical paths resolve ".." and links before the prefix test.
		String basePath = new File((Dir + "\\").replace("\\", "/")).getCanonicalPath();
		String targetPath = new File(FileName.replace("\\", "/")).getCanonicalPath();
		// The trailing separator keeps "/data/img" from matching "/data/img2/x.jpg".
		if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
		return targetPath.startsWith(basePath);
	}

	/**
	 * Image 이미지를 BufferedImage 이미지로 변환
	 * @param Image Image 
	 * @param ColorMode BufferedImage.TYPE_INT_ARGB, BufferedImage.TYPE_INT_RGB..
	 * @return 변환된 BufferedImage 이미지. 실패한 경우 null
	 */
	public static BufferedImage createBufferedImage(Image inImage, int ColorMode) {
		try {
			// An image whose size is not known reports -1. The constructor then throws and null is
			// returned.
			BufferedImage bitmap = new BufferedImage(inImage.getWidth(null), inImage.getHeight(null),  ColorMode);
			bitmap.getGraphics().drawImage(inImage, 0, 0, null); 
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 텍스트 파일 생성
	 * @param TextFileName 파일 이름
	 * @param FileText 파일 내용
	 * @param FileTextLen 파일 내용 길이
	 */
	public static void makeTextFile(String TextFileName, String FileText, int FileTextLen) {
		try {
			// The length is written as decimal digits straight after the text with no separator,
			// so "abc" and 3 give "abc3". FileWriter uses the platform default charset.
			String ff = String.valueOf(FileTextLen);
		
			char[] s = new char[FileText.length()];
			FileText.getChars(0, FileText.length(), s, 0);	
			
			char[] e = new char[ff.length()];
			ff.getChars(0, ff.length(), e, 0);		
			
			FileWriter fo = new FileWriter(TextFileName.replace("\\", "/"));
			try {
			
			fo.write(s);
			fo.write(e);		
			} finally {
				fo.close();
			}
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}

	/**
	 * 사진 틀(PF) 기본 이미지가 있는 폴더 설정<br>
	 * createThumbnail, createThumbnailW 함수 사용시 필요
	 * @param PhotoFramePathName 사진 틀 기본 이미지가 있는 폴더
	 */
	public static void setPhotoFramePathName(String PhotoFramePathName) {
		photoFramePath = PhotoFramePathName;
	}
	
	/**
	 * PF 이미지 파일 확장자 설정 (gif or png) (기본값 : gif)
	 * @param PhotoFrameFileExt PF 이미지 파일 확장자
	 */
	public static void setPhotoFrameFileExt(String PhotoFrameFileExt) {
		photoFrameFileExt = PhotoFrameFileExt;
	}
	
	/**
	 * PF 템플리트 파일 이름 설정 (기본값 : template.jpg)<br>
	 * 
	 * @param PhotoFrameTemplateFileName PF 템플리트 파일 이름 (예: template.jpg)
	 */
	public static void setPhotoFrameTemplateFileName(String PhotoFrameTemplateFileName) {
		photoFrameTemplateFile = PhotoFrameTemplateFileName;
	}
	
	/**
	 * 주어진 이미지를 기본 PF 이미지 파일을 사용하여 사진 틀로 만든다.<br> 
	 * 기본적으로 아래와 같은 파일을 사용한다. 파일 확장자는 gif or png 만 될 수 있다.<br> 
	 * +---+--+--+--+---+<br>
	 * |LT | T | T | T |RT |<br>
	 * +---+---------+---+<br>
	 * | L |         | R |<br>
	 * +---+ Image   +---+<br>
	 * | L |         | R |<br>
	 * +---+--+--+--+---+<br>
	 * |LB |B |B |B |RB	|<br>
	 * +---+--+--+--+---+<br>
	 * @param BufferedImage 주어진 이미지
	 * @param PhotoFramePath PF 이미지 파일이 있는 폴더 경로 (파일 확장자(gif or png)를 제외한 파일 이름은 LT.gif, T.gif, RT.gif, L.gif, R.gif, LB.gif, B.gif, RB.gif<br>
	 * 만 사용 가능하며 읽을 수 없는 경우 처리하지 않음)
	 */
	public static void drawPhotoFrame(BufferedImage BufferedImage, String PhotoFramePath) {
		if (!"".equals(PhotoFramePath)) {
			int w, h;
			int leftTopHeight = 0, leftTopWidth = 0, topHeight = 0, topWidth = 0;
			int rightTopHeight = 0, rightTopWidth = 0, leftHeight = 0, leftWidth = 0;
			int rightHeight = 0, rightWidth = 0, leftBottomHeight = 0, leftBottomWidth = 0;
			int bottomHeight = 0, bottomWidth = 0, rightBottomHeight = 0, rightBottomWidth = 0;		
			int x, y;
			w = BufferedImage.getWidth();
			h = BufferedImage.getHeight();					
			// The frame is painted over the image's own edge pixels; the image size does not
			// change.
			Graphics gs = BufferedImage.getGraphics();
			BufferedImage left_top_img = null, top_img = null, right_top_img = null, left_img = null;
			BufferedImage right_img = null, left_bottom_img = null, bottom_img = null, right_bottom_img = null;		
			try {
				left_top_img = ImageIO.read(new File(new String(PhotoFramePath + "\\LT." + photoFrameFileExt).replace("\\", "/")));
				top_img = ImageIO.read(new File(new String(PhotoFramePath + "\\T." + photoFrameFileExt).replace("\\", "/")));
				right_top_img = ImageIO.read(new File(new String(PhotoFramePath + "\\RT." + photoFrameFileExt).replace("\\", "/")));
				// Each edge group is drawn only when all of its images decode. ImageIO.read throws
				// for a file that does not exist, which ends the frame at that group.
				if ((left_top_img != null) && (top_img != null) && (right_top_img != null)) {
					leftTopWidth = left_top_img.getWidth();
					leftTopHeight = left_top_img.getHeight();
					topWidth = top_img.getWidth();
					topHeight = top_img.getHeight();
					rightTopWidth = right_top_img.getWidth();
					rightTopHeight = right_top_img.getHeight();
					// Raising a zero tile width to 1 keeps the tiling loop finite.
					if (topWidth < 1) topWidth = 1;
					gs.drawImage(left_top_img, 0, 0, null);
					x = leftTopWidth;
					// The last tile may run past w - rightTopWidth. The corner drawn afterwards
					// covers the overlap, so corners must be drawn after the tiles.
					while (x < w - rightTopWidth) {
						gs.drawImage(top_img, x, 0, null);
						x = x + topWidth;
					}
					gs.drawImage(right_top_img, w - rightTopWidth, 0, null);
					left_top_img.flush();
					top_img.flush();
					right_top_img.flush();
				} else {
					if (left_top_img != null) left_top_img.flush();
					if (top_img != null) top_img.flush();
					if (right_top_img != null) right_top_img.flush();
				}
				left_bottom_img = ImageIO.read(new File(new String(PhotoFramePath + "\\LB." + photoFrameFileExt).replace("\\", "/")));
				bottom_img = ImageIO.read(new File(new String(PhotoFramePath + "\\B." + photoFrameFileExt).replace("\\", "/")));
				right_bottom_img = ImageIO.read(new File(new String(PhotoFramePath + "\\RB." + photoFrameFileExt).replace("\\", "/")));
				if ((left_bottom_img != null) && (bottom_img != null) && (right_bottom_img != null)) {
					leftBottomWidth = left_bottom_img.getWidth();
					leftBottomHeight = left_bottom_img.getHeight();
					bottomWidth = bottom_img.getWidth();
					bottomHeight = bottom_img.getHeight();
					rightBottomWidth = right_bottom_img.getWidth();
					rightBottomHeight = right_bottom_img.getHeight();
					if (bottomWidth < 1) bottomWidth = 1;
					gs.drawImage(left_bottom_img, 0, h - leftBottomHeight, null);
					x = leftBottomWidth;
					while (x < w - rightBottomWidth) {
						gs.drawImage(bottom_img, x, h - bottomHeight, null);
						x = x + bottomWidth;
					}
					gs.drawImage(right_bottom_img, w - rightBottomWidth, h - rightBottomHeight, null);
					left_bottom_img.flush();
					bottom_img.flush();
					right_bottom_img.flush();
				} else {
					if (left_bottom_img != null) left_bottom_img.flush();
					if (bottom_img != null) bottom_img.flush();
					if (right_bottom_img != null) right_bottom_img.flush();
				}			
				left_img = ImageIO.read(new File(new String(PhotoFramePath + "\\L." + photoFrameFileExt).replace("\\", "/")));
				right_img = ImageIO.read(new File(new String(PhotoFramePath + "\\R." + photoFrameFileExt).replace("\\", "/")));
				if ((left_img != null) && (right_img != null)) {
					leftWidth = left_img.getWidth();
					leftHeight = left_img.getHeight();
					rightWidth = right_img.getWidth();
					rightHeight = right_img.getHeight();
					if (leftHeight < 1) leftHeight = 1;
					if (rightHeight < 1) rightHeight = 1;				
					// Side tiles start below the top corner and stop at the bottom corner, using
					// heights from the earlier groups. If a corner group was not drawn, its height
					// is 0 and the side runs to that edge.
					y = leftTopHeight;
					while (y < h - leftBottomHeight) {
						gs.drawImage(left_img, 0, y, null);
						y = y + leftHeight;
					}
					y = rightTopHeight;
					while (y < h - rightBottomHeight) {
						gs.drawImage(right_img, w - rightWidth, y, null);
						y = y + rightHeight;
					}
					left_img.flush();
					right_img.flush();
				} else {
					if (left_img != null) left_img.flush();
					if (right_img != null) right_img.flush();
				}
				gs.dispose();								
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}		
	}	
	 
	/**
	 * PF 이미지의 최종 수정 날짜
	 * @param PhotoFrameType PF 폴더 (PF-001)
	 * @param PhotoFrameFileName 파일 이름 (LT, T, RT, L, R, LB, B, RB 중 1개)
	 * @return 최종 수정 날짜 (File.lastModified 값으로 날짜보다는 날짜간의 대소 비교로 사용 가능). 파일이 없으면 0
	 */
	public static Long getPhotoFrameLastModified(String PhotoFrameType, String PhotoFrameFileName) {
		// Returns 0 when the file does not exist; callers treat 0 as absent.
		File f = new File(new String(photoFramePath + "\\" + PhotoFrameType + "\\" + PhotoFrameFileName + "." + photoFrameFileExt).replace("\\", "/"));
		if (f.exists())
			return f.lastModified();
		else
			return 0L;
	}

	/**
	 * PF 폴더 개수 (PF-nnn 폴더를 nStart 번호부터 차례로 검사하여 처음 없는 폴더에서 멈춤)
	 * @param nStart 시작 번호
	 * @param nCount 검사할 최대 개수
	 * @return PF 폴더 개수
	 */
	public static int getCountOfPhotoFrame(int nStart, int nCount) {
		int n = 0;
		for (int i=nStart; i<nStart + nCount; i++) {
			String s = "PF-";
			// Numbers are padded to three digits: 7 gives PF-007, 42 gives PF-042, and 1000 and
			// above are not padded. Counting stops at the first folder that does not exist, so
			// PF-001, PF-002, PF-004 count as 2 from nStart 1.
			if (i < 10) s = s + "00";
			else if (i < 100) s = s + "0";
			s = s + i;
			String x = photoFramePath + "\\" + s;
			if (new File(x.replace("\\", "/")).exists()) {
				n++;
			} else {
				break;
			}
		}
		return n;
	}
	
	/**
	 * PF 폴더의 template 파일이 기본 template 파일이나 PF 이미지 파일보다 이전 시간이면 재생성 대상이 됨.<br>
	 * @param PhotoFrameType PF 폴더
	 * @return 0 : PF 생성 의미. 1 : PF 생성 대상이 아님
	 */
	public static int isAvailableTemplatePhotoFrame(String PhotoFrameType) {
		
		// template.jpg 파일의 존재 유뮤 검사
		String filePhotoFrameTemplate = photoFramePath + "\\" + PhotoFrameType + "\\" + photoFrameTemplateFile;
		// A return of 0 means rebuild; 1 means keep the folder's template.
		String filePhotoFrameOnlyTemplate = photoFramePath + "\\" + photoFrameTemplateFile;
		
		File fTemplate = new File(filePhotoFrameTemplate.replace("\\", "/"));
		if (fTemplate.exists()) {
			Long lTemplate = fTemplate.lastModified();
			
			fTemplate = new File(filePhotoFrameOnlyTemplate.replace("\\", "/"));
			
			// 기본 template.jpg 파일이 없으면 생성 대상이 아님.
			if (!fTemplate.exists()) return 1;

			// PF 폴더의 template.jpg 파일이 기본 template.jpg 파일보다 이전 것이면 재생성
			Long lOnlyTemplate = fTemplate.lastModified();
			if (lTemplate < lOnlyTemplate) return 0;
			
			// 사진 틀 이미지 중 PF 폴더의 template.jpg 파일보다 최근에 변경된 이미지가 있으면 재생성
			for (int i=0; i<photoFrameNames.length; i++) {
				Long lPhotoFrame = getPhotoFrameLastModified(PhotoFrameType, photoFrameNames[i]);
				// Frame images that do not exist report 0 and take no part in the comparison.
				if (lPhotoFrame != 0) {
					if (lTemplate < lPhotoFrame) return 0;
				}
			}
			
			return 1;  // PF 폴더의 template.jpg 파일을 그대로 사용
		}

		return 0;  // PF 폴더에 template.jpg 파일이 없으면 생성
	}

	/**
	 * PF 폴더의 template 이미지 파일이 생성 대상이면 기본 template 이미지 파일에 <br>
	 * 해당 PF 의 사진 틀을 그려 PF 폴더에 저장<br>
	 * @param PhotoFrameType PF 폴더
	 */
	public static void prepareTemplatePhotoFrame(String PhotoFrameType) {
		String filePhotoFrameOnlyTemplate = photoFramePath + "\\" + photoFrameTemplateFile;
		String filePhotoFrameTemplate = photoFramePath + "\\" + PhotoFrameType + "\\" + photoFrameTemplateFile;
		
		try {
			// If a rebuild is due while the base template does not exist, ImageIO.read throws and
			// the error is only printed.
			if (isAvailableTemplatePhotoFrame(PhotoFrameType) == 0) {
				BufferedImage m = ImageIO.read(new File(filePhotoFrameOnlyTemplate.replace("\\", "/")));
				// The frame is drawn on a copy, so the base template file is never changed. The
				// copy keeps the source image type.
				BufferedImage im = new BufferedImage(m.getWidth(), m.getHeight(), m.getType());
				Graphics gs = im.getGraphics();
				gs.drawImage(m, 0, 0, null);
				gs.dispose();
				drawPhotoFrame(im, photoFramePath + "\\" + PhotoFrameType);
				saveJPGImage(filePhotoFrameTemplate, im);
				m.flush();
				im.flush();
			}
			
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}	
	
	/**
	 * 파일 아이콘 만들기<br>
	 * @param IconPath 아이콘으로 변경할 이미지 파일이 있는 폴더
	 * @param IconImageFileName 아이콘으로 변경할 이미지 파일명 (jpg 이미지 or gif 이미지)
	 * @param IconImageSaveFileName 아이콘으로 변경하여 저장할 이미지 파일명 (jpg)
	 * @param MinWidth 최소 너비
	 * @param MinHeight 최소 높이
	 * @param Label 이미지 아래에 쓸 내용
	 * @param LabelLin 내용을 줄로 나누는 기준 값
	 * @param LabelFont 글꼴 이름
	 * @param LabelSize 글꼴 크기
	 * @return true : 성공 false : 실패
	 */
	public static boolean makeFileIconImage(String IconPath, String IconImageFileName, String IconImageSaveFileName,
			int MinWidth, int MinHeight, String Label, int LabelLin, String LabelFont, int LabelSize) {
		boolean r = false;
		
		try {
			BufferedImage m = ImageIO.read(new File(new String(IconPath + "\\" + IconImageFileName).replace("\\", "/")));
			if (m == null) return r;
			
			int w = m.getWidth();
			int h = m.getHeight();
			
			int maxW = MinWidth;
			int maxH = MinHeight;

			if (w > maxW) maxW = w;
			// The canvas is at least MinWidth x MinHeight and at least 30 pixels taller than the
			// image, leaving room for the label. A 32x32 image with minimum 64x48 gives 64x62,
			// with the image at x = 16.
			if (h + 30 > maxH) maxH = h + 30;

			int xPos = (maxW - w) / 2;
			int yPos = 0;
			
			BufferedImage im = new BufferedImage(maxW, maxH, (m.getType() == BufferedImage.TYPE_CUSTOM) ? BufferedImage.TYPE_INT_RGB : m.getType());
			
			Graphics2D g = im.createGraphics();

			// 백그라운드 배경 흰색
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, maxW, maxH);
			
			// 이미지 사각형에 그리기
			g.drawImage(m, xPos, yPos, (xPos + w), (yPos + h), 0, 0, w, h, Color.WHITE, null);
		
			// 글씨 쓰기 (흑색)
			g.setFont(new Font(LabelFont, Font.PLAIN, LabelSize));
			FontMetrics fm = g.getFontMetrics();
			String sLabel[] = FWebDoc.splitJoin(Label, LabelLin);
			for (int i=0; i<sLabel.length; i++) {
				String x = sLabel[i];
				int sWidth = fm.stringWidth(x);
				int x1 = (maxW - sWidth) / 2;
				int y = ((maxH - (fm.getAscent() + fm.getMaxDecent())) / 2) + fm.getMaxAscent();
				fm.getMaxAscent();
				fm.getMaxDecent();
				// Line i has its baseline (i + 1) line heights below the image bottom. Lines past
				// maxH fall outside the canvas and are not visible.
				int y0 = h + ((fm.getMaxAscent() + fm.getMaxDecent()) * (i + 1));
				g.setColor(Color.BLACK);
				g.drawString(x, x1, y0);
			}
			
			g.dispose();
			
			// 저장
			r = saveJPGImage(IconImageSaveFileName, im);
			
			m.flush();
			im.flush();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return r;
	}

	/**
	 * BufferedImage 를 JPG 이미지로 저장<br>
	 * @param PathName 저장할 파일명 (jpg)
	 * @param BufferedImage BufferedImage 이미지
	 * @return true : 성공 false : 실패
	 */
	public static boolean saveJPGImage(String PathName, BufferedImage BufferedImage) {
		boolean r = false;
		
		try {		
			// An existing file is deleted first. If that fails, nothing is written and false is
			// returned.
			if (FWebFile.existsFile(PathName)) { 
				if (!FWebFile.deleteFile(PathName)) return r;
			}
			OutputStream os = new FileOutputStream(PathName.replace("\\", "/"));				
			try {
			// The com.sun.image.codec.jpeg encoder is used with its default parameters for this
			// image.
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(os);
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(BufferedImage);
			encoder.setJPEGEncodeParam(param);
			encoder.encode(BufferedImage);
			} finally {
				os.close();
			}
			
			r = true;
			
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		return r;
	}

	/**
	 * 그림 파일을 뒤집기
	 * @param FileName 주어진 이미지 파일 이름
	 * @param nWidth loadImage(0) : 이미지 파일의 크기만 파악, loadImage(1) : 파일을 읽어 메모리 처리
	 */
	public static void flipImage(String FileName, int nWidth) {
		loadImage(FileName, nWidth);

		if (imageHeight < 1) return;
		if (imageWidth < 1) return;
	
		if (nWidth == SAME) {
			inImage = createBufferedImage(infoImage, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(FileName.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only the height is compared with largeImageSize, so a very wide but short image always
		// takes the whole-image path.
		if (imageHeight < largeImageSize) {
			try {
				BufferedImage bufImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D gs = bufImage.createGraphics();
				// Giving the source y corners from imageHeight to 0 makes drawImage turn the image
				// upside down while copying.
				gs.drawImage(inImage, 0, 0, imageWidth, imageHeight, 0, imageHeight, imageWidth, 0, null);
				gs.dispose();
				saveJPGImage(FileName, bufImage);
				bufImage.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Tall images are flipped in place. A 200-row strip from the top and the matching
				// strip from the bottom are copied out, each already reversed, and written into
				// each other's place, moving inward. Only two strip buffers are allocated.
				int xW = 200;
				
				BufferedImage cTop = new BufferedImage(imageWidth, xW, BufferedImage.TYPE_INT_RGB);
				BufferedImage cBottom = new BufferedImage(imageWidth, xW, BufferedImage.TYPE_INT_RGB);
						
				Graphics gs = null;
				
				int y = 0;
				// The condition keeps the two strips from overlapping. For height 1550 the loop
				// handles y = 0, 200, 400 and stops at y = 600.
				while (y <= imageHeight / 2 - xW) {
					// 상단 영역을 보관
					gs = cTop.getGraphics();
					gs.drawImage(inImage, 0, 0, imageWidth, xW, 0, imageHeight - y, imageWidth, imageHeight - y - xW, null);			
					gs.dispose();
					
					// 하단 영역을 보관
					gs = cBottom.getGraphics();
					gs.drawImage(inImage, 0, 0, imageWidth, xW, 0, y + xW, imageWidth, y, null);			
					gs.dispose();

					// 보관한 이미지를 상하단 영역에 표시
					gs = inImage.getGraphics();
					gs.drawImage(cTop, 0, y, imageWidth, y + xW, 0, 0, imageWidth, xW, null);
					gs.drawImage(cBottom, 0, imageHeight - y - xW, imageWidth, imageHeight - y, 0, 0, imageWidth, xW, null);
					gs.dispose();
					
					y = y + xW;
				}
				
				if (y * 2 < imageHeight) {
					// The middle band is split into two equal halves. For height 1550, rZ = 175
					// swaps rows 600-775 with rows 775-950. With an odd remainder the single
					// centre row stays where it is.
					int rZ = (imageHeight - (y * 2)) / 2;
					if (rZ > 0) {
						// 상단 영역을 보관
						gs = cTop.getGraphics();
						gs.drawImage(inImage, 0, 0, imageWidth, rZ, 0, imageHeight - y, imageWidth, imageHeight - y - rZ, null);			
						gs.dispose();
						
						// 하단 영역을 보관
						gs = cBottom.getGraphics();
						gs.drawImage(inImage, 0, 0, imageWidth, rZ, 0, y + rZ, imageWidth, y, null);			
						gs.dispose();

						// 보관한 이미지를 상하단 영역에 표시
						gs = inImage.getGraphics();
						gs.drawImage(cTop, 0, y, imageWidth, y + rZ, 0, 0, imageWidth, rZ, null);
						gs.drawImage(cBottom, 0, imageHeight - y - rZ, imageWidth, imageHeight - y, 0, 0, imageWidth, rZ, null);
						gs.dispose();						
					}
				}
				
				cTop.flush();
				cBottom.flush();
				saveJPGImage(FileName, inImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 그림 파일 좌우 반전
	 * @param FileName 주어진 이미지 파일 이름
	 * @param nWidth loadImage(0) : 이미지 파일의 크기만 파악, loadImage(1) : 파일을 읽어 메모리 처리
	 */
	public static void mirrorImage(String FileName, int nWidth) {
		loadImage(FileName, nWidth);

		if (imageHeight < 1) return;
		if (imageWidth < 1) return;
	
		if (nWidth == SAME) {
			inImage = createBufferedImage(infoImage, BufferedImage.TYPE_INT_RGB);
		}

		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(FileName.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (imageHeight < largeImageSize) {			
			try {
				BufferedImage bufImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D gs = bufImage.createGraphics();			
				// Giving the source x corners from imageWidth to 0 mirrors the image left to right
				// while copying.
				gs.drawImage(inImage, 0, 0, imageWidth, imageHeight, imageWidth, 0, 0, imageHeight, null);
				gs.dispose();
				saveJPGImage(FileName, bufImage);
				bufImage.flush();			
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				int xW = 200;
				
				BufferedImage cTop = new BufferedImage(imageWidth, xW, BufferedImage.TYPE_INT_RGB);
						
				Graphics gs = null;

				int y = 0;
				// Each 200-row strip is copied out and drawn back mirrored at the same rows. Rows
				// never move, so one strip buffer suffices. The last strip may reach past the
				// bottom edge.
				while (y < imageHeight) {
					// 영역을 보관
					gs = cTop.getGraphics();
					gs.drawImage(inImage, 0, 0, imageWidth, xW, 0, y, imageWidth, y + xW, null);			
					gs.dispose();
					
					// 보관한 이미지를 좌우 반전하여 표시
					gs = inImage.getGraphics();
					gs.drawImage(cTop, 0, y, imageWidth, y + xW, imageWidth, 0, 0, xW, null);
					gs.dispose();
					
					y = y + xW;
				}
				
				if (y < imageHeight) {
					int rZ = imageHeight - y;
					if (rZ > 0) {
						// 영역을 보관
						gs = cTop.getGraphics();
						gs.drawImage(inImage, 0, 0, imageWidth, rZ, 0, y, imageWidth, y + rZ, null);			
						gs.dispose();

						// 보관한 이미지를 좌우 반전하여 표시
						gs = inImage.getGraphics();
						gs.drawImage(cTop, 0, y, imageWidth, y + rZ, imageWidth, 0, 0, rZ, null);
						gs.dispose();						
					}
				}
				
				cTop.flush();
				saveJPGImage(FileName, inImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 그림 파일 흑백
	 * @param FileName 주어진 이미지 파일 이름
	 * @param nWidth loadImage(0) : 이미지 파일의 크기만 파악, loadImage(1) : 파일을 읽어 메모리 처리
	 */
	public static void grayImage(String FileName, int nWidth) {
		loadImage(FileName, nWidth);

		if (imageHeight < 1) return;
		if (imageWidth < 1) return;

		if (nWidth == SAME) {
			inImage = createBufferedImage(infoImage, BufferedImage.TYPE_INT_RGB);
		}

		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(FileName.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// largeImageSize 이상 높이의 이미지는 처리하지 않음
		if (imageHeight < largeImageSize) {
			try {
				// Drawing into a TYPE_BYTE_GRAY buffer makes Java2D do the colour-to-gray
				// conversion.
				BufferedImage bufImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_BYTE_GRAY);
							
				Graphics2D gs = bufImage.createGraphics();
				gs.drawImage(inImage, 0, 0, imageWidth, imageHeight, 0, 0, imageWidth, imageHeight, null);
				gs.dispose();
				
				saveJPGImage(FileName, bufImage);
				
				bufImage.flush();
			} catch (Exception e) {
				e.printStackTrace();					
			}
		}
	}
				
	/**
	 * 그림 파일 사분면 회전<br>
	 * @param FileName 주어진 이미지 파일 이름
	 * @param Quadrant 1:오른쪽으로 90도 2:180도 3:270도(왼쪽으로 90도) -1:왼쪽으로 90도 -2:-180도 -3:-270도(오른쪽으로 90도)
	 * @param nWidth loadImage(0) : 이미지 파일의 크기만 파악, loadImage(1) : 파일을 읽어 메모리 처리
	 */
	public static void RotateImageQuadrant(String FileName, int Quadrant, int nWidth) {	
		// The turn below is right for one quadrant either way: two are two turns, three is one back.
		int quadrants = Quadrant & 3;
		if (quadrants == 0) return;
		if (quadrants == 2) RotateImageQuadrant(FileName, 1, nWidth);
		Quadrant = (quadrants == 3) ? -1 : 1;
		loadImage(FileName, nWidth);

		if (imageHeight < 1) return;
		if (imageWidth < 1) return;	
	
		if (nWidth == SAME) {
			inImage = createBufferedImage(infoImage, BufferedImage.TYPE_INT_RGB);
		}

		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(FileName.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (inImage != null && inImage.getType() == BufferedImage.TYPE_CUSTOM)
			inImage = createBufferedImage(inImage, BufferedImage.TYPE_INT_RGB);

		if (imageHeight < largeImageSize) {
			try {
				// The target swaps width and height and rounds each down to an even number, e.g.
				// 801x601 becomes 600x800, because the centre and d are built from integer halves.
				BufferedImage im = new BufferedImage(imageHeight / 2 * 2, imageWidth / 2 * 2, inImage.getType());
				// For Quadrant 1 and an 800x600 image, rotating about (400, 300) alone maps source
				// (x, y) to (700 - y, x - 100). The translate by d = 100 is applied to source
				// coordinates first, which shifts this to (600 - y, x) and fills the 600x800
				// target exactly. For Quadrant -1, d becomes -100 and the mapping is (y, 800 - x).
				AffineTransform transform = AffineTransform.getQuadrantRotateInstance(Quadrant, imageWidth / 2, imageHeight / 2);
				// The difference is halved in integer arithmetic before it becomes a double, so an
				// odd difference loses its half pixel.
				double d = (imageWidth - imageHeight) / 2;
				if (Quadrant < 0) d = d * -1.0;
				transform.translate(d, d);
				new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR).filter(inImage, im);
				saveJPGImage(FileName, im);
				im.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 4 부분 나눠 작업 (이미지 전체 길이와 폭을 2로 나누어 만든 4개 사각형 단위 처리)
			try {
				// Images of largeImageSize height or more are cut into four nWidth2 x nHeight2
				// pieces. Only one quarter-sized buffer is held while the pieces are written, and
				// a last odd row or column is dropped.
				int nWidth2 = imageWidth / 2;
				int nHeight2 = imageHeight / 2;

				int imType = inImage.getType();
				BufferedImage im = new BufferedImage(nWidth2, nHeight2, imType);
				Graphics gs = null;

				int nCount = 1;
				for (int i=0; i<2; i++) {
					for (int j=0; j<2; j++) {
						// Pieces are numbered 1 top-left, 2 top-right, 3 bottom-left, 4
						// bottom-right. They are saved as JPEG files next to imageFileName, which
						// loadImage has set back to FileName, and reassembly reads them back by
						// the same numbers.
						gs = im.getGraphics();
						gs.drawImage(inImage, 0, 0, nWidth2, nHeight2, (nWidth2 * j), (nHeight2 * i), (nWidth2 * j) + nWidth2, (nHeight2 * i) + nHeight2, null);
						gs.dispose();
						// 전체 이미지 디렉토리에 분할 이미지 1개씩 저장 (예 : aaa.jpg 의 경우 aaa.jpg._R1R_.jpg ~ aaa.jpg._R4R_.jpg)
						saveJPGImage(imageFileName + "._R" + String.valueOf(nCount++) + "R_.jpg", im);
					}				
				}				
				
				// The source is released before the rotated canvas is allocated, so peak memory
				// stays near one full image plus one piece.
				inImage.flush();
				inImage = null;
				
				im.flush();
				im = null;
				
				// ...1R_.jpg ~ ...4R_.jpg 4개 파일을 회전하여 결합하는 과정
				nCount = 1;
				// The canvas swaps the halves, so the result is (nHeight2 * 2) x (nWidth2 * 2). It
				// is written over imageFileName once all four pieces are placed.
				im = new BufferedImage(nHeight2 * 2, nWidth2 * 2, imType);
				
				for (int i=0; i<2; i++) {
					for (int j=0; j<2; j++) {
						File f = new File(new String(imageFileName + "._R" + String.valueOf(nCount++) + "R_.jpg").replace("\\", "/"));
						if (f.exists()) {							
							// 사분면 이미지 파일 읽기 (nWidth2 x nHeight2 크기)	
							BufferedImage imSub = ImageIO.read(f);
							
							// nHeight2 x nWidth2 크기 (회전해야됨으로 크기 바뀜)
							BufferedImage imSub2 = new BufferedImage(nHeight2, nWidth2, imType);						
							
							AffineTransform transform = AffineTransform.getQuadrantRotateInstance(Quadrant, nWidth2 / 2, nHeight2 / 2);
							double d = (nWidth2 - nHeight2) / 2;				
							if (Quadrant < 0) d = d * -1.0;
							transform.translate(d, d);
							new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR).filter(imSub, imSub2);						

							gs = im.getGraphics();
							// Clockwise (Quadrant > 0), piece (i, j) lands at x = nHeight2 * (1 -
							// i), y = nWidth2 * j, so top-left goes to top-right. Anticlockwise it
							// lands at x = nHeight2 * i, y = nWidth2 * (1 - j), so top-left goes
							// to bottom-left.
							if (Quadrant < 0) {
								gs.drawImage(imSub2, nHeight2 * i, nWidth2 - (nWidth2 * j) , (nHeight2 * i) + nHeight2, (nWidth2 - (nWidth2 * j)) + nWidth2, 0, 0, nHeight2, nWidth2, null);
							} else {
								gs.drawImage(imSub2, nHeight2 - (nHeight2 * i), (nWidth2 * j), (nHeight2 - (nHeight2 * i)) + nHeight2 , (nWidth2 * j)  + nWidth2, 0, 0, nHeight2, nWidth2, null);
							}
							gs.dispose();
							
							imSub2.flush();
							imSub2 = null;
							
							imSub.flush();
							imSub = null;
							
							// Each piece file is removed once drawn. A piece file that does not
							// exist leaves its area of im unpainted.
							f.delete();
						}
					}
				}

				// 회전하여 결합한 이미지를 원본 이미지로 저장
				saveJPGImage(imageFileName, im);
				im.flush();

			} catch (Exception e) {
				e.printStackTrace();
			}			
		}		
	}
	
	/**
	 * 로딩된 이미지로 긴 쪽 크기가 Width 인 썸네일 이미지 생성 (Width 보다 작은 이미지는 확대하지 않음)<br>
	 * 사진 틀 폴더가 설정되어 있으면 사진 틀을 그림<br>
	 * @param FileName 저장 이미지 파일 이름(jpg)
	 * @param Width 썸네일 긴 쪽 크기
	 */
	public static void createThumbnail(String FileName, int Width) {
		// Works on the image from the last loadImage call. Without one the sizes are 0 and nothing
		// is written.
		if (imageHeight < 1) return;
		if (imageWidth < 1) return;

		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(imageFileName.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
		
			// The longer side sets the scale: 800x600 with Width 200 gives nScale 0.25 and a
			// 200x150 thumbnail. A square uses the height. A smaller image keeps its size.
			double nScale = Width / (double) imageHeight;
			if (imageWidth >	imageHeight) nScale =	Width / (double) imageWidth;
			if (nScale > 1.0) nScale = 1.0;
			
			int nImageWidthNew = (int) (nScale * imageWidth);
			int nImageHeightNew = (int) (nScale * imageHeight);
		
			BufferedImage bufImage = new BufferedImage(nImageWidthNew, nImageHeightNew, BufferedImage.TYPE_INT_RGB);
			
			AffineTransform trans = new AffineTransform();
			
			if (nScale < 1.0) trans.scale(nScale, nScale);
			
			Graphics2D gs = bufImage.createGraphics();
			if (inImage != null)
				gs.drawImage(inImage, trans, null);
			else if (infoImage != null)
				gs.drawImage(infoImage, trans, null);
			gs.dispose();
			
			drawPhotoFrame(bufImage, photoFramePath);

			saveJPGImage(FileName, bufImage);
			
			bufImage.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * 로딩된 이미지로 너비 크기가 Width 인 썸네일 이미지 생성<br>
	 * 사진 틀 폴더가 설정되어 있으면 사진 틀을 그림<br>
	 * @param FileName 저장 이미지 파일 이름(jpg)
	 * @param Width 그림 가로 크기
	 */
	public static void createThumbnailW(String FileName, int Width) {
		if (imageHeight < 1) return;
		if (imageWidth < 1) return;

		try {
			if (inImage == null && infoImage == null) {
				inImage = ImageIO.read(new File(imageFileName.replace("\\", "/")));
				imageWidth = inImage.getWidth();
				imageHeight = inImage.getHeight();
			}
			
			// The scale depends on width only and is always applied, so narrower images are
			// enlarged: 400x300 with Width 800 gives 800x600.
			double nScale = Width / (double) imageWidth;
			
			int nImageWidthNew = (int) (nScale * imageWidth);
			int nImageHeightNew = (int) (nScale * imageHeight);
			
			BufferedImage bufImage = new BufferedImage(nImageWidthNew, nImageHeightNew, BufferedImage.TYPE_INT_RGB);
			
			AffineTransform trans = new AffineTransform();
			trans.scale(nScale, nScale);

			Graphics2D gs = bufImage.createGraphics();
			if (inImage != null)
				gs.drawImage(inImage, trans, null);
			else if (infoImage != null)
				gs.drawImage(infoImage, trans, null);
			gs.dispose();
			
			drawPhotoFrame(bufImage, photoFramePath);

			saveJPGImage(FileName, bufImage);
			
			bufImage.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	
	}

	/**
	 * 로딩된 이미지, 편집용 이미지를 모두 해제하고 크기 정보를 초기화
	 */
	public static void ClearCacheImage() {
		if (inImage != null) {
			inImage.flush();
			inImage = null;
		}
		if (infoImage != null) {
			infoImage.flush();
			infoImage = null;
		}
		
		if (editImage != null) {
			editImage.flush();
			editImage = null;
			// editImageFileName is cleared only together with an existing editImage;
			// editImageDecFileName is left as it is.
			editImageFileName = "";
		}
		imageWidth = 0;
		imageHeight = 0;
		
	}

	/**
	 * 이미지 편집이 가능한 이미지 설정 (암호화된 파일은 복호화하여 사용)<br>
	 * jpg, png, gif 이미지 가능<br>
	 * @param file 원본 이미지 파일명
	 * @return true 성공, false 로딩 실패
	 */
	public static boolean LoadEditImage(File file) {
		boolean r = false;
		// The extension is taken from the original name, because the decrypted copy ends in
		// "_dec".
		String extension = FWebFile.getFileExt(file.getAbsolutePath()).toLowerCase();
		
		ClearCacheImage();

		// The original absolute path is kept so ImageResize can tell whether the cached editImage
		// belongs to SourceFile.
		editImageFileName = file.getAbsolutePath();
		editImageDecFileName = null;
		if (C10FileUtil.isEncryptedFile(editImageFileName)) {
			// 보안 파일 복호화
			String path = file.getParent();
			String fileName = file.getName();
			editImageDecFileName = path + "/.fsweb." + fileName +"_dec";
			
			FileOutputStream fos1 = null;
			BufferedOutputStream bos = null;
			try {
				fos1 = new FileOutputStream(editImageDecFileName);
				bos = new BufferedOutputStream(fos1);
				new C10FileDecrypt(path, fileName, FWebFile.getSecureCode(null), bos).FileDec();
				r = true;		
			} catch (Exception e) {
			}
			if (bos != null){
				try{
					bos.close();
				}catch (Exception e){}
			}
			if (fos1 != null){
				try{
					fos1.close();
				}catch (Exception e){}
			}
			
			// On decryption failure r stays false. The partly written copy named in
			// editImageDecFileName is left for the caller to delete, as ImageResize does.
			if (r) file = new File(editImageDecFileName);
		} else {
			r = true;
		}
		
		if (r) {
			try {
				// PNG and GIF go through ImageIO; other types go through ImageIcon, which waits
				// for loading.
				if ((extension.equals(".png")) || (extension.equals(".gif"))) {
					editImage = ImageIO.read(file);
				} else {
					editImage = new ImageIcon(file.getAbsolutePath()).getImage();
				}
			} catch (Exception e) {
				editImage = null;
				r = false;
			}
		}
		return r;		
	}

	/**
	 * 주어진 이미지 파일로 새로운 사이즈의 그림 파일 생성<br>
	 * @param SourceFile 주어진 이미지 파일
	 * @param DestinationfIle 저장 이미지 파일
	 * @param Width 그림 가로 크기 (0 : 원본 그대로, -1 : Height 사용하여 가로 크기 비율 계산, -x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param Height 그림 세로 크기 (0 : 원본 그대로, -1 : Width 사용하여 세로 크기 비율 계산, -x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param advanced 부가속성 사용 선언 (true 이면 SourceFile 을 다시 로딩하여 Resize 처리, false 이면 SourceFile 이 이미 로딩된 편집 이미지일 때 그 이미지 사용)
	 * @throws IOException 이미지 처리나 저장 실패 시 오류 발생
	 */
	public static void ImageResize(File SourceFile, File DestinationfIle, int Width, int Height, boolean advanced) throws IOException {
		double dScaleX = 0L, dScaleY = 0L;
		Image resizedImage;
		
		String extension = FWebFile.getFileExt(SourceFile.getAbsolutePath()).toLowerCase();
		
		// With advanced false, the cached editImage is used only if it was loaded from this same
		// absolute path; otherwise it is reloaded.
		if ((!advanced) && (!editImageFileName.equals(SourceFile.getAbsolutePath()))) advanced = true;
		
		if (advanced) {
			if (!LoadEditImage(SourceFile)) {
				if (editImageDecFileName != null) {
					FWebFile.deleteFile(editImageDecFileName);
					editImageDecFileName = null;
				}
				return;
			}
		}
		
		if (editImage == null) return;
		
		int imgWidth = editImage.getWidth(null);
		int imgHeight = editImage.getHeight(null);
		
		int newWidth, newHeight;
		
		// Determine new width
		if (Width == SAME) {
			newWidth = imgWidth;
		} else if (Width > 0) {
			newWidth = Width;
		} else if (Width == RATIO) {
			// Height 사용하여 아래에서 계산
			newWidth = imgWidth;
		} else {
			// Values below -1 are bounds. The sign is dropped and the side gets a scale factor for
			// the fit check below.
			Width = -Width;
			newWidth = Width;
			dScaleX = (double) newWidth / imgWidth;
		}
		
		// Determine new height
		if (Height == SAME) {
			newHeight = imgHeight;
		} else if (Height > 0) {
			newHeight = Height;
		} else if (Height == RATIO) {
			// Width 사용하여 아래에서 계산
			newHeight = imgHeight;
		} else {
			Height = -Height;
			newHeight = Height;
			dScaleY = (double) newHeight / imgHeight;
		}

		// With two bounds the smaller factor wins and the other side follows it: 800x600 with
		// -400, -400 gives factors 0.5 and 0.667, so the result is 400x300. A bound on only one
		// side acts as an exact size unless the other side is RATIO.
		if ((dScaleX != 0L) && (dScaleY != 0L)) {
			if (dScaleX < dScaleY) {
				newHeight = (int) (imgHeight * dScaleX);
			} else {
				newWidth = (int) (imgWidth * dScaleY);
			}
		} else {
			// Both sides set to RATIO keep the original size.
			if ((Width == RATIO) && (Height == RATIO)) {
				newWidth = imgWidth;
				newHeight = imgHeight;
			} else if (Width == RATIO) {
				// The width is derived from the height, keeping the aspect: 800x600 with height
				// 300 gives 400.
				newWidth = (int) (imgWidth * ((double) newHeight / imgHeight));
			} else if (Height == RATIO) {
				newHeight = (int) (imgHeight * ((double) newWidth / imgWidth));
			}
		}
		
		resizedImage = editImage.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH);
	
		// This code ensures that all the pixels in the image are loaded
		int[] pixels = new int[newWidth * newHeight];
		// getScaledInstance renders lazily. grabPixels blocks until every pixel exists, and an
		// interruption is reported as IOException.
		PixelGrabber pg = new PixelGrabber(resizedImage, 0, 0, newWidth, newHeight, pixels, 0, newWidth);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			throw new IOException(e.getMessage());
		}
		
		// TYPE_INT_RGB drops any alpha channel before the JPEG is written.
		BufferedImage outImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
		outImage.setRGB(0, 0, newWidth, newHeight, pixels, 0, newWidth);
		// The decrypted temporary copy is removed only after the output is written.
		ImageIO.write(outImage, "jpg", DestinationfIle);

		outImage.flush();
		resizedImage.flush();
		
		if (editImageDecFileName != null) {
			FWebFile.deleteFile(editImageDecFileName);
			editImageDecFileName = null;
		}
	
	}

	/**
	 * 주어진 이미지 파일로 새로운 사이즈의 그림 파일 생성<br>
	 * ImageResize(SourceFile, DestinationfIle, Width, Height, false) 호출<br>
	 * @param SourceFile 주어진 이미지 파일
	 * @param DestinationfIle 저장 이미지 파일
	 * @param Width 그림 가로 크기 (0 : 원본 그대로, -1 : Height 사용하여 가로 크기 비율 계산, -x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param Height 그림 세로 크기 (0 : 원본 그대로, -1 : Width 사용하여 세로 크기 비율 계산, -x : x 크기의 최대 비율로 그림 파일 구성)
	 * @throws IOException 이미지 처리나 저장 실패 시 오류 발생
	 */
	public static void ImageResize(File SourceFile, File DestinationfIle, int Width, int Height) throws IOException {
		FWebImage.ImageResize(SourceFile, DestinationfIle, Width, Height, false);
	}

	/**
	 * 주어진 이미지 파일로 새로운 사이즈의 그림 파일 생성 (양수 크기는 최대 비율 크기로 처리)<br>
	 * @param SourceFile 주어진 이미지 파일
	 * @param DestinationfIle 저장 이미지 파일
	 * @param Width 그림 가로 크기 (0 : 원본 그대로, -1 : Height 사용하여 가로 크기 비율 계산, x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param Height 그림 세로 크기 (0 : 원본 그대로, -1 : Width 사용하여 세로 크기 비율 계산, x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param advanced 부가속성 사용 선언 (ImageResize 참조)
	 * @throws IOException 이미지 처리나 저장 실패 시 오류 발생
	 */
	public static void ImageResizeA(File SourceFile, File DestinationfIle,	int Width, int Height, boolean advanced) throws IOException {
		// Positive sizes become bounds, so 400 becomes -400. 0 and -1 pass unchanged, and so do
		// sizes that are already negative bounds.
		if ((Width > 0) && (Width != RATIO)) Width = -Width;
		if ((Height > 0) && (Height != RATIO)) Height = -Height;
		FWebImage.ImageResize(SourceFile, DestinationfIle, Width, Height, advanced);
	}

	/**
	 * 주어진 이미지 파일로 새로운 사이즈의 그림 파일 생성 (양수 크기는 최대 비율 크기로 처리)<br>
	 * ImageResizeA(SourceFile, DestinationfIle, Width, Height, false) 호출<br>
	 * @param SourceFile 주어진 이미지 파일
	 * @param DestinationfIle 저장 이미지 파일
	 * @param Width 그림 가로 크기 (0 : 원본 그대로, -1 : Height 사용하여 가로 크기 비율 계산, x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param Height 그림 세로 크기 (0 : 원본 그대로, -1 : Width 사용하여 세로 크기 비율 계산, x : x 크기의 최대 비율로 그림 파일 구성)
	 * @throws IOException 이미지 처리나 저장 실패 시 오류 발생
	 */
	public static void ImageResizeA(File SourceFile, File DestinationfIle,	int Width, int Height) throws IOException {
		FWebImage.ImageResizeA(SourceFile, DestinationfIle, Width, Height, false);
	}
	
	/**
	 * 주어진 이미지 파일로 새로운 사이즈의 그림 파일 생성 (저장 파일이 있으면 삭제 후 생성)<br>
	 * @param SourceFileName 주어진 이미지 파일 이름
	 * @param DestinationfIleName 저장 이미지 파일 이름
	 * @param Width 그림 가로 크기 (0 : 원본 그대로, -1 : Height 사용하여 가로 크기 비율 계산, -x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param Height 그림 세로 크기 (0 : 원본 그대로, -1 : Width 사용하여 세로 크기 비율 계산, -x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param advanced 부가속성 사용 선언 (ImageResize 참조)
	 */
	public static void ImageResize(String SourceFileName, String DestinationfIleName, int Width, int Height, boolean advanced) {
		try	{
			File src = new File(SourceFileName.replace("\\", "/"));
			// A source that does not exist is skipped silently. An existing destination is deleted
			// before resizing.
			if (src.exists()) {
				File dst = new File(DestinationfIleName.replace("\\", "/"));
				if (dst.exists()) dst.delete();
				FWebImage.ImageResize(src, dst, Width, Height, advanced);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 주어진 이미지 파일로 새로운 사이즈의 그림 파일 생성<br>
	 * ImageResize(SourceFileName, DestinationfIleName, Width, Height, false) 호출<br>
	 * @param SourceFileName 주어진 이미지 파일 이름
	 * @param DestinationfIleName 저장 이미지 파일 이름
	 * @param Width 그림 가로 크기 (0 : 원본 그대로, -1 : Height 사용하여 가로 크기 비율 계산, -x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param Height 그림 세로 크기 (0 : 원본 그대로, -1 : Width 사용하여 세로 크기 비율 계산, -x : x 크기의 최대 비율로 그림 파일 구성)
	 */
	public static void ImageResize(String SourceFileName, String DestinationfIleName, int Width, int Height) {
		FWebImage.ImageResize(SourceFileName, DestinationfIleName, Width, Height, false);
	}

	/**
	 * 주어진 이미지 파일로 새로운 사이즈의 그림 파일 생성 (양수 크기는 최대 비율 크기로 처리)<br>
	 * @param SourceFileName 주어진 이미지 파일 이름
	 * @param DestinationfIleName 저장 이미지 파일 이름
	 * @param Width 그림 가로 크기 (0 : 원본 그대로, -1 : Height 사용하여 가로 크기 비율 계산, x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param Height 그림 세로 크기 (0 : 원본 그대로, -1 : Width 사용하여 세로 크기 비율 계산, x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param advanced 부가속성 사용 선언 (ImageResize 참조)
	 */
	public static void ImageResizeA(String SourceFileName, String DestinationfIleName,
			int Width, int Height, boolean advanced) {
		if ((Width > 0) && (Width != RATIO)) Width = -Width;
		if ((Height > 0) && (Height != RATIO)) Height = -Height;
		FWebImage.ImageResize(SourceFileName, DestinationfIleName, Width, Height, advanced);
	}

	/**
	 * 주어진 이미지 파일로 새로운 사이즈의 그림 파일 생성 (양수 크기는 최대 비율 크기로 처리)<br>
	 * ImageResizeA(SourceFileName, DestinationfIleName, Width, Height, false) 호출<br>
	 * @param SourceFileName 주어진 이미지 파일 이름
	 * @param DestinationfIleName 저장 이미지 파일 이름
	 * @param Width 그림 가로 크기 (0 : 원본 그대로, -1 : Height 사용하여 가로 크기 비율 계산, x : x 크기의 최대 비율로 그림 파일 구성)
	 * @param Height 그림 세로 크기 (0 : 원본 그대로, -1 : Width 사용하여 세로 크기 비율 계산, x : x 크기의 최대 비율로 그림 파일 구성)
	 */
	public static void ImageResizeA(String SourceFileName, String DestinationfIleName,	int Width, int Height) {
		FWebImage.ImageResizeA(SourceFileName, DestinationfIleName, Width, Height, false);
	}
	
	/**
	 * 라이센스 정보
	 */
	public static String getLicense() {
		String r = "";
		r = r + "****************************************************************************************\r\n";
		r = r + "License of the FStyleWeb Java Library\r\n";
		r = r + "****************************************************************************************\r\n";
		r = r + "Source Name : FWebImage.java\r\n";
		r = r + "Version : 1.0 (2009.01.31)\r\n";
		r = r + " \r\n";
		r = r + "Copyright (C) 2009 ExampleSoft, Inc. All Rights Reserved.\r\n";
		r = r + "This code is designed by ExampleSoft\r\n";
		r = r + "License information is http://www.examplesoft.example/fstyleweb/license.htm\r\n";
		r = r + " \r\n";
		r = r + "본 코드는 ExampleSoft 에서 제작되었으며 모든 저작권은 ExampleSoft 에 있습니다.\r\n";
		r = r + "본 코드에 대한 사용 문의는 http://www.examplesoft.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
		r = r + "***************************************************************************************\r\n";

		return r;
	}
	
	/**
	 * 라이센스 정보 (\r\n -> <br>)
	 */
	public static String getLicenseHTML() {
		// CR is removed first so each CRLF becomes a single <br>. The text is not HTML-escaped.
		return getLicense().replace("\r", "").replace("\n", "<br>");
	}		

}
