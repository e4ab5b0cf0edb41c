/*
 * Builds its view in code: a scrolling column with a frequency label and a seek bar for each
 * equalizer band. The equalizer attaches to the player's audio session, or to session 0 when there
 * is no player. Each bar writes its band's level back as it moves.
 */
package unnamed;

import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import myphoto.music.player.copper.Services.MusicService;

/**
 * A seek bar for each band of an equalizer on the player's audio session, labelled with the
 * band's centre frequency.
 */
public class EqualizerFragment extends BaseFragment {
    Equalizer equalizer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bands = new LinearLayout(getContext());
        bands.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        bands.setPadding(padding, padding, padding, padding);
        equalizer = new Equalizer(0, MusicService.player != null ? MusicService.player.getAudioSessionId() : 0);
        equalizer.setEnabled(true);
        // Levels are in millibels and the bars run from 0 to max-min. With a range of -1500 to
        // 1500, a bar has max 3000 and level 0 shows as 1500.
        short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(getContext());
            // getCenterFreq returns milliHertz, so integer division by 1000 gives whole Hz.
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            SeekBar seekBar = new SeekBar(getContext());
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            // Attached after setProgress, so the initial position is not written back to the
            // equalizer.
            seekBar.setOnSeekBarChangeListener(new BandChangeListener(band, minLevel));
            bands.addView(label);
            bands.addView(seekBar);
        }
        ScrollView rootView = new ScrollView(getContext());
        rootView.setBackgroundColor(Color.WHITE);
        rootView.addView(bands);
        return rootView;
    }

    class BandChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final short band, minLevel;

        BandChangeListener(short band, short minLevel) {
            this.band = band;
            this.minLevel = minLevel;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Adds minLevel back to undo the bar's offset; progress 1500 with minLevel -1500 sets
            // level 0.
            equalizer.setBandLevel(band, (short) (progress + minLevel));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
