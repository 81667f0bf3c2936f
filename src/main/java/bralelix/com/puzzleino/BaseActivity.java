/*
 * Common base for the app's screens: it exposes the activity as context, sets up the toolbar,
 * navigation drawer and menu, and shows a shortened breadcrumb title. Subclasses call menu() and
 * viewTitlesActivity after setContentView, because both look up views (toolbar, drawerlayout,
 * navigation_view, title_textView) in the current layout. Drawer selections are passed to
 * MenuSelect and the result is kept in navigationSelect.
 */
package bralelix.com.puzzleino;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.Arrays;

public class BaseActivity extends AppCompatActivity{
    /**
     * Refers to the activity itself; subclasses use it for Intents, toasts and adapters.
     */
    public Context context = this;
    public MenuSelect navigationSelect;

    /**
     * Status 1 restarts the screen by finishing it and relaunching its own Intent, with transition
     * animations turned off for both steps. Any other value closes every activity in the task and
     * ends the process.
     */
    public void statusClickedDialog(int status){
        if(status ==1){
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }else{
            finishAffinity();
            System.exit(0);
        }
    }


    // Set up toolbar, drawer and navigation menu
    public void menu() {
        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title is left empty because screen titles appear in title_textView instead.
        this.getSupportActionBar().setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
        mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.color_button_hamburger));
        // syncState makes the hamburger icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // App Menu
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        Menu mi = navigationView.getMenu();
        // Visits each top-level item, and each item of its submenu if it has one.
        for (int i=0;i<mi.size();i++) {
            MenuItem mitem = mi.getItem(i);
            SubMenu subMenu = mitem.getSubMenu();
            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size();j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            applyFontToMenuItem(mitem);
        }
        // A null tint keeps each menu icon's own colours.
        navigationView.setItemIconTintList(null);
        // Menu item selection
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Returning true marks the tapped item as selected.
                        navigationSelect = new MenuSelect(context, menuItem);
                        return true;
                    }
                });

        // User Information
        View header=navigationView.getHeaderView(0);
        TextView nameHeader = (TextView) header.findViewById(R.id.nameHeader);
        // The drawer header shows the first and last name from Globals joined by a space.
        String fullName = Globals.name +" "+Globals.lastname;
        nameHeader.setText(fullName);

    }

    private void applyFontToMenuItem(MenuItem mi) {

    }

    /**
     * Keeps only the last two " > " segments of the title, so "A > B > C > D" becomes "C > D".
     * Titles with two or fewer segments are shown unchanged, and nothing happens if the layout has
     * no title_textView.
     */
    public void viewTitlesActivity( String title) {
        TextView title_textView = findViewById(R.id.title_textView);
        if(title_textView !=null){
            String[] splitWord = title.split(" > ");
            if(splitWord.length > 2){
                title = TextUtils.join(" > ", Arrays.copyOfRange(splitWord,splitWord.length-2, splitWord.length));
            }
            title_textView.setText(title);
        }
    }

    public String getExternalStorageDirectory(){
        // Builds a path under the external storage root, named after the app's label.
        return Environment.getExternalStorageDirectory() + File.separator + getAppLabel();
    }

    public CharSequence getAppLabel() {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }
}
