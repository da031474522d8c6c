/*
 * Builds argument arrays for ffmpeg-style command lines, one method per video task; nothing here
 * runs them. Every array names its input after "-i" and ends with the output path, so the
 * container follows the output file's extension unless an option such as "-f gif" sets it.
 */
package com.peldevik.formatconverter.util;

import java.util.Locale;

public class FFmpegCommands {
    /**
     * -vcodec copy passes the video stream through without re-encoding, and -an drops the audio.
     */
    public static String[] removeAudioArgs(String inputFilePath, String outPutFilePath) {
        return new String[]{"-i", inputFilePath, "-vcodec", "copy", "-an", outPutFilePath};
    }

    /**
     * Both streams are copied unchanged, so only the container changes, following the output
     * path's extension.
     */
    public static String[] remuxArgs(String inputFilePath, String outPutFilePath) {
        return new String[]{"-i", inputFilePath, "-vcodec", "copy", "-acodec", "copy", outPutFilePath};
    }
    public static String[] frameSequenceArgs(String inputFilePath,
                                             int start,
                                             int during,
                                             int quality,
                                             String outPutFilePath) {
        // -ss and -t follow -i, so start and during are seconds applied to the output; quality
        // becomes the -r frame rate, and ffmpeg replaces %3d with a frame number to write one JPEG
        // per frame.
        return new String[]{"-i", inputFilePath, "-ss", String.valueOf(start),
                "-t", String.valueOf(during), "-r", String.valueOf(quality),
                outPutFilePath + "%3d.jpg"};
    }

    /**
     * -f gif forces the GIF muxer whatever the output extension; start and during are seconds and
     * quality is the frame rate.
     */
    public static String[] gifArgs(String inputFilePath,
                                   int start,
                                   int during,
                                   int quality,
                                   String outPutFilePath) {
        // Locale.US keeps the digits ASCII whatever the device locale, so ffmpeg can read them.
        return new String[]{"-i", inputFilePath, "-ss", String.format(Locale.US, "%d", start),
                "-r", String.format(Locale.US, "%d", quality),
                "-t", String.format(Locale.US, "%d", during), "-f", "gif", outPutFilePath};
    }

    public static String[] reverseArgs(String inputFilePath,
                                       String outPutFilePath) {

        // The reverse filter takes only the video stream, and mapping [v] alone leaves audio out
        // of the output.
        return new String[]{"-i", inputFilePath, "-filter_complex", "[0:v]reverse[v]",
                "-map", "[v]", outPutFilePath};
    }

    public static String[] denoiseArgs(String inputFilePath,
                                       String outPutFilePath) {

        return new String[]{"-i", inputFilePath, "-noise_reduction", "500", outPutFilePath};
    }

    /**
     * trunc(iw/2)*2 rounds each side down to an even number, e.g. 1081x721 becomes 1080x720.
     */
    public static String[] pictureVideoArgs(String inputFilePath,
                                            int during,
                                            String outPutFilePath) {
        // The picture is repeated for "during" seconds; the encoders of the video formats need even
        // sizes and yuv420p.
        return new String[]{"-loop", "1", "-i", inputFilePath, "-t", String.valueOf(during),
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-pix_fmt", "yuv420p", outPutFilePath};
    }

    public static String[] halfScaleArgs(String inputFilePath,
                                       String outPutFilePath) {

        // -1 keeps the aspect ratio, so 1280x720 becomes 640x360.
        return new String[]{"-i", inputFilePath, "-vf", "scale=iw/2:-1", outPutFilePath};
    }

    public static String[] fastForwardArgs(String inputFilePath, String outPutFilePath){
        // setpts=0.25*PTS plays frames four times as fast, so a 20 s clip lasts 5 s; audio is
        // dropped and output is fixed at 84 frames per second.
        return new String[]{"-i", inputFilePath, "-an", "-r", "84", "-filter:v", "setpts=0.25*PTS", outPutFilePath};
    }

    public static String[] normalSpeedArgs(String inputFilePath, String outPutFilePath){
        // Same arguments as fastForwardArgs, except that setpts=1*PTS keeps the original timing;
        // CommandBuilder receives them in this order.
        CommandBuilder commandBuilder = new CommandBuilder();
        commandBuilder.append("-i");
        commandBuilder.append(inputFilePath);
        commandBuilder.append("-an");
        commandBuilder.append("-r");
        commandBuilder.append("84");
        commandBuilder.append("-filter:v");
        commandBuilder.append("setpts=1*PTS");
        commandBuilder.append(outPutFilePath);
        return commandBuilder.build();
    }

    public static String[] frameAtArgs(String inputFilePath, String outPutFilePath, String positionString) {
        // positionString is passed to -ss as given, and -vframes 1 stops after a single frame.
        return new String[]{"-i", inputFilePath, "-ss", positionString, "-vframes", "1", outPutFilePath};
    }

}
