/*
 * Exercises FileOps on real files in a JUnit temporary folder. The file test creates nested
 * folders, renames, copies with and without removing the source, and deletes. It also checks the
 * refusals for a taken name, a blank name, an existing target, a folder and null, and checks that
 * a failed copy leaves no descriptor open. The listing test compares one-level and recursive
 * listing, and mapsQmcSuffixes checks the QMC suffix mapping.
 */
package com.peldevik.formatconverter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileOpsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 bytes, replacing any earlier content. try-with-resources closes the
     * stream before the file is returned.
     */
    private File write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void createsRenamesCopiesAndDeletesRealFiles() throws IOException {
        String dir = new File(tmp.getRoot(), "a/b").getPath();
        // Both missing levels, a and b, are created in one call.
        assertTrue(FileOps.createDirectoryPath(dir));
        File song = write(new File(dir, "song.mp3"), "data");

        // The second argument is a bare name, so the file stays in its own folder.
        assertTrue(FileOps.renameFilePath(song.getPath(), "tune.mp3"));
        File tune = new File(dir, "tune.mp3");
        assertTrue(tune.exists());
        assertFalse(song.exists());
        // the new name is taken: no rename
        write(song, "other");
        // The rename is refused when the target name is already taken, and also when the name is
        // blank.
        assertFalse(FileOps.renameFilePath(song.getPath(), "tune.mp3"));
        assertFalse(FileOps.renameFilePath(song.getPath(), " "));

        String copy = new File(tmp.getRoot(), "c/copy.mp3").getPath();
        // With true, the copy removes its source, making it a move. The missing parent folder c is
        // created, and the length 4 is the four bytes of "data".
        assertTrue(FileOps.copyFilePath(tune.getPath(), copy, true));
        assertEquals(4, new File(copy).length());
        assertFalse(tune.exists());
        // never over an existing file
        assertFalse(FileOps.copyFilePath(song.getPath(), copy, false));

        // Deletion succeeds for a file but returns false for a folder and for null.
        assertTrue(FileOps.deleteFilePath(copy));
        assertFalse(FileOps.isExistingPath(copy));
        assertFalse(FileOps.deleteFilePath(dir));
        assertFalse(FileOps.deleteFilePath(null));

        // a copy onto a folder fails and leaves the source closed
        assertFalse(FileOps.copyFilePath(song.getPath(), dir, false));
        // /proc/self/fd lists this process's open descriptors (Linux only). None may still point
        // at the source after the failed copy.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(song.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
    }

    @Test
    public void listsOneLevelOrTheWholeTree() throws IOException {
        File root = tmp.getRoot();
        write(new File(root, "one.mp3"), "1");
        File sub = new File(root, "sub");
        assertTrue(FileOps.createDirectory(sub));
        write(new File(sub, "two.mp3"), "2");

        // One level holds one.mp3 and the folder sub, which makes two entries.
        assertEquals(2, FileOps.listFilesPath(root.getPath(), false).size());
        List<File> all = FileOps.listFilesPath(root.getPath(), true);
        assertTrue(all.contains(new File(sub, "two.mp3")));
        assertTrue(all.contains(new File(root, "one.mp3")));
        // A missing folder gives null, not an empty list.
        assertNull(FileOps.listFilesPath(new File(root, "missing").getPath(), false));
    }

    @Test
    public void mapsQmcSuffixes() {
        // Each QMC suffix maps to its plain format, and any other suffix gives null.
        assertEquals("a.flac", FileOps.mapQmcExtension("a.qmcflac"));
        assertEquals("a.mp3", FileOps.mapQmcExtension("a.qmc0"));
        assertNull(FileOps.mapQmcExtension("a.ogg"));
    }
}
