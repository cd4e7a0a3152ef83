package com.video.leep.video.enlightvideo.ui.editvideo;

import android.content.Context;
import android.content.Intent;

import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;

public class EditVideoActivity extends BaseActivity { public static Intent createIntent(Context context) { return new Intent(context, EditVideoActivity.class); } }
