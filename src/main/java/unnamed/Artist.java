/*
 * Holds an artist's id, name, art URI and album id. ArtistListAdapter shows the name and art, and
 * on a tap hands the id, name and album id to the detail screen.
 */
package unnamed;

import android.net.Uri;

public class Artist {
    private long id, albumId;
    private String name;
    private Uri artUri;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getArtUri() {
        return artUri;
    }

    public void setArtUri(Uri artUri) {
        this.artUri = artUri;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
}
