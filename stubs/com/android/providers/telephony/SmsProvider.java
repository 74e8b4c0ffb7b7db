// Stands in for the device's SMS store, the telephony provider behind content://sms, which
// Robolectric lacks.
package com.android.providers.telephony;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the messages written to it, as the phone does with each SMS it sends, and lists them
 * newest first, to an app holding the read-SMS permission: the whole store, or one box
 * (content://sms/sent, content://sms/inbox).
 */
public class SmsProvider extends ContentProvider {

    private static final int MESSAGE_TYPE_INBOX = 1;
    private static final int MESSAGE_TYPE_SENT = 2;
    private static final String[] COLUMNS = {"_id", "address", "body", "date", "type", "protocol", "read"};

    private final List<Object[]> messages = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Integer type = boxType(uri);
        if (type == null) {
            type = values.getAsInteger("type");
        }
        Long date = values.getAsLong("date");
        long id = messages.size() + 1;
        messages.add(new Object[]{id, values.getAsString("address"), values.getAsString("body"),
                date != null ? date : System.currentTimeMillis(), type, values.getAsString("protocol"), 1});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading SMS requires " + Manifest.permission.READ_SMS);
        }
        Integer type = boxType(uri);
        // Projection, selection and sortOrder are ignored, so every column comes back, newest
        // first; the platform provider applies all three.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (int i = messages.size() - 1; i >= 0; i--) {
            Object[] row = messages.get(i);
            if (type == null || type.equals(row[4])) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    private static Integer boxType(Uri uri) {
        String box = uri.getLastPathSegment();
        if ("sent".equals(box)) {
            return MESSAGE_TYPE_SENT;
        }
        return "inbox".equals(box) ? MESSAGE_TYPE_INBOX : null;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/sms";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, where the platform provider deletes the matching
        // messages.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing; the platform provider updates the matching rows.
        return 0;
    }
}
