/*
 * Holds one SQL statement with its parameter binders, optional result column types, and the Result
 * rows collected after it runs. isDml is computed once in the constructor from the first keyword.
 */
package com.evralin.securesqldatabase;

import com.evralin.utils.StringTrimmer;

import java.util.Vector;

public class SqlQuery {

    Vector results = new Vector();
    /**
     * Starts at -1; this class only reads it, through getCurrentIndex.
     */
    int currentIndex = -1;
    public final String sql;
    public final ParamBinder[] params;
    public final Class[] paramTypes;
    public final boolean isDml;

    private boolean detectDml() {
        // Lowercasing then trimming means case and leading whitespace do not matter: "  SELECT x"
        // counts, while CREATE or WITH statements do not.
        String lowercaseSql = StringTrimmer.trim(sql.toLowerCase());
        return lowercaseSql.startsWith("select")
                || lowercaseSql.startsWith("insert")
                || lowercaseSql.startsWith("update")
                || lowercaseSql.startsWith("delete");
    }

    public SqlQuery(String sql, ParamBinder[] params, Class[] c) {
        this.sql = sql;
        this.params = params;
        paramTypes = c;
        isDml = detectDml();
    }

    public SqlQuery(String sql, Class[] c) {
        this(sql, new ParamBinder[0], c);
    }

    public SqlQuery(String sql, ParamBinder[] params) {
        this(sql, params, new Class[]{});
    }

    public SqlQuery(String sql) {
        this(sql, new ParamBinder[0], new Class[]{});
    }

    public Vector getResults() {
        return results;
    }

    public int getResultCount() {
        return results.size();
    }

    public ParamBinder[] getResultRow(int idx) {
        // Each element must be a Result; an out-of-range idx throws from Vector.
        return ((Result) results.elementAt(idx)).getBinders();
    }

    public ParamBinder getValue(int idx, int col) {
        return getResultRow(idx)[col];
    }

    public void addResult(Result row) {
        results.addElement(row);
    }

    public boolean hasParamTypes() {
        return paramTypes.length > 0;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }
}
