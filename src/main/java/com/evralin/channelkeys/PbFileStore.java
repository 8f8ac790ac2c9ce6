package com.evralin.channelkeys;

import com.evralin.debug.assertions.Assertions;
import com.evralin.security.CipherException;
import com.evralin.securesqldatabase.IntegrityCheckBinder;
import com.evralin.securesqldatabase.ParamBinder;
import com.evralin.securesqldatabase.SqlBytes;
import com.evralin.securesqldatabase.SqlQuery;
import com.evralin.utils.Arrays;

import java.io.IOException;
import java.util.Vector;

/**
 * Stores protocol buffer files.
 *
 */
public class PbFileStore extends DatabaseHelper
{
    /**
     * SQL query for retrieving data from database.
     *
     * Column 0 = data for the given file
     */
    protected final String selectSql = "SELECT data FROM PBFile WHERE file=?";

    /**
     * SQL query for inserting or updating data to database.
     *
     * Parameter 1 = file name
     * Parameter 2 = data for the given file
     */
    protected final String upsertSql = "INSERT OR REPLACE INTO PBFile VALUES(?, ?)";


    /**
     * SQL query for listing the list of files.
     *
     * Column 0 = file name
     */
    protected final String listSql = "SELECT file FROM PBFile";

    @Override
    protected boolean createTables(int previousVersion) throws CipherException, IOException
    {
        // The table is created only for a new database (previousVersion -1). Other versions leave
        // the schema alone and report success.
        if (previousVersion == -1)
        {
            // file is the primary key, so upsertSql replaces the row for an existing name.
            // upsertSql binds its values by position, so the column order here (file, then data)
            // must stay.
            SqlQuery query = new SqlQuery("CREATE TABLE IF NOT EXISTS PBFile("
                                          + "file VARCHAR(1000) NOT NULL PRIMARY KEY, "
                                          + "data BLOB"
                                          + ")");

            this.getDatabase().execute(query);
        }

        // everything well
        return true;
    }

    @Override
    protected TableStorage storageConfig()
    {
        // use the protocol buffer file specific storage
        return new TableStorage(this, "PBFileDatabase", 0);
    }

    /**
     * Serializes protocol buffer message to an SQL BLOB.
     *
     * @param message
     *      message to be serialized
     * @return
     *      the serialized message
     */
    SqlBytes serializeMessage(com.talvora.stream.Writable message)
    {
        byte buffer[] = com.talvora.stream.Serializer.toBytes(message);
        return new SqlBytes(buffer);
    }

    /**
     * Parses database query to the protocol buffer message.
     *
     * @param query
     *      the query whose result is parsed
     * @param message
     *      message in which to store the result
     */
    void parseFirstRow(SqlQuery query, com.talvora.stream.Writable message)
    {
        // check if the query returned any rows
        if (!query.getResults().isEmpty())
        {
            // convert the first row to Message format
            byte buffer[] = query.getValue(0, 0).getBytes();
            // Only the first row is used. With no row, the message is left exactly as the caller
            // passed it.
            com.talvora.stream.Serializer.parseFrom(buffer, message);
        }
    }

    /**
     * Loads the given message from database.
     *
     * @param file
     *      the file name from which to load the data
     * @param message
     *      protocol buffer message to which place the data (if any)
     * @return
     *      TRUE if the query was executed successfully, FALSE otherwise
     */
    public boolean loadMessage(String file, com.talvora.stream.Writable message)
    {
        // convert the file name to database value
        ParamBinder binder = new IntegrityCheckBinder(file);

        // create the binders
        ParamBinder binders[] = { binder };

        // create the result values format
        final Class classes[] = new Class[] { SqlBytes.class };

        // create the query
        SqlQuery query = new SqlQuery(this.selectSql, binders, classes);

        // execute the query
        boolean status = this.getDatabase().executeSafely(query);

        // A missing file still counts as success, because the return value only reports whether
        // the query ran. In that case the message stays unchanged.
        if (status)
        {
            // convert the query result to protocol buffer message
            this.parseFirstRow(query, message);
        }

        return status;
    }

    /**
     * Saves the given message to database.
     *
     * @param file
     *      the file whoch to save to database
     * @param message
     *      protocol buffer message to be saved
     * @return
     *      TRUE if operation was successful, FALSE otherwise
     */
    public boolean saveMessage(String file, com.talvora.stream.Writable message)
    {
        // convert the file name to database value
        ParamBinder binder1 = new IntegrityCheckBinder(file);

        // convert the message data to database value
        ParamBinder binder2 = this.serializeMessage(message);

        // create the binders
        ParamBinder binders[] = { binder1, binder2 };

        // create the query
        SqlQuery query = new SqlQuery(this.upsertSql, binders);

        // execute the query
        return this.getDatabase().executeSafely(query);
    }

    /**
     * Saves the given new messages to database in one transaction.
     *
     * @param files
     *      list of file names
     * @param messages
     *      list of messages
     * @return
     *      TRUE if operation was successful, FALSE otherwise
     */
    public boolean saveMessages(final Vector files, final Vector messages)
    {
        // check that the given vectors have exactly one-to-one mapping
        Assertions.assertEquals(files.size(), messages.size());

        // true if all saves are succeeded
        boolean success = true;

        // only execute if new records were created
        if (!files.isEmpty())
        {
            // create the transaction variable
            final Vector queries = new Vector();

            // prepare the queries from given file names and messages
            for (int i = 0; i < files.size(); i++)
            {
                // get the filename and message
                String filename = (String)files.elementAt(i);
                // The loop runs to files.size(), so messages needs at least that many elements, or
                // Vector.elementAt throws ArrayIndexOutOfBoundsException.
                com.talvora.stream.Writable message = (com.talvora.stream.Writable)messages.elementAt(i);

                // create a query for the message
                ParamBinder binder1 = new IntegrityCheckBinder(filename);

                // convert the message data to database value
                ParamBinder binder2 = this.serializeMessage(message);

                // create the binders
                ParamBinder binders[] = { binder1, binder2 };

                // create the query with the binders
                SqlQuery query = new SqlQuery(this.upsertSql, binders);

                // add the query to the list
                queries.addElement(query);
            }

            // execute the transaction
            success = this.getDatabase().executeBatch(queries);
        }

        // An empty list returns true without touching the database. Otherwise this is the result
        // of executeBatch over all the upserts.
        return success;
    }

    /**
     * Updates the existing message in the database atomically: the message is read, modified
     * by the callback and stored again within a single transaction.
     *
     * @param file
     *      the file to update in database
     * @param message
     *      protocol buffer message where place the parsed data
     * @param commands
     *      list for callback commands for the callback caller
     * @param callback
     *      callback to modify the data
     * @return
     *      TRUE if operation was successful, FALSE otherwise
     */
    public boolean updateMessage(String file,
                                 com.talvora.stream.Writable message,
                                 Vector commands,
                                 PbFileCallback callback)
    {
        // create the update task where to do the read and store sequence atomically
        PbFileSaveTask task = new PbFileSaveTask(this, file, message, callback, commands);

        // execute the atomic update
        return this.getDatabase().runInTransaction(task);
    }

    /**
     * Finds all filenames from the database which contain the given search string.
     *
     * @param token
     *      search string which to use as a search keyword
     * @return
     *      list of found file names
     */
    public String[] findFileNames(String token)
    {
        // vector to hold the matching filenames
        Vector list = new Vector();

        // create the transaction
        PbFileListTask task = new PbFileListTask(this, token, list);

        // execute the atomic list retrieve
        this.getDatabase().runInTransaction(task);

        // convert the list to the string array and return it
        return Arrays.toStringArray(list);
    }

}
