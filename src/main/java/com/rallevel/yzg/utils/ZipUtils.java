/*
 * Packs a file, or a directory's contents, into a zip archive and extracts an archive into a
 * directory using java.util.zip. zip opens one ZipOutputStream and passes each source item to
 * zipFileOrDirectory, which recurses through subdirectories and writes one entry per regular file,
 * named by its path below the source. unzip walks the archive's entries, rejects any whose
 * resolved path lies outside the output directory, creates parent directories and copies each
 * file's bytes. IO failures are printed and rethrown; in unzip they are wrapped in a new
 * IOException.
 */
package com.rallevel.yzg.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 压缩文件
     *
     * @param resFileName 要压缩的路径或文件
     * @param zipFileName 压缩后的路径
     * @throws IOException
     */
    public static void zip(String resFileName, String zipFileName) throws IOException {

        ZipOutputStream zipOut = null;
        try {
            File file = new File(zipFileName);
            File resFile = new File(resFileName);
            // The archive file is created or truncated before the source is examined.
            zipOut = new ZipOutputStream(new FileOutputStream(file));
            // Entry names are relative to the source: a single file becomes an entry holding just
            // its name, and a directory's own name is left out, so dir/a.txt and dir/sub/b.txt
            // become a.txt and sub/b.txt.
            if (resFile.isFile()) {
                zipFileOrDirectory(zipOut, resFile, "");
            } else {
                File[] fileList = resFile.listFiles();
                // listFiles returns null when the path is not a readable directory, including when
                // it does not exist.
                if (fileList == null) {
                    throw new IOException("无法读取压缩源：" + resFileName);
                }
                for (int i = 0; i < fileList.length; i++) {
                    zipFileOrDirectory(zipOut, fileList[i], "");
                }
            }
            // Closing finishes the archive; if it throws, the catch rethrows and finally calls
            // close again.
            zipOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if(zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * curPath is the entry prefix, either empty or ending in "/", and each directory level appends
     * its name. Directories add no entries of their own, so an empty directory leaves no trace in
     * the archive.
     */
    private static void zipFileOrDirectory(ZipOutputStream out, File fileOrDirectory, String curPath)
            throws IOException {
        FileInputStream in = null;
        try {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    zipFileOrDirectory(out, files[i], curPath + fileOrDirectory.getName() + "/");
                }
            } else {
                int bufferSize = 4096;
                byte[] buffer = new byte[bufferSize];
                in = new FileInputStream(fileOrDirectory);
                ZipEntry entry = new ZipEntry(curPath + fileOrDirectory.getName());
                // Each file is one entry, opened with putNextEntry and closed with closeEntry
                // before the next one, and copied in 4096-byte chunks.
                out.putNextEntry(entry);
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * unZip()方法：解压文件<br>
     * 将压缩文件解压到outputDirectory目录下
     *
     * @param zipFileName 被解压文件的文件名
     * @throws IOException 抛出所有的IO异常
     */
    public static void unzip(String zipFileName, String outputDirectory) throws IOException {
        // The output directory is created if missing, folders are made as entries arrive, and
        // existing files with the same names are overwritten.
        ZipFile zipFile = null;
        try {

            zipFile = new ZipFile(zipFileName);
            Enumeration<ZipEntry> e = (Enumeration<ZipEntry>) zipFile.entries();//获取ZipFile中的所有入口
            File file = new File(outputDirectory);
            file.mkdirs();
            while (e.hasMoreElements()) {
                ZipEntry zipEntry = e.nextElement();//循环对每一个入口进行操作
                String zipEntryName = zipEntry.getName();
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    // 防止路径穿越：入口必须位于解压目录之内
                    File target = new File(outputDirectory + File.separator + zipEntryName);
                    // Example: with output "/out", entry "../x" resolves to "/x", which does not
                    // start with "/out/", so the whole unzip stops with an IOException. The
                    // separator suffix also rejects a sibling path such as "/out2/y".
                    if (!target.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                        throw new IOException("非法的压缩条目：" + zipEntryName);
                    }
                    //判断是否是文件夹
                    if (zipEntry.isDirectory()) {
                        String name = zipEntry.getName();
                        // Directory entry names end with "/", so the last character is dropped
                        // before mkdirs.
                        name = name.substring(0, name.length() - 1);
                        File f = new File(outputDirectory + File.separator + name);
                        f.mkdirs();
                    } else {
                        // Parent folders are created for both "\\" and "/" in the entry name
                        // before the file is opened.
                        int index = zipEntryName.lastIndexOf("\\");

                        if (index != -1) {
                            File f = new File(outputDirectory + File.separator
                                    + zipEntryName.substring(0, index));
                            f.mkdirs();
                        }
                        index = zipEntryName.lastIndexOf("/");
                        if (index != -1) {
                            File f = new File(outputDirectory + File.separator
                                    + zipEntryName.substring(0, index));
                            f.mkdirs();
                        }
                        File f = new File(outputDirectory + File.separator + zipEntry.getName());
                        in = zipFile.getInputStream(zipEntry);
                        // FileOutputStream truncates an existing file at this path.
                        out = new FileOutputStream(f);
                        int c;
                        byte[] by = new byte[1024];
                        while ((c = in.read(by)) != -1) {
                            out.write(by, 0, c);
                        }
                        out.flush();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A per-entry failure is wrapped here, and the outer catch wraps it again, so
                    // the message carries the prefix twice.
                    throw new IOException("解压失败：" + ex.toString());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new IOException("解压失败：" + ex.toString());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
