/*
 * Starts the app under Robolectric and prints its main screen. The tab titles come first on one
 * line, with the selected tab in brackets. Then comes one "title - artist" line for each song row
 * the songs list has laid out. The test asserts nothing; it is only for viewing output.
 */
package myphoto.music.player.copper;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric with the sample media library and prints the main screen:
 * mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppTestSupport {
    @Test
    public void printMainScreen() {
        startApp();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each title is followed by two spaces, and trim() removes the trailing ones before
            // printing.
            titles.append(i == tabs.getSelectedTabPosition() ? "[" + tabs.getTabAt(i).getText() + "]" : tabs.getTabAt(i).getText()).append("  ");
        }
        System.out.println(titles.toString().trim());
        RecyclerView list = activity.findViewById(R.id.songsRecyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            TextView artist = list.getChildAt(i).findViewById(R.id.item_subtitle);
            System.out.println("  " + title.getText() + " - " + artist.getText());
        }
    }
}
