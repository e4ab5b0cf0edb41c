/*
 * A toolbar drawer toggle that registers itself with its BaseActivity when constructed, so
 * getDrawerHelper returns the most recently made one. toggle opens or closes the START-side
 * drawer.
 */
package unnamed;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

public class DrawerToggle extends ActionBarDrawerToggle {
    private final DrawerLayout drawerLayout;

    public DrawerToggle(BaseActivity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                        int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerLayout = drawerLayout;
        activity.drawerToggle = this;
    }

    /** Opens the drawer when it is closed, else closes it. */
    public void toggle() {
        // Uses GravityCompat.START, the same side that AppData.prepareFragmentChange closes.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
