/*
 * Keeps a password-protected directory of encrypted files. A random 32-byte seed, a file
 * encryption key and an HMAC key are generated once. Each metadata file stores the seed encrypted
 * under a hash of a password, and both keys encrypted under a PBKDF2 key derived from that
 * password and the seed, plus an HMAC that confirms the password was correct. openOrCreate,
 * openMetadata and recover load or create the keys and set the opened flag, which the file-opening
 * methods require before they return EncryptedFile objects bound to this instance. destroy wipes
 * every metadata file before it removes the directory.
 */
package com.evralin.utils.datastorage;

import com.evralin.c.ComponentFactory;
import com.evralin.security.CbcCipher;
import com.evralin.security.CipherException;
import com.evralin.security.CryptoUtils;
import com.evralin.security.HashingServices;
import com.evralin.security.SecureRandom;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.utils.logger.Logger;

import java.io.IOException;

/**
 * Encrypted storage.
 * <p> Accessing
 * <p> <code>SecureStorage ss = new SecureStorage("myLocation");</code>
 * <p> <code>if (!ss.openOrCreate("myPassword")) {</code>
 * <p> <code>   System.out.println("Fail to access myLocation");</code>
 * <p> <code>}</code>
 * <p> Accessing an opened secure storage
 * <p> <code>if (!ss.isOpened()) {</code>
 * <p> <code>  System.out.println("myLocation is not opened");</code>
 * <p> <code>}</code>
 * <p> Reading an encrypted file
 * <p> <code>EncryptedFile ef = ss.openForRead("myFile");</code>
 * <p> Creating an encrypted file
 * <p> <code>EncryptedFile ef1 = ss.openForWrite("myFile");</code>
 * <p> Recovery (in case of forgotten password)
 * <p> <code>SecureStorage ss = new SecureStorage("myLocation");</code>
 * <p> <code>if (!ss.recover("myRecoveryPassword", "myNewPassword")) {</code>
 * <p> <code>  System.out.println("cannot recover myLocation");</code>
 * <p> <code>}  </code>
 * <p> <code>String rp = ss.generateRecoveryCode();</code>
 * <p> <code>ss.writeRecoveryMetadata(rp);</code>
 * <p> <code> // It is possible now to recover using rp</code>
 */
public class SecureStorage  {

  /**
   * Length in bytes of the seed and of both keys; decryption copies exactly this many bytes out of
   * each decrypted block.
   */
  private static final int seedSize = 32; // 256 bits

  /**
   * Minimum number of PBKDF2 iterations; metadata written with fewer is migrated.
   */
  private static final int minimalPbkdf2Iterations = 1000;
  /**
   * Used only when a metadata file has no iteration-count entry, and such a file is then marked
   * for migration.
   */
  public static final int defaultPbkdf2Iterations = SecuritySettings.currentIterations();

  /**
   * Initialisation vector for the metadata cipher.
   */
  private static final byte[] HEX_DIGITS ="0123456789ABCDEF".getBytes();

  /**
   * Shared path helper that supplies the internal and external directories, the separator and
   * separator cleanup.
   */
  private static final QnFilePath filePath = QnFilePath.getInstance();

  /**
   * Salt for PBKDF2 and an input to the metadata HMAC; createStorage and refreshMetadata refill
   * it, and every successful metadata decryption overwrites it.
   */
  private final byte[] seed = new byte[seedSize];
  /**
   * Replaced by a fresh array in openMetadata only after a metadata file fully verifies;
   * createStorage and migration fill the existing array instead.
   */
  private byte[] fileEncryptionKey= new byte[seedSize];
  private byte[] hmacKey = new byte[seedSize];

  /**
   * Cryptographic provider
   */
  private static final CryptoUtils cryptoUtils = new CryptoUtils();

  /**
   * Set true by a successful create, open or recover and false by close or a failed create; the
   * file-opening methods throw while it is false.
   */
  private boolean opened;

  /**
   * Type codes that writeMetadataFile reads; createStorage sets them, and openMetadata replaces
   * them before reading, even when the read then fails.
   */
  private StorageParams params;
  protected String name; // name for the reference
  /**
   * The sanitized app name and the storage name joined by a dot; every stored file path is built
   * from it.
   */
  private String directoryName;

