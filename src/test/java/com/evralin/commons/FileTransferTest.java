package com.evralin.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import com.evralin.strings.LocalizedStrings;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A file chosen in a contact's chat screen (attachment menu, Choose file, the picker's result) goes
 * encrypted to the stand-in's file server; the peer (FilePeer, a second user in a JVM of its own)
 * gets the link, downloads it and opens the same bytes; a file whose chunk the file server altered
 * is refused. A file the picker names that is not there is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FileTransferTest {

    /**
     * FilePeer adds this number to its address book as "User".
     */
    static final String USER = "+41791234567";
    private static final String PEER = "+41797654321";

    @Test
    public void aChosenFileReachesThePeerWhole() throws Exception {
        // 80 KiB, that is 81920 bytes, filled from a fixed seed so every run sends the same
        // content.
        byte[] bytes = new byte[80 * 1024]; // three chunks of the file server
        new Random(5).nextBytes(bytes);
        File file = new File(Environment.getExternalStorageDirectory(), "notes.bin");
        Files.write(file.toPath(), bytes);
        try (Peer peer = Peer.start(FilePeer.class, PEER, "peer-1")) {
            AddressBook.open();
            AddressBook.add("Peer", PEER);
            ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "Peer");

            // the picker hands back a file that is not there
            choose(chat, Uri.fromFile(new File(file.getParent(), "gone.bin")));
            assertEquals("File not found.", ShadowToast.getTextOfLatestToast());

            send(chat, file);
            // getWholeFiles counts finished uploads: 1 after the first file, 2 after the altered
            // one.
            assertTrue(StandIn.waitFor(() -> passing() && StandIn.server.getWholeFiles() == 1));

            // The full path lets FilePeer read the original bytes for its comparison.
            peer.tell(file.getAbsolutePath());
            assertTrue(peer.saw("same bytes"));

            // a file whose chunk the file server alters is refused by the peer
            File altered = new File(file.getParent(), "altered.bin");
            Files.write(altered.toPath(), bytes);
            send(chat, altered);
            assertTrue(StandIn.waitFor(() -> passing() && StandIn.server.getWholeFiles() == 2));
            // The chunk is altered after the upload completes and before the peer is told, so the
            // peer's download meets the changed data.
            StandIn.server.alterChunk(1);
            // Only the name is sent, which FilePeer then looks for in the chat.
            peer.tell(altered.getName());
            assertTrue(peer.saw("refused"));
            // each finished upload ran its token request again without storing it twice: the app's
            // log (which the user can mail) holds no refused insert
            assertFalse(new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                    "Log_Last.log").toPath())).contains("UNIQUE constraint failed"));
            assertTrue(peer.passed());
        }
    }

    /** Time passes on the app's clock as the test waits (Robolectric's stands still). */
    static boolean passing() {
        // Runs the main-looper tasks due within the next 100 ms and moves its clock forward;
        // returning true lets the call lead an && inside a waitFor condition.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return true;
    }

    /** The user chooses the file in the chat and sends it from the confirm screen. */
    private static void send(ChatActivity chat, File file) throws InterruptedException {
        // choose returns the intent the chat started for the confirm screen, and the confirm
        // screen is built from a copy of that intent.
        Intent endorse = choose(chat, Uri.fromFile(file));
        EndorseFileTransferActivity send =
                Robolectric.buildActivity(EndorseFileTransferActivity.class, new Intent(endorse)).setup().get();
        send.findViewById(ViewIds.sendButton).performClick();
        // Feeds the confirm screen's result code and intent back to the chat, as if that screen
        // had finished.
        Shadows.shadowOf(chat).receiveResult(endorse, Shadows.shadowOf(send).getResultCode(),
                Shadows.shadowOf(send).getResultIntent());
    }

    /**
     * The user taps attach, chooses "Choose file" in the attachment menu, and the picker hands back
     * the given file; the screen the chat then starts for a result, if any.
     */
    private static Intent choose(ChatActivity chat, Uri picked) throws InterruptedException {
        chat.findViewById(ViewIds.attach).performClick();
        ListView menu =
                (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Finds the "Choose file" row by its localized text and clicks it, passing the row's
        // position as its id.
        int item = ChatScreen.rows(menu, android.R.id.text1).indexOf(LocalizedStrings.getChooseFile());
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        // Answers the picker with RESULT_OK and the URI as its data.
        Shadows.shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Lets the chat handle the result before checking what it starts next.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult next = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        // Returns null when nothing was started, as with the missing file.
        return next == null ? null : next.intent;
    }
}
