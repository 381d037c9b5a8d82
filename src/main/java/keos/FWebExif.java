/*
 * Serves a JPEG's metadata as plain text over HTTP. ExifExtract reads the "enc" and "filename"
 * request parameters, decodes the name and resolves it under a base directory. It answers only
 * when the file exists and its canonical path lies inside that base: it writes the file name, size
 * and time, then the metadata tags. A cache text file beside the image is reused when it is not
 * older than the image; otherwise the tags are extracted, written to that cache and printed. Three
 * JPEGExifExtract overloads share one directory and tag loop and differ only in where each tag's
 * text goes.
 */
package keos;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import keos.img.metadata.Directory;
import keos.img.metadata.JpegMetadataReader;
import keos.img.metadata.Metadata;
import keos.img.metadata.Tag;

/**
 * <p>Title: FWeb Tools</p>
 * <p>Description: This Java Source is for image file data extraction </p>
 */

public class FWebExif {

    public FWebExif() {
    }

    public static void ExifExtract(HttpServletRequest request,
                        HttpServletResponse response, JspWriter out,
                        String direct, String fullDirect, String innerDirect,
                        String encodeName, String encodeNameOS, String encodeNameASCII)
                                throws ServletException, IOException {
        // A missing parameter becomes an empty string, so the equals calls below never see null,
        // and an empty or unrecognised enc falls through to the last branch.
        String enc = (request.getParameter("enc")==null) ? "" : request.getParameter("enc");
        String fileName = (request.getParameter("filename")==null) ? "" : request.getParameter("filename");
        if (enc.equals("b64utf8")) {
            fileName = FWebDoc.FDecode64Utf8(fileName);
        } else if (enc.equals("b64ansi")) {
            fileName = FWebDoc.FDecode64Ansi(fileName,encodeName,encodeNameASCII);
        } else  { fileName = new String(fileName.getBytes(encodeName), encodeNameOS); }
        String fullPath = FWebFile.getFullPath(direct,fullDirect,innerDirect,fileName);
        boolean isWrite = false;
        File escFile = new File(fullPath.replace("\\","/"));
        // The same path built with an empty name serves as the root that the requested file must
        // stay inside.
        String basePath = FWebFile.getFullPath(direct,fullDirect,innerDirect,"");
        // Existence is checked first, then containment; a name whose ".." parts resolve outside
        // the base is refused here and ends in the false marker below.
        if (escFile.exists() && isWithinBase(basePath, fullPath)) {
            PrintWriter printWriter = response.getWriter();
            printWriter.print("[File] FileName - "+FWebFile.getFileName(fileName)); printWriter.print("\r\n");
            printWriter.print("[File] FileSize - "+FWebFile.getFileSize(escFile)); printWriter.print("\r\n");
            printWriter.print("[File] FileTime - "+FWebFile.getFileTime(escFile)); printWriter.print("\r\n");
            String exifFileName = FWebFile.getExifFileName(fullPath);
            File exifFile = new File(exifFileName.replace("\\","/"));
            // The cache is used only when its modification time is at or after the image's; an
            // image edited after the cache was written has a larger lastModified, so its tags are
            // extracted again.
            if (exifFile.exists() && escFile.lastModified() <= exifFile.lastModified()) {
                FWebDoc.printDoc(exifFileName,response); isWrite = true;
            }
            if (!isWrite) {
                // When no metadata can be read this is an empty string, which is still cached and
                // printed, and isWrite is still set.
                String escText = JPEGExifExtract(fullPath);
                FWebFile.writeTextFile(exifFileName,escText,false); // Make File Cache Data
                printWriter.println(escText);
                isWrite = true;
            }
        }
        // This is reached when the file is missing or lies outside the base, and the marker goes
        // to the JspWriter rather than the response writer.
        if (!isWrite) {
            out.print("[:]"+"false"+"[:]");
        }
    }

    /**
     * Both paths have backslashes turned into slashes and are made canonical, which resolves "."
     * and ".." segments before they are compared; the base itself counts as inside.
     */
    private static boolean isWithinBase(String basePath, String path) throws IOException {
        String base = new File(basePath.replace("\\","/")).getCanonicalPath();
        String target = new File(path.replace("\\","/")).getCanonicalPath();
        if (target.equals(base)) { return true; }
        // The trailing separator stops a sibling that shares the prefix from matching, e.g. a base
        // of /data/img would otherwise accept /data/img2/a.jpg.
        if (!base.endsWith(File.separator)) { base += File.separator; }
        return target.startsWith(base);
    }

