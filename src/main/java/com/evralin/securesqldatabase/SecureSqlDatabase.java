/*
 * Provides an SQLCipher-backed store behind an abstract base: subclasses supply openDatabase and
 * closeDatabase, while this class builds the file path, opens with one retry, runs statements and
 * nests transactions as numbered savepoints. Every statement passes through execute, which
 * prepares a fresh Statement against db with the ResultListener made in open, runs it and closes
 * it. For data-changing statements without result types it then reads changes() into the query's
 * currentIndex. open must come first; while db is null, execute does nothing and executeSafely and
 * runInTransaction return false.
 */
package com.evralin.securesqldatabase;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.debug.assertions.Assertions;
import com.evralin.security.CipherException;
import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Vector;

public abstract class SecureSqlDatabase implements AudioProcessor
{

    /**
     * Instances come from ComponentFactory for the class loaded by name, which is cached in
     * selfClass on the first call.
     */
    public static SecureSqlDatabase getInstance()
    {
        if(selfClass == null)
            selfClass = loadClass("com.evralin.securesqldatabase.SecureSqlDatabase");
        return (SecureSqlDatabase)ComponentFactory.createInstance(selfClass);
    }

    public SecureSqlDatabase()
    {
        // Every database instance shares one "SELECT changes()" query, used by execute to fill
        // currentIndex.
        Class binderTypes[] = {null};
        Class binderClass;
        if(changesBinderClass == null)
            binderClass = changesBinderClass = loadClass("com.evralin.securesqldatabase.ChangesBinder");
        else
            binderClass = changesBinderClass;
        binderTypes[0] = binderClass;
        changesQuery = new SqlQuery("SELECT changes()", binderTypes);
        savepointDepth = 0;
        integrityCheckSql = "PRAGMA integrity_check";
        journalModeSql = "PRAGMA journal_mode = WAL";
        foreignKeysSql = "PRAGMA foreign_keys=ON";
    }

    static Class loadClass(String s)
    {
      try {
          return Class.forName(s) ;
      } catch (ClassNotFoundException e) {
          throw new  NoClassDefFoundError(e.getMessage());
      }
    }

    public void open(String databaseName, String dbName, SecureStorage secureStorage, CipherKeyManager cipherKeyManager)
    {
        // The path is the internal directory + databaseName, as a directory, followed by dbName.
        path = filePath.ensureTrailingSeparator((new StringBuffer()).append(filePath.getInternalDir()).append(databaseName).toString()) + dbName;
        this.databaseName = databaseName;
        name = dbName;
        keySource = secureStorage;
        keyManager = cipherKeyManager;
        // Values of a secure database go through the transforms: SqlBytes and
        // EncryptedStringValue are encrypted and authenticated, the other binders stored plain.
        if(secureStorage != null) {
            listener = new ResultListener();
            listener.encryptor = new EncryptingTransform();
            listener.encryptor.context = secureStorage;
            listener.plainTransform = new IdentityTransform();
        }
        try{
            // With a key manager, openWithRecovery opens the file. Without one,
            // openDatabase(false) is called, which SecureSqlDatabaseImpl rejects by throwing, so
            // the catch below logs and closes.
            if(cipherKeyManager != null)
                openWithRecovery(0);
            else
                openDatabase(false);
            execute(new SqlQuery("PRAGMA journal_mode = WAL"));
            execute(new SqlQuery("PRAGMA foreign_keys=ON"));
        }
        catch(Exception e) {
          LOG.errorException(e);
          // close does nothing when db was never set, so a failure before the database opened
          // leaves nothing to release.
          close();
        }
    }

