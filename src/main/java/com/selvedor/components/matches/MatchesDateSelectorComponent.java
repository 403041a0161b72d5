/*
 * A vertical header view that shows one selected day as yyyy-MM-dd with a relative label, lets the
 * user move that day back or forward or pick it from a date dialog, and offers a popup list of
 * competitions. mCalendar holds the selected day, and both the arrow buttons and the dialog go
 * through handleDate. handleDate writes the calendar, refreshes both text views through
 * autoDateLabel and then notifies the OnDateChanged callback. The competitions popup opens only
 * after setCompetitions has supplied a non-empty list. A picked row is logged and passed to the
 * listener set by setOnMatchesSelectorReady, and the popup then closes.
 */
package com.selvedor.components.matches;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.interfaces.onMatchesSelectorReady;
import com.selvedor.components.component_matches.R;
import com.selvedor.components.matches.adapters.CalendarCompetitionsPopupAdapter;
import com.selvedor.components.matches.adapters.CalendarMatchSection;
import com.mikepenz.iconics.view.IconicsImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MatchesDateSelectorComponent extends LinearLayout {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private TextView mDateLabel;
    private TextView mDateValue;
    private ImageView mPreviousDate;
    private ImageView mNextDate;
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); autoDateLabel shifts the current instant by
     * this amount to find yesterday's and tomorrow's dates.
     */
    private int DAY_IN_MILLIS = 86400000;
    /**
     * Shared by the displayed value, the callback string and the today/yesterday/tomorrow
     * comparisons, so all of them use the same yyyy-MM-dd form.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
    /**
     * Selected day; it starts at the current time in the default time zone and changes only
     * through the arrow buttons and handleDate.
     */
    private Calendar mCalendar;
    /**
     * Created on the first tap on the date wrapper and reused on later taps.
     */
    private DatePickerDialog mDatePickerDialog;
    View mDateLabelWrapper;
    private onMatchesSelectorReady mOnMatchesSelectorReady;
    ListPopupWindow mCompetitionsPopupFilter;
    List<CalendarMatchSection.Section> mCompetitionsList;

    /**
     * Sends the dialog's chosen date through handleDate, so it updates the view and notifies the
     * callback in the same way as the arrows.
     */
    DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            handleDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Receives the new selected day as a yyyy-MM-dd string each time handleDate runs.
     */
    public interface OnDateChanged {
        void DateChanged(String date);

    }

    private OnDateChanged mCallback;

    public MatchesDateSelectorComponent(Context context) {
        super(context);
        mContext = context;
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
        initView();
    }


    public MatchesDateSelectorComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
        // In the layout editor only a black placeholder with minimum height 100 is drawn, and the
        // layout and listeners are not set up.
        if (isInEditMode()) {
            displayFakeView();
        } else {
            initView();
        }
    }

    /**
     * Same as the single-argument constructor, but the callback is already set, so the first date
     * change is reported.
     */
    public MatchesDateSelectorComponent(Context context, OnDateChanged callback) {
        super(context);
        mContext = context;
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
        mCallback = callback;
        initView();
    }

    public void setOnDateChanged(OnDateChanged callback) {

        mCallback = callback;
    }

    private void displayFakeView() {
        this.setBackgroundColor(Color.parseColor("#000000"));
        this.setMinimumHeight(100);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Stored by reference; the popup adapter is rebuilt from this list on every tap on the filter
     * icon.
     */
    public void setCompetitions(List<CalendarMatchSection.Section> competitions) {

        mCompetitionsList = competitions;

    }

    /**
     * The argument is kept as the listener that receives picked competitions; the assignment
     * requires MatchesComponent to be an onMatchesSelectorReady.
     */
    public void setOnMatchesSelectorReady(MatchesComponent matchesSelector) {
        mOnMatchesSelectorReady = matchesSelector;


    }

    // Widest item view of the adapter, used as the popup content width
    private int measureContentWidth(ListAdapter listAdapter) {
        ViewGroup mMeasureParent = null;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;

        final ListAdapter adapter = listAdapter;
        // Unspecified specs let each row report its natural width instead of being limited by the
        // popup.
        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // Item views are reused only between consecutive positions of the same view type, and
            // a type change drops the reused view so getView inflates a fresh one. Example: types
            // 0, 0, 1 reuse the first view at position 1 and start again at position 2.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // A scratch parent gives getView something to inflate against; it is created once for
            // the whole loop.
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(mContext);
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        // Zero when the adapter is empty.
        return maxWidth;
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(mContext).inflate(R.layout.template_matchs_header, this);

        mDateLabel = (TextView) findViewById(R.id.matches_date_label);
        mDateValue = (TextView) findViewById(R.id.matches_date);
        mPreviousDate = (ImageView) findViewById(R.id.matches_date_previous);
        mNextDate = (ImageView) findViewById(R.id.matches_date_next);
        mDateLabelWrapper = findViewById(R.id.matches_date_wrapper);

        IconicsImageView competitionsFilter = (IconicsImageView) findViewById(R.id.competitions_filter);



        // The popup is anchored to the filter icon, aligned to its right edge and modal.
        mCompetitionsPopupFilter = new ListPopupWindow(this.getContext());
        mCompetitionsPopupFilter.setDropDownGravity(Gravity.RIGHT);
        mCompetitionsPopupFilter.setAnchorView(competitionsFilter);
        mCompetitionsPopupFilter.setModal(true);


        competitionsFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // With no competitions supplied, or an empty list, the tap does nothing.
                if (mCompetitionsList != null && mCompetitionsList.size() > 0) {


                    CalendarCompetitionsPopupAdapter competitionsPopupAdapter = new CalendarCompetitionsPopupAdapter(MatchesDateSelectorComponent.this.getContext(), mCompetitionsList);


                    mCompetitionsPopupFilter.setAdapter(competitionsPopupAdapter);

                    // Setting the width from the widest measured row keeps competition titles from
                    // being cut by the popup's default width.
                    mCompetitionsPopupFilter.setContentWidth(measureContentWidth(competitionsPopupAdapter));

                    mCompetitionsPopupFilter.show();


                }


            }
        });

        mCompetitionsPopupFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes mCompetitionsList directly, which matches the rows because
                // the adapter was built from that same list. Without a listener the choice is
                // neither logged nor reported, but the popup still closes.
                if (mOnMatchesSelectorReady != null) {
                    AnalyticsModule.getInstance(getContext()).logMatchFilterCompetition(String.valueOf(mCompetitionsList.get(position).getId()),  mCompetitionsList.get(position).getTitle().toString());
                    mOnMatchesSelectorReady.onCompetitionSelected(mCompetitionsList.get(position));


                }
                mCompetitionsPopupFilter.dismiss();


            }
        });


        // The shown value starts at today from a new Date rather than from mCalendar; both read
        // the current time during construction.
        String todayDate = mDateFormat.format(new Date());
        mDateValue.setText(todayDate);
        autoDateLabel();

        mDateLabelWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On later taps the existing dialog is moved to the current selection, because
                // arrow taps may have changed the selection since the dialog was last shown.
                if (mDatePickerDialog == null) {
                    mDatePickerDialog = new DatePickerDialog(mContext, mDateListener, mCalendar.get(Calendar.YEAR),
                            mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));


                } else {
                    mDatePickerDialog.updateDate(mCalendar.get(Calendar.YEAR),
                            mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                }


                mDatePickerDialog.show();
            }
        });
        mPreviousDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls across month and year boundaries. For example, the first of
                // March minus one day gives the last day of February.
                mCalendar.add(Calendar.DATE, -1);

                handleDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));


            }
        });


        mNextDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendar.add(Calendar.DATE, 1);


                handleDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

            }
        });

    }


    @Override
    public boolean performClick() {
        mDateLabelWrapper.performClick();
        // Delegates to the date wrapper and returns false whatever that call returns.
        return false;
    }

    /**
     * The month is zero-based, as in Calendar and DatePicker. Only the date fields are set on the
     * existing calendar, so its time of day stays the same, and the label and callback read the
     * same formatted day.
     */
    private void handleDate(int year, int monthOfYear, int dayOfMonth) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, monthOfYear);
        mCalendar.set(Calendar.DATE, dayOfMonth);

        mDateValue.setText(mDateFormat.format(mCalendar.getTime()));
        autoDateLabel();
        if (mCallback != null) {
            mCallback.DateChanged(mDateFormat.format(mCalendar.getTime()));
        }
    }


    /**
     * Compares formatted strings, so only the day matters, not the time. A selection exactly one
     * formatted day before or after now gets the yesterday or tomorrow string; any other day falls
     * through to its weekday name.
     */
    private void autoDateLabel() {
        Date d = new Date();
        if (mDateFormat.format(d).equals(mDateFormat.format(mCalendar.getTime()))) {
            mDateLabel.setText(getResources().getString(R.string.today));
        } else if ((mDateFormat.format(d.getTime() - DAY_IN_MILLIS).equals(mDateFormat.format(mCalendar.getTime())))) {
            mDateLabel.setText(getResources().getString(R.string.yesterday));
        } else if ((mDateFormat.format(d.getTime() + DAY_IN_MILLIS).equals(mDateFormat.format(mCalendar.getTime())))) {
            mDateLabel.setText(getResources().getString(R.string.tomorrow));
        } else {
            // The weekday name is always written in the ar-SA locale, whatever the device locale
            // and the locale of the date format.
            SimpleDateFormat calendar = new SimpleDateFormat("EEEE", new Locale("ar", "SA"));

            String weekDay = calendar.format(mCalendar.getTime());

            mDateLabel.setText(weekDay);
        }
    }


}
