/*
 * Handles a request that either prints a folder listing as colon-delimited text or sends one file,
 * possibly a generated thumbnail or view image, to the client. Work happens only when a root
 * directory is set, album use is on and the "mini" parameter is "true"; otherwise nothing is
 * written. Parameters come through FWebDoc.getReq, FWebFile builds the target path from rootname,
 * folderpath and filename, and the "list" parameter then picks between writing entries to the
 * JspWriter and handing off to FWebFile.downloadFile. The notice methods return a fixed text
 * block, plain or with HTML breaks.
 */
package keos;

import cloud10.com.C10FileUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

// 파일 목록 조회 및 다운로드 처리
public class FWebDownload {	
    
    /**
     * The size arguments matter only in the "tw"/"vw" image modes, out is written only when
     * listing, and pageView and authDownload are only passed on to FWebFile.downloadFile.
     */
    public void loadFile(String pageView
            , HttpServletRequest request
            , HttpServletResponse response
            , String contextPath
            , String requestHeaderUA
            , String requestHeaderAE
            , String rootDir
            , boolean albumUse
            , String linkPathBase
            , JspWriter out
            , boolean authDownload
            , int defViewSize
            , int defThumbSize
            , int defAlbumViewSize
            , int defAlbumThumbSize
    ) throws IOException   {

        // Album mode holds only when rootname is exactly "album"; in that mode files whose names
        // do not end in ".jpg", in any letter case, are left out of listings and reported as
        // missing.
        boolean viewAlbum = false;          

        // Request 변수 받기
        String rootname = FWebDoc.getReq(request, "rootname", contextPath, requestHeaderUA, requestHeaderAE);
        if ( rootname.equals("album") ) viewAlbum = true;
        
        String mini = FWebDoc.getReq(request, "mini", contextPath, requestHeaderUA, requestHeaderAE);
        // If any of the three conditions fails, the method returns without writing or sending
        // anything.
        if (rootDir.length() > 0 && albumUse && mini.equals("true")) {

            String list    = FWebDoc.getReq(request, "list", contextPath, requestHeaderUA, requestHeaderAE);
            String filedir = FWebDoc.getReq(request, "folderpath", contextPath, requestHeaderUA, requestHeaderAE);
            String filename = FWebDoc.getReq(request, "filename", contextPath, requestHeaderUA, requestHeaderAE);
            String dfmt = FWebDoc.getReq(request, "dfmt", contextPath, requestHeaderUA, requestHeaderAE);
            // The folder and file name are joined with a backslash, e.g. "a\b" and "c.jpg" give
            // "a\b\c.jpg", before the linked-path lookup; later File objects swap backslashes for
            // slashes.
            String fullfile = FWebFile.checkFilePath(FWebFile.getLinkedPathFile(rootname, linkPathBase, rootDir, filedir + "\\" + filename));


            if ( list.equals("true") ) {
                File dir = new File(fullfile.replace("\\", "/"));
                if ( dir.exists() == true ) {                                
                    if ( dir.isDirectory() == true ) {
                        // 화일 리스팅
                        // 디렉토리 정보
                        out.print(filename);
                        // Directory record: name, ":D:", raw lastModified millis between TL/LT,
                        // the dfmt-formatted time between TS/ST, and the isPWDir result between
                        // PWDIR markers.
                        out.print(":D:");
                        out.print(":TL"+Long.toString(dir.lastModified())+"LT:");
                        out.print(":TS"+FWebFile.getFileTimeFmt(dir, dfmt)+"ST:");
                        out.print(":PWDIR"+FWebFile.isPWDir(dir)+"PWDIR:");  
                        // 파일 정보
                        FWebFileListArray fa = new FWebFileListArray();           
                        // The array is initialized before it is filled; entries are treated as
                        // names relative to fullfile, since each is appended to it below.
                        fa.newFileListArray();
                        fa.listSubFiles_FileListArray(fullfile, "", false);
                        int farrlen = fa.lengthFileListArray();
                        String fileonly = "";
                        for ( int i = 0; i < farrlen; i++) {
                            fileonly = fa.getFileListArray(i);
                            File fi = new File(fullfile.replace("\\", "/") + "/" + fileonly.replace("\\", "/"));
                            // Entries that no longer exist by the time they are checked are
                            // skipped silently.
                            if ( fi.exists() != true ) continue;
                            if ( fi.isDirectory() == true ) {
                                // 디렉토리
                                out.print("\r\n");
                                out.print(fileonly);
                                out.print(":D:");
                                out.print(":TL"+Long.toString(fi.lastModified())+"LT:");
                                out.print(":TS"+FWebFile.getFileTimeFmt(fi, dfmt)+"ST:");
                                out.print(":PWDIR"+FWebFile.isPWDir(fi)+"PWDIR:");
                            } else if ( fi.isFile() == true ) {
                                // 파일
                                if ( ( viewAlbum ) && ( fileonly.toLowerCase().endsWith(".jpg") == false ) ) continue;
                                out.print("\r\n");
                                out.print(fileonly);
                                // File record: name, ":L" plus size, then "::", then the TL and TS
                                // parts, with no ":D:" and no PWDIR part, e.g.
                                // "a.jpg:L1024::TL...LT::TS...ST:".
                                out.print(":L");

                                	// 암호화된 파일은 헤더에 기록된 크기 사용
                                	if ( C10FileUtil.isEncryptedFile(fi.getAbsolutePath()) ) {
                                		out.print(C10FileUtil.getFileHeaderInfoLong_FileSize(fi.getAbsolutePath()));
                                	} else {
                                		out.print(fi.length());
                                	}

                                out.print(":");
                                out.print(":TL"+Long.toString(fi.lastModified())+"LT:");
                                out.print(":TS"+FWebFile.getFileTimeFmt(fi, dfmt)+"ST:");
                            } 
                        }
                    } else if ( dir.isFile() == true ) {
                        // 파일 정보(1개)
                        if ( ( viewAlbum ) && ( filename.toLowerCase().endsWith(".jpg") == false ) ) {
                            // A non-jpg file in album mode gets the same ":false:no_exists:" reply
                            // as a path that does not exist.
                            out.print(":false:no_exists:");
                        } else {
                            out.print(filename);
                            out.print(":L");
                            // 암호화된 파일은 헤더에 기록된 크기 사용
                        	if ( C10FileUtil.isEncryptedFile(dir.getAbsolutePath()) ) {
                        		out.print(C10FileUtil.getFileHeaderInfoLong_FileSize(dir.getAbsolutePath()));
                        	} else {
                        		out.print(dir.length());
                        	}
                            
                            out.print(":");
                            out.print(":TL"+Long.toString(dir.lastModified())+"LT:");
                            out.print(":TS"+FWebFile.getFileTimeFmt(dir, dfmt)+"ST:");
                        }                
                    } else {
                        // The path exists but is neither a regular file nor a directory.
                        out.print(":false:no_exists:");
                    }
                } else {
                    out.print(":false:no_exists:");
                }
            } else {               
            	// The full path is split into its folder and bare file name so that derived image
            	// names can be built next to the original.
            	String pathWithoutFile = FWebFile.getPathName(fullfile);                
                String fileonly = FWebFile.getFileName(fullfile);
                
                String mode = FWebDoc.getReq(request, "mode", contextPath, requestHeaderUA, requestHeaderAE);
                    
                String mimetype = FWebDoc.getReq(request, "mimetype", contextPath, requestHeaderUA, requestHeaderAE);
                // A missing or empty mimetype falls back to the generic binary type.
                if ( mimetype.equals("") ) { mimetype = "application/octet-stream"; }

                // 썸네일/뷰 이미지가 없으면 생성한 뒤 해당 파일을 내려줌
                if ( ( mode.equals("tw") ) || ( mode.equals("vw") ) ) {

                        // Plain folders use the general sizes; the album root swaps in the
                        // album-specific pair.
                        int defaultTsize = defThumbSize;
                        int defaultSize = defViewSize;

                        if (rootname.equals("album")) 
                        {
                            defaultTsize = defAlbumThumbSize;
                            defaultSize = defAlbumViewSize;
                        }

                        String thumbLinkFileName = FWebFile.getThumbFileName(fileonly);
                        String viewLinkFileName = FWebFile.getViewFileName(fileonly);
                        FWebImg timg;
                        timg = new FWebImg();

                        if ( FWebFile.existsFile(pathWithoutFile+"\\"+viewLinkFileName) == false ) {
                                // The view image is made from the original with both sizes negated
                                // and is only created when it does not exist yet; the image cache
                                // is cleared after each resize.
                                timg.ImageResizeA(fullfile, pathWithoutFile+"\\"+viewLinkFileName, -defaultSize, -defaultSize);
                                timg.ClearCacheImage();
                        }

                        if ( FWebFile.existsFile(pathWithoutFile+"\\"+thumbLinkFileName) == false ) {
                                // The thumbnail is resized from the view image rather than the
                                // original, so the view step above must run first.
                                timg.ImageResizeA(pathWithoutFile+"\\"+viewLinkFileName, pathWithoutFile+"\\"+thumbLinkFileName, -defaultTsize, -defaultTsize);
                                timg.ClearCacheImage();
                        }

                        // Only "tw" and "vw" replace the served name with a derived image from the
                        // same folder; any other mode serves the original file.
                        if ( mode.equals("tw") ) {
                                fileonly = thumbLinkFileName;
                        } else {
                                fileonly = viewLinkFileName;
                        }
                    }
                
                // Everything collected here is passed on, and the response is written by
                // downloadFile rather than through out.
                FWebFile.downloadFile(pageView, rootDir, pathWithoutFile, fileonly, mimetype, requestHeaderAE, contextPath, authDownload, request, response);
            } 
        }
        
    }

    /**
     * The notice is built as fixed lines, each ending in CRLF.
     */
    public String getLicense() {
        String strLicense = "";
        strLicense += "****************************************************************************************\r\n";
        strLicense += "License of the FStyleWeb Java Library\r\n";
        strLicense += "****************************************************************************************\r\n";
        strLicense += "Source Name : FWebDownload.java\r\n";
        strLicense += "Version : 1.0 (2010.10.01)\r\n";
        strLicense += "Version : 1.5 (2012.06.20)\r\n";
        strLicense += " \r\n";
        strLicense += "Copyright (C) 2009-2012 Sample Works, Inc. All Rights Reserved.\r\n";
        strLicense += "This code is designed by Sample Works\r\n";
        strLicense += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
        strLicense += " \r\n";
        strLicense += "본 코드는 Sample Works 에서 제작되었으며 모든 저작권은 Sample Works 에 있습니다.\r\n";
        strLicense += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
        strLicense += "***************************************************************************************\r\n";
        return strLicense;
    }

    public String getLicenseHTML() {
        String l = getLicense();
        // Carriage returns are removed first, so each CRLF becomes exactly one "<br>".
        return l.replace("\r", "").replace("\n", "<br>");
    }
    
}
