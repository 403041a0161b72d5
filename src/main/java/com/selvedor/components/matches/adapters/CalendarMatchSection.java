package com.selvedor.components.matches.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.MatchUtils;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.components.competitions.adapters.SectionedAdapter;
import com.selvedor.components.component_matches.R;

/**
 * Puts one competition header (flag or competition image, and the competition name) above each
 * competition's rows of a CalendarMatchAdapter. On a grid, headers and ad rows span the whole row
 * and each match takes one cell.
 */
public class CalendarMatchSection extends SectionedAdapter<CalendarMatchSection.Section, CalendarMatchAdapter> {

    public CalendarMatchSection(Context context, RecyclerView recyclerView, CalendarMatchAdapter baseAdapter) {
        // The base adapter also rebinds its live matches every minute; those changes are mirrored.
        super(context, R.layout.template_calendar_match_section, recyclerView, baseAdapter);
    }

    /**
     * Matches take one cell; headers, ads and any other row span the whole width.
     */
    @Override
    protected int spanSize(int position, int spanCount) {
        int basePosition = sectionedPositionToPosition(position); // -1 for a header
        return basePosition >= 0 && basePosition < mBaseAdapter.getItems().size()
                && mBaseAdapter.getItems().get(basePosition) instanceof MatchModel ? 1 : spanCount;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle;
        private ImageView mImage;

        public SectionViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.competition_title);
            mImage = (ImageView) itemView.findViewById(R.id.competition_image);
        }

        /**
         * The image is looked up the same way as in the competition filter popup: the country flag
         * of the competition id, else the drawable competition_<id>, else flag_empty.
         */
        public void bindSection(Section section) {
            mTitle.setText(section.getTitle());

            if (mImage != null) {
                String flagName = MatchUtils.autoCountryFlag(section.getId());
                int resId;
                if (TextUtils.isEmpty(flagName)) {
                    resId = mContext.getResources().getIdentifier("competition_" + section.getId(), "drawable", mContext.getPackageName());
                } else {
                    resId = mContext.getResources().getIdentifier(flagName, "drawable", mContext.getPackageName());
                }
                if (resId == 0) {
                    resId = mContext.getResources().getIdentifier("flag_empty", "drawable", mContext.getPackageName());
                }
                mImage.setImageResource(resId);
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder newSectionViewHolder(View view) {
        return new SectionViewHolder(view);
    }

    @Override
    protected void bindSection(RecyclerView.ViewHolder holder, Section section) {
        ((SectionViewHolder) holder).bindSection(section);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mBaseAdapter.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The base adapter is never set on the RecyclerView itself, so it is told here; it stops its
     * live-minute timer then.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mBaseAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * One competition header. firstPosition is the index of the competition's first row in the
     * base adapter; id is the competition id and title its name.
     */
    public static class Section extends SectionedAdapter.Section {
        int id;
        String title;

        public Section(int firstPosition, int id, String title) {
            super(firstPosition);
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        /**
         * The header's position in the sectioned list, the one to scroll to. Valid once the section
         * has gone through setSections.
         */
        public int getIndex() {
            return sectionedPosition;
        }

        public String getTitle() {
            return title;
        }
    }

}
