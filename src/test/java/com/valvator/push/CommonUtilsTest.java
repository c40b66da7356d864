/*
 * Checks that CommonUtils writes a log file and shows toasts only while its static switches
 * log_to_drive and toasts are on. With the switches off, nothing is written or shown. With them
 * on, a message at a level above log_level is still dropped, and toast text gets the app's name in
 * front.
 */
package com.valvator.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrivel.thanksgiving.host.ScreenTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** CommonUtils.writeLogs and showToast, each off until its flag is set. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest extends ScreenTest {

    @Test
    public void logsAndToastsOnlyWhenSwitchedOn() throws Exception {
        // The log path and folder are static; the folder is created and any old file removed, so
        // the file's existence reflects this test alone.
        File log = new File(CommonUtils.log_filename);
        new File(CommonUtils.log_dir).mkdirs();
        log.delete();
        CommonUtils.writeLogs("Push", "not kept", CommonUtils.INFO);
        CommonUtils.showToast(app, " hidden");
        // Both switches are off by default, so neither the file nor a toast appears.
        assertFalse(log.exists());
        assertNull(ShadowToast.getTextOfLatestToast());

        CommonUtils.log_to_drive = true;
        CommonUtils.toasts = true;
        try {
            CommonUtils.writeLogs("Push", "kept", CommonUtils.ERROR);
            CommonUtils.writeLogs("Push", "below the level", CommonUtils.log_level + 1);
            CommonUtils.showToast(app, " done");
        } finally {
            CommonUtils.log_to_drive = false;
            CommonUtils.toasts = false;
        }
        String written = new String(Files.readAllBytes(log.toPath()));
        // Only the end of the line is checked: the level name, tag and message, separated by tabs;
        // whatever comes before them is not checked.
        assertTrue(written.endsWith("\tError\tPush\tkept\n"));
        assertEquals(1, written.split("\n").length);
        // The toast text is the message with "ThanksGiving" in front.
        assertEquals("ThanksGiving done", ShadowToast.getTextOfLatestToast());
    }
}
