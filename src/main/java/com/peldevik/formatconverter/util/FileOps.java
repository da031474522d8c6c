package com.peldevik.formatconverter.util;

import android.os.Environment;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.app.AdApplcation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The static paths below are built when the class loads. The *Local ones read a string resource
 * through AdApplcation, so its context must be ready before FileOps is first touched.
 */
public class FileOps {


    //录制的视频存储目录
    public static String videoClipDir = Environment.getExternalStorageDirectory() + "/AudioClip/Video/";
    //录制的视频存储目录
    public static String videoClipDirLocal = AdApplcation.getContext().getString(R.string.shojicunnzhu) + "/AudioClip/Video/";
    //录制的音频存储目录
    public static String audioClipDir = Environment.getExternalStorageDirectory() + "/AudioClip/Audio/";
    //录制的音频存储目录
    public static String audioClipDirLocal = AdApplcation.getContext().getString(R.string.shojicunnzhu) + "/AudioClip/Audio/";
    //保存封面的图片
    public static String picClipDir = Environment.getExternalStorageDirectory() + "/AudioClip/Pic/";
    //保存封面的图片
    public static String picClipDirLocal = AdApplcation.getContext().getString(R.string.shojicunnzhu) + "/AudioClip/Pic/";
    //视频转码存储目录
    public static String videoConversionDir = Environment.getExternalStorageDirectory() + "/VideoConversion/video/";
    //视频转码存储目录
    public static String videoConversionDirLocal = AdApplcation.getContext().getString(R.string.shojicunnzhu) + "/VideoConversion/video/";

    /**
     * 网易云默认目录
     */
    public static final String neteaseMusicDir = Environment.getExternalStorageDirectory() + "/netease/cloudmusic/Music/";
    public static final String qqMusicDir = Environment.getExternalStorageDirectory() + "/qqmusic";
    /**
     * Null, empty or whitespace-only paths become null, which every *Path wrapper below treats as
     * failure.
     */
    public static File toFile(String path) {
        return StringFormatUtils.isBlank(path) ? null : new File(path);
    }

    public static boolean isExistingPath(String filePathStr) {
        return fileExists(toFile(filePathStr));
    }

    public static boolean fileExists(File entryFile) {
        return entryFile != null && entryFile.exists();
    }
    /**
     * Rename file.
     *
     * @param filePathRef the file path ref
     * @param newName     the new name
     * @return true if the file was renamed
     */
    public static boolean renameFilePath(String filePathRef, String newName) {
        return renameFile(toFile(filePathRef), newName);
    }

    /**
     * Rename file.
     *
     * @param oldFile the old file
     * @param newName the new name
     * @return true if the file was renamed
     */
    public static boolean renameFile(File oldFile, String newName) {
        boolean isRenameOK = false;
        if (oldFile != null && oldFile.exists() && !StringFormatUtils.isBlank(newName)) {
            if (newName.equals(oldFile.getName())) {
                isRenameOK = true;
            } else {
                File newFile = new File(oldFile.getParent() + File.separator + newName);
                if (!newFile.exists() && oldFile.renameTo(newFile)) {
                    isRenameOK = true;
                }
            }
        }

        return isRenameOK;
    }

    /**
     * Is existing directory boolean.
     *
     * @param entryFile the entry file
     * @return the boolean
     */
    public static boolean isExistingDirectory(File entryFile) {
        return fileExists(entryFile) && entryFile.isDirectory();
    }

    /**
     * Create directory path boolean.
     *
     * @param dirPathStr the dir path str
     * @return the boolean
     */
    public static boolean createDirectoryPath(String dirPathStr) {
        return createDirectory(toFile(dirPathStr));
    }

    /**
     * Create directory boolean.
     *
     * @param dirToCreate the dir to create
     * @return the boolean
     */
    public static boolean createDirectory(File dirToCreate) {
        return dirToCreate != null && (dirToCreate.exists() ? dirToCreate.isDirectory() : dirToCreate.mkdirs());
    }

