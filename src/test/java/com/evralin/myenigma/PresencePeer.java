/*
 * Runs in the child JVM started by Peer and logs in as the user given by its system properties. It
 * says online, then follows the test's script, and each step waits for the credentials to show the
 * chosen presence before reporting it. Any other line heard, or the end of input, ends the test
 * without further steps.
 */
package com.evralin.myenigma;

import static org.junit.Assert.assertTrue;

import com.evralin.commons.HomescreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The peer's side of {@link PeerPresenceTest}: logs in, then goes offline and back online when told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PresencePeer {

    /**
     * PeerPresenceTest adds this number to the address book and passes it to Peer.start as the
     * user to log in.
     */
    static final String NUMBER = "+41795550101";

    @Test
    public void goesOfflineWhenTold() throws Exception {
        HomescreenActivity home = StandIn.logInToHome();
        Peer.say("online");
        if ("offline".equals(Peer.hear())) {
            PresenceTest.choosePresence(home, 1);
            assertTrue(StandIn.waitFor(StandIn.platform().getCredentials()::isOffline));
            Peer.say("offline");
            if ("online".equals(Peer.hear())) {
                PresenceTest.choosePresence(home, 0);
                assertTrue(StandIn.waitFor(StandIn.platform().getCredentials()::isRemotelyLoggedIn));
                Peer.say("back");
            }
        }
    }
}
