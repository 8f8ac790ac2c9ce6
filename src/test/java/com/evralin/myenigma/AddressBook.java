/*
 * Serves the contacts authority from an in-memory SQLite database with raw_contacts and data
 * tables, plus a view_data view that joins them and takes display_name from the raw contact's
 * structured-name row. open registers the provider. add then writes through the app's
 * ContentResolver like any client, first a raw contact and then its data rows. insert turns the
 * raw contact into a contact and merges same-named ones. query maps URI paths onto the tables and
 * the view.
 */
package com.evralin.myenigma;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for Android's contacts provider (the address book), which Robolectric lacks: raw
 * contacts and their data rows (name, phone, e-mail, the app's own rows) in SQLite; raw contacts
 * of the same name join one contact, as Android aggregates them.
 */
public class AddressBook extends ContentProvider {

    private SQLiteDatabase db;

    /** Puts the address book in place (before the app reads it). */
    public static void open() {
        // Must run before add or before the app's first query, since both reach the provider
        // through the resolver.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    /** A contact as the user adds it in the address book: a name and a mobile number. */
    public static void add(String name, String number) {
        add(name, number, null);
    }

    /** As {@link #add(String, String)}, with an e-mail address (if not null). */
    public static void add(String name, String number, String email) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The empty raw contact comes first; its id, parsed from the returned URI, links every
        // data row to it.
        long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        insert(resolver, raw, StructuredName.CONTENT_ITEM_TYPE, name, null, null);
        if (number != null) {
            insert(resolver, raw, Phone.CONTENT_ITEM_TYPE, number, String.valueOf(Phone.TYPE_MOBILE), null);
        }
        if (email != null) {
            insert(resolver, raw, Email.CONTENT_ITEM_TYPE, email, null, null);
        }
    }

    /**
     * The user taps a contact's row of the given kind (MIME type) in the address book: the address
     * book views that data row (null: the contact has no such row).
     */
    public static Intent tapRow(String name, String type) {
        // Queries the data URI, which query maps onto view_data, for rows matching the name and
        // MIME type. No sort order is given, so with several matches the first row is whichever
        // SQLite returns.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(Data.CONTENT_URI,
                new String[] { Data._ID }, "display_name = ? AND mimetype = ?", new String[] { name, type }, null)) {
            // The intent views that single data row: the data URI with the row's id appended,
            // typed with the row's MIME type.
            return row.moveToFirst() ? new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(ContentUris.withAppendedId(Data.CONTENT_URI, row.getLong(0)), type) : null;
        }
    }

    private static void insert(ContentResolver resolver, long raw, String type, String data1, String data2,
            String data3) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, type);
        values.put(Data.DATA1, data1);
        values.put(Data.DATA2, data2);
        values.put(Data.DATA3, data3);
        resolver.insert(Data.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        // A null path gives SQLite an in-memory database that is new for each provider instance,
        // so each setupContentProvider call starts with an empty book.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT,"
                + " account_name TEXT, sourceid TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT)");
        // display_name is a subquery on the raw contact's own structured-name row, so it is null
        // until that row exists. lookup repeats contact_id, and the constant columns give queries
        // fixed values.
        db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, raw_contact_id, contact_id, mimetype,"
                + " data1, data2, data3, NULL AS data15, '1' AS in_visible_group, contact_id AS lookup, 0 AS photo_id, 0 AS starred, 0 AS times_contacted,"
                + " (SELECT n.data1 FROM data n WHERE n.raw_contact_id = data.raw_contact_id AND n.mimetype = '"
                + StructuredName.CONTENT_ITEM_TYPE + "') AS display_name"
                + " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        // The first path segment names the table, except that data reads from view_data;
        // data/phones, for example, becomes view_data filtered to phone rows.
        query.setTables(path.get(0).equals("data") ? "view_data" : path.get(0));
        if (path.size() > 2 && path.get(1).equals("lookup")) {
            // a contact by its lookup key (here its id, as the data rows give it)
            query.setTables("(SELECT DISTINCT contact_id AS _id FROM raw_contacts)");
            query.appendWhere("_id = " + Long.parseLong(path.get(2)));
        } else if (path.size() == 2 && path.get(1).equals("phones")) {
            query.appendWhere("mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        } else if (path.size() == 2 && path.get(1).equals("emails")) {
            query.appendWhere("mimetype = '" + Email.CONTENT_ITEM_TYPE + "'");
        } else if (path.size() == 2) {
            // Any other two-segment path, such as data/5, selects the row whose _id is its last
            // segment.
            query.appendWhere("_id = " + ContentUris.parseId(uri));
        }
        return query.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        // Passing _id as the null-column hack lets the empty ContentValues that add sends for a
        // raw contact still insert a row.
        long id = db.insert(table, "_id", values);
        if (table.equals("raw_contacts")) {
            // A new raw contact starts as its own contact. A later name row can merge it: if raw
            // contacts 1 and 2 both get a name row "X", raw contact 2 ends with contact_id MIN(1,
            // 2) = 1.
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] { id });
        } else if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
            // aggregation: a raw contact joins the contact of an earlier raw contact of that name
            db.execSQL("UPDATE raw_contacts SET contact_id = (SELECT MIN(r.contact_id) FROM raw_contacts r"
                    + " JOIN data n ON n.raw_contact_id = r._id WHERE n.mimetype = ? AND n.data1 = ?) WHERE _id = ?",
                    new Object[] { StructuredName.CONTENT_ITEM_TYPE, values.getAsString(Data.DATA1),
                            values.getAsLong(Data.RAW_CONTACT_ID) });
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        long id = ContentUris.parseId(uri);
        // Removes the raw contact's data rows before the raw contact itself; the count returned
        // covers raw contacts only.
        db.delete("data", "raw_contact_id = ?", new String[] { String.valueOf(id) });
        return db.delete("raw_contacts", "_id = ?", new String[] { String.valueOf(id) });
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
