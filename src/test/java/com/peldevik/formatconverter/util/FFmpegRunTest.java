/*
 * Runs a real FFmpegAsyncTask and records its listener callbacks in a list, which awaitEvents
 * polls while idling the main looper. A GIF conversion of a generated clip must report start and
 * then "done" with the output path, and must leave a non-empty file. Running against a missing
 * input must report failure as the second event. Every progress callback must arrive on the main
 * looper.
 */
package com.peldevik.formatconverter.util;

import static com.peldevik.formatconverter.TestSupport.idle;
import static com.peldevik.formatconverter.TestSupport.makeVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mobile.ffmpeg.task.FFmpegAsyncTask;
import com.mobile.ffmpeg.task.FFmpegListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FFmpegRunTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void anAppCommandWritesItsOutputAndReportsToTheMainThread() throws Exception {
        // makeVideo writes the input clip into the JUnit temporary folder, which is deleted after
        // the test.
        File input = makeVideo(new File(tmp.getRoot(), "in.mp4"), 2, "160x120", "aac");
        File gif = new File(tmp.getRoot(), "out.gif");
        final List<String> events = new ArrayList<>();
        FFmpegAsyncTask task = new FFmpegAsyncTask();
        task.setListener(new FFmpegListener() {
            @Override
            public void onFFmpegStart() {
                events.add("start");
            }

            @Override
            public void onFFmpegSucceed(String output) {
                events.add("done " + output);
            }

            @Override
            public void onFFmpegFailed(String message) {
                events.add("failed");
            }

            @Override
            public void onFFmpegProgress(Integer progress) {
                // Progress must be reported on the main thread, so the UI can be updated from this
                // callback.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // Start 0, duration 1 second, rate 5, written to out.gif.
        task.execute(FFmpegCommands.gifArgs(input.getPath(), 0, 1, 5, gif.getPath()));
        // Two events are expected: start and success. Their order is checked below.
        awaitEvents(events, 2);
        assertEquals("start", events.get(0));
        assertEquals("done " + gif.getPath(), events.get(1));
        // Success alone is not enough; a GIF must actually have been written.
        assertTrue(gif.length() > 0);

        // The list is cleared so the second run's events are counted from zero again.
        events.clear();
        task.execute(FFmpegCommands.gifArgs(new File(tmp.getRoot(), "missing.mp4").getPath(), 0, 1, 5, gif.getPath()));
        awaitEvents(events, 2);
        // Only the second event is checked: a missing input must end in failure, not success.
        assertEquals("failed", events.get(1));
    }

    static void awaitEvents(List<String> events, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        // The loop stops after 60 seconds without failing, so a run that is too slow shows up as a
        // failing assertion on the list afterwards.
        while (events.size() < count && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }
}
