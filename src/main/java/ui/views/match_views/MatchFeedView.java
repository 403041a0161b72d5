/*
 * Shows a card with a timeline of match events. run loads the event list for the stored match id
 * through RestClient, and the result arrives on the main thread. inflateContent then draws a
 * vertical line with one minute bubble per event, placing each event's details to the right of its
 * bubble for the right team and to the left for any other team. Each bubble and its details share
 * a y offset that grows by a fixed pixel step per event. setBox, setMatchId and setRightTeam must
 * be called before run, since the box and the right team are used without null checks.
 */
package ui.views.match_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.MatchEventModel;
import com.selvedor.common.Models.MatchEventsList;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ixnodor.selvedor.R;

import java.util.Collections;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.views.BaseMatchCardView;

public class MatchFeedView extends BaseMatchCardView {
    /**
     * Status container: hidden once events are drawn, and switched to its "not_available" view
     * when there are no events or the request fails.
     */
    private DynamicBox mBox;


    String mMatchId;
    List<MatchEventModel> mEventList;
    RelativeLayout mWrapper;
    /**
     * Events whose team string equals this value go on the right; every other event, including one
     * with a null team, goes on the left.
     */
    String mRightTeam;
    /**
     * Only stored; placement depends on mRightTeam alone.
     */
    String mLeftTeam;
    /**
     * Counter for generated view ids; findUnusedId pre-increments it, so the first id handed out
     * is 100.
     */
    int fID = 99;

    int mEventSeparatorSize;
    /**
     * Running y offset in pixels: set from resources in inflateContent, used for the current event
     * and then advanced by mEventSeparatorSize.
     */
    int mEventStartPosition;

    public MatchFeedView(Context context) {
        super(context, null, null);
    }

    public MatchFeedView(Context context, AttributeSet attrs) {
        super(context, attrs, null, null);
    }

    public void setBox(DynamicBox box) {
        this.mBox = box;
    }

