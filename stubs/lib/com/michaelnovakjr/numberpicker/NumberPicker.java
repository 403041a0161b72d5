/*
 * Stand-in for the michaelnovakjr NumberPicker widget (com.michaelnovakjr.numberpicker, not
 * served), written for this project from its callers (MakeBetLoader): a LinearLayout with a "-"
 * button, the current value and a "+" button, for values 0 to 99. It can be inflated from XML.
 */
package com.michaelnovakjr.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The range is fixed here at START to END, and the constructor that takes an AttributeSet reads
 * nothing from XML, unlike the library widget, whose range can be set with setRange or from layout
 * attributes.
 */
public class NumberPicker extends LinearLayout {

    private static final int START = 0;
    private static final int END = 99;

    private TextView mValueView;
    private int mCurrent = START;

    public NumberPicker(Context context) {
        super(context);
        init(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        Button decrement = new Button(context);
        decrement.setText("-");
        decrement.setMinWidth(0);
        decrement.setMinimumWidth(0);
        decrement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrent > START) {
                    setCurrent(mCurrent - 1);
                }
            }
        });

        mValueView = new TextView(context);
        mValueView.setGravity(Gravity.CENTER);
        mValueView.setMinEms(2);

        Button increment = new Button(context);
        increment.setText("+");
        increment.setMinWidth(0);
        increment.setMinimumWidth(0);
        increment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrent < END) {
                    setCurrent(mCurrent + 1);
                }
            }
        });

        addView(decrement, wrapContent());
        addView(mValueView, wrapContent());
        addView(increment, wrapContent());
        setCurrent(START);
    }

    public int getCurrent() {
        return mCurrent;
    }

    public void setCurrent(int current) {
        if (current < START || current > END) {
            throw new IllegalArgumentException("Current value cannot be outside the range " + START + ".." + END);
        }
        mCurrent = current;
        mValueView.setText(String.valueOf(current));
    }

    private static LayoutParams wrapContent() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
