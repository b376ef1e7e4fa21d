/*
 * Shows the videos of one MediaStore bucket in a grid and lets the user play, search, share or
 * delete them. LoadVideosTask queries the bucket named by the "str2" intent extra off the UI
 * thread, then fills videoList (what is shown) and allVideos (what search filters) and installs a
 * VideoGridAdapter. A long press starts an ActionMode in which taps toggle entries in
 * selectedVideos. When that mode closes, the selection is either cleared or, if the delete dialog
 * set deleteCancelled to false, a timed progress dialog runs and then the entries are removed from
 * both lists. Column count and info visibility come from AppSettings, and changing either one
 * saves the setting and recreates the activity.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

import quaveno.maxvideoplayer.fullhdvideoplayer.SplashScreen_Activity;
import quaveno.maxvideoplayer.fullhdvideoplayer.d.ActivityTransitions;
import quaveno.maxvideoplayer.fullhdvideoplayer.d.AppSettings;
import quaveno.maxvideoplayer.fullhdvideoplayer.d.MapSortComparator;
import quaveno.maxvideoplayer.fullhdvideoplayer.d.MediaUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Videos_Activity extends AppCompatActivity {

    /**
     * Self-reposting step that startDeleting posts on handler to advance its progress dialog.
     */
    private Runnable deleteProgressTask;
    /**
     * Entries chosen in multi-select mode. A fresh list replaces it each time a VideoGridAdapter
     * is built and each time a selection ends.
     */
    public ArrayList<HashMap<String, String>> selectedVideos;
    ImageView back;
    TextView folder_name;
    /**
     * Read from settings in onCreate and checked when item views are inflated and filled.
     */
    public boolean hideVideoInfo;
    private MenuItem deleteMenuItem;
    private Menu optionsMenu;
    private AppSettings settingsPrefs;
    public Activity hostActivity;
    /**
     * The list the adapter counts and draws. It is always assigned videoList, so adapter positions
     * index videoList too.
     */
    public ArrayList<HashMap<String, String>> shownVideos;
    public GridView galleryGridView;
    /**
     * Entries currently in the grid, also handed to the player. A search replaces it with a
     * filtered, sorted copy of allVideos.
     */
    public ArrayList<HashMap<String, String>> videoList = new ArrayList<>();
    /**
     * Null while no multi-select action mode is open. toggleSelection does nothing while it is
     * null.
     */
    public ActionMode actionMode;
    public Menu multiSelectMenu;
    public boolean multiSelectMode = false;
    public VideoGridAdapter videoAdapter;
    public String folderName = "";


    /**
     * Listener for Action Mode
     */
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The menu is kept so hideDeleteItem and showDeleteItem can reach the delete item;
            // both depend on this having run first.
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            multiSelectMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false signals that the menu was not changed on prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {

                case R.id.action_delete:

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Videos_Activity.this);
                    if (selectedVideos.size() == 1) {
                        alertDialogBuilder.setMessage("Do you want to delete this item?");
                    } else {
                        alertDialogBuilder.setMessage("Do you want to delete these " + selectedVideos.size()
                                + " items?");
                    }

                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //cancel the dialog box
                            dialog.cancel();
                            // Setting deleteCancelled before finish means onDestroyActionMode only
                            // clears the selection instead of starting the delete progress.
                            deleteCancelled = true;
                            actionMode.finish();
                        }
                    });

                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // For each selected path still on disk, the file is scanned so
                            // MediaStore reports its content URI, and that URI is deleted through
                            // the content resolver in the scan callback. These callbacks run
                            // asynchronously, after this handler has returned.
                            for (int i = 0; i < (selectedVideos.size()); i++) {
                                File filepath = new File(String.valueOf(selectedVideos.get(i).get("path")));
                                if (filepath.exists()) {
                                    try {
                                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filepath.toString()}, null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        ContentResolver contentResolver = getApplicationContext().getContentResolver();
                                                        contentResolver.delete(uri, null, null);
                                                    }
                                                });
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Set to false just before finish so that onDestroyActionMode calls
                            // startDeleting, which later drops the entries from the in-memory
                            // lists.
                            deleteCancelled = false;
                            dialog.dismiss();
                            actionMode.finish();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    //Set the dim
                    if (alertDialog.getWindow() != null) {
                        alertDialog.getWindow().setDimAmount(0.8f);
                    }
                    alertDialog.show();
                    return true;

                case R.id.action_share:

                    ArrayList<Uri> uriList = new ArrayList<>();

                    // Below API 21, plain file URIs are shared. From 21 on, content URIs come from
                    // FileProvider, whose authority string must match the provider the app
                    // declares.
                    if (Build.VERSION.SDK_INT < 21) {
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            File currentFile = new File(String.valueOf(selectedVideos.get(i).get("path")));
                            Uri uri = Uri.fromFile(currentFile);
                            uriList.add(uri);

                        }
                    } else {
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            File currentFile = new File(String.valueOf(selectedVideos.get(i).get("path")));
                            //GETTING URI USING FILEPROVIDER CLASS
                            Uri uri = FileProvider.getUriForFile(Videos_Activity.this,
                                    "quaveno.maxvideoplayer.fullhdvideoplayer.provider", currentFile);
                            uriList.add(uri);
                        }
                    }

                    // ACTION_SEND_MULTIPLE carries the whole URI list in EXTRA_STREAM, and the
                    // chooser lets the user pick the target app.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("video/*");//mimetype
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                    startActivity(Intent.createChooser(intent, "Share via"));
                    // Sharing marks the run as not-a-delete, so closing the mode only clears the
                    // selection.
                    deleteCancelled = true;
                    actionMode.finish();
                    return true;

                default:
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first so the next long press starts a new action mode and toggleSelection
            // stops acting until then.
            actionMode = null;
            // deleteCancelled decides the outcome: true (the default, and the value after NO,
            // share or a finished delete) just resets selection state; false (after YES) runs the
            // timed delete.
            if (deleteCancelled) {
                multiSelectMode = false;
                selectedVideos = new ArrayList<>();
                videoAdapter.notifyDataSetChanged();
            } else {
                startDeleting();
            }
        }
    };

    /**
     * Grid adapter over shownVideos. getItem and getItemId both return the position itself, so
     * items are identified only by index.
     */
    private class VideoGridAdapter extends BaseAdapter {

        VideoGridAdapter(Activity act, ArrayList<HashMap<String, String>> video, ArrayList<HashMap<String, String>> array2) {

            // The constructor writes the activity's fields, so building any new adapter also
            // empties the current selection.
            hostActivity = act;
            shownVideos = video;
            selectedVideos = new ArrayList<>();

        }

        public int getCount() {
            return shownVideos.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("WrongConstant")
        public View getView(final int position, View convertView, ViewGroup parent) {


            final ViewHolder holder;


            // Views are reused through a ViewHolder tag. hideVideoInfo is applied only when a view
            // is inflated, which is enough because toggling it recreates the activity.
            if (convertView == null) {
                //no view to re-use, create new
                holder = new ViewHolder();
                convertView = LayoutInflater.from(hostActivity).inflate(R.layout.video_itemlayout, parent, false);
                holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.view_place);
                holder.selectedOverlay = (RelativeLayout) convertView.findViewById(R.id.selected_view);
                holder.thumbnailView = (ImageView) convertView.findViewById(R.id.galleryImage);
                holder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.tittle);
                holder.sizeView = (TextView) convertView.findViewById(R.id.size);
                if (hideVideoInfo) {
                    holder.sizeView.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                }
                //tag holder for later recycling
                convertView.setTag(holder);
            } else {
                //view recycled, ready to re-use
                holder = (ViewHolder) convertView.getTag();
            }

            // The thumbnail's view id is set to its grid position on every bind.
            holder.thumbnailView.setId(position);


            //Apply overlay if required
            if (multiSelectMode && selectedVideos.contains(shownVideos.get(position))) {

                holder.videoIconView.setVisibility(View.GONE);
                holder.selectedOverlay.setVisibility(View.VISIBLE);

            } else if (multiSelectMode)  {

                holder.selectedOverlay.setVisibility(View.GONE);
                holder.videoIconView.setVisibility(View.GONE);

            } else  {
                //no selection
                holder.selectedOverlay.setVisibility(View.GONE);
                holder.videoIconView.setVisibility(View.GONE);
            }

            if (!hideVideoInfo) {
                // The title is the last path segment, for example
                // "/storage/emulated/0/Movies/a.mp4" becomes "a.mp4". The size string is parsed as
                // a byte count and passed to formatFileSize.
                holder.titleView.setText(new File(shownVideos.get(position).get("path")).getName());
                holder.sizeView.setText(formatFileSize(Long.parseLong(shownVideos.get(position).get("size"))));
            }

            // set the gallery image as thumbnail
            try {
                // Glide loads a frame from the video file into the thumbnail asynchronously; any
                // exception thrown while starting the load is ignored.
                Glide.with(hostActivity)
                        .load(new File(shownVideos.get(position).get("path")))
                        .into(holder.thumbnailView);
            } catch (Exception e) {

            }


            holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Only the first long press vibrates for 100 ms, turns multi-select on and
                    // starts the action mode. Later long presses fall through to the toggle.
                    if (!multiSelectMode) {

                        // Get instance of Vibrator from current Context
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                        if (v != null) {
                            // Vibrate for 100 milliseconds
                            v.vibrate(100);
                        }

                        multiSelectMode = true;
                        //if not already active, enable multi-select mode
                        if (actionMode == null) {
                            actionMode = startActionMode(actionModeCallback);
                        }
                    }
                    //Reload to apply overlays if not already applie
                    videoAdapter.notifyDataSetChanged();
                    //From KitKat on, hide delete for files outside the emulated storage
                    if (Build.VERSION.SDK_INT >= 19 && !(shownVideos.get(position).get("path").contains("/storage/emulated/"))) {
                        // The item pressed last decides Delete visibility for the whole selection:
                        // from API 19, a path without "/storage/emulated/" hides it, and any other
                        // path shows it.
                        hideDeleteItem();
                    } else {
                        showDeleteItem();
                    }

                    //Toggle selection of the pressed item
                    toggleSelection(position);

                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });


            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In multi-select mode a tap only toggles the entry and redraws the overlays.
                    if (multiSelectMode) {
                        toggleSelection(position);
                        videoAdapter.notifyDataSetChanged();
                    } else {

                        // The list and the tapped index are published through static AppConstants
                        // fields, and the same path, position and list are also sent as extras to
                        // MainActivity.
                        quaveno.maxvideoplayer.fullhdvideoplayer.AppConstants.flag = false;
                        quaveno.maxvideoplayer.fullhdvideoplayer.AppConstants.videoList = videoList;
                        quaveno.maxvideoplayer.fullhdvideoplayer.AppConstants.currentVideoIndex = position;


                        Intent mainActivityIntent = new Intent(Videos_Activity.this, MainActivity.class);
                        // Position indexes videoList directly, which works because the adapter was
                        // built over that same list.
                        mainActivityIntent.putExtra("path", videoList.get(position).get("path"));
                        mainActivityIntent.putExtra("position", position);
                        mainActivityIntent.putExtra("pathList", videoList);
                        startActivity(mainActivityIntent);
                    }
                }
            });

            return convertView;
        }


        class ViewHolder {

            LinearLayout itemContainer;
            RelativeLayout selectedOverlay;
            ImageView thumbnailView;
            ImageView videoIconView;
            TextView titleView;
            TextView sizeView;
        }


    }

    /**
     * Keeps entries whose full path contains the filter, ignoring case, in their original order.
     * Folder names therefore match too: "trip" keeps "/storage/emulated/0/Trip/a.mp4". An empty
     * filter keeps every entry, since every string contains "".
     */
    public ArrayList<HashMap<String, String>> filterVideos(ArrayList<HashMap<String, String>> videos, String filterKey) {

        String lowerFilter = filterKey.toLowerCase();
        ArrayList<HashMap<String, String>> filtered = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            String currVideoName = videos.get(i).get("path").toLowerCase();
            if (currVideoName.contains(lowerFilter)) {
                filtered.add(videos.get(i));
            }
        }
        return filtered;
    }

    /**
     * Add or remove selected item indexes from list of selected items
     */
    public void toggleSelection(int itemIndex) {

        //If multiselection mode is on
        if (actionMode != null) {
            //If already selected
            if (selectedVideos.contains(videoList.get(itemIndex))) {
                // itemIndex is an adapter position and indexes videoList. Membership and removal
                // use HashMap equality, so an equal map counts as the same entry.
                selectedVideos.remove(videoList.get(itemIndex));
            } else {
                selectedVideos.add(videoList.get(itemIndex));
            }

            //If there are some selected items
            if (selectedVideos.size() > 1) {
                // For example, two selected entries give the title "2  items".
                actionMode.setTitle(selectedVideos.size() + "  items");
            } else if (selectedVideos.size() == 1) {
                actionMode.setTitle(selectedVideos.size() + "  item");
            } else if (selectedVideos.size() == 0) {
                // Deselecting the last entry closes the action mode. onDestroyActionMode then
                // resets multi-select, because deleteCancelled is true unless a confirmed delete
                // is pending.
                actionMode.finish();
            }

            //"Redraw" the thumbnails
            shownVideos = videoList;
        }
    }


    /**
     * Needs multiSelectMenu, which is set in onCreateActionMode. The delete item's visibility
     * stays as set until the next long press changes it.
     */
    public void hideDeleteItem() {
        deleteMenuItem = multiSelectMenu.findItem(R.id.action_delete);
        deleteMenuItem.setVisible(false);
    }


    /**
     * Shows a non-cancellable bar whose maximum is the selection size. The runnable adds 1 every
     * 500 ms, and once progress equals the maximum it dismisses the dialog and calls
     * removeSelectedVideos. With 3 entries, the runs at 0, 500 and 1000 ms reach 3, and the run at
     * 1500 ms removes them. An empty selection is removed on the first run, since 0 equals 0.
     */
    public void startDeleting() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(selectedVideos.size());
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();

        deleteProgressTask = new Runnable() {
            public void run() {
                if (progressDialog.getProgress() == progressDialog.getMax()) {
                    handler.removeCallbacks(this);
                    progressDialog.dismiss();
                    //Start deleting all the videos
                    removeSelectedVideos();
                } else {
                    progressDialog.incrementProgressBy(1);
                    handler.postDelayed(this, 500);
                }
            }
        };

        handler.postDelayed(deleteProgressTask, 0);
    }


    public void showDeleteItem() {

        deleteMenuItem = multiSelectMenu.findItem(R.id.action_delete);
        deleteMenuItem.setVisible(true);
    }


    /**
     * Remove the selected items
     */
    public void removeSelectedVideos() {

        // Each selected entry is removed from both videoList and allVideos by equality, so later
        // searches over allVideos do not show it again.
        for (int i = 0; i < selectedVideos.size(); i++) {
            videoList.remove(selectedVideos.get(i));
            allVideos.remove(selectedVideos.get(i));
            shownVideos = videoList;
        }
        multiSelectMode = false;
        selectedVideos = new ArrayList<>();
        videoAdapter.notifyDataSetChanged();
        // Reset to true so that closing the next action mode does not start another delete unless
        // YES is pressed again.
        deleteCancelled = true;
    }

    /**
     * Created while the activity is constructed on the UI thread, so the progress runnable runs
     * there and can touch the dialog.
     */
    public final Handler handler = new Handler();

    /**
     * Track if deletion operation has been cancelled
     */
    public boolean deleteCancelled = true;

    /**
     * Returns RESULT_OK to the caller and plays the exit transition after finishing.
     */
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
        finish();
        ActivityTransitions.playExitTransition(this);
    }
    /**
     * The full listing of the folder that search filters. Searching never replaces it; only
     * deletion removes from it.
     */
    public ArrayList<HashMap<String, String>> allVideos = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        // Settings are loaded and the theme applied before super.onCreate and setContentView, so
        // the inflated views use that theme.
        settingsPrefs = new AppSettings(this);
        //Apply theme
        settingsPrefs.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_activity);
        // The folder name from the "str2" extra both selects the MediaStore bucket to load and is
        // published in d.AppConstants.folderName.
        folderName = getIntent().getStringExtra("str2");
        quaveno.maxvideoplayer.fullhdvideoplayer.d.AppConstants.folderName = folderName;


        back = (ImageView) findViewById(R.id.back1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });



        // Ads are set up only when the splash screen has supplied ad configs. A loaded
        // interstitial is shown, an unloaded one is requested again, and a banner using the first
        // config's unit id is added. Any failure here is swallowed.
        if (SplashScreen_Activity.adConfigs != null && (SplashScreen_Activity.adConfigs.size() > 0)) {
            try {


                if (VideoFolders.interstitialAd != null && VideoFolders.interstitialAd.isLoaded()) {
                    VideoFolders.interstitialAd.show();
                } else {
                    if (VideoFolders.interstitialAd != null && !VideoFolders.interstitialAd.isLoaded()){
                        VideoFolders.loadAdRequest();
                    }
                }
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(SplashScreen_Activity.adConfigs.get(0).bannerAdUnitId);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

                adView.loadAd(adRequest);
                LinearLayout adViewBanner = findViewById(R.id.adview1);
                adViewBanner.addView(adView);


            } catch (Exception e) {
            }

        }


        folder_name = (TextView) findViewById(R.id.folder_name);
        folder_name.setText(folderName);
        setTitle(folderName);
        hideVideoInfo = settingsPrefs.isHideInfo();
        galleryGridView = (GridView) findViewById(R.id.galleryGridView);
        // Column width in dp is pixels divided by densityDpi/160, then divided by the column
        // count. For example, 1080 px at 480 dpi gives 360 dp, and 3 columns give 120 dp, which
        // MediaUtils.setGridColumnWidth converts for the grid.
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float screenDp = getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        float screenDensity = screenDp / 160;
        float screenWidthDp = screenWidth / screenDensity;
        float widthColumn = screenWidthDp / (float) settingsPrefs.getColumnNo();
        galleryGridView.setColumnWidth(MediaUtils.setGridColumnWidth(widthColumn, getApplicationContext()));

        // Loading runs off the UI thread; the grid gets its adapter only when the task finishes.
        new LoadVideosTask().execute();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_show_videoinfo_menu, menu);
        optionsMenu = menu;
        final MenuItem item1 = optionsMenu.findItem(R.id.two_column);
        // The option for the current column count is hidden, so only the other counts are offered.
        if (settingsPrefs.getColumnNo() == 2) {
            item1.setVisible(false);
        }

        final MenuItem item2 = optionsMenu.findItem(R.id.three_column);
        if (settingsPrefs.getColumnNo() == 3) {
            item2.setVisible(false);
        }
        final MenuItem item3 = optionsMenu.findItem(R.id.four_column);
        if (settingsPrefs.getColumnNo() == 4) {
            item3.setVisible(false);
        }

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }


        // The search field's inner text view is looked up by the framework id name
        // "search_src_text" so its colours and hint can be set.
        TextView searchTextView = (TextView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        searchTextView.setTextColor(Color.parseColor("#F80000"));
        searchTextView.setHintTextColor(Color.parseColor("#50000000"));
        searchTextView.setHint("Enter quaveno name here");
        searchView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public synchronized boolean onQueryTextChange(String newText) {

                // Every keystroke filters allVideos, sorts the result newest first by "timestamp",
                // replaces videoList and installs a new adapter. Building that adapter also resets
                // shownVideos and the selection.
                ArrayList<HashMap<String, String>> filteredVideos = filterVideos(allVideos, newText);
                //Sort the videos
                Collections.sort(filteredVideos, new MapSortComparator("timestamp", "dsc"));
                videoList = filteredVideos;
                videoAdapter = new VideoGridAdapter(Videos_Activity.this, videoList, selectedVideos);
                galleryGridView.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();
                return true;
            }
        });

        return true;
    }

    @Override
    public void onDestroy() {
        // The result is also set here, so callers receive RESULT_OK however the activity ends.
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        //When the user taps menu-options menu
        if ((featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR) && (menu != null)) {
            //set appropriate text
            MenuItem hideMenuItem = optionsMenu.findItem(R.id.hide_show_info);
            // The title is refreshed from the saved setting each time the menu opens, so it always
            // offers the opposite of the current state.
            if (settingsPrefs.isHideInfo()) {
                hideMenuItem.setTitle("Show quaveno info");
            } else {
                hideMenuItem.setTitle("Hide quaveno info");
            }

        }
        return super.onMenuOpened(featureId, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.two_column:
                // The new count is saved before recreate, so onCreate recomputes the column width
                // and the menu hides the new count.
                setColumnCount(2);
                recreate();
                break;
            case R.id.three_column:
                setColumnCount(3);
                recreate();
                break;
            case R.id.four_column:
                setColumnCount(4);
                recreate();
                break;
            case R.id.hide_show_info:
                // The toggle is saved and the activity recreated, because getView applies info
                // visibility only to newly inflated views.
                hideVideoInfo = !(hideVideoInfo);
                settingsPrefs.setHideInfo(hideVideoInfo);
                recreate();
                break;
        }
        // Returns true for every item, including ids no case handles.
        return true;
    }


    private class LoadVideosTask extends AsyncTask<String, Void, String> {
        // Filled in the background and handed to the activity's lists on the UI thread, where
        // search reads them.
        private final ArrayList<HashMap<String, String>> loadedVideos = new ArrayList<>();
        private final ArrayList<HashMap<String, String>> loadedAll = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before loading, so the grid starts empty and the loaded
            // entries are appended later.
            videoList.clear();
        }

        @Override
        public String doInBackground(String... params) {

            Uri uri;
            Cursor cursor;
            int dataColumn, modifiedDateColumn, sizeColumn;

            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String MEDIA_DATA[] = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.SIZE};
            // Only path, modification date and size are read, for rows whose bucket_display_name
            // equals folderName. No sort order is requested because both lists are sorted
            // afterwards.
            cursor = getContentResolver().query(uri, MEDIA_DATA, "bucket_display_name = ?",
                    new String[]{String.valueOf(folderName)},
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    modifiedDateColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED);
                    sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);

                    // creating a HashMap to store all the information of a particular quaveno

                    String path = cursor.getString(dataColumn);
                    String modifiedDate = cursor.getString(modifiedDateColumn);
                    String size = cursor.getString(sizeColumn);

                    // Rows missing any of the three values are skipped. Entries are kept when the
                    // size exceeds 20480 or when it does not parse as a long, in which case the
                    // catch adds them.
                    if( size != null && path != null && modifiedDate != null) {
                        try {
                            if (Long.parseLong(size) > 20480){
                                // Two separate entries are built, so videoList and allVideos hold
                                // distinct map objects for the same video.
                                loadedVideos.add(MediaUtils.buildVideoEntry(null, path, modifiedDate, null, size));
                                loadedAll.add(MediaUtils.buildVideoEntry(null, path, modifiedDate, null, size));
                            }
                        } catch (Exception e) {
                            loadedVideos.add(MediaUtils.buildVideoEntry(null, path, modifiedDate, null, size));
                            loadedAll.add(MediaUtils.buildVideoEntry(null, path, modifiedDate, null, size));
                        }

                    }

                }
            }
            if (cursor != null) {
                cursor.close();
            }
            //Sort the videos
            Collections.sort(loadedVideos, new MapSortComparator("timestamp", "dsc"));
            Collections.sort(loadedAll, new MapSortComparator("timestamp", "dsc"));

            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread, so the activity's lists are only filled there, and the new
            // adapter is built over videoList.
            videoList.addAll(loadedVideos);
            allVideos.addAll(loadedAll);
            videoAdapter = new VideoGridAdapter(Videos_Activity.this, videoList, selectedVideos);
            galleryGridView.setAdapter(videoAdapter);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Set the number of columns to show and mark the column setting as changed
     *
     * @param columns the number of columns

     */
    public void setColumnCount(Integer columns) {
        // Saves the count and sets the settings' column-change flag; the caller recreates the
        // activity to apply it.
        settingsPrefs.setColumnNo(columns);
        settingsPrefs.setColumnChange(true);

    }

    /**
     * Converts the given number of bytes to human readable format

     */
    public static String formatFileSize(long totalBytes) {

        // Picks the largest unit whose value is above 1 and formats it with one decimal. 1536
        // gives "1.5 KB" and 5242880 gives "5.0 MB". Exactly 1024 gives a KB value of 1.0, which
        // is not above 1, so the result is "1024.0 Bytes".
        double  kilobytes = totalBytes / 1024.0;
        double  megabytes = kilobytes / 1024.0;
        double  gigabytes = megabytes / 1024.0;
        double  terabytes = gigabytes / 1024.0;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        if (terabytes > 1) {
            return decimalFormat.format(terabytes).concat(" TB");
        } else if (gigabytes > 1) {
            return decimalFormat.format(gigabytes).concat(" GB");
        } else if (megabytes > 1) {
            return decimalFormat.format(megabytes).concat(" MB");
        } else if (kilobytes > 1) {
            return decimalFormat.format(kilobytes).concat(" KB");
        } else {
            return decimalFormat.format(totalBytes).concat(" Bytes");
        }
    }
}
