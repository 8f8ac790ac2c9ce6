/*
 * Runs as the second user for FileTransferTest. It learns the path of the file from the user, logs
 * in, and taps the file's row until a view intent appears. It then checks that the bytes opened
 * through the content resolver equal that file. Told the name of the altered file, it must see no
 * viewer in ten taps. Each Peer.say lets the user's test go on to its next step.
 */
package com.evralin.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * FileTransferTest's peer: logs in, opens the chat with the user and taps the file the user sent
 * until it opens (the first tap downloads it); the viewer gets the bytes the user sent. A file whose
 * chunk the file server altered is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FilePeer {

    @Test
    public void opensTheFileTheUserSent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads go there
        AddressBook.open();
        AddressBook.add("User", FileTransferTest.USER);
        // hear gives the path of the user's file, which is read here to compare with what the
        // viewer opens.
        byte[] sent = Files.readAllBytes(Paths.get(Peer.hear())); // the user's file, whole on the file server
        ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "User");
        Intent viewer = null;
        // There are at most ten taps, and the loop ends at the first one that yields a viewer.
        for (int tap = 0; tap < 10 && viewer == null; tap++) {
            viewer = tap(chat, "notes.bin");
        }
        assertNotNull(viewer);
        byte[] opened;
        try (InputStream in =
                RuntimeEnvironment.getApplication().getContentResolver().openInputStream(viewer.getData())) {
            // Reads the file through the content resolver, the same way a viewer given this intent
            // would.
            opened = in.readAllBytes();
        }
        assertArrayEquals(sent, opened);
        Peer.say("same bytes");

        // a file whose chunk the file server altered: as many taps do not open it
        String altered = Peer.hear();
        // Every tap must fail, not just the first, so a download that finishes late cannot open
        // the file either.
        for (int tap = 0; tap < 10; tap++) {
            assertNull(tap(chat, altered));
        }
        Peer.say("refused");
    }

    /** Taps the file's row once it shows and waits two seconds; the viewer the app then started, if any. */
    private static Intent tap(ChatActivity chat, String name) throws InterruptedException {
        ListView list = (ListView) chat.findViewById(ViewIds.chatMessageList);
        // Each round of the wait also moves the app's clock forward through passing.
        StandIn.waitFor(() -> FileTransferTest.passing() && ChatScreen.shown(chat).contains(name));
        list.getAdapter().getView(ChatScreen.shown(chat).indexOf(name), null, list).performClick();
        // Twenty rounds of 100 ms of real sleep plus 100 ms on the app's clock give the download
        // two seconds of each.
        for (int waited = 0; waited < 20; waited++) {
            FileTransferTest.passing();
            Thread.sleep(100);
        }
        Intent viewer = null;
        // Drains every activity started for a result and keeps the last ACTION_VIEW intent; all
        // other intents are ignored.
        for (ShadowActivity.IntentForResult started;
                (started = Shadows.shadowOf(chat).getNextStartedActivityForResult()) != null;) {
            viewer = Intent.ACTION_VIEW.equals(started.intent.getAction()) ? started.intent : viewer;
        }
        return viewer;
    }
}
