/*
 * Cuts each audio item the view model lists, then joins the cut pieces end to end or mixes them
 * with FFmpeg, and opens the audition screen on the result. Each nextItemEvent runs one step.
 * While finished is false, it cuts the current path from itemTitle to itemSubtitle, appends the
 * output to partPaths and mergedPaths, and calls moveToNextItem. Once finished is true, it checks
 * that every part exists and runs the merge, or the mix if isMix is set. outputPath is shared
 * between the command builders and the FFmpeg callbacks, so each step sets it before executing.
 */
package com.peldevik.formatconverter.ui.activity;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.mobile.ffmpeg.task.FFmpegRxJava;
import com.mobile.ffmpeg.task.OnFFmpegListener;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.adapter.ItemTouchHelperCallback;
import com.peldevik.formatconverter.binding2.ActivityMergeBinding;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.CommandBuilder;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.peldevik.formatconverter.viewmodel.AudioUpdateViewModel;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.base.BaseActivity;
import com.zalrotia.adcommon.util.LogUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.adcommon.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered under "/shimu/MergeActivity". Callers pass "chosePath" and "isRemax" as extras.
 */
@Route(path = "/shimu/MergeActivity")
public class MergeActivity extends BaseActivity<ActivityMergeBinding, AudioUpdateViewModel> {
    /**
     * Filled by ARouter.inject in initData and copied into viewModel.currentPath.
     */
    @Autowired
    String chosePath;
    /**
     * Chooses between mixing and merging, and the screen title.
     */
    @Autowired
    boolean isRemax;

    /**
     * Shown before each FFmpeg run and dismissed on success of the final step or on any failure.
     */
    private LoadingDialog progressDialog;
    /**
     * Written by the cut step, the merge branch and getRemax. The success callbacks read it as the
     * file they just produced.
     */
    private String outputPath;
    /**
     * Collects only the cut outputs, which are deleted once the final merge or mix succeeds.
     */
    private List<String> mergedPaths = new ArrayList<>();
    // 混音的输出路径
    private String mixOutputPath = "/storage/emulated/0/FFmpegCmd/Output/video/" + System.currentTimeMillis() + "混音的音频.mp3";

    // 合并的输出路径
    private String mergeOutputPath = "/storage/emulated/0/FFmpegCmd/Output/video/" + System.currentTimeMillis() + "合并的音频.mp3";

    // 裁剪的输出路径
    private String cutOutputPath = "/storage/emulated/0/FFmpegCmd/Output/video/" + System.currentTimeMillis() + "裁剪的音频.mp3";

    /**
     * Kept as a field because observeForever is not tied to the lifecycle, so onDestroy must
     * remove this exact instance.
     */
    private Observer<String> updateSuccessObserver;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_merge;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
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
    public void initParam() {
        super.initParam();

    }

