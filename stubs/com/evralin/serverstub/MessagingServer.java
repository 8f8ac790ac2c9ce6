/*
 * Stands in for the messaging server the app logs into (not had here). A TLS server on loopback
 * with its own CA, made at start with BouncyCastle; the CA's certificate is for the client's
 * "CACertChains" asset folder (tests/runs put it there), its CRL is served over HTTP on loopback.
 * It speaks the client's block framing (network.packet.ReliableChannel) and its SessionMessage
 * types (type N = SessionMessage version N, body field N + 3) and answers the login:
 * server ready (1), version status (3) to the handshake (2), settings (5) to the settings request
 * (29), valid password (23) to the direct flow's login (11), login granted (22) to the credentials
 * (16), and wrong credentials (17, mode 4) when the derived password key does not match; the
 * contact book (47-49: the user's contacts, those found by its address book queries, and the
 * numbers it blocked) to its request (46); a block (69) or unblock (72) of a number is kept and
 * done (70, 73); envelopes (110) go to their target numbers but those who blocked the sender (at
 * once to a logged-in user, else at its login), with the server's reception time, and a reliable
 * one is acknowledged to its sender (140); the question which address book numbers are users (44)
 * is answered (45) from the users it keeps, and the users found become the asker's contacts (a new
 * one announced first as added: 60); a number the client adds (59) becomes its contact too (60).
 * Presence: each user's status (92) and connection give its level (93) and last seen times (95),
 * sent to the users who have it as a contact at their login, when found and on each change; last
 * seen requests (94) are answered (95).
 * The account requests: a registration (41) is acknowledged (7, priority 1) and a code goes out by
 * SMS (kept for the test to deliver: takeSms), or the user exists (7, priority 7; the client asks
 * for activation) or a code is pending (7, priority 2); an activation (15) sends the code as a
 * temporary password (14), an unknown user is denied (7, priority 9); the code check (32) answers
 * mode 1 (17; the code is the password now), 4 a wrong code, 2 none pending. A login with an
 * activation's code, a temporary password, is answered that it must be changed (24). A password
 * change (18) with the user's old key takes the new key (27), else it is refused (28, wrong old
 * password). An account deletion (9) with the user's key sends a deletion code by SMS (17, mode
 * 1; else 4); the code's check (13) removes the user (mode 1; 4 a wrong code, 2 none pending).
 * The forum's participants (146, then the result 142) answer the forum request (144): the users
 * it keeps with an Italian number.
 * Groups: a creation request (98) makes a group with a new conversation id, sent (101) to the
 * members it names; a participation change of a group (104, category 10: members added, removed,
 * left, renamed) is applied, acknowledged to its sender (27) and passed on (105) to the members
 * before and after it, a member added getting the group (101) first; a member away gets them at
 * its login, before its envelopes. Group messages are envelopes (110) addressed to each member.
 * Files: an upload request (124) gets a slot on its file server (FileServer: 125 with the upload
 * token and the remote id the file link carries, or 126), a download request (127) the file
 * server's address (128, or 129 for a file it does not hold).
 */
package com.evralin.serverstub;

import com.evralin.security.HashingServices;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertList;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V2TBSCertListGenerator;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

public class MessagingServer {

    public static final String HOST = "127.0.0.1";
    private static final long DAY = 24L * 3600 * 1000;
    /** The settings the server gives its clients: most members of a group, largest small file. */
    static final int MAX_GROUP_SIZE = 30;
    static final int SMALL_FILE_LIMIT = 20 * 1024 * 1024;

    private final int port;
    private final Map users = new HashMap();
    private final Map pending = new HashMap();
    /** The sessions of the users logged in now, by number. */
    private final Map online = new HashMap();
    /** Each user's status as its client last sent it (92); online (1) until then. */
    private final Map status = new HashMap();
    /** Each user's last seen times in seconds: going away [0], coming online [1]. */
    private final Map lastSeen = new HashMap();
    /** Each user's contacts: the users its address book queries found and the numbers it added, by number. */
    private final Map contacts = new HashMap();
    private final long startTime = System.currentTimeMillis();
    private X509Certificate caCertificate;
    private SSLServerSocket serverSocket;
    private HttpServer crlServer;
    private FileServer fileServer;
    private volatile boolean running;
    private volatile int refusals;
    /** Registration codes sent by SMS and not yet checked, by number; the SMS texts sent, by number. */
    private final Map codes = new HashMap();
    private final Map smsSent = new HashMap();
    /** The users whose password is a temporary one (an activation's code). */
    private final java.util.Set temporaryPasswords = new java.util.HashSet();
    /** The groups made by creation requests (98), by their conversation id in Base64. */
    private final Map groups = new HashMap();
    /** What groups sent a member while it was away (type and body), by number, for its login. */
    private final Map groupKept = new HashMap();
    /** The numbers each user blocked (69; 72 unblocks), by number: their envelopes do not reach the user. */
    private final Map blocked = new HashMap();

    /** port 0 takes an ephemeral one; the client dials the port of its feature list. */
    public MessagingServer(int port) {
        this.port = port;
    }

    /** A user the server knows: the number the client logs in with and its password (kept as the key the client derives). */
    public synchronized void addUser(String number, String password) {
        users.put(number, key(password, number));
    }

