/*
 * Builds output paths for audio edits, reads audio and video rows from the platform media store,
 * lists files in app folders, deletes files and formats sizes. The three path builders share one
 * pattern. Each creates FileOps.audioClipDir if it is missing, shortens the inputs with
 * buildMixName, and appends "@" plus an operation label read through AdApplcation.getContext().
 * Some cases also add a millisecond timestamp or the first input's extension. The two audio
 * queries copy cursor columns into MediaItem objects and keep only rows whose path
 * FileOps.isExistingPath accepts, while the video query keeps every row. Deletion pairs a file
 * delete with a media scan, and the listener runs from the scan's completion callback.
 */
package com.peldevik.formatconverter.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.app.AdApplcation;
import com.peldevik.formatconverter.model.MediaItem;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the only shared state is the constant projections and the one
 * sizeFormat instance; projectionFull holds every column the audio queries look up by name, since
 * getColumnIndex returns -1 for a column outside the projection.
 */
public class AudioFileUtils {

    // 音频文件列表查询 - 完整字段
    private static final String[] projectionFull = {
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED
    };

    // 音频文件列表查询 - 基础字段
    private static final String[] projectionBasic = {
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED
    };

    // 大小格式化
    private static final DecimalFormat sizeFormat = new DecimalFormat("0.00");

    /**
     * 文件操作类型
     */
    public enum AudioOperation {
        /**
         * Paths for this operation keep the first input's extension, so cutting a .mp3 gives a
         * .mp3 name.
         */
        CUT_AUDIO,           // 音频裁剪
        MERGE_AUDIO,         // 音频合并
        AUDIO_EXTRACTION,    // 音频提取
        /**
         * Differs from AUDIO_EXTRACTION only by using the tiqu string instead of tiqu_acc and, in
         * buildOutputPath, by a trailing timestamp.
         */
        AUDIO_EXTRACTION_V2, // 音频提取
        VARIABLE_SPEED,      // 变速处理
        FORMAT_CONVERSION,   // 格式转换
        MIX_AUDIO,           // 音频混音
        STEREO_SEPARATE,     // 立体声分离
        STEREO_SYNTHESIS,    // 立体声合成
        STEREO_SURROUND,     // 立体环绕
        /**
         * Only buildOutputPathWithFlag has cases for DAN_CHU and DAN_RU.
         */
        DAN_CHU,             // 淡出
        DAN_RU               // 淡入
    }

    /**
     * 删除回调
     */
    public interface OnDeleteListener {
        /**
         * Called from the scan-completed callback in deleteAudioFile, and only after the file was
         * actually deleted.
         */
        void onDelete();
    }