  private static final Logger logger =  Logger.getClassLogger(SecureStorage.class);

  private static HashingServices hashingServices = HashingServices.getInstance();

  private static final SecureRandom secureRandom = SecureRandom.getInstance();

  /**
   * Number of write/read round trips runSanityCheck tries before it reports failure.
   */
  private static final int METADATA_SANITY_CHECK_ATTEMPTS = 5;


  public SecureStorage(String name) {
    this.name = name;
    directoryName = new StringBuffer().append(QnFilePath.getSanitizedAppName()).append(".").append(name).toString();
  }

  /**
   * Builds new params, fills the three 32-byte arrays in place with random bytes, then creates the
   * directory and the main metadata file; opened is true only if both steps succeed.
   */
  private boolean createStorage(String password) {

    params = new StorageParams(1, cryptoUtils.getHmacType(), cryptoUtils.getHashType());

    secureRandom.nextBytes(seed);
    secureRandom.nextBytes(fileEncryptionKey);
    secureRandom.nextBytes(hmacKey);

    try {
      createDirectory(directoryName);
      writeMetadata(password);
      opened = true;
    } catch(IOException e) {
      opened = false;
      logger.errorException(e);
    }
    return opened;
  }

  public boolean hasMetadata() {
    return  RawFile.exists(resolvePath("QnSecureStorageMetadata.bin"));
  }

  private boolean hasMetadataFile(String filename) {
    return RawFile.exists(resolvePath(filename));
  }

  private boolean hasRecoveryMetadata() {
    return RawFile.exists(resolvePath("QnSecureStorageRecoveryMetadata.bin"));
  }


  /**
   * Writes 4096 random bytes to a uniquely named scratch file, reads them back and compares them.
   * The first match ends the loop; otherwise it retries, pausing one second after each failure. It
   * returns false only when the fifth attempt also fails.
   */
  private boolean runSanityCheck() {

    boolean result = true;
    SecureRandom random = SecureRandom.getInstance();
    String filename;
    for(int i = 1; i <= METADATA_SANITY_CHECK_ATTEMPTS; ++i ) {
      try {
        // write random data to a scratch file and read it back
        filename = new StringBuffer().append("sanityCheck").append(com.evralin.utils.QnUuid.getInstance()).toString();
        RawFile f = new RawFile(filename, "rw");
        byte[] buffer = new byte[4096];
        random.nextBytes(buffer);
        f.write(buffer);
        f.close();
        f = new RawFile(filename, "r");
        byte[] bufferAfterSave = new byte[4096];
        f.readFully(bufferAfterSave);
        f.close();
        RawFile.delete(filename);
        if(!com.evralin.utils.Arrays.equals(buffer, bufferAfterSave)) {
          throw new java.io.IOException(new StringBuffer().append(new StringBuffer().append("sanity check failed (attempt ").append(i).toString()).append(")").toString());
        }
        break;
      } catch(IOException e) {
        // log and retry after a pause
        logger.warn(new StringBuffer().append(new StringBuffer().append("sanity check failed (attempt ").append(i).toString()).append(")").toString());
        logger.warnException(e);
        try {
          Thread.sleep(1000);
        } catch(InterruptedException ie) {
          logger.warnException(ie);
        }
        if(i == METADATA_SANITY_CHECK_ATTEMPTS) {
          result = false;
        }
      }
    }

    return result;
  }


  /**
   * Open a stored location. If the location does not exist, then it is created
   * using the password. If the location does exists, the password must be
   * correct.
   *
   * @param password  The password used for the encryption
   * @return <code>true</code> if the location is opened
   */
  public boolean openOrCreate(String password) {
    // The sanity check comes first, so a failing file system returns false before any metadata is
    // read or destroyed.
    boolean result = false;
    // Verify that the file system is working
    if(!runSanityCheck()) {
      return result;
    }
    if(!hasMetadata()) {
      // With no main metadata, any leftover directory contents, including the other metadata
      // files, are wiped before new keys are created under this password.
      destroy();
      result = createStorage(password);
    } else if(openMetadata(password, "QnSecureStorageMetadata.bin"))  {
      result = true;
    }
    // else the location exists, but the password is not correct
    return result;
  }


