package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the app market's install referrer provider (the market app can't be had):
 * answers a query for the package it was given with the referrer, click time and install time it
 * was given.
 */
public class MarketReferrerProvider extends ContentProvider {
    private static volatile Object[] given;
    private static volatile String givenPackage;

    public static void give(String packageName, String referrer, long clickTime, long installTime) {
        givenPackage = packageName;
        given = new Object[]{referrer, clickTime, installTime};
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"referrer", "click_time", "install_time"});
        if (given != null && selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0].equals(givenPackage)) {
            cursor.addRow(given);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
