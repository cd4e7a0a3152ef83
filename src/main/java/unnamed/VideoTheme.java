package unnamed;

import com.video.leep.video.enlightvideo.R;

/**
 * The themes of the style screen: a picture laid over the video (per frame shape) or none. The
 * last four are kept for old projects and are not offered.
 */
public enum VideoTheme implements PremiumContent {
    NONE(R.string.theme_none, null, false),
    CINEMA(R.string.theme_cinema, "cinema", false),
    TRAVEL(R.string.theme_travel, "travel", false),
    PARTY(R.string.theme_party, "party", true),
    LOVE(R.string.theme_love, "love", true),
    RETRO(R.string.theme_retro, "retro", false),
    NEON(R.string.theme_neon, "neon", false),
    SNOW(R.string.theme_snow, "snow", false),
    FILM(R.string.theme_film, "film", false);

    private final int nameRes;
    private final String overlay;
    private boolean premium;

    VideoTheme(int nameRes, String overlay, boolean premium) {
        this.nameRes = nameRes;
        this.overlay = overlay;
        this.premium = premium;
    }

    public int getNameRes() {
        return nameRes;
    }

    public boolean hasOverlay() {
        return overlay != null;
    }

    /** The overlay picture in the app's assets for the project's frame shape (orientation ordinal). */
    public String getOverlayPath(int orientation) {
        return "themes/" + overlay + "_" + orientation + ".png";
    }

    @Override
    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    @Override
    public String getProductId() {
        return "themes_pack";
    }
}
