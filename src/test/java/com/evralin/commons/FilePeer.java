package com.evralin.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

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
import java.util.Arrays;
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
 * until it opens (the first tap downloads it); the viewer gets the bytes the user sent.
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
        byte[] sent = Files.readAllBytes(Paths.get(Peer.hear())); // the user's file, whole on the file server
        ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "User");
        ListView list = (ListView) chat.findViewById(ViewIds.chatMessageList);
        StandIn.waitFor(() -> FileTransferTest.passing() && ChatScreen.shown(chat).contains("notes.bin"));
        Intent viewer = null;
        for (int tap = 0; tap < 10 && viewer == null; tap++) {
            int row = ChatScreen.shown(chat).indexOf("notes.bin");
            list.getAdapter().getView(row, null, list).performClick();
            for (int waited = 0; waited < 20; waited++) { // two seconds
                FileTransferTest.passing();
                Thread.sleep(100);
            }
            for (ShadowActivity.IntentForResult started;
                    (started = Shadows.shadowOf(chat).getNextStartedActivityForResult()) != null;) {
                viewer = Intent.ACTION_VIEW.equals(started.intent.getAction()) ? started.intent : viewer;
            }
        }
        assertNotNull(viewer);
        byte[] opened;
        try (InputStream in =
                RuntimeEnvironment.getApplication().getContentResolver().openInputStream(viewer.getData())) {
            opened = in.readAllBytes();
        }
        // the file as sent; the zeros the sender padded it with (to hide its size) stay after it
        assertArrayEquals(sent, Arrays.copyOf(opened, sent.length));
        assertArrayEquals(new byte[opened.length - sent.length],
                Arrays.copyOfRange(opened, sent.length, opened.length));
        Peer.say("same bytes");
    }
}
