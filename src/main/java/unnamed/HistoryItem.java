/*
 * Immutable pair of a played song's id and its play time, milliseconds as decimal text.
 */
package unnamed;

public class HistoryItem {
    private final String songId, playedAt;

    public HistoryItem(String songId, String playedAt) {
        this.songId = songId;
        this.playedAt = playedAt;
    }

    public String getSongId() {
        return songId;
    }

    public String getPlayedAt() {
        return playedAt;
    }
}