  public boolean openWithRememberedPassword(String password) {
    return openMetadata(password, "QnSecureStorageRememberedPasswordMetadata.bin");
  }

  public boolean openWithCrashRecovery(String password) {
    return openMetadata(password, "QnSecureStorageCrashRecoveryMetadata.bin");
  }

  /**
   * Requires both the main metadata file and the requested file to exist. Keys are decrypted into
   * temporary arrays and moved into the fields only after readMetadata succeeds, so a wrong
   * password leaves the previous keys in place.
   */
  private boolean openMetadata(String password, String metadataFile) {

    logger.info("opening secure storage");

    boolean result= false;
    if(hasMetadata() && hasMetadataFile(metadataFile)) {
      byte[] fileEncryptionKey1 = new byte[seedSize];
      byte[] hmacKey1 = new byte[seedSize];
      params = new StorageParams();
      if(readMetadata(password, metadataFile, params, fileEncryptionKey1, hmacKey1)) {
        fileEncryptionKey = fileEncryptionKey1;
        hmacKey = hmacKey1;
        opened = true;
        logger.info("secure storage opened ");
        result = true;
      }
    }
    return result;
  }


  /**
   * sparams is filled from the stored type codes before decryption, so decryption uses the
   * algorithms recorded in the file, not the current defaults.
   */
  private boolean readMetadata(String password, String metadataFile, StorageParams sparams, byte[] fk, byte[] hmk) {
    NamedBlobStore bs = new NamedBlobStore();
    bs.readFromFile(resolvePath(metadataFile));
    readCipherSettings(bs, sparams);
    return decryptMetadata(bs, metadataFile, password, sparams, fk, hmk);
  }

  /**
   * Each type code is stored as a one-byte entry and read back from its first byte.
   */
  private static void readCipherSettings(NamedBlobStore bs, StorageParams sparams) {
    sparams.cipherType = bs.getEntryBytes("Cipher Type")[0];
    sparams.hmacType = bs.getEntryBytes("HMAC Type")[0];
    sparams.hashType = bs.getEntryBytes("Hash Type")[0];
  }

  /**
   * Re-encrypts the current keys under the given password with a new random seed and rewrites only
   * the main metadata file. The other metadata files keep their own encrypted seeds and HMACs, so
   * their passwords still open them.
   */
  public boolean refreshMetadata(String password) {
    boolean result;
    if(!opened) {
      result = false;
    } else {
      secureRandom.nextBytes(seed);
      writeMetadata(password);
      result = true;
    }
    return result;
  }

  private void createDirectory(String name) throws IOException {
    RawFile.createDirectory(name, true);
  }

  /**
   * Wraps the current seed and keys under the given password, so the recovery password unlocks the
   * same keys as the main password.
   */
  public void writeRecoveryMetadata(String password) {
    writeMetadataFile(resolvePath("QnSecureStorageRecoveryMetadata.bin"), password);
    logger.debug(new StringBuffer().append("Successfully created recovery metadata file: ").append(resolvePath("QnSecureStorageRecoveryMetadata.bin")).toString());
  }

  public void writeRememberedPasswordMetadata(String password) {
    String metadataFile = resolvePath("QnSecureStorageRememberedPasswordMetadata.bin");
    writeMetadataFile(metadataFile, password);
    logger.debug(new StringBuffer().append("Successfully created remembered password metadata file: ").append(metadataFile).toString());
  }

  public void writeCrashRecoveryMetadata(String password) {
    String metadataFile = resolvePath("QnSecureStorageCrashRecoveryMetadata.bin");
    writeMetadataFile(metadataFile, password);
    logger.debug(new StringBuffer().append("Successfully created crash recovery metadata file: ").append(metadataFile).toString());
  }

  public void  deleteRememberedPasswordMetadata() {

    try {
      secureDelete("QnSecureStorageRememberedPasswordMetadata.bin");
      logger.debug(new StringBuffer().append("Deleted remembered password key metadata file: ").append("QnSecureStorageRememberedPasswordMetadata.bin").toString());
    } catch (IOException e) {
      // Unlike deleteCrashRecoveryMetadata, a failure here is logged as an error rather than
      // ignored.
      logger.error(new StringBuffer().append("Could not delete remembered password key metadata file: ").append("QnSecureStorageRememberedPasswordMetadata.bin").toString());
    }
  }

