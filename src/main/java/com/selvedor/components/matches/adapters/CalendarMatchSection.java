package com.selvedor.components.matches.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.MatchUtils;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.components.component_matches.R;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Puts one competition header (flag or competition image, and the competition name) above each
 * competition's rows of a CalendarMatchAdapter. On a grid, headers and ad rows span the whole row
 * and each match takes one cell.
 */
public class CalendarMatchSection extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header rows use view type 0, so every base adapter view type is shifted up by one here and
     * shifted back before being handed to the base adapter.
     */
    private static final int SECTION_TYPE = 0;
    private final Context mContext;
    private boolean mValid = true;
    private RecyclerView mRecyclerView;
    private CalendarMatchAdapter mBaseAdapter;
    private SparseArray<Section> mSections = new SparseArray<>();

    public CalendarMatchSection(Context context, RecyclerView recyclerView, CalendarMatchAdapter baseAdapter) {
        mContext = context;
        mRecyclerView = recyclerView;
        mBaseAdapter = baseAdapter;

        // Mirrors base adapter changes (including its per-minute rebinds of live matches), so
        // getItemCount drops to 0 whenever the base list is empty.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }
        });

        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isSectionHeaderPosition(position)) {
                        return layoutManager.getSpanCount();
                    }
                    // Matches take one cell; ads and any other row span the whole width.
                    int basePosition = sectionedPositionToPosition(position);
                    if (basePosition >= 0 && basePosition < mBaseAdapter.getItems().size()
                            && mBaseAdapter.getItems().get(basePosition) instanceof MatchModel) {
                        return 1;
                    }
                    return layoutManager.getSpanCount();
                }
            });
        }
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.template_calendar_match_section, parent, false);
            return new SectionViewHolder(view);
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).bindSection(mSections.get(position));
        } else {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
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
     * Sorts the caller's array in place by firstPosition. Each header's index (its position in
     * this adapter) is its firstPosition plus the number of headers before it: firstPositions 0
     * and 3 give indexes 0 and 4.
     */
    public void setSections(Section[] sections) {
        mSections.clear();

        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return (o.firstPosition == o1.firstPosition)
                        ? 0
                        : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
            }
        });

        int offset = 0;
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns -1 for a header. Otherwise it subtracts one for every header at or before the given
     * position: with headers at 0 and 4, position 5 maps to 3.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return -1;
        }

        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        // Headers never appear alone while the base adapter is empty.
        return (mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0);
    }

    /**
     * One competition header. firstPosition is the index of the competition's first row in the
     * base adapter; id is the competition id and title its name.
     */
    public static class Section {
        int firstPosition;
        /**
         * Assigned by setSections; it is not set by the constructor.
         */
        int sectionedPosition;
        int id;
        String title;

        public Section(int firstPosition, int id, String title) {
            this.firstPosition = firstPosition;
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
