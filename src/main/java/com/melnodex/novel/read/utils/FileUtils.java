/*
 * Static helpers for app storage and the local-book file browser: text files are written and read
 * whole as UTF-8, paths are split into name and extension or shortened for display, files and
 * folders are deleted, and .txt entry names are listed from a zip archive. The listing methods
 * turn a directory's File entries into FileInfo rows with icon, byte size, read/write flags and a
 * shelf flag, which is set by looking up the absolute path as a key in a caller's map. The shallow
 * listing keeps folders with child counts. The deep listing flattens files from up to three levels
 * and drops small files and names containing com., log or list. The class holds no state; the
 * app-folder methods all build paths from AppConstants.StorageConfig.externalStorageRoot plus
 * "/melnodexRead/file/".
 */
package com.melnodex.novel.read.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.localbook.entity.FileInfo;
import com.melnodex.novel.read.localbook.filter.ExtensionFileFilter;
import com.melnodex.novel.read.localbook.filter.FileInfoComparator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * 向app文件夹下写入
     */
    public static void writeAppFile(String fileTag,String fileName,String content) {
        // fileTag and fileName are joined with no separator between them, so a tag meant as a
        // subfolder must end in one: tag "cache/" and name "a.json" give root +
        // "/melnodexRead/file/cache/a.json".
        String filePath = AppConstants.StorageConfig.externalStorageRoot +"/melnodexRead/file/" + fileTag+ fileName;
        writeFile(filePath, content);
    }

    public static void writeFileInDir(String parentPath,String fileName,String content) {
        // parentPath is joined directly to fileName, so it must already end with a separator,
        // unlike readFileInDir, which inserts "/" itself.
        String filePath = parentPath + fileName;
        writeFile(filePath, content);
    }

    /**
     * Overwrites the whole file with content encoded as UTF-8, creating missing parent folders and
     * the file first; a null content writes an empty file, and any failure is printed and
     * swallowed, so callers get no signal.
     */
    public static void writeFile(String filePath,String content) {

        // The lock is the String object passed in, so two writers are serialized only when they
        // pass the same instance, not merely equal text.
        synchronized (filePath) {

            if (content == null) {
                content = "";
            }
            FileOutputStream outputStream = null;
            DataOutputStream dataOutputStream = null;
            try {
                File file = new File(filePath);
                File parentDir = new File(file.getParent());
                // mkdirs creates every missing level, so a deep path such as
                // root/melnodexRead/file/a/b/ is made in one call.
                if(!parentDir.exists() || !parentDir.isDirectory())
                {
                    parentDir.mkdirs();
                    LogUtils.debug("FileUtils","Create the path:"+AppConstants.StorageConfig.externalStorageRoot +"/melnodexRead/file/");
                }
                if(!file.exists())
                {
                    file.createNewFile();
                    LogUtils.debug("FileUtils","Create the file:"+filePath);
                }
                // append is false, so earlier content is truncated rather than extended.
                outputStream = new FileOutputStream(file, false);
                dataOutputStream = new DataOutputStream(outputStream);
                dataOutputStream.write(content.getBytes("utf-8"));
                // Closing here flushes the bytes before the finally block runs; the later close
                // calls on the same streams do nothing further.
                dataOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (dataOutputStream != null) {
                        try {
                            dataOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static String readFileInDir(String parentPath,String fileName) {
        // Inserts "/" between the parts, so parentPath should not end with a separator to avoid a
        // doubled one.
        return readFile(parentPath + "/" + fileName);
    }

    /**
     * Reads the file as UTF-8 and joins its lines; readLine drops line terminators, so "a\nb"
     * comes back as "ab". An empty path, a missing file or a read error all yield "" or the text
     * read so far.
     */
    public static String readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        File parent = new File(file.getParent());
        // mkdir creates only the last level, so the parent is made only when its own parent
        // already exists.
        if (!parent.exists()) {
            parent.mkdir();
        }

        String string = "";
        StringBuilder builder = new StringBuilder();
        InputStream bufferedInputStream = null;
        try {
            // A missing file is caught here and leaves bufferedInputStream null, which skips
            // reading entirely and returns "".
            bufferedInputStream = new BufferedInputStream(
                    new FileInputStream(file));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        BufferedReader bufferedReader = null;
        if (bufferedInputStream != null) {
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(
                        bufferedInputStream, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        try {

            if (bufferedReader != null) {
                while ((string = bufferedReader.readLine()) != null) {
                    builder.append(string);
                }
                bufferedReader.close();
            }

            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * 获取指定目录下的文件.
     */
    public static File getFileInDir(String dir, String fileName) {
        // Only the directory is created; the returned File may point to a file that does not exist
        // yet.
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(dir, fileName);
        return file;
    }

    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        // Takes everything after the last dot: "book.txt" gives "txt", "a.b.epub" gives "epub",
        // and a name with no dot, such as "README", comes back whole because lastIndexOf returns
        // -1.
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    /**
     * 获取文件大小(字节数).
     *
     * @param fileName 文件的绝对路径.
     * @return 文件大小, 当文件不存在时返回0.
     */
    public static long getFileSize(String fileName) {
        // Returns 0 for a missing path, so a real empty file and an absent one look the same.
        File file = new File(fileName);
        if (file.exists()) {
            return file.length();
        }

        return 0;
    }


    /**
     * 格式化文件大小.
     *
     * @return 字节为单位转换成M,需要除以1024*1024, 即1048576.
     */
    public static String formatFileSize(long size) {
        // Zero and negative sizes both print as "0" with no unit.
        if (size <= 0) {
            return "0";
        }

        // The pattern keeps at most two decimals and drops trailing zeros.
        DecimalFormat df = new DecimalFormat("##.##");

        // Sizes are shown in K below 1024 K and in M from there: 1536 bytes gives 1.5 and "1.5K",
        // while 3145728 bytes gives 3072 K, which is at least 1024, so it prints "3M".
        float temp = (float) size / 1024;
        if (temp >= 1024) {
            return df.format(temp / 1024) + "M";
        } else {
            return df.format(temp) + "K";
        }
    }

    /**
     * Removes a directory's direct entries and then the directory itself; returns false for "" or
     * a path that is not a directory.
     */
    public static boolean deleteDirectory(String fileName) {
        // 得到当前的安全管理器
        boolean flag = false;
        SecurityManager sm = System.getSecurityManager();
        // fileName is dereferenced here, so it must not be null.
        if (fileName.equals("")) {
            return flag;
        }

        // 获取并返回此抽象路径名的完整的字符串形式
        File file = new File(fileName);
        LogUtils.info("FileUtils","delete path :"+file);
        // When a SecurityManager is installed, checkDelete throws SecurityException before
        // anything is removed.
        if (sm != null) sm.checkDelete(file.toString());
        if (file.isDirectory()) {
            // Only one level is visited: a child that is itself a non-empty directory stays, and
            // File.delete then returns false for it and for the parent.
            String[] filename = file.list();
            try {
                for (int i = 0; i < filename.length; i++) {
                    File f = new File(file.toString() + "/"
                            + filename[i].toString());
                    f.delete();
                }
                file.delete();
                LogUtils.verbose("FileUtils","DirectoryManager deleteDirectory" +fileName);
                // flag means the loop ran without an exception; the booleans returned by delete
                // are not consulted, so true does not prove the folder is gone.
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String fileName) {
        LogUtils.debug("FileUtils", "DirectoryManager deleteFile" + fileName);
        // 得到当前的安全管理器
        boolean flag = false;
        SecurityManager sm = System.getSecurityManager();
        if (TextUtils.isEmpty(fileName)) {
            return flag;
        }
        // 待删除的文件名
        File file = new File(fileName);
        if (sm != null) sm.checkDelete(file.toString());
        if (file.isFile()) {
            try {
                 LogUtils.debug("FileUtils", "DirectoryManager deleteFile" +fileName);
                // The boolean from delete is not checked, so flag can be true even if the file is
                // still there.
                file.delete();
                flag = true;
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Checks the app file folder with no tag segment, so a name written with a tag must include it
     * here, such as "cache/a.json". The lock is the class object, shared by all callers.
     */
    public static synchronized boolean isAppFileExists(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File( AppConstants.StorageConfig.externalStorageRoot +"/melnodexRead/file/" + fileName);
        return file.exists();
    }

    /**
     * Returns the names of entries whose names end in "txt", in the zip's entry order; null means
     * an empty path or an archive that could not be opened or read, while an archive with no
     * matches gives an empty list.
     */
    public static List<String> listZipTxtEntries(String bookZipUrl) {
        if (TextUtils.isEmpty(bookZipUrl)) {
            return null;
        }
        List<String> bookChapterIdsList = new ArrayList<String>();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(bookZipUrl);
            Enumeration e = zipFile.entries();
            ZipEntry zipEntry = null;
            while(e.hasMoreElements()) {
                zipEntry = (ZipEntry) e.nextElement();
                if(zipEntry.getName()!= null
                        && zipEntry.getName().endsWith("txt")) {
                    bookChapterIdsList.add(zipEntry.getName());
                }
            }
            LogUtils.info("FileUtils","bookChapterIdsList.toString():=="+bookChapterIdsList.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (zipFile != null) {
                try {
                    // The archive is closed on both the success and the error path; a failure
                    // while closing is only printed.
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bookChapterIdsList;
    }


    /**
     * 返回不带扩展名的文件名
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        int tempStartIndex = filePath.lastIndexOf(File.separator);
        if (tempStartIndex < 0) {
            return filePath;
        }

        // 去掉路径,获得文件名
        String fileName = filePath.substring(tempStartIndex + 1);
        // A path ending in a separator, such as "/a/b/", leaves an empty name, and the whole path
        // is returned.
        if (TextUtils.isEmpty(fileName)) {
            return filePath;
        }

        // 去掉扩展名
        int tempEndIndex = fileName.lastIndexOf(".");
        if (tempEndIndex < 0) {
            return fileName;
        }

        return fileName.substring(0, tempEndIndex);
    }

    /**
     * Drops leading path segments until the text is at most 20 characters or has no separator,
     * then prefixes an ellipsis.
     */
    public static String shortenPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        if (path.length() > 20 && path.indexOf(File.separator) >= 0) {
            // Each call removes up to and including the first separator:
            // "/storage/emulated/0/Books/a.txt" (31 chars) becomes
            // "storage/emulated/0/Books/a.txt" (30), then "emulated/0/Books/a.txt" (22), then
            // "0/Books/a.txt" (13), which returns ".../0/Books/a.txt".
            return shortenPath(path.substring(path.indexOf(File.separator) + 1));
        }

        // A short path that still starts with a separator gets only "...", so "/x" becomes ".../x"
        // without a doubled slash.
        if (path.startsWith(File.separator)) {
            return "..." + path;
        } else {
            return ".../" + path;
        }
    }


    /**
     * 获得指定根目录下的某个文件信息列表.
     *
     * @return FileInfo 文件信息列表.
     */
    public static List<FileInfo> listFileInfos(String path, ExtensionFileFilter fileFilter, Map<String,Integer> inLocalBookShelf) {
        // With no comparator the result keeps the folders-first, then-files order built by
        // listFileInfosInDir.
        return listFileInfosFromPath(path, fileFilter, inLocalBookShelf, null);
    }

    /**
     * 获得指定根目录路径下的某个文件信息列表.
     *
     * @param filePath         文件根目录路径.
     * @param fileFilter       过滤器, 可为null.
     * @param fileInfoComparator 文件信息比较器, 可为null.
     * @return FileInfo 文件信息列表.
     */
    public static List<FileInfo> listFileInfosFromPath(
            String filePath,
            ExtensionFileFilter fileFilter,
            Map<String,Integer> inLocalBookShelfFilePathList,
            FileInfoComparator fileInfoComparator)
    {
        // An empty path returns null, the same value used for a missing or empty directory.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File directory = new File(filePath);
        return listFileInfosInDir(directory, fileFilter, inLocalBookShelfFilePathList, fileInfoComparator);
    }

    /**
     * 获得指定根目录路径下的某个文件信息列表.
     *
     * @param filePath         文件根目录路径.
     * @param fileFilter       过滤器, 可为null.
     * @param fileInfoComparator 文件信息比较器, 可为null.
     * @return FileInfo 文件信息列表.
     */
    public static List<FileInfo> listFileInfosDeepFromPath(
            String filePath,
            ExtensionFileFilter fileFilter,
            Map<String,Integer> inLocalBookShelfFilePathList,
            FileInfoComparator fileInfoComparator)
    {
        // Same null rule as listFileInfosFromPath, but the walk goes up to three levels deep.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File directory = new File(filePath);
        return listFileInfosDeep(directory, fileFilter, inLocalBookShelfFilePathList, fileInfoComparator);
    }

    /**
     * 获得指定根目录下的某个文件信息列表.
     *
     * @param dir              目录.
     * @param fileFilter       过滤器, 可为null.
     * @param fileInfoComparator 文件信息比较器, 可为null.
     * @return FileInfo 文件信息列表.
     */
    public static List<FileInfo> listFileInfosInDir(
            File dir,
            ExtensionFileFilter fileFilter,
            Map<String,Integer> inLocalBookShelfFilePathList,
            FileInfoComparator fileInfoComparator) {
        // Lists one level only. Folders come first with their child counts and files follow, each
        // group in listFiles order, unless a comparator re-sorts the whole list. Returns null when
        // dir is null, missing, or has no entries passing the filter.
        LogUtils.print("getFileInfoList-------");
        List<FileInfo> fileInfoList = null;
        if (dir == null || !dir.exists()) {
            return fileInfoList;
        }

        // A null filter accepts every entry.
        File[] files = dir.listFiles(fileFilter);
        if (files != null && files.length > 0) {
            LogUtils.print("files:" + files.length);
            fileInfoList = new ArrayList<FileInfo>();
            List<FileInfo> tempFileInfoList = new ArrayList<FileInfo>();
            List<FileInfo> localFileInfoList = new ArrayList<FileInfo>();
            for (File tmpFile : files) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.fileName = tmpFile.getName();
                // Every row starts unselected.
                fileInfo.Selected = false;

                fileInfo.path = tmpFile.getAbsolutePath();
                fileInfo.fileType = FileUtils.getFileExtension(fileInfo.fileName);
                if (tmpFile.isDirectory()) {
                    fileInfo.isDir = true;
                    fileInfo.fileIcon = R.drawable.ic_folder_icon;
                    // 获取当前文件夹下的子文件个数
                    int count = countChildFiles(tmpFile, fileFilter);
                    fileInfo.count = count;

                    tempFileInfoList.add(fileInfo);
                } else if (tmpFile.isFile()) {
                    fileInfo.isDir = false;
                    // The extension is compared case-insensitively: "EPUB" and "epub" both get the
                    // epub icon, and anything else, including names with no dot, gets the txt
                    // icon.
                    if(fileInfo.fileType != null&&fileInfo.fileType.toLowerCase().equals("epub")) {
                        fileInfo.fileIcon = R.drawable.ic_epub_icon;
                    } else if(fileInfo.fileType != null&&fileInfo.fileType.toLowerCase().equals("mobi")) {
                        fileInfo.fileIcon = R.drawable.ic_mobi_icon;
                    }else {
                        fileInfo.fileIcon = R.drawable.ic_txt_icon;
                    }

                    fileInfo.modifiedDate = tmpFile.lastModified();
                    // Stored as the decimal byte count, such as "2048", not as formatted text.
                    fileInfo.fileSize = "" + FileUtils.getFileSize(tmpFile.getAbsolutePath());
                    fileInfo.fileType = FileUtils.getFileExtension(tmpFile.getName());

                    fileInfo.canRead = tmpFile.canRead();
                    fileInfo.canWrite = tmpFile.canWrite();
                    fileInfo.isHidden = tmpFile.isHidden();
                    // With a null or empty map, isInLocalShelf is left as the FileInfo default;
                    // otherwise it is true when this absolute path is a key in the map.
                    if (inLocalBookShelfFilePathList != null && inLocalBookShelfFilePathList.size()>0) {
                        fileInfo.isInLocalShelf = inLocalBookShelfFilePathList.containsKey(fileInfo.path);
                        LogUtils.print("fileInfo.isInLocalShelf :"+fileInfo.isInLocalShelf);
                    }
                    localFileInfoList.add(fileInfo);
                }
            }

            if (tempFileInfoList.size() > 0) {
                // Folders are added before files so that, without a comparator, folders appear at
                // the top.
                fileInfoList.addAll(tempFileInfoList);
            }
            if (localFileInfoList.size() > 0) {
                fileInfoList.addAll(localFileInfoList);
            }
        }

        if (fileInfoComparator != null && fileInfoList != null) {
            // Sorting replaces the folders-first order with whatever the comparator defines.
            Collections.sort(fileInfoList, fileInfoComparator);
        }
        return fileInfoList;
    }


    /**
     * 获得指定根目录下的某个文件信息列表.
     *
     * @param dir              目录.
     * @param fileFilter       过滤器, 可为null.
     * @param fileInfoComparator 文件信息比较器, 可为null.
     * @return FileInfo 文件信息列表.
     */
    public static List<FileInfo> listFileInfosDeep(
            File dir,
            ExtensionFileFilter fileFilter,
            Map<String,Integer> inLocalBookShelfFilePathList,
            FileInfoComparator fileInfoComparator) {
        // Flattens files from dir, from its subfolders and from their subfolders, and never adds a
        // folder row; entries further down are not read. Returns null for a missing or empty dir,
        // but an empty list when entries exist and none qualify.
        LogUtils.print("getFileInfoList-------");
        List<FileInfo> fileInfoList = null;
        if (dir == null || !dir.exists()) {
            return fileInfoList;
        }

        File[] files = dir.listFiles(fileFilter);
        if (files != null && files.length > 0) {
            LogUtils.print("files:" + files.length);
            fileInfoList = new ArrayList<FileInfo>();

            // Holds the qualifying files directly inside dir; they are appended after every
            // subfolder's files.
            List<FileInfo> folderFileInfoList = new ArrayList<FileInfo>();
            for (File tmpFile : files) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.fileName = tmpFile.getName();
                fileInfo.Selected = false;

                fileInfo.path = tmpFile.getAbsolutePath();
                fileInfo.fileType = FileUtils.getFileExtension(fileInfo.fileName);
                if (tmpFile.isDirectory()) {
                    if (tmpFile == null || !tmpFile.exists()) {
                        continue;
                    }
                    // Entries inside a top-level folder, the second level.
                    File[] fileTwos = tmpFile.listFiles(fileFilter);
                    if (fileTwos != null && fileTwos.length > 0) {
                        // Second-level files of this folder wait here until its third-level files
                        // have been added.
                        List<FileInfo> folderFileTwoInfoList = new ArrayList<FileInfo>();
                        for (File fileTwo : fileTwos) {
                            FileInfo fileInfoTwo = new FileInfo();
                            fileInfoTwo.fileName = fileTwo.getName();
                            fileInfoTwo.Selected = false;

                            fileInfoTwo.path = fileTwo.getAbsolutePath();
                            fileInfoTwo.fileType = FileUtils
                                    .getFileExtension(fileInfoTwo.fileName);
                            if (fileTwo.isDirectory()) {
                                if (fileTwo == null || !fileTwo.exists()) {
                                    continue;
                                }
                                // Entries inside a second-level folder, the third level; folders
                                // found here are skipped.
                                File[] fileThrees = fileTwo.listFiles(fileFilter);
                                if (fileThrees != null && fileThrees.length > 0) {
                                    List<FileInfo> folderThreeInfoList = new ArrayList<FileInfo>();
                                    for (File fileThree : fileThrees) {
                                        FileInfo fileInfoThree = new FileInfo();
                                        fileInfoThree.fileName = fileThree.getName();
                                        fileInfoThree.Selected = false;

                                        fileInfoThree.path = fileThree.getAbsolutePath();
                                        fileInfoThree.fileType = FileUtils
                                                .getFileExtension(fileInfoThree.fileName);
                                        // Only regular files are kept at this level; any folder
                                        // ends the walk on that branch.
                                        if (!fileThree.isDirectory() && fileThree.isFile()) {
                                            fileInfoThree.isDir = false;
                                            if(fileInfoThree.fileType != null&&fileInfoThree.fileType.toLowerCase().equals("epub")) {
                                                fileInfoThree.fileIcon = R.drawable.ic_epub_icon;
                                            } else if(fileInfoThree.fileType != null&&fileInfoThree.fileType.toLowerCase().equals("mobi")) {
                                                fileInfoThree.fileIcon = R.drawable.ic_mobi_icon;
                                            }else {
                                                fileInfoThree.fileIcon = R.drawable.ic_txt_icon;
                                            }

                                            fileInfoThree.modifiedDate = fileThree.lastModified();
                                            fileInfoThree.fileSize = ""
                                                    + FileUtils.getFileSize(fileThree
                                                    .getAbsolutePath());
                                            fileInfoThree.fileType = FileUtils
                                                    .getFileExtension(fileThree.getName());
                                            fileInfoThree.canRead = fileThree.canRead();
                                            fileInfoThree.canWrite = fileThree.canWrite();
                                            fileInfoThree.isHidden = fileThree.isHidden();
                                            if (inLocalBookShelfFilePathList != null && inLocalBookShelfFilePathList.size()>0) {
                                                fileInfoThree.isInLocalShelf = inLocalBookShelfFilePathList.containsKey(fileInfoThree.path);
                                                LogUtils.print("fileInfoTwo.isInLocalShelf :"+fileInfoThree.isInLocalShelf);
                                            }

                                            // A file is kept only when its name is non-empty,
                                            // StringRandomUtils.containsString reports none of
                                            // "com.", "log" and "list" in it, and its size is at
                                            // least 2000 bytes, so a 1999-byte file is dropped.
                                            if (!TextUtils.isEmpty(fileInfoThree.fileName)) {
                                                if (!StringRandomUtils.containsString("com.", fileInfoThree.fileName)) {
                                                    if(!StringRandomUtils.containsString("log", fileInfoThree.fileName)) {
                                                        if (!StringRandomUtils.containsString("list", fileInfoThree.fileName)) {
                                                            if (TextUtils.isEmpty(fileInfoThree.fileSize) || Long.parseLong(fileInfoThree.fileSize) >= 2000) {
                                                                folderThreeInfoList.add(fileInfoThree);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Third-level files are added right away, so within one
                                    // top-level folder they come before that folder's own
                                    // second-level files.
                                    if (folderThreeInfoList.size() > 0) {
                                        for (int i = 0; i < folderThreeInfoList.size(); i++) {
                                            fileInfoList.add(folderThreeInfoList.get(i));
                                        }
                                    }
                                }
                            } else if (fileTwo.isFile()) {
                                fileInfoTwo.isDir = false;
                                if(fileInfoTwo.fileType != null&&fileInfoTwo.fileType.toLowerCase().equals("epub")) {
                                    fileInfoTwo.fileIcon = R.drawable.ic_epub_icon;
                                } else if(fileInfoTwo.fileType != null&&fileInfoTwo.fileType.toLowerCase().equals("mobi")) {
                                    fileInfoTwo.fileIcon = R.drawable.ic_mobi_icon;
                                }else {
                                    fileInfoTwo.fileIcon = R.drawable.ic_txt_icon;
                                }

                                fileInfoTwo.modifiedDate = fileTwo.lastModified();
                                fileInfoTwo.fileSize = ""
                                        + FileUtils.getFileSize(fileTwo.getAbsolutePath());
                                fileInfoTwo.fileType = FileUtils.getFileExtension(fileTwo
                                        .getName());
                                fileInfoTwo.canRead = fileTwo.canRead();
                                fileInfoTwo.canWrite = fileTwo.canWrite();
                                fileInfoTwo.isHidden = fileTwo.isHidden();
                                if (inLocalBookShelfFilePathList != null && inLocalBookShelfFilePathList.size()>0) {
                                    fileInfoTwo.isInLocalShelf = inLocalBookShelfFilePathList.containsKey(fileInfoTwo.path);
                                    LogUtils.print("fileInfoOne.isInLocalShelf :"+fileInfoTwo.isInLocalShelf);
                                }

                                // Second-level files pass the same name and 2000-byte size test as
                                // third-level ones.
                                if (!TextUtils.isEmpty(fileInfoTwo.fileName)) {
                                    if (!StringRandomUtils.containsString("com.", fileInfoTwo.fileName)) {
                                        if(!StringRandomUtils.containsString("log", fileInfoTwo.fileName)) {
                                            if (!StringRandomUtils.containsString("list", fileInfoTwo.fileName)) {
                                                if (TextUtils.isEmpty(fileInfoTwo.fileSize) || Long.parseLong(fileInfoTwo.fileSize) >= 2000) {
                                                    folderFileTwoInfoList.add(fileInfoTwo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A folder's second-level files are appended after all of its subfolders'
                        // files, before the next top-level entry.
                        if (folderFileTwoInfoList.size() > 0) {
                            for (int i = 0; i < folderFileTwoInfoList.size(); i++) {
                                fileInfoList.add(folderFileTwoInfoList.get(i));
                            }
                        }
                    }
                } else if (tmpFile.isFile()) {
                    fileInfo.isDir = false;
                    if(fileInfo.fileType != null&&fileInfo.fileType.toLowerCase().equals("epub")) {
                        fileInfo.fileIcon = R.drawable.ic_epub_icon;
                    } else if(fileInfo.fileType != null&&fileInfo.fileType.toLowerCase().equals("mobi")) {
                        fileInfo.fileIcon = R.drawable.ic_mobi_icon;
                    }else {
                        fileInfo.fileIcon = R.drawable.ic_txt_icon;
                    }
                    fileInfo.modifiedDate = tmpFile.lastModified();
                    fileInfo.fileSize = "" + FileUtils.getFileSize(tmpFile.getAbsolutePath());
                    fileInfo.fileType = FileUtils.getFileExtension(tmpFile.getName());
                    fileInfo.canRead = tmpFile.canRead();
                    fileInfo.canWrite = tmpFile.canWrite();
                    fileInfo.isHidden = tmpFile.isHidden();
                    if (inLocalBookShelfFilePathList != null && inLocalBookShelfFilePathList.size()>0) {
                        fileInfo.isInLocalShelf = inLocalBookShelfFilePathList.containsKey(fileInfo.path);
                        LogUtils.print("fileInfo.isInLocalShelf :"+fileInfo.isInLocalShelf);
                    }
                    // Top-level files pass the same name and size test and are appended only after
                    // every folder has been walked.
                    if (!TextUtils.isEmpty(fileInfo.fileName)) {
                        if (!TextUtils.isEmpty(fileInfo.fileName)) {
                            if (!StringRandomUtils.containsString("com.", fileInfo.fileName)) {
                                if(!StringRandomUtils.containsString("log", fileInfo.fileName)) {
                                    if (!StringRandomUtils.containsString("list", fileInfo.fileName)) {
                                        if (TextUtils.isEmpty(fileInfo.fileSize) || Long.parseLong(fileInfo.fileSize) >= 2000) {
                                            folderFileInfoList.add(fileInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (folderFileInfoList.size() > 0) {
                for (int i = 0; i < folderFileInfoList.size(); i++) {
                    fileInfoList.add(folderFileInfoList.get(i));
                }
            }
        }

        // Without a comparator the order is per folder (third-level files, then second-level
        // files) with dir's own files last.
        if (fileInfoComparator != null && fileInfoList != null) {
            Collections.sort(fileInfoList, fileInfoComparator);
        }
        return fileInfoList;
    }


    /**
     * Returns the number of direct entries the filter admits, counting folders too if the filter
     * accepts them; a null or non-directory dir, or a listing that fails, gives 0.
     */
    public static int countChildFiles(File dir, ExtensionFileFilter filter) {
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }

        int count = 0;
        File[] files = dir.listFiles(filter);
        if (files != null && files.length > 0) {
            for (File file : files) {
                count++;
            }
        }

        return count;
    }

    /**
     * 根据Uri获取路径名称.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // Handles three cases: no scheme or the file scheme return the URI's path, the content
        // scheme looks up the DATA column through the ContentResolver, and any other scheme
        // returns null.
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        String path = null;
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            // Asks only for the DATA column; a provider without it, or an empty result, leaves
            // path null.
            String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // The cursor is closed here once a query returns one; a null cursor needs no
                // close.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 确保目录存在.
     *
     * @param directory 目录路径.
     * @return 目录路径.
     */
    public static String ensureDirectory(String directory) {
        // An empty or null directory returns "" and nothing is created.
        if (TextUtils.isEmpty(directory)) {
            return "";
        }

        File file = new File(directory);
        if (!file.exists()) {
            // mkdirs builds every missing level; its result is not reported, so the returned path
            // may still not exist if creation failed.
            file.mkdirs();
        }
        return directory;
    }
}
