/*
 * Shows a grid of photo thumbnails taken from bundled assets and lets the user open a photo, share
 * it, or set it as wallpaper. onCreate sizes square thumbnails to the screen and builds a
 * PhotoAdapter, whose PhotoHolder rows forward taps to openPhotoDetail. Each row also builds a
 * context menu whose group id selects the action and whose item id carries the adapter position,
 * both read back in onContextItemSelected. The wallpaper action first checks storage permission.
 * It then either streams the asset into WallpaperManager or saves a copy under Pictures, registers
 * it with MediaStore and offers a "set as" chooser. The wallpaperPending flag links the direct
 * setters to WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev623844.app664004;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Functions, some of them only hooks to implement them in derived classes:
 * <p/>
 * {@code onCreate(Bundle b) } initialize and restore activity instance.
 * <p/>
 * {@code onStart()} prior to activity visible.
 * <p/>
 * {@code {@link #onResume()}} prior to activity interaction with user.
 * <p/>
 * {@code {@link #onStop()}} prior to activity no longer visible.
 * <p/>
 * {@code {@link #onDestroy()}} prior to activity destruction.
 * <p/>
 * {@code {@link #onCreateOptionsMenu(Menu menu)}} set and creates activity options menu.
 * <p/>
 * {@code {@link #onOptionsItemSelected(MenuItem item)}} handles the events when an option in the app menu is selected.
 */

