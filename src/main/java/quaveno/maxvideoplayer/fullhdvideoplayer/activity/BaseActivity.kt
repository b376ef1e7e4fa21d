/*
 * Base activity that builds a navigation drawer screen and handles taps on its menu. onCreate
 * applies the theme through AppSettings, inflates the layout, attaches a drawer toggle and
 * registers the activity as the navigation listener. After that, each menu tap goes to
 * onNavigationItemSelected, which opens the store page, a share chooser or the privacy page and
 * then closes the drawer. drawerLayout and navigationView are set only in onCreate, so item
 * handling depends on onCreate having run first.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R
import quaveno.maxvideoplayer.fullhdvideoplayer.d.AppSettings

open class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var drawerLayout: DrawerLayout
    lateinit var navigationView: NavigationView
    private var toolbar: Toolbar? = null
    /**
     * Built in onCreate from this activity and used there to pick the theme.
     */
    lateinit var helper: AppSettings
    /**
     * Returns true for every id, including ones no branch matches, so each tap counts as handled
     * and the drawer closes.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

        when (menuItem.itemId) {


            R.id.nav_gallery -> {


            }

            R.id.nav_rateapp -> {
                try {

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.mxplayer.maxvideoplayer.fullhdvideoplayer")
                        )
                    )

                } catch (anfe: ActivityNotFoundException) {

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.mxplayer.maxvideoplayer.fullhdvideoplayer")
                        )
                    )

                }
            }


            // The shared text is a newline, the recommendation sentence, a blank line, then the
            // store URL with the package name appended.
            R.id.nav_shareapp -> {
                try {
                    var shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MAX VIDEO PLAYER")
                    val shareMessage: String
                    var shareMessage2 =
                        ("\n" + "Let me recommend you this MAX VIDEO PLAYER application" + "\n\n")
                    shareMessage =
                        shareMessage2 + "https://play.google.com/store/apps/details?id=" + "com.mxplayer.maxvideoplayer.fullhdvideoplayer"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                    // An exception while launching the chooser is caught and ignored, so the
                    // drawer still closes.
                    startActivity(Intent.createChooser(shareIntent, "choose one"))
                } catch (e: Exception) {
                }
            }


            R.id.nav_privacy -> {

                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://privacy-policy.example/home")
                    )
                )
            }


        }

        // Runs after whichever branch matched.
        drawerLayout.closeDrawer(GravityCompat.START)
        return true


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so it is in place before the window and
        // layout are created.
        helper = AppSettings(this)
        helper.applyNoActionBarTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navigation_mainactivity)
        drawerLayout = findViewById(R.id.drawer_layout)


        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            0,
            0
        )
        drawerLayout.setDrawerListener(toggle)
        // syncState matches the toggle indicator to the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view)
        // Registering this activity routes menu taps into onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this)
    }


}
