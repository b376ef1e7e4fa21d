/*
 * Reads and writes display preferences in one private SharedPreferences file. It also turns the
 * stored night-mode flag and theme number into a style applied to a Context. Setters use apply(),
 * so disk writes are asynchronous but getters on the same preferences see the new value at once.
 * The theme methods should run before the Context inflates views, since setTheme only affects
 * views created afterwards.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

public class AppSettings {

	private SharedPreferences prefs = null;
	
	public AppSettings(Context context) {
		// The same file name is used for every instance, so all AppSettings objects read and write
		// the same stored values.
		prefs = context.getSharedPreferences("filename", Context.MODE_PRIVATE);
	}
	
	
	// Sets whether info should be hidden
	public void setHideInfo(Boolean hideInfo) {
		prefs.edit().putBoolean("HideInfo", hideInfo).apply();
	}
	
	// Get the number of columns information
	public Integer getColumnNo() {
		// Defaults to 3 columns when nothing has been stored.
		return prefs.getInt("ColumnNo", 3);
	}
	
	// Has the grid column count been changed?
	public boolean isColumnChange() {
		return prefs.getBoolean("ColumnChange", false);
	}
	
	
	// Are we using night mode?
	public Boolean getNightMode() {
		return prefs.getBoolean("NightMode", false);
	}
	
	// What theme?
	public Integer getTheme() {
		// Defaults to theme 1 when nothing has been stored.
		return prefs.getInt("Theme", 1);
	}
	
	// Should info be hidden?
	public boolean isHideInfo() {
		return prefs.getBoolean("HideInfo", false);
	}
	
	// Sets the grid column change property
	public void setColumnChange(Boolean columnChange) {
		prefs.edit().putBoolean("ColumnChange", columnChange).apply();
	}
	
	// Sets the grid column information
	public void setColumnNo(Integer colNo) {
		prefs.edit().putInt("ColumnNo", colNo).apply();
	}

	public void applyNoActionBarTheme(Context context) {
		// Night mode overrides the stored theme number entirely.
		if (getNightMode()) {
			context.setTheme(R.style.DarkGalleryTheme_NoActionBar);
		} else {
			// Values 1 to 7 pick their own style, and any other number, such as 0 or 9, falls
			// through to theme 8; getTheme is read again in each branch.
			if (getTheme() == 1)
				context.setTheme(R.style.GalleyTheme1_NoActionBar);
			else if (getTheme() == 2)
				context.setTheme(R.style.GalleyTheme2_NoActionBar);
			else if (getTheme() == 3)
				context.setTheme(R.style.GalleyTheme3_NoActionBar);
			else if (getTheme() == 4)
				context.setTheme(R.style.GalleyTheme4_NoActionBar);
			else if (getTheme() == 5)
				context.setTheme(R.style.GalleyTheme5_NoActionBar);
			else if (getTheme() == 6)
				context.setTheme(R.style.GalleyTheme6_NoActionBar);
			else if (getTheme() == 7)
				context.setTheme(R.style.GalleyTheme7_NoActionBar);
			else
				context.setTheme(R.style.GalleyTheme8_NoActionBar);
		}
	}

	/**
	 * Uses the same mapping as applyNoActionBarTheme but with the action-bar styles, so both
	 * chains must change together when a theme is added.
	 */
	public void applyTheme(Context context) {
		if (getNightMode()) {
			context.setTheme(R.style.DarkGalleryTheme);
		} else {
			if (getTheme() == 1)
				context.setTheme(R.style.GalleyTheme1);
			else if (getTheme() == 2)
				context.setTheme(R.style.GalleyTheme2);
			else if (getTheme() == 3)
				context.setTheme(R.style.GalleyTheme3);
			else if (getTheme() == 4)
				context.setTheme(R.style.GalleyTheme4);
			else if (getTheme() == 5)
				context.setTheme(R.style.GalleyTheme5);
			else if (getTheme() == 6)
				context.setTheme(R.style.GalleyTheme6);
			else if (getTheme() == 7)
				context.setTheme(R.style.GalleyTheme7);
			else
				context.setTheme(R.style.GalleyTheme8);
		}	
	}
}
