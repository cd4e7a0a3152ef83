/*
 * Backs an expandable list of sound groups, each with child sounds, and offers fast-scroll
 * sections keyed by the first letter of the group names. The constructor makes one pass over the
 * groups and builds both sectionLabels and sectionStarts. getPositionForSection and
 * getSectionForPosition then map between section indexes and group positions using those two
 * structures. selectedId is shared by both bind methods and decides which row shows its play icon;
 * setSelectedId changes it and redraws the list.
 */
package com.video.leep.video.enlightvideo.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.SoundItem;

public class SoundPickerAdapter extends BaseExpandableListAdapter implements SectionIndexer {

    private final int primaryColor;
    private List<SoundItem> groups;
    private String[] sectionLabels;
    /**
     * Maps the group position where each section begins to that section's letter, so its keys rise
     * in the same order as sectionLabels.
     */
    private SparseArray<String> sectionStarts = new SparseArray<>();
    /**
     * Holds the id of the row whose play icon is shown; -1 matches no item unless some item has
     * that id.
     */
    private int selectedId = -1;

    public SoundPickerAdapter(Context context, List<SoundItem> groups) {
        this.groups = groups;

        primaryColor = ContextCompat.getColor(context, R.color.color_primary);

        List<String> labels = new ArrayList<>();
        String previous = "";
        int i = 0;

        // A new section begins whenever a group's upper-cased first letter differs from the letter
        // of the group before it. For "Beat", "Bass", "Calm" that gives B starting at 0 and C
        // starting at 2. A letter that comes back after another letter gets a second section.
        for (SoundItem group : groups) {
            try {
                String label = group.getName().substring(0, 1).toUpperCase(Locale.US);
                if (!label.equals(previous)) {
                    sectionStarts.put(i, label);
                    labels.add(label);
                    previous = label;
                }
            } catch (IndexOutOfBoundsException e) {
                // An empty name makes substring throw; the error is logged and that group starts
                // no section.
                Analytics.logException(e);
            }
            // Incremented outside the try, so later positions stay right even after a group's
            // label fails.
            i++;
        }

        sectionLabels = new String[labels.size()];
        labels.toArray(sectionLabels);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // Redraws the rows so each one re-evaluates its play icon against the new id.
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are simply positions within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        SoundItem child = (SoundItem) groups.get(groupPosition).getChildren().get(childPosition);

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_sound_picker_child, parent, false);
        }

        bindChildView(convertView, child);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SoundItem group = groups.get(groupPosition);

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_sound_picker_group, parent, false);
        }

        bindGroupView(convertView, group);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPositionForSection(int section) {
        // Keys were put in with rising positions, so the section-th key is the first group
        // position of that section; with B at 0 and C at 2, section 1 gives 2.
        return sectionStarts.keyAt(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // Computes the label again and scans sectionLabels in order, returning the first
            // match. An empty name or an unmatched letter falls through to section 0.
            String label = groups.get(position).getName().substring(0, 1).toUpperCase(Locale.US);
            int sectionIndex = 0;
            for (String sectionLabel : sectionLabels) {
                if (label.equals(sectionLabel)) return sectionIndex;
                sectionIndex++;
            }
        } catch (IndexOutOfBoundsException e) {
            Analytics.logException(e);
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    private void bindChildView(View view, SoundItem child) {
        // Each row carries its item's id as its tag, so code holding only the view can read which
        // sound it shows.
        view.setTag(child.getId());
        boolean selected = selectedId == child.getId();

        TextView textView = view.findViewById(R.id.textChild);
        textView.setText(child.getName());

        View playIcon = view.findViewById(R.id.ivSoundPlay);
        // Only the child whose id equals selectedId shows its play icon.
        playIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    private void bindGroupView(View view, SoundItem group) {
        view.setTag(group.getId());
        boolean selected = selectedId == group.getId();

        TextView textView = view.findViewById(R.id.textGroup);
        textView.setText(group.getName());

        View expandIcon = view.findViewById(R.id.ivExpandIcon);
        ImageView playIcon = view.findViewById(R.id.ivSoundPlay);

        // A playable group is drawn as a plain item: normal text, no expand arrow, and a play icon
        // when selected. Any other group is drawn as a folder: bold text, an expand arrow and no
        // play icon. Both branches set all three properties because rows are reused between
        // groups.
        if (group.isPlayable()) {
            textView.setTypeface(null, Typeface.NORMAL);
            expandIcon.setVisibility(View.GONE);
            playIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        } else {
            textView.setTypeface(null, Typeface.BOLD);
            playIcon.setVisibility(View.GONE);
            expandIcon.setVisibility(View.VISIBLE);
        }
    }
}