    protected void checkIntegrity()
    {
        try {
            Class binderTypes[] = {null};
            Class binderClass;
            if(integrityBinderClass == null)
                binderClass = integrityBinderClass = loadClass("com.evralin.securesqldatabase.IntegrityCheckBinder");
            else
                binderClass = integrityBinderClass;
            binderTypes[0] = binderClass;
            SqlQuery query = new SqlQuery("PRAGMA integrity_check", binderTypes);
            execute(query);
            // A healthy database returns the single row "ok"; otherwise every returned row is
            // joined, one per line, into the exception message.
            if(query.getValue(0, 0).getString().equals("ok"))
                return;
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < query.getResultCount(); i++)
                stringbuffer.append((new StringBuffer()).append("\n").append(query.getValue(i, 0).getString()).toString());

            throw new Exception((new StringBuffer()).append("integrity check failed: ").append(stringbuffer).toString());
        } catch (Throwable t) {
            // Any failure, including the integrity exception just built, propagates unchanged to
            // openDatabase and from there to openWithRecovery's catch.
            throw SecureSqlDatabase.<RuntimeException>sneakyThrow(t);
        }
    }

    protected void migrateCipher()
    {
        try {
            Class binderClass;
            if(integrityBinderClass == null)
                binderClass = integrityBinderClass = loadClass("com.evralin.securesqldatabase.IntegrityCheckBinder");
            else
                binderClass = integrityBinderClass;
            Class[] versionTypes = new Class[1];
            versionTypes[0] = binderClass;
            SqlQuery versionQuery = new SqlQuery("PRAGMA cipher_version", versionTypes);
            execute(versionQuery);
            LOG.info((new StringBuffer()).append("migrating to cipher version ").append(versionQuery.getValue(0, 0).getString()).toString());
            if(changesBinderClass == null)
                binderClass = changesBinderClass = loadClass("com.evralin.securesqldatabase.ChangesBinder");
            else
                binderClass = changesBinderClass;
            Class[] migrateTypes = new Class[1];
            migrateTypes[0] = binderClass;
            SqlQuery migrateQuery = new SqlQuery("PRAGMA cipher_migrate", migrateTypes);
            execute(migrateQuery);
            // A non-zero first value from cipher_migrate counts as failure; only on zero is the
            // key manager reset and its info file rewritten.
            if(migrateQuery.getValue(0, 0).getInt() != 0)
                throw new Exception("migration failed");
            else
            {
                keyManager.reset();
                keyManager.writeInfoFile();
                return;
            }
        } catch (Throwable t) {
            throw SecureSqlDatabase.<RuntimeException>sneakyThrow(t);
        }
    }

    protected void checkReadable()
          throws CipherException, IOException
    {
        Class binderClass;
        Class binderTypes[];
        if(changesBinderClass == null)
            binderClass = changesBinderClass = loadClass("com.evralin.securesqldatabase.ChangesBinder");
        else
            binderClass = changesBinderClass;
        binderTypes = new Class[1];
        binderTypes[0] = binderClass;
        // Counting sqlite_master forces a read of the file; if that read throws, the key manager
        // is left untouched and the exception reaches the caller.
        SqlQuery countQuery = new SqlQuery("SELECT count(*) FROM sqlite_master", binderTypes);
        execute(countQuery);
        keyManager.reset();
        keyManager.writeInfoFile();
    }

    /**
     * Makes at most two attempts. The first failure logs, closes, calls keyManager.remove() and
     * retries with i = 1; a second failure only logs and closes, leaving db null, and nothing is
     * thrown to open.
     */
    private void openWithRecovery(int i) throws IOException {
        try {
            openDatabase(true);
        }
        catch(Exception e) {
            LOG.errorException(e);
            if(QnVersion.isDebugBuild())
                LOG.error((new StringBuffer()).append("database ").append(path).append(" is corrupted and could not recover; cipher version = ").append(keyManager.getScore()).toString());
            close();
            if(i == 0) {
                keyManager.remove();
                openWithRecovery(i + 1);
            }
        }
    }


    public boolean isOpen() {
          return db != null;
    }

    public boolean isSecure(){
      return keySource != null;
    }

    /**
     * Setting db to null after closeDatabase makes isOpen false, which turns execute and
     * executeSafely into no-ops.
     */
    public synchronized void close() {
        if(isOpen()) {
            closeDatabase();
            db = null;
        }
    }

    /**
     * Returns true only when the database is open and the query ran without an exception; failures
     * are logged, not thrown.
     */
    public synchronized boolean executeSafely(SqlQuery query)
        {
    		boolean result = false;
    		if (isOpen()) {
    			try
    			{
    				execute(query);
    			}
    			catch(Exception e)
    			{
    				LOG.errorException(e);
    				return result;
    			}
    			result=true;
    		}
    		return result;
    	}


    /**
     * @throws com.evralin.security.CipherException
     * @throws java.io.IOException
     */
    public synchronized void execute(SqlQuery query) throws CipherException, IOException {
        if (isOpen()){
          runStatement(query);
          // Affected rows are read only for insert, update and delete statements; otherwise
          // currentIndex keeps the -1 set by Statement.
          if(query.isDml && !query.hasParamTypes()) {
              runStatement(changesQuery);
              query.currentIndex = changesQuery.getValue(0, 0).getInt();
          }
        }
    }

    private void runStatement(SqlQuery query) throws CipherException, IOException {
        // Each call uses a fresh Statement: prepare compiles or queries, execute runs the
        // statement or collects Result rows into the query, and close releases the compiled
        // statement or the cursor.
        Statement statement = Statement.create();
        statement.prepare(db, query, listener);
        statement.execute();
        statement.close();
    }

    /**
     * This method will execute whatever is contained in a transaction object
     * sequentially. Due to the nested transactions the user of this method can
     * choose or not choose another nested transaction
     */
    public synchronized boolean runInTransaction(Transaction transaction)
    {
          // Returns false without running the transaction when the database is closed; an
          // exception from run rolls back to this level's savepoint and returns false.
          boolean executeResult = false;
          if (isOpen()){
            executeResult = true;
            try{
                beginTransaction();
                transaction.run();
                commitTransaction();
            } catch (Exception e) {
                LOG.errorException(e);

                rollbackTransaction();
                executeResult = false;
            }
          }
          return executeResult;
    }

    public synchronized boolean executeBatch(Vector queries) {

          return runInTransaction(new BatchTransaction(this, queries));
    }

    public void beginTransaction() {
      // The depth counts nesting. For example, the outer call creates savepoint t1 and a nested
      // call creates t2; a commit or rollback at depth 2 acts on t2 and returns the depth to 1.
      savepointDepth++;
      Assertions.assertTrue(executeSafely(new SqlQuery(SAVEPOINT + String.valueOf(savepointDepth))));
    }

    public void rollbackTransaction() {
    	// Rolling back to a savepoint leaves it on the stack, so it must also be released before
    	// the depth drops.
    	Assertions.assertTrue(executeSafely(new SqlQuery(ROLLBACK_TRANSACTION + String.valueOf(savepointDepth))));
    	Assertions.assertTrue(executeSafely(new SqlQuery(RELEASE_SAVEPOINT + String.valueOf(savepointDepth))));
    	savepointDepth--;
    }

    public void commitTransaction(){
    	// Releasing the savepoint folds this level's changes into the enclosing level, or into the
    	// database at depth 1.
    	Assertions.assertTrue(executeSafely(new SqlQuery(RELEASE_SAVEPOINT + String.valueOf(savepointDepth))));
    	savepointDepth--;
    }

    public String getPath() {
        return path;
    }

    protected abstract void closeDatabase();

    protected abstract  void openDatabase(boolean keepDb);

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    protected static final Logger LOG = Logger.getClassLogger(SecureSqlDatabase.class);
    private static final String SAVEPOINT = "SAVEPOINT t";
    private static final String ROLLBACK_TRANSACTION = "ROLLBACK TRANSACTION TO SAVEPOINT t";
    private static final String RELEASE_SAVEPOINT = "RELEASE SAVEPOINT t";
    protected CipherKeyManager keyManager;
    private final QnFilePath filePath;
    /**
     * A non-null keySource makes isSecure true and selects the keyed open path in
     * SecureSqlDatabaseImpl.
     */
    protected SecureStorage keySource;
    protected String path;
    protected String name;
    protected String databaseName;
    protected ResultListener listener;
    protected Object db;
    static Class selfClass;
    /**
     * Binder classes are loaded by name once and shared by all instances through these static
     * fields.
     */
    static Class changesBinderClass;
    static Class integrityBinderClass;
    private final SqlQuery changesQuery;
    private final String integrityCheckSql;
    private final String journalModeSql;
    private final String foreignKeysSql;
    /**
     * Current savepoint nesting level, starting at 0; each begin raises it, and each commit or
     * rollback lowers it.
     */
    private int savepointDepth;

    {
        filePath = QnFilePath.getInstance();
    }
}
