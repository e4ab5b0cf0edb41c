package myphoto.music.player.copper;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {
    @Test
    public void startShowsTabs() {
        startApp();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(5, tabs.getTabCount());
        RecyclerView songs = activity.findViewById(R.id.songsRecyclerview);
        assertEquals(5, songs.getAdapter().getItemCount());
    }
}
