package unnamed;

/**
 * Told when the user taps a slot of a list: selectionState 1 = newly selected, 2 = tapped again
 * while selected.
 */
public interface SelectionListener {
    void onSelectionChanged(int pos, int selectionState);
}
