/*
 * Gathers the static helpers the app's Robolectric tests share: driving the main looper and
 * waiting on background work, catching and building the activities the app starts, searching view
 * trees, working the app's dialogs, and adding media to the media store or making real media files
 * with the ffmpeg and ffprobe programs on the machine. The waits poll a condition while idling the
 * main looper, because answers from worker threads take effect only once their posted callbacks
 * run there. Most helpers assert as they go, so a missing view, screen or file fails the calling
 * test at once.
 */
package com.peldevik.formatconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevik.formatconverter.ui.activity.VideoListActivity;
import com.peldevik.formatconverter.view.LoadingDialog;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.login.UserUtil;
import com.zalrotia.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The helpers the tests share: the main looper, the views and screens of the app, ffmpeg and ffprobe. */
public final class TestSupport {

    /** The storage permissions the app asks for. */
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private TestSupport() {
    }

    // --- the main looper ---

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition gives a value, for a minute at most (ffmpeg and the list loads run on workers). */
    public static <T> T await(Callable<T> condition) throws Exception {
        // The condition is called once before any idling, so a value already present returns at
        // once; after a minute of null answers the last value is null and assertNotNull fails the
        // test.
        long end = System.currentTimeMillis() + 60000;
        T value;
        while ((value = condition.call()) == null && System.currentTimeMillis() < end) {
            idle();
            // The short sleep lets worker threads make progress between runs of the looper.
            Thread.sleep(20);
        }
        assertNotNull(value);
        return value;
    }

