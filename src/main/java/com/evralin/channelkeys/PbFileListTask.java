package com.evralin.channelkeys;

import com.evralin.securesqldatabase.IntegrityCheckBinder;
import com.evralin.securesqldatabase.ParamBinder;
import com.evralin.securesqldatabase.SqlQuery;
import com.evralin.securesqldatabase.Transaction;
import com.evralin.security.CipherException;

import java.io.IOException;
import java.util.Vector;

/**
 * Collects the names of the files in the database that contain the search token.
 *
 */
class PbFileListTask extends Transaction
{
    /**
     * The parent class.
     */
    private final PbFileStore m_Store;

    /**
     * Current search string.
     */
    private final String m_SearchToken;

    /**
     * Where to store the search results.
     */
    private final Vector m_Results;

    /**
     * Constructor.
     *
     * @param store
     *      the parent class
     * @param token
     *      search token to search for
     * @param list
     *      where to store the file list
     */
    PbFileListTask(PbFileStore store, String token, Vector list)
    {
        // save the variables for later process
        m_Store = store;
        m_SearchToken = token;
        m_Results = list;
    }

    /**
     * Every file name is read and filtered here. indexOf is a case-sensitive substring test, and
     * an empty token matches every name. Names are read through IntegrityCheckBinder, the same
     * binder used when they were written. Matches are appended to the caller's vector in the order
     * returned, and the vector is not cleared first.
     */
    @Override
    public void run() throws CipherException, IOException
    {
        // the values to read from database
        final Class orderClasses[] = new Class[] { IntegrityCheckBinder.class };

        // build the query
        SqlQuery listQuery = new SqlQuery(m_Store.listSql, orderClasses);

        // listing all file names, execute the query
        m_Store.getDatabase().execute(listQuery);

        // iterate all result rows and store the matching ones to the vector
        for (int i = 0; i < listQuery.getResultCount(); i++)
        {
            // get the file name
            ParamBinder filename = listQuery.getValue(i, 0);

            // convert it to a string
            String name = filename.getString();

            // check if the file name contains the search token
            if (name.indexOf(m_SearchToken) != -1)
            {
                // store the file to the vector
                m_Results.addElement(name);
            }
        }
    }
}
