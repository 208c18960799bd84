/*
 * Runs the clipboard helpers of DeepLinkApi in order on one clipboard. It first shows they fail
 * before the module starts, then reads with a report, writes, appends, and clears one item and
 * then everything.
 */
package com.bytedance.ttgame.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.ClipData;

import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reading, reporting, writing, appending and clearing the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardUtilitiesTest {

    @Test
    public void clipboardIsReadWrittenAndCleared() throws Exception {
        // Before Host.start the module has no application, so clearing throws
        // IllegalStateException instead of touching the clipboard.
        assertThrows(IllegalStateException.class, DeepLinkApi::clearClipBoard);
        Host.start("{}", Host.CONFIG);
        Application application = RuntimeEnvironment.getApplication();

        Host.clip("hello");
        assertEquals("hello", DeepLinkApi.getClipBoardContent(true).getItemAt(0).getText());
        // Passing true also reports the read under AppLog as clipboard_upload, describing the
        // clip's state. A count of 1 means one event for this one read.
        assertEquals(1, Host.logged("AppLog", "clipboard_upload {\"service_available\":1,\"has_primary_clip\":1,\"has_text_clip\":1,\"item_count\":1"));

        DeepLinkApi.writeTextToClipboard(application, "label", "first");
        // Appending adds a second item to the existing clip rather than replacing it, hence two
        // items with "second" at index 1.
        DeepLinkApi.appendTextToClipboard(application, "second");
        ClipData clip = Host.clipboard().getPrimaryClip();
        assertEquals(2, clip.getItemCount());
        assertEquals("second", clip.getItemAt(1).getText());

        // Given a text and a clip, only the item with that text is removed, so "second" becomes
        // item 0, which clipText reads.
        DeepLinkApi.clearClipBoard("first", clip);
        assertEquals("second", Host.clipText());
        // With no arguments a clip remains but its text is empty, which is why clipText gives ""
        // rather than null.
        DeepLinkApi.clearClipBoard();
        assertEquals("", Host.clipText());
    }
}
