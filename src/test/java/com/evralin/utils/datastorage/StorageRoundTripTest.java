package com.evralin.utils.datastorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evralin.utils.device.AppContextHolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's Application is not in the build yet, so a plain one holds the context. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageRoundTripTest {

    @Before
    public void holdContext() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsStoreReadRemoveAndRename() throws Exception {
        QnSettingsData settings = QnSettingsData.getInstance("account");
        settings.move("server", "127.0.0.1");
        assertEquals("127.0.0.1", settings.resolvePath("server"));
        settings.remove("server");
        assertNull(settings.resolvePath("server"));

        settings.move("user", "alice");
        QnSettingsData.rename2("account", "account2");
        assertEquals("alice", QnSettingsData.getInstance("account2").resolvePath("user"));
    }

    @Test
    public void binaryFileWritesAppendsAndReadsBack() {
        QnBinaryDataStorage file = QnBinaryDataStorage.create("blob.bin");
        assertFalse(file.exists());
        assertTrue(file.openForWrite(false));
        assertFalse(file.openForRead(false));
        file.write(new byte[] {1, 2, 3, 9}, 3, false);
        file.flush();
        assertTrue(file.close());
        assertTrue(file.openForWrite(true));
        file.write(new byte[] {4, 5}, 2, true);
        assertTrue(file.close());

        for (boolean preload : new boolean[] {false, true}) {
            assertTrue(file.openForRead(preload));
            byte[] buffer = new byte[10];
            assertEquals(5, file.read(buffer, buffer.length));
            assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, java.util.Arrays.copyOf(buffer, 5));
            assertEquals(-1, file.read(buffer, buffer.length));
            file.close();
        }
        file.delete();
        assertFalse(file.exists());
    }

    @Test
    public void blobStoreSavedOverALongerOneReadsBackOnlyItsOwnEntries() throws Exception {
        NamedBlobStore longer = new NamedBlobStore();
        longer.addEntry("A", new byte[] {1, 2, 3});
        longer.addEntry("B", new byte[100]);
        longer.writeToFile("blobs.bin");
        NamedBlobStore shorter = new NamedBlobStore();
        shorter.addEntry("A", new byte[] {4, 5, 6});
        shorter.writeToFile("blobs.bin");

        NamedBlobStore read = new NamedBlobStore();
        read.readFromFile("blobs.bin");
        assertEquals(1, read.entries.size());
        assertArrayEquals(new byte[] {4, 5, 6}, read.getEntryBytes("A"));
    }
}