    /**
     * Builds one CRLF-ended line per tag across all directories; returns an empty string when
     * readMetadata yields null.
     */
    public static String JPEGExifExtract(String fileName) {
        String escForReturn = "";
        Metadata metadata = JpegMetadataReader.readMetadata(fileName.replace("\\","/"));
        Directory directory;
        Tag tag;
        if (metadata != null) {
            // iterate through metadata directories
            Iterator directoryIterator = metadata.getDirectoryIterator();
            while (directoryIterator.hasNext()) {
                directory = (Directory) directoryIterator.next();
                Iterator exifIterator = directory.getTagIterator();
                while (exifIterator.hasNext()) {
                    tag = (Tag) exifIterator.next();
                    String tagStr = tag.toString();
                    // A tag whose text contains "Unknown tag" is skipped and never reaches the
                    // output.
                    if (tagStr.indexOf("Unknown tag") >= 0) { continue; }
                    escForReturn += tagStr + "\r\n";
                }
            }
        }
        return escForReturn;
    }

    /**
     * Streams each kept tag with println; the response writer is fetched only when metadata was
     * read.
     */
    public static void JPEGExifExtract(String fileName, HttpServletResponse response) throws ServletException, IOException {
        Metadata metadata = JpegMetadataReader.readMetadata(fileName.replace("\\","/"));
        Directory directory;
        Tag tag;
        if (metadata != null) {
            PrintWriter printWriter = response.getWriter();
            // iterate through metadata directories
            Iterator directoryIterator = metadata.getDirectoryIterator();
            while (directoryIterator.hasNext()) {
                directory = (Directory) directoryIterator.next();
                Iterator exifIterator = directory.getTagIterator();
                while (exifIterator.hasNext()) {
                    tag = (Tag) exifIterator.next();
                    String tagStr = tag.toString();
                    if (tagStr.indexOf("Unknown tag") >= 0) { continue; }
                    printWriter.println(tagStr);
                }
            }
        }
    }

    /**
     * Prints each tag without a line separator, so the tags run together on one line.
     */
    public static void JPEGExifExtract(String fileName, JspWriter out) {
        Metadata metadata = JpegMetadataReader.readMetadata(fileName.replace("\\","/"));
        Directory directory;
        Tag tag;
        if (metadata != null) {
            // iterate through metadata directories
            Iterator directoryIterator = metadata.getDirectoryIterator();
            while (directoryIterator.hasNext()) {
                directory = (Directory) directoryIterator.next();
                Iterator exifIterator = directory.getTagIterator();
                while (exifIterator.hasNext()) {
                    tag = (Tag) exifIterator.next();
                    try {
                       String tagStr = tag.toString();
                       if (tagStr.indexOf("Unknown tag") >= 0) { continue; }
                       out.print(tagStr);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }
        }
    }

    /**
     * Returns a fixed notice made of CRLF-terminated lines.
     */
    public static String getLicense() {
        String strSource = "";
        strSource += "****************************************************************************************\r\n";
        strSource += "License of the FStyleWeb Java Library\r\n";
        strSource += "****************************************************************************************\r\n";
        strSource += "Source Name : FWebExif.java\r\n";
        strSource += "Version : 1.0 (2009.07.01)\r\n";
        strSource += " \r\n";
        strSource += "Copyright (C) 2009 Acme, Inc. All Rights Reserved.\r\n";
        strSource += "This code is designed by Acme\r\n";
        strSource += "License information is http://acme.example/fstyleweb/license.htm\r\n";
        strSource += " \r\n";
        strSource += "본 코드는 Acme 에서 제작되었으며 모든 저작권은 Acme 에 있습니다.\r\n";
        strSource += "본 코드에 대한 사용 문의는 http://acme.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
        strSource += "***************************************************************************************\r\n";
        return strSource;
    }

    public static String getLicenseHTML() {
        // CR is stripped first, so each CRLF pair becomes exactly one <br>.
        return getLicense().replace("\r","").replace("\n","<br>");
    }

}
