/*
 * Shows a swipeable pager of photos bundled as assets, with titles and captions taken from
 * parallel string arrays, and lets the user toggle captions, share a photo or set it as wallpaper.
 * The adapter builds one PhotoViewerFragment per position and keeps weak references to them, so a
 * caption toggle can reach the pages that are alive. A wallpaper request goes through
 * requestStoragePermission and then setAsWallpaper. That either streams the asset straight to
 * WallpaperManager, or copies it to public Pictures storage, registers it with MediaStore and
 * offers an attach-data chooser. Sharing copies the asset into private files and exposes it
 * through a file provider URI, while a receiver registered in onCreate and removed in onDestroy
 * shows a success toast only while wallpaperSetPending is set.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery101961_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Listens for the system wallpaper-changed broadcast; the flag check keeps wallpaper changes
	 * not started here from showing the toast, and clearing the flag limits it to one toast per
	 * request.
	 */
	private class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context,R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Position-keyed weak references to the fragments the pager has instantiated, so the
		 * captions toggle can reach live pages without holding destroyed ones; an entry may point
		 * to a collected fragment, so get() must be null-checked.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Only the reference is cleared and the map entry stays; instantiateItem replaces it
			// when the page comes back.
			WeakReference<Fragment> ref = fragments.get(position);
			if (ref != null) ref.clear(); 
		}
		
		@Override
		public int getCount() {
			// The page count follows the file-name array, and getItem indexes the title and
			// caption arrays by the same position, so they must be at least as long.
			return getResources().getStringArray(R.array.Gallery101961_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment result = null;
			Resources r = getResources();
			if (r != null) {
				String[] fileNames = r.getStringArray(R.array.Gallery101961_photo_files);
				String[] titles = r.getStringArray(R.array.Gallery101961_photo_titles);
				String[] captions = r.getStringArray(R.array.Gallery101961_photo_captions);
				if ((fileNames != null) && (titles != null) && (captions != null)) {
					// For example, position 0 with file name a.jpg gives
					// Gallery101961/gallery_0/a.jpg, the same form getPhotoAssetPath builds.
					String imageFile = "Gallery101961/gallery_0/" + fileNames[position];
					// The current captionsVisible value is fixed at creation, so pages created
					// after a toggle start in the new state.
					result = PhotoViewerFragment.newInstance(imageFile, titles[position], captions[position], captionsVisible, imageCache);
				}
			}
			return result;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The super call returns the fragment the manager already holds for this position, or
			// calls getItem; either way the map is refreshed to point at the fragment actually in
			// use.
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				// The cast holds because getItem only produces PhotoViewerFragment instances.
				PhotoViewerFragment pvf = (PhotoViewerFragment)result;
				WeakReference<Fragment> ref = fragments.get(position);
				if (ref != null) ref.clear();
				fragments.put(position, new WeakReference<Fragment>(pvf));												
			}
			return result;
		}
	}
	
	/**
	 * One helper shared by all instances of this activity; here only isAdEnabled uses it.
	 */
	private static MivorioActivity.ActivityHelper helper =  new MivorioActivity.ActivityHelper(); 
	int pendingIndex = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * When true, onCreate jumps to the page given by the index_position intent extra.
	 */
	private boolean restoreIndexFromIntent = true;
	
	/**
	 * Evaluated once per instance; when false the wallpaper menu entries are left out and every
	 * wallpaper path returns early.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabledByDefault = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * Set to 2 before each request; onRequestPermissionsResult only handles request code 2.
	 */
	private int permissionRequestCode;
	/**
	 * Set just before a stream is handed to WallpaperManager, and cleared on failure or when the
	 * receiver reports the change.
	 */
	private boolean wallpaperSetPending;
	private boolean captionsVisible = captionsEnabledByDefault;
	/**
	 * Obtained in onCreate and passed to every fragment the adapter creates.
	 */
	private ImageCache imageCache = null;
	
	
	@Override 
	public final void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe both the page at position and the next one are on screen, so both get the
		// current caption state without animation; setFragmentCaptions ignores position+1 past the
		// last page.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position+1, captionsVisible, false);
	}
	
	@Override 
	protected final boolean isFullscreenAllowed() {
		return true;
	}
	
	@Override
	public final void onPageSelected(int position) {
		pager.pageState = null;
		setFragmentCaptions(position, captionsVisible, false);
	}
	

	
	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getAnalyticsScreenName() {
		return "Photo";
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery101961_activity_title);
	}
	
	@Override 
	protected final boolean isAdEnabled() {
		return helper.isEnabled(this, "none");
	}
	
	@Override
	protected final void setMainLayout() {
		setContentView(R.layout.photo_main);
	}
	
	@Override 
	public final int getThemeResId() {
		// Each unpinned detail theme becomes its pinned counterpart, e.g. UnpinnedNoImage becomes
		// PinnedNoImage; any other theme is returned unchanged.
		int currentThemeId = super.getThemeResId();
		if (currentThemeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			currentThemeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (currentThemeId == R.style.DetailOverrides_UnpinnedNoImage)
			currentThemeId = R.style.DetailOverrides_PinnedNoImage;		
		return currentThemeId;
	}
	
	
	
	@Override
	public final void initAds() {
		super.initAds();
		// Loads the content-placement banner into contentAdLayout; onCreate makes the same call at
		// its end.
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, adLayout, AdSettings.Placement.CONTENT);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Group ids come from onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is
		// consumed without action.
		int index = pager.getCurrentItem();

		if (index != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// Wallpaper always passes the storage permission check first, because the
					// chooser path writes to shared storage.
					requestStoragePermission();
				}
				return true;
			case 2:
				// nothing to do
				return true;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = createShareChooser(index);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
				
		// Caption visibility survives recreation under the CaptionState key, with true if the key
		// is missing; a fresh start uses captionsEnabledByDefault.
		captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabledByDefault;
		
		imageCache = ImageCache.getInstance(this);
		
	    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
	    // the activity.
	    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    registerReceiver(wallpaperReceiver,filter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		float pageSeparation = 16f;
        // Converts the 16dp page gap to pixels for this display, e.g. 32 px at density 2.0.
        int pageSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,pageSeparation,getResources().getDisplayMetrics());
 		pager.setPageMargin(pageSpace);
		pager.setAdapter(pagerAdapter);
		// The activity is its own page listener, which drives caption updates during scrolling and
		// selection.
		pager.setOnPageChangeListener(this);	 
		
		if (restoreIndexFromIntent) {
			// This local, not the field, holds the requested page; -1 means no index was passed,
			// and the jump is made without animation.
			int pendingIndex = -1;
			Bundle intentExtras = getIntent().getExtras();
			if (intentExtras != null) {
				pendingIndex = intentExtras.getInt("index_position", -1); 
			}
			if (pendingIndex != -1) pager.setCurrentItem(pendingIndex, false);
		}
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, adLayout, AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);		
		// Group ids 1 and 3 are what onContextItemSelected switches on, so the two must stay in
		// step.
		if (wallpaperEnabled) menu.add(1, 0 ,0 , R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(3, 0 ,0 , R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// The inflated menu's captions and wallpaper items are removed when the matching
			// feature is off.
			if (!captionsEnabledByDefault) menu.removeItem(R.id.captions);
			if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);

		}
		if (shareEnabled) {
			// The share item is added in code rather than inflated, and is always shown on the
			// action bar.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}	


	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		switch (id) {
		case R.id.set_as_wallpaper:
			requestStoragePermission();
			return true;
		case R.id.captions:
			// Toggling flips the shared flag, animates the visible page, then updates every other
			// live page without animation; pages not yet created pick up the new value in getItem.
			captionsVisible = !captionsVisible;
			int currentItem = pager.getCurrentItem();
			setFragmentCaptions(currentItem, captionsVisible, true);
			for (int i=0;i<pagerAdapter.getCount();i++) {
				Fragment f = null;
				WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
				// A reference may already be cleared, so only fragments still alive are updated.
				if (ref != null) f = ref.get();
				PhotoViewerFragment pvf = (PhotoViewerFragment)f;				
				if ((i != currentItem) && (pvf != null)) pvf.setCaptionsVisible(captionsVisible, false);
			}
			
			return true;
		case R.id.share:
			Intent shareIntent = createShareChooser(pager.getCurrentItem());
			if (shareIntent != null) startActivity(shareIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}	
	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(
		int requestCode,
		String permissions[],
		int[] grantResults) {
		
		// Only code 2, the storage request made by requestStoragePermission, is handled here;
		// other codes go to the superclass.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// On a grant the wallpaper is set for whichever page is current now, not the page shown at
		// request time; a denial does nothing.
		if (grantResults.length > 0) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pager.getCurrentItem());
			} 
		} 
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	private Uri prepareImageUri(int index, boolean wallpaper) {
		String assetPath = getPhotoAssetPath(index);
		if (assetPath == "") return null;

		Uri assetUri = Uri.parse(assetPath);
		if (assetUri == null) return null;

		String filename = "";
		String fullPath =  null;
		String lastPathSegment = assetUri.getLastPathSegment();
		String suffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

		if (wallpaper) {
			if ((lastPathSegment != null) && (!"".equals(lastPathSegment))) {
				filename = "wallpaper";
				suffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
			} else {
				suffix = ".jpg";
				filename = "wallpaper";
			}
		} else {
			if ((lastPathSegment != null) && (!"".equals(lastPathSegment))) {
				filename = lastPathSegment;
			} else {
				suffix = ".jpg";
				filename = "image";
			}
		}

		File file = null;
		File dirFile;
		
		String dirPath;
		// On API 8 and later the platform's public Pictures directory is used; earlier versions
		// build the same Pictures path from the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			dirFile = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),File.separator+"Graffiti Wallpaper");
		} else {
			dirFile = new File(android.os.Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Graffiti Wallpaper");
		}
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		dirPath = dirFile.getAbsolutePath();
		// Picks the first free name in the folder; see uniqueFileUri.
		if (dirPath != null) fullPath = uniqueFileUri(dirPath, filename, suffix);
			

		Uri result = null;
		if (fullPath != null) {
			result = Uri.parse(fullPath);
			if (result != null) file = new File(result.getPath());
		}
		
		if (file != null) {
			try {
				// openFd works only for assets stored uncompressed in the package; a compressed
				// asset throws an IOException and lands in the catch.
				copyAssetToFile(getResources().getAssets().openFd(assetPath),file);
				
				// The scan broadcast lets MediaStore and gallery apps see the new file.
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,result);
				sendBroadcast(scanIntent);

			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				Toast.makeText(this,R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}			

		return result;		
	}
    
	/**
	 * Finds a Media content URI matching the specified file - or creates a new one if no match is found.
	 * 
	 * @param context The context to use to access the content provider.
	 * @param file The file for which to locate a Media item.
	 * @return A Media URI representing the specified file.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		int mediaID = -1;
		
		/* Check to see if a Media entry exists for the specified file */
		
		String[] projection = { MediaStore.Images.Media._ID };
	    // Looks up the image row whose DATA column equals the absolute path; a hit with _ID 42
	    // yields EXTERNAL_CONTENT_URI/42.
	    Cursor cursor = context.getContentResolver().query(
	    	MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	        projection,
	        MediaStore.Images.Media.DATA + "=? ",
	        new String[] {filePath},
	        null);

	    if (cursor != null && cursor.moveToFirst()) {
	        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
	        mediaID = cursor.getInt(columnIndex);
	        cursor.close();
	        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaID));
	    } 
	    // Closes the cursor on the no-match path as well, since the early return above only closes
	    // it on a hit.
	    if (cursor != null) cursor.close();
        
	    /* Because no MediaContent entry with the specified file was found, insert a new one if the file exists */
	    
	    Uri result = null;
		// With no existing row, a new one is inserted holding just the file path; if the file is
		// missing, null is returned.
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		}			
		return result;
	}
	
    
	/**
	 * Streams the descriptor's contents into destFile in 8 KB chunks until read returns -1,
	 * closing both streams in finally; IOExceptions are logged and rethrown so prepareImageUri can
	 * delete the file.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor src, File destFile) throws IOException {
		InputStream in = null;
		byte[] buf = null;
		int len;
		OutputStream out = null;

		try {
			buf = new byte[8192];
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		}
		finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}  
		}

	}

	private static String uniqueFileUri(String path, String fileName, String suffix) {
		String currentName = fileName + suffix;
		File testFile = new File(path, currentName);
		int index = 0;
		while (testFile.exists()) {
			index++;
			currentName = fileName + index + suffix;
			testFile = new File(path, currentName);
		}		
		return "file://" + path + File.separator + currentName;  
	}

	/**
	 * Out-of-range indices, such as position+1 on the last page, are ignored; instantiateItem
	 * returns the page's existing fragment or creates one, and also refreshes the adapter's
	 * weak-reference map.
	 */
	private void setFragmentCaptions(int index, boolean visible, boolean animated) {
		if ((0 <= index) && (index < pagerAdapter.getCount())) {
			PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
			if (f != null) f.setCaptionsVisible(visible, animated);
		}
	}
	
	/**
	 * Both buttons share one listener, which tells them apart by its which argument.
	 */
	private void showMessageDialog(String prompt, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(Gallery101961_Content.this)
		.setMessage(prompt)
		.setPositiveButton(android.R.string.ok, listener)
		.setNegativeButton(android.R.string.cancel, listener)
		.create()
		.show();
	}

	/**
	 * Copies the asset into the app's private files directory under a millisecond-timestamp name
	 * with the asset's extension, so each call writes a new file. Recipients cannot open a private
	 * path, so the file is exposed as a content URI under the package name plus .provider, with a
	 * read grant on the intent. Returns null if sharing is off, the index has no asset, or any
	 * step throws.
	 */
	private Intent buildShareIntent(int index) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			
			File file = null;
			
			String fileName = "";
			String assetPath = getPhotoAssetPath(index);
			if (assetPath == "") return null;		 
			// Keeps only the extension of the asset path, with its dot, e.g. .jpg.
			fileName = assetPath.substring(assetPath.lastIndexOf("."));
			fileName = System.currentTimeMillis() + fileName;
			file = new File(getFilesDir(), fileName);
			
			InputStream inputStream = null;
			FileOutputStream fileOutput = null;
			try {
				inputStream = getAssets().open(assetPath);
				byte[] buffer = new byte[1024];
				fileOutput = new FileOutputStream(file);
			    int bytesRead = 0;		
				// Copies in 1 KB chunks; a read returning 0 or -1 ends the loop.
				while ((bytesRead =inputStream.read(buffer, 0, buffer.length)) > 0) {
					fileOutput.write(buffer, 0, bytesRead);			
				}
				fileOutput.close();
				inputStream.close();
				Uri finalUri = FileProviderWrapper.getUriForFile(getApplicationContext(),getPackageName()+".provider", file);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, finalUri);
				return shareIntent;
			}
			catch (Exception e) {
				try {
					if (inputStream != null) inputStream.close();
					if (fileOutput != null) fileOutput.close();
				} catch (IOException ioe) {}
				return null;
			} 
		}  else 
			return null;
	}
	
	/**
	 * Wraps the share intent in a system chooser titled share_using; null is passed on when the
	 * intent could not be built, and callers then skip startActivity.
	 */
	private Intent createShareChooser(int index) {
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(index);
			if (shareIntent != null) 
				return Intent.createChooser(shareIntent,getString(R.string.share_using));
			else
				return null;
		} else {
			return null;
		}
	}


	/**
	 * Maps a page index to its asset path under Gallery101961/gallery_0/, or an empty string for
	 * an index outside the file-name array, which callers treat as nothing to do.
	 */
	private String getPhotoAssetPath(int index) {
		String assetPath = "";
		String[] files = getResources().getStringArray(R.array.Gallery101961_photo_files);		
		if ((index >= 0 ) && (index < files.length) && files[index] != "") {
			assetPath = "Gallery101961/gallery_0/" + files[index];
		}
		return assetPath;
	}
	
    /**
     * Before API 9, unless WallpaperHelper prefers a chooser, the asset stream goes straight to
     * WallpaperManager.setStream; wallpaperSetPending is set first so the change broadcast shows
     * the success toast, and an IOException clears it and shows a failure toast. Every other case
     * goes through setAsWallpaperViaChooser.
     */
    @SuppressWarnings("deprecation")
	private void setAsWallpaper(int index) { 
    	
    	if (!wallpaperEnabled) return;
    	
    	if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.prefersChooser())) {
			String assetPath = getPhotoAssetPath(index);
			if (assetPath == "") return;
			try {
				wallpaperSetPending = true;
				InputStream ims = getResources().getAssets().open(assetPath);
				WallpaperManager.getInstance(this).setStream(ims);
				ims.close();
			}
			catch (IOException e) {
				wallpaperSetPending = false;
				Toast.makeText(this,R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				return;
			}
    	} else {
    		setAsWallpaperViaChooser(index);
    	}
    	
	}
    


	/**
	 * Copies the photo to shared storage, finds or creates its MediaStore content URI and offers
	 * an ACTION_ATTACH_DATA chooser with read and write URI grants, so another app can set the
	 * wallpaper. If no activity handles it, WallpaperHelper's fallback runs when available;
	 * otherwise the asset is streamed to WallpaperManager as in setAsWallpaper.
	 */
	private void setAsWallpaperViaChooser(int index) {
    	
    	if (!wallpaperEnabled) return;
		String assetPath = getPhotoAssetPath(index);
		if (assetPath == "") return;

		// wallpaperEnabled is true here after the check above, so the copy is always named as a
		// wallpaper file.
		Uri result = prepareImageUri(index, wallpaperEnabled);
		Uri mediaContentUri = findOrInsertMediaUri(this,  new File(result.getPath()));
	    if (mediaContentUri != null) {
			Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			wallpaperIntent.setDataAndType(mediaContentUri, "image/*");
			wallpaperIntent.putExtra("mimeType", "image/*");
			wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Intent wallpaperChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
			wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {

				startActivity(wallpaperChooser);
     				return;
			} catch (ActivityNotFoundException nothingFound) {
				if (WallpaperHelper.hasFallback()) {
					WallpaperHelper.launchFallback(this);
					return;
				} else {
					try {
						if (assetPath == "") return;			
						try {
							wallpaperSetPending = true;
							InputStream ims = getResources().getAssets().open(assetPath);
							WallpaperManager.getInstance(this).setStream(ims);
							ims.close();
						}
						catch (IOException e) {
							wallpaperSetPending = false;
							Toast.makeText(this,R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}	    	

					} catch (NullPointerException e) {
						return;
					}
					return;
				}
			}
    	}
    }
	

	/**
	 * If write-storage permission is already held, the current page is set as wallpaper at once;
	 * otherwise a request with code 2 is made, preceded by an explanation dialog when the platform
	 * says a rationale should be shown. A grant resumes through onRequestPermissionsResult.
	 */
	private void requestStoragePermission() {
		permissionRequestCode = 2;
		
		int r = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (r != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showMessageDialog(getString(R.string.file_save_permission_request),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only OK requests the permission; Cancel shares this listener and
							// ends the flow.
							if (which == DialogInterface.BUTTON_POSITIVE)
								ActivityCompat.requestPermissions(Gallery101961_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					});
			} else {
				ActivityCompat.requestPermissions(this, 
					new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
					2);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}


}
