/*
 * Compound control that inflates layout_seek_bar into itself, showing a titled seek bar with a
 * reset icon. The XML constructors read a title and a default value. setupSeekBar then sets the
 * maximum and restores progress saved under the audio key, or falls back to that default.
 */
package com.obravik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obravik.CoreApplication;
import com.obravik.app.Audio;
import com.obravik.app.R;

public class CustomSeekbar extends RelativeLayout {

    private final String TAG = "CustomSeekbar";
    private Context mContext;

    private TextView tvTitle;
    private SeekBar seekBar;

    private String mTitle;
    private int value;

    public CustomSeekbar(Context context) {
        super(context);
        init(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable is read as the title and index 1 as the default value, which is
        // 0 when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekbar, 0, 0);
        mTitle = a.getString(0);
        value = a.getInt(1, 0);
        a.recycle();
        init(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekbar, 0, 0);
        mTitle = a.getString(0);
        value = a.getInt(1, 0);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as root attaches the inflated children here and returns this, so the
        // lookups below search this view.
        View view = inflater.inflate(R.layout.layout_seek_bar, this);

        tvTitle = view.findViewById(R.id.tvTitle);
        seekBar = view.findViewById(R.id.seekBar);
        // With the one-argument constructor mTitle is still null here.
        tvTitle.setText(mTitle);

        view.findViewById(R.id.ivReset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetDefaultValue();
            }
        });
    }

    public void updateTitle(int temp) {
        updateTitle((float) temp);
    }

    public void updateTitle(float temp) {
        // Rounded to two decimals, so 13 * 0.1f shows 1.3; whole numbers show no decimal part.
        float rounded = Math.round(temp * 100) / 100f;
        // For example 2.0 shows as 2 and 1.25 stays 1.25, giving a title like "Name: 2".
        String text = rounded == (int) rounded ? String.valueOf((int) rounded) : String.valueOf(rounded);
        tvTitle.setText(mTitle + ": " + text);
    }

    public void resetDefaultValue() {
        // Restores the default read from XML, or 0 when none was given.
        seekBar.setProgress(value);
    }

    public void setupSeekBar(int max, Audio audio) {
        // The maximum is set before the progress so a restored value is not clamped to an older
        // maximum.
        seekBar.setMax(max);

        // -1 marks that nothing is stored under this audio's string key.
        int progress = CoreApplication.instance.tinyDB.getIntWithDefault(audio.toString(), -1);
        if (progress != -1) {
            seekBar.setProgress(progress);
        } else {
            seekBar.setProgress(value);
        }
    }

    public void setEvent(SeekBar.OnSeekBarChangeListener event) {
        seekBar.setOnSeekBarChangeListener(event);
    }

    public int getValue() {
        return null != seekBar ? seekBar.getProgress() : 0;
    }
}
