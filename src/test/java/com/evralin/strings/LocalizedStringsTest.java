/*
 * Checks that LocalizedStrings returns English text for a fixed entry and fills a time into a
 * formatted text, using the Robolectric application as context.
 */
package com.evralin.strings;

import static org.junit.Assert.assertEquals;

import com.evralin.utils.device.AppContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A lower layer: a plain Application holds the context, as in the other lower-layer tests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalizedStringsTest {

    @Test
    public void englishTextsAreLookedUpAndFormatted() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        // Set up once the context exists and before the static getters below are read.
        LocalizedStrings.getInstance();
        assertEquals("Chats", LocalizedStrings.getChats());
        assertEquals("Last seen today at 10:15", LocalizedStrings.formatLastSeenToday("10:15"));
    }
}
