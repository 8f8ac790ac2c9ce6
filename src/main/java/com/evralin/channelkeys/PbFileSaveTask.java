package com.evralin.channelkeys;

import com.evralin.securesqldatabase.IntegrityCheckBinder;
import com.evralin.securesqldatabase.ParamBinder;
import com.evralin.securesqldatabase.SqlBytes;
import com.evralin.securesqldatabase.SqlQuery;
import com.evralin.securesqldatabase.Transaction;
import com.evralin.security.CipherException;

import java.io.IOException;
import java.util.Vector;

/**
 * Protocol buffer update task which reads the old entry from database and updates it
 * atomically.
 *
 */
class PbFileSaveTask extends Transaction
{
    /**
     * The parent class.
     */
    private final PbFileStore m_Store;

    /**
     * Current file name.
     */
    private final String m_File;

    /**
     * Current message.
     */
    private final com.talvora.stream.Writable m_Message;

    /**
     * Callback for updating the message data.
     */
    private final PbFileCallback m_Callback;

    /**
     * Commands to be returned to caller.
     */
    private final Vector m_Results;

    /**
     * Constructor.
     *
     * @param store
     *      the parent class
     * @param file
     *      the file whoch to save to database
     * @param message
     *      protocol buffer message where place the parsed data
     * @param callback
     *      callback to modify the data
     * @param results
     *      list for callback commands for the callback caller
     */
    PbFileSaveTask(PbFileStore store,
                   String file,
                   com.talvora.stream.Writable message,
                   PbFileCallback callback,
                   Vector results)
    {
        // save the variables for later process
        m_Store = store;
        // The caller's objects are kept, not copies. m_Message is filled and modified in place,
        // and m_Results receives the callback's commands.
        m_File = file;
        m_Message = message;
        m_Callback = callback;
        m_Results = results;
    }

    /**
     * The read, the callback and the save run in this one transaction. execute makes a
     * failing query throw, which ends the run before the save. If no row exists, m_Message keeps
     * the contents the caller built; the callback sees those, and the upsert then creates the row.
     */
    @Override
    public void run() throws CipherException, IOException
    {
        //
        // read old database row
        //
        // create the binders
        ParamBinder binders[] = new ParamBinder[]
            // file name
            { new IntegrityCheckBinder(m_File) };

        // create the result values format
        final Class classes[] = new Class[] { SqlBytes.class };

        // create the query
        SqlQuery query = new SqlQuery(m_Store.selectSql, binders, classes);

        // execute the query
        m_Store.getDatabase().execute(query);

        // convert the loaded data to the message format
        m_Store.parseFirstRow(query, m_Message);

        //
        // update the message and commit results
        //
        m_Callback.onMessageRead(m_Message, m_Results);

        //
        // store updated database row
        //
        // create the binders
        ParamBinder binders1[] = new ParamBinder[]
            {
                // file name
                new IntegrityCheckBinder(m_File),

                // message in the serialized format
                m_Store.serializeMessage(m_Message)
            };

        // create the query
        SqlQuery saveQuery = new SqlQuery(m_Store.upsertSql, binders1);

        // execute the transaction
        m_Store.getDatabase().execute(saveQuery);
    }
}
