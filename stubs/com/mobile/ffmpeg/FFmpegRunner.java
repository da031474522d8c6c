package com.mobile.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the FFmpeg library that the app's com.mobile.ffmpeg task classes wrap: it hands
 * the app's argument arrays unchanged to Debian's ffmpeg program. Every task class and
 * SiliCompressor run through it.
 */
public final class FFmpegRunner {

    /** What every FFmpeg listener of the app hears. */
    public interface Listener {
        void onFFmpegStart();

        void onFFmpegSucceed(String output);

        void onFFmpegFailed(String message);

        void onFFmpegProgress(Integer progress);
    }

    /** Progress of a blocking run, in percent, on the running thread. */
    public interface Progress {
        void onProgress(float percent);
    }

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FFmpegRunner() {
    }

    /**
     * Runs one ffmpeg command and waits for it. A leading "ffmpeg" is dropped. Returns the last
     * argument, the output file.
     *
     * @throws IOException with ffmpeg's last lines when it fails
     */
    public static String run(String[] command, Progress progress) throws IOException {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        if (!args.isEmpty() && "ffmpeg".equals(args.get(0))) {
            args.remove(0);
        }
        args.add(0, "-nostdin");
        args.add(0, "ffmpeg");
        Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
        LinkedList<String> tail = new LinkedList<>();
        double duration = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                tail.add(line);
                if (tail.size() > 5) {
                    tail.removeFirst();
                }
                Matcher d = DURATION.matcher(line);
                if (duration == 0 && d.find()) {
                    duration = seconds(d);
                }
                Matcher t = TIME.matcher(line);
                if (duration > 0 && progress != null && t.find()) {
                    progress.onProgress((float) Math.min(100, seconds(t) * 100 / duration));
                }
            }
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException(String.join("\n", tail));
            }
        } catch (InterruptedException e) {
            process.destroy();
            throw new IOException("ffmpeg was interrupted", e);
        }
        return args.get(args.size() - 1);
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    /**
     * Runs the commands one after another on a worker thread and reports to the listener on the
     * main thread: start, progress, then success with the last output, or the first failure.
     */
    public static void runAsync(final String[][] commands, final Listener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFFmpegStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                String output = null;
                try {
                    for (String[] command : commands) {
                        output = FFmpegRunner.run(command, new Progress() {
                            @Override
                            public void onProgress(final float percent) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFFmpegProgress((int) percent);
                                    }
                                });
                            }
                        });
                    }
                    final String result = output;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFFmpegSucceed(result);
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFFmpegFailed(e.getMessage());
                        }
                    });
                }
            }
        }, "ffmpeg").start();
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
