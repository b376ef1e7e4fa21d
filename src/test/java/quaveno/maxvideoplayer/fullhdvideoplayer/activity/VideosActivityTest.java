/*
 * Robolectric tests of the videos grid reached by tapping a folder: order and labels, the return
 * to the folder grid, search, the column and info settings, and multi-select with delete and
 * share, plus formatFileSize and filterVideos called directly. Before each test adConfigs is
 * emptied, four videos are written (three in Movies, one in Camera), permission is granted and the
 * folder grid is loaded. Videos_Activity is built from the intent the folder tap starts, because
 * the tap only records it, and folderIntent is kept so a result can be handed back to the folder
 * grid. The folder grid's recreate is seen through foldersController, which follows the new
 * instance.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import quaveno.maxvideoplayer.fullhdvideoplayer.Device;
import quaveno.maxvideoplayer.fullhdvideoplayer.SplashScreen_Activity;
import quaveno.maxvideoplayer.fullhdvideoplayer.d.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File older;
    private File newer;
    private File small;
    /**
     * Kept to reach the folder grid after it recreates itself; folders keeps pointing at the first
     * instance.
     */
    private ActivityController<VideoFolders> foldersController;
    private VideoFolders folders;
    private Intent folderIntent;

    @Before
    public void makeVideosAndOpenFolderGrid() throws Exception {
        // Emptied, so these screens run with no ad configuration.
        SplashScreen_Activity.adConfigs.clear();
        // 1572864 bytes is exactly 1.5 MB; newer, at 30000 bytes, shows as 29.3 KB.
        older = Device.video("Movies", "Older_Clip.mp4", 1000, 1572864, 1_700_000_000L);
        newer = Device.video("Movies", "newer_clip.mp4", 1000, 30000, 1_700_000_100L);
        // small.mp4 lies in Movies and is the newest there, yet the Movies grid lists two videos,
        // so it is the entry the grid leaves out; the delete test checks that it survives.
        small = Device.video("Movies", "small.mp4", 1000, 20480, 1_700_000_200L);
        // Same modified time as older, but in the other folder.
        Device.video("Camera", "cam.mp4", 1000, 30000, 1_700_000_000L);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        foldersController = Robolectric.buildActivity(VideoFolders.class).setup();
        folders = VideoFoldersTest.loaded(foldersController.get());
    }

    /** Taps the folder's tile and opens what the tap starts. */
    private ActivityController<Videos_Activity> openFolder(String name) throws Exception {
        // Only two folders exist, so anything but tile 0 is tile 1.
        int position = name.equals(folders.folders.get(0).get("album_name")) ? 0 : 1;
        // performItemClick with no view still runs the grid's item listener.
        folders.galleryGrid.performItemClick(null, position, position);
        // The tap starts the videos screen for a result; Robolectric only records the intent, so
        // the activity is built from it below.
        folderIntent = shadowOf(folders).getNextStartedActivityForResult().intent;
        return loaded(Robolectric.buildActivity(Videos_Activity.class, folderIntent).setup());
    }

    /** Waits for the grid of the controller's activity, also after a recreate. */
    private static ActivityController<Videos_Activity> loaded(ActivityController<Videos_Activity> controller) throws Exception {
        // Runs what creation posted before polling; the child count, not just the adapter, shows
        // the grid has laid out tiles.
        Device.idleFor(0);
        // Reads controller.get() on every poll, so after a recreate it waits for the new
        // instance's grid.
        Device.waitUntil(() -> controller.get().galleryGridView.getChildCount() > 0);
        return controller;
    }

    /** Opens the action bar's overflow menu as its button does and reads the item's title. */
    private static String overflowTitle(Activity activity, int itemId) {
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // Shown as the overflow button would show it, then idled so the menu is ready before the
        // title is read.
        bar.showOverflowMenu();
        Device.idleFor(0);
        String title = menu(activity).findItem(itemId).getTitle().toString();
        bar.hideOverflowMenu();
        return title;
    }

    private static Menu menu(Activity activity) {
        // The activity's private options menu, read by reflection.
        return ReflectionHelpers.getField(activity, "optionsMenu");
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingFolderShowsItsVideosNewestFirstWithNameAndSize() throws Exception {
        Videos_Activity videos = openFolder("Movies").get();
        GridView grid = videos.galleryGridView;

        assertEquals(2, grid.getAdapter().getCount());
        // newer comes first, since 1_700_000_100 is later than 1_700_000_000.
        assertEquals("newer_clip.mp4", text(grid.getChildAt(0), R.id.tittle));
        // 30000 / 1024 = 29.296…, shown to one decimal as 29.3 KB.
        assertEquals("29.3 KB", text(grid.getChildAt(0), R.id.size));
        assertEquals("Older_Clip.mp4", text(grid.getChildAt(1), R.id.tittle));
        // 1572864 / 1024 / 1024 = 1.5 exactly.
        assertEquals("1.5 MB", text(grid.getChildAt(1), R.id.size));
    }

    @Test
    public void backArrowReturnsToFolderGridWhichReloads() throws Exception {
        Videos_Activity videos = openFolder("Movies").get();
        // Written after the folder grid loaded, so it only appears if the return triggers a
        // reload.
        Device.video("New", "fresh.mp4", 1000, 30000, 1_700_000_900L);

        // back1 is the screen's own arrow, not the system back.
        videos.findViewById(R.id.back1).performClick();
        assertTrue(videos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(videos).getResultCode());
        ArrayList<Runnable> reload = new ArrayList<>();
        // Captures the reload task instead of running it, so the grid can be checked mid-reload.
        ShadowPausedAsyncTask.overrideExecutor(reload::add);
        // Hands the result back as if Videos_Activity had returned.
        shadowOf(folders).receiveResult(folderIntent, Activity.RESULT_OK, null);

        // While the reload runs, the grid keeps its folders and a tap opens one.
        folders.galleryGrid.performItemClick(null, folders.selectedPosition, folders.selectedPosition);
        // str2 carries the folder name to the videos screen.
        assertEquals("Movies", shadowOf(folders).getNextStartedActivityForResult().intent.getStringExtra("str2"));
        // Now the captured reload runs.
        reload.forEach(Runnable::run);
        // Three folders: New joins Movies and Camera, and sorts first because its video is the
        // newest.
        Device.waitUntil(() -> folders.folders.size() == 3);
        assertEquals("New", folders.folders.get(0).get("album_name"));
    }

    @Test
    public void searchNarrowsToMatchingPathsInAnyCaseAndClearingBringsAllBack() throws Exception {
        Videos_Activity videos = openFolder("Movies").get();
        SearchView search = (SearchView) menu(videos).findItem(R.id.action_search).getActionView();
        // The SearchView's text field has a framework id, looked up by name.
        TextView searchText = search.findViewById(search.getResources().getIdentifier("android:id/search_src_text", null, null));
        assertEquals("Enter quaveno name here", searchText.getHint().toString());

        // The case differs from "Older_Clip.mp4" yet it matches; false means no submit, so the
        // filter follows text changes.
        search.setQuery("OLDER_clip", false);
        assertEquals(1, videos.galleryGridView.getAdapter().getCount());
        // videoList holds the filtered entries.
        assertEquals(older.getPath(), videos.videoList.get(0).get("path"));

        search.setQuery("", false);
        // An empty query restores both videos rather than showing none.
        assertEquals(2, videos.galleryGridView.getAdapter().getCount());
    }

    @Test
    public void columnChoiceShowsInGridKeptAndRecreatesFolderGridOnce() throws Exception {
        ActivityController<Videos_Activity> controller = openFolder("Movies");
        Menu menu = menu(controller.get());
        // The item for the count in force is hidden: three columns is current, so only two and
        // four are offered.
        assertTrue(menu.findItem(R.id.two_column).isVisible());
        assertFalse(menu.findItem(R.id.three_column).isVisible());
        assertTrue(menu.findItem(R.id.four_column).isVisible());

        // Choosing a count recreates the screen, so loaded waits for the new instance.
        controller.get().onOptionsItemSelected(menu.findItem(R.id.four_column));
        loaded(controller);
        assertEquals(4, controller.get().galleryGridView.getNumColumns());
        assertFalse(menu(controller.get()).findItem(R.id.four_column).isVisible());
        // Reopening the folder keeps four columns, so the choice is stored, not held in the
        // instance.
        assertEquals(4, openFolder("Movies").get().galleryGridView.getNumColumns());

        // Returning to the folder grid with the change pending makes it recreate.
        shadowOf(folders).receiveResult(folderIntent, Activity.RESULT_OK, null);
        Device.idleFor(0);
        VideoFolders recreated = VideoFoldersTest.loaded(foldersController.get());
        Device.idleFor(0);
        // A new instance, reached through foldersController.
        assertTrue(recreated != folders);
        assertEquals(4, recreated.galleryGrid.getNumColumns());
        // The change flag is cleared after that recreate, so a later return recreates nothing.
        assertFalse(new AppSettings(app).isColumnChange());
    }

    @Test
    public void videoInfoHidesAndShowsAgainItsLabelFollowsAndKeptAcrossStarts() throws Exception {
        ActivityController<Videos_Activity> controller = openFolder("Movies");
        // The label reads Hide while the info is shown.
        assertEquals("Hide quaveno info", overflowTitle(controller.get(), R.id.hide_show_info));

        controller.get().onOptionsItemSelected(menu(controller.get()).findItem(R.id.hide_show_info));
        // The toggle recreates the screen, so the new instance is awaited.
        loaded(controller);
        // Name and size are both GONE, not merely blank.
        assertEquals(View.GONE, controller.get().galleryGridView.getChildAt(0).findViewById(R.id.tittle).getVisibility());
        assertEquals(View.GONE, controller.get().galleryGridView.getChildAt(0).findViewById(R.id.size).getVisibility());
        // Stored in AppSettings, so it holds across starts.
        assertTrue(new AppSettings(app).isHideInfo());
        // The label now offers Show.
        assertEquals("Show quaveno info", overflowTitle(controller.get(), R.id.hide_show_info));

        controller.get().onOptionsItemSelected(menu(controller.get()).findItem(R.id.hide_show_info));
        loaded(controller);
        assertEquals(View.VISIBLE, controller.get().galleryGridView.getChildAt(0).findViewById(R.id.tittle).getVisibility());
        // Back to false after the second toggle.
        assertFalse(new AppSettings(app).isHideInfo());
    }

    @Test
    public void longPressStartsSelectionTapsAddAndRemoveAndEmptyEndsIt() throws Exception {
        Videos_Activity videos = openFolder("Movies").get();
        GridView grid = videos.galleryGridView;

        // A long press selects the first tile and opens the action mode.
        grid.getChildAt(0).performLongClick();
        // The title is the count, two spaces, then item or items.
        assertEquals("1  item", videos.actionMode.getTitle().toString());
        assertTrue(videos.multiSelectMenu.findItem(R.id.action_delete).isVisible());
        // In selection mode a tap toggles the tile instead of playing it.
        grid.getChildAt(1).performClick();
        assertEquals("2  items", videos.actionMode.getTitle().toString());
        grid.getChildAt(1).performClick();
        assertEquals("1  item", videos.actionMode.getTitle().toString());
        // Deselecting the last tile ends selection: actionMode is nulled and the mode flag
        // cleared.
        grid.getChildAt(0).performClick();

        assertEquals(null, videos.actionMode);
        assertFalse(videos.multiSelectMode);
    }

    @Test
    public void deleteIsHiddenForFilesOutsideEmulatedStorage() throws Exception {
        Videos_Activity videos = openFolder("Movies").get();
        // Gives the shown entry a path outside emulated storage before the press.
        videos.shownVideos.get(0).put("path", "/mnt/media_rw/0000-0000/Movies/clip.mp4");

        videos.galleryGridView.getChildAt(0).performLongClick();

        // One such file in the selection is enough to hide delete.
        assertFalse(videos.multiSelectMenu.findItem(R.id.action_delete).isVisible());
    }

    private Videos_Activity selectBoth() throws Exception {
        Videos_Activity videos = openFolder("Movies").get();
        // A long press, then a tap, selects both tiles.
        videos.galleryGridView.getChildAt(0).performLongClick();
        videos.galleryGridView.getChildAt(1).performClick();
        return videos;
    }

    @Test
    public void deleteAsksAndNoKeepsAll() throws Exception {
        Videos_Activity videos = selectBoth();

        // The callback is called directly with the action mode's own menu item.
        videos.actionModeCallback.onActionItemClicked(videos.actionMode, videos.multiSelectMenu.findItem(R.id.action_delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The count in the question is the selection size.
        assertEquals("Do you want to delete these 2 items?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Two seconds of looper time for any delayed work; no file is deleted.
        Device.idleFor(2000);

        // Answering no still ends the selection.
        assertEquals(null, videos.actionMode);
        assertTrue(older.exists() && newer.exists());
        assertEquals(2, videos.galleryGridView.getAdapter().getCount());
    }

    @Test
    public void deleteYesRemovesFilesThroughMediaStoreAndFromGrid() throws Exception {
        Videos_Activity videos = selectBoth();

        videos.actionModeCallback.onActionItemClicked(videos.actionMode, videos.multiSelectMenu.findItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's work so the progress dialog is up before it is read.
        Device.idleFor(0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deleting...", shadowOf(progress).getMessage().toString());
        // Deletion finishes within two seconds of looper time.
        Device.idleFor(2000);

        assertFalse(older.exists() || newer.exists());
        // small.mp4 was never selected, since it was never in the grid.
        assertTrue(small.exists());
        assertFalse(progress.isShowing());
        // The grid is empty: both shown entries were removed.
        assertEquals(0, videos.galleryGridView.getAdapter().getCount());
    }

    @Test
    public void shareSendsContentUrisInOneChooserAndEndsSelection() throws Exception {
        Videos_Activity videos = selectBoth();

        videos.actionModeCallback.onActionItemClicked(videos.actionMode, videos.multiSelectMenu.findItem(R.id.action_share));

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // One content URI per selected file.
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            assertEquals("content", uri.getScheme());
            // Content URIs from the app's own provider authority, not file paths.
            assertEquals("quaveno.maxvideoplayer.fullhdvideoplayer.provider", uri.getAuthority());
        }
        // Sharing ends the selection too.
        assertEquals(null, videos.actionMode);
    }

    @Test
    public void fileSizeStepsUnitsAt1024() {
        // Units change only above 1024, so exactly 1024 stays in Bytes.
        assertEquals("1024.0 Bytes", Videos_Activity.formatFileSize(1024));
        // 1536 / 1024 = 1.5.
        assertEquals("1.5 KB", Videos_Activity.formatFileSize(1536));
        // 1048576 is 1024 KB and, by the same strict rule, not yet 1 MB.
        assertEquals("1024.0 KB", Videos_Activity.formatFileSize(1048576));
        assertEquals("1.5 MB", Videos_Activity.formatFileSize(1572864));
        // 2 << 30 bytes divided by 1024 three times gives 2.0.
        assertEquals("2.0 GB", Videos_Activity.formatFileSize(2L << 30));
        // 3 << 40 divided by 1024 four times gives 3.0 TB.
        assertEquals("3.0 TB", Videos_Activity.formatFileSize(3L << 40));
    }

    @Test
    public void filterMatchesWholePathIgnoringCase() throws Exception {
        Videos_Activity videos = openFolder("Movies").get();
        // allVideos is the unfiltered list.
        ArrayList<HashMap<String, String>> all = videos.allVideos;

        assertEquals(1, videos.filterVideos(all, "NEWER").size());
        // The folder part of the path matches too, so both Movies videos are kept.
        assertEquals(2, videos.filterVideos(all, "MOVIES/").size());
        // An empty query keeps everything.
        assertEquals(2, videos.filterVideos(all, "").size());
        // cam.mp4 is in Camera, not in this folder's list.
        assertEquals(0, videos.filterVideos(all, "cam").size());
    }
}
