/*
 * Stands in for the file server of the messaging service (not had here). TLS on loopback with the
 * messaging stand-in's certificate, the client's block framing, and the file protocol the client's
 * transfers speak (protocol.ProtocolHandler: an envelope of version N has its body in field N + 1):
 * hello (1) -> accepted (2); transfer state request (4) -> report (3: chunk size, chunk count, last
 * stored chunk); a chunk (5) is kept and acknowledged (6); a chunk request (7) -> the chunk (5);
 * an unknown file or a wrong upload token -> error (9, code 1 or 2). The messaging stand-in hands
 * out its slots (upload request 124) and address (download request 127).
 */
package com.evralin.serverstub;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

class FileServer {

    static final int CHUNK_SIZE = 32 * 1024;

    /** A file as the server keeps it: its ids, its upload token and the encrypted chunks. */
    static class StoredFile {
        final String id;
        final long remoteId;
        final long token;
        final int chunkCount;
        final Map<Integer, byte[]> chunks = new HashMap<Integer, byte[]>();

        StoredFile(String id, long remoteId, long token, int chunkCount) {
            this.id = id;
            this.remoteId = remoteId;
            this.token = token;
            this.chunkCount = chunkCount;
        }

        synchronized int lastStored() {
            int last = -1;
            while (chunks.containsKey(Integer.valueOf(last + 1))) {
                last++;
            }
            return last;
        }

        boolean isWhole() {
            return lastStored() == chunkCount - 1;
        }
    }

    private final SSLServerSocket serverSocket;
    private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    private final Random random = new Random();

