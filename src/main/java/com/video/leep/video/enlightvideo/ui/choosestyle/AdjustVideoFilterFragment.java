/*
 * Builds the intensity page from values set before it is shown: the filter name and intensity are
 * applied in onCreateView, and each slider move then updates the percent label. A move made by the
 * user also updates the stored intensity and the listener. Done pops the back stack, and
 * destroying the view tells the listener that the page closed.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.leep.video.enlightvideo.R;

import java.util.Locale;

/**
 * The sub-page with a slider for the selected filter's intensity (0 to 100 %). Done or Back closes
 * it.
 */
public class AdjustVideoFilterFragment extends Fragment {

    public interface IntensityListener {
        void onIntensityChanged(float intensity);

        void onClosed();
    }

    private IntensityListener listener;
    private String filterName;
    /**
     * Starts at 1 (100 %) unless setIntensity is called before the view is created; later calls do
     * not move an existing slider.
     */
    private float intensity = 1f;

    public static AdjustVideoFilterFragment newInstance() {
        return new AdjustVideoFilterFragment();
    }

    public void setListener(IntensityListener listener) {
        this.listener = listener;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjust_video_filter, container, false);
        ((TextView) view.findViewById(R.id.adjust_filter_name)).setText(filterName);
        TextView value = view.findViewById(R.id.adjust_filter_value);
        SeekBar seekBar = view.findViewById(R.id.adjust_filter_seek_bar);
        seekBar.setMax(100);
        // An intensity of 0.456 becomes progress 46 here.
        seekBar.setProgress(Math.round(intensity * 100));
        value.setText(String.format(Locale.US, "%d%%", seekBar.getProgress()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The label follows every change, whether from code or from the user, but only
                // user drags store the new intensity (progress 46 gives 0.46) and notify the
                // listener.
                value.setText(String.format(Locale.US, "%d%%", progress));
                if (fromUser && listener != null) {
                    intensity = progress / 100f;
                    listener.onIntensityChanged(intensity);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        view.findViewById(R.id.adjust_filter_done_button).setOnClickListener(v -> getFragmentManager().popBackStack());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onClosed fires from onDestroyView, so it runs whenever the view is torn down, whether by
        // Done, Back or otherwise.
        if (listener != null) {
            listener.onClosed();
        }
    }
}
