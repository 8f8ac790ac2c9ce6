package com.evralin.contacts;

import com.evralin.channelkeys.ProtoStreamUtil;
import com.evralin.codec.records.InternalUserIdFile;
import com.evralin.codec.records.UserIdEntry;
import com.evralin.utils.datastorage.EncryptedFile;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps a mapping from keys to internal user ids and stores it
 * in a data file
 */
public class InternalUserIdStore {

    /**
     * Logging
     */
    private static final com.evralin.utils.logger.Logger logger = Logger.getClassLogger(InternalUserIdStore.class);

    /**
     * Filename of internal user id data file
     */
    static private String FILENAME = "internal_user_ids";

    /**
     * Storage container for user ids
     */
    private final Hashtable userIdMap = new Hashtable();

    /**
     * Container for storage of data
     */
    private final com.evralin.utils.datastorage.SecureStorage dataStorage;

    /**
     * Connection to serve
     */
    private final com.evralin.network.packet.Connection connection;

    /**
     * Executor to serve
     */
    private final com.evralin.events.EventSource2 executor;

    /**
     * Contact manager of the application
     */
    private final ContactManager session;

    /**
     * Own user id
     */
    private com.evralin.recipient.Msisdn ownUserId;

    /**
     * Handles requests for user ids
     */
    private final UserIdListResponseHandler listener;

    /**
     * Constructs a user id store
     *
     * @param context
     *      application context used
     */
    public InternalUserIdStore(com.evralin.engine2.ApplicationContext context) {
        // All collaborators are taken from the context once, so later changes in the context are
        // not seen by this store.
        this.dataStorage = context.getDataStorage();

        this.connection = context.getNetwork().getConnection();
        this.executor = context.getThread();
        this.session = context.getContactManager();
        this.listener = new UserIdListResponseHandler(this, executor);

        // The handler is registered at construction, so responses can update the map before load
        // has run.
        this.connection.addSessionListener(listener);
    }

    /**
     * Loads the user id map from the data file
     */
    public void load() {
        // Check preconditions
        com.evralin.debug.assertions.Assertions.checkNotNull(executor);

        // Dummy empty file
        InternalUserIdFile data = new InternalUserIdFile();

        // Attempt to read formatted entities from file
        try {
            // A missing or unreadable file ends in the catch below and leaves the map unchanged.
            EncryptedFile file = dataStorage.openForRead(FILENAME);

            // And read a datapacket from the encrypted channel
            ProtoStreamUtil.readMessage(file, data);

            // Dispose of decryption stream
            file.close();
        } catch (IOException e) {
            // Non-fatal failure
            logger.debug("Unable to read file " + FILENAME);

            // Normal failure condition
            return;
        }

        // Validate own user id
        if (ownUserId != null && !ownUserId.equals(parseUserId(data.getOwnAddress(), data.getOwnType()))) {
            // On a mismatch no entries are loaded, so ids stored for a different own identity
            // never enter the map. When no own id is set yet, every entry is accepted.
            logger.warn("Own user id in file " + FILENAME + " does not match our own");
        } else {
            // Loop over all user id entries
            Enumeration entries = data.getEntries().elements();

            // Entries are merged into the current map; keys already present are overwritten by the
            // file's value.
            while (entries.hasMoreElements()) {
                // Fetch data
                UserIdEntry entry = (UserIdEntry) entries.nextElement();

                // Parse the user id, also detecting resulting type
                com.evralin.recipient.Identity identity = parseUserId(entry.getAddress(), entry.getType());

                // Entries with an unknown type or an unparsable address are skipped, so one bad
                // entry does not stop the load.
                if (identity != null) {
                    // Map it
                    userIdMap.put(entry.getKey(), identity);
                } else {
                    // Log failure
                    logger.warn("File " + FILENAME + " contains an invalid user id: " + entry.getAddress() + "/" + entry.getType());
                }
            }
        }
    }

