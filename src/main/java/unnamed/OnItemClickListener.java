package unnamed;

import android.view.View;

/**
 * A tap on an item of a list: the item's view and its position in the list.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
