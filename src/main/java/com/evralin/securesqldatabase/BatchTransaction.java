/*
 * Runs a list of queries in order against one SecureSqlDatabase as a single Transaction unit.
 */
package com.evralin.securesqldatabase;

import com.evralin.security.CipherException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class BatchTransaction extends Transaction {

    private final SecureSqlDatabase database;
    private final Vector queries;

    BatchTransaction(SecureSqlDatabase database, Vector queries) {
        this.database = database;
        this.queries = queries;
    }

    @Override
    public void run() throws CipherException, IOException {
        Enumeration queriesEnum = queries.elements();
        while (queriesEnum.hasMoreElements()) {
            // Each element is cast to SqlQuery, so any other type throws ClassCastException; an
            // exception from execute ends the loop and skips the rest.
            database.execute((SqlQuery) queriesEnum.nextElement());
        }
    }
}
