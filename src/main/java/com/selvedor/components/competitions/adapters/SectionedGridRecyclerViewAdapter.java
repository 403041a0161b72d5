package com.selvedor.components.competitions.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvedor.common.Models.AreaModel;
import com.selvedor.components.competitions.R;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Puts one header row, titled with the area name, above each area's competitions in the grid of a
 * SimpleAdapter. Headers span the whole row; competitions take one cell each.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header rows use view type 0, so every base adapter view type is shifted up by one here and
     * shifted back before being handed to the base adapter.
     */
    private static final int SECTION_TYPE = 0;
    private final Context mContext;
    private final int mSectionResourceId;
    private boolean mValid = true;
    private RecyclerView mRecyclerView;
    private SimpleAdapter mBaseAdapter;
    private SparseArray<Section> mSections = new SparseArray<>();

    public SectionedGridRecyclerViewAdapter(Context context, int sectionResourceId, RecyclerView recyclerView,
                                            SimpleAdapter baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mRecyclerView = recyclerView;
        mBaseAdapter = baseAdapter;

        // Mirrors base adapter changes, so getItemCount drops to 0 whenever the base list is empty.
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

        // The RecyclerView must already have a grid layout manager when this adapter is built.
        final GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView mSectionTitle;

        public SectionViewHolder(View itemView) {
            super(itemView);
            // The header layout holds the title as competition_title, or is itself the TextView.
            View title = itemView.findViewById(R.id.competition_title);
            if (title == null && itemView instanceof TextView) {
                title = itemView;
            }
            mSectionTitle = (TextView) title;
        }

        public void bindSection(Section section) {
            if (mSectionTitle != null) {
                mSectionTitle.setText(section.getTitle());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view);
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).bindSection(mSections.get(position));
        } else {
            mBaseAdapter.onBindViewHolder((SimpleAdapter.SimpleViewHolder) holder, sectionedPositionToPosition(position));
        }
    }

    /**
     * Sorts the caller's array in place by firstPosition. Each header's sectionedPosition is its
     * firstPosition plus the number of headers before it: firstPositions 0 and 3 give 0 and 4.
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
        // Header ids count down from Integer.MAX_VALUE by the header's index in mSections.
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
     * One header: the area whose competitions start at firstPosition in the base adapter.
     */
    public static class Section {
        int firstPosition;
        /**
         * Assigned by setSections; it is not set by the constructor.
         */
        int sectionedPosition;
        AreaModel area;

        public Section(int firstPosition, AreaModel area) {
            this.firstPosition = firstPosition;
            this.area = area;
        }

        public CharSequence getTitle() {
            return area == null ? "" : area.getName();
        }
    }

}