  public void  deleteCrashRecoveryMetadata() {

    try {
      secureDelete("QnSecureStorageCrashRecoveryMetadata.bin");
      logger.debug(new StringBuffer().append("Deleted crash recovery metadata file: ").append("QnSecureStorageCrashRecoveryMetadata.bin").toString());
    } catch (IOException e) {
      // ignored
    }
  }

  /**
   * Decrypts the seed with a key hashed from the password. It then derives a PBKDF2 key from the
   * password, the seed and the stored iteration count, decrypts both keys, and accepts them only
   * if the recomputed HMAC matches. Null buffers from verifyPassword are replaced by local ones.
   * Key bytes reach fek and hmk before the HMAC check, so their contents mean nothing after a
   * false result.
   */
  private boolean decryptMetadata(NamedBlobStore bs, String metadataFile, String password, StorageParams sparams, byte[] fek, byte[] hmk) {
     
    if(fek == null) fek  = new byte[seedSize];

    if(hmk == null) hmk  = new byte[seedSize];

    boolean requiresMigration = false;
    byte[] fk = null;
    byte[] hk = null;

    try {

      byte[] hkey = HashingServices.hash(sparams.hashType, password);
      // decrypt random seed
      byte[] sd = new byte[seedSize];
      CbcCipher cipher = CbcCipher.create(sparams.cipherType, 1, hkey, HEX_DIGITS, false);
      byte[] es = bs.getEntryBytes("Encrypted Seed");
      byte[] res = cipher.doFinal(es, 0, es.length);
      // A decrypted block shorter than 32 bytes cannot hold the seed, so the password is rejected.
      if(res.length < sd.length) {
        return false;
      }
      System.arraycopy(res, 0, sd, 0, sd.length);
      // An empty password returns false even when the seed block decrypted.
      if(password.length() == 0) return false;
      int pbkdf2Iterations = defaultPbkdf2Iterations;
      boolean iterAbsent = true;
      try {
        // the callees may throw IOException without declaring it
        if (false) throw (IOException) null;
        byte[] iter = bs.getEntryBytes("Number of PBKDF2 Iterations");
        pbkdf2Iterations = com.evralin.utils.Encodings.readInt(iter);
        iterAbsent = false;
      } catch(IOException e) {
        // keep the default iteration count
      }
      // A zero or negative stored count fails the open before any key derivation.
      if(pbkdf2Iterations <= 0) {
        logger.warn("Number of PBKDF2 iterations are negative.");
        return false;
      }

      // Example: a file without the entry is read with defaultPbkdf2Iterations, and a file storing
      // 500 is read with 500; both are migrated after they verify.
      if(iterAbsent || pbkdf2Iterations < minimalPbkdf2Iterations) {
        requiresMigration = true;
      }

      byte[] bk = hashingServices.deriveKey(password, sd, seedSize, pbkdf2Iterations);
      // decrypt sensitive data

      cipher.initCipher(1, bk, HEX_DIGITS, false);
      byte[] efk = bs.getEntryBytes("Encrypted File Encryption Key");
      res = cipher.doFinal(efk, 0, efk.length);
      if(res.length < fek.length) {
        return false;
      }
      // The full decrypted arrays are kept for the migration rewrite below.
      fk = res;
      System.arraycopy(res, 0, fek, 0, fek.length);

      cipher.initCipher(1, bk, HEX_DIGITS, false);
      byte[] ehk = bs.getEntryBytes("Encrypted HMAC Key");
      res = cipher.doFinal(ehk, 0, ehk.length);
      if(res.length < hmk.length) {
        return false;
      }
      hk = res;
      System.arraycopy(res, 0, hmk, 0, hmk.length);

      byte[] hmac = bs.getEntryBytes("HMAC Value");
      byte[] hmac_computed = CryptoUtils.computeHmac(sparams.hmacType, sd, fek, hmk, seedSize);
      if(!com.evralin.utils.Arrays.equals(hmac, hmac_computed)) {
        // It may happen  with the wrong password, nothing very bad
        logger.error(new StringBuffer().append("Failed to decrypt the metadata ").append(metadataFile).append(" : wrong password or corrupted data").toString());
        return false;
      }
      // Only a verified seed reaches this.seed, and this also happens during verifyPassword.
      System.arraycopy(sd, 0, this.seed, 0, seedSize);
    } catch(CipherException e) {
      logger.error(new StringBuffer().append("Failed to decrypt the metadata ").append(metadataFile).append(" : ").append(e).toString());
      return false;
    }
    // Migration copies the verified keys into the fields, then rewrites the same file using
    // this.params and an explicit count of minimalPbkdf2Iterations. A failed rewrite is only
    // logged, and the open still returns true.
    if(requiresMigration) {
      logger.info(new StringBuffer().append("Migration of Metadata file ").append(metadataFile).append("required.").toString());
      try {
        // writeMetadataFile may throw IOException without declaring it
        if (false) throw (IOException) null;
        System.arraycopy(fk, 0, this.fileEncryptionKey, 0, seedSize);
        System.arraycopy(hk, 0, this.hmacKey, 0, seedSize);
        writeMetadataFile(resolvePath(metadataFile), password);
      }
      catch (IOException e) {
        logger.warn(new StringBuffer().append("Migration of Metadata file ").append(metadataFile).append(" failed: ").append(e.toString()).toString());
      }
    }
    return true;
  }