    private static byte[] key(String password, String number) {
        try {
            return HashingServices.getInstance().deriveKey(password, number, 32, 1000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user whose number's short key is the given one, or null. */
    synchronized String userOf(byte[] shortKey) {
        for (Object number : users.keySet()) {
            if (Arrays.equals(numberKey((String) number, 28), shortKey)) {
                return (String) number;
            }
        }
        return null;
    }

    /**
     * A number's key as the client's address book query makes it: its salted hash, cut to the
     * given bits (28 for the short key, 64 for the full one).
     */
    static byte[] numberKey(String number, int bits) {
        try {
            return com.evralin.utils.Arrays.maskBits(HashingServices.getInstance().deriveKey(number,
                    com.evralin.utils.StringBytes.toBytes("ThisIsFixedSalt"), 8, 10), bits);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's address book query found the other user: it is the user's contact from now on. */
    synchronized void addContact(String number, String contact) {
        ((java.util.Set) contacts.computeIfAbsent(number, key -> new java.util.HashSet())).add(contact);
    }

    /** The user blocks the other number (69), or unblocks it (72). */
    synchronized void setBlocked(String number, String other, boolean block) {
        java.util.Set numbers = (java.util.Set) blocked.computeIfAbsent(number, key -> new java.util.HashSet());
        if (block) {
            numbers.add(other);
        } else {
            numbers.remove(other);
        }
    }

    /** The numbers the user blocked. */
    synchronized java.util.List<String> blockedBy(String number) {
        return new java.util.ArrayList<String>((java.util.Set) blocked.getOrDefault(number, new java.util.HashSet()));
    }

    /** The user's contacts (users found by its address book queries, numbers it added). */
    synchronized java.util.List<String> contactsOf(String number) {
        return new java.util.ArrayList<String>((java.util.Set) contacts.getOrDefault(number, new java.util.HashSet()));
    }

    /** Keeps the status the user's client sent. */
    synchronized void setStatus(String number, int level) {
        status.put(number, Integer.valueOf(level));
    }

    /**
     * The user's presence changed (its status, or it came online or went away: the given last seen
     * time, -1 for none, is now): the user's presence goes to each logged-in user who has it as a
     * contact.
     */
    void presenceChanged(String number, int seen) {
        java.util.List<String> watchers = new java.util.ArrayList<String>();
        synchronized (this) {
            if (seen >= 0) {
                seenTimes(number)[seen] = now();
            }
            for (Object user : contacts.keySet()) {
                if (((java.util.Set) contacts.get(user)).contains(number)) {
                    watchers.add((String) user);
                }
            }
        }
        for (String watcher : watchers) {
            try {
                deliver(watcher, 93, presence(number));
                deliver(watcher, 95, lastSeen(null, java.util.Collections.singletonList(number)));
            } catch (IOException e) {
                // the watcher's connection ends
            }
        }
    }

    /** Seconds now, as the host's clock tells (Robolectric's clock, which the app reads, stands still). */
    private static long now() {
        return java.time.Instant.now().getEpochSecond();
    }

    private long[] seenTimes(String number) {
        return (long[]) lastSeen.computeIfAbsent(number, key -> new long[2]);
    }

    /** The user's presence level (93: number 1, level 2): its status while it is connected, else offline (3). */
    synchronized Body presence(String number) {
        Body body = new Body();
        body.putBytes(50, newId());
        body.putBytes(1, handle(number));
        body.putInt(2, level(number));
        return body;
    }

    /** The user's presence level: 3 while away, else the status it sent (1, online, if none). */
    synchronized int level(String number) {
        return !online.containsKey(number) ? 3
                : status.containsKey(number) ? ((Integer) status.get(number)).intValue() : 1;
    }

    /**
     * The users' last seen times (95: list 2 of records 1: number 1, going away 2, online 3, in
     * seconds; a user online now was seen online up to the end of this second, so after it went away
     * in the same second: the client shows "Online" only for an online time after the going away),
     * under the given request id (50) or a new one.
     */
    synchronized Body lastSeen(byte[] requestId, java.util.List<String> numbers) {
        Body records = new Body();
        for (String number : numbers) {
            if (users.containsKey(number)) {
                Body record = new Body();
                record.putBytes(1, handle(number));
                record.putTime(2, seenTimes(number)[0]);
                record.putTime(3, online.containsKey(number) ? now() + 1 : seenTimes(number)[1]);
                records.putBytes(1, Serializer.toBytes(record));
            }
        }
        Body body = new Body();
        body.putBytes(50, requestId != null ? requestId : newId());
        body.putBytes(2, Serializer.toBytes(records));
        return body;
    }

    /** A number as the client's messages carry it (name 1). */
    private static byte[] handle(String number) {
        Body handle = new Body();
        handle.putString(1, number);
        return Serializer.toBytes(handle);
    }

    /** A new message id: a uuid (16 bytes in field 1). */
    private static byte[] newId() {
        java.nio.ByteBuffer uuid = java.nio.ByteBuffer.allocate(16);
        java.util.UUID random = java.util.UUID.randomUUID();
        uuid.putLong(random.getMostSignificantBits()).putLong(random.getLeastSignificantBits());
        Body id = new Body();
        id.putBytes(1, uuid.array());
        return Serializer.toBytes(id);
    }

    /** Keeps a message for a number, to hand on when that user is connected. */
    synchronized void queueFor(String number, Body message) {
        java.util.List<Body> queue = (java.util.List<Body>) pending.get(number);
        if (queue == null) {
            queue = new java.util.ArrayList<Body>();
            pending.put(number, queue);
        }
        queue.add(message);
    }

    /** Hands out (and forgets) the messages kept for a number. */
    synchronized java.util.List<Body> takePendingFor(String number) {
        java.util.List<Body> queue = (java.util.List<Body>) pending.remove(number);
        return queue == null ? new java.util.ArrayList<Body>() : queue;
    }

    /** Marks the session as the given user's (null: logged out) and returns the session it replaces. */
    synchronized Session setOnline(String number, Session session) {
        return (Session) (session == null ? online.remove(number) : online.put(number, session));
    }

    /** Sends a message to the user if logged in now; false if not. */
    boolean deliver(String number, int type, Body body) throws IOException {
        Session session;
        synchronized (this) {
            session = (Session) online.get(number);
        }
        if (session == null) {
            return false;
        }
        session.send(type, body);
        return true;
    }

    /** Sends a group's message (101, 105) to the member, or keeps it for the member's login. */
    void deliverToMember(String number, int type, Body body) throws IOException {
        if (!deliver(number, type, body)) {
            synchronized (this) {
                ((java.util.List) groupKept.computeIfAbsent(number, key -> new java.util.ArrayList()))
                        .add(new Object[] { Integer.valueOf(type), body });
            }
        }
    }

    /** Hands out (and forgets) what groups kept for a number. */
    synchronized java.util.List<Object[]> takeGroupKeptFor(String number) {
        java.util.List<Object[]> kept = (java.util.List<Object[]>) groupKept.remove(number);
        return kept == null ? new java.util.ArrayList<Object[]>() : kept;
    }

    /** Whether the user is logged in now. */
    public synchronized boolean isOnline(String number) {
        return online.containsKey(number);
    }

    /** How many files the file server holds whole (every chunk of them uploaded). */
    public int getWholeFiles() {
        return fileServer.countWholeFiles();
    }

    /** The file server alters a chunk of the last file uploaded (one bit of it flips). */
    public void alterChunk(int chunk) {
        fileServer.alter(chunk);
    }

    /** How many logins were refused for wrong credentials. */
    public int getRefusals() {
        return refusals;
    }

    public synchronized boolean isUser(String number) {
        return users.containsKey(number);
    }

    /** The SMS the server sent to a number (its registration code), oldest first; null if none. */
    public synchronized String takeSms(String number) {
        java.util.List texts = (java.util.List) smsSent.get(number);
        return texts == null || texts.isEmpty() ? null : (String) texts.remove(0);
    }

    /** Registration (41) or activation (15) of a number: a new code, sent by SMS as the app reads it. */
    synchronized void sendCode(String number) {
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        codes.put(number, code);
        java.util.List texts = (java.util.List) smsSent.get(number);
        if (texts == null) {
            smsSent.put(number, texts = new java.util.ArrayList());
        }
        texts.add(com.evralin.strings.LocalizedStrings.getApplicationName() + "-TOKEN: " + code);
    }

    /** Code check (32): mode 1 and the code becomes the user's password, 4 a wrong code, 2 none pending. */
    synchronized int checkCode(String number, byte[] key) {
        String code = (String) codes.get(number);
        if (code == null) {
            return 2;
        }
        if (!Arrays.equals(key(code, number), key)) {
            return 4;
        }
        codes.remove(number);
        users.put(number, key);
        return 1;
    }

    /** Password change (18): the user's key becomes the new one if the old one is the user's. */
    synchronized boolean changePassword(String number, byte[] oldKey, byte[] newKey) {
        if (!checkPassword(number, oldKey) || newKey == null) {
            return false;
        }
        users.put(number, newKey);
        setTemporary(number, false);
        return true;
    }

    /** Account deletion (13): mode 1 and the user is gone, 4 a wrong key or code, 2 no code pending. */
    synchronized int deleteUser(String number, byte[] key, byte[] codeHash) {
        String code = (String) codes.get(number);
        if (code == null) {
            return 2;
        }
        if (!checkPassword(number, key) || !Arrays.equals(key(code, number), codeHash)) {
            return 4;
        }
        codes.remove(number);
        users.remove(number);
        return 1;
    }

    /** An activation's code, once checked, is a temporary password: a login with it is asked to change it. */
    synchronized void setTemporary(String number, boolean temporary) {
        if (temporary) {
            temporaryPasswords.add(number);
        } else {
            temporaryPasswords.remove(number);
        }
    }

    /** Whether the key is the user's password and that password is a temporary one. */
    synchronized boolean isTemporary(String number, byte[] key) {
        return temporaryPasswords.contains(number) && checkPassword(number, key);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The CA certificate in PEM, for the client's "CACertChains" asset folder. */
    public String getCaCertificatePem() throws IOException {
        try {
            return "-----BEGIN CERTIFICATE-----\n"
                    + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(caCertificate.getEncoded())
                    + "\n-----END CERTIFICATE-----\n";
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new IOException(e);
        }
    }

    public void start() throws Exception {
        enableTls1();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair caKeys = generator.generateKeyPair();
        KeyPair serverKeys = generator.generateKeyPair();
        X500Name caName = new X500Name("CN=Loopback Messaging Stand-in CA");
        X500Name serverName = new X500Name("CN=" + HOST);

        crlServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        String crlUrl = "http://" + HOST + ":" + crlServer.getAddress().getPort() + "/ca.crl";
        final byte[] crl = makeCrl(caName, caKeys.getPrivate());
        crlServer.createContext("/ca.crl", exchange -> {
            exchange.sendResponseHeaders(200, crl.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(crl);
            }
        });
        crlServer.start();

        ExtensionsGenerator caExtensions = new ExtensionsGenerator();
        caExtensions.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        caCertificate = makeCertificate(1, caName, caName, caKeys.getPublic(), caKeys.getPrivate(), caExtensions.generate());

        ExtensionsGenerator serverExtensions = new ExtensionsGenerator();
        serverExtensions.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
                new DistributionPoint(new DistributionPointName(new GeneralNames(
                        new GeneralName(GeneralName.uniformResourceIdentifier, crlUrl))), null, null) }));
        X509Certificate serverCertificate = makeCertificate(2, caName, serverName, serverKeys.getPublic(),
                caKeys.getPrivate(), serverExtensions.generate());

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", serverKeys.getPrivate(), new char[0],
                new X509Certificate[] { serverCertificate, caCertificate });
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, new char[0]);
        // The JDK's own TLS, which still has the client's TLSv1 (Conscrypt has dropped it).
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);
        serverSocket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(port, 50,
                InetAddress.getByName(HOST));
        serverSocket.setEnabledProtocols(new String[] { "TLSv1" });
        fileServer = new FileServer(context, 7960);
        running = true;
        Thread acceptor = new Thread(this::acceptLoop, "messaging stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
        }
        if (crlServer != null) {
            crlServer.stop(0);
        }
        try {
            if (fileServer != null) {
                fileServer.stop();
            }
        } catch (IOException e) {
        }
    }

