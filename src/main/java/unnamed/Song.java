/*
 * Mutable record of one media library audio row, plus, for history rows, the play time as text.
 * FavouriteStore.querySongs fills it setter by setter, and the adapters read title, artist, art
 * and path back for display and playback.
 */
package unnamed;

import android.net.Uri;

public class Song {
    /**
     * id, size and playedAt are text: id holds the media store _id, and playedAt must be decimal
     * milliseconds because HistoryAdapter parses it with Long.parseLong.
     */
    private String id, title, album, artist, path, size, playedAt;
    /**
     * duration comes from the media store duration column; albumId is the same id the album art
     * URI is built from.
     */
    private long duration, albumId;
    private Uri albumArt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(Uri albumArt) {
        this.albumArt = albumArt;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPlayedAt() {
        return playedAt;
    }

    public void setPlayedAt(String playedAt) {
        this.playedAt = playedAt;
    }
}
