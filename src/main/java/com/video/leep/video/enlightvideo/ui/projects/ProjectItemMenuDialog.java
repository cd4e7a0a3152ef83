/*
 * Shows a title-less menu whose layout is bound by ButterKnife in onCreateView and unbound in
 * onDestroyView, so the click handlers only work while the view exists. Each of the four action
 * handlers passes the click to the MenuActionListener given through setMenuActionListener, with no
 * null check, so the listener must be set before the menu is shown; none of those four closes the
 * menu itself.
 */
package com.video.leep.video.enlightvideo.ui.projects;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.leep.video.enlightvideo.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The menu of the selected project: duplicate, edit title, delete, report a problem, cancel. The
 * choices go to the MenuActionListener; cancel only closes the menu.
 */
public class ProjectItemMenuDialog extends DialogFragment {
    private MenuActionListener listener;
    private Unbinder unbinder;

    interface MenuActionListener {
        void onDuplicateSelected();

        void onEditTitleSelected();

        void onDeleteSelected();

        void onReportCrashSelected();
    }

    void setMenuActionListener(MenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 removes the dialog's title bar and keeps the default dialog
        // theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_project_item_menu, container, false);
        // The Unbinder is kept so onDestroyView can remove the click listeners that the binding
        // puts on the rows.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    void onClickCancel() {
        dismiss();
    }

    void onClickDelete() {
        listener.onDeleteSelected();
    }

    void onClickDuplicate() {
        listener.onDuplicateSelected();
    }

    void onClickEditTitle() {
        listener.onEditTitleSelected();
    }

    void onClickReportCrash() {
        listener.onReportCrashSelected();
    }
}