  private void writeMetadata(String password) {

    writeMetadataFile(resolvePath("QnSecureStorageMetadata.bin"), password);
  }

  /**
   * The blob holds the type codes, the key length, the seed encrypted under a hash of the
   * password, both keys encrypted under a PBKDF2 key, the HMAC over the seed and keys, and the
   * iteration count. It is written to disk in one call at the end, so a CipherException leaves the
   * file unwritten.
   */
  private void writeMetadataFile(java.lang.String metadataFile, java.lang.String password){
    // Every throwable from the body, including the IOException that wraps a CipherException, is
    // rethrown unchanged through sneakyThrow, so callers receive IOException without a throws
    // clause.
    try {
      NamedBlobStore bs = new NamedBlobStore();
      try {
        byte[] tagValue = new byte[1];
        tagValue[0] = (byte) (params.cipherType & 0xff);
        bs.addEntry("Cipher Type", tagValue);
        bs.addEntry("Cipher Key Length in Bytes", com.evralin.utils.Encodings.intToBytes(fileEncryptionKey.length));

        tagValue[0] = (byte) (params.hmacType & 0xff);
        bs.addEntry("HMAC Type", tagValue);
        tagValue[0] = (byte) (params.hashType & 0xff);
        bs.addEntry("Hash Type", tagValue);
        byte[] hk = HashingServices.hash(params.hashType, password);
        CbcCipher cipher = CbcCipher.create(params.cipherType, 0, hk, HEX_DIGITS, false);
        bs.addEntry("Encrypted Seed", cipher.doFinal(seed));
        // Always derived with minimalPbkdf2Iterations, the same count stored at the end of the
        // blob, so decryptMetadata re-derives the same key.
        byte[] pbkdf2_hk = hashingServices.deriveKey(password, seed, seedSize, minimalPbkdf2Iterations);

        cipher = CbcCipher.create(params.cipherType, 0, pbkdf2_hk, HEX_DIGITS, false);
        // The cipher is reinitialised with the same key and IV before each doFinal, just as
        // decryptMetadata does before each decryption.
        cipher.initCipher(0, pbkdf2_hk, HEX_DIGITS, false);
        bs.addEntry("Encrypted File Encryption Key", cipher.doFinal(fileEncryptionKey));
        cipher.initCipher(0, pbkdf2_hk, HEX_DIGITS, false);
        bs.addEntry("Encrypted HMAC Key", cipher.doFinal(hmacKey));

        byte[] hmac = CryptoUtils.computeHmac(params.hmacType, seed, fileEncryptionKey, getHmacKey(), seedSize);
        bs.addEntry("HMAC Value", hmac);
        byte[] iter = com.evralin.utils.Encodings.intToBytes(minimalPbkdf2Iterations);
        bs.addEntry("Number of PBKDF2 Iterations", iter);
      } catch(CipherException e) {
        // Hide details
        throw new IOException(e.toString());
      }
      bs.writeToFile(metadataFile);
      logger.debug(new StringBuffer().append("Create metadata file: ").append(metadataFile).toString());
    } catch (Throwable t) {
      // IOException is passed on undeclared
      throw sneakyThrow(t);
    }
  }