    /**
     * 构建输出文件路径
     */
    public static String buildOutputPath(AudioOperation operation, boolean isLeft, String... inputFiles) {
        // 确保输出目录存在
        try {
            // A failed mkdirs returns false and is not checked, and any exception is swallowed, so
            // a path is returned whether or not the directory could be created.
            File dir = new File(FileOps.audioClipDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ignored) {
        }

        // Stays empty for an operation without a case below (STEREO_SURROUND, DAN_CHU, DAN_RU
        // here), and for CUT_AUDIO or VARIABLE_SPEED when the first input is null, empty or has no
        // dot; the result is then the directory followed by "/".
        String fileName = "";

        switch (operation) {
            case AUDIO_EXTRACTION:
                // buildMixName gives the short source name and "@" separates it from the label;
                // with no timestamp, extracting from the same inputs twice yields the same path.
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.tiqu_acc);
                break;
            case MERGE_AUDIO:
                // Only this case puts the timestamp before the "@", e.g. "alp&bet" + millis + "@"
                // + the hebinng_mp string.
                fileName = buildMixName(inputFiles) + System.currentTimeMillis() +
                        "@" + AdApplcation.getContext().getString(R.string.hebinng_mp);
                break;
            case AUDIO_EXTRACTION_V2:
                // The timestamp after the label makes repeated runs produce distinct names.
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.tiqu) + System.currentTimeMillis();
                break;
            case CUT_AUDIO:
                // Only inputFiles[0] is checked, because its last dot marks the extension that the
                // output name reuses.
                if (inputFiles != null && !TextUtils.isEmpty(inputFiles[0]) &&
                        inputFiles[0].lastIndexOf('.') != -1) {
                    // For "/music/recording.mp3" this gives "record" + "@" + the caijian string +
                    // millis + ".mp3", since buildMixName cuts a single stem to six characters.
                    fileName = buildMixName(inputFiles) + "@" +
                            AdApplcation.getContext().getString(R.string.caijian) +
                            System.currentTimeMillis() +
                            inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                }
                break;
            case VARIABLE_SPEED:
                if (inputFiles != null && !TextUtils.isEmpty(inputFiles[0]) &&
                        inputFiles[0].lastIndexOf('.') != -1) {
                    // The extension is copied but no timestamp is added, so changing the speed of
                    // the same file twice gives the same path.
                    fileName = buildMixName(inputFiles) + "@" +
                            AdApplcation.getContext().getString(R.string.biandiaobiansu) +
                            inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                }
                break;
            case FORMAT_CONVERSION:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.geshi_zhuanhuan) +
                        System.currentTimeMillis();
                break;
            case STEREO_SEPARATE:
                // isLeft is read only in this case; every other operation ignores it.
                String channelSuffix = isLeft ?
                        "@" + AdApplcation.getContext().getString(R.string.zuoshengdao) :
                        "@" + AdApplcation.getContext().getString(R.string.youshengdao);
                fileName = buildMixName(inputFiles) + channelSuffix;
                break;
            case MIX_AUDIO:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.hunyin_mp);
                break;
            case STEREO_SYNTHESIS:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.litihecheng);
                break;
        }

        // The directory and name are joined with "/" without checking the name, so the caller
        // always gets a string back.
        return FileOps.audioClipDir + "/" + fileName;
    }

    /**
     * 构建输出文件路径（带时间戳）
     */
    public static String buildOutputPathWithTime(AudioOperation operation, boolean isLeft, String... inputFiles) {
        // 确保输出目录存在
        try {
            File dir = new File(FileOps.audioClipDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ignored) {
        }

        // Cases match buildOutputPath except AUDIO_EXTRACTION_V2, which adds no timestamp of its
        // own here, because the return line prefixes one to every name.
        String fileName = "";

        switch (operation) {
            case AUDIO_EXTRACTION:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.tiqu_acc);
                break;
            case MERGE_AUDIO:
                fileName = buildMixName(inputFiles) + System.currentTimeMillis() +
                        "@" + AdApplcation.getContext().getString(R.string.hebinng_mp);
                break;
            case AUDIO_EXTRACTION_V2:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.tiqu);
                break;
            case CUT_AUDIO:
                if (inputFiles != null && !TextUtils.isEmpty(inputFiles[0]) &&
                        inputFiles[0].lastIndexOf('.') != -1) {
                    fileName = buildMixName(inputFiles) + "@" +
                            AdApplcation.getContext().getString(R.string.caijian) +
                            System.currentTimeMillis() +
                            inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                }
                break;
            case VARIABLE_SPEED:
                if (inputFiles != null && !TextUtils.isEmpty(inputFiles[0]) &&
                        inputFiles[0].lastIndexOf('.') != -1) {
                    fileName = buildMixName(inputFiles) + "@" +
                            AdApplcation.getContext().getString(R.string.biandiaobiansu) +
                            inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                }
                break;
            case FORMAT_CONVERSION:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.geshi_zhuanhuan) +
                        System.currentTimeMillis();
                break;
            case STEREO_SEPARATE:
                String channelSuffix = isLeft ?
                        "@" + AdApplcation.getContext().getString(R.string.zuoshengdao) :
                        "@" + AdApplcation.getContext().getString(R.string.youshengdao);
                fileName = buildMixName(inputFiles) + channelSuffix;
                break;
            case MIX_AUDIO:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.hunyin_mp);
                break;
            case STEREO_SYNTHESIS:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.litihecheng);
                break;
        }

        // Prefixing millis makes names from successive calls differ even for operations without
        // their own timestamp; CUT_AUDIO then carries two timestamps, and a name that stayed empty
        // becomes the millis alone.
        return FileOps.audioClipDir + "/" + System.currentTimeMillis() + fileName;
    }

    /**
     * 构建输出文件路径（flag 为 true 时文件名不带操作名称）
     */
    public static String buildOutputPathWithFlag(AudioOperation operation, boolean flag,
                                                 boolean isLeft, String... inputFiles) {
        // 确保输出目录存在
        try {
            File dir = new File(FileOps.audioClipDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ignored) {
        }

        // Compared with buildOutputPath, MERGE_AUDIO and FORMAT_CONVERSION get no timestamp here,
        // the two fade operations are handled, and flag affects only CUT_AUDIO, DAN_CHU and
        // DAN_RU.
        String fileName = "";

        switch (operation) {
            case AUDIO_EXTRACTION:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.tiqu_acc);
                break;
            case MERGE_AUDIO:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.hebinng_mp);
                break;
            case AUDIO_EXTRACTION_V2:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.tiqu);
                break;
            case CUT_AUDIO:
                if (inputFiles != null && !TextUtils.isEmpty(inputFiles[0]) &&
                        inputFiles[0].lastIndexOf('.') != -1) {
                    // With flag set the label is dropped, leaving the short name, "@", millis and
                    // extension, e.g. "record@" + millis + ".mp3".
                    if (flag) {
                        fileName = buildMixName(inputFiles) + "@" +
                                System.currentTimeMillis() +
                                inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                    } else {
                        fileName = buildMixName(inputFiles) + "@" +
                                AdApplcation.getContext().getString(R.string.caijian) +
                                System.currentTimeMillis() +
                                inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                    }
                }
                break;
            case VARIABLE_SPEED:
                if (inputFiles != null && !TextUtils.isEmpty(inputFiles[0]) &&
                        inputFiles[0].lastIndexOf('.') != -1) {
                    fileName = buildMixName(inputFiles) + "@" +
                            AdApplcation.getContext().getString(R.string.biandiaobiansu) +
                            inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                }
                break;
            case FORMAT_CONVERSION:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.geshi_zhuanhuan);
                break;
            case STEREO_SEPARATE:
                String channelSuffix = isLeft ?
                        "@" + AdApplcation.getContext().getString(R.string.zuoshengdao) :
                        "@" + AdApplcation.getContext().getString(R.string.youshengdao);
                fileName = buildMixName(inputFiles) + channelSuffix;
                break;
            case MIX_AUDIO:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.hunyin_mp);
                break;
            case STEREO_SYNTHESIS:
                fileName = buildMixName(inputFiles) + "@" +
                        AdApplcation.getContext().getString(R.string.litihecheng);
                break;
            // Fades follow the CUT_AUDIO pattern with the fade_out label, or fade_in below, and
            // keep the source file's extension.
            case DAN_CHU:
                if (inputFiles != null && !TextUtils.isEmpty(inputFiles[0]) &&
                        inputFiles[0].lastIndexOf('.') != -1) {
                    if (flag) {
                        fileName = buildMixName(inputFiles) + "@" +
                                System.currentTimeMillis() +
                                inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                    } else {
                        fileName = buildMixName(inputFiles) + "@" +
                                AdApplcation.getContext().getString(R.string.fade_out) +
                                System.currentTimeMillis() +
                                inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                    }
                }
                break;
            case DAN_RU:
                if (inputFiles != null && !TextUtils.isEmpty(inputFiles[0]) &&
                        inputFiles[0].lastIndexOf('.') != -1) {
                    if (flag) {
                        fileName = buildMixName(inputFiles) + "@" +
                                System.currentTimeMillis() +
                                inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                    } else {
                        fileName = buildMixName(inputFiles) + "@" +
                                AdApplcation.getContext().getString(R.string.fade_in) +
                                System.currentTimeMillis() +
                                inputFiles[0].substring(inputFiles[0].lastIndexOf("."));
                    }
                }
                break;
        }

        // STEREO_SURROUND still has no case, so it returns the directory followed by "/".
        return FileOps.audioClipDir + "/" + fileName;
    }

    /**
     * 扫描媒体文件
     */
    public static void scanMediaFile(Context context, String filePath) {
        // Null MIME types let the scanner infer the type from the extension, and with no callback
        // the call returns without waiting for the scan.
        try {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询系统音频文件
     */
    public static List<MediaItem> queryAudioFiles(Context context) {
        // Reads all audio rows on external storage, newest added first, and keeps those whose file
        // FileOps.isExistingPath accepts.
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // A null selection matches every row, and "date_added desc" sorts newest first.
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projectionFull,
                    null,
                    null,
                    "date_added desc"
            );

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MediaItem mediaItem = new MediaItem();

                    // DATA holds the file's path; rows whose path fails the check below are
                    // dropped, so the list can be shorter than the cursor.
                    String filePath = cursor.getString(cursor.getColumnIndex(
                            MediaStore.Audio.Media.DATA));

                    if (FileOps.isExistingPath(filePath)) {
                        mediaItem.setAlbumId(cursor.getLong(cursor.getColumnIndex(
                                MediaStore.Audio.Media.ALBUM_ID)));
                        mediaItem.setName(cursor.getString(cursor.getColumnIndex(
                                MediaStore.Audio.Media.DISPLAY_NAME)));
                        mediaItem.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(
                                MediaStore.Audio.Media.TITLE)));
                        mediaItem.setPath(filePath);
                        // DATE_ADDED is in seconds; appending "000" as text turns, for example, 12
                        // into 12000 milliseconds without parsing.
                        mediaItem.setTime(cursor.getString(cursor.getColumnIndex(
                                MediaStore.Audio.Media.DATE_ADDED)) + "000");
                        mediaItem.setSize(cursor.getLong(cursor.getColumnIndex(
                                MediaStore.Audio.Media.SIZE)));

                        list.add(mediaItem);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // An exception in the loop, such as getColumnIndexOrThrow failing, ends the scan
            // early, and the items collected so far are still returned; a null cursor gives an
            // empty list.
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 查询系统视频文件, newest first. Rows are kept even when the file is gone; the list checks the
     * path when a row is picked.
     */
    public static List<MediaItem> queryVideoFiles(Context context) {
        List<MediaItem> list = new ArrayList<>();
        // Columns are read by position below, so this order must match the indexes: 0 path, 1
        // name, 2 modified time, 3 size, 4 duration.
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };
        // try-with-resources closes the cursor and skips close when the resolver returns null,
        // which leaves the list empty; unlike the audio queries, exceptions are not caught and
        // reach the caller.
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_modified desc")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaItem mediaItem = new MediaItem();
                mediaItem.setPath(cursor.getString(0));
                mediaItem.setName(cursor.getString(1));
                // DATE_MODIFIED is in seconds; the rows show milliseconds
                mediaItem.setTime(cursor.getString(2) + "000");
                mediaItem.setSize(cursor.getLong(3));
                // Duration is stored as the raw column string, in milliseconds as MediaStore gives
                // it.
                mediaItem.setDuration(cursor.getString(4));
                list.add(mediaItem);
            }
        }
        return list;
    }

    /**
     * 查询应用文件夹内的音频文件
     */
    public static List<MediaItem> queryAudioFilesInAppDir(Context context) {
        List<MediaItem> list = new ArrayList<>();
        Cursor cursor = null;
        // MediaFileUtils supplies the folder whose audio rows this method lists.
        String dir = MediaFileUtils.getRecordDirectory();

        // If that folder were the storage root, the prefix pattern would match every audio file on
        // storage, so an empty list is returned instead.
        if (Environment.getExternalStorageDirectory().getAbsolutePath().equals(dir)) {
            return list;
        }

        try {
            // The LIKE pattern dir + "/%" matches files in the folder and in its subfolders, since
            // % also matches slashes.
            String selection = "_data like ?";
            String[] selectionArgs = new String[]{dir + "/%"};

            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projectionFull,
                    selection,
                    selectionArgs,
                    "date_added desc"
            );

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex(
                            MediaStore.Audio.Media.DATA));

                    if (FileOps.isExistingPath(filePath)) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setAlbumId(cursor.getLong(cursor.getColumnIndex(
                                MediaStore.Audio.Media.ALBUM_ID)));
                        mediaItem.setName(cursor.getString(cursor.getColumnIndex(
                                MediaStore.Audio.Media.DISPLAY_NAME)));
                        mediaItem.setPath(filePath);
                        mediaItem.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(
                                MediaStore.Audio.Media.TITLE)));
                        // Unlike queryAudioFiles, this shows DATE_MODIFIED as the time and fills
                        // in the duration, while the sort still uses date_added.
                        mediaItem.setTime(cursor.getString(cursor.getColumnIndex(
                                MediaStore.Audio.Media.DATE_MODIFIED)) + "000");
                        mediaItem.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(
                                MediaStore.Audio.Media.DURATION)));
                        mediaItem.setSize(cursor.getLong(cursor.getColumnIndex(
                                MediaStore.Audio.Media.SIZE)));

                        list.add(mediaItem);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 列出输出文件
     */
    public static List<MediaItem> listOutputFiles(Context context) {
        List<MediaItem> list = new ArrayList<>();
        // false is passed through to FileOps.listFilesPath; only the name and path of each item
        // are set, and size, time and duration are left unset.
        List<File> pathList = FileOps.listFilesPath(FileOps.audioClipDir, false);

        LogUtil.log("zis--->", pathList.size());

        if (pathList != null && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                File file = pathList.get(i);
                MediaItem mediaItem = new MediaItem();
                LogUtil.log("a-->", file.getName());
                mediaItem.setName(file.getName());
                mediaItem.setPath(file.getPath());
                list.add(mediaItem);
            }
        }

        return list;
    }

    /**
     * 判断是否为QMC文件
     */
    public static boolean isQmcFile(String fileName) {
        LogUtil.log("nn--->", fileName);
        // Only all-lowercase or all-uppercase extensions match, so ".Qmc3" returns false, as do
        // null and empty names.
        if (!TextUtils.isEmpty(fileName) && fileName.lastIndexOf('.') != -1) {
            return fileName.endsWith(".qmcflac") || fileName.endsWith(".QMCFLAC") ||
                    fileName.endsWith(".qmc3") || fileName.endsWith(".QMC3") ||
                    fileName.endsWith(".qmc0") || fileName.endsWith(".QMC0");
        }
        return false;
    }

    /**
     * 判断是否为NCM文件
     */
    public static boolean isNcmFile(String fileName) {
        LogUtil.log("nn--->", fileName);
        // Same rule as isQmcFile: ".ncm" or ".NCM" match, mixed case such as ".Ncm" does not.
        if (!TextUtils.isEmpty(fileName) && fileName.lastIndexOf('.') != -1) {
            return fileName.endsWith(".ncm") || fileName.endsWith(".NCM");
        }
        return false;
    }

    /**
     * 加载音乐格式转换文件
     * @param context 上下文
     * @param type 文件类型 0: qmc文件 其他: ncm文件
     */
    public static List<MediaItem> listConvertedFiles(Context context, int type) {
        List<MediaItem> list = new ArrayList<>();

        // Type 0 scans FileOps.qqMusicDir and keeps names isQmcFile accepts; any other type scans
        // FileOps.neteaseMusicDir and keeps names isNcmFile accepts, so other files in those
        // folders are skipped.
        if (type == 0) {
            List<File> qqList = FileOps.listAllFilesPath(FileOps.qqMusicDir);
            if (qqList != null && qqList.size() > 0) {
                for (int i = 0; i < qqList.size(); i++) {
                    File file = qqList.get(i);
                    if (isQmcFile(file.getName())) {
                        MediaItem mediaItem = new MediaItem();
                        LogUtil.log("a-->", file.getName());
                        mediaItem.setName(file.getName());
                        mediaItem.setPath(file.getPath());
                        list.add(mediaItem);
                    }
                }
            }
        } else {
            List<File> neteaseList = FileOps.listAllFilesPath(FileOps.neteaseMusicDir);
            if (neteaseList != null && neteaseList.size() > 0) {
                for (int i = 0; i < neteaseList.size(); i++) {
                    File file = neteaseList.get(i);
                    if (isNcmFile(file.getName())) {
                        MediaItem mediaItem = new MediaItem();
                        LogUtil.log("a-->", file.getName());
                        mediaItem.setName(file.getName());
                        mediaItem.setPath(file.getPath());
                        list.add(mediaItem);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 删除音频文件
     */
    public static void deleteAudioFile(Context context, String path, OnDeleteListener listener) {
        try {
            // A null path makes new File throw, and the catch swallows it, so neither the scan nor
            // the listener runs.
            File file = new File(path);
            // Short-circuiting means delete runs only for an existing regular file, so a directory
            // is never removed and deleted stays false for it.
            boolean deleted = file.isFile() && file.exists() && file.delete();

            // The scan runs even when nothing was deleted, but the listener fires, once the scan of
            // the path completes, only when the file was deleted. The toast appears only when a
            // listener is given.
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            if (listener != null && deleted) {
                                listener.onDelete();
                                ToastUtils.show("删除成功");
                            }
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize <= 0) {
            return "未知大小";
        } else if (fileSize / (1024 * 1024 * 1024) >= 1) {
            // Each branch fires when integer division by its unit gives at least one, so the
            // largest fitting unit wins; e.g. 5,242,880 bytes gives 0 for GB and prints 5.00MB.
            return sizeFormat.format(fileSize / (1024.0f * 1024.0f * 1024.0f)) + "GB";
        } else if (fileSize / (1024 * 1024) >= 1) {
            return sizeFormat.format(fileSize / (1024.0f * 1024.0f)) + "MB";
        } else if (fileSize / 1024 >= 1) {
            // e.g. 1536 bytes: 1536/1024 = 1 passes the test and 1536/1024.0 prints as 1.50KB
            // through the two-decimal pattern.
            return sizeFormat.format(fileSize / 1024.0f) + "KB";
        } else {
            // Sizes from 1 to 1023 print as a whole number followed by "B" and three spaces.
            return fileSize + "B   ";
        }
    }

    /**
     * 构建混合文件名（辅助方法）
     */
    public static String buildMixName(String... path) {
        // A null or empty argument list falls back to the current time in milliseconds as text.
        if (path == null || path.length == 0) {
            return String.valueOf(System.currentTimeMillis());
        }

        List<String> names = new ArrayList<>();
        for (String p : path) {
            // Only the last path segment is used; names without a dot are skipped, and a name such
            // as ".mp3" adds an empty stem.
            String name = new File(p).getName();
            if (!TextUtils.isEmpty(name) && name.lastIndexOf('.') != -1) {
                names.add(name.substring(0, name.lastIndexOf(".")));
            }
        }

        // If no input had a dot, the time fallback applies here as well.
        if (names.size() == 0) {
            return String.valueOf(System.currentTimeMillis());
        } else if (names.size() == 1) {
            String result = names.get(0);
            // A single stem is cut to six characters: "recording" becomes "record".
            return result.length() > 6 ? result.substring(0, 6) : result;
        } else {
            String first = names.get(0);
            String second = names.get(1);
            if (first.length() > 3) {
                first = first.substring(0, 3);
            }
            if (second.length() > 3) {
                second = second.substring(0, 3);
            }
            // Two or more stems take up to three characters each, joined by "&", and 等 is appended
            // past two: "alpha", "beta", "gamma" give "alp&bet等".
            String result = first + "&" + second;
            if (names.size() > 2) {
                result += "等";
            }
            return result;
        }
    }
}