    /**
     * Create file boolean.
     *
     * @param fileEntry the file entry
     * @return the boolean
     */
    public static boolean createFile(File fileEntry) {

        boolean isFileCreated = false;

        if (fileEntry != null) {
            if (fileEntry.exists()) {
                isFileCreated = fileEntry.isFile();
            } else {
                File pfile = fileEntry.getParentFile();
                if (createDirectory(pfile)) {
                    try {
                        isFileCreated = fileEntry.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return isFileCreated;
    }

    /**
     * Copy file boolean.
     *
     * @param srcFilePathStr       the src file path str
     * @param destinationFileStr   the destination file str
     * @param deleteSourceOnFinish the delete source on finish
     * @return the boolean
     */
    public static boolean copyFilePath(String srcFilePathStr, String destinationFileStr, boolean deleteSourceOnFinish) {
        return copyFile(toFile(srcFilePathStr), toFile(destinationFileStr), deleteSourceOnFinish);
    }
    /**
     * Maps a QMC suffix to its plain one, e.g. "a.qmcflac" -> "a.flac" and "a.qmc0" -> "a.mp3".
     * Any other suffix returns null, which callers must handle. The argument must be non-null.
     */
    public static String mapQmcExtension(String extension) {
        String result = null;
        if (extension.endsWith(".qmcflac")) {
            result = extension.replace(".qmcflac", ".flac");
        } else if (extension.endsWith(".qmc3")) {
            result = extension.replace(".qmc3", ".mp3");
        } else if (extension.endsWith(".qmc0")) {
            result = extension.replace(".qmc0", ".mp3");
        }
        return result;
    }

    /**
     * Copy file boolean.
     *
     * @param sourceFile           the source file
     * @param destinationFile      the destination file
     * @param deleteSourceOnFinish the delete source on finish
     * @return the boolean
     */
    private static boolean copyFile(File sourceFile, File destinationFile, boolean deleteSourceOnFinish) {
        boolean isFileCopied = false;
        boolean isValid = true;
        FileInputStream sourceStream = null;

        if (sourceFile == null || destinationFile == null || !sourceFile.exists() || !sourceFile.isFile()) {
            isValid = false;
        }

        if (isValid && destinationFile.exists() && destinationFile.isFile()) {
            isValid = false;
        }

        if (isValid && !createDirectory(destinationFile.getParentFile())) {
            isValid = false;
        }

        if (isValid) {
            try {
                sourceStream = new FileInputStream(sourceFile);
                // Append is off, so the destination is written from the start. writeStreamToFile
                // closes sourceStream.
                isFileCopied = writeStreamToFile(destinationFile, sourceStream, false);
                if (isFileCopied && deleteSourceOnFinish) {
                    isFileCopied = deleteFile(sourceFile);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return isFileCopied;
    }

    /**
     * Delete file path boolean.
     *
     * @param filePathStr the file path str
     * @return the boolean
     */
    public static boolean deleteFilePath(String filePathStr) {
        return deleteFile(toFile(filePathStr));
    }

    /**
     * Delete file boolean.
     *
     * @param entryFile the entry file
     * @return the boolean
     */
    public static boolean deleteFile(File entryFile) {
        return entryFile != null && (!entryFile.exists() || (entryFile.isFile() && entryFile.delete()));
    }

    /**
     * List files optional recursive list.
     *
     * @param dir                  the dir
     * @param isRecursionAvailable the is recursion available
     * @return the list
     */
    public static List<File> listFilesPath(String dir, boolean isRecursionAvailable) {
        return listFilesOptionalRecursive(toFile(dir), isRecursionAvailable);
    }

    /**
     * List files optional recursive list.
     *
     * @param directory            the directory
     * @param isRecursionAvailable the is recursion available
     * @return the list
     */
    public static List<File> listFilesOptionalRecursive(File directory, boolean isRecursionAvailable) {
        List<File> result = null;
        if (isRecursionAvailable) {
            result = listAllFiles(directory);
        } else {
            if (directory != null && isExistingDirectory(directory)) {
                //获取此目录下的所有文件
                File[] files = directory.listFiles();
                result = new ArrayList<>();
                if (files != null) {
                    Collections.addAll(result, files);
                }

            }

        }
        return result;
    }

    /**
     * List all files list.
     *
     * @param dir the dir
     * @return the list
     */
    public static List<File> listAllFilesPath(String dir) {
        return listAllFiles(toFile(dir));
    }

    /**
     * List all files list.
     *
     * @param directory the directory
     * @return the list
     */
    public static List<File> listAllFiles(File directory) {
        List<File> result = null;
        if (directory != null && isExistingDirectory(directory)) {
            // 1、获取此目录（包括子目录）下的所有文件
            result = new ArrayList<>();
            File[] files = directory.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    // 2、把文件或目录加入到列表
                    result.add(file);
                    // 3、若是目录，就递归取出其子目录下的文件
                    if (file.isDirectory()) {
                        result.addAll(listAllFiles(file));
                    }
                }
            }

        }

        return result;
    }

    /**
     * Write stream to file boolean.
     *
     * @param entryFile   the entry file
     * @param inputStream the input stream
     * @param append      the append
     * @return the boolean
     */
    public static boolean writeStreamToFile(File entryFile, InputStream inputStream, boolean append) {

        boolean success = false;

        if (entryFile != null && inputStream != null && createFile(entryFile)) {
            BufferedOutputStream bufferedOutputStream = null;
            try {
                int read;
                int bufReadSize = 1024;
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(entryFile, append));
                byte[] buf = new byte[bufReadSize];
                // A read may return fewer than 1024 bytes, so only `read` bytes are written each
                // pass.
                while ((read = inputStream.read(buf, 0, bufReadSize)) != -1) {
                    bufferedOutputStream.write(buf, 0, read);
                }
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                CloseUtils.close(inputStream,bufferedOutputStream);
            }
        } else {
            CloseUtils.close(inputStream);
        }

        return success;
    }

    /**
     * 检测是否是QMC音频
     * @return true 是qmc音频
     */
    public static boolean isQmcFile(String path) {
        return path != null && (path.contains("qmcflac") || path.contains("qmc3") || path.contains("qmc0"));
    }

    /**
     * 检测是否是NCM音频
     *
     * @param path 源文件路径
     * @return true 是ncm音频
     */
    public static boolean isNcmFile(String path) {
        return path != null && (path.contains("ncm") || path.contains("NCM"));
    }
}
