/*
 * Robolectric tests of the folder grid: what it shows once storage permission is granted, the
 * three ways a permission request can end, and the navigation drawer. Before each test adConfigs
 * gets one entry of plain ids, and three videos are written, two in Movies and one in Camera, the
 * Camera one newest. loaded and tileText are shared with VideosActivityTest, which builds on the
 * same folder grid. The grid is filled in the background, so tests wait for its adapter rather
 * than reading it right after setup.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdView;
import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quaveno.maxvideoplayer.fullhdvideoplayer.AdConfig;
import quaveno.maxvideoplayer.fullhdvideoplayer.Device;
import quaveno.maxvideoplayer.fullhdvideoplayer.SplashScreen_Activity;

@RunWith(RobolectricTestRunner.class)
public class VideoFoldersTest {
    /**
     * The two storage permissions the activity requests together; after a rationale only the first
     * is asked again.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void makeVideos() throws Exception {
        SplashScreen_Activity.adConfigs.clear();
        // Replaced each time, so entry 0 holds these ids whatever earlier tests left in the static
        // list.
        SplashScreen_Activity.adConfigs.add(new AdConfig("app", "banner", "interstitial", "native"));
        // Modified times are in seconds: a is oldest and c newest, by 500 s; sizes and durations
        // are equal, so only the dates tell the files apart.
        Device.video("Movies", "a.mp4", 1000, 30000, 1_700_000_000L);
        Device.video("Movies", "b.mp4", 1000, 30000, 1_700_000_100L);
        Device.video("Camera", "c.mp4", 1000, 30000, 1_700_000_500L);
    }

    static VideoFolders loaded(VideoFolders folders) throws InterruptedException {
        // The adapter is set only when the background load finishes, so null means not loaded yet;
        // about 5 seconds are allowed.
        Device.waitUntil(() -> folders.galleryGrid.getAdapter() != null);
        return folders;
    }

    static String tileText(GridView grid, int position, int id) {
        // Builds a fresh tile through the adapter instead of reading the laid-out grid; the tile's
        // root holds one ViewGroup whose children come in a fixed order.
        ViewGroup tile = (ViewGroup) ((ViewGroup) grid.getAdapter().getView(position, null, grid)).getChildAt(0);
        // Child 1 is the title and child 2 the count; any id other than the title reads the count,
        // so this depends on the tile layout's child order, not on the ids.
        return ((TextView) tile.getChildAt(id == R.id.gallery_title ? 1 : 2)).getText().toString();
    }

    @Test
    public void withPermissionShowsOneTilePerFolderNewestFirstWithItsCount() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        VideoFolders folders = loaded(Robolectric.buildActivity(VideoFolders.class).setup().get());

        // One tile per folder, not per video: three videos in two folders.
        assertEquals(2, folders.galleryGrid.getAdapter().getCount());
        // Camera comes first because its only video, at +500 s, is newer than both Movies videos;
        // folders sort newest first.
        assertEquals("Camera", tileText(folders.galleryGrid, 0, R.id.gallery_title));
        // The count is a string, as the entry map stores it.
        assertEquals("1", tileText(folders.galleryGrid, 0, R.id.gallery_count));
        assertEquals("Movies", tileText(folders.galleryGrid, 1, R.id.gallery_title));
        assertEquals("2", tileText(folders.galleryGrid, 1, R.id.gallery_count));
        // The banner is added at runtime as an AdView inside the adview1 container.
        assertTrue(((LinearLayout) folders.findViewById(R.id.adview1)).getChildAt(0) instanceof AdView);
        // interstitialAd is static, so it is read from the class and outlives this instance.
        assertTrue(VideoFolders.interstitialAd.isLoaded());
    }

    @Test
    public void withoutPermissionAsksAndLoadsOnGrant() throws Exception {
        VideoFolders folders = Robolectric.buildActivity(VideoFolders.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(folders).getLastRequestedPermission();
        // Request code 1 is the one the result handler answers; READ_EXTERNAL_STORAGE comes first.
        assertEquals(1, request.requestCode);
        assertEquals(STORAGE[0], request.requestedPermissions[0]);
        // Nothing is loaded while the request is pending.
        assertEquals(null, folders.galleryGrid.getAdapter());

        // Granting in the shadow as well keeps the live permission state in line with the results
        // passed next.
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not deliver the callback, so it is called directly; both results
        // granted starts the load.
        folders.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(2, loaded(folders).galleryGrid.getAdapter().getCount());
    }

    @Test
    public void denialShowsRationaleWhoseGrantAsksAgain() {
        VideoFolders folders = Robolectric.buildActivity(VideoFolders.class).setup().get();
        // A rationale is wanted for READ only, which makes the denial show the explanation dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);

        folders.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("This permission is needed to play videos", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button asks again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the request is read.
        Device.idleFor(0);
        ShadowActivity.PermissionsRequest request = shadowOf(folders).getLastRequestedPermission();
        // The second request asks for READ alone, unlike the first, which asked for both.
        assertEquals(1, request.requestedPermissions.length);
        assertEquals(STORAGE[0], request.requestedPermissions[0]);
    }

    @Test
    public void permanentDenialPointsToSettings() {
        VideoFolders folders = Robolectric.buildActivity(VideoFolders.class).setup().get();

        // No rationale is set here, so the denial counts as permanent: a toast and no dialog.
        folders.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("Permission not granted. Kindly grant permission from settings.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void drawerOpensFromToolbarAndEachItemActsThenCloses() {
        VideoFolders folders = Robolectric.buildActivity(VideoFolders.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        Toolbar toolbar = folders.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, among them the navigation icon that opens the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // One second of 16 ms frames lets the drawer finish sliding before it is checked.
        Device.frames(folders, 1000);
        assertTrue(folders.drawerLayout.isDrawerOpen(GravityCompat.START));

        int[] items = {R.id.nav_gallery, R.id.nav_rateapp, R.id.nav_shareapp, R.id.nav_privacy};
        Intent[] started = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            // Reopened for each item, because every item closes the drawer.
            folders.drawerLayout.openDrawer(GravityCompat.START);
            Device.frames(folders, 1000);
            // performIdentifierAction runs the item's selection as a tap would, with no flags.
            folders.navigationView.getMenu().performIdentifierAction(items[i], 0);
            Device.frames(folders, 1000);
            assertFalse(folders.drawerLayout.isDrawerOpen(GravityCompat.START));
            // null when the item started nothing.
            started[i] = shadowOf(app).getNextStartedActivity();
        }

        // The gallery item starts nothing; it only closes the drawer.
        assertEquals(null, started[0]);
        assertEquals(Intent.ACTION_VIEW, started[1].getAction());
        // The rate item opens the store page for the app's own package id.
        assertTrue(started[1].getDataString().endsWith("details?id=com.mxplayer.maxvideoplayer.fullhdvideoplayer"));
        // Share goes through a chooser wrapping a text send.
        assertEquals(Intent.ACTION_CHOOSER, started[2].getAction());
        Intent share = started[2].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you this MAX VIDEO PLAYER application"));
        // Privacy opens a fixed web page, checked by its data string.
        assertEquals("https://privacy-policy.example/home", started[3].getDataString());
    }
}
