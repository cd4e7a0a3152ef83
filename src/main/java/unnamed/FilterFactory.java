package unnamed;

import com.video.leep.video.enlightvideo.entity.VideoProject;

/**
 * Builds the GL filter of a VideoFilter: NORMAL draws the frame as it is; the others are a group
 * whose main filter mixes the filtered colour with the frame by its intensity.
 */
public class FilterFactory {
    public static GlFilter create(VideoFilter filter, SamplerType samplerType, VideoProject project) {
        if (filter == null || filter.getShaderBody() == null) {
            return new GlFilter(samplerType);
        }
        return new FilterGroup(new IntensityFilter(samplerType,
                "vec4 effect(vec4 color) { " + filter.getShaderBody() + " }\n"));
    }
}
