/*
 * Binds a list of video entries, each a map whose "path" key holds a file path, to rows that show
 * the file name and a Glide-loaded thumbnail. The row whose path matches, ignoring case, the path
 * at AppConstants.currentVideoIndex gets the white_trans background, and every other row is
 * transparent. refresh() rebinds all rows so the highlight follows that index. The VideoPlayer
 * passed in supplies the Glide context and the color resources.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R

import quaveno.maxvideoplayer.fullhdvideoplayer.player.VideoPlayer
import quaveno.maxvideoplayer.fullhdvideoplayer.player.VideoPlayerListener

class VideoListAdapter(
        player: VideoPlayer,
        arrayList: ArrayList<HashMap<String, String>>,
        videoCallback: VideoPlayerListener
) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    private var videoList = ArrayList<HashMap<String, String>>()
    private val videoPlayer: VideoPlayer = player

    init {
        // The caller's list is assigned by reference, so later changes to it show up after
        // refresh.
        videoList = arrayList
    }


    @SuppressLint("ResourceType")
    override fun onBindViewHolder(myViewHolder: VideoViewHolder, position: Int) {
        // Each entry must have a "path" key, or the !! throws.
        val value = videoList[position].get("path")!!
        // Example: for "/sdcard/Movies/a.mp4", lastIndexOf gives 14, so i is 15 and the title is
        // "a.mp4"; a path with no slash gives 0 and the whole string.
        val i = value.lastIndexOf("/") + 1
        val filename = value.substring(i);
        myViewHolder.titleView.text = filename

        // A TextView scrolls its marquee only while selected, so this matters only if the row
        // layout uses marquee ellipsizing.
        myViewHolder.titleView.isSelected = true




        // The path is passed as the load source, and the launcher icon is shown until Glide
        // delivers the thumbnail.
        Glide.with(videoPlayer)
                .load(videoList[position]["path"])
                .placeholder(R.mipmap.ic_launcher)
                .into(myViewHolder.thumbnail);


        // Highlight the row of the video that is currently selected
        if (videoList[AppConstants.currentVideoIndex]["path"].equals(videoList[position]["path"], ignoreCase = true)) {
            // Reaching the comparison above requires AppConstants.currentVideoIndex to be a valid
            // index into videoList, or the lookup throws.
            myViewHolder.mainLayout.setBackgroundColor(
                    videoPlayer.getResources().getColor(R.color.white_trans)
            )
        } else {
            myViewHolder.mainLayout.setBackgroundColor(
                    videoPlayer.getResources().getColor(android.R.color.transparent)
            )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VideoViewHolder {
        // The row is inflated against the parent for its layout params, but not attached, because
        // RecyclerView adds it itself.
        val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.get_all_list_data, viewGroup, false)

        return VideoViewHolder(inflate)
    }


    override fun getItemCount(): Int {
        return videoList.size
    }

    /** Redraws the rows, so the row of the new current video is the highlighted one. */
    fun refresh() {
        notifyDataSetChanged()
    }

    inner class VideoViewHolder(iv: View) : RecyclerView.ViewHolder(iv) {
        init {
            getAdapterPosition()
        }

        /**
         * Each holder looks up its views once, and every bind reuses them.
         */
        var titleView: TextView = iv.findViewById<View>(R.id.tv_title) as TextView // title
        var thumbnail: ImageView = iv.findViewById<View>(R.id.img_thumbnail) as ImageView
        var mainLayout: LinearLayout = iv.findViewById<View>(R.id.main_lin) as LinearLayout

    }
}