    /** Listens on the first free port from the given one on: the client keeps the port as a short. */
    FileServer(SSLContext context, int firstPort) throws IOException {
        SSLServerSocket socket = null;
        for (int port = firstPort; socket == null; port++) {
            try {
                socket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(port, 50,
                        InetAddress.getByName(MessagingServer.HOST));
            } catch (java.net.BindException e) {
                if (port == Short.MAX_VALUE) {
                    throw e;
                }
            }
        }
        serverSocket = socket;
        serverSocket.setEnabledProtocols(new String[] { "TLSv1" });
        Thread acceptor = new Thread(this::acceptLoop, "file server stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    void stop() throws IOException {
        serverSocket.close();
    }

    /** A slot for a new file of the given size. */
    synchronized StoredFile create(long size) {
        StoredFile file = new StoredFile("file-" + (files.size() + 1), random.nextLong() & Long.MAX_VALUE,
                random.nextLong() & Long.MAX_VALUE, (int) Math.max(1, (size + CHUNK_SIZE - 1) / CHUNK_SIZE));
        files.put(file.id, file);
        return file;
    }

    /** The file of these ids, or null. */
    synchronized StoredFile find(String id, long remoteId) {
        StoredFile file = files.get(id);
        return file != null && file.remoteId == remoteId ? file : null;
    }

    synchronized int countWholeFiles() {
        int whole = 0;
        for (StoredFile file : files.values()) {
            whole += file.isWhole() ? 1 : 0;
        }
        return whole;
    }

    /** Flips a bit of the given chunk of the file created last, as a server that alters what it keeps. */
    synchronized void alter(int chunk) {
        StoredFile file = files.get("file-" + files.size());
        synchronized (file) {
            file.chunks.get(Integer.valueOf(chunk))[0] ^= 1;
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread session = new Thread(() -> serve(socket), "file server stand-in session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** One client connection, in the block framing of the messaging stand-in. */
    private void serve(Socket socket) {
        try {
            ((SSLSocket) socket).startHandshake();
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int[] sentSeq = { 0 };
            while (true) {
                int type = in.readUnsignedShort();
                int length = in.readInt();
                int seq = in.readInt();
                byte[] data = new byte[length];
                in.readFully(data);
                if (type == 1) { // syn: sequence 0 ends the handshake
                    MessagingServer.block(out, 0, 0, new byte[0]);
                } else if (type == 10 || type == 20) { // sequenced data is acknowledged first
                    if (type == 10) {
                        MessagingServer.block(out, 0, seq, new byte[0]);
                    }
                    Writable reply = handle(data);
                    if (reply != null) {
                        synchronized (out) {
                            MessagingServer.block(out, 10, ++sentSeq[0], Serializer.toBytes(reply));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /** The reply to one envelope of the client (null: none). */
    private Writable handle(byte[] data) throws IOException {
        Map<Integer, Object> envelope = MessagingServer.readFields(data);
        int version = MessagingServer.number(envelope.get(Integer.valueOf(1)));
        byte[] bodyBytes = (byte[]) envelope.get(Integer.valueOf(version + 1));
        Map<Integer, Object> body = bodyBytes == null ? new HashMap<Integer, Object>() : MessagingServer.readFields(bodyBytes);
        switch (version) {
        case 1: // hello: the protocol is accepted (2: enabled 3)
            return envelope(2, output -> output.writeBool(3, true));
        case 4: { // transfer state request (label 2, remote id 3): report (3: label 3, chunk size 4,
            // chunk count 5, last stored chunk 6)
            String label = MessagingServer.string(body.get(Integer.valueOf(2)));
            StoredFile file = find(label, MessagingServer.longNumber(body.get(Integer.valueOf(3))));
            if (file == null) {
                return error(label, 1);
            }
            return envelope(3, output -> {
                output.writeString(3, label);
                output.writeInt32(4, CHUNK_SIZE);
                output.writeInt32(5, file.chunkCount);
                output.writeInt32(6, file.lastStored());
            });
        }
        case 5: { // a chunk (label 3, upload token 4, index 5, data 7): kept, acknowledged (6: label 3,
            // index 4)
            String label = MessagingServer.string(body.get(Integer.valueOf(3)));
            StoredFile file;
            synchronized (this) {
                file = files.get(label);
            }
            int index = MessagingServer.number(body.get(Integer.valueOf(5)));
            if (file == null || file.token != MessagingServer.longNumber(body.get(Integer.valueOf(4)))) {
                return error(label, file == null ? 1 : 2);
            }
            synchronized (file) {
                file.chunks.put(Integer.valueOf(index), (byte[]) body.get(Integer.valueOf(7)));
            }
            return envelope(6, output -> {
                output.writeString(3, label);
                output.writeInt32(4, index);
            });
        }
        case 7: { // chunk request (label 2, remote id 3, index 4): the chunk (5: label 3, index 5, data 7)
            String label = MessagingServer.string(body.get(Integer.valueOf(2)));
            StoredFile file = find(label, MessagingServer.longNumber(body.get(Integer.valueOf(3))));
            int index = MessagingServer.number(body.get(Integer.valueOf(4)));
            byte[] chunk;
            synchronized (file == null ? this : file) {
                chunk = file == null ? null : file.chunks.get(Integer.valueOf(index));
            }
            if (chunk == null) {
                return error(label, 1);
            }
            return envelope(5, output -> {
                output.writeString(3, label);
                output.writeInt32(5, index);
                output.writeInt32(6, chunk.length);
                output.writeBytes(7, chunk);
            });
        }
        default: // the downloader's registration (8) needs no answer
            return null;
        }
    }

    private Writable error(String label, int code) {
        return envelope(9, output -> {
            output.writeString(3, label == null ? "" : label);
            output.writeInt32(4, code);
        });
    }

    private interface Body {
        void write(CodedOutputStream output) throws IOException;
    }

    /** An envelope of the given version, its body in field version + 1. */
    private static Writable envelope(final int version, final Body body) {
        return new Writable() {
            public void writeTo(CodedOutputStream output) throws IOException {
                output.writeInt32(1, version);
                output.writeMessage(version + 1, new Writable() {
                    public void writeTo(CodedOutputStream inner) throws IOException {
                        body.write(inner);
                    }

                    public void readFrom(CodedInputStream input) {
                    }
                });
            }

            public void readFrom(CodedInputStream input) {
            }
        };
    }
}
