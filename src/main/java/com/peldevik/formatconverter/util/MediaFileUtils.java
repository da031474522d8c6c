/*
 * Builds the browse list for a folder picker of audio files, decides by extension which names
 * count as audio, and resolves parent paths and a brand-specific recording folder. getAudioFiles
 * lists one directory level through FileOps.listFilesPath and filters it with isAudioFile.
 */
package com.peldevik.formatconverter.util;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.peldevik.formatconverter.model.MediaItem;
import com.zalrotia.adcommon.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFileUtils {

    public static String toFileUri(final String filePathStr) {
        File f = new File(filePathStr);
        return f.exists() ? Uri.parse("file://" + f.getAbsolutePath()).toString() : filePathStr;
    }

    public static List<MediaItem> getAudioFiles(String pathUri) {

        List<MediaItem> audioItems = new ArrayList<>();
        if (!TextUtils.isEmpty(pathUri)) {
            File pathFile = new File(pathUri);
            if (pathFile.exists() && pathFile.isDirectory()) {
                try {
                    // Non-recursive listing; the existence and directory checks above mean FileOps
                    // returns a list here rather than null.
                    for (File f : FileOps.listFilesPath(pathUri, false)) {
                        // Directories are kept unless their name starts with a dot, so hidden
                        // folders are skipped; plain files must pass isAudioFile.
                        if ((f.isDirectory() && !(f.getName().indexOf(".") == 0)) || isAudioFile(f.getName())) {
                            try {
                                MediaItem audioItem = new MediaItem();
                                if (f.isDirectory()) {
                                    audioItem.setDirectory(true);
                                } else {
                                    audioItem.setDirectory(false);
                                    // Size is filled only for files, so directory entries keep the
                                    // MediaItem default.
                                    audioItem.setSize(f.length());
                                }
                                audioItem.setName(f.getName());
                                audioItem.setPath(f.getAbsolutePath());
                                // Stored as a millisecond string, the form
                                // DateUtils.formatTimestamp parses.
                                audioItem.setTime(String.valueOf(f.lastModified()));
                                audioItems.add(audioItem);
                            } catch (Exception ignore) {
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return audioItems;
    }

    public static boolean isAudioFile(String name) {
        LogUtil.log("nn--->", name);
        // Matching is case-sensitive per listed variant, so only all-lowercase or all-uppercase
        // extensions pass: song.Mp3 returns false.
        if (TextUtils.isEmpty(name) || name.lastIndexOf(".") == -1) {
            return false;
        }
        return name.endsWith(".mp3") || name.endsWith(".MP3") ||
                name.endsWith(".qmcflac") || name.endsWith(".QMCFLAC") ||
                name.endsWith(".qmc3") || name.endsWith(".QMC3") ||
                name.endsWith(".qmc0") || name.endsWith(".QMC0") ||
                name.endsWith(".aac") || name.endsWith(".AAC") ||
                name.endsWith(".m4a") || name.endsWith(".M4A") ||
                name.endsWith(".flac") || name.endsWith(".FLAC") ||
                name.endsWith(".wma") || name.endsWith(".WMA") ||
                name.endsWith(".qmc3") || name.endsWith(".QMC3") ||
                name.endsWith(".wmv") || name.endsWith(".WMV") ||
                name.endsWith(".ncm") || name.endsWith(".NCM") ||
                name.endsWith(".wav") || name.endsWith(".WAV");

    }

    /**
     * Returns "" for an empty path, a path that is missing or not a directory, or a directory with
     * no parent such as the root.
     */
    public static String getParentDirPath(String directoryPath) {
        String parentPath = "";
        if (TextUtils.isEmpty(directoryPath)) {
            return parentPath;
        }
        File myFile = new File(directoryPath);
        if (myFile.exists() && myFile.isDirectory()) {
            parentPath = myFile.getParent();
        }
        return parentPath == null ? "" : parentPath;
    }

    public static String getRecordDirectory() {
        File parent = Environment.getExternalStorageDirectory();

        File musicDirectory = new File(parent, "");
        // The brand is upper-cased before matching, so "Xiaomi" hits XIAOMI; unlisted brands keep
        // the initial directory built on the storage root.
        switch (Build.BRAND.toUpperCase()) {
            //oppo手机
            case "OPPO":
                musicDirectory = new File(parent, "Recordings");
                break;
            case "HUAWEI":
                musicDirectory = new File(parent, "Sounds");
                break;
            case "HONOR":
                musicDirectory = new File(parent, "Recordings");
                break;
            case "SAMSUNG":
                musicDirectory = new File(parent, "Sounds");
                break;
            case "MEIZU":
                musicDirectory = new File(parent, "Recorder");
                break;
            case "VIVO":
                musicDirectory = new File(parent, "Record");
                break;
            case "XIAOMI":
                musicDirectory = new File(parent, "MIUI/sound_recorder");
                break;
        }
        return musicDirectory.getPath();
    }
}
