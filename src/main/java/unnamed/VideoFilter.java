/*
 * Lists the colour filters, each with a name string, a premium flag and an optional GLSL body that
 * rewrites one pixel colour; through PremiumContent, the flag and the product id decide whether a
 * filter stays locked until the filter pack is bought.
 */
package unnamed;

import com.video.leep.video.enlightvideo.R;

/**
 * The colour filters offered on the style screen, with their name and whether they need the
 * filter pack.
 */
public enum VideoFilter implements PremiumContent {
    /**
     * NORMAL has no shader body, so it leaves the colour unchanged.
     */
    NORMAL(R.string.filter_normal, false, null),
    /**
     * MONO and NOIR both start from a weighted grey level of red, green and blue; NOIR then passes
     * it through smoothstep for harder contrast.
     */
    MONO(R.string.filter_mono, false,
            "float l = dot(color.rgb, vec3(0.299, 0.587, 0.114)); return vec4(vec3(l), color.a);"),
    SEPIA(R.string.filter_sepia, false,
            "return vec4(dot(color.rgb, vec3(0.393, 0.769, 0.189)), dot(color.rgb, vec3(0.349, 0.686, 0.168)), dot(color.rgb, vec3(0.272, 0.534, 0.131)), color.a);"),
    WARM(R.string.filter_warm, false, "return vec4(color.rgb * vec3(1.1, 1.0, 0.85), color.a);"),
    COOL(R.string.filter_cool, false, "return vec4(color.rgb * vec3(0.85, 1.0, 1.1), color.a);"),
    /**
     * VINTAGE and NOIR are the only constants with the premium flag set.
     */
    VINTAGE(R.string.filter_vintage, true,
            "return vec4(mix(color.rgb, vec3(0.9, 0.8, 0.6), 0.3) * 0.95, color.a);"),
    NOIR(R.string.filter_noir, true,
            "float l = dot(color.rgb, vec3(0.299, 0.587, 0.114)); return vec4(vec3(smoothstep(0.2, 0.8, l)), color.a);");

    private final int nameRes;
    private final boolean premium;
    /** The body of the filter's GLSL {@code vec4 effect(vec4 color)}; null = no change. */
    private final String shaderBody;

    VideoFilter(int nameRes, boolean premium, String shaderBody) {
        this.nameRes = nameRes;
        this.premium = premium;
        this.shaderBody = shaderBody;
    }

    public int getNameRes() {
        return nameRes;
    }

    String getShaderBody() {
        return shaderBody;
    }

    @Override
    public boolean isPremium() {
        return premium;
    }

    @Override
    public String getProductId() {
        // Every constant returns the same product id, free ones included; only isPremium decides
        // whether it applies.
        return "filters_pack";
    }
}
