/*
 * Lists device images or videos and routes the chosen item to another screen, based on boolean
 * flags that ARouter injects from the launch intent. An item comes either from the view model's
 * list (itemClickEvent) or from the system picker (onActivityResult), and both paths apply the
 * same flag precedence. In extraction mode the chosen path is kept in selectedPath and the format
 * dialog stores an audio format in the view model. An FFmpeg run then converts the file, and its
 * listener callbacks close the loading dialog and, on success, post backHome and open the result.
 */
package com.peldevik.formatconverter.ui.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.mobile.ffmpeg.task.FFmpegAsyncTask;
import com.mobile.ffmpeg.task.FFmpegListener;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ActivityVideoListBinding;
import com.peldevik.formatconverter.dialog.AudioConversionBottomSheetDialog;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.CommandBuilder;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.ResourceVideoViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/shimu/VideoListActivity")
public class VideoListActivity extends BaseActivity<ActivityVideoListBinding, ResourceVideoViewModel> implements FFmpegListener {

    /**
     * Launch flags, all false unless the intent supplies them. When several are true, the first
     * match wins in this order: isAddBackGroundMusic, featuresPath, isCompression, isExtract, and
     * otherwise the detail screen.
     */
    @Autowired
    boolean isExtract;
    @Autowired
    boolean isCompression;
    @Autowired
    boolean featuresPath;
    @Autowired
    boolean isAddBackGroundMusic;
    /**
     * Switches the screen between images and videos: it picks the title, the list loaded in
     * initData and the MIME type of the system picker.
     */
    @Autowired
    boolean isPic;

    private String workDir = FileOps.videoClipDir;
    private String outputFormat = "MP4";
    /**
     * Output file of the current extraction. It is set in startAudioExtraction and read by the
     * FFmpeg success and failure callbacks.
     */
    private String outputPath;

    private LoadingDialog loadingDialog;

    // 视频选择路径
    private String selectedPath;

    // 音频提取
    private AudioConversionBottomSheetDialog audioDialog;

    /**
     * Kept so onDestroy can remove it, because this observer is registered with observeForever and
     * is not tied to this activity's lifecycle.
     */
    private Observer backHomeObserver;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_video_list;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.configure();
        // audioDialogListener is a field initializer, so it already exists when the dialog is
        // created here.
        audioDialog = AudioConversionBottomSheetDialog.create(this, audioDialogListener);

