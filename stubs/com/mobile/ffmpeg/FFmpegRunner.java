// Stand-in for the FFmpeg library behind the app-private com.mobile.ffmpeg wrappers, written from
// this app's callers only: hands the app's argument arrays unchanged to Debian's ffmpeg program.
// Every com.mobile.ffmpeg task and SiliCompressor run through it.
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

public final class FFmpegRunner {

    /** What every FFmpeg listener of the app hears, on the main thread. */
    public interface Listener {
        void onFFmpegStart();

        void onFFmpegSucceed(String output);

        void onFFmpegFailed(String message);

        void onFFmpegProgress(Integer progress);
    }

    /** Progress of a blocking run in percent, heard on the running thread. */
    public interface Progress {
        void onProgress(float percent);
    }

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private FFmpegRunner() {
    }

    /**
     * Runs one ffmpeg command and waits for it; a leading "ffmpeg" is dropped and "-nostdin" put
     * in front. Progress (may be null) is measured against the first input's duration.
     *
     * @return the last argument, the output file
     * @throws IOException with ffmpeg's last output lines when it exits non-zero, or when it
     *                     cannot be started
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
        boolean sawDuration = false;
        double duration = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
            String line;
            // ffmpeg ends its status lines with '\r', which readLine also splits on.
            while ((line = reader.readLine()) != null) {
                tail.add(line);
                if (tail.size() > 5) {
                    tail.removeFirst();
                }
                if (!sawDuration && line.contains("Duration:")) {
                    sawDuration = true;
                    Matcher durationMatch = DURATION.matcher(line);
                    if (durationMatch.find()) {
                        duration = seconds(durationMatch);
                    }
                }
                Matcher timeMatch = TIME.matcher(line);
                if (duration > 0 && progress != null && timeMatch.find()) {
                    progress.onProgress((float) Math.min(100, seconds(timeMatch) * 100 / duration));
                }
            }
            int exit = process.waitFor();
            if (exit != 0) {
                throw new IOException(tail.isEmpty() ? "ffmpeg exited with " + exit : join(tail));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("ffmpeg was interrupted", e);
        } finally {
            process.destroy();
        }
        return args.get(args.size() - 1);
    }

    /**
     * Runs the commands one after another on a worker thread and reports on the main thread:
     * start, progress, then success with the last command's output, or the first failure.
     */
    public static void runAsync(final String[][] commands, final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFFmpegStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                String output = null;
                String failure = null;
                try {
                    for (String[] command : commands) {
                        output = FFmpegRunner.run(command, new Progress() {
                            @Override
                            public void onProgress(float percent) {
                                final Integer value = (int) percent;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFFmpegProgress(value);
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    failure = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final String result = output;
                final String message = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            listener.onFFmpegSucceed(result);
                        } else {
                            listener.onFFmpegFailed(message);
                        }
                    }
                });
            }
        }, "ffmpeg").start();
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }
}
