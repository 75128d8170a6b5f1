/*
 * Robolectric tests of the photo viewer's options menu: the caption toggle, set as wallpaper with
 * a permission rationale dialog, and share. openViewer starts the viewer at a given page through
 * the index_position extra. The wallpaper and share checks reuse Gallery206463Test's assert
 * helpers, each of which takes the next started activity.
 */
package com.mivorio.dev337735.app648034;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Gallery206463_ContentTest {

    /**
     * Idling after setup lets the pager create its pages, so fragmentRefs holds them before a test
     * reads them.
     */
    private static ActivityController<Gallery206463_Content> openViewer(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        ActivityController<Gallery206463_Content> controller = Robolectric.buildActivity(Gallery206463_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static int captionVisibility(Gallery206463_Content viewer, int page) {
        return viewer.adapter.fragmentRefs.get(page).get().getView().findViewById(R.id.captionPanel).getVisibility();
    }

    @Test
    public void captionsToggleReachesLivePagesAndSurvivesRecreation() {
        ActivityController<Gallery206463_Content> controller = openViewer(2);
        // All three menu entries must be present before any of them is clicked.
        Menu menu = shadowOf(controller.get()).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));

        // One toggle must hide the captions on pages 1 to 3: the current page and the neighbours
        // the ViewPager keeps alive by default.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        for (int page = 1; page <= 3; page++) {
            assertEquals(View.GONE, captionVisibility(controller.get(), page));
        }

        // Recreation rebuilds the activity and its pages, and page 2 must come back with its
        // caption still hidden.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(controller.get(), 2));
        // A second toggle after recreation must reach the restored pages and show the captions
        // again.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        for (int page = 1; page <= 3; page++) {
            assertEquals(View.VISIBLE, captionVisibility(controller.get(), page));
        }
    }

    @Test
    public void setAsWallpaperExplainsTheRequestThenAttachesACopy() throws Exception {
        Gallery206463_Content viewer = openViewer(4).get();
        // With the rationale flag set, the screen shows an explaining dialog first. Its positive
        // button leads to the permission request with code 2.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering the grant lets the pending action go on to attach a copy of page 4's photo.
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Gallery206463Test.assertAttachedAsWallpaper(viewer, "wallpaper.jpg", "horse_palomino.jpg");
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() throws Exception {
        Gallery206463_Content viewer = openViewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Page 1's photo must arrive byte for byte through the stream of the shared intent.
        Gallery206463Test.assertSharedPhoto(viewer, "horse_chestnut.jpg");

        // A plain file in place of the files folder makes the private copy fail.
        File filesDir = viewer.getFilesDir();
        // Both the rename and the file creation must succeed, or the second share would prove
        // nothing.
        assertTrue(filesDir.renameTo(new File(filesDir.getPath() + ".moved")) && filesDir.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // No chooser started means the share stopped once the copy failed.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
