package unnamed;

/**
 * The span of one text edit: begun when the text bar's views are ready and released when they
 * go. It holds nothing else in this build.
 */
public class EditSession {

    public void release() {
    }
}
