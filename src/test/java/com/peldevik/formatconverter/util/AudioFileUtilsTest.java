/*
 * Checks AudioFileUtils' naming and size text. Output names are checked per AudioOperation,
 * including how base names are shortened, which suffix is used, and when a numeric part or an
 * extension appears. buildMixName is checked for its clock fallback, and formatFileSize for its
 * 1024-based units.
 */
package com.peldevik.formatconverter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldevik.formatconverter.util.AudioFileUtils.AudioOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioFileUtilsTest {

    /**
     * Returns the text after the last '/', or the whole path when it contains none.
     */
    private static String nameOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Test
    public void outputNamesFollowTheOperation() {
        // The single-input base name is cut to six characters ("recording" becomes "record"), and
        // a cut adds digits before keeping ".mp3".
        String cut = AudioFileUtils.buildOutputPath(AudioOperation.CUT_AUDIO, false, "/sdcard/recording.mp3");
        assertTrue(cut, cut.startsWith(FileOps.audioClipDir));
        assertTrue(cut, nameOf(cut).matches("record@裁剪\\d+\\.mp3"));
        // Building a path also creates audioClipDir as a side effect.
        assertTrue(new File(FileOps.audioClipDir).isDirectory());

        assertEquals("record@变调变速.mp3",
                nameOf(AudioFileUtils.buildOutputPath(AudioOperation.VARIABLE_SPEED, false, "/a/recording.mp3")));
        // Mixing joins the first three characters of the first two inputs with '&'. A third input
        // adds a suffix instead of a third part.
        assertEquals("alp&bet等@混音.mp3",
                nameOf(AudioFileUtils.buildOutputPath(AudioOperation.MIX_AUDIO, false, "/a/alpha.mp3", "/a/beta.wav", "/a/c.aac")));
        // The boolean picks the channel suffix: true gives one channel and false the other.
        // Neither name gets an extension.
        assertEquals("song@左声道", nameOf(AudioFileUtils.buildOutputPath(AudioOperation.STEREO_SEPARATE, true, "/a/song.mp3")));
        assertEquals("song@右声道", nameOf(AudioFileUtils.buildOutputPath(AudioOperation.STEREO_SEPARATE, false, "/a/song.mp3")));
        // Format conversion adds digits but no extension, since the target format is not known
        // here.
        assertTrue(nameOf(AudioFileUtils.buildOutputPath(AudioOperation.FORMAT_CONVERSION, false, "/a/song.flac"))
                .matches("song@格式转换\\d+"));
        // a cut of a name without an extension has no name at all
        assertEquals("", nameOf(AudioFileUtils.buildOutputPath(AudioOperation.CUT_AUDIO, false, "/a/noext")));
    }

    @Test
    public void mixNamesShortenAndFallBackToTheClock() {
        // A base name shorter than three characters' cut is kept whole: "song" stays "song".
        assertEquals("song", AudioFileUtils.buildMixName("/a/song.mp3"));
        assertEquals("alp&bet", AudioFileUtils.buildMixName("/a/alpha.mp3", "/b/beta.wav"));
        // An input without an extension yields no name, so the result falls back to digits only.
        assertTrue(AudioFileUtils.buildMixName("/a/noext").matches("\\d+"));
    }

    @Test
    public void fileSizesAreReadable() {
        // Zero bytes gives the unknown-size text instead of "0.00KB".
        assertEquals("未知大小", AudioFileUtils.formatFileSize(0));
        // 1536 / 1024 = 1.5, which is printed with two decimals as "1.50KB"; 5 * 1024 * 1024 bytes
        // gives "5.00MB".
        assertEquals("1.50KB", AudioFileUtils.formatFileSize(1536));
        assertEquals("5.00MB", AudioFileUtils.formatFileSize(5L * 1024 * 1024));
    }
}