  /**
   * Checks the password against the main metadata using a throwaway StorageParams and null key
   * buffers, so the key fields change only if the migration rewrite runs. A success still copies
   * the seed into this.seed.
   */
  public boolean verifyPassword(String password) {
    boolean result;
    try {
      // readMetadata may throw IOException without declaring it
      if (false) throw (IOException) null;
      result = this.readMetadata(password, "QnSecureStorageMetadata.bin", new StorageParams(), (byte[])null, (byte[])null);
    } catch(IOException e) {
      e.printStackTrace();
      result = false;
    }
    return result;
  }

  public boolean exists() {
    return RawFile.exists(directoryName);
  }

  /**
   * Destroy secure storage.
   * It deletes secure metadata information, deletes secure directory
   * and deletes any backups in external storage.
   */
  public boolean destroy() {
    // delete the directory
    boolean result;
    // A missing directory counts as already destroyed.
    if(!exists()) {
      result = true;
    } else {
      try {
        // delete sensitive files first
        secureDelete("QnSecureStorageMetadata.bin");
        secureDelete("QnSecureStorageRememberedPasswordMetadata.bin");
        secureDelete("QnSecureStorageCrashRecoveryMetadata.bin");
        secureDelete("QnSecureStorageRecoveryMetadata.bin");
        // The directory is removed only after all four metadata files have been zeroed and
        // deleted; an IOException at any step skips the rest and returns false.
        RawFile.deleteDirectory(directoryName);
        FileDirectoryUtility fileUtils =  (FileDirectoryUtility)ComponentFactory.getComponent(FileDirectoryUtility.class);
        String backupLocation = filePath.getExternalAppDir();
        // With no external app directory, no backup removal is attempted.
        if(backupLocation != null) {
           backupLocation+=directoryName;
          if(fileUtils.exists2(backupLocation )) {
            fileUtils.deletePath(backupLocation );
          }
        }
        result = true;
      } catch(IOException e) {
        logger.warn(new StringBuffer().append("Can not destroy location '").append(directoryName).append("' due to: "+e.getMessage()).toString());
        result = false;
      }
    }
    return result;
  }

  /**
   * The internal directory and directoryName are joined with no separator added; listFiles and
   * exportToExternal read from this path, and importFromExternal copies into it.
   */
  public String getPath() {
    String result = new StringBuffer().append(filePath.getInternalDir()).append(directoryName).toString();
    return result;
  }

  /**
   * Returns a list of files in the storage.
   * @return the list of files
   */
  public String[] listFiles() {
    FileDirectoryUtility fileDirectoryUtilities =  (FileDirectoryUtility)ComponentFactory.getComponent(FileDirectoryUtility.class);
    return fileDirectoryUtilities.listNames(getPath());
  }

  /**
   * Tests whether the file denoted by this path exists.
   * @param name path in the storage
   * @return true if and only if the file denoted by this abstract pathname
   * exists; false otherwise
   */
  public boolean fileExists(String name) {
    return RawFile.exists(resolvePath(name));
  }

  /**
   * Deletes this file.
   * @param name path in the storage
   * @throws IOException
   */

  public void deleteFile(String name) throws IOException {
    RawFile.delete(resolvePath(name));
  }


  /**
   * Renames this file.
   * @param from path in the storage
   * @param to path in the storage
   */

  public void renameFile(String from, String to) {
    RawFile.moveFile(resolvePath(from), resolvePath(to), false);
  }

  /**
   * Deletes this file (overwriting it).
   * @param name path in the storage
   * @throws IOException
   */
  public void secureDelete(String name) throws IOException {
    // destroy and the metadata delete methods go through here so that key material is zeroed
    // before the name is removed.
    overwriteFile(name);
    deleteFile(name);
  }

