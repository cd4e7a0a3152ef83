/*
 * A vertical view whose header opens and closes a list of text rows and shows the chosen row's
 * text. setItems rebuilds the rows and selects row 0. Row taps and setSelectedItemPosition both go
 * through selectItem, which updates the checks, the shown text and the listener, then closes the
 * list. Each row has an enabled flag that selectItem checks; disabling a row only swaps which of
 * its two text views is visible. Open or closed state lives in collapsed, which expand and
 * collapse flip while turning the arrow mark.
 */
package com.video.leep.video.enlightvideo.ui.save;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.R;

import java.util.ArrayList;
import java.util.List;

public class CollapsableListView extends LinearLayout {

    private LinearLayout itemsContainer;
    private TextView titleText;
    private ImageView selectionMark;
    private ImageView labelMark;
    private TextView selectedOptionText;
    private LayoutInflater inflater;
    /**
     * Built anew by each setItems and null until then, so any selection before setItems throws. An
     * item's index equals its position here.
     */
    private List<ListItem> items;
    private OnItemSelectedListener listener;
    // true while the item list is collapsed
    boolean collapsed = true;
    /**
     * Stays -1 until the first setItems, which moves it to 0; after that it holds the last row
     * that was enabled when selected.
     */
    private int selectedPosition = -1;
    private boolean selectionMarkEnabled = true;

    public CollapsableListView(Context context) {
        super(context);
        init(context, null);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /**
     * texts must hold at least one entry, because row 0 is selected right away. That first
     * selection also fires a listener that is already set, so set the listener afterwards to skip
     * it. Old rows and their disabled flags are discarded.
     */
    public void setItems(List<String> texts) {
        populateItems(texts);
        setSelectedItemPosition(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the same path as a tap. A disabled item is ignored; otherwise the list closes and the
     * listener gets the item text. An index outside the items throws.
     */
    public void setSelectedItemPosition(int index) {
        selectItem(index);
    }

    /**
     * INVISIBLE rather than GONE keeps the check mark's space, so every row has the same layout
     * whether checked or not.
     */
    private void updateCheckMarks(int selectedIndex) {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (selectedIndex == i) {
                item.check.setVisibility(View.VISIBLE);
            } else {
                item.check.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showSelectedText(int selectedIndex) {
        ListItem item = items.get(selectedIndex);
        selectedOptionText.setText(item.text);
    }

    /**
     * Leaves only the title and the label mark. The option text keeps its space, while GONE takes
     * the arrow out of layout and overrides the INVISIBLE set by hideSelectionMark.
     */
    public void showLabelOnly() {
        hideSelectionMark();
        selectedOptionText.setVisibility(View.INVISIBLE);
        selectionMark.setVisibility(GONE);
        labelMark.setVisibility(VISIBLE);
    }

    /**
     * Opens the list. The mark sits at 270 degrees
     * when open and 90 when closed.
     */
    final void expand() {
        collapsed = false;
        itemsContainer.setVisibility(View.VISIBLE);
        selectionMark.setRotation(270);
    }

    /**
     * An index out of range, or a call before setItems, is ignored. A row that is already selected
     * stays selected and checked.
     */
    public void disableItem(int index) {
        setItemEnabled(index, false);
    }

    public void hideSelectionMark() {
        selectionMarkEnabled = false;
        selectionMark.setVisibility(View.INVISIBLE);
    }

    private class ItemClickListener implements OnClickListener {

        private ListItem item;

        public ItemClickListener(ListItem item) {
            this.item = item;
        }

        /**
         * A tap that selects reaches the listener once, from selectItem with the item text. A tap
         * on a disabled item reaches it not at all.
         */
        @Override
        public void onClick(View view) {
            selectItem(item.index);
        }
    }

    private class ListItem {

        private View view;
        private TextView enabledText;
        private TextView disabledText;
        private ImageView check;
        private String text;
        private int index;
        private boolean enabled = true;
    }

    /**
     * Called after the selection, the checks and the shown text are updated and the list has
     * closed, even when the same row is chosen again.
     */
    public interface OnItemSelectedListener {

        void onItemSelected(int position, String text);
    }

    public CollapsableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        inflater = LayoutInflater.from(context);

        // With attachToRoot true, inflate returns this view itself, so the lookups search it and
        // the toggle below is set on the whole view. A caller's own setOnClickListener replaces
        // that toggle, while rows keep their own listeners.
        View root = inflater.inflate(R.layout.view_collapsable_list_title, this, true);
        titleText = (TextView) root.findViewById(R.id.collpsable_title_title);
        selectionMark = (ImageView) root.findViewById(R.id.collpsable_title_selection_mark);
        labelMark = (ImageView) root.findViewById(R.id.collpsable_title_label_mark);
        selectedOptionText = (TextView) root.findViewById(R.id.collpsable_title_selected_option);
        itemsContainer = (LinearLayout) root.findViewById(R.id.collpsable_title_items_container);

        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed)
                    expand();
                else
                    collapse();
            }
        });

        collapse();

        if (attrs != null) {
            // The value at index 0 becomes the title, and a missing value is shown as an empty
            // title. recycle must come after the reads.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.video.leep.video.enlightvideo.Styleables.CollapsableListView);
            String title = typedArray.getString(0);
            if (title == null) {
                title = "";
            }
            titleText.setText(title);
            typedArray.recycle();
        }
    }

    /**
     * Returns false and changes nothing for a disabled row. Fields and views are updated before
     * the listener runs, so getSelectedItemPosition already gives the new index inside the
     * callback.
     */
    private boolean selectItem(int index) {
        if (!items.get(index).enabled) {
            return false;
        }
        selectedPosition = index;
        updateCheckMarks(selectedPosition);
        showSelectedText(selectedPosition);
        collapse();
        if (listener != null) {
            listener.onItemSelected(selectedPosition, items.get(index).text);
        }
        return true;
    }

    final void collapse() {
        collapsed = true;
        itemsContainer.setVisibility(View.GONE);
        selectionMark.setRotation(90);
    }

    public CollapsableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void populateItems(List<String> texts) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }

        // Clearing first stops old rows from staying beside the new ones on a second setItems.
        itemsContainer.removeAllViews();

        items = new ArrayList<ListItem>();

        for (String text : texts) {
            View itemView = inflater.inflate(R.layout.view_collapsable_list_item, itemsContainer, false);
            ListItem item = new ListItem();
            item.view = itemView;
            item.enabledText = (TextView) itemView.findViewById(R.id.collapsable_item_title_enabled);
            item.disabledText = (TextView) itemView.findViewById(R.id.collapsable_item_title_disabled);
            item.check = (ImageView) itemView.findViewById(R.id.collapsable_item_check);
            item.text = text;
            // Read before add, so rows get 0, 1, 2 in list order.
            item.index = items.size();
            // Both text views get the same text, so enabling or disabling later only switches
            // visibility.
            item.enabledText.setText(text);
            item.disabledText.setText(text);
            item.view.setOnClickListener(new ItemClickListener(item));
            items.add(item);
            itemsContainer.addView(itemView);
        }
    }

    private void setItemEnabled(int index, boolean enabled) {
        if (items == null || index < 0 || index >= items.size()) {
            return;
        }

        ListItem item = items.get(index);
        item.enabled = enabled;

        item.enabledText.setVisibility(enabled ? VISIBLE : GONE);
        item.disabledText.setVisibility(enabled ? GONE : VISIBLE);
    }
}
