/*
 * Builds an expandable list of sound groups from the bundled assets folder and the device's music
 * store, and hands a tapped track to the trim screen. loadSounds walks the asset tree recursively
 * through collectAssets and sorts the paths. It then opens a new group whenever the first folder
 * name changes, so files of one folder end up together. Device tracks form one last group, added
 * only when the query returned any. Every group and track takes its id from the nextId counter,
 * and the adapter's selection uses those ids. A RESULT_OK from the trim screen ends the edit
 * through finishEdit.
 */
package com.video.leep.video.enlightvideo.ui.soundpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.ui.adapter.SoundPickerAdapter;
import com.video.leep.video.enlightvideo.ui.trimmusic.TrimMusicActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.SoundItem;

/**
 * The editor's music picker: the app's own tracks (assets/sounds/GROUP/FILE, one group per
 * folder) and the device's music, as an expandable list. A tapped track opens the trim-music
 * screen; a track added there closes the picker with the project reloaded.
 */
public class SoundPickerFragment extends BaseFragment {
    static final String ASSET_DIR = "sounds";
    /**
     * Matched in onActivityResult; a cancelled trim screen or any other request code leaves the
     * picker open.
     */
    static final int REQUEST_TRIM_MUSIC = 41;

    ExpandableListView listView;
    SoundPickerAdapter adapter;
    /**
     * One counter for every group and track from both sources, so ids are unique within a load; it
     * is never reset, so a second onCreateView on the same instance continues the numbering.
     */
    private int nextId;

    public static SoundPickerFragment newInstance() {
        return new SoundPickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound_picker, container, false);
        listView = view.findViewById(R.id.sound_picker_list);
        // Picking needs no confirmation here; the edit ends only through the trim screen's result.
        view.findViewById(R.id.edit_subscreen_done_button).setVisibility(View.GONE);
        view.findViewById(R.id.edit_subscreen_cancel_button).setOnClickListener(v -> cancelEdit());

        List<SoundItem> groups = loadSounds(inflater.getContext());
        adapter = new SoundPickerAdapter(inflater.getContext(), groups);
        listView.setAdapter(adapter);
        // Returning true consumes the tap, so the list does no default handling for the child.
        listView.setOnChildClickListener((parent, v, group, child, id) -> {
            pick((SoundItem) adapter.getChild(group, child));
            return true;
        });
        // A group item that reports isPlayable is picked like a track instead of expanding;
        // returning false lets the list expand or collapse the group as usual.
        listView.setOnGroupClickListener((parent, v, group, id) -> {
            SoundItem item = (SoundItem) adapter.getGroup(group);
            if (item.isPlayable()) {
                pick(item);
                return true;
            }
            return false;
        });
        return view;
    }

    private void pick(SoundItem sound) {
        adapter.setSelectedId(sound.getId());
        // The current player position becomes where the sound starts on the timeline; with no
        // playerView it starts at 0.
        long startTime = playerView != null ? playerView.getAbsoluteCurrentTime() : 0;
        startActivityForResult(TrimMusicActivity.createIntent(getActivity(), sound.getPath(),
                sound.isFromAssets(), sound.getName(), startTime), REQUEST_TRIM_MUSIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRIM_MUSIC && resultCode == Activity.RESULT_OK) {
            finishEdit();
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.sound_picker_title);
    }

    /** The files under an asset folder, at any depth. */
    private static void collectAssets(AssetManager assets, String dir, List<String> files) throws IOException {
        // AssetManager.list gives an empty listing for a file, so a null or empty result counts as
        // a leaf and its path is collected; an empty folder is collected the same way.
        String[] names = assets.list(dir);
        if (names == null || names.length == 0) {
            files.add(dir);
            return;
        }
        for (String name : names) {
            // Joining with "/" makes every collected path start with "sounds/", which loadSounds
            // strips off.
            collectAssets(assets, dir + "/" + name, files);
        }
    }

    /** The groups in name order (the adapter's letter index needs it), each with its tracks. */
    private List<SoundItem> loadSounds(Context context) {
        List<SoundItem> groups = new ArrayList<>();
        try {
            List<String> files = new ArrayList<>();
            collectAssets(context.getAssets(), ASSET_DIR, files);
            // Sorting keeps each folder's files next to each other, so the single group variable
            // below is enough, and it also orders the groups by name.
            Collections.sort(files);
            SoundItem group = null;
            for (String path : files) {
                // Drops the "sounds/" prefix and splits once: "sounds/Pop/a.mp3" gives ["Pop",
                // "a.mp3"], and "sounds/Pop/x/b.mp3" gives ["Pop", "x/b.mp3"], so a deeper track
                // keeps its subfolder in its name.
                String[] parts = path.substring(ASSET_DIR.length() + 1).split("/", 2);
                // Files lying directly in the sounds folder, and empty folders collected as
                // leaves, have no group folder and are skipped.
                if (parts.length < 2) {
                    continue;
                }
                if (group == null || !group.getName().equals(parts[0])) {
                    group = new SoundItem(nextId++, parts[0], null, true);
                    groups.add(group);
                }
                String file = parts[1];
                // Only the last extension is removed: "a.b.mp3" becomes "a.b", and a name without
                // a dot stays whole.
                String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
                group.addChild(new SoundItem(nextId++, name, path, true));
            }
        } catch (IOException e) {
            Analytics.logException(e);
        }
        SoundItem device = new SoundItem(nextId++, getString(R.string.sound_picker_device_group), null, false);
        // Asks for the title and file path of audio flagged as music, sorted by title;
        // try-with-resources closes the cursor, and the loop copes with a null one.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                device.addChild(new SoundItem(nextId++, cursor.getString(0), cursor.getString(1), false));
            }
        } catch (RuntimeException e) {
            Analytics.logException(e);
        }
        if (!device.getChildren().isEmpty()) {
            groups.add(device);
        }
        return groups;
    }
}
