package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the sound library the sound picker shows: a group (a folder of sounds) or a sound
 * itself. A sound has a file (an asset name when fromAssets) and can be played.
 */
public class SoundItem {
    private final int id;
    private final String name;
    private final String path;
    private final boolean fromAssets;
    private final List<SoundItem> children = new ArrayList<>();

    public SoundItem(int id, String name, String path, boolean fromAssets) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.fromAssets = fromAssets;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isFromAssets() {
        return fromAssets;
    }

    public List<SoundItem> getChildren() {
        return children;
    }

    public void addChild(SoundItem child) {
        children.add(child);
    }

    /** A sound, not a group. */
    public boolean isPlayable() {
        return path != null;
    }
}
