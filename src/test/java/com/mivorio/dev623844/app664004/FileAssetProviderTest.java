/*
 * Checks the asset-serving content provider through the app's ContentResolver. For a present photo
 * it checks the type, a typed descriptor's bytes and the metadata row. For an absent one it checks
 * the not-found error and the row without a size.
 */
package com.mivorio.dev623844.app664004;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String BASE = "content://com.mivorio.dev623844.app664004.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void anotherAppReadsAPhotoAndItsRow() throws Exception {
        String path = "Gallery101961/gallery_0/photo_1.jpg";
        Uri uri = Uri.parse(BASE + path);
        // The raw asset bytes are the reference that both the provider's stream and its _size
        // column are compared against.
        byte[] asset = PhotoIndexTest.read(RuntimeEnvironment.getApplication().getAssets().open(path));

        assertEquals("image/jpeg", resolver.getType(uri));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(asset, PhotoIndexTest.read(typed.createInputStream()));

        Cursor row = resolver.query(uri, null, null, null, null);
        row.moveToFirst();
        assertEquals("photo_1.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
        assertEquals(asset.length, row.getLong(row.getColumnIndexOrThrow("_size")));
        assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow("mime_type")));
        // _data carries just the file name, as _display_name does, not the full asset path.
        assertEquals("photo_1.jpg", row.getString(row.getColumnIndexOrThrow("_data")));
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() {
        Uri uri = Uri.parse(BASE + "Gallery101961/gallery_0/missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        Cursor row = resolver.query(uri, null, null, null, null);
        // The row still exists, with count 1, but it has no _size column at all when the asset
        // can't be read.
        assertEquals(-1, row.getColumnIndex("_size"));
        assertEquals(1, row.getCount());
    }
}
