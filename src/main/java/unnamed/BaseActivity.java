package unnamed;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    DrawerToggle drawerToggle;

    /**
     * The toggle that MainFragment built; it hands itself to the activity when it is made.
     */
    public DrawerToggle getDrawerHelper() {
        return drawerToggle;
    }
}
