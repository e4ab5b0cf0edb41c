package unnamed;

import android.app.Activity;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The played songs, each with the time it was played; SectionDecoration asks it for each row's
 * day.
 */
public class HistoryAdapter extends SongsAdapter {
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, d MMMM yyyy");

    public HistoryAdapter(ArrayList<Song> songs, Activity activity, Context context) {
        super(songs, context, activity);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.detail.setText(timeFormat.format(playedAt(position)));
    }

    /** The day the song at position was played, as its section header says it. */
    public String getDay(int position) {
        return dayFormat.format(playedAt(position));
    }

    private Date playedAt(int position) {
        return new Date(Long.parseLong(songs.get(position).getPlayedAt()));
    }
}