        // Must run before the isPic check below; until it runs, every @Autowired flag is still
        // false.
        ARouter.getInstance().inject(this);
        if (isPic) {
            viewModel.title.set(getString(R.string.suoyou_pic));
            viewModel.loadImages(this, loadingDialog);
        } else {
            viewModel.title.set(getString(R.string.suoyou_shp));
            viewModel.loadVideos(this, loadingDialog);
        }

    }

    /**
     * Copies the audio_format_title string array into a new mutable list, in resource order.
     */
    public List<String> getFormat() {
        List<String> list = new ArrayList<>();
        String[] formats = this.getResources().getStringArray(R.array.audio_format_title);
        for (int i = 0; i < formats.length; i++)
            list.add(formats[i]);

        return list;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Item taps deliver the view model instance that carries selectedPath. The branch order
        // must match onActivityResult so that both sources route alike.
        viewModel.itemClickEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleChange((ResourceVideoViewModel) o);
            }

            public void handleChange(@Nullable ResourceVideoViewModel model) {
                if (isAddBackGroundMusic) {
                    RouteNavigator.navigateWithString("/shimu/VideoAddMusicActivity", "chosePath", model.selectedPath.get());
                } else if (featuresPath) {
                    // In featuresPath mode the path goes back to whoever observes
                    // featuresChosePath, and this screen closes instead of opening another.
                    LiveDataBus.get().with("featuresChosePath", String.class).postValue(model.selectedPath.get());
                    finish();
                } else if (isCompression) {
                    RouteNavigator.navigateWithString("/shimu/VideoCompressionActivity", "chosePath", model.selectedPath.get());
                } else if (isExtract) {
                    // Stored for audioDialogListener, which reads it once a format is confirmed.
                    selectedPath = model.selectedPath.get();
                    audioDialog.selectFormat(null);
                    audioDialog.show();
                } else {
                    RouteNavigator.navigateWithString("/shimu/VideoDetailActivity", "chosePath", model.selectedPath.get());
                }
            }
        });

        // observeForever keeps this observer active even while the activity is stopped. A backHome
        // post from any screen, including this activity's own success callback, therefore finishes
        // it.
        LiveDataBus.get().with("backHome", String.class).observeForever(backHomeObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleChange((String) o);
            }

            public void handleChange(@Nullable String s) {
                finish();
            }
        });
        viewModel.refreshEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleChange((ResourceVideoViewModel) o);
            }

            public void handleChange(@Nullable ResourceVideoViewModel model) {
                model.refresh();
            }
        });
        viewModel.pickEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleChange((ResourceVideoViewModel) o);
            }

            // The picker's MIME type follows isPic, and the result comes back through
            // onActivityResult with request code 1.
            public void handleChange(@Nullable ResourceVideoViewModel model) {
                if (isPic) {
                    showImagePicker();
                } else {
                    showVideoPicker();
                }
            }
        });
    }

    private void showImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    private void showVideoPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, 1);
    }

    /**
     * 从视频中提取音频
     */
    public String[] getBoxblur(String inputVideoPath, String outputAudioPath) {
        // Builds the same argument list as extractAudio: the input, the audio stream copied
        // without re-encoding, video dropped, then the output path.
        CommandBuilder command = new CommandBuilder();
        command.append("-i");
        command.append(inputVideoPath);
        command.append("-acodec");
        command.append("copy");
        command.append("-vn");
        command.append(outputAudioPath);
        return command.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needed because observeForever registrations outlive the activity; without this call,
        // later backHome posts would still reach this destroyed instance.
        LiveDataBus.get().with("backHome", String.class).removeObserver(backHomeObserver);
        // 清除 Glide 内存缓存，防止内存溢出
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public boolean isShowBannerAd() {
        // Banner visibility comes from the stored formatBannerAd flag, which is false when unset.
        return (boolean) SharedPrefsUtils.get("formatBannerAd", false);
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    @Override
    public void onStimulateSuccessCall() {
    }

    @Override
    public void onStimulateSuccessDissmissCall() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers use request code 1. A cancelled pick returns a result code other than
        // RESULT_OK and is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            LogUtil.log("uri--->", uri);
            // Every route below takes a plain path string, so the returned URI is resolved to a
            // file path first.
            String path = getRealFilePath(this, uri);
            if (isAddBackGroundMusic) {
                RouteNavigator.navigateWithString("/shimu/VideoAddMusicActivity", "chosePath", path);
            } else if (featuresPath) {
                LiveDataBus.get().with("featuresChosePath", String.class).postValue(path);
                finish();
            } else if (isCompression) {
                RouteNavigator.navigateWithString("/shimu/VideoCompressionActivity", "chosePath", path);
            } else if (isExtract) {
                selectedPath = path;
                audioDialog.selectFormat(null);
                audioDialog.show();
            } else {
                RouteNavigator.navigateWithString("/shimu/VideoDetailActivity", "chosePath", path);
            }
        }
    }

    /**
     * A missing scheme or a file scheme yields the URI path directly, and a content scheme is
     * looked up through the DATA column. If that gives nothing, the last URI segment is looked for
     * in the public Pictures directory. Otherwise a path in this app's external Pictures directory
     * is returned, without checking that the file exists. The result is null only for a null URI.
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            // The cursor is closed whether or not a row or a column was found.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(data)) {
            if (uri != null) {
                String uriString = uri.toString();
                String imgName = uriString.substring(uriString.lastIndexOf("/"));
                File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(fileDir, imgName);
                if (file.exists()) {
                    data = file.getAbsolutePath();
                } else {
                    // Returned even when this file is absent as well.
                    File sdcardFileDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    data = new File(sdcardFileDir, imgName).getAbsolutePath();
                }
            }
        }
        return data;
    }

    private AudioConversionBottomSheetDialog.ConfirmListener audioDialogListener = new AudioConversionBottomSheetDialog.ConfirmListener() {
        @Override
        public void onConfirm(String format, @NonNull MediaItem song) {
            // The format must be stored first, because startAudioExtraction reads
            // viewModel.audioFormat for both the output extension and the command choice.
            viewModel.audioFormat.set(format);
            startAudioExtraction(selectedPath);
        }
    };

    /**
     * Builds the output path, removes spaces from the source file name on disk if needed, shows
     * the loading dialog, and starts an FFmpeg run whose outcome arrives in the onFFmpeg
     * callbacks.
     */
    private void startAudioExtraction(String videoPath) {
        // The extension is the chosen format as given; for example, format aac appends .aac to
        // whatever buildOutputPath returns.
        outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.AUDIO_EXTRACTION_V2, false, new String[]{videoPath}) + "." + viewModel.audioFormat.get();
        String sourcePath = videoPath;
        // For a path with whitespace, FileOps.renameFilePath is given the name with spaces
        // removed, and FFmpeg then receives the new path. For example, /sdcard/DCIM/my clip.mp4
        // becomes /sdcard/DCIM/myclip.mp4.
        if (containSpace(sourcePath)) {
            FileOps.renameFilePath(sourcePath, new File(sourcePath).getName().replace(" ", ""));
            String newPath = new File(FileOps.toFile(sourcePath).getParent() + File.separator + new File(sourcePath).getName().replace(" ", "")).getPath();
            // Both the old and the new path are scanned so the media store sees the change at
            // each; the completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{sourcePath, newPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            sourcePath = newPath;
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        String[] command;
        // Non-empty formats other than mp3, flac and wav (compared ignoring case) copy the audio
        // stream unchanged. Those three, and an empty or null format, use the plain command. For
        // example, aac takes the copy branch and MP3 takes the plain one.
        if (!TextUtils.isEmpty(viewModel.audioFormat.get()) && (!"mp3".equalsIgnoreCase(viewModel.audioFormat.get()) && !"mp3".equalsIgnoreCase(viewModel.audioFormat.get()) && !"MP3".equalsIgnoreCase(viewModel.audioFormat.get()) && !"flac".equalsIgnoreCase(viewModel.audioFormat.get())
                && !"FLAC".equalsIgnoreCase(viewModel.audioFormat.get()) && !"wav".equalsIgnoreCase(viewModel.audioFormat.get()) && !"WAV".equalsIgnoreCase(viewModel.audioFormat.get()))) {
            command = extractAudio(sourcePath, outputPath);
        } else {
            command = extractMp3Audio(sourcePath, outputPath);
        }
        // Results come back through this activity's FFmpegListener methods.
        FFmpegAsyncTask task = new FFmpegAsyncTask();
        task.setListener(this);
        task.execute(new String[][]{command});
    }

    /**
     * True when the path holds at least one whitespace character anywhere, including in directory
     * names.
     */
    public boolean containSpace(CharSequence s) {
        Pattern p = Pattern.compile("\\s+");
        Matcher m = p.matcher(s);
        return m.find();
    }

    /**
     * 提取音频参数
     */
    public String[] extractAudio(String videoPath, String outputAudioPath) {
        // -acodec copy keeps the audio stream as is and -vn drops video, so the output container
        // must accept the source's audio codec.
        return new String[]{"-i", videoPath, "-acodec", "copy", "-vn", outputAudioPath};
    }

    public String[] extractMp3Audio(String videoPath, String outputAudioPath) {
        // Only input and output are given, with no -vn, so FFmpeg's default stream selection and
        // encoder for the output extension apply.
        return new String[]{"-i", videoPath, outputAudioPath};
    }

    @Override
    public void onFFmpegStart() {

    }

    @Override
    public void onFFmpegSucceed(String output) {
        // The dialog is dismissed only while the activity is not finishing.
        if (!isFinishing()) {
            loadingDialog.dismiss();
        }
        // The backHome post closes every screen observing it, including other open instances of
        // this list.
        LiveDataBus.get().with("backHome", String.class).postValue("backHome");
        RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", outputPath);
        finish();
    }

    @Override
    public void onFFmpegFailed(String faildMessage) {
        // Every failure shows the same unsupported-format toast, whatever FFmpeg reported.
        ToastUtils.show("当前格式不支持转换");

        loadingDialog.dismiss();
        // A leftover output file is deleted; the FFmpeg message is logged only when no output file
        // exists.
        if (FileOps.isExistingPath(outputPath)) {
            FileOps.deleteFilePath(outputPath);
        } else {
            LogUtil.log("er--->", faildMessage);
        }
    }

    @Override
    public void onFFmpegProgress(Integer progress) {
        LogUtil.log("er--->", progress);
    }

    public void onFFmpegCancel() {
    }
}
