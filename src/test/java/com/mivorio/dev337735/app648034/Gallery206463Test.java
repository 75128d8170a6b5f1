/*
 * Robolectric tests of the gallery's index screen: thumbnails loaded through Glide, grid column
 * count and cell width, dropped loads for reused views, opening the viewer, and the context menu's
 * wallpaper and share actions. The static helpers are shared with AppStart and the viewer tests.
 * Each assert helper consumes the next started activity, so it must follow exactly the action it
 * checks. Native graphics mode gives real decoded pixels for the pixel comparisons.
 */
package com.mivorio.dev337735.app648034;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery206463Test {
    /**
     * Asset folder of the photos. Joined with a file name, it opens a photo for comparison or
     * serves as the tag an ImageView holds while it waits for that photo.
     */
    static final String PHOTOS = "Gallery206463/gallery_0/";

    /** Lets Glide's threads deliver until every thumbnail on screen has its photo. */
    static void awaitThumbnails(Activity activity) throws InterruptedException {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // 500 tries with a 20 ms sleep between them bound the wait to about ten seconds, plus the
        // time spent idling.
        for (int tries = 0; tries < 500; tries++) {
            // Idling runs what Glide posted to the main thread, including the delivery that sets
            // each drawable.
            shadowOf(Looper.getMainLooper()).idle();
            // Starting from false when no child is laid out keeps an empty grid from counting as
            // loaded.
            boolean loaded = recycler.getChildCount() > 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                loaded &= thumbnail(recycler, i).getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            // Sleeping gives Glide's background threads time to decode before the next check.
            Thread.sleep(20);
        }
        throw new AssertionError("thumbnails not loaded");
    }

    /**
     * position counts laid-out children of the recycler, not adapter items.
     */
    static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    static byte[] photoBytes(Activity activity, String photo) throws IOException {
        try (InputStream in = activity.getAssets().open(PHOTOS + photo)) {
            // InputStream.readAllBytes needs Java 9 or later.
            return in.readAllBytes();
        }
    }

    /** The chooser started last offers a fresh copy of the photo, by its MediaStore Uri, to set as wallpaper. */
    static void assertAttachedAsWallpaper(Activity activity, String copyName, String photo) throws IOException {
        // getNextStartedActivity removes the chooser intent from the queue. Its EXTRA_INTENT is
        // the ACTION_ATTACH_DATA intent the chooser wraps.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with both grants checks that each is set, while other flags may also be present.
        assertEquals(grants, attach.getFlags() & grants);
        // The data must be a row Uri under MediaStore's external images table, that is, the
        // table's base Uri followed by a slash.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // The copy lives in the public Pictures folder under Horse Wallpaper, named by copyName,
        // so each call can check a different copy.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Horse Wallpaper/" + copyName);
        // The copy must match the asset byte for byte, so no re-encoding is allowed.
        assertArrayEquals(photoBytes(activity, photo), Files.readAllBytes(copy.toPath()));
    }

    /** The chooser started last sends a stream that the receiving app reads as the photo's bytes. */
    static void assertSharedPhoto(Activity activity, String photo) throws IOException {
        // As in assertAttachedAsWallpaper, this takes the chooser intent and reads the ACTION_SEND
        // intent it wraps.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the stream goes through the content resolver, so the provider that owns the Uri
        // serves the bytes, as it would for a receiving app.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(photoBytes(activity, photo), in.readAllBytes());
        }
    }

    /**
     * Builds and resumes the index screen, then idles the main looper so that tasks posted during
     * setup have run before a test reads the screen.
     */
    private static Gallery206463 startIndex() {
        Gallery206463 activity = Robolectric.buildActivity(Gallery206463.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Each photo in the index array must show as a laid-out thumbnail, so all of them must fit on
     * the default test screen at once.
     */
    @Test
    public void indexShowsEachPhotoAsThumbnail() throws Exception {
        Gallery206463 activity = startIndex();
        awaitThumbnails(activity);

        String[] photos = activity.getResources().getStringArray(R.array.Gallery206463_photo_index_files);
        assertEquals(photos.length, activity.recyclerView.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            // The cast holds because ImageCache hands out BitmapDrawables.
            Bitmap shown = ((BitmapDrawable) thumbnail(activity.recyclerView, i).getDrawable()).getBitmap();
            Bitmap photo = BitmapFactory.decodeStream(activity.getAssets().open(PHOTOS + photos[i]));
            // Comparing one pixel at the same coordinates assumes the thumbnail was not scaled,
            // and it needs both bitmaps to be at least 201 by 151 pixels.
            assertEquals(photo.getPixel(200, 150), shown.getPixel(200, 150));
            // GlideConfiguration asks for ARGB_8888; Glide's own default gives RGB_565 for a JPEG.
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
        }
    }

    @Test
    public void columnsFillTheDisplayWidth() {
        // 360 px takes three columns of 120 exactly; 320 px leaves a remainder at 106, so four of 80.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-mdpi");
        Gallery206463 exact = startIndex();
        assertEquals(3, ((GridLayoutManager) exact.layoutManager).getSpanCount());
        assertEquals(120, thumbnail(exact.recyclerView, 0).getLayoutParams().width);

        // Each startIndex builds a fresh activity, so this configuration is read on its own, apart
        // from the first.
        RuntimeEnvironment.setQualifiers("w320dp-h640dp-mdpi");
        Gallery206463 remainder = startIndex();
        assertEquals(4, ((GridLayoutManager) remainder.layoutManager).getSpanCount());
        assertEquals(80, thumbnail(remainder.recyclerView, 0).getLayoutParams().width);
    }

    @Test
    public void loadForRecycledThumbnailIsDropped() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView recycled = new ImageView(context);
        recycled.setTag(PHOTOS + "horse_grey.jpg");
        // A 4 by 3 bitmap is enough, since the request must not draw it.
        Bitmap loaded = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);

        // The request names horse_bay, but the view now waits for horse_grey. The drawable must be
        // dropped and the tag kept for the newer load.
        new ImageRequest(recycled, PHOTOS + "horse_bay.jpg").onImageLoaded(new BitmapDrawable(context.getResources(), loaded));
        assertNull(recycled.getDrawable());
        assertEquals(PHOTOS + "horse_grey.jpg", recycled.getTag());
    }

    @Test
    public void tapOnThumbnailOpensViewerAtThatPhoto() {
        Gallery206463 index = startIndex();
        // Clicking the third laid-out thumbnail must start the viewer at that photo's position.
        index.recyclerView.getChildAt(2).performClick();

        Intent open = shadowOf(index).getNextStartedActivity();
        // The viewer is built from the very intent the index started, so the position travels as
        // the index put it.
        Gallery206463_Content viewer = Robolectric.buildActivity(Gallery206463_Content.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertPage(viewer, 2, "Grey", "Born dark, the coat whitens with age.");

        // Idling after the move lets the pager settle before page 3 is read.
        viewer.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertPage(viewer, 3, "Black", "Black all over, without brown hairs.");
    }

    private static void assertPage(Gallery206463_Content viewer, int page, String title, String caption) {
        // Reads the page's fragment through the adapter's fragmentRefs. The page must be one whose
        // view exists, or the lookup meets a null.
        android.view.View view = viewer.adapter.fragmentRefs.get(page).get().getView();
        assertEquals(title, ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) view.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenAttachesACopy() throws Exception {
        Gallery206463 activity = startIndex();
        // RoboMenu makes the item without showing a context menu, so the group and item ids passed
        // here are what onContextItemSelected reads.
        MenuItem wallpaper = new RoboMenu(activity).add(1, 2, 0, R.string.photo_context_menu_wallpaper);
        activity.onContextItemSelected(wallpaper);
        // Without the storage permission, the first call only requests it, with request code 2.
        // Robolectric records the request as a started ACTION_REQUEST_PERMISSIONS activity.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted in the shadow and the result delivered with the same code 2,
        // so the screen carries on with the pending wallpaper action.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertAttachedAsWallpaper(activity, "wallpaper.jpg", "horse_grey.jpg");

        // With the permission now held the action runs at once. The second copy is named
        // wallpaper1.jpg, so the first copy is not overwritten.
        activity.onContextItemSelected(wallpaper);
        assertAttachedAsWallpaper(activity, "wallpaper1.jpg", "horse_grey.jpg");
    }

    @Test
    public void wallpaperChangeToastsOnlyAfterASetThatTheScreenStarted() {
        // No app takes ATTACH_DATA and Fire OS has no wallpaper chooser, so the photo is set directly.
        ShadowBuild.setManufacturer("Amazon");
        // With checkActivities on, startActivity fails when no activity resolves the intent, as on
        // a device that has no app for ATTACH_DATA.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery206463 activity = startIndex();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A change broadcast that comes before the screen has set anything must show no toast.
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Setting the photo here is what arms the toast for the next change broadcast.
        activity.onContextItemSelected(new RoboMenu(activity).add(1, 0, 0, R.string.photo_context_menu_wallpaper));
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A further change broadcast adds no toast, so the toast belongs to the one set and not to
        // each broadcast.
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() throws Exception {
        Gallery206463 activity = startIndex();
        // The shared stream must read back as horse_chestnut.jpg byte for byte.
        activity.onContextItemSelected(new RoboMenu(activity).add(3, 1, 0, R.string.photo_context_menu_share));
        assertSharedPhoto(activity, "horse_chestnut.jpg");
    }
}