  /**
   * Overwrites this file with zeros.
   * @param name path in the storage
   * @throws IOException
   */
  public void overwriteFile(String name) throws IOException {
    // Writes zeros over the file's current length in 1024-byte blocks: for 2500 bytes that is
    // 1024, 1024 and 452, and a missing or empty file gets no writes.
    String path = resolvePath(name);
    if(RawFile.exists(path)) {
      RawFile rfile = new RawFile(path, "rw");
      long left = rfile.length();
      long toWrite;
      byte[] block = new byte[1024];
      for(int i1 = 0; i1 < block.length; ++i1) {
        block[i1] = 0;
      }
      for(; left > 0; left -= toWrite) {
        toWrite = Math.min(left, block.length);
        rfile.write(block, 0, (int)toWrite);
      }
      rfile.close();
    }

  }

  /**
   * Opens an encrypted file in the the storage for reading.
   * If the file cannot be opened, it is deleted and opened again.
   * @param name path to the file.
   * @return corresponding <code>EncryptedFile</code>.
   *
   */
  public EncryptedFile openForRead(String name) throws IOException  {
    if(!opened) throw new IOException("Secure storage not opened");
    EncryptedFile result;
    try {
      result = openFile(name, 1);
    }
    catch (IOException e) {
      // A file that fails to open is deleted and opened again; an exception from the second open
      // propagates to the caller.
      RawFile.delete(resolvePath(name));
      result =  openFile(name, 1);
    }
    return result;
  }

  /**
   * Opens an encrypted file in the the storage for writing. If the file exists,
   * it is deleted.
   * @param name path to the file.
   * @return corresponding <code>EncryptedFile</code>.
   *
   */
  public EncryptedFile openForWrite(String name) throws IOException  {
    RawFile.delete(resolvePath(name));
    // The read and write buffer sizes passed on are 1024 and 256 bytes.
    return openFileWithBuffer(name, 1024, 256);
  }

  /**
   * opens an encrypted file in the the storage.
   * @param name path to the file.
   * @param mode Specified mode
   * @return corresponding <code>EncryptedFile</code>.
   *
   */
  public EncryptedFile openFile(String name, int mode) throws IOException  {
    if(!opened) throw new IOException("Secure storage not opened");
    String path = resolvePath(name);
    // Each EncryptedFile receives this instance with the resolved path; the opened check ensures
    // the keys were loaded or generated first.
    return new EncryptedFile(this, path, mode);

  }

  /**
   * opens an encrypted file in the the storage.
   * @param name path to the file.
   * @param entcyptionBufferReadSize  Size of in memory encryption buffer for memory mapped reading
   * @param entcyptionBufferWriteSize  Size of in memory encryption buffer for memory mapped writing
   * @return corresponding <code>EncryptedFile</code>.
   *
   */
  EncryptedFile openFileWithBuffer(String name, int entcyptionBufferReadSize, int entcyptionBufferWriteSize) throws IOException  {
    if(!opened) throw new IOException("Secure storage not opened");
    String path = resolvePath(name);
    return new EncryptedFile(this, path, entcyptionBufferReadSize, entcyptionBufferWriteSize);

  }
  /**
   * Example: with directory App.vault and separator /, the name data.bin resolves to
   * App.vault/data.bin; metadata files are located the same way.
   */
  public String resolvePath(String name) {
    return new StringBuffer().append(new StringBuffer().append(directoryName).append(filePath.getSeparator()).toString()).append(name).toString();
  }

  public boolean isOpened() {
    return opened;
  }

  public void close() {
    logger.info("secure storage closed");
    // Only the flag is cleared; the key arrays are left as they are.
    opened = false;
  }


