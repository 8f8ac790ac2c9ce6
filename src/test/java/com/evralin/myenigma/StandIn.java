package com.evralin.myenigma;

import android.content.Context;
import android.content.res.AssetManager;
import com.evralin.serverstub.MessagingServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The messaging server stand-in on loopback, for the hosted app: before the app starts (and loads
 * its trusted CA chains), the stand-in's CA certificate is added to the app's "CACertChains" asset
 * folder, for this run only.
 */
final class StandIn {

    static final String NUMBER = "+41791234567";
    static final String PASSWORD = "secret-1";
    /** The port the client's feature list dials first. */
    private static final int CLIENT_PORT = 7950;

    static MessagingServer server;

    private StandIn() {
    }

    static void startFor(Context app) {
        try {
            if (server == null) {
                server = new MessagingServer(CLIENT_PORT);
                server.addUser(NUMBER, PASSWORD);
                server.start();
            }
            File apk = File.createTempFile("standin-ca", ".apk");
            apk.deleteOnExit();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("assets/CACertChains/standin-ca.pem"));
                zip.write(server.getCaCertificatePem().getBytes("US-ASCII"));
                zip.closeEntry();
            }
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), apk.getAbsolutePath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
