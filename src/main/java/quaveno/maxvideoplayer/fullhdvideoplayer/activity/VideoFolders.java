/*
 * Lists the device's video folders in a grid and opens a folder's videos on tap. onCreate places
 * the layout in the drawer, sets up banner and interstitial ads when ad configs exist, and sizes
 * the grid columns. If storage permissions are held it starts FolderLoadTask; otherwise it
 * requests them with code 1. The task queries MediaStore off the UI thread and sorts one entry per
 * bucket, then refills the shared folders list and binds FolderAdapter. A tap records openedVideos
 * and selectedPosition and starts Videos_Activity with code 200, whose return triggers a reload or
 * a recreate.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

import quaveno.maxvideoplayer.fullhdvideoplayer.AdConfig;
import quaveno.maxvideoplayer.fullhdvideoplayer.SplashScreen_Activity;
import quaveno.maxvideoplayer.fullhdvideoplayer.d.ActivityTransitions;
import quaveno.maxvideoplayer.fullhdvideoplayer.d.MapSortComparator;
import quaveno.maxvideoplayer.fullhdvideoplayer.d.MediaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class VideoFolders extends BaseActivity {
    /**
     * Static so loadAdRequest can reach it without an instance. It is set in onCreate only when ad
     * configs exist and is cleared in onDestroy.
     */
    public static InterstitialAd interstitialAd;
    private FolderLoadTask loadTask;
    /**
     * Pixel width from MediaUtils.getColumnWidth, rounded when applied to the grid.
     */
    public float columnWidth;
    public GridView galleryGrid;
    /**
     * Final and passed to FolderAdapter by reference, so its contents are replaced in place rather
     * than the list being swapped.
     */
    public final ArrayList<HashMap<String, String>> folders = new ArrayList<>();
    /**
     * Set true once a folder is tapped; it decides whether onActivityResult reloads and whether
     * onCreate starts a load.
     */
    public boolean openedVideos = false;
    /**
     * Last tapped grid position, scrolled back to after each reload.
     */
    public int selectedPosition = 0;

    /**
     * Precondition: interstitialAd must be non-null. This is called after setup and again from
     * onAdClosed, so a fresh ad starts loading each time one is dismissed.
     */
    public static void loadAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 200 is the return from Videos_Activity. Permissions are checked again because they
        // can be revoked while the user is away.
        if (requestCode == 200) {
            String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            if (MediaUtils.hasPermissions(this, permissions)) {
                if (openedVideos) {
                    // A column change needs recreate() so onCreate recomputes the column width.
                    // Otherwise a plain reload refreshes the folder entries.
                    if (helper.isColumnChange()) {
                        helper.setColumnChange(false);
                        recreate();
                    } else {
                        loadTask = new FolderLoadTask();
                        loadTask.execute(new String[0]);
                    }
                }
            } else {
                // Code 1 routes the outcome to onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(this).inflate(R.layout.folders_activity, null, false);
        // Added as the first child of drawerLayout, with the inflated view kept locally for the
        // grid lookup below.
        this.drawerLayout.addView(content, 0);
        this.navigationView.setCheckedItem(R.id.nav_gallery);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoFolders.this.drawerLayout.openDrawer(VideoFolders.this.navigationView);
            }
        });
        // The first config supplies both ad unit ids. Any failure inside the try is swallowed, so
        // the folder grid still loads without ads.
        ArrayList<AdConfig> adConfigs = SplashScreen_Activity.adConfigs;
        if (adConfigs != null && adConfigs.size() > 0) {
            try {
                AdView adView = new AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(SplashScreen_Activity.adConfigs.get(0).bannerAdUnitId);
                adView.setAdSize(AdSize.BANNER);
                adView.loadAd(adRequest);
                ((LinearLayout) findViewById(R.id.adview1)).addView(adView);
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(SplashScreen_Activity.adConfigs.get(0).interstitialAdUnitId);
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        VideoFolders.loadAdRequest();
                    }

                    public void onAdLoaded() {

                    }
                });
                loadAdRequest();
            } catch (Exception unused) {
            }
        }
        this.galleryGrid = content.findViewById(R.id.galleryFolderGridView);
        // The returned preferences are discarded.
        PreferenceManager.getDefaultSharedPreferences(this);
        this.columnWidth = MediaUtils.getColumnWidth(getResources().getDisplayMetrics().widthPixels, getApplicationContext());
        this.galleryGrid.setColumnWidth(Math.round(this.columnWidth));
        // Same permission pair as in onActivityResult. Without them the load waits for
        // onRequestPermissionsResult.
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (MediaUtils.hasPermissions(this, permissions)) {
            if (!this.openedVideos) {
                this.loadTask = new FolderLoadTask();
                this.loadTask.execute(new String[0]);
            }
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // The static interstitial holds this activity and its listener; the next instance makes its own.
        interstitialAd = null;
    }

    public void onPause() {
        super.onPause();
    }

    @SuppressLint({"WrongConstant"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code-1 requests made by this activity are handled.
        if (requestCode != 1) {
            return;
        }
        // An empty result array, such as from an interrupted request, counts as a denial. Only the
        // first permission's result is checked.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
                builder.setTitle("Storage permission");
                builder.setMessage("This permission is needed to play videos");
                // Grant asks again with code 1, so the answer comes back into this method.
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        ActivityCompat.requestPermissions(VideoFolders.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                // The button exists only after show(), so this must follow it.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                return;
            }
            // Once the system stops offering the rationale, only a toast is shown and no request
            // is repeated.
            Toast.makeText(getBaseContext(), "Permission not granted. Kindly grant permission from settings.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Granted: load the folders.
        this.loadTask = new FolderLoadTask();
        this.loadTask.execute(new String[0]);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * The String parameter and result carry no data; results travel through the loaded list.
     */
    private class FolderLoadTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;
        /**
         * Filled only by doInBackground and read in onPostExecute after it finishes.
         */
        private final ArrayList<HashMap<String, String>> loaded = new ArrayList<>();

        @Override
        public void onPostExecute(String str) {
            VideoFolders videoFolders = VideoFolders.this;
            // The grid's list changes only here, on the UI thread, so the bound adapter never sees
            // it half filled.
            videoFolders.folders.clear();
            videoFolders.folders.addAll(this.loaded);
            videoFolders.galleryGrid.setAdapter(videoFolders.new FolderAdapter(videoFolders, videoFolders.folders));
            // Skipped when empty. For example, after returning from the folder at position 5, the
            // grid scrolls back to 5.
            if (VideoFolders.this.folders.size() >= 1) {
                VideoFolders.this.galleryGrid.setSelection(VideoFolders.this.selectedPosition);
            }
            VideoFolders.this.galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    VideoFolders videoFolders = VideoFolders.this;
                    videoFolders.openedVideos = true;
                    videoFolders.selectedPosition = position;
                    Intent intent = new Intent(VideoFolders.this, Videos_Activity.class);
                    intent.putExtra("str2", VideoFolders.this.folders.get(position).get("album_name"));
                    // Code 200 brings control back to onActivityResult.
                    VideoFolders.this.startActivityForResult(intent, 200);
                    ActivityTransitions.playEnterTransition(VideoFolders.this);
                }
            });
            // Dismissed last, so the dialog covers the whole rebinding.
            this.progressDialog.dismiss();
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits for the load. The transparent window background
            // leaves only the progressbar layout visible.
            this.progressDialog = new ProgressDialog(VideoFolders.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            if (this.progressDialog.getWindow() != null) {
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            this.progressDialog.setContentView(R.layout.progressbar);
        }

        public String doInBackground(String... params) {
            // One row per bucket: the selection closes the WHERE clause and appends a GROUP BY
            Cursor query = VideoFolders.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name", "date_modified"}, "_data IS NOT NULL) GROUP BY (bucket_display_name", null, null);
            // Effectively runs WHERE (_data IS NOT NULL) GROUP BY (bucket_display_name). A null
            // cursor skips the loop and yields an empty grid.
            try {
                while (query != null) {
                    if (!query.moveToNext()) {
                        break;
                    }
                    // _data is one file path from the bucket's row, stored alongside the bucket
                    // name and its date_modified.
                    String path = query.getString(query.getColumnIndexOrThrow("_data"));
                    String bucket = query.getString(query.getColumnIndexOrThrow("bucket_display_name"));
                    String modifiedDate = query.getString(query.getColumnIndexOrThrow("date_modified"));
                    // The video count comes from a separate MediaUtils call per bucket, so the
                    // cost grows with the number of folders.
                    this.loaded.add(MediaUtils.buildVideoEntry(bucket, path, modifiedDate, MediaUtils.getFolderVideoCount(VideoFolders.this.getApplicationContext(), bucket), null));
                }
            } finally {
                // The finally block closes the cursor even if a column lookup throws.
                if (query != null) {
                    query.close();
                }
            }
            // Entries are ordered by their timestamp key in dsc order; the returned string is
            // unused.
            Collections.sort(this.loaded, new MapSortComparator("timestamp", "dsc"));
            return "";
        }
    }

    /**
     * Renders rows straight from the list it is given, so it reflects whatever folders holds when
     * the grid asks.
     */
    class FolderAdapter extends BaseAdapter {
        private final Activity context;
        private final ArrayList<HashMap<String, String>> folderList;

        /**
         * Cached in the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView thumbnail;
            TextView countView;
            TextView titleView;
        }

        FolderAdapter(Activity context, ArrayList<HashMap<String, String>> imageList) {
            this.context = context;
            this.folderList = imageList;
        }

        public int getCount() {
            return this.folderList.size();
        }

        public Object getItem(int position) {
            // Returns the position, not the map; the item click reads folders.get(position)
            // itself.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A null view means no row to recycle, so one is inflated and tagged with a new
            // holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(this.context).inflate(R.layout.folders_itemlayout, viewGroup, false);
                viewHolder.thumbnail = view.findViewById(R.id.galleryImage);
                viewHolder.countView = view.findViewById(R.id.gallery_count);
                viewHolder.titleView = view.findViewById(R.id.gallery_title);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each of the three child views gets the row position as its id.
            viewHolder.thumbnail.setId(position);
            viewHolder.countView.setId(position);
            viewHolder.titleView.setId(position);
            // The title comes from album_name and the second text from the date key. Any exception
            // is swallowed and the row is returned with whatever text it held.
            try {
                viewHolder.titleView.setText(this.folderList.get(position).get("album_name"));
                viewHolder.countView.setText(this.folderList.get(position).get("date"));
            } catch (Exception unused) {
            }
            return view;
        }
    }
}