  /**
   * Returns false at once if the directory is missing. Otherwise it first tries a normal open with
   * the given password, which also creates new storage when main metadata is absent, and on
   * success rewrites the keys under nextPassword with a new seed. If that fails, it opens the
   * recovery metadata with the same password instead. An exception from the first open is rethrown
   * only when no recovery metadata exists.
   */
  public boolean recover(String password, String nextPassword) {
    Exception error = null;
    boolean result;
    if(!exists()) {
      logger.info(new StringBuffer().append("No such location:").append(name).toString());
      result = false;
    }
    else {
      boolean success = false;
      try {
        success = openOrCreate(password);
      }
      catch (Exception e) {
        error = e;
        logger.errorException(error);
      }
      if(!success) {  // switch to recover mode
        if(!hasRecoveryMetadata()) {
          logger.error(new StringBuffer().append("Location '").append(name).append("' is not setup for recovery").toString());
          if(error != null) throw sneakyThrow(error);
          result = false;
        } else if(!openMetadata(password, "QnSecureStorageRecoveryMetadata.bin")) {
          logger.error(new StringBuffer().append("Failed to recover the location '").append(name).append("' due to the wrong password").toString());
          result = false;
        } else {
          // The main metadata is rewritten with the seed and keys just read from the recovery
          // file, so nextPassword opens the storage afterwards.
          writeMetadata(nextPassword);
          opened = true;
          result = true;
        }
      }
      else {
        refreshMetadata(nextPassword);
        opened = true;
        result = true;
      }
    }
    return result;
  }

  /**
   * Formats 10 random bytes as text and inserts a space after every four characters: for
   * abcdefghijkl the loop inserts at 4 and then 9, giving abcd efgh ijkl.
   */
  public static String generateRecoveryCode() {
    byte [] r = new byte[10];
    secureRandom.nextBytes(r);
    StringBuffer sb = new StringBuffer();
    sb.append(com.evralin.utils.Arrays.toString(r));
    for(int i = 4; i < sb.length(); i+=5) {
      sb.insert(i, ' ');
    }
    return sb.toString();
  }

  public static String generateKey() {
    byte [] r = new byte[32];
    secureRandom.nextBytes(r);
    return com.evralin.utils.Arrays.toString(r);
  }

  public byte[] getFileEncryptionKey() {
    // Returns the field itself rather than a copy.
    return fileEncryptionKey;
  }

  public String getFileEncryptionKeyString() {
    return com.evralin.utils.Arrays.toString(fileEncryptionKey);
  }

  public byte[] getHmacKey() {
    return hmacKey;
  }

  public StorageParams getParams() {
    return params;
  }

  public String getDirectoryName() {
    return directoryName;
  }

  /**
   * Creates the matching directory under the external app directory and copies each listed file
   * into it; a missing external directory or a failed directory creation is logged and ends the
   * export.
   */
  public void exportToExternal() {
    String ext = filePath.getExternalAppDir();
    if(ext == null) {
      logger.error("external storage does not exist");
      return;
    }
    String destination = filePath.collapseSeparators(new StringBuffer().append(new StringBuffer().append(ext).append(filePath.getSeparator()).toString()).append(directoryName).toString());
    try {
      RawFile.createDirectories(destination, true, true);
    }
    catch (java.io.IOException ex) {
      logger.errorException(ex);
      return;
    }
    String [] files = listFiles();
    for(int i = 0; i < files.length; ++i) {
      RawFile.copyFile(new StringBuffer().append (filePath.ensureTrailingSeparator(getPath())).append(files[i]).toString(), destination);
    }
  }

  /**
   * Returns quietly when there is no backup directory. Otherwise the local storage is destroyed
   * and its directory recreated, then each backup file is copied into getPath().
   */
  public void importFromExternal() {
    String ext = filePath.getExternalAppDir();
    if(ext == null) {
      logger.error("external storage does not exist");
      return;
    }
    String sourceDir = filePath.collapseSeparators(ext+filePath.getSeparator() + directoryName);
    if(!RawFile.isDirectory(sourceDir)) {
      return;
    }
    destroy();
    try {
      createDirectory(directoryName);
    }
    catch (java.io.IOException ex) {
      logger.errorException(ex);
      return;
    }
    FileDirectoryUtility fileDirectoryUtilities =  (FileDirectoryUtility)ComponentFactory.getComponent(FileDirectoryUtility.class);
    String[] fileList = fileDirectoryUtilities.listNames(sourceDir);
    for(int i = 0; i < fileList.length; ++i) {
      RawFile.copyFile(new StringBuffer().append( filePath.ensureTrailingSeparator(sourceDir)).append(fileList[i]).toString(), getPath());
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable propagates unchanged; the
    // RuntimeException return type lets callers write throw so the compiler sees the branch end.
    throw (T) thrown;
  }
}
