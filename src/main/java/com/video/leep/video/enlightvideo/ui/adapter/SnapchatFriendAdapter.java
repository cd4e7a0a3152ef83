package com.video.leep.video.enlightvideo.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.entity.SnapchatFriend;

import java.util.List;

public class SnapchatFriendAdapter extends BaseAdapter {

    private List<SnapchatFriend> friends;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public SnapchatFriendAdapter(List<SnapchatFriend> friends) {
        this.friends = friends;
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return friends != null ? friends.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(VlogStarApp.getInstance())
                    .inflate(R.layout.adapter_checkbox_item, parent, false);
        }
        // The inflated layout's root must be a CheckBox, since the row view is cast straight to
        // one.
        CheckBox cb = (CheckBox) convertView;
        final SnapchatFriend friend = friends.get(position);
        cb.setText(friend.getName());
        // A recycled row shows its own friend's mark: the old listener is taken off before the
        // mark is set, and every change is kept on the friend. The given listener serves every
        // row and receives only the CheckBox, not the position.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(friend.isChecked());
        cb.setOnCheckedChangeListener((button, isChecked) -> {
            friend.setChecked(isChecked);
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(button, isChecked);
            }
        });
        return convertView;
    }
}
