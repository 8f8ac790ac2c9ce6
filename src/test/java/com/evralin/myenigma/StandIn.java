/*
 * Starts the messaging server on loopback and drives the hosted app through Robolectric as a user
 * would. startFor runs once per app start and adds the server's CA certificate to the app's
 * assets. The login helpers fill the launcher's login form, and started and back keep a stack of
 * the screens a test opened, pausing, stopping, restarting and handing back results as Android
 * does. waitFor, the main tool of every test, idles the main looper in real 100 ms steps and
 * confirms the recovery key dialog whenever it shows.
 */
package com.evralin.myenigma;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.android.internal.telephony.ISms;
import com.evralin.commons.CheckBoxDialog;
import com.evralin.commons.EulaDialog;
import com.evralin.commons.HomescreenActivity;
import com.evralin.commons.QnApplication;
import com.evralin.commons.RealSelfProvisioningLoginActivity;
import com.evralin.commons.SelfProvisioningLoginActivity;
import com.evralin.commons.ViewIds;
import com.evralin.connection.handlers.Credentials;
import com.evralin.engine2.ApplicationContext;
import com.evralin.serverstub.MessagingServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The messaging server stand-in on loopback, for the hosted app: before the app starts (and loads
 * its trusted CA chains), the stand-in's CA certificate is added to the app's "CACertChains" asset
 * folder, for this run only. The user logs in on it through the app's login form.
 */
public final class StandIn {

    /** In a peer's JVM ({@link Peer}): the stand-in's CA file, and the user the peer logs in as. */
    static final String CA_PROPERTY = "standin.ca";
    /**
     * Unset in the test's own JVM, so NUMBER and PASSWORD fall back to their defaults there.
     */
    static final String USER_PROPERTY = "standin.user";
    static final String PASSWORD_PROPERTY = "standin.password";

    public static final String NUMBER = System.getProperty(USER_PROPERTY, "+41791234567");
    public static final String PASSWORD = System.getProperty(PASSWORD_PROPERTY, "secret-1");
    /** The port the client's feature list dials first. */
    private static final int CLIENT_PORT = 7950;

    /**
     * Built once per JVM by startFor, and only in a JVM without the CA property; in a peer's JVM
     * it stays null.
     */
    public static MessagingServer server;
    /** The screens a test opened through {@link #started}, the top one first. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Screens started for a result; back hands a closed screen's result to the screen below only
     * if the closed screen is in this set.
     */
    private static final Set<Activity> askedForResult = new HashSet<>();

    private StandIn() {
    }

