/*
 * Connects the five rows of the menu layout to the dialog. The constructor looks up each row by id
 * and gives it a listener built with this binding and the target. unbind() clears the target, then
 * each listener and view reference. Bindings exist only between those two calls: a second unbind()
 * throws IllegalStateException, and so does the constructor when a row is missing, with a message
 * that names the handler.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.view.View;

import com.video.leep.video.enlightvideo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the menu's five click handlers; unbind() removes them.
 */
public class ProjectItemMenuDialog_ViewBinding implements Unbinder {
    private ProjectItemMenuDialog target;

    private View duplicateView;
    private View editTitleView;
    private View deleteView;
    private View reportCrashView;
    private View cancelView;

    public ProjectItemMenuDialog_ViewBinding(ProjectItemMenuDialog target, View source) {
        this.target = target;

        duplicateView = Utils.findRequiredView(source, R.id.project_menu_duplicate, "method 'onClickDuplicate'");
        duplicateView.setOnClickListener(new ItemMenuDuplicateListener(this, target));
        editTitleView = Utils.findRequiredView(source, R.id.project_menu_edit_title, "method 'onClickEditTitle'");
        editTitleView.setOnClickListener(new ItemMenuEditTitleListener(this, target));
        deleteView = Utils.findRequiredView(source, R.id.project_menu_delete, "method 'onClickDelete'");
        deleteView.setOnClickListener(new ItemMenuDeleteListener(this, target));
        reportCrashView = Utils.findRequiredView(source, R.id.project_menu_report_crash, "method 'onClickReportCrash'");
        reportCrashView.setOnClickListener(new ItemMenuReportCrashListener(this, target));
        cancelView = Utils.findRequiredView(source, R.id.project_menu_cancel, "method 'onClickCancel'");
        cancelView.setOnClickListener(new ItemMenuCancelListener(this, target));
    }

    @Override
    public void unbind() {
        // target doubles as the bound marker because it is null only after unbind, so a repeated
        // unbind fails here and not on the cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener holds the target, so it is removed before the field is nulled; after that
        // the view no longer points back at the dialog.
        duplicateView.setOnClickListener(null);
        duplicateView = null;
        editTitleView.setOnClickListener(null);
        editTitleView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        reportCrashView.setOnClickListener(null);
        reportCrashView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