public class Gallery101961 extends MivorioActivity
        implements ItemClickListener {

    /**
     * -1 means no index has been loaded yet; onCreate fills it from IndexStore.getIndex only in
     * that case.
     */
    int savedIndex = -1;

    /**
     * Static flags shared with the static nested PhotoHolder, which reads them to decide which
     * context menu entries to offer; wallpaperEnabled is computed once, when the class is loaded.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * One helper shared by every instance; it only backs isAdEnabled here.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Remembers the position chosen in the context menu so onRequestPermissionsResult can resume
     * the wallpaper action after the asynchronous permission prompt.
     */
    private int selectedPosition;
    private int pendingPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and reset on failure or by
     * WallpaperReceiver. A success toast therefore appears only for wallpaper changes this
     * activity started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * thumbSize and spanCount stay 0 until onCreate derives them from the display size.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    /**
     * 0 selects a vertical list, 1 selects a grid, and any other value falls back to a list; the
     * field starts at 1, so the grid is used.
     */
    private int layoutType = 1;


    /**
     * Set to 2 before the rationale dialog so its positive button requests with the same code that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    @Override
    protected final boolean isAdEnabled() {
        return helper.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery101961_activity_title);
    }

    @Override
    protected final String getIndexTitle() {
        return "Photo Index";
    }

    @Override
    protected final void setMainLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void initAds() {
        super.initAds();
        // Ads are placed in contentAdLayout; onCreate makes the same AdHelper.setupAds call at its
        // end.
        final LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        AdHelper.setupAds(this, adLayout);
    }

    @Override
    protected final boolean isHomeEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        // The item id is the adapter position stored by PhotoHolder.onCreateContextMenu; -1 is
        // RecyclerView's "no position" value, and such items are passed to the base class.
        int listPos = item.getItemId();
        if (listPos != -1) {

            String filename;
            // Group ids match those added in PhotoHolder: 1 sets wallpaper and 3 shares. Group 2
            // is consumed without action, and every other group goes to the base class.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        selectedPosition = listPos;
                        // The wallpaper route writes a copy to external storage, so
                        // WRITE_EXTERNAL_STORAGE is checked first. If it is granted, the action
                        // runs at once; otherwise it resumes from onRequestPermissionsResult with
                        // selectedPosition.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Choosing cancel in the rationale dialog does nothing, so the
                            // wallpaper action is dropped until the user long-presses again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Explain why the permission is needed before asking for it.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery101961.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode
                                                );
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                String message = this.getString(R.string.file_save_permission_request);
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {
                                // The literal 2 matches the case in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            this.setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // The MIME type is fixed at image/jpeg whatever the asset's extension. The
                        // stream is a content Uri built from the app's provider authority plus the
                        // asset path.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        filename = this.getAssetPath(listPos);
                        // An empty entry in the photo array leaves intent null, so nothing is
                        // started.
                        if (filename != "") {
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev623844.app664004.provider.FileAssetProvider/"
                                            .concat(String.valueOf(filename))));
                            intent = Intent.createChooser(intent,
                                    this.getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
        // Reaching here means the item belonged to one of this class's groups, so it is reported
        // as handled.
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy; the receiver lives as long as the activity
        // instance.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (savedIndex == -1) {
            savedIndex = IndexStore.getIndex(this);
        }
        this.setupActivity();
        recyclerView = this.findViewById(R.id.recycler);
        if(recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side, then derives the column count by
            // rounding width/thumbSize up. For 1000x1500: min(333, 500) = 333, and 1000/333 = 3.
            // Since 3 < 3.003, spanCount becomes 4.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            spanCount = display.getWidth() / thumbSize;
            if (spanCount < (double) display.getWidth() / thumbSize) {
                spanCount++;
            }
            // Recomputed so the columns exactly fill the width without overflow; in the example,
            // 1000/4 = 250 and 4*250 = 1000.
            thumbSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0 :
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1 :
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);

            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbSize, this);
            // Spacing is only added for the grid, matching layoutType 1 above.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        final LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        AdHelper.setupAds(this, adLayout);
    }

    @Override
    public final void openPhotoDetail(final int position) {
        try {
            // The detail viewer is found by class name. If that class is absent, the exception is
            // swallowed and the tap does nothing. The position travels as the "index_position"
            // extra, and CLEAR_TOP brings an existing viewer instance forward instead of stacking
            // another.
            final Class<?> viewerClass =
                    Class.forName("com.mivorio.dev623844.app664004.Gallery101961_Content");
            final Intent intent = new Intent(this, viewerClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch (final ClassNotFoundException c) {
        }
    }

    private Uri saveToPictures(final int position, final boolean wallpaper) {
        final String assetPath = this.getAssetPath(position);
        String ext = ".jpg";
        String filePath;
        File saveFile = null;
        Uri file = null;
        Uri sourceUri;
        if (assetPath != "") {
            sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                // The extension includes the dot, taken from the last dot in the file name:
                // "a.png" gives ".png".
                ext = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the base name becomes "wallpaper" and the asset's extension
                // is kept. For example, ".../a.png" is saved as wallpaper.png.
                if (wallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        ext = ".jpg";
                    }
                }
                final File outputFolder;
                // On Froyo and later the platform's public Pictures directory is used; older
                // versions build the same layout by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Graffiti Wallpaper");
                } else {
                    outputFolder = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Graffiti Wallpaper");
                }
                if (!outputFolder.exists()) {
                    outputFolder.mkdirs();
                }
                filePath = outputFolder.getAbsolutePath();
                if (filePath != null) {
                    // buildUniqueFileUrl never returns null, so a target file is always produced
                    // once this point is reached.
                    filePath = Gallery101961.buildUniqueFileUrl(filePath, fileName, ext);
                }
                if (filePath != null) {
                    file = Uri.parse(filePath);
                    if (file != null) {
                        saveFile = new File(file.getPath());
                    }
                }
                if (saveFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package. For others it throws IOException, which the catch below handles
                        // by deleting the partial file.
                        Gallery101961.copyAsset(this.getResources().getAssets().openFd(assetPath), saveFile);
                        // The scan request makes the new file visible in the gallery. The scan is
                        // asynchronous, so getMediaStoreUri may still have to insert the row
                        // itself.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file));
                    } catch (IOException e) {
                        e.printStackTrace();
                        saveFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return file;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri, e.g. .../images/media/42 for id 42. If no row exists but the file does, it
     * inserts a row holding just the path and returns the new Uri. Otherwise it returns null. The
     * cursor is closed on each branch.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        final String filePath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[]{ filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) cursor.close();
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    private static String buildUniqueFileUrl(final String directory, final String fileName, final String ext) {
        String filePath = fileName + ext;
        File file = new File(directory, filePath);
        int counter = 0;
        while (file.exists()) {
            counter += 1;
            filePath = fileName + counter + ext;
            file = new File(directory, filePath);
        }
        return "file://" + directory + File.separator + filePath;
    }

    /**
     * Streams the asset into dst in 8 KB chunks. Closing the buffered output flushes its last
     * bytes, so an error there is also rethrown to the caller.
     */
    private static void copyAsset(final AssetFileDescriptor src, final File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException i) {
            i.printStackTrace();
            throw i;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException i) {
                i.printStackTrace();
                throw i;
            }
        }
    }

    /**
     * Entries come from the Gallery101961_photo_files array, while the grid shows the
     * Gallery101961_photo_index_files array. Positions from the grid index both arrays, so they
     * must line up entry for entry, and position must be within bounds. An empty entry yields "".
     */
    private String getAssetPath(final int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery101961_photo_files);
        String fileName;
        if (!"".equals(photoFiles[position])) {
            fileName = photoFiles[position];
            return "Gallery101961/gallery_0/" + fileName;
        } else {
            return "";
        }
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Older devices set the wallpaper directly; others go through the "set as" chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String path = getAssetPath(position);
                if (path != "") {
                    try {
                        // Raised before setStream so the resulting wallpaper-changed broadcast
                        // finds it set and shows the success toast.
                        wallpaperPending = true;
                        final InputStream is = this.getResources().getAssets().open(path);
                        final WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(is);
                        is.close();
                    } catch (final IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setImageAs(position);
            }
        }
    }

    /**
     * Saves a copy through saveToPictures, passing wallpaperEnabled (true inside this branch), so
     * the copy is named wallpaper<n>.<ext>. It then resolves the copy to a MediaStore content Uri
     * and offers it to "set as" handlers via ACTION_ATTACH_DATA. If no chooser can start, it uses
     * WallpaperHelper's fallback or streams the asset into WallpaperManager.
     */
    private void setImageAs(final int position) {
        if (wallpaperEnabled) {
            final String WALLPAPER_MIME_TYPE = "image/*";
            String path = getAssetPath(position);
            if (path != "") {
                Uri file = saveToPictures(position, wallpaperEnabled);
                Uri contentUri = getMediaStoreUri(this, new File(file.getPath()));
                if (contentUri != null) {
                    final Intent intent;
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, WALLPAPER_MIME_TYPE);
                    intent.putExtra("mimeType", WALLPAPER_MIME_TYPE);
                    // The receiving app gets read and write access to the content Uri through
                    // these flags.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.startActivity(chooser);
                    } catch (final ActivityNotFoundException e) {
                        // Nothing can handle the chooser: use the alternative or set the wallpaper directly.
                        if (WallpaperHelper.hasFallback()){
                            WallpaperHelper.launchFallback(this);
                        } else {
                            try {
                                String assetPath = this.getAssetPath(position);
                                if (assetPath != "") {
                                    try {
                                        // Same direct route as in setAsWallpaper, so the receiver
                                        // can confirm success.
                                        wallpaperPending = true;
                                        final InputStream is = this.getResources().getAssets().open(assetPath);
                                        final WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(is);
                                        is.close();
                                    } catch (final IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nullPointerException) {

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Inner (non-static) so it can read and clear the activity's wallpaperPending. Clearing the
     * flag limits the toast to one per direct wallpaper attempt.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Case 2 is the code used by both permission requests in onContextItemSelected. On a
        // grant, the wallpaper action resumes with the position saved before the request. A denial
        // or an empty result does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(selectedPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Static, so it holds no reference to the activity beyond the Context-derived objects and
     * listener passed in. Thumbnail size and click handling come from the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        private ImageCache imageCache = null;
        String[] photoFiles;
        Resources resources;
        /**
         * Thumbnails come from this array; the actions in the activity resolve files from
         * Gallery101961_photo_files at the same position.
         */
        int filesArrayId = R.array.Gallery101961_photo_index_files;
        private int thumbSize;
        private ItemClickListener clickListener;


        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();

            photoFiles = resources.getStringArray(filesArrayId);
            this.thumbSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // The view's tag holds the requested path while no bitmap is set, and it is
                // cleared as soon as the cache returns one at once. When getBitmap returns null,
                // the view keeps its current drawable here, and the task handed to the cache
                // carries the view and the path.
                String thumbnailAssetPath = "Gallery101961/gallery_0/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, thumbnailAssetPath);
                photoHolder.thumbnail.setTag(thumbnailAssetPath);
                BitmapDrawable image = imageCache.getBitmap(thumbnailAssetPath, task);
                if (image != null) {
                    photoHolder.thumbnail.setImageDrawable(image);
                    photoHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view = layoutInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoHolder(view, thumbSize, clickListener);
        }

        public static final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;


            /**
             * The context menu listener is attached only if at least one of wallpaper or share is
             * enabled. Otherwise a long press shows no menu. The thumbnail is forced to a square
             * of thumbSize pixels.
             */
            public PhotoHolder(View view, int thumbSize, ItemClickListener listener) {
                super(view);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the item id and the group id names the action (1
                // wallpaper, 3 share). Both are read back in Gallery101961.onContextItemSelected,
                // so the two places must stay in step.
                int itemPosition = getAdapterPosition();
                // Set the context menu title
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Declare the context menu grouped options
                if (wallpaperEnabled) {
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
                }

            }

            @Override
            public final void onClick(View v) {
                // The position may be -1 if the holder is no longer bound; it is passed through
                // unchanged.
                int itemPosition = getAdapterPosition();
                if (clickListener != null) {
                    clickListener.openPhotoDetail(itemPosition);
                }
            }
        }

    }
}