    /** The client speaks TLSv1 only (DHE suites), which this JDK disables by default. */
    public static void enableTls1() {
        String disabled = Security.getProperty("jdk.tls.disabledAlgorithms");
        if (disabled != null) {
            Security.setProperty("jdk.tls.disabledAlgorithms", disabled.replaceAll("TLSv1(\\.1)?\\s*,\\s*", ""));
        }
    }

    private static X509Certificate makeCertificate(int serial, X500Name issuer, X500Name subject,
            java.security.PublicKey key, PrivateKey signer, Extensions extensions) throws Exception {
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(serial)));
        tbs.setIssuer(issuer);
        tbs.setSubject(subject);
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - DAY)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 30 * DAY)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
        tbs.setSignature(algorithm);
        tbs.setExtensions(extensions);
        TBSCertificate certificate = tbs.generateTBSCertificate();
        byte[] encoded = sign(certificate.getEncoded(), algorithm, signer, certificate);
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    private static byte[] makeCrl(X500Name issuer, PrivateKey signer) throws Exception {
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
        V2TBSCertListGenerator tbs = new V2TBSCertListGenerator();
        tbs.setIssuer(issuer);
        tbs.setSignature(algorithm);
        tbs.setThisUpdate(new Time(new Date(System.currentTimeMillis() - DAY)));
        tbs.setNextUpdate(new Time(new Date(System.currentTimeMillis() + 7 * DAY)));
        TBSCertList list = tbs.generateTBSCertList();
        return sign(list.getEncoded(), algorithm, signer, list);
    }

    private static byte[] sign(byte[] toBeSigned, AlgorithmIdentifier algorithm, PrivateKey signer,
            org.bouncycastle.asn1.ASN1Encodable body) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signer);
        signature.update(toBeSigned);
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(body);
        v.add(algorithm);
        v.add(new DERBitString(signature.sign()));
        return new DERSequence(v).getEncoded();
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                Thread session = new Thread(() -> new Session(socket).run(), "messaging stand-in session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    synchronized boolean checkPassword(String number, byte[] key) {
        byte[] stored = (byte[]) users.get(number);
        return stored != null && key != null && Arrays.equals(stored, key);
    }

    /** One client connection: block framing and the login exchange. */
    private class Session {
        private final Socket socket;
        private OutputStream out;
        private int sentSeq;
        private String verifiedUser;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                ((SSLSocket) socket).startHandshake();
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // server ready
                send(1, new Body());
                while (running) {
                    int type = in.readUnsignedShort();
                    int length = in.readInt();
                    int seq = in.readInt();
                    byte[] data = new byte[length];
                    in.readFully(data);
                    switch (type) {
                    case 1: // syn: sequence 0 ends the handshake
                        block(0, 0, new byte[0]);
                        break;
                    case 10: // sequenced data: acknowledge, then handle
                        block(0, seq, new byte[0]);
                        handle(data);
                        break;
                    case 20: // direct data, no sequence
                        handle(data);
                        break;
                    default: // acknowledgements and window sizes
                        break;
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                loggedOut();
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        /** The user of this connection logged in: it is the one that messages for the user reach. */
        private void loggedIn(String number) throws IOException {
            verifiedUser = number;
            setOnline(number, this);
            presenceChanged(number, 1);
            sendPresence(contactsOf(number));
        }

        /** After the login reply (22; 23 only checks the password, the client's engine is not up
         * yet): what groups and envelopes kept for the user. */
        private void deliverKept(String number) throws IOException {
            // the groups first, so that their envelopes find the conversation
            for (Object[] kept : takeGroupKeptFor(number)) {
                send(((Integer) kept[0]).intValue(), (Body) kept[1]);
            }
            for (Body envelope : takePendingFor(number)) {
                send(110, envelope);
            }
        }

        private void loggedOut() {
            boolean wentAway = false;
            synchronized (MessagingServer.this) {
                if (verifiedUser != null && online.get(verifiedUser) == this) {
                    setOnline(verifiedUser, null);
                    wentAway = true;
                }
            }
            if (wentAway) {
                presenceChanged(verifiedUser, 0);
            }
        }

        /** Sends the presence of the given users to this session's user: level (93), last seen (95). */
        private void sendPresence(java.util.List<String> numbers) throws IOException {
            for (String number : numbers) {
                send(93, presence(number));
            }
            if (!numbers.isEmpty()) {
                send(95, lastSeen(null, numbers));
            }
        }

        private void handle(byte[] data) throws IOException {
            int version = 0;
            byte[] body = null;
            CodedInputStream message = new CodedInputStream(new ByteArrayInputStream(data));
            int tag;
            Map fields = new HashMap();
            while ((tag = message.readTag()) != 0) {
                if (tag == 8) {
                    version = message.readInt32();
                } else if ((tag & 7) == 2) {
                    fields.put(Integer.valueOf(tag >>> 3), message.readBytes());
                } else {
                    message.skipField(tag);
                }
            }
            body = (byte[]) fields.get(Integer.valueOf(version + 3));
            Map request = body == null ? new HashMap() : readFields(body);
            switch (version) {
            case 2: { // handshake: the version is fine, here is the server time
                Body reply = new Body();
                reply.putInt(2, 1);
                reply.putTime(3, System.currentTimeMillis() / 1000);
                send(3, reply);
                break;
            }
            case 124: { // upload request (uuid 50, size 1): a slot on the file server (125: uuid 50 and 1,
                // file id 2, upload token 3, remote id 4, chunk size 5, address 6, port 7), or, for a
                // size the server does not take, an error (126: uuid 50 and 1, code 1 in field 2: unknown)
                byte[] requestId = (byte[]) request.get(Integer.valueOf(50));
                long size = request.containsKey(Integer.valueOf(1)) ? ((Long) request.get(Integer.valueOf(1))).longValue() : -1;
                Body reply = new Body();
                reply.putBytes(50, requestId);
                reply.putBytes(1, requestId);
                if (size < 0 || size > SMALL_FILE_LIMIT) {
                    reply.putInt(2, 1);
                    send(126, reply);
                    break;
                }
                FileServer.StoredFile file = fileServer.create(size);
                reply.putString(2, file.id);
                reply.putLong(3, file.token);
                reply.putLong(4, file.remoteId);
                reply.putInt(5, FileServer.CHUNK_SIZE);
                reply.putString(6, HOST);
                reply.putInt(7, fileServer.getPort());
                send(125, reply);
                break;
            }
            case 127: { // download request (uuid 50, file id 1, remote id 2, first chunk 3): the file
                // server's address (128: uuid 50 and 3, address 1, port 2), or, for a file it does not
                // hold, an error (129: uuid 50 and 2, code 1 in field 1: not found)
                byte[] requestId = (byte[]) request.get(Integer.valueOf(50));
                Object remoteId = request.get(Integer.valueOf(2));
                Body reply = new Body();
                reply.putBytes(50, requestId);
                if (fileServer.find(string(request.get(Integer.valueOf(1))),
                        remoteId == null ? 0 : ((Long) remoteId).longValue()) == null) {
                    reply.putInt(1, 1);
                    reply.putBytes(2, requestId);
                    send(129, reply);
                    break;
                }
                reply.putString(1, HOST);
                reply.putInt(2, fileServer.getPort());
                reply.putBytes(3, requestId);
                send(128, reply);
                break;
            }
            case 29: { // settings request: seconds since the last change of the settings (1), the group
                // size (2), the unused limit (3) and the small-file limit in bytes (4)
                Body settings = new Body();
                settings.putInt(1, (int) ((System.currentTimeMillis() - startTime) / 1000));
                settings.putInt(2, MAX_GROUP_SIZE);
                settings.putInt(3, 1);
                settings.putInt(4, SMALL_FILE_LIMIT);
                send(5, settings);
                break;
            }
            case 16: { // credentials: label 1, key 2, id type 3
                String number = string(request.get(Integer.valueOf(1)));
                int idType = number(request.get(Integer.valueOf(3)));
                if (isTemporary(number, (byte[]) request.get(Integer.valueOf(2)))) {
                    send(24, new Body());
                    break;
                }
                if (checkPassword(number, (byte[]) request.get(Integer.valueOf(2)))) {
                    loggedIn(number);
                    send(22, nameCount(number, idType));
                    deliverKept(number);
                } else {
                    send(17, wrongCredentials());
                }
                break;
            }
            case 11: { // direct flow's login: label 1, id type 2, key 3
                String number = string(request.get(Integer.valueOf(1)));
                int idType = number(request.get(Integer.valueOf(2)));
                if (isTemporary(number, (byte[]) request.get(Integer.valueOf(3)))) {
                    send(24, new Body());
                    break;
                }
                if (checkPassword(number, (byte[]) request.get(Integer.valueOf(3)))) {
                    loggedIn(number);
                    send(23, nameCount(number, idType));
                } else {
                    send(17, wrongCredentials());
                }
                break;
            }
            case 41: { // registration: address 1, id type 2, password 3, reset 4. Priority (7): 7 the
                // user exists (the client then asks for activation), 2 a code is pending, 1 the code is sent
                String number = string(request.get(Integer.valueOf(1)));
                int priority;
                synchronized (MessagingServer.this) {
                    priority = users.containsKey(number) ? 7 : codes.containsKey(number) ? 2 : 1;
                    if (priority == 1) {
                        sendCode(number);
                    }
                }
                Body reply = new Body();
                reply.putInt(1, priority);
                send(7, reply);
                break;
            }
            case 15: { // activation of a user (address 1): a temporary password by SMS (14); an unknown
                // user is denied (7, priority 9)
                String number = string(request.get(Integer.valueOf(1)));
                if (isUser(number)) {
                    sendCode(number);
                    setTemporary(number, true);
                    send(14, new Body());
                } else {
                    Body denied = new Body();
                    denied.putInt(1, 9);
                    send(7, denied);
                }
                break;
            }
            case 32: { // code check: address 1, key 2 (derived from the code), id type 3; mode (17)
                Body reply = new Body();
                reply.putInt(1, checkCode(string(request.get(Integer.valueOf(1))), (byte[]) request.get(Integer.valueOf(2))));
                send(17, reply);
                break;
            }
            case 18: { // password change: address 1, id type 2, old key 3, new key 4; done (27), or
                // refused (28, length 1: the old password is wrong)
                if (changePassword(string(request.get(Integer.valueOf(1))), (byte[]) request.get(Integer.valueOf(3)),
                        (byte[]) request.get(Integer.valueOf(4)))) {
                    send(27, new Body());
                } else {
                    Body refused = new Body();
                    refused.putInt(1, 1);
                    send(28, refused);
                }
                break;
            }
            case 9: { // account deletion (key 1: the user's password key): with the user's key, a
                // deletion code goes out by SMS and mode 1 (17) answers, else mode 4
                Body reply = new Body();
                boolean own = checkPassword(verifiedUser, (byte[]) request.get(Integer.valueOf(1)));
                if (own) {
                    sendCode(verifiedUser);
                }
                reply.putInt(1, own ? 1 : 4);
                send(17, reply);
                break;
            }
            case 13: { // deletion code check (key 1, the code's hash 2): mode (17) 1 and the user is
                // gone, 4 a wrong key or code, 2 no code pending
                Body reply = new Body();
                reply.putInt(1, deleteUser(verifiedUser, (byte[]) request.get(Integer.valueOf(1)),
                        (byte[]) request.get(Integer.valueOf(2))));
                send(17, reply);
                break;
            }
            case 46: { // contact book request: its id in field 50; the book (start 47, a chunk 48, end
                // 49) holds the user's contacts (those its address book queries found, 44) and the
                // numbers it blocked (chunk: uuid 50, the request's id 2, its list 1 of records 1:
                // destination 1 with the number 1, presence 2, blocked 4), as the client reads them:
                // one that the book lacks as blocked is unblocked
                byte[] requestId = (byte[]) request.get(Integer.valueOf(50));
                Body start = new Body();
                start.putBytes(50, requestId);
                start.putBytes(2, requestId);
                send(47, start);
                Body records = new Body();
                java.util.Set<String> book = new java.util.LinkedHashSet<String>(contactsOf(verifiedUser));
                book.addAll(blockedBy(verifiedUser));
                for (String number : book) {
                    Body destination = new Body();
                    destination.putBytes(1, MessagingServer.handle(number));
                    Body record = new Body();
                    record.putBytes(1, Serializer.toBytes(destination));
                    record.putInt(2, level(number));
                    if (blockedBy(verifiedUser).contains(number)) {
                        record.putInt(4, 1);
                    }
                    records.putBytes(1, Serializer.toBytes(record));
                }
                Body list = new Body();
                list.putBytes(1, Serializer.toBytes(records));
                Body chunk = new Body();
                chunk.putBytes(50, newId());
                chunk.putBytes(1, Serializer.toBytes(list));
                chunk.putBytes(2, requestId);
                send(48, chunk);
                Body end = new Body();
                end.putBytes(50, requestId);
                end.putBytes(1, requestId);
                send(49, end);
                break;
            }
            case 44: { // which numbers are users: the request id (50), the short keys of the numbers
                // (list 1, items 1, key 1); the full keys of the users among them come back (45: list
                // 1) under the request id (50, 2); the users found are the user's contacts, whose
                // presence follows
                byte[] requestId = (byte[]) request.get(Integer.valueOf(50));
                Body keys = new Body();
                java.util.List<String> found = new java.util.ArrayList<String>();
                for (byte[] item : repeated((byte[]) request.get(Integer.valueOf(1)), 1)) {
                    for (byte[] shortKey : repeated(item, 1)) {
                        String user = userOf(shortKey);
                        if (user != null) {
                            Body key = new Body();
                            key.putBytes(1, numberKey(user, 64));
                            keys.putBytes(1, Serializer.toBytes(key));
                            if (!contactsOf(verifiedUser).contains(user)) {
                                // a contact new on the server: the user is told it was added (60:
                                // number 1; no names kept), as the client's contact handler reads it
                                Body added = new Body();
                                added.putBytes(50, newId());
                                added.putBytes(1, MessagingServer.handle(user));
                                send(60, added);
                            }
                            addContact(verifiedUser, user);
                            found.add(user);
                        }
                    }
                }
                Body reply = new Body();
                reply.putBytes(50, requestId);
                reply.putBytes(1, Serializer.toBytes(keys));
                reply.putBytes(2, requestId);
                send(45, reply);
                sendPresence(found);
                break;
            }
            case 59: { // add contact (uuid 50, number 1): kept in the user's contacts (its book, 46, lists
                // it); added (60: uuid 50, number 1, the request's uuid 5), as the client reads it
                byte[] number = (byte[]) request.get(Integer.valueOf(1));
                addContact(verifiedUser, string(readFields(number).get(Integer.valueOf(1))));
                Body added = new Body();
                added.putBytes(50, newId());
                added.putBytes(1, number);
                added.putBytes(5, (byte[]) request.get(Integer.valueOf(50)));
                send(60, added);
                break;
            }
            case 69: // block (uuid 50, number 1): kept, the number's envelopes no longer reach the user;
            case 72: { // unblock likewise; done (70, 73: uuid 50, the number 1, the request's uuid 2)
                byte[] number = (byte[]) request.get(Integer.valueOf(1));
                setBlocked(verifiedUser, string(readFields(number).get(Integer.valueOf(1))), version == 69);
                Body done = new Body();
                done.putBytes(50, newId());
                done.putBytes(1, number);
                done.putBytes(2, (byte[]) request.get(Integer.valueOf(50)));
                send(version + 1, done);
                break;
            }
            case 92: { // the user's status (level 1): kept, and sent to those who have the user as a contact
                setStatus(verifiedUser, number(request.get(Integer.valueOf(1))));
                presenceChanged(verifiedUser, -1);
                break;
            }
            case 94: { // last seen request: the numbers (list 1, number 1, 1), answered (95) under its id (50)
                java.util.List<String> numbers = new java.util.ArrayList<String>();
                for (byte[] number : repeated((byte[]) request.get(Integer.valueOf(1)), 1)) {
                    numbers.add(string(repeated(number, 1).get(0)));
                }
                send(95, lastSeen((byte[]) request.get(Integer.valueOf(50)), numbers));
                break;
            }
            case 144: { // forum participants (uuid 50, the avatar dates known to the client 1): the
                // participants (146: uuid 50, list 2 of destinations: number 1 1, names 2-4) are the other users
                // kept with an Italian number, none has an avatar (no 147); then the result (142)
                byte[] requestId = (byte[]) request.get(Integer.valueOf(50));
                Body participants = new Body();
                participants.putBytes(50, requestId);
                participants.putBytes(2, Serializer.toBytes(forumOf(verifiedUser)));
                send(146, participants);
                Body result = new Body();
                result.putBytes(50, requestId);
                result.putBytes(1, new byte[0]); // an empty result list
                send(142, result);
                break;
            }
            case 110: { // envelope: to each target number (body 2, targets 1, number 1, 1) that has not
                // blocked the sender, at once if logged in, else kept for the login; the reliable one
                // (51) is acknowledged (140)
                byte[] targets = (byte[]) request.get(Integer.valueOf(2));
                Body envelope = received(request);
                for (byte[] target : repeated(targets, 1)) {
                    for (byte[] handle : repeated(target, 1)) {
                        for (byte[] number : repeated(handle, 1)) {
                            if (!blockedBy(string(number)).contains(verifiedUser) && !deliver(string(number), 110, envelope)) {
                                queueFor(string(number), envelope);
                            }
                        }
                    }
                }
                if (number(request.get(Integer.valueOf(51))) != 0) {
                    Body ack = new Body();
                    ack.putBytes(50, (byte[]) request.get(Integer.valueOf(50)));
                    ack.putBytes(1, (byte[]) request.get(Integer.valueOf(50)));
                    send(140, ack);
                }
                break;
            }
            case 98: { // group creation (uuid 50, summary 1: creator 2, name 3, date 5, members 6 of
                // numbers 1): a new conversation id; the group (101: uuid 50, summary 1 with the id in 1,
                // the request's uuid 2) goes to each member the request names
                byte[] requestId = (byte[]) request.get(Integer.valueOf(50));
                Map summary = readFields((byte[]) request.get(Integer.valueOf(1)));
                Group group = new Group((byte[]) summary.get(Integer.valueOf(2)),
                        string(summary.get(Integer.valueOf(3))), (byte[]) summary.get(Integer.valueOf(5)));
                group.members.addAll(numbers((byte[]) summary.get(Integer.valueOf(6))));
                synchronized (MessagingServer.this) {
                    groups.put(Base64.getEncoder().encodeToString(group.id), group);
                }
                for (String member : group.membersNow()) {
                    deliverToMember(member, 101, group.info(requestId));
                }
                break;
            }
            case 104: { // a conversation event (uuid 50, event 1: conversation 2, category 601); a
                // participation change (category 10: added 1, removed 2, left 3, renamed 4; numbers 502,
                // name 503) of a group is applied, acknowledged (27: uuid 50) and passed (105: uuid 50,
                // event 1) to the members before and after it; a member added gets the group first (101)
                byte[] requestId = (byte[]) request.get(Integer.valueOf(50));
                byte[] event = (byte[]) request.get(Integer.valueOf(1));
                Map change = readFields(event);
                java.util.List<byte[]> id = repeated((byte[]) change.get(Integer.valueOf(2)), 1);
                Group group;
                synchronized (MessagingServer.this) {
                    group = id.isEmpty() ? null : (Group) groups.get(Base64.getEncoder().encodeToString(id.get(0)));
                }
                if (group == null || number(change.get(Integer.valueOf(601))) != 10) {
                    break;
                }
                java.util.List<String> before = group.membersNow();
                java.util.List<String> named = numbers((byte[]) change.get(Integer.valueOf(502)));
                int kind = number(change.get(Integer.valueOf(501)));
                synchronized (MessagingServer.this) {
                    if (kind == 1) {
                        named.removeAll(group.members);
                        group.members.addAll(named);
                    } else if (kind == 2 || kind == 3) {
                        group.members.removeAll(named);
                    } else if (kind == 4) {
                        group.title = string(change.get(Integer.valueOf(503)));
                    }
                }
                Body ack = new Body();
                ack.putBytes(50, requestId);
                send(27, ack);
                if (kind == 1) {
                    for (String member : named) {
                        deliverToMember(member, 101, group.info(requestId));
                    }
                }
                java.util.Set<String> told = new java.util.LinkedHashSet<String>(before);
                told.addAll(group.membersNow());
                Body relayed = new Body();
                relayed.putBytes(50, requestId);
                relayed.putBytes(1, event);
                for (String member : told) {
                    deliverToMember(member, 105, relayed);
                }
                break;
            }
            default:
                break;
            }
        }

        /** An envelope as its targets receive it: as sent (uuid 50, reliable 51, sender 1, targets 2,
         * payload 4), with the server's reception time in milliseconds (3): the wall clock's (the host's
         * System.currentTimeMillis, in the stand-in's calls, reads the sandbox's clock, which starts at 0). */
        private Body received(Map envelope) {
            Body body = new Body();
            body.putBytes(50, (byte[]) envelope.get(Integer.valueOf(50)));
            body.putInt(51, number(envelope.get(Integer.valueOf(51))));
            body.putBytes(1, (byte[]) envelope.get(Integer.valueOf(1)));
            body.putBytes(2, (byte[]) envelope.get(Integer.valueOf(2)));
            body.putTime(3, new Date().getTime());
            body.putBytes(4, (byte[]) envelope.get(Integer.valueOf(4)));
            return body;
        }

        /** The numbers of a list of handles (each in field 1, its number in field 1). */
        private java.util.List<String> numbers(byte[] list) throws IOException {
            java.util.List<String> numbers = new java.util.ArrayList<String>();
            for (byte[] handle : repeated(list, 1)) {
                numbers.add(string(repeated(handle, 1).get(0)));
            }
            return numbers;
        }

        /** The forum's participants as a list of destinations: the Italian users but the given one. */
        private Body forumOf(String number) throws IOException {
            Body list = new Body();
            synchronized (MessagingServer.this) {
                for (Object user : users.keySet()) {
                    if (((String) user).startsWith("+39") && !user.equals(number)) {
                        Body handle = new Body();
                        handle.putString(1, (String) user);
                        Body destination = new Body();
                        destination.putBytes(1, Serializer.toBytes(handle));
                        // the stand-in keeps no names: display, first and last name are empty
                        destination.putString(2, "");
                        destination.putString(3, "");
                        destination.putString(4, "");
                        list.putBytes(1, Serializer.toBytes(destination));
                    }
                }
            }
            return list;
        }

        /** The values of one repeated length-delimited field of a message. */
        private java.util.List<byte[]> repeated(byte[] message, int field) throws IOException {
            java.util.List<byte[]> values = new java.util.ArrayList<byte[]>();
            if (message == null) {
                return values;
            }
            CodedInputStream input = new CodedInputStream(new ByteArrayInputStream(message));
            int tag;
            while ((tag = input.readTag()) != 0) {
                if (tag == (field << 3 | 2)) {
                    values.add(input.readBytes());
                } else {
                    input.skipField(tag);
                }
            }
            return values;
        }

        private Body nameCount(String number, int idType) {
            Body reply = new Body();
            reply.putString(1, number);
            reply.putInt(2, idType);
            return reply;
        }

        private Body wrongCredentials() {
            refusals++;
            Body reply = new Body();
            reply.putInt(1, 4); // the mode the client shows as wrong credentials
            return reply;
        }

        /** A SessionMessage of the given type: version in field 1, the body in field type + 3. */
        void send(final int type, final Body body) throws IOException {
            byte[] message = Serializer.toBytes(new Writable() {
                public void writeTo(CodedOutputStream output) throws IOException {
                    output.writeInt32(1, type);
                    output.writeMessage(type + 3, body);
                }

                public void readFrom(CodedInputStream input) {
                }
            });
            synchronized (this) {
                block(10, ++sentSeq, message);
            }
        }

        private void block(int type, int seq, byte[] data) throws IOException {
            MessagingServer.block(out, type, seq, data);
        }
    }

    /** The fields of a message: varints as Long, length-delimited ones as bytes (the last of a repeated field). */
    static Map readFields(byte[] body) throws IOException {
        Map result = new HashMap();
        CodedInputStream input = new CodedInputStream(new ByteArrayInputStream(body));
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag & 7) {
            case 0:
                result.put(Integer.valueOf(tag >>> 3), Long.valueOf(input.readInt64()));
                break;
            case 2:
                result.put(Integer.valueOf(tag >>> 3), input.readBytes());
                break;
            default:
                input.skipField(tag);
                break;
            }
        }
        return result;
    }

    static String string(Object value) {
        return value == null ? null : new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8);
    }

    static long longNumber(Object value) {
        return value == null ? 0 : ((Long) value).longValue();
    }

    static int number(Object value) {
        return (int) longNumber(value);
    }

    /** A block of the client's framing: type (2 bytes), length and sequence number (4 each), data. */
    static void block(OutputStream out, int type, int seq, byte[] data) throws IOException {
        byte[] block = new byte[10 + data.length];
        block[0] = (byte) (type >>> 8);
        block[1] = (byte) type;
        for (int i = 0; i < 4; i++) {
            block[2 + i] = (byte) (data.length >>> (24 - 8 * i));
            block[6 + i] = (byte) (seq >>> (24 - 8 * i));
        }
        System.arraycopy(data, 0, block, 10, data.length);
        synchronized (out) {
            out.write(block);
            out.flush();
        }
    }

    /** A group conversation: its id, creator (handle), name, creation date (as sent) and members. */
    private final class Group {
        final byte[] id = new byte[16];
        final byte[] creator;
        final byte[] date;
        String title;
        final java.util.List<String> members = new java.util.ArrayList<String>();

        Group(byte[] creator, String title, byte[] date) {
            new java.security.SecureRandom().nextBytes(id);
            this.creator = creator;
            this.title = title;
            this.date = date;
        }

        java.util.List<String> membersNow() {
            synchronized (MessagingServer.this) {
                return new java.util.ArrayList<String>(members);
            }
        }

        /** The group as the client's handler of 101 reads it, under the given request's uuid. */
        Body info(byte[] requestId) {
            Body conversation = new Body();
            conversation.putBytes(1, id);
            Body list = new Body();
            for (String member : membersNow()) {
                list.putBytes(1, handle(member));
            }
            Body summary = new Body();
            summary.putBytes(1, Serializer.toBytes(conversation));
            summary.putBytes(2, creator);
            synchronized (MessagingServer.this) {
                summary.putString(3, title);
            }
            summary.putBytes(5, date);
            summary.putBytes(6, Serializer.toBytes(list));
            Body info = new Body();
            info.putBytes(50, requestId);
            info.putBytes(1, Serializer.toBytes(summary));
            info.putBytes(2, requestId);
            return info;
        }
    }

    /** A reply body: its fields in the order they were put. */
    static class Body implements Writable {
        private final java.util.List fields = new java.util.ArrayList();

        void putInt(final int field, final int value) {
            fields.add((Field) output -> output.writeInt32(field, value));
        }

        void putLong(final int field, final long value) {
            fields.add((Field) output -> output.writeInt64(field, value));
        }

        /** A nested message, given in its encoded form. */
        void putBytes(final int field, final byte[] value) {
            fields.add((Field) output -> output.writeBytes(field, value));
        }

        void putString(final int field, final String value) {
            fields.add((Field) output -> output.writeString(field, value));
        }

        void putTime(final int field, final long seconds) {
            fields.add((Field) output -> output.writeMessage(field, new Writable() {
                public void writeTo(CodedOutputStream inner) throws IOException {
                    inner.writeInt64(1, seconds);
                }

                public void readFrom(CodedInputStream input) {
                }
            }));
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < fields.size(); i++) {
                ((Field) fields.get(i)).write(output);
            }
        }

        public void readFrom(CodedInputStream input) {
        }
    }

    private interface Field {
        void write(CodedOutputStream output) throws IOException;
    }
}
