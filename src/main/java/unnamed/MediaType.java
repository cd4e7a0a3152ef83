package unnamed;

/**
 * One video or photo of the device's media (MediaStore) that the gallery picker shows: its file,
 * its kind, its length (videos) and when it was added.
 */
public class MediaType {

    /** The picker's tabs: the device's videos and its photos. */
    public enum Kind {
        VIDEOS, PHOTOS
    }

    private final long id;
    private final Kind kind;
    private final String path;
    private final long duration;
    private final long dateAdded;

    public MediaType(long id, Kind kind, String path, long duration, long dateAdded) {
        this.id = id;
        this.kind = kind;
        this.path = path;
        this.duration = duration;
        this.dateAdded = dateAdded;
    }

    public long getId() {
        return id;
    }

    public Kind getKind() {
        return kind;
    }

    public String getPath() {
        return path;
    }

    /** The video's length in ms as the MediaStore has it (0 for a photo). */
    public long getDuration() {
        return duration;
    }

    public long getDateAdded() {
        return dateAdded;
    }
}
