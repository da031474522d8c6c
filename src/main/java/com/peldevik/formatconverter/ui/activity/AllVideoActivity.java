/*
 * Lists the device's videos and extracts their audio tracks with FFmpeg. Once permission is
 * granted, loadVideos queries the videos off the main thread and builds the list. Item taps fill
 * selectedVideos: one item in synthesis mode, any number otherwise. The convert button opens a
 * format dialog whose confirm starts a chain: each success callback of convertVideoToAudio starts
 * the next item, and after the last item it posts "updateSuceess" and finishes. A second path lets
 * the system picker choose one video, asks for a format, and runs FFmpeg with the activity itself
 * as listener, so convertedPath and viewModel.audioFormat connect that path's steps.
 */
package com.peldevik.formatconverter.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.ffmpeg.task.FFmpegListener;
import com.mobile.ffmpeg.task.FFmpegTask;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.AllVideoAdapter;
import com.peldevik.formatconverter.binding2.AllVideoBinding;
import com.peldevik.formatconverter.dialog.AudioConversionBottomSheetDialog;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.ResourceVideoViewModel;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.dialog.ConfirmDialog;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Registered under this router path; the generated Autowired helper fills synthesisMode when
 * initData calls inject.
 */
@Route(path = "/shimu/AllVideoActivity")
public class AllVideoActivity extends BaseActivity<AllVideoBinding, ResourceVideoViewModel> implements FFmpegListener {
    private AllVideoAdapter videoAdapter;
    /**
     * videoList keeps the full query result; filteredVideoList is a separate copy that the adapter
     * shows and that item positions index into.
     */
    private List<MediaItem> videoList, filteredVideoList;
    /**
     * Holds the subscription of the video query so onDestroy can dispose it.
     */
    private Disposable disposable;
    private LoadingDialog loadingDialog;
    /**
     * audioDialog picks the format for the selected list items; chosePathDialog picks it for the
     * file chosen in the system picker.
     */
    private AudioConversionBottomSheetDialog audioDialog,chosePathDialog;
    /**
     * Rewritten by extractAudio or extractMp3Audio for every file converted, and read by the
     * success callback when exactly one video was selected.
     */
    private String outputPath;
    @Autowired(name = "isHecheng")
    boolean synthesisMode;
    private ConfirmDialog vipDialog;
    private boolean hasPickedFile;
    /**
     * pickedFilePath is set in onActivityResult and converted by chosePathListener; convertedPath
     * is set by convertToChosenPath and read by the activity's own FFmpeg callbacks.
     */
    private String pickedFilePath, convertedPath;
    /**
     * Items to convert, in the order that the batch chain processes them.
     */
    private List<MediaItem> selectedVideos = new ArrayList<>();
    /**
     * Kept so onDestroy can remove the exact observer registered with observeForever.
     */
    private Observer updateSuccessObserver;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_all_video;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        loadingDialog = new LoadingDialog(this, "提取中,请稍后...");
        // Injection runs here, before the list exists, so synthesisMode is already set when the
        // first tap arrives.
        ARouter.getInstance().inject(this);
        checkAndRequestPermission();
        // Both dialogs are the same class; each sends its confirm to a different listener.
        audioDialog = AudioConversionBottomSheetDialog.create(this, audioListener);
        chosePathDialog = AudioConversionBottomSheetDialog.create(this, chosePathListener);
    }

    @Override
    public void hasQuanXianInitData() {
        super.hasQuanXianInitData();
        // Setting this to true lets audioListener's confirm proceed and makes the permission
        // button do nothing.
        viewModel.hasPermission.set(true);
        loadVideos();
    }

    @Override
    public void noQuanXianInitData() {
        super.noQuanXianInitData();
        // With this false, audioListener refuses to convert and the permission button requests
        // permission again.
        viewModel.hasPermission.set(false);
        ToastUtils.show("没有权限无法读取手机中的文件");
    }

    private void loadVideos() {
        // Runs AudioFileUtils.queryVideoFiles on an IO thread and delivers the list on the main
        // thread, where the adapter and views may be touched.
        disposable = Single.create(new SingleOnSubscribe<List<MediaItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<MediaItem>> emitter) {
                emitter.onSuccess(AudioFileUtils.queryVideoFiles(AllVideoActivity.this));
            }
        })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                    }
                })

                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleVideos((List<MediaItem>) o);
                    }

                    private void handleVideos(List<MediaItem> videos) {
                        videoList = videos;
                        // The adapter works on this copy, so changes to the displayed list leave
                        // videoList untouched.
                        filteredVideoList = new ArrayList<>(videoList);
                        // A fresh adapter is built on each load and receives itemClickListener for
                        // taps.
                        videoAdapter = new AllVideoAdapter(AllVideoActivity.this, filteredVideoList, itemClickListener);
                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(AllVideoActivity.this));
                        binding.recyclerView.setAdapter(videoAdapter);
                        // Shows the empty state when the query found no videos.
                        viewModel.emptyVisibility.set(videoList == null || filteredVideoList.size() == 0);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    private void handleError(Throwable throwable) {
                        // Any query failure only shows a toast and leaves the list unset.
                        ToastUtils.show("未知错误，请稍后重试");
                    }
                });
    }

    @Override
    public void onStimulateSuccessCall() {

    }

    @Override
    public void onStimulateSuccessDissmissCall() {

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // observeForever keeps this active while the screen is in the background, so a batch that
        // finishes here also closes it; onDestroy removes it.
        LiveDataBus.get().with("updateSuceess", String.class).observeForever(updateSuccessObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object dataStr) {
                onUpdateSuccess((String) dataStr);
            }

            private void onUpdateSuccess(@Nullable String dataStr) {
                finish();
            }
        });
        binding.btnConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login and membership gate applies only to batches of two or more; a single
                // selection goes straight to the format dialog.
                if (selectedVideos.size() > 1) {
                    if (!SharedPrefsUtils.isLogin()) {
                        RouteNavigator.navigateToLogin();
                        return;
                    }
                    if (!SharedPrefsUtils.isVip()) {
                        // Built once and reused, so its texts follow isCanseeVideo as it was on
                        // the first gated attempt.
                        if (vipDialog == null) {
                            vipDialog = new ConfirmDialog(AllVideoActivity.this, isCanseeVideo ? "您的免费使用次数已用完,您可以成为高级用户无限次使用或者观看视频领取奖励" : "批量转换只有会员才能享受哦"
                                    , isCanseeVideo ? "观看视频" : "取消", "成为会员", "会员订阅")
                                    .setListener(new ConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Confirm opens the membership page.
                                            RouteNavigator.navigateTo("/shimu/VipActivity");
                                        }

                                        @Override
                                        public void onCancel() {
                                            // Cancel calls showStimulateAd only when isCanseeVideo
                                            // is true; otherwise nothing happens here.
                                            if (isCanseeVideo) {
                                                showStimulateAd();
                                            }
                                        }
                                    });
                        }
                        vipDialog.show();
                        return;
                    }
                }
                // audioListener converts selectedVideos and ignores the dialog's item, so none is
                // given.
                audioDialog.setMediaItem(null);
                // Guards against showing the dialog twice on repeated taps.
                if (!audioDialog.isShowing()) {
                    audioDialog.show();
                }
            }
        });
        viewModel.pickEvent.observe(this, new Observer<ResourceVideoViewModel>() {
            @Override
            public void onChanged(@Nullable ResourceVideoViewModel resourceViewModel) {
                // A pick event from the view model opens the system picker; the result comes back
                // in onActivityResult.
                onOpenRequest(resourceViewModel);
            }

            public void onOpenRequest(@Nullable ResourceVideoViewModel resourceViewModel) {
                openFilePicker();
            }
        });
        binding.btnPermission.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Asks again only while permission is missing.
                if (!viewModel.hasPermission.get()) {
                    toRequestPermissions();
                }
            }
        });
    }

    //打开文件选择器
    private void openFilePicker() {
        Intent it = new Intent(Intent.ACTION_PICK);
        it.setType("video/*");
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(it, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the observeForever registration would outlive the activity.
        LiveDataBus.get().with("updateSuceess", String.class).removeObserver(updateSuccessObserver);
        // Stops a query still running, so handleVideos never touches views after destroy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isShowBannerAd() {
        // The banner flag comes from shared preferences and defaults to false.
        return (boolean) SharedPrefsUtils.get("formatBannerAd", false);
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    public boolean containSpace(CharSequence sequence) {
        // True when any whitespace character appears anywhere, e.g. "my clip.mp4" gives true and
        // "clip.mp4" gives false.
        return Pattern.compile("\\s+").matcher(sequence).find();
    }

    /**
     * Position in filteredVideoList of the single chosen item in synthesis mode, or -1 when none
     * is chosen.
     */
    private int selectedIndex = -1;

    /**
     * In synthesis mode at most one item is chosen, tracked by selectedIndex, and selectedVideos
     * holds just that item. Otherwise any number of items are collected in selectedVideos in click
     * order, and that order is the conversion order.
     */
    private AllVideoAdapter.ItemClickListener itemClickListener = new AllVideoAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Positions index the displayed list, not videoList.
            MediaItem itemInfo = filteredVideoList.get(position);
            if (synthesisMode) {
                // Tapping the item that is already chosen clears the choice.
                if (itemInfo.isHasChose()) {
                    itemInfo.setHasChose(false);
                    selectedIndex = -1;
                    videoAdapter.notifyItemChanged(position, false);
                } else {
                    // The earlier choice is unmarked first, so only one item ever shows as chosen.
                    if (selectedIndex != -1) {
                        filteredVideoList.get(selectedIndex).setHasChose(false);
                        videoAdapter.notifyItemChanged(selectedIndex, false);
                    }
                    itemInfo.setHasChose(true);
                    selectedIndex = position;
                    videoAdapter.notifyItemChanged(selectedIndex, true);
                }
                // Rebuilt from selectedIndex on every tap, so the list holds zero or one item.
                selectedVideos.clear();
                if (selectedIndex >= 0) {
                    selectedVideos.add(itemInfo);
                }
                binding.btnConvert.setEnabled(selectedIndex >= 0);
            } else {
                if (itemInfo.isHasChose()) {
                    selectedVideos.remove(itemInfo);
                } else {
                    // An unselected item whose file is gone is ignored: it is neither marked nor
                    // added.
                    if (!FileOps.isExistingPath(itemInfo.getPath())) {
                        return;
                    }
                    selectedVideos.add(itemInfo);
                }
                // The flag flips after the list changes, so the mark and membership in
                // selectedVideos stay in step.
                itemInfo.setHasChose(!itemInfo.isHasChose());
                videoAdapter.notifyItemChanged(position, itemInfo.isHasChose());
                // Convert stays enabled while at least one item is selected.
                binding.btnConvert.setEnabled(selectedVideos.size() > 0);
            }
        }
    };


    /**
     * Index into selectedVideos of the file being converted; reset on each confirm and advanced by
     * the success callback.
     */
    private int currentIndex = 0;
    private AudioConversionBottomSheetDialog.ConfirmListener audioListener  = new AudioConversionBottomSheetDialog.ConfirmListener() {
        @Override
        public void onConfirm(String format, @NonNull MediaItem videoItem) {
            if (!viewModel.hasPermission.get()) {
                ToastUtils.show("请先开启权限");
                return;
            }
            if (selectedVideos.size() == 0) {
                ToastUtils.show("没有文件可进行转换");
                return;
            }
            if (selectedVideos.size() > 0) {
                // The chain always starts at the first selected item; later items start from the
                // success callback.
                currentIndex = 0;
                convertVideoToAudio(selectedVideos.get(0).getPath(), format);
            }
        }
    };


    //视频转换成音频
    private void convertVideoToAudio(String path, final String format) {
        // Shown once and kept up across every item of a batch until success on the last item or
        // any failure.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
        FFmpegTask ffmpegTask = new FFmpegTask();
        // The file is renamed without spaces, and both old and new paths are scanned so the media
        // index follows the rename.
        if (containSpace(path)) {
            // Only the file name changes, e.g. "/sdcard/My Clip.mp4" becomes "/sdcard/MyClip.mp4",
            // and that new path is rebuilt from the parent folder.
            FileOps.renameFilePath(path, new File(path).getName().replace(" ", ""));
            File newFile = new File(FileOps.toFile(path).getParent() + File.separator + new File(path).getName().replace(" ", ""));
            String newPath = newFile.getPath();
            MediaScannerConnection.scanFile(this, new String[]{path, newPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }

            });
            path = newPath;
        }
        // A non-empty format other than mp3, flac or wav (matched case-insensitively) copies the
        // audio stream, e.g. "aac". mp3, flac, wav or an empty format go through extractMp3Audio,
        // where FFmpeg picks the encoder from the file extension. Either builder also sets
        // outputPath.
        String[] commands = !TextUtils.isEmpty(format) && !"mp3".equalsIgnoreCase(format) && !"mp3".equalsIgnoreCase(format)
                && !"MP3".equalsIgnoreCase(format) && !"flac".equalsIgnoreCase(format) && !"FLAC".equalsIgnoreCase(format) && !"wav".equalsIgnoreCase(format)
                && !"WAV".equalsIgnoreCase(format) ? extractAudio(path, format) : extractMp3Audio(path, format);

        // The listener captures format, so every item in the chain uses the format chosen once.
        ffmpegTask.setListener(new FFmpegListener() {
            @Override
            public void onFFmpegStart() {

            }

            @Override
            public void onFFmpegSucceed(String s) {
                LogUtil.log("err--->", s);
                // One video: open the audition screen with the file that was just written.
                if (selectedVideos.size() == 1) {
                    loadingDialog.dismiss();
                    RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", outputPath);
                } else {
                    // Last item of a batch, e.g. with 3 items currentIndex goes 0, 1, 2 and at 2
                    // the check 2 + 1 == 3 holds. Posting "updateSuceess" also reaches this
                    // activity's own observer.
                    if (currentIndex + 1 == selectedVideos.size()) {
                        loadingDialog.dismiss();
                        LiveDataBus.get().with("updateSuceess", String.class).postValue("updateSuceess");
                        finish();
                    } else {
                        currentIndex++;
                        String nextVideoPath = selectedVideos.get(currentIndex).getPath();
                        // The next conversion starts from inside this callback with the same
                        // format.
                        convertVideoToAudio(nextVideoPath, format);
                    }
                }
            }

            @Override
            public void onFFmpegFailed(final String failedInfo) {
                LogUtil.log("err--->", failedInfo);
                // A failure ends the chain, and items after currentIndex are not converted.
                loadingDialog.dismiss();
                ToastUtils.show("文件格式不支持,请联系客服");
            }

            @Override
            public void onFFmpegProgress(final Integer progress) {
                LogUtil.log("err--->", progress);
            }
        });
        ffmpegTask.execute(commands);
    }

    /**
     * @param input  输入源
     * @param output 输出格式
     * @desc 音频提取，直接复制音频流
     */
    public String[] extractAudio(String input, String output) {
        // Output is the generated base plus the format, e.g. format "aac" gives "<base>.aac". If
        // that file already exists, the base from buildOutputPathWithTime is used instead.
        outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.AUDIO_EXTRACTION_V2, false, input) + '.' + output;
        if (FileOps.isExistingPath(outputPath)) {
            outputPath = AudioFileUtils.buildOutputPathWithTime(AudioFileUtils.AudioOperation.AUDIO_EXTRACTION_V2, false, input) + '.' + output;
        }
        // Copies the audio stream without re-encoding and drops video.
        return new String[]{"-i", input, "-acodec", "copy", "-vn", outputPath};
    }


    /**
     * @param input  输入源
     * @param output 输出格式
     * @desc 音频提取 mp3支持
     */
    public String[] extractMp3Audio(String input, String output) {
        // Same naming rule as extractAudio: the time-based name is used when the plain name is
        // taken.
        outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.AUDIO_EXTRACTION_V2, false, input) + '.' + output;
        if (FileOps.isExistingPath(outputPath)) {
            outputPath = AudioFileUtils.buildOutputPathWithTime(AudioFileUtils.AudioOperation.AUDIO_EXTRACTION_V2, false, input) + '.' + output;
        }
        // With no codec options, FFmpeg re-encodes to the encoder matching the output extension.
        return new String[]{"-i", input, outputPath};
    }

    /**
     * Turns a picker Uri into a file path; a null uri gives null.
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        // With no scheme or a file scheme, the Uri's path is already the file path.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Images.ImageColumns.DATA is the shared MediaStore data column, so the lookup also
            // works for video content URIs.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        //路径为空时根据uri末段拼接文件路径
        if (TextUtils.isEmpty(data) && null != uri) {
            String url = uri.toString();
            // The substring keeps the leading slash, e.g. ".../media/42" gives "/42", which File
            // treats as a child name.
            final String imageName = url.substring(url.lastIndexOf("/"));
            File extenalFile = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File file = new File(extenalFile, imageName);
            // The public Pictures folder is tried first. If the file is not there, the app's own
            // Pictures folder path is returned whether or not it exists.
            if (file.exists()) {
                data = file.getAbsolutePath();
            } else {
                File extenalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                data = new File(extenalFilesDir, imageName).getAbsolutePath();
            }
        }
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker started by openFilePicker is handled.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            LogUtil.log("uri--->", uri);
            String path = getRealFilePath(this, uri);
            hasPickedFile = true;
            pickedFilePath = path;
            chosePathDialog.setMediaItem(null);
            // Confirming this dialog runs chosePathListener on pickedFilePath.
            chosePathDialog.show();
        }
    }

    private void convertToChosenPath(String path) {
        // The output name is derived from the path before any rename below, and the extension
        // comes from the format stored by chosePathListener.
        String outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.AUDIO_EXTRACTION_V2, false, path) + '.' + viewModel.audioFormat.get();
        // Stored for onFFmpegSucceed and onFFmpegFailed, which receive no path of their own.
        convertedPath = outputPath;
        if (containSpace(path)) {
            FileOps.renameFilePath(path, new File(path).getName().replace(" ", ""));
            File newFile = new File(FileOps.toFile(path).getParent() + File.separator + new File(path).getName().replace(" ", ""));
            String newPath = newFile.getPath();
            MediaScannerConnection.scanFile(this, new String[]{path, newPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }

            });
            path = newPath;
        }
        // Showing a dialog on a window that is closing is avoided.
        if(!this.isFinishing()){
            if(!loadingDialog.isShowing()){
                loadingDialog.show();
            }
        }
        // Same format rule as convertVideoToAudio, read from viewModel.audioFormat.
        String[] commands = !TextUtils.isEmpty(viewModel.audioFormat.get()) && !"mp3".equalsIgnoreCase(viewModel.audioFormat.get()) && !"mp3".equalsIgnoreCase(viewModel.audioFormat.get())
                && !"MP3".equalsIgnoreCase(viewModel.audioFormat.get()) && !"flac".equalsIgnoreCase(viewModel.audioFormat.get()) && !"FLAC".equalsIgnoreCase(viewModel.audioFormat.get()) && !"wav".equalsIgnoreCase(viewModel.audioFormat.get())
                && !"WAV".equalsIgnoreCase(viewModel.audioFormat.get()) ? extractChosePathAudio(path, outputPath) : extractChosePathMp3Audio(path, outputPath);
        FFmpegTask ffmpegTask = new FFmpegTask();
        // The activity itself is the listener, so the callbacks below serve only this single-file
        // path; the batch path uses its own listener.
        ffmpegTask.setListener(this);
        ffmpegTask.execute(commands);
    }

    @Override
    public void onFFmpegStart() {

    }

    @Override
    public void onFFmpegSucceed(String s) {
        loadingDialog.dismiss();
        // Posts "backHome" to other observers, then opens the audition screen with the new file.
        LiveDataBus.get().with("backHome",String.class).postValue("backHome");
        RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", convertedPath);
    }

    @Override
    public void onFFmpegFailed(String s) {
        ToastUtils.show("当前格式不支持转换");
        loadingDialog.dismiss();
        // Removes an output file that the failed run left behind; logs only when none exists.
        if(FileOps.isExistingPath(convertedPath)){
            FileOps.deleteFilePath(convertedPath);
        }else {
            LogUtil.log("er--->", s);
        }
    }

    @Override
    public void onFFmpegProgress(Integer integer) {
        LogUtil.log("er--->", integer);
    }

    public void onFFmpegCancel() {

    }

    public String[] extractChosePathAudio(String input, String outputPath) {
        // Copies the audio stream as is and drops video, writing to the given path.
        return new String[]{"-i", input, "-acodec", "copy", "-vn", outputPath};
    }

    /**
     * @param input      输入源
     * @param outputPath 输出源
     */
    public String[] extractChosePathMp3Audio(String input, String outputPath) {
        // No codec options, so FFmpeg picks the encoder from the extension of outputPath.
        return new String[]{"-i", input, outputPath};
    }

    private AudioConversionBottomSheetDialog.ConfirmListener chosePathListener = new AudioConversionBottomSheetDialog.ConfirmListener() {
        @Override
        public void onConfirm(String format, @NonNull MediaItem item) {
            // Stored first because convertToChosenPath reads the format from the view model; the
            // item argument is ignored.
            viewModel.audioFormat.set(format);
            convertToChosenPath(pickedFilePath);
        }
    };


    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return true;
    }

}