    public void setMatchId(String id) {
        this.mMatchId = id;
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread, where views may
     * be built. Completion is ignored; a failed request shows the "not_available" custom view and
     * hides the card.
     */
    private void fetchContent() {
        RestClient.
                getApi().
                getMatchEvents(this.mMatchId).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Observer<MatchEventsList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mBox.showCustomView("not_available");
                        setVisibility(View.GONE);

                    }

                    @Override
                    public void onNext(MatchEventsList matchEventsList) {
                        // Replaces the list with the one from the response; inflateContent then
                        // adds a new wrapper to the root, so repeated responses add more content.
                        mEventList = matchEventsList.getList();
                        inflateContent();
                    }
                });
    }

    /**
     * Does nothing when no match id was set, leaving the box and the visibility unchanged.
     */
    public void run() {
        if (!TextUtils.isEmpty(this.mMatchId)) {
            fetchContent();
        }
    }

    private void inflateContent() {


        // A null or empty list hides the card and shows the box's not_available view.
        if (mEventList != null && mEventList.size() > 0) {
            mEventSeparatorSize = getResources().getDimensionPixelSize(R.dimen.match_feed_view_points_distance);
            mEventStartPosition = getResources().getDimensionPixelSize(R.dimen.match_feed_view_start_position);

            // Build up wrapper layout
            mWrapper = new RelativeLayout(getContext());
            mWrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Checks the last event as received, before sorting; minutes must be plain integer
            // strings or Integer.valueOf throws. Example: a last minute of "63" adds a half-time
            // marker at minute 45 with code HT, which sorting then places by MatchEventModel's own
            // ordering.
            if (Integer.valueOf(mEventList.get(mEventList.size() - 1).getMinute()) >= 45) {

                MatchEventModel halfTimeModel = new MatchEventModel();
                halfTimeModel.setMinute("45");
                halfTimeModel.setCode("HT");
                halfTimeModel.setTitle(getResources().getString(R.string.match_half_time));

                mEventList.add(halfTimeModel);
            }

            // Height counts the half-time marker because it has already been added: five events
            // plus the marker give 7 × mEventSeparatorSize pixels, one step more than the number
            // of entries.
            int mainLayoutHeight = ((mEventList.size() + 1) * (this.mEventSeparatorSize));
            getRoot().addView(mWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainLayoutHeight));

            // Added before the event points so the line is drawn beneath them, and while
            // mEventStartPosition still holds the starting value that the separator's margins use.
            addSeparatorView();

            Collections.sort(mEventList);

            // Starts displaying incoming events
            for (MatchEventModel eventModel : mEventList) {
                addEventPoint(eventModel);
            }

            setVisibility(View.VISIBLE);
            this.mBox.hideAll();
        } else {
            this.mBox.showCustomView("not_available");
            setVisibility(View.GONE);
        }
    }


    /**
     * Each call returns a new id (100, 101 and so on), so the details view can be laid out
     * relative to its bubble.
     */
    public int findUnusedId() {
        return ++fID;
    }

    /**
     * Adds one horizontally centred bubble showing the minute, plus the event's inflated template
     * on one side of it, then advances the y offset. Example: a start of 40 and a step of 100 put
     * the first three events at y 40, 140 and 240.
     */
    private void addEventPoint(MatchEventModel event) {
        ImageView img = new ImageView(getContext());
        img.setBackgroundResource(R.drawable.match_feed_event_point);
        img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout innerLayout = new FrameLayout(getContext());
        innerLayout.setId(findUnusedId());
        innerLayout.setY(mEventStartPosition);
        innerLayout.addView(img);

        TextView textView = new TextView(getContext());
        textView.setText(String.format("%s'", event.getMinute()));
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.match_feed_event_minute_color));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER;
        params.bottomMargin = 4;

        textView.setLayoutParams(params);
        innerLayout.addView(textView);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 50, 0, 50);

        mWrapper.addView(innerLayout, layoutParams);

        View eventView = null;
        RelativeLayout.LayoutParams eventLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Compared as mRightTeam.equals(team), so an event with a null team goes left.
        if (this.mRightTeam.equals(event.getTeam())) {
            eventView = LayoutInflater.from(getContext()).inflate(R.layout.template_match_feed_event_right, null);
            eventLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            eventLayoutParams.addRule(RelativeLayout.RIGHT_OF, innerLayout.getId());
        } else {
            eventView = LayoutInflater.from(getContext()).inflate(R.layout.template_match_feed_event_left, null);
            eventLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            eventLayoutParams.addRule(RelativeLayout.LEFT_OF, innerLayout.getId());
        }

        ((TextView) eventView.findViewById(R.id.player_name)).setText(event.getTitle());
        ((TextView) eventView.findViewById(R.id.event_name)).setText(event.getSubTitle());

        IconicsImageView icon = ((IconicsImageView) eventView.findViewById(R.id.event_icon));
        // G shows a tinted ball icon, YC and RC show card images, and SI shows a 15dp player-in
        // icon. HT hides the icon but keeps its space, and highlights the bubble with white text.
        // Any other code removes the icon from the layout.
        if (event.getCode().equals("G")) {

            icon.setIcon(getResources().getString(com.selvedor.api.R.string.icon_match_soccer_ball));
            icon.setColor(ContextCompat.getColor(getContext(), com.selvedor.api.R.color.main_app_color));


        } else if (event.getCode().equals("YC")) {
            icon.setImageResource(R.drawable.yellow_card);
        } else if (event.getCode().equals("RC")) {
            icon.setImageResource(R.drawable.red_card);
        } else if (event.getCode().equals("SI")) {
            IconicsDrawable iconicsDrawable = new IconicsDrawable(getContext(), getResources().getString(com.selvedor.api.R.string.icon_match_player_in));
            iconicsDrawable.sizeDp(15);

            icon.setIcon(iconicsDrawable);
            icon.setColor(ContextCompat.getColor(getContext(), R.color.match_feed_event_substitute_in_color));
        } else if (event.getCode().equals("HT")) {
            icon.setVisibility(View.INVISIBLE);
            img.setBackgroundResource(R.drawable.match_feed_event_point_focused);
            textView.setTextColor(Color.WHITE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // Uses the same y as the bubble so the details line up with it.
        eventView.setY(mEventStartPosition);
        eventLayoutParams.setMargins(0, 50, 0, 50);
        mWrapper.addView(eventView, eventLayoutParams);

        mEventStartPosition += mEventSeparatorSize;
    }

    private void addSeparatorView() {
        ImageView separatorView = new ImageView(getContext());
        separatorView.setBackgroundResource(R.drawable.match_feed_vertical_separator);
        separatorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Top and bottom margins both equal the start position minus 20; with a start of 40, the
        // line spans the wrapper less 20 pixels at each end.
        layoutParams.setMargins(0, this.mEventStartPosition - 20, 0, this.mEventStartPosition - 20);

        mWrapper.addView(separatorView, layoutParams);
    }

    public void setLeftTeam(String team) {
        this.mLeftTeam = team;
    }

    public void setRightTeam(String team) {
        this.mRightTeam = team;
    }
}
