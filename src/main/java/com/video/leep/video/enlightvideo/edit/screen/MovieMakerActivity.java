/*
 * Layout, views and strings are looked up by name through ToolsAll. onCreate builds an empty
 * adapter, and onResume fills it through showVideos. showVideos lists the folder, sorts by
 * modification time and keeps .mp4 files. Play and share go out as FileProvider content URIs with
 * a read grant. Delete asks first, then DeleteVideoListener deletes, rescans and relists. The
 * adapter calls back through the interface's four methods.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.video.leep.video.enlightvideo.StoragePaths;
import com.video.leep.video.enlightvideo.edit.helpers.ToolsAll;
import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My videos (the studio): the exported videos in the gallery folder, newest first, each to play,
 * share or delete. The list is read again on every resume, so a new export shows on return.
 */
public class MovieMakerActivity extends BaseActivity implements MyVideoAdapter.onMyVideoAdapterInterface {
    private MyVideoAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource names are resolved at run time, so renaming the layout or a view id breaks this
        // screen without a compile error.
        setContentView(ToolsAll.getIdLayout(this, "activity_my_studio"));
        emptyView = findViewById(ToolsAll.findViewId(this, "txv_my_videos_empty"));
        RecyclerView list = findViewById(ToolsAll.findViewId(this, "rcv_my_videos"));
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; onResume fills it, including right after creation.
        adapter = new MyVideoAdapter(this, new ArrayList<ObjectVideo>(), this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showVideos();
    }

    void showVideos() {
        ArrayList<ObjectVideo> videos = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = new File(StoragePaths.dcimDir).listFiles();
        if (files != null) {
            // Newest first: b is compared before a. Filtering afterwards keeps that order.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // The extension check ignores case, so "CLIP.MP4" is listed; folders are skipped.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                    videos.add(new ObjectVideo(file.getAbsolutePath(), file.getName()));
                }
            }
        }
        adapter.updateData(videos);
        // The empty message shows only when no video was found.
        emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private Uri contentUri(String pathFile) {
        // The authority is the package name plus ".fileprovider", and it must equal the authority
        // of the app's FileProvider or this call throws.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(pathFile));
    }

    private void openVideo(String pathFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri(pathFile), "video/mp4");
        // Gives the receiving app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void clickPlay(ObjectVideo item, int position) {
        // A tap on the play button and a tap on the row both open the video.
        openVideo(item.getPathFile());
    }

    @Override
    public void onClickItem(ObjectVideo item) {
        openVideo(item.getPathFile());
    }

    @Override
    public void clickDelete(String pathFile, int position) {
        // The path is carried into the listener, so only Yes deletes.
        new AlertDialog.Builder(this)
                .setMessage(ToolsAll.getIdString(this, "my_videos_delete"))
                .setPositiveButton(ToolsAll.getIdString(this, "my_videos_delete_yes"), new DeleteVideoListener(pathFile))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void clickShare(String pathFile, int position) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(pathFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is titled with the my_videos_share string.
        startActivity(Intent.createChooser(intent, getString(ToolsAll.getIdString(this, "my_videos_share"))));
    }

    /**
     * Yes of the delete question: deletes the video, has the media scanner drop it from the gallery,
     * and lists the videos again.
     */
    private class DeleteVideoListener implements DialogInterface.OnClickListener {
        private final String pathFile;

        DeleteVideoListener(String pathFile) {
            this.pathFile = pathFile;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deleting the file first, then scanning its path, is what removes it from the
            // gallery.
            new File(pathFile).delete();
            MediaScannerConnection.scanFile(MovieMakerActivity.this, new String[]{pathFile}, null, new ScanCompletedListener());
            // Relists at once rather than waiting for the scan.
            showVideos();
        }
    }

    /**
     * Scan-completion callback of the deletion. It takes no action when the scan completes.
     */
    private static class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        /**
         * Required by scanFile's signature.
         */
        @Override
        public void onScanCompleted(final String path,
                final Uri uri) {
        }
    }
}