    /**
     * Saves the user id map to the data file
     */
    public void save() {
        // Check preconditions
        com.evralin.debug.assertions.Assertions.checkNotNull(executor);

        // Check that own user id is set
        if (ownUserId != null) {
            // Constructs output file package
            InternalUserIdFile data = new InternalUserIdFile();

            // Nothing is written while the own id is unset, so the file keeps its previous
            // contents.
            data.setOwnAddress(ownUserId.getAddress());
            data.setOwnType(getUserIdType(ownUserId));

            // For each entry of the map
            for (Enumeration i = userIdMap.keys(); i.hasMoreElements(); ) {
                // Fetch key & value
                String key = (String) i.nextElement();
                // Keys are always strings here, since both the loader and the response handler put
                // string keys.
                com.evralin.recipient.Identity value = (com.evralin.recipient.Identity) userIdMap.get(key);

                // Construct an entry
                UserIdEntry entry = new UserIdEntry();

                // Key, address and type are written so that parseUserId can rebuild the same
                // identity on load.
                entry.setKey(key);
                entry.setAddress(value.getAddress());
                entry.setType(getUserIdType(value));

                // Add to the container
                data.addEntry(entry);
            }

            // Attempt to write formatted entities to file
            try {
                // A failed write is only logged; the in-memory map stays the current state.
                EncryptedFile file = dataStorage.openForWrite(FILENAME);

                // And write a datapacket to the encrypted channel
                ProtoStreamUtil.writeMessage(file, data);

                // Dispose of encryption stream
                file.close();
            } catch (IOException e) {
                // Log failures of the save
                logger.warn("Couldnt save file " + FILENAME);
            }
        }
    }

    /**
     * Gets own user id
     *
     * @return the own user id
     */
    public com.evralin.recipient.Msisdn getOwnUserId() {
        // May be null until setOwnUserId is called; load and save treat null specially.
        return ownUserId;
    }

    /**
     * Sets the own user id
     *
     * @param ownUserId the new own user id
     */
    public void setOwnUserId(com.evralin.recipient.Msisdn ownUserId) {
        // Not persisted until save is called; a null value makes save do nothing.
        this.ownUserId = ownUserId;
    }

    /**
     * Gets the type of provided user id
     *
     * @param id identifier to expose
     * @return exposed type
     */
    public static int getUserIdType(com.evralin.recipient.Identity id) {
        // Type codes must match the cases in parseUserId: 1 for a phone number, 2 for an email
        // address.
        if (id instanceof com.evralin.recipient.Msisdn)
            return 1;
        // Any other identity type gets 100, which parseUserId rejects, so such entries do not
        // survive a save and load round trip.
        if (id instanceof com.evralin.recipient.EmailAddress)
            return 2;

        // Any other identity type
        return 100;
    }

    /**
     * Parses a user id and returns the internal representation
     *
     * @param address string representation of address
     * @param type    type of address
     * @return returns a parsed identity, or null if it could not be parsed
     */
    public static com.evralin.recipient.Identity parseUserId(String address, int type) {
        // Returns null for any unknown type or any parse failure instead of throwing, so callers
        // must check the result for null.
        com.evralin.recipient.Identity userId;

        // For example, type 2 with a valid email gives an EmailAddress, and type 7 gives null.
        switch (type) {
            case 1:
                try {
                    userId = com.evralin.recipient.Msisdn.parse(address);
                } catch (com.evralin.recipient.InvalidMsisdnException e) {
                    userId = null;
                }
                break;
            case 2:
                try {
                    userId = com.evralin.recipient.EmailAddress.parse(address);
                } catch (com.evralin.recipient.InvalidEmailException e) {
                    userId = null;
                }
                break;
            default:
                userId = null;
        }

        return userId;
    }

    // Accessor to the contact manager for the response handler
    static ContactManager getSession(InternalUserIdStore store) {
        // Package-level accessor so the response handler can reach the contact manager without a
        // public getter.
        return store.session;
    }

    // Accessor to the user id map for the response handler
    static Hashtable getUserIdMap(InternalUserIdStore store) {
        // Returns the live map, so the response handler's changes go straight into what save
        // writes.
        return store.userIdMap;
    }
}
