package com.peldevik.formatconverter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.viewmodel.MianViewModel;
import com.peldevik.xiaomipay.XiaomiPay;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.adcommon.util.SharedPrefsUtils;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Issue 13: pick videos for merging (ResourceVideoActivity) and convert videos to audio one after
 * another (AllVideoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPickAndBatchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer backend = new BackendServer();
    private final List<File> videos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RetrofitClient.setBaseUrl(backend.start());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String name : new String[]{"one.mp4", "two.mp4", "three.mp4"}) {
            videos.add(listedVideo(name));
        }
    }

    @After
    public void tearDown() {
        backend.stop();
        XiaomiPay.setLoggedIn(false);
        XiaomiPay.setPaid(false);
        // The clip folders are shared by the tests of this run.
        File[] outputs = new File(FileOps.audioClipDir).listFiles();
        for (int i = 0; outputs != null && i < outputs.length; i++) {
            outputs[i].delete();
        }
    }

    @Test
    public void videosChosenForMergingAreHandedToMergeActivity() throws Exception {
        new MianViewModel(app).mergeVideoCommand.execute();
        ResourceVideoActivity resources = start(ResourceVideoActivity.class);
        View decor = resources.getWindow().getDecorView();
        assertNotNull(findText(decor, app.getString(R.string.merge)));
        assertNotNull(findText(decor, "本地视频"));
        RecyclerView rows = rows(resources, 3);
        TextView confirm = findText(decor, app.getString(R.string.sure));
        assertFalse(confirm.isEnabled());

        click(rows, 0);
        click(rows, 2);
        assertTrue(confirm.isEnabled());
        // unchoosing every row disables the confirm button again
        click(rows, 0);
        click(rows, 2);
        assertFalse(confirm.isEnabled());
        click(rows, 0);
        click(rows, 2);
        confirm.performClick();

        Intent mergeIntent = nextStarted(MergeActivity.class);
        assertFalse(mergeIntent.getBooleanExtra("isRemax", true));
        Map<String, MediaItem> picks = new Gson().fromJson(mergeIntent.getStringExtra("chosePath"),
                new TypeToken<Map<String, MediaItem>>() { }.getType());
        // the list is newest first: rows 0 and 2 are the last and the first video made
        assertEquals(new HashSet<>(Arrays.asList(videos.get(0).getPath(), videos.get(2).getPath())), picks.keySet());
        Activity merge = Robolectric.buildActivity(MergeActivity.class, mergeIntent).setup().get();
        assertEquals(2, rows(merge, 2).getAdapter().getItemCount());
    }

    @Test
    public void oneListedVideoBecomesAnMp3InTheAuditionScreen() throws Exception {
        AllVideoActivity all = openAllVideos();
        RecyclerView rows = rows(all, 3);
        View convert = all.findViewById(R.id.btn_convert);
        assertFalse(convert.isEnabled());
        click(rows, 1);
        assertTrue(convert.isEnabled());
        convert.performClick();
        chooseMp3();

        Intent audition = awaitStarted(AuditionActivity.class);
        File mp3 = new File(audition.getStringExtra("chosePath"));
        assertTrue(mp3.getPath(), mp3.getPath().startsWith(FileOps.audioClipDir) && mp3.getName().startsWith("two"));
        assertEquals("mp3", ffprobe(mp3));
    }

    @Test
    public void severalVideosNeedALoggedInVipAndThenAllConvert() throws Exception {
        AllVideoActivity all = openAllVideos();
        RecyclerView rows = rows(all, 3);
        View convert = all.findViewById(R.id.btn_convert);
        click(rows, 0);
        click(rows, 2);
        convert.performClick();
        nextStarted(XiaoMiLoginActivity.class);

        login();
        convert.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(com.zalrotia.adcommon.R.id.confirm_tv).performClick();
        VipActivity vip = start(VipActivity.class);
        XiaomiPay.setLoggedIn(true);
        XiaomiPay.setPaid(true);
        vip.findViewById(R.id.vip_pay_btn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPrefsUtils.isVip() ? true : null;
            }
        });

        convert.performClick();
        chooseMp3();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return all.isFinishing() ? true : null;
            }
        });
        File[] outputs = new File(FileOps.audioClipDir).listFiles();
        assertEquals(2, outputs.length);
        for (File output : outputs) {
            assertTrue(output.getName(), output.getName().startsWith("three") || output.getName().startsWith("one"));
            assertEquals("mp3", ffprobe(output));
        }
    }

    // --- helpers ---

    private AllVideoActivity openAllVideos() {
        RouteNavigator.navigateTo("/shimu/AllVideoActivity");
        return start(AllVideoActivity.class);
    }

    private void login() throws Exception {
        UserUtil.regist("13900000013", "secret", null, null, new UserUtil.CallBack() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void loginFial() {
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPrefsUtils.isLogin() ? true : null;
            }
        });
    }

    private static void chooseMp3() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.conversion_mp3_item).performClick();
        sheet.findViewById(R.id.conversion_confirm).performClick();
    }

    /** Adds a video to the media store, then makes the file where the media store keeps it. */
    private File listedVideo(String name) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000 + videos.size());
        row.put(MediaStore.Video.Media.DURATION, 1000);
        try (Cursor cursor = app.getContentResolver().query(app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            File video = new File(cursor.getString(0));
            video.getParentFile().mkdirs();
            Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10",
                    "-f", "lavfi", "-i", "sine=duration=1", "-shortest", "-pix_fmt", "yuv420p", "-c:a", "aac", video.getPath())
                    .redirectErrorStream(true).redirectOutput(new File(video.getParentFile(), "make.log")).start();
            assertEquals(0, p.waitFor());
            // what MergeActivity's players learn of the file
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            return video;
        }
    }

    /** The container name ffprobe gives. */
    private static String ffprobe(File file) throws Exception {
        assertTrue(file.getPath(), file.length() > 0);
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=format_name",
                "-of", "default=nw=1:nk=1", file.getPath()).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream())).trim();
        assertEquals(0, p.waitFor());
        return out;
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Lays the screen out until its list shows the rows (the lists load on worker threads). */
    private static RecyclerView rows(final Activity activity, final int count) throws Exception {
        return await(new Callable<RecyclerView>() {
            @Override
            public RecyclerView call() {
                View decor = activity.getWindow().getDecorView();
                decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 480, 1600);
                RecyclerView rv = findFirst(decor, RecyclerView.class);
                return rv != null && rv.getChildCount() == count ? rv : null;
            }
        });
    }

    private static void click(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    private Intent nextStarted(Class<?> type) {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Intent awaitStarted(Class<?> type) throws Exception {
        Intent intent = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app).getNextStartedActivity();
            }
        });
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findFirst(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition gives a value. */
    private static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        T value;
        while ((value = condition.call()) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(value);
        return value;
    }
}
