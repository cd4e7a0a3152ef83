package com.video.leep.video.enlightvideo.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the camera screen recorded in one visit: runs of files of one mode and frame shape, in
 * order. The camera returns them to its caller as the JSON of {@link #toJson()}: an array of
 * {"mode": RecordMode name, "isSquare", "fromFrontalCamera", "deviceOrientation", "files": [paths]}.
 */
public class Recordings {
    private final List<Recording> recordings = new ArrayList<>();

    public Recording getLast() {
        return recordings.isEmpty() ? null : recordings.get(recordings.size() - 1);
    }

    public void removeLast() {
        if (!recordings.isEmpty()) recordings.remove(recordings.size() - 1);
    }

    public void add(Recording recording) {
        recordings.add(recording);
    }

    public void removeAll() {
        recordings.clear();
    }

    public String toJson() {
        JSONArray array = new JSONArray();
        try {
            for (Recording recording : recordings) {
                JSONObject item = new JSONObject();
                item.put("mode", recording.mode.name());
                item.put("isSquare", recording.isSquare);
                item.put("fromFrontalCamera", recording.fromFrontalCamera);
                item.put("deviceOrientation", recording.deviceOrientation);
                item.put("files", new JSONArray(recording.getFileList()));
                array.put(item);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    /** The files recorded in one mode and frame shape, with the camera and orientation at its start. */
    public static class Recording {
        public RecordMode mode;
        public boolean isSquare;
        public boolean fromFrontalCamera;
        public int deviceOrientation;
        private final List<String> files = new ArrayList<>();

        public List<String> getFileList() {
            return files;
        }

        public void addFile(String path) {
            files.add(path);
        }
    }
}
