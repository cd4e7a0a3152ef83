package unnamed;

/**
 * Holds the live instances of one kind of object (the editor's player views).
 */
public class ObjectRegistry<T> {
}
