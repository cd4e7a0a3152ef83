package unnamed;

/**
 * Marks a screen that trims a sound of the project (the trim-sound screen).
 */
public interface TrimView {
}