    /** Runs the main looper while the HTTP threads work, until done or the time is up, and once more; asserts nothing. */
    public static void runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Unlike await it never fails: a done that stays false simply ends the loop when the time
        // is up.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // One last run delivers whatever a worker posted during the final sleep.
        idle();
    }

    /** runUntil for 10 s at most. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        runUntil(done, 10000);
    }

    /** Lets an answer that changes nothing arrive. */
    public static void settle() throws InterruptedException {
        // done never becomes true, so this always spends the whole second running the looper.
        runUntil(() -> false, 1000);
    }

    // --- the screens started ---

    /** The activity started next, or null. */
    public static Intent next() {
        // Robolectric removes the intent it hands back, so two calls see two different starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper; the activity started next, which must be of the type. */
    public static Intent nextStarted(Class<?> type) {
        // Runs posted work first, so a startActivity made from a posted callback is recorded
        // before the check.
        idle();
        Intent intent = next();
        assertNotNull(intent);
        // Compared by class name, so an intent for a subclass or superclass does not pass.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity started next, created as Android would start it. */
    public static <T extends Activity> T start(Class<T> type) {
        // Building with the recorded intent hands the new activity the extras its caller put in.
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    /** Waits for the next activity to start (a minute at most), which must be of the type. */
    public static Intent awaitStarted(Class<?> type) throws Exception {
        // Polling next while idling means the first start recorded within the minute is the one
        // checked.
        Intent intent = await(TestSupport::next);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Grants the app the storage permissions. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** Registers the phone with the password "secret" at the backend stand-in, which logs it in; the answer is not waited for. */
    public static void register(String phone) {
        // The callbacks do nothing, so callers that need the outcome wait for it themselves, for
        // example with runUntil on SharedPrefsUtils.isLogin().
        UserUtil.regist(phone, "secret", null, null, new UserUtil.CallBack() {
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
    }

    /** Opens the app with the backend stand-in running and taps the Home tile that carries the label. */
    public static void tapHomeTile(int label) throws Exception {
        BackendServer backend = new BackendServer();
        // This server runs only for the launch and the tap; it is stopped in finally even when a
        // step fails.
        RetrofitClient.setBaseUrl(backend.start());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            ViewPager pager = main.findViewById(R.id.view_pager);
            // The tap goes to the label's parent view; a label not on the Home page makes find
            // return null and fails with a NullPointerException.
            Fragment home = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
            ((View) find(home.getView(), main.getString(label)).getParent()).performClick();
        } finally {
            backend.stop();
        }
    }

    /** Opens the app on its Features page; the grid of the tools. */
    public static RecyclerView featuresGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping shopping_cart_rb moves the pager to page 1, the Features page, and idle lets its
        // view be created.
        main.findViewById(R.id.shopping_cart_rb).performClick();
        idle();
        ViewPager pages = main.findViewById(R.id.view_pager);
        return findFirst(((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView(), RecyclerView.class);
    }

    // --- views ---

    /** The first view, depth first, that passes the test, or null. */
    public static View find(View view, Predicate<View> test) {
        // The view itself is tested before its children, so a matching ViewGroup is returned even
        // when a child also matches.
        if (test.test(view)) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for a plain View.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view that reads exactly the text, or null. */
    public static TextView find(View view, String text) {
        // contentEquals compares the characters exactly, so case, spaces and punctuation must all
        // match.
        return (TextView) find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view of the type, or null. */
    public static <T> T findFirst(View view, Class<T> type) {
        // type.cast passes null through, so no match gives null instead of an exception.
        return type.cast(find(view, type::isInstance));
    }

    /** The first shown text view that reads exactly the text; there must be one. */
    public static TextView shown(View view, String text) {
        // isShown also requires every ancestor to be visible, so text on a hidden page or section
        // is not found.
        TextView found = (TextView) find(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        assertNotNull("no " + text, found);
        return found;
    }

    /** The shown text view of the label on the screen; there must be one. */
    public static TextView shown(Activity activity, int label) {
        // The label is a string resource id, resolved through the activity.
        return shown(activity.getWindow().getDecorView(), activity.getString(label));
    }

    /** Taps the button or the row that carries the label. */
    public static void clickRow(Activity activity, int label) {
        // If the label's own TextView has no click listener the tap goes to its parent, the row; a
        // label missing from the screen gives a NullPointerException.
        TextView text = find(activity.getWindow().getDecorView(), activity.getString(label));
        (text.hasOnClickListeners() ? text : (View) text.getParent()).performClick();
        idle();
    }

    /** The value shown in the row that carries the label. */
    public static String rowValue(Activity activity, int label) {
        ViewGroup row = (ViewGroup) find(activity.getWindow().getDecorView(), activity.getString(label)).getParent();
        // Assumes the row's second child, index 1, is the TextView holding the value.
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    /**
     * Waits for the media-store rows of the video list, taps the first and then the confirm button;
     * with checkConfirm, the button must be off before the tap on the row and on after it.
     */
    public static void pickFirstRow(VideoListActivity list, boolean checkConfirm) throws Exception {
        View decor = list.getWindow().getDecorView();
        RecyclerView rows = await(() -> {
            RecyclerView rv = findFirst(decor, RecyclerView.class);
            // RecyclerView creates row views only when laid out, so each poll measures and lays it
            // out itself at a fixed 480 by 800 pixels until at least one row exists.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            return rv.getChildCount() > 0 ? rv : null;
        });
        // Found before the tap, so its enabled state can be compared before and after.
        TextView confirm = find(decor, list.getString(R.string.video_list_confirm));
        if (checkConfirm) {
            assertFalse(confirm.isEnabled());
        }
        rows.getChildAt(0).performClick();
        idle();
        if (checkConfirm) {
            assertTrue(confirm.isEnabled());
        }
        confirm.performClick();
        idle();
    }

    // --- dialogs ---

    /** Taps the entry of the list dialog shown last (the pickers of the app). */
    public static void pick(int index) {
        // The dialog shown most recently must hold the chose_data_list list; performItemClick
        // fires its item click listener as a tap at that position would.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.chose_data_list)).performItemClick(index);
        idle();
    }

    /** Types the name into the name dialog shown last and confirms it. */
    public static void enterName(String name) {
        // The text is set directly, with no key events, and sure_tv then confirms it.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_ed)).setText(name);
        input.findViewById(R.id.sure_tv).performClick();
        idle();
    }

    /** Waits for the alert that tells the output is saved. */
    public static AlertDialog awaitSavedDialog() throws Exception {
        return await(() -> {
            // Only a showing alert counts, so a dismissed one left from an earlier step keeps the
            // wait going.
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() ? d : null;
        });
    }

    /** The progress dialog shown last; there must be one. */
    public static LoadingDialog loadingDialog() {
        LoadingDialog found = null;
        // The loop keeps overwriting found, so the LoadingDialog shown last among the recorded
        // dialogs is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog) {
                found = (LoadingDialog) d;
            }
        }
        assertNotNull(found);
        return found;
    }

    // --- media ---

    /** Adds a video of the length (ms) to the media store, modified the seconds given after now; its row. */
    public static Uri listVideo(String name, int millis, int later) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        // DATE_MODIFIED is in seconds, so later sets the order between rows: later 5 makes a row
        // five seconds newer than one added with 0 at the same moment.
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000 + later);
        // The length is stored in milliseconds, for example 3000 for three seconds.
        row.put(MediaStore.Video.Media.DURATION, millis);
        // Returns the inserted row's Uri, which fileOf turns into a file path.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Where the media store keeps the file of the row. */
    public static File fileOf(Uri row) {
        // The DATA column holds the file path; the row must exist or moveToFirst fails the test.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return new File(cursor.getString(0));
        }
    }

    /** Runs ffmpeg with the arguments to write out; its log goes to make.log beside out, which is removed once ffmpeg has succeeded. */
    public static File ffmpeg(File out, String... args) throws Exception {
        // The output folder is created first, so a missing directory does not make ffmpeg fail.
        out.getParentFile().mkdirs();
        // -nostdin keeps ffmpeg from reading input and -y overwrites an existing output without
        // asking; the output path is added last, after the caller's options.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y"));
        command.addAll(Arrays.asList(args));
        command.add(out.getPath());
        File log = new File(out.getParentFile(), "make.log");
        // The merged stdout and stderr go to the log file instead of a pipe, so nothing has to
        // read the output while waiting.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        assertEquals(0, p.waitFor());
        // Deleted only after the exit code check has passed, so a failing run leaves make.log
        // beside the output.
        log.delete();
        return out;
    }

    /** Makes a video of ffmpeg's test picture (of the size, 10 frames/s) and a 440 Hz tone, seconds long, its audio in the codec. */
    public static File makeVideo(File video, int seconds, String size, String audioCodec) throws Exception {
        // With seconds 2 and size "320x240" the first input reads
        // testsrc=duration=2:size=320x240:rate=10, 20 frames in all; -shortest ends the file with
        // the shorter of picture and tone, and -pix_fmt yuv420p fixes the pixel format.
        return ffmpeg(video, "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", "-pix_fmt", "yuv420p", "-c:a", audioCodec);
    }

    /** Makes a sound file of a tone of the frequency, seconds long. */
    public static File makeTone(File file, int frequency, int seconds) throws Exception {
        // With frequency 440 and seconds 1 the input reads sine=frequency=440:duration=1; the
        // output's format follows from the file name's extension.
        return ffmpeg(file, "-f", "lavfi", "-i", "sine=frequency=" + frequency + ":duration=" + seconds);
    }

    /** Runs the command; what it prints, lines joined by "\n", once it has ended with 0. */
    public static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // The output is read to its end before waitFor, so a process that prints a lot cannot
        // block on a full pipe.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The separator goes only between lines, so the result has no trailing newline:
                // the lines "a" and "b" give "a\nb".
                out.append(out.length() > 0 ? "\n" : "").append(line);
            }
        }
        // The printed output is the failure message, so a nonzero exit shows why it failed.
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    /** ffprobe's answer about the file, one value a line; the file goes last unless the arguments name an input with -f. */
    public static String probe(File file, String... args) throws Exception {
        // An empty or missing file fails here, with its path as the message, before ffprobe runs.
        assertTrue(file.getPath(), file.length() > 0);
        // -v error drops the banner and warnings, and csv=p=0 prints bare values without the
        // section name, so format=duration gives just a number such as 2.000000.
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-of", "csv=p=0"));
        command.addAll(Arrays.asList(args));
        // args must hold at least one element; with -f first the caller names the input itself, so
        // the file is not appended.
        if (!args[0].equals("-f")) {
            command.add(file.getPath());
        }
        return run(command.toArray(new String[0]));
    }

    /** The length in seconds ffprobe reads. */
    public static double duration(File file) throws Exception {
        // parseDouble needs exactly one value, so the output must be a single duration line.
        return Double.parseDouble(probe(file, "-show_entries", "format=duration"));
    }
}
