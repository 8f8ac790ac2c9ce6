package com.evralin.myenigma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.widget.EditText;
import com.evralin.commons.CheckBoxDialog;
import com.evralin.commons.EulaDialog;
import com.evralin.commons.QnApplication;
import com.evralin.commons.RealSelfProvisioningLoginActivity;
import com.evralin.commons.ViewIds;
import com.evralin.connection.handlers.Credentials;
import com.evralin.engine2.ApplicationContext;
import com.evralin.serverstub.MessagingServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The messaging server stand-in on loopback, for the hosted app: before the app starts (and loads
 * its trusted CA chains), the stand-in's CA certificate is added to the app's "CACertChains" asset
 * folder, for this run only. The user logs in on it through the app's login form.
 */
public final class StandIn {

    /** In a peer's JVM ({@link Peer}): the stand-in's CA file, and the user the peer logs in as. */
    static final String CA_PROPERTY = "standin.ca";
    static final String USER_PROPERTY = "standin.user";
    static final String PASSWORD_PROPERTY = "standin.password";

    public static final String NUMBER = System.getProperty(USER_PROPERTY, "+41791234567");
    public static final String PASSWORD = System.getProperty(PASSWORD_PROPERTY, "secret-1");
    /** The port the client's feature list dials first. */
    private static final int CLIENT_PORT = 7950;

    public static MessagingServer server;

    private StandIn() {
    }

    static void startFor(Context app) {
        try {
            String ca = System.getProperty(CA_PROPERTY);
            if (ca == null && server == null) {
                server = new MessagingServer(CLIENT_PORT);
                server.addUser(NUMBER, PASSWORD);
                server.start();
            } else if (ca != null) {
                // a peer's JVM: its client dials the stand-in of the test's JVM
                MessagingServer.enableTls1();
            }
            File apk = File.createTempFile("standin-ca", ".apk");
            apk.deleteOnExit();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("assets/CACertChains/standin-ca.pem"));
                zip.write(ca != null ? java.nio.file.Files.readAllBytes(new File(ca).toPath())
                        : server.getCaCertificatePem().getBytes("US-ASCII"));
                zip.closeEntry();
            }
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), apk.getAbsolutePath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user accepts the EULA if asked, fills the login form (server: the stand-in) and logs in. */
    public static Credentials logIn(String password) {
        RealSelfProvisioningLoginActivity launcher =
                Robolectric.buildActivity(RealSelfProvisioningLoginActivity.class).setup().get();
        Dialog eula = ShadowDialog.getLatestDialog();
        if (eula instanceof EulaDialog && eula.isShowing()) {
            eula.findViewById(ViewIds.positiveButton).performClick();
            ShadowLooper.idleMainLooper();
        }

        ((EditText) launcher.findViewById(ViewIds.server)).setText(MessagingServer.HOST);
        ((EditText) launcher.findViewById(ViewIds.username)).setText(NUMBER);
        ((EditText) launcher.findViewById(ViewIds.password)).setText(password);
        launcher.findViewById(ViewIds.loginButton).performClick();
        ShadowLooper.idleMainLooper();
        return platform().getCredentials();
    }

    public static ApplicationContext platform() {
        return ((QnApplication) RuntimeEnvironment.getApplication()).getAppComponent().getPlatform();
    }

    /** The next activity the app started of the given class (the others are dropped), or null. */
    public static Intent started(Class<?> activity) {
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (activity.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The dialog on screen, if it is one of the given class and showing. */
    public static boolean showing(Class<? extends Dialog> kind) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return kind.isInstance(dialog) && dialog.isShowing();
    }

    /** The dialog on screen, once the app shows one (at most 10 s). */
    public static Dialog dialog() throws InterruptedException {
        for (int waited = 0; waited < 100 && !showing(Dialog.class); waited++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The user types into a field of the dialog on screen. */
    public static void enter(int field, String text) throws InterruptedException {
        ((EditText) dialog().findViewById(field)).setText(text);
    }

    /** The user presses the positive button of the dialog on screen. */
    public static void ok() throws InterruptedException {
        dialog().findViewById(ViewIds.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The phone receives an SMS: the SMS_RECEIVED broadcast with its PDU, then the services it starts. */
    public static void receiveSms(String sender, String text) {
        byte[] tpdu = com.android.internal.telephony.gsm.SmsMessage.getDeliverPdu(null, sender, text,
                System.currentTimeMillis()).encodedMessage;
        byte[] pdu = new byte[tpdu.length + 1]; // no service centre address
        System.arraycopy(tpdu, 0, pdu, 1, tpdu.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { pdu });
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null, null, null, Activity.RESULT_OK, null, null);
        ShadowLooper.idleMainLooper();
        Intent start;
        while ((start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Service.class, start).create().startCommand(0, 1);
        }
    }

    /** Runs the app's main looper until the condition holds, at most 20 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Counted in real sleeps: the sandbox's clock stands still while nothing is scheduled.
        for (int waited = 0; waited < 200; waited++) {
            ShadowLooper.idleMainLooper();
            // The recovery key the app shows once its local storage exists: the user notes it, OK.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof CheckBoxDialog && dialog.isShowing()) {
                dialog.findViewById(ViewIds.positiveButton).performClick();
                ShadowLooper.idleMainLooper();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
