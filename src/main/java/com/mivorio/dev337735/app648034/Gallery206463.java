/*
 * Shows a grid of thumbnails for the images named in a string-array resource under the asset
 * folder Gallery206463/gallery_0, and reacts to taps and long presses on them. A tap starts a
 * detail activity with the tapped position. A long press opens a context menu whose item id
 * carries the position and whose group picks wallpaper or share. The wallpaper path asks for
 * storage permission if needed, copies the asset to a public Pictures subfolder, looks it up in
 * MediaStore and offers a "Set as" chooser, falling back to WallpaperManager. The wallpaperPending
 * flag is shared with a receiver registered in onCreate and unregistered in onDestroy, so a
 * success toast appears only after this activity started a change.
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

public class Gallery206463 extends MivorioActivity implements PhotoClickListener {
    /**
     * Computed once when the class loads. It gates the wallpaper menu item, both wallpaper methods
     * and context-menu registration in the view holder.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Static so the static nested view holder can read it. Nothing in this class changes it.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance; used only by isBannerEnabled.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    GalleryAdapter adapter;
    /**
     * Set to 2 just before the rationale dialog can request permission; onRequestPermissionsResult
     * acts only on code 2.
     */
    int permissionRequestCode;
    /**
     * -1 means not fetched yet; onCreate fills it once per instance.
     */
    int sourceId = -1;

    /**
     * Holds the position chosen from the menu across the asynchronous permission request, so
     * onRequestPermissionsResult can finish the job.
     */
    private int pendingPosition;
    private int lastIndex = -1;
    /**
     * Set to true right before WallpaperManager.setStream and back to false on failure. The
     * receiver shows its toast only while this is true, then clears it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Both column values stay 0 until onCreate derives them from the display size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout and spacing decoration in onCreate; any other value gives a plain
     * list.
     */
    private int layoutType = 1;

    private Uri saveWallpaperFile(int position, boolean preferCached) {

        Uri targetUri = null;
        String filePath = getPhotoPath(position);

        if (filePath != "") {

            Uri fileUri = Uri.parse(filePath);
            if (fileUri != null) {

                String fileName = fileUri.getLastPathSegment();
                // The extension includes the dot: "horse1.jpg" gives ".jpg", because the substring
                // starts at the last dot.
                String extension = fileName.substring(fileName.lastIndexOf("."));

                if (preferCached) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File targetDir;
                // From API 8 the platform's public Pictures directory is used. Older builds build
                // the same location by hand from the external storage root plus "/Pictures/".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Horse Wallpaper");
                }
                else {
                    final String pictureDir = File.separator + "Pictures" + File.separator;
                    targetDir = new File(Environment.getExternalStorageDirectory() + pictureDir + "Horse Wallpaper");
                }

                // Creates the folder and any missing parents on the first save.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                String targetDirPath = targetDir.getAbsolutePath();
                String wallpaperFilePath = null;

                if (targetDirPath != null) {
                    wallpaperFilePath = uniqueFileName(targetDirPath, fileName, extension);
                }

                if (wallpaperFilePath != null) {
                    targetUri =  Uri.parse(wallpaperFilePath);
                }

                File wallpaperFile = null;
                if (targetUri != null) {
                    wallpaperFile = new File(targetUri.getPath());
                }

                if (wallpaperFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws FileNotFoundException, which lands in the
                        // catch below.
                        copyAsset(getResources().getAssets().openFd(filePath), wallpaperFile);
                        // Asks the media scanner to index the copy so it appears to other apps.
                        // findOrInsertMediaUri also inserts a row itself when no row exists yet.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(intent);

                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A missing or partial copy must not be offered as the wallpaper.
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return targetUri;
    }

    /**
     * Returns a MediaStore content Uri for the file by querying the images table for a row whose
     * DATA column equals the absolute path. A found row with _ID 42 gives EXTERNAL_CONTENT_URI/42.
     * With no row but an existing file, a new row holding only DATA is inserted and its Uri is
     * returned. Otherwise the result is null. The cursor is closed in finally, even when a return
     * leaves the try.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {

        String absolutePath = file.getAbsolutePath();
        String[] projection = new String[] {
                MediaStore.Images.Media._ID
        };

        // The path is bound through the ? placeholder, so characters in it need no escaping in the
        // selection.
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] args = new String[] { absolutePath };

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {

                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int foundId = cursor.getInt(columnIndex);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(foundId));
            }
            else if (file.exists()) {

                ContentValues cvs = new ContentValues();
                cvs.put(MediaStore.Images.Media.DATA, absolutePath);
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cvs);
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    private static String uniqueFileName(String dirPath, String baseName, String extension) {

        String uniqueFileName = baseName + extension;

        File outFile = new File(dirPath, uniqueFileName);
        int fileIndex = 0;
        while (outFile.exists()) {
            fileIndex++;
            uniqueFileName = baseName + fileIndex + extension;
            outFile = new File(dirPath, uniqueFileName);
        }

        return "file://" + dirPath + File.separator + uniqueFileName;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks. An IOException is logged and rethrown, so
     * saveWallpaperFile can delete the partial file and show its toast. Both streams are closed in
     * finally, input first.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File outFile) throws IOException {

        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] data = new byte[8192];

            input = new BufferedInputStream(assetFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outFile));

            // read returns -1 at the end of the stream; only count bytes are written because the
            // last read may fill the buffer partly.
            for (int count = input.read(data); count != -1; count = input.read(data)) {
                output.write(data, 0, count);
            }

        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {

                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a grid position to an asset path using the photo_files array. An empty entry yields "".
     * The grid's positions come from the photo_index_files array, so this array must have an entry
     * at each of those positions.
     */
    private String getPhotoPath(int aPosition) {
        Resources res = getResources();
        String[] photoNames = res.getStringArray(R.array.Gallery206463_photo_files);

        if (!"".equals(photoNames[aPosition])) {

            return "Gallery206463/gallery_0/" + photoNames[aPosition];
        }

        return "";
    }

    /**
     * On API 9+, or when WallpaperHelper.useChooser() is true, it goes through attachAsWallpaper
     * (file copy plus chooser). Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int aPosition) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                attachAsWallpaper(aPosition);

            } else {

                String filePath = getPhotoPath(aPosition);
                if (filePath != "") {
                    try {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast that follows finds it true.
                        wallpaperPending = true;
                        InputStream data = getResources().getAssets().open(filePath);
                        WallpaperManager.getInstance(this).setStream(data);
                        data.close();

                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy of the asset, resolves its MediaStore Uri and offers it through an
     * ACTION_ATTACH_DATA chooser. Inside this branch wallpaperEnabled is true, so the saved copy
     * always gets the "wallpaper" base name.
     */
    private void attachAsWallpaper(int aPosition) {
        if (wallpaperEnabled) {

            String filePath = getPhotoPath(aPosition);
            if (filePath != "") {

                Uri wallpaperUri = saveWallpaperFile(aPosition, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app read and write the MediaStore Uri.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try
                    {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException ex)
                    {

                        // When no activity can take the chooser, WallpaperHelper's own chooser is
                        // tried first. Only if that is unavailable is the asset set directly.
                        if (WallpaperHelper.canOpenWallpaperChooser()) {
                            WallpaperHelper.openWallpaperChooser(this);
                        }
                        else {

                            // No app handles the chooser: set the wallpaper directly from the asset
                            try {

                                if (filePath != "") {
                                    try {

                                        wallpaperPending = true;
                                        InputStream data = getResources().getAssets().open(filePath);
                                        WallpaperManager.getInstance(this).setStream(data);
                                        data.close();

                                    } catch (IOException ex2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ex2) {}
                        }
                    }

                }
            }
        }
    }

    /**
     * A non-static inner class, because it reads and clears the activity's wallpaperPending flag.
     * Wallpaper changes this activity did not start therefore show no toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Loads the detail activity class by name and starts it with the position in the
     * "index_position" extra, with CLEAR_TOP set. If the class is missing, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int aPosition) {
        try {
            Class c = Class.forName("com.mivorio.dev337735.app648034.Gallery206463_Content");
            Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", aPosition);
            IntentLauncher.start(this, intent);

        } catch (ClassNotFoundException e) {}
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    /**
     * Supplies one thumbnail cell per entry of the photo_index_files array, with images looked up
     * through ImageCache.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * Makes each cell a square of the column width and forwards taps as adapter positions. The
         * context menu is registered only when wallpaper or share is enabled.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickHandler;

            public ThumbnailViewHolder(View view, int columnWidth, PhotoClickListener clickHandler) {
                super(view);
                this.clickHandler = clickHandler;
                view.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View v) {

                if (clickHandler != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout
                    // is updating; the value is passed on unchanged.
                    int adapterPosition = getAdapterPosition();
                    clickHandler.onPhotoClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                // The adapter position is stored as the menu item id and read back in
                // onContextItemSelected. Group FIRST means wallpaper and FIRST + 2 means share.
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Every item is added with order 0, so the two entries keep the order in which
                    // they are added.
                    contextMenu.add(Menu.FIRST, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    contextMenu.add(Menu.FIRST + 2, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        private int thumbSize;
        private PhotoClickListener clickListener;
        private ImageCache imageCache = null ;
        /**
         * Read once in the constructor; its length fixes getItemCount.
         */
        String[] photoNames;
        int arrayId = R.array.Gallery206463_photo_index_files;
        Resources resources;

        public GalleryAdapter(Context context, int columnWidth, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoNames = resources.getStringArray(arrayId);
            this.thumbSize = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
            if (holder != null) {

                if (holder.thumbnail != null) {

                    final String photoFileName = "Gallery206463/gallery_0/" + photoNames[position];

                    final ImageRequest imageReq = new ImageRequest(holder.thumbnail, photoFileName);
                    holder.thumbnail.setTag(photoFileName);

                    BitmapDrawable cached = imageCache.getDrawable(photoFileName, imageReq);
                    if (cached != null)
                    {
                        holder.thumbnail.setImageDrawable(cached);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with the parent for its layout params but not attached; RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(view, thumbSize, clickListener);
        }

    }
    /**
     * The list comes from the activity_000_classes string array.
     */
    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSectionName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery206463_activity_title);
    }

    @Override
    protected final boolean isBannerEnabled() {
        // The "none" argument is passed to the shared adHelper unchanged.
        return adHelper.isBannerEnabled(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void initAds() {
        super.initAds();
        // The superclass runs first, then the content ad slot is set up. onCreate also calls the
        // same setup directly.
        AdLayoutHelper.setupAdLayout(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the item: its id is the adapter position and its group picks the action. The
     * wallpaper group stores the position and either sets the wallpaper now (permission held),
     * shows a rationale dialog, or requests the permission directly. Both requests use code 2 and
     * finish in onRequestPermissionsResult. Group FIRST+1 is consumed without action. Group
     * FIRST+2 shares the asset. Unknown groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // NO_POSITION means the holder had none when the menu opened; that item goes to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case Menu.FIRST:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingPosition = itemId;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String msg = getString(R.string.file_save_permission_request);

                                // One listener serves both buttons; only the positive button
                                // requests permission, and cancel just closes the dialog.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery206463.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                            } else {

                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                        else {
                            // Permission has already been granted
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    return true;
                case Menu.FIRST + 1:
                    return true;
                case Menu.FIRST + 2:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            // The share Uri is the app's FileAssetProvider authority followed by
                            // the asset path. For example, "a.jpg" gives
                            // .../Gallery206463/gallery_0/a.jpg, so the file is served from assets
                            // without being copied out.
                            String filePath = getPhotoPath(itemId);
                            if (filePath != "") {
                                String fileUri = "content://com.mivorio.dev337735.app648034.provider.FileAssetProvider/" + filePath;
                                Uri shareUri = Uri.parse(fileUri);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // With an empty asset entry no chooser starts, but the item still
                                // counts as handled.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before anything else in the setup; onDestroy removes it.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (sourceId == -1) {
            sourceId = SourceIdProvider.getSourceId(this);
        }

        initActivity();

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {

            final Display display = (((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay());

            // For a 1080x1920 display: min(360, 640) = 360 and 1080/360 = 3 columns, with no
            // remainder, so the width stays 360. For 1920x1080: width 360, 1920/360 = 5, and 5 <
            // 5.33, so 6 columns of 1920/6 = 320 px.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth() / columnWidth;

            // The double division detects a remainder. Rounding the count up and then shrinking
            // the width makes the columns fill the whole display width.
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount += 1;
            }

            columnWidth = display.getWidth() / columnCount;

            // The content size does not depend on the adapter's data, so RecyclerView can skip
            // full re-measuring.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // The 4.0 spacing decoration is added only to the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));

            }
            recyclerView.setAdapter(adapter);
        }

        AdLayoutHelper.setupAdLayout(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver must be unregistered before the
        // activity goes away.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 comes from either request path in onContextItemSelected. An empty grantResults
     * (request cancelled) or a denial does nothing; a grant continues with the saved
     * pendingPosition. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
}
