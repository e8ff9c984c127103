/*
 * Content provider that serves files from the app's asset folder, named by the URI path without
 * its leading slash. openAssetFile and openTypedAssetFile open the asset through
 * AssetManager.openFd and turn any IOException into a FileNotFoundException with a localized
 * message. query returns one row holding the display name, the size when known, a MIME type and a
 * data column, and getType reports image/jpeg for every URI. Insert, update and delete change
 * nothing.
 */
package com.mivorio.dev623844.app664004;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Cached in onCreate; every open and query reads assets through it.
     */
    private AssetManager assetManager;

    /**
     * Builds the message from the unable_to_open_file string with the URI as its format argument.
     */
    private static String createOpenError(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        // Returning true reports that the provider loaded.
        return true;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: a URI path of /images/pic.jpg becomes the asset path images/pic.jpg.
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed in the package;
                // otherwise it throws, which surfaces here as FileNotFoundException.
                return this.assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(createOpenError(uri));
            }
        }
        throw new FileNotFoundException(createOpenError(uri));
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // Ignores the requested MIME type and opts, and opens the asset exactly as
                // openAssetFile does.
                return this.assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(createOpenError(uri));
            }
        }
        throw new FileNotFoundException(createOpenError(uri));
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selArgs, String sortOrder) {
        long len;
        AssetFileDescriptor fd;
        String filePath = uri.getPath().substring(1);
        if (filePath == null) {
            len = 0;
        } else {
            try {
                // The descriptor is opened only to read its length and is closed right after.
                fd = this.assetManager.openFd(filePath);
                len = fd == null ? 0 : fd.getLength();
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // closing failure does not affect the reported size
                    }
                }
            } catch (IOException e2) {
                // A missing or unreadable asset is reported as length 0, which drops the size
                // column below.
                len = 0;
            }
        }
        String[] cols;
        // With length 0 the SIZE column is left out, so callers see three columns instead of four.
        if (len == 0) {
            cols = new String[3];
            cols[0] = OpenableColumns.DISPLAY_NAME;
            cols[1] = MediaStore.MediaColumns.MIME_TYPE;
            cols[2] = MediaStore.MediaColumns.DATA;
        } else {
            cols = new String[4];
            cols[0] = OpenableColumns.DISPLAY_NAME;
            cols[1] = OpenableColumns.SIZE;
            cols[2] = MediaStore.MediaColumns.MIME_TYPE;
            cols[3] = MediaStore.MediaColumns.DATA;
        }
        MatrixCursor cur = new MatrixCursor(cols);
        Object[] rowData;
        // Each row must follow its column order above. Both the display name and the data column
        // hold the last path segment, for example pic.jpg.
        if (len == 0) {
            rowData = new Object[3];
            rowData[0] = uri.getLastPathSegment();
            rowData[1] = "image/jpeg";
            rowData[2] = uri.getLastPathSegment();
        } else {
            rowData = new Object[4];
            rowData[0] = uri.getLastPathSegment();
            rowData[1] = Long.valueOf(len);
            rowData[2] = "image/jpeg";
            rowData[3] = uri.getLastPathSegment();
        }
        cur.addRow(rowData);
        return cur;
    }
}
