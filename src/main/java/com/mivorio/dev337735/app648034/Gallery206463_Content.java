/*
 * Shows one gallery's photos one per page in a swipeable pager. File names, titles and captions
 * come from string arrays, and the images are loaded from assets under a fixed gallery folder.
 * Page changes, the options menu and the long-press context menu act on the current page: they
 * toggle captions on live pages, share a private copy through a file provider, or set the image as
 * wallpaper. The wallpaper path checks storage permission first. It then either streams the asset
 * straight to WallpaperManager, or copies it to the public Pictures folder, registers it in the
 * media store and offers it through an attach-data chooser. captionsShown is shared by the pager
 * callbacks, the adapter and saved state. wallpaperPending links the stream path to the receiver
 * that shows a toast on the system's wallpaper-changed broadcast.
 */
package com.mivorio.dev337735.app648034;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.os.Environment;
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

public class Gallery206463_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Registered in onCreate and unregistered in onDestroy; unregisterReceiver needs the same
     * instance that was registered, so it is created once in the constructor.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set just before a direct setStream call and cleared on an IOException or by the receiver
     * after its toast, so a wallpaper change with no pending request shows nothing.
     */
    private boolean wallpaperPending;
    /**
     * Caption visibility for every page: toggled from the options menu, saved under the key
     * CaptionState, and passed to each new fragment by the adapter's getItem.
     */
    private boolean captionsShown;
    private ImageCache imageCache;
    /**
     * Stays 0 until requestStoragePermissionAndSetWallpaper sets it to 2 before the rationale
     * dialog can use it, so it matches the code checked in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    private Uri saveWallpaperFile(int position, boolean forWallpaper) {
        String assetPath = getAssetPath(position);
        String fileName = null;
        Uri fileUri = null;
        File attachFile = null;

        if (assetPath != "") {
            Uri source = Uri.parse(assetPath);
            if (source != null) {
                String assetName = source.getLastPathSegment();
                String extension = assetName.substring(assetName.lastIndexOf("."));
                if (forWallpaper) {
                    if (assetName == null || "".equals(assetName)) {
                        assetName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = assetName.substring(assetName.lastIndexOf("."));
                        assetName = "wallpaper";
                    }
                } else {
                    if (assetName == null || "".equals(assetName)) {
                        extension = ".jpg";
                        assetName = "image";
                    }
                }
                File saveFolder;
                // From API 8 the public Pictures directory comes from the platform call; older
                // releases build the same Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Horse Wallpaper");
                } else {
                    saveFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Horse Wallpaper");
                }

                if (!saveFolder.exists()) {
                    // The mkdirs result is not checked; if the folder cannot be made, the copy
                    // below fails with an IOException.
                    saveFolder.mkdirs();
                }
                String saveDirectory = saveFolder.getAbsolutePath();
                if (saveDirectory != null) {
                    fileName = uniqueFileName(saveDirectory, assetName, extension);
                }

                if (fileName != null) {
                    fileUri = Uri.parse(fileName);
                    if (fileUri != null) {
                        attachFile = new File(fileUri.getPath());
                    }
                }
                if (attachFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), attachFile);
                        // Asks the media scanner to index the new file, so it can appear in
                        // gallery apps.
                        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(scan);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A missing or partial copy must not be offered as the wallpaper.
                        attachFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return fileUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File targetFile) {
        String[] projection = {MediaStore.MediaColumns._ID};

        String filePath = targetFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();

        Cursor imagesCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.MediaColumns.DATA + "=? ", new String[] {filePath}, null);
        // Only the first matching row is used.
        try {
            if (imagesCursor != null && imagesCursor.moveToFirst()) {
                int id = imagesCursor.getInt(imagesCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                if (targetFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            if (imagesCursor != null) imagesCursor.close();
        }
    }

    private static String uniqueFileName(String saveDirectory, String title, String extension) {
        int i = 0;
        String displayName = title + extension;
        File testFile = new File(saveDirectory, displayName);
        while (testFile.exists()) {
            i++;
            displayName = title + i + extension;
            testFile = new File(saveDirectory, displayName);
        }
        return "file://" + saveDirectory + File.separator + displayName;
    }

    /**
     * Out-of-range positions are ignored, which lets callers pass position + 1 on the last page
     * without a check.
     */
    private void applyCaptionState(int position, boolean showCaptions, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            // instantiateItem returns the fragment already held for this position or creates one,
            // and also refreshes the adapter's weak reference for it.
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Streams the asset's bytes into destFile in 8 KB chunks, replacing any existing content.
     * Errors are printed and rethrown so that saveWallpaperFile can delete the file and show the
     * failure toast. Both streams are closed in the finally block, input first; an IOException
     * thrown while closing replaces any exception from the copy.
     */
    private static void copyAsset(AssetFileDescriptor assetFdFile, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            inputStream = new BufferedInputStream(assetFdFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * One listener receives both the OK and Cancel clicks, so it must check the button it was
     * given, as the permission rationale listener does with BUTTON_POSITIVE.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener clickListener)
    {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
    }

    /**
     * One instance, created in the static block, is shared by every instance of this activity and
     * asked whether the banner is enabled.
     */
    private static AdHelper adHelper;
    PhotoPagerAdapter adapter;
    PhotoViewPager viewPager;
    int sourceId;
    /**
     * When true, onCreate opens the page named by the index_position extra of the launching
     * intent.
     */
    private boolean useIntentIndex;
    /**
     * Fixed at construction from DeviceCapabilities. When false, the wallpaper entries are left
     * out of both menus, and setWallpaper and attachAsWallpaper do nothing.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsAvailable;

    static {
        adHelper = new AdHelper();
    }

    public Gallery206463_Content() {
        this.sourceId = -1;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        this.useIntentIndex = true;
        this.wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsAvailable = true;
        // Captions start visible exactly when they are available; onCreate may replace this with
        // the saved value.
        this.captionsShown = captionsAvailable;
        this.imageCache = null;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Both the page leaving and the page coming in during a drag get the current caption
        // state. A page scrolled into view therefore matches, even if it was created before the
        // last toggle.
        this.applyCaptionState(position, this.captionsShown, false);
        this.applyCaptionState(position + 1, this.captionsShown, false);
    }

    @Override
    protected final boolean shouldShowAds() {
        return true;
    }

    @Override
    public final void onPageSelected(final int position) {
        this.viewPager.currentView = null;
        this.applyCaptionState(position, this.captionsShown, false);
    }

    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSectionName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery206463_activity_title);
    }

    @Override
    protected final boolean isBannerEnabled() {
        return Gallery206463_Content.adHelper.isBannerEnabled(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        int overrideTheme = super.getThemeResId();
        // Maps the two unpinned detail themes to their pinned counterparts and returns any other
        // theme unchanged.
        if (overrideTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overrideTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overrideTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            overrideTheme = R.style.DetailOverrides_PinnedNoImage;
        }
        return overrideTheme;
    }

    @Override
    public final void initAds() {
        super.initAds();
        AdLayoutHelper.setupAdLayout(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int current = this.viewPager.getCurrentItem();
        if (current == -1) {
            return super.onContextItemSelected(item);
        }

        // Items are told apart by group id, matching onCreateContextMenu: FIRST is wallpaper and
        // FIRST + 2 is share. FIRST + 1 is consumed with no action, and share with sharing turned
        // off is also consumed.
        switch (item.getGroupId()) {
            case Menu.FIRST:
                if (wallpaperEnabled) {
                    this.requestStoragePermissionAndSetWallpaper();
                }
                return true;
            case Menu.FIRST + 1:
                break;
            case Menu.FIRST + 2:
                if (shareEnabled) {
                    Intent chooser = createShareChooser(current);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                    return true;
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.initActivity();
        // A saved state takes precedence; with none, captions start as captionsAvailable. The key
        // must match the one written in onSaveInstanceState.
        this.captionsShown = ((bundle != null) ? bundle.getBoolean("CaptionState", true) : captionsAvailable);
        this.imageCache = ImageCache.getInstance(this);
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) this.findViewById(R.id.pager);
        // A 16 dp gap between pages, e.g. 32 px at density 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setOnPageChangeListener(this);
        // Opens at the index_position extra when one is given. A missing extra, or -1, leaves the
        // pager on its first page; setCurrentItem has no animation so the chosen photo shows at
        // once.
        if (useIntentIndex) {
            Bundle intentData = getIntent().getExtras();
            int page = intentData != null ? intentData.getInt("index_position", -1) : -1;
            if (page != -1) {
                viewPager.setCurrentItem(page, false);
            }
        }
        AdLayoutHelper.setupAdLayout(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids here are the ones onContextItemSelected switches on, so the two must
            // change together.
            menu.add(Menu.FIRST, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(Menu.FIRST + 2, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, always shown in the
            // action bar with its own icon.
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Copies the page's asset into the app's private files folder. The name is the current time in
     * milliseconds plus the asset's extension, so a .jpg asset shared at time 1000 becomes
     * 1000.jpg, and each call writes a new file. It then wraps the file in a file-provider Uri
     * with authority <package>.provider and grants read permission to the receiving app. Any
     * exception during the copy or the Uri lookup returns null, as does a page with no asset.
     */
    private Intent buildShareIntent(int pageIndex) {
        if (!shareEnabled) {
            return null;
        }
        
        Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
        shareImageIntent.setType("image/*");
        
        String assetPath = getAssetPath(pageIndex);
        if (assetPath != "") {
            String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + fileExtension;
            File file = new File(getFilesDir(), fileName);
            
            try {
                InputStream inputStream = getAssets().open(assetPath);
                byte[] buf = new byte[1024];
                int len;
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                while ((len = inputStream.read(buf, 0, 1024)) > 0) {
                    fileOutputStream.write(buf, 0, len);
                }
                fileOutputStream.close();
                inputStream.close();
                Uri shareUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                shareImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareImageIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                return shareImageIntent;
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    private Intent createShareChooser(int pageIndex) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(pageIndex);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Turns a page index into an asset path under Gallery206463/gallery_0/; for example, the entry
     * a.jpg gives Gallery206463/gallery_0/a.jpg. Out-of-range indexes and blank entries return "",
     * which every caller treats as no image.
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        String[] images = this.getResources().getStringArray(R.array.Gallery206463_photo_files);
        if (index >= 0 && index < images.length) {
            if (!"".equals(images[index])) {
                assetPath = "Gallery206463/gallery_0/" + images[index];
            }
        }
        return assetPath;

    }

    /**
     * Below API 9, when WallpaperHelper reports no chooser, it streams the asset straight into
     * WallpaperManager and sets wallpaperPending so the receiver shows a toast when the change
     * arrives. Every other case goes through attachAsWallpaper and the system's attach chooser.
     */
    private void setWallpaper(int pageIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                String assetPath = getAssetPath(pageIndex);

                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachAsWallpaper(pageIndex);
            }
        }
    }

    /**
     * Saves a copy named wallpaper plus the asset's extension, and looks up or creates its
     * media-store row. It then offers the content Uri, with read and write grants, to apps that
     * handle ACTION_ATTACH_DATA. If no activity can take the chooser, it opens WallpaperHelper's
     * chooser when one is available. Otherwise it falls back to the direct setStream path used by
     * setWallpaper.
     */
    private void attachAsWallpaper(int pageIndex) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(pageIndex);

            if (assetPath != "") {
                Uri attachUri = saveWallpaperFile(pageIndex, wallpaperEnabled);
                Uri targetUri = findOrInsertMediaUri(this, new File(attachUri.getPath()));
                if (targetUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(targetUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.canOpenWallpaperChooser()) {
                            WallpaperHelper.openWallpaperChooser(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(assetPath);
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    stream.close();
                                }
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the wallpaper at once when write-storage permission is already held. Otherwise it asks
     * for the permission with request code 2, first showing a rationale dialog when the system
     * says one is due. A grant is handled in onRequestPermissionsResult, which then sets the page
     * current at that time.
     */
    private void requestStoragePermissionAndSetWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery206463_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page animates its change and all other pages switch instantly.
                this.captionsShown = !this.captionsShown;
                final int currentPosition = this.viewPager.getCurrentItem();
                this.applyCaptionState(currentPosition, this.captionsShown, true);
                // The loop reaches only fragments still held in fragmentRefs. Pages created later
                // read the new value of captionsShown in getItem.
                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    Fragment fragment = null;
                    final WeakReference<Fragment> reference = this.adapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    final PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
                    if (i != currentPosition && viewerFragment != null) {
                        viewerFragment.setCaptionsVisible(this.captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper: {
                this.requestStoragePermissionAndSetWallpaper();
                return true;
            }
            
            case R.id.share: {
                Intent chooser = createShareChooser(this.viewPager.getCurrentItem());
                // createShareChooser returns null when the copy fails, which startActivity does
                // not accept.
                if (chooser != null) {
                    this.startActivity(chooser);
                }
                return true;
            }
            
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the storage request made for the wallpaper, is handled here; other codes go
        // to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array or a denial leaves the wallpaper unchanged, with no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the value saved under CaptionState, defaulting to visible, before the
            // superclass restores the views.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionsShown);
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
    
    /**
     * Supplies one PhotoViewerFragment per entry of the photo file array. It also keeps a weak
     * reference per position, so the activity can reach live fragments without holding them after
     * the state adapter releases them. instantiateItem replaces the reference each time and
     * destroyItem clears it; a cleared reference stays in the map and reads as null.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;
        
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }
        
        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> referenceToFragment = this.fragmentRefs.get(position);
            if (referenceToFragment != null) {
                referenceToFragment.clear();
            }
        }
        
        @Override
        public final int getCount() {
            // The page count is read from the resources on every call, so it always equals the
            // length of the file array that getAssetPath indexes.
            return Gallery206463_Content.this.getResources().getStringArray(R.array.Gallery206463_photo_files).length;
        }
        
        @Override
        public final Fragment getItem(final int position) {
            final Resources resources = Gallery206463_Content.this.getResources();
            if (resources != null) {
                final String[] files = resources.getStringArray(R.array.Gallery206463_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery206463_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery206463_photo_captions);
                // titles and captions are indexed by the same position as files, so each must have
                // at least as many entries as the files array.
                if (files != null && titles != null && captions != null) {
                    // Each new fragment gets the caption state current at creation and the
                    // activity's shared image cache.
                    return PhotoViewerFragment.newInstance("Gallery206463/gallery_0/" + files[position], titles[position], captions[position], Gallery206463_Content.this.captionsShown, Gallery206463_Content.this.imageCache);
                }
            }
            return null;
        }
        
        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            final Object item = super.instantiateItem(container, position);
            if (item != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> referenceToFragment = this.fragmentRefs.get(position);
                if (referenceToFragment != null) {
                    referenceToFragment.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }
    
    /**
     * Runs on every wallpaper-changed broadcast but shows a toast only while wallpaperPending is
     * set, then clears the flag so one request gives at most one toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery206463_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery206463_Content.this.wallpaperPending = false;
            }
        }
    }
}