    @Override
    public void initData() {
        super.initData();

        // Gives a white status bar with dark icons, and keeps content clear of the system bars.
        ImmersionBar
                .with(this)
                .reset()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();

        progressDialog = new LoadingDialog(this, "转换中,请稍等...");
        // The stored flag defaults to true, so the hint dialog shows on the first visit only. The
        // flag is then saved as false.
        boolean genggai = (boolean) SharedPrefsUtils.get("formartgenggai", true);
        if (genggai) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.tishi))
                    .setMessage(getString(R.string.changan_keqiehuan))
                    .setPositiveButton(getString(R.string.sure), null)
                    .show();
            SharedPrefsUtils.put("formartgenggai", false);
        }
        // Must run before the next two lines, or they would copy a null path and a false flag into
        // the view model.
        ARouter.getInstance().inject(this);
        viewModel.currentPath.set(chosePath);
        viewModel.isMix.set(isRemax);
        // The title shown in startTime depends on the mode: mix or merge.
        if (isRemax) {
            viewModel.startTime.set(getString(R.string.remax_title));
        } else {
            viewModel.startTime.set(getString(R.string.hebing_yinyue));
        }
        viewModel.loadItems();
        // Attaches drag handling to the list through the view model's adapter, so items can be
        // rearranged.
        ItemTouchHelperCallback helperCallback = new ItemTouchHelperCallback(viewModel.adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helperCallback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.nextItemEvent.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleAudioModel((AudioUpdateViewModel) o);
            }

            private void handleAudioModel(@Nullable AudioUpdateViewModel audioUpdateViewModel) {
                // A null event value gets a generic error toast and starts no FFmpeg run.
                if (audioUpdateViewModel == null) {
                    ToastUtils.show("未知错误，请稍后重试!");
                } else {
                    // finished marks the final step: all items are cut and partPaths holds the
                    // inputs for the mix or merge.
                    if (audioUpdateViewModel.finished.get()) {
                        // Any empty or missing part stops the final step before the dialog is
                        // shown. Only the first bad path triggers a toast.
                        boolean allExist = true;
                        for (String path : audioUpdateViewModel.partPaths) {
                            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                                ToastUtils.show(getString(R.string.wenjianyisunhuai));
                                allExist = false;
                                break;
                            }
                        }
                        if (!allExist) {
                            return;
                        }
                        progressDialog.show();
                        // Mix branch. getRemax sets outputPath while building the command, so the
                        // callback below sees the mix output.
                        if (audioUpdateViewModel.isMix.get()) {
                            FFmpegRxJava fFmpegRxJava = new FFmpegRxJava();
                            fFmpegRxJava.setListener(new OnFFmpegListener() {
                                @Override
                                public void onFFmpegStart() {

                                }

                                @Override
                                public void onFFmpegSucceed(String result) {
                                    LogUtil.log("err--->", result);
                                    // When finished is still true, this deletes the cut
                                    // intermediates, resets currentIndex to 0 and opens the
                                    // audition screen on outputPath. Otherwise it queues
                                    // outputPath as another part and moves on.
                                    if (viewModel.finished.get()) {
                                        progressDialog.dismiss();
                                        viewModel.currentIndex.set(0);
                                        if (mergedPaths != null && mergedPaths.size() > 0) {
                                            for (String path : mergedPaths) {
                                                FileOps.deleteFilePath(path);
                                            }
                                        }
                                        RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", outputPath);
                                        finish();
                                    } else {
                                        viewModel.partPaths.add(outputPath);
                                        viewModel.moveToNextItem();
                                    }
                                }

                                @Override
                                public void onFFmpegFailed(String message) {
                                    LogUtil.log("err--->", message);
                                    progressDialog.dismiss();
                                    ToastUtils.show(getString(R.string.fail_cc));
                                }

                                @Override
                                public void onFFmpegProgress(Integer progress) {

                                }
                            });
                            // getRemax is evaluated before execute, so outputPath is already
                            // updated when FFmpeg starts.
                            fFmpegRxJava.execute(getRemax(audioUpdateViewModel.partPaths));
                        } else {
                            // The parts are copied to an array so the merge output name can be
                            // derived from all the inputs.
                            String[] strings = new String[audioUpdateViewModel.partPaths.size()];
                            audioUpdateViewModel.partPaths.toArray(strings);
                            outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.MERGE_AUDIO, false, strings);
                            FFmpegRxJava fFmpegRxJava = new FFmpegRxJava();
                            fFmpegRxJava.setListener(new OnFFmpegListener() {
                                @Override
                                public void onFFmpegStart() {

                                }

                                @Override
                                public void onFFmpegSucceed(String result) {
                                    LogUtil.log("err--->", result);
                                    // The cut pieces are deleted only after the merge succeeds, so
                                    // a failed merge leaves them on disk.
                                    if (mergedPaths != null && mergedPaths.size() > 0) {
                                        for (String path : mergedPaths) {
                                            boolean deleted = FileOps.deleteFilePath(path);
                                            LogUtil.log("err--->", deleted);
                                        }
                                    }
                                    progressDialog.dismiss();
                                    RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", outputPath);
                                    finish();
                                }

                                @Override
                                public void onFFmpegFailed(String message) {
                                    LogUtil.log("err--->", message);
                                    progressDialog.dismiss();
                                    ToastUtils.show(getString(R.string.fail_cc));
                                }

                                @Override
                                public void onFFmpegProgress(Integer progress) {
                                    LogUtil.log("err--->", progress);
                                }
                            });
                            // The arguments come from getMerge, using the parts in list order,
                            // which is their join order.
                            fFmpegRxJava.execute(getMerge(audioUpdateViewModel.partPaths, outputPath));
                        }
                    } else {
                        // Cut step for the current item, reached while finished is false.
                        progressDialog.show();
                        FFmpegRxJava fFmpegRxJava = new FFmpegRxJava();
                        fFmpegRxJava.setListener(new OnFFmpegListener() {
                            @Override
                            public void onFFmpegStart() {

                            }

                            @Override
                            public void onFFmpegSucceed(String result) {
                                // On success of the last item, this resets the index and goes
                                // straight to the audition screen with the cut file. Otherwise the
                                // cut file becomes a part and a pending delete, and the next item
                                // is requested.
                                if (viewModel.finished != null) {
                                    if (viewModel.finished.get()) {
                                        progressDialog.dismiss();
                                        viewModel.currentIndex.set(0);
                                        RouteNavigator.navigateWithString("/shimu/AuditionActivity", "chosePath", outputPath);
                                        finish();
                                    } else {
                                        viewModel.partPaths.add(outputPath);
                                        mergedPaths.add(outputPath);
                                        viewModel.moveToNextItem();
                                    }
                                }
                            }

                            @Override
                            public void onFFmpegFailed(String message) {
                                // A failed cut stops the chain. No part is added and
                                // moveToNextItem is not called.
                                progressDialog.dismiss();
                                ToastUtils.show(getString(R.string.fail_cc));
                            }

                            @Override
                            public void onFFmpegProgress(Integer progress) {

                            }
                        });

                        // The cut reads the path from the view model, not from the chosePath
                        // field.
                        String sourcePath = viewModel.currentPath.get();
                        String path;
                        // A file name with spaces is renamed first, without its spaces.
                        if (containSpace(sourcePath)) {
                            // 文件名含空格时先去掉空格再处理
                            FileOps.renameFilePath(sourcePath, new File(sourcePath).getName().replace(" ", ""));
                            // Rebuilds the renamed path in the same folder, so "/x/a b.mp3"
                            // becomes "/x/ab.mp3".
                            path = new File(FileOps.toFile(sourcePath).getParent() + File.separator + new File(sourcePath).getName()
                                    .replace(" ", "")).getPath();
                            // Both the old and the new path are scanned, so the media index drops
                            // the old name and picks up the new one.
                            MediaScannerConnection.scanFile(MergeActivity.this, new String[]{sourcePath, path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                            LogUtil.log("outpath--->", sourcePath + "--->" + path);
                            LiveDataBus.get().with("canel", String.class).postValue("canel");
                        } else {
                            // Paths without whitespace are cut in place, under their original
                            // name.
                            path = viewModel.currentPath.get();
                        }
                        // The cut output name is derived from the file that will actually be read,
                        // renamed or not.
                        outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.CUT_AUDIO, false, new String[]{path});
                        LogUtil.log("str--->", outputPath);
                        // Uses the item's title as the -ss start time and its subtitle as the -to
                        // end time.
                        fFmpegRxJava.execute(
                                cutAudio(
                                        path,
                                        audioUpdateViewModel.itemTitle.get(),
                                        audioUpdateViewModel.itemSubtitle.get(),
                                        outputPath
                                )
                        );
                    }
                }

            }
        });
        // Any post to "updateSuceess" closes this activity, until onDestroy removes the observer.
        LiveDataBus.get().with("updateSuceess", String.class).observeForever(updateSuccessObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Any post to "updateSuceess" closes this screen, whatever the string holds.
                onUpdateSuccess(s);
            }

            private void onUpdateSuccess(@Nullable String s) {
                finish();
            }
        });
    }

    /**
     * 判断字符串中是否有空白字符
     *
     * @param input 要判断的字符串
     * @return true:有 false:没有
     */
    public boolean containSpace(CharSequence input) {
        // "\s+" matches any run of whitespace, so "a b" gives true and "ab" gives false. A null
        // input makes matcher() throw.
        String regEx = "\\s+";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(input);
        boolean result = matcher.find();
        return result;
    }

    /**
     * Example: ("/a.mp3", "00:00:05", "00:00:10", "/o.mp3") gives ["-i", "/a.mp3", "-ss",
     * "00:00:05", "-to", "00:00:10", "/o.mp3"].
     */
    public String[] cutAudio(String path, String startTime, String endTime, String outputPath) {
        // Example: ("/a.mp3", "00:00:05", "00:00:10", "/o.mp3") gives ["-i", "/a.mp3", "-ss",
        // "00:00:05", "-to", "00:00:10", "/o.mp3"].
        return new String[]{"-i", path, "-ss", startTime, "-to", endTime, outputPath};
    }

    public String[] concatAudio(List<String> audioPaths, String outputPath) {
        // Paths are joined with "|" and no trailing bar. For ["/a", "/b"] and "/o" the result is
        // ["-i", "concat:/a|/b", "/o"]. An empty list gives "concat:".
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < audioPaths.size(); i++) {
            if (i + 1 == audioPaths.size()) {
                sb.append(audioPaths.get(i));
            } else {
                sb.append(audioPaths.get(i) + "|");
            }
        }
        return new String[]{"-i", "concat:" + sb.toString(), outputPath};
    }

    /**
     * 合并
     */
    public String[] getMerge(List<String> audioPaths, String outputPath) {
        // For paths p0 and p1, this appends -i p0 -i p1, then -filter_complex "[0:0][1:0]
        // concat=n=2:v=0:a=1 [a]", then -map [a] and outputPath. The n count always equals the
        // number of inputs.
        CommandBuilder commandBuilder = new CommandBuilder();
        StringBuilder input = new StringBuilder("");
        for (int j = 0; j < audioPaths.size(); j++) {
            commandBuilder.append("-i");
            commandBuilder.append(audioPaths.get(j));
            // "[j:0]" takes the first stream of input j, in list order, which fixes the join
            // order.
            input.append("[" + j + ":0]");
        }
        StringBuilder filter = input
                .append(" concat=n=" + audioPaths.size() + ":v=0:a=1 [a]");
        commandBuilder.append("-filter_complex");
        commandBuilder.append(filter.toString());
        commandBuilder.append("-map");
        commandBuilder.append("[a]");
        commandBuilder.append(outputPath);
        return commandBuilder.build();
    }

    /**
     * 混音
     */
    public String[] getRemax(List<String> audioPaths) {
        // For two inputs the filter reads "amix=inputs=2:duration=longest:dropout_transition=2",
        // followed by -f mp3 and the output path. This method also overwrites the outputPath
        // field.
        CommandBuilder commandBuilder = new CommandBuilder();
        StringBuffer stringBuffer = new StringBuffer();
        for (String path : audioPaths) {
            commandBuilder.append("-i");
            commandBuilder.append(path);
        }
        StringBuffer filter = stringBuffer
                .append("amix=inputs=")
                .append(audioPaths.size())
                .append(":duration=longest:dropout_transition=").append(audioPaths.size());
        commandBuilder.append("-filter_complex");
        commandBuilder.append(filter.toString());
        commandBuilder.append("-f");
        commandBuilder.append("mp3");
        String[] audioInputs = new String[audioPaths.size()];
        audioPaths.toArray(audioInputs);
        // The mix name is tried first. If that file already exists, a timestamped name built with
        // the MERGE_AUDIO operation is used instead.
        outputPath = AudioFileUtils.buildOutputPath(AudioFileUtils.AudioOperation.MIX_AUDIO, false, audioInputs);
        if (FileOps.isExistingPath(outputPath)) {
            outputPath = AudioFileUtils.buildOutputPathWithTime(AudioFileUtils.AudioOperation.MERGE_AUDIO, false, audioInputs);
        }
        commandBuilder.append(outputPath);
        return commandBuilder.build();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback from the view model pauses whenever the screen stops being visible.
        viewModel.pauseAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal, the forever observer would keep receiving "updateSuceess" posts
        // after the activity is destroyed.
        LiveDataBus.get().with("updateSuceess", String.class).removeObserver(updateSuccessObserver);
    }


}
