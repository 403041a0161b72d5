/*
 * TabLayout that draws its tab labels in a font loaded from assets, with the asset path read from
 * the FONT_REGULAR string resource. Each of the three constructors calls init, which loads the
 * typeface once. The typeface is then applied to the AppCompatTextView children of a tab view when
 * that tab is added, and to those of every tab whenever text colors are set.
 */
package com.selvedor.common.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvedor.common.R;

public  class FontTabLayout extends TabLayout {

    private Typeface mTypeface;

    public FontTabLayout(Context context) {
        super(context);
        init();
    }

    public FontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.FONT_REGULAR));

    }


    @Override
    public void setTabTextColors(int normalColor, int selectedColor) {
        super.setTabTextColors(normalColor, selectedColor);
        // Assumes the first child is the strip holding one ViewGroup per tab; only
        // AppCompatTextView children of each tab get the typeface.
        ViewGroup mainTabStrip = (ViewGroup) getChildAt(0);
        int childCount = mainTabStrip.getChildCount();
        for(int i = 0; i < childCount; i++) {
            ViewGroup vgTab = (ViewGroup) mainTabStrip.getChildAt(i);

            int innerChildCount = vgTab.getChildCount();
            for(int j = 0; j < innerChildCount; j++) {
                View tabViewChild = vgTab.getChildAt(j);
                if(tabViewChild instanceof AppCompatTextView) {
                    ((TextView) tabViewChild).setTypeface(mTypeface, Typeface.NORMAL);
                }
            }
        }
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        ViewGroup mainTabStrip = (ViewGroup) getChildAt(0);
        // The new tab's view is found by its position in the strip, so super.addTab must run first
        // to insert it.
        ViewGroup vgTab = (ViewGroup) mainTabStrip.getChildAt(tab.getPosition());

        int innerChildCount = vgTab.getChildCount();
        for(int j = 0; j < innerChildCount; j++) {
            View tabViewChild = vgTab.getChildAt(j);
            if(tabViewChild instanceof AppCompatTextView) {
                ((TextView) tabViewChild).setTypeface(mTypeface, Typeface.NORMAL);
            }
        }
    }

}
