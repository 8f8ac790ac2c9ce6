package com.evralin.keyagreement;

import com.evralin.channelkeys.SessionInfoCodec;
import com.evralin.messages.SessionInfo;
import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.debug.assertions.Assertions;
import com.evralin.recipient.Recipient;
import com.evralin.utils.datastorage.EncryptedFile;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;
import text.regex.TextMatcher;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

/**
 * Storage and retrieval of SMS keys needed for encryption of SMS.
 * For each SMS contact, there should exist only one file that holds the four necessary keys.
 */
public class SmsKeyStore {

    private static final Logger log = Logger.getClassLogger(SmsKeyStore.class);

    /**
     * File names look like smskeys_<contact>_<millis>, e.g. "smskeys_+41791234567_1300000000000";
     * the contact may hold a leading '+', digits, '*' and '#', and the suffix is the key creation
     * time in milliseconds.
     */
    private static final TextMatcher smsKeyFilePattern = new TextMatcher("smskeys_\\+?[0-9*#]+_[0-9]+");

    private SecureStorage storage;
    /**
     * One entry per contact; loadKeyFiles keeps only the newest file per contact, so the date here
     * always names the file that loadKeys opens.
     */
    Hashtable keyDates = new Hashtable();    // Map of SMS keys, contact -> creation date

    public SmsKeyStore(SecureStorage storage)
    {
        this.storage = storage;
    }

    public Hashtable getKeyDates()
    {
        return keyDates;
    }

    /**
     * Load the list of SMS keys available on the filesystem
     */
    public void loadKeyFiles() {
        // A null listing is treated as an empty directory.
        String[] files = storage.listFiles();
        for(int i =0; files != null && i < files.length; i++)
        {
            if(smsKeyFilePattern.matches(files[i]))
            {
                // Filled in by contactFromFileName, which writes the creation time parsed from the
                // name into this object.
                Date keyDate = new Date();
                String contact = contactFromFileName(files[i], keyDate);
                if(keyDates.containsKey(contact))
                {
                    // Current file is older than the one already present
                    Date existingDate = (Date) keyDates.get(contact);
                    // Strictly newer existing entry wins; on equal times the current file replaces
                    // the entry and the file built from the existing date is deleted, which is the
                    // same name.
                    if(existingDate.getTime() > keyDate.getTime())
                    {
                        log.debug("More than one smskey file for contact " + contact + ". Discarding older key (current file)");
                        // Delete current (obsolete, older) file
                        deleteFile(files[i]);
                        continue;
                    }
                    else 
                    {
                        log.debug("More than one smskey file for contact " + contact + ". Discarding older key (previous file)");
                        // The previous file's name is rebuilt from the contact and stored millis,
                        // so it must match buildFileName's format exactly.
                        deleteFile( buildFileName(contact, "" + existingDate.getTime()));
                    }
                }
                keyDates.put(contact, keyDate);
                log.debug("Found sms keys for " + contact + " created at " + keyDate.toString());
            }
        }
    }

    private void deleteFile(String filename)
    {
        try {
            storage.deleteFile(filename);
        } catch (IOException e) {
            log.warn("Cannot delete obsolete SMS keys file: " + e.getMessage());
        }
    }

    /**
     * Extract contact msisdn and key creation date from a known SMS key file name
     * @param filename file name
     * @param sendDate creation date (output)
     * @return contact name
     */
    private String contactFromFileName(String filename, Date sendDate)
    {
        // Contact lies between the first and last underscore, so a contact containing '_' would
        // still parse, but the pattern never allows one.
        int appMarker = filename.indexOf('_') + 1;
        int endMarker = filename.lastIndexOf('_') + 1;
        // The pattern guarantees a digits-only suffix, but a value beyond the long range would
        // throw NumberFormatException here.
        sendDate.setTime( Long.parseLong(filename.substring(endMarker)));
        return filename.substring(appMarker, endMarker - 1);
    }

    /**
     * Load SMS Keys from a file
     * @param recipient contact associated with the key files
     * @param agreementKind kind of key exchange process, should be the SMS keys kind (to prevent unexpected behaviour)
     * @return a container with key data and metadata
     */
    public KeyExchangeData loadKeys(Recipient recipient, int agreementKind, CallKeyInfo callKeyInfo) {
        // Only kind 1 is handled; when assertions are inert, the check below still returns null
        // for any other kind.
        Assertions.assertEquals(1, agreementKind);
        KeyExchangeData keyData = null;

        if(1 != agreementKind)
        {
            return null;
        }

        String contact = recipient.getAddress().getAddress();
        if(!keyDates.containsKey(contact))
        {
            return null;
        }

        keyData = new KeyExchangeData();
        keyData.exchangeId = CallKeyInfo.newRandom();
        keyData.kind = 1;
        // The cached date doubles as the file name suffix and as the timestamp the stored data
        // must match.
        keyData.createdAt = (Date)keyDates.get(contact);

        // Retrieve the necessary keys
        SessionInfo si = new SessionInfo();

        // Open file
        String filename = buildFileName(contact, keyData.createdAt.getTime() + "");
        try {
            EncryptedFile file = storage.openForRead(filename);
            SessionInfoCodec.readSessionInfo(file, si);
            file.close();
        } catch (IOException e) {
            // A read failure leaves the entry in keyDates and the file on disk; only the content
            // checks below remove them.
            return null;
        }


        keyData.keyBuffer1 = si.getDigest();
        keyData.keyBuffer2 = si.getSignature();
        keyData.keyBuffer3 = si.getNonce();
        keyData.keyBuffer4 = si.getToken();
        keyData.counter = si.getKind();
        // Grows values by one slot per entry, copying each time; values must start non-null for
        // temp.length.
        for(int x=0; x<si.valueCount(); x++){
            int[] temp = keyData.values;
            keyData.values = new int[temp.length + 1];
            System.arraycopy(temp, 0, keyData.values, 0, temp.length);
            keyData.values[x] = si.getValue(x);
        }

        // Sanity: Minimum keys present
        if ( si.getLabel() == null || !si.getLabel().equals(contact)
                || si.getTimestamp() != keyData.createdAt.getTime()
                || keyData.keyBuffer1 == null
                || keyData.keyBuffer2 == null
                || keyData.keyBuffer3 == null
                || keyData.keyBuffer4 == null )
        {
            log.warn("Sms keys for contact " + contact + " is corrupted");
            keyDates.remove(contact);
            deleteFile(filename);
            return null;
        }

        return keyData;
    }

    /**
     * Build a file name from contact name and creation date
     * @param contact contact name
     * @param timestamp creation date
     * @return file name
     */
    private String buildFileName(String contact, String timestamp)
    {
        return "smskeys_" + contact + '_' + timestamp;
    }

    /**
     * Cache is cleared first, so it is empty even if some deletions fail and are only logged.
     */
    public void deleteAllKeys() {

        log.info("Deleting all sms keys");

        keyDates.clear();
        String[] files = storage.listFiles();
        for (int i =0; files != null && i < files.length; i++) {
            if(smsKeyFilePattern.matches(files[i]))
            {
                deleteFile(files[i]);
            }
        }
    }
}
