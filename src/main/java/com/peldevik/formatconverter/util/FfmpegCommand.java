/*
 * Maps a tool's grid position to the matching FFmpegCommands method, converting the picker values
 * from text where that method takes numbers.
 */
package com.peldevik.formatconverter.util;

/**
 * Picks the FFmpegCommands builder of each tool of the video features grid
 * (R.array.video_features_title) by its grid position.
 */
public class FfmpegCommand {

    /**
     * start and length are whole seconds and quality the frame rate, as text from the pickers of
     * FeaturesActivity. The format is already the extension of out, so it needs no argument.
     */
    public static String[] buildCommand(String in, String out, String start, String end, int position,
                                        String length, String format, String quality) {
        // Any position outside 1 to 8 falls to the default, the remove-audio command.
        switch (position) {
            case 1:
                // 视频截图: one frame at the start second
                return FFmpegCommands.frameAtArgs(in, out, start);
            case 2:
                return FFmpegCommands.reverseArgs(in, out);
            // start, length and quality must be whole numbers as text, or parseInt throws; out
            // must contain a dot, e.g. /x/clip.jpg gives the prefix /x/clip.
            case 3:
                // 视频转图片: the frames are numbered after the name, without its ".jpg"
                return FFmpegCommands.frameSequenceArgs(in, Integer.parseInt(start), Integer.parseInt(length),
                        Integer.parseInt(quality), out.substring(0, out.lastIndexOf('.')));
            // Parsed as in case 3, but the GIF keeps out whole as its file name.
            case 4:
                return FFmpegCommands.gifArgs(in, Integer.parseInt(start), Integer.parseInt(length),
                        Integer.parseInt(quality), out);
            // Only length is parsed; start and quality are not used by this tool.
            case 5:
                return FFmpegCommands.pictureVideoArgs(in, Integer.parseInt(length), out);
            case 6:
                return FFmpegCommands.denoiseArgs(in, out);
            case 7:
                return FFmpegCommands.halfScaleArgs(in, out);
            case 8:
                return FFmpegCommands.fastForwardArgs(in, out);
            default:
                // 0 视频去除声音
                return FFmpegCommands.removeAudioArgs(in, out);
        }
    }
}