    /**
     * The server is created and started only once, but the zip is rebuilt and added for every app
     * start, since each app has its own asset manager. The pem goes into a temporary zip under
     * assets/CACertChains and that zip is added as an extra asset path, so the app finds it beside
     * its own chains. It must run before the app loads those chains.
     */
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
                // In a peer's JVM the bytes come from the file written by Peer.start; otherwise
                // they come from this JVM's server.
                zip.write(ca != null ? java.nio.file.Files.readAllBytes(new File(ca).toPath())
                        : server.getCaCertificatePem().getBytes("US-ASCII"));
                zip.closeEntry();
            }
            // addAssetPath is called through reflection.
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), apk.getAbsolutePath());
        } catch (Exception e) {
            // Every failure, from the server start to the reflection, surfaces as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** The user starts the app from its launcher, fills the login form (server: the stand-in) and logs in. */
    public static Credentials logIn(String password) {
        return logIn(NUMBER, password);
    }

    /** As {@link #logIn(String)}, as another user of the stand-in. */
    public static Credentials logIn(String number, String password) {
        // Each login starts from a freshly launched login form.
        RealSelfProvisioningLoginActivity launcher = loginForm();
        ((EditText) launcher.findViewById(ViewIds.server)).setText(MessagingServer.HOST);
        ((EditText) launcher.findViewById(ViewIds.username)).setText(number);
        ((EditText) launcher.findViewById(ViewIds.password)).setText(password);
        launcher.findViewById(ViewIds.loginButton).performClick();
        // Idling runs the click's work on the main looper. The login may still be in progress, so
        // callers wait for isRemotelyLoggedIn on the returned credentials.
        ShadowLooper.idleMainLooper();
        return platform().getCredentials();
    }

    /** The app is started from its launcher (the registration screen): the EULA if asked, then the login form it opens. */
    public static RealSelfProvisioningLoginActivity loginForm() {
        // A launch starts a new stack, so screens from an earlier login are forgotten.
        screens.clear();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // after a logout, once the screens know it (the engine knows it first): else the launcher opens the home screen
        try {
            // The result is not checked: after at most 20 s the launch goes ahead either way.
            waitFor(() -> !((QnApplication) app).getAppComponent().getCallState().getConnectingFlag());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Built from the package's launch intent, as a tap on the launcher icon would start it.
        ActivityController<SelfProvisioningLoginActivity> start = Robolectric.buildActivity(
                SelfProvisioningLoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        screens.push(start);
        // The EULA is accepted only when it is the latest dialog and still showing. The pause and
        // resume then put the launcher through its resume path once more after the acceptance.
        Dialog eula = ShadowDialog.getLatestDialog();
        if (eula instanceof EulaDialog && eula.isShowing()) {
            eula.findViewById(ViewIds.positiveButton).performClick();
            ShadowLooper.idleMainLooper();
            start.pause().resume();
        }
        try {
            // The login form must be started by the app; otherwise started throws.
            return started(RealSelfProvisioningLoginActivity.class);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user logs in (right password) and the home screen the app starts opens. */
    public static HomescreenActivity logInToHome() throws InterruptedException {
        return (HomescreenActivity) home(NUMBER);
    }

    /** Logs in as the given user (added to the stand-in) and builds the home screen the app then starts. */
    public static Activity home(String number) throws InterruptedException {
        // In a peer's JVM there is no server here; Peer.start has already added the user in the
        // test's JVM.
        if (server != null) {
            server.addUser(number, PASSWORD);
        }
        Credentials credentials = logIn(number, PASSWORD);
        if (!waitFor(credentials::isRemotelyLoggedIn)) {
            throw new IllegalStateException("not logged in");
        }
        return started(com.evralin.commons.HomescreenActivity.class);
    }

    /**
     * Waits for the app to start the activity of the given class and builds (creates, starts,
     * resumes) it from the last intent it was started with; the screen it covers is paused and
     * stopped, as Android does.
     */
    public static <T extends Activity> T started(Class<T> screen) throws InterruptedException {
        // A one-element array, so the lambda can hand the found intent out.
        Intent[] last = new Intent[1];
        waitFor(() -> {
            // Drains every started intent and keeps the last one for the class, dropping the rest.
            // With Home, Chat, Home started and screen set to Home, the second Home intent is
            // kept.
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    last[0] = next;
                }
            }
            return last[0] != null;
        });
        Intent found = last[0];
        // Nothing matched within waitFor's 20 s.
        if (found == null) {
            throw new IllegalStateException(screen.getSimpleName() + " not started");
        }
        boolean forResult = false;
        if (!screens.isEmpty()) {
            ShadowActivity.IntentForResult asked;
            // Drains the top screen's for-result requests. The last request whose intent
            // filterEquals the found intent decides, and a non-negative request code makes it a
            // request for a result; requests that don't match leave the flag as it is.
            while ((asked = Shadows.shadowOf(screens.peek().get()).getNextStartedActivityForResult()) != null) {
                forResult = asked.intent.filterEquals(found) ? asked.requestCode >= 0 : forResult;
            }
            // The covered screen is paused and stopped before the new one is set up, following
            // Android's order.
            screens.peek().pause().stop();
        }
        ActivityController<T> shown = Robolectric.buildActivity(screen, found).setup();
        screens.push(shown);
        if (forResult) {
            askedForResult.add(shown.get());
        }
        // Work the new screen posted during setup runs before it is returned.
        ShadowLooper.idleMainLooper();
        return shown.get();
    }

    /**
     * The screens on top that finished close, as on Android: each hands its result to the screen
     * below if that one asked for it, and the screen left on top comes back.
     */
    public static void back() {
        // Each finishing screen is popped and destroyed, and the screen below is restarted. The
        // result is delivered after the restart and before the resume; the loop repeats while the
        // new top is finishing too.
        while (screens.peek().get().isFinishing()) {
            Activity closed = screens.pop().pause().stop().destroy().get();
            ActivityController<? extends Activity> below = screens.peek().restart();
            if (askedForResult.remove(closed)) {
                Shadows.shadowOf(below.get()).receiveResult(closed.getIntent(),
                        Shadows.shadowOf(closed).getResultCode(), Shadows.shadowOf(closed).getResultIntent());
            }
            below.resume();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The device's SMS service with one subscription (Robolectric has none): SmsManager then splits
     * and sends texts, which its shadow records.
     */
    public static void smsService() {
        // The proxy answers asBinder with a fresh Binder, every boolean method with false and
        // every int method with 1; everything else returns null.
        android.os.Binder binder = new android.os.Binder();
        Object service = java.lang.reflect.Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? Integer.valueOf(1) : null);
        // The proxy is registered and marked available under the service name isms.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) service);
        ShadowServiceManager.setServiceAvailability("isms", true);
    }

    public static ApplicationContext platform() {
        return ((QnApplication) RuntimeEnvironment.getApplication()).getAppComponent().getPlatform();
    }

    /** The next intent the app started an activity of the given class with (the others are dropped), or null. */
    public static Intent startedIntent(Class<?> activity) {
        // Intents of other classes are consumed, so a later call won't see them.
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (activity.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The screen's options menu as Android builds and prepares it when the user opens it. */
    public static Menu menu(Activity screen) {
        // Builds the menu as Android would, creating it and then preparing it, so items the screen
        // hides in onPreparePanel show as not visible.
        Menu menu = new RoboMenu(screen);
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Opens the screen's options menu and taps the item if it shows. */
    public static boolean tapMenu(Activity screen, int id) {
        MenuItem item = menu(screen).findItem(id);
        // A missing or hidden item is not tapped, and the method reports false.
        if (item == null || !item.isVisible()) {
            return false;
        }
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        ShadowLooper.idleMainLooper();
        return true;
    }

    /** The dialog on screen, if it is one of the given class and showing. */
    public static boolean showing(Class<? extends Dialog> kind) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts; an older one still showing is ignored.
        return kind.isInstance(dialog) && dialog.isShowing();
    }

    /** The dialog on screen, once the app shows one (at most 10 s). */
    public static Dialog dialog() throws InterruptedException {
        // 100 rounds of 100 ms make the 10 s, idling the looper each time so the app can show the
        // dialog. After the timeout the latest dialog is returned, showing or not, or null.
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
        // The positive button is looked up by its id in the dialog that dialog returns.
        dialog().findViewById(ViewIds.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The phone receives an SMS: the SMS_RECEIVED broadcast with its PDU, then the services it starts. */
    public static void receiveSms(String sender, String text) {
        byte[] tpdu = com.android.internal.telephony.gsm.SmsMessage.getDeliverPdu(null, sender, text,
                System.currentTimeMillis()).encodedMessage;
        // The new array's first byte stays 0, which in the 3gpp format means a zero-length service
        // centre address before the TPDU.
        byte[] pdu = new byte[tpdu.length + 1]; // no service centre address
        System.arraycopy(tpdu, 0, pdu, 1, tpdu.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { pdu });
        sms.putExtra("format", "3gpp");
        // Sent as an ordered broadcast with RESULT_OK as its starting result code.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null, null, null, Activity.RESULT_OK, null, null);
        ShadowLooper.idleMainLooper();
        Intent start;
        // Each service the receivers started is created and given one start command with flags 0
        // and start id 1.
        while ((start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Service.class, start).create().startCommand(0, 1);
        }
    }

    /** Runs the app's main looper until the condition holds, at most 20 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Counted in real sleeps: the sandbox's clock stands still while nothing is scheduled.
        for (int waited = 0; waited < 200; waited++) {
            // Each round idles the looper, confirms a showing CheckBoxDialog, tests the condition
            // and sleeps 100 ms; 200 rounds give about 20 s.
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
            // The condition is checked before the sleep, so one that already holds returns at
            // once.
            Thread.sleep(100);
        }
        return false;
    }

    /** The user taps the home screen's tab of the given tag (its icon carries the tag). */
    public static void tapTab(Activity home, String tag) {
        // Climbs from the view carrying the tag to its first ancestor that has a click listener,
        // and clicks that one.
        View tab = home.getWindow().getDecorView().findViewWithTag(tag);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The user long-presses the list's row: the titles of the context menu the app shows. */
    public static List<String> longPress(ListView list, int row) {
        // getChildAt counts from the first visible row: row 12 with row 10 first visible is child
        // 2.
        list.showContextMenuForChild(list.getChildAt(row - list.getFirstVisiblePosition()));
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        // The titles are the adapter items of the latest dialog, taken as an AlertDialog, as
        // strings.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(String.valueOf(items.getItem(i)));
        }
        return titles;
    }

    /** The user taps the item of the given title in the context menu on screen. */
    public static void tapItem(String title) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                // Every item with that title is clicked, with no view and the adapter's id.
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
