package com.selvedor.components.competitions.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Puts header rows (sections) between the rows of a base adapter: the position mapping, the view
 * types and the header rows shared by SectionedGridRecyclerViewAdapter and CalendarMatchSection.
 * Subclasses make and bind the header holders.
 */
public abstract class SectionedAdapter<S extends SectionedAdapter.Section, A extends RecyclerView.Adapter>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header rows use view type 0, so every base adapter view type is shifted up by one here and
     * shifted back before being handed to the base adapter.
     */
    private static final int SECTION_TYPE = 0;
    protected final Context mContext;
    private final int mSectionResourceId;
    private boolean mValid = true;
    protected final A mBaseAdapter;
    private SparseArray<S> mSections = new SparseArray<>();

    protected SectionedAdapter(Context context, int sectionResourceId, RecyclerView recyclerView, A baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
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
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSize(position, layoutManager.getSpanCount());
                }
            });
        }
    }

    /**
     * On a grid, headers span the whole row and every other cell takes one span.
     */
    protected int spanSize(int position, int spanCount) {
        return isSectionHeaderPosition(position) ? spanCount : 1;
    }

    protected abstract RecyclerView.ViewHolder newSectionViewHolder(View view);

    protected abstract void bindSection(RecyclerView.ViewHolder holder, S section);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            return newSectionViewHolder(LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false));
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            bindSection(holder, mSections.get(position));
        } else {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    /**
     * Sorts the caller's array in place by firstPosition. Each header's sectionedPosition is its
     * firstPosition plus the number of headers before it: firstPositions 0 and 3 give 0 and 4.
     */
    public void setSections(S[] sections) {
        mSections.clear();

        Arrays.sort(sections, new Comparator<S>() {
            @Override
            public int compare(S o, S o1) {
                return (o.firstPosition == o1.firstPosition)
                        ? 0
                        : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
            }
        });

        int offset = 0;
        for (S section : sections) {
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
     * One header, above the base adapter's row at firstPosition.
     */
    public abstract static class Section {
        protected int firstPosition;
        /**
         * Assigned by setSections; it is not set by the constructor.
         */
        protected int sectionedPosition;

        protected Section(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
