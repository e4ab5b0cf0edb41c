package unnamed;

/**
 * A genre, listed like an artist.
 */
public class Artist2 extends Artist {
}
