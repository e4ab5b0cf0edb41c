/*
 * A plain holder for an album's id, name, art URI and song count, filled by setters and read by
 * the album adapters. The id is a boxed Long, so it is null until set.
 */
package unnamed;

import android.net.Uri;

public class Album {
    private Long id;
    private String name;
    private Uri albumArt;
    private int songCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(Uri albumArt) {
        this.albumArt = albumArt;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }
}
