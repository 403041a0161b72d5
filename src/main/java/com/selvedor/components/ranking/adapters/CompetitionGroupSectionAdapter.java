/*
 * Wraps the team-table adapter and inserts title rows between its items, so one RecyclerView grid
 * shows headers and base rows together. setSections stores each header under its position in the
 * combined list, and every adapter call checks that map first: header positions are handled here,
 * and other positions are converted back to base positions and passed to the base adapter. Base
 * view types are shifted up by one so that type 0 stays free for headers.
 */
package com.selvedor.components.ranking.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvedor.common.Utils.RtlGridLayoutManager;
import com.selvedor.components.ranking.R;

import java.util.Arrays;
import java.util.Comparator;

public class CompetitionGroupSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SECTION_TYPE = 0;
    public final Context mContext;
    /**
     * False while the base adapter is empty; getItemCount then reports zero, so headers never show
     * over an empty list.
     */
    private boolean mValid = true;
    private RecyclerView mRecyclerView;
    private CompetitionTeamsAdapter mBaseAdapter;
    /**
     * Keyed by position in the combined list; SparseArray keeps keys sorted, which the offset
     * loops below depend on.
     */
    private SparseArray<Section> mSections = new SparseArray<>();

    public CompetitionGroupSectionAdapter(final Context context, RecyclerView recyclerView,
                                          CompetitionTeamsAdapter baseAdapter) {
        mRecyclerView = recyclerView;
        mBaseAdapter = baseAdapter;
        mContext = context;
        // Each callback recomputes mValid before notifying, so a base list that becomes empty
        // hides the headers too; range events pass on the start and count they received.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeRemoved(positionStart, itemCount);
            }

        });

        // The RecyclerView must already have an RtlGridLayoutManager set before this constructor
        // runs, since it is cast and used at once.
        final RtlGridLayoutManager layoutManager = (RtlGridLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header fills the whole row by taking every span; each base item takes one
                // span.
                return (isSectionHeaderPosition(position))
                        ? layoutManager.getSpanCount()
                        : 1;
            }
        });
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView mSectionTitle;

        public SectionViewHolder(View itemView) {
            super(itemView);
            mSectionTitle = (TextView) itemView.findViewById(R.id.group_title);
        }

        public void bindSection(Section section) {
            mSectionTitle.setText(section.getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Combined types are base types plus one, so one is subtracted before the base adapter
        // creates the holder; combined type 2 becomes base type 1.
        if (viewType == SECTION_TYPE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.template_competition_group_item, parent, false);
            vh = new SectionViewHolder(v);
        } else {
            vh = mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sectionViewHolder, int position) {
        if (isSectionHeaderPosition(position)) {
            SectionViewHolder sectionViewHolder1 = (SectionViewHolder) sectionViewHolder;
            ((SectionViewHolder) sectionViewHolder1).bindSection(mSections.get(position));
        } else {
            mBaseAdapter.onBindViewHolder(sectionViewHolder, sectionedPositionToPosition(position));
        }
    }

    public void setSections(Section[] sections) {
        mSections.clear();

        // Sorting by firstPosition makes each header's offset equal to the number of headers
        // placed before it.
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return (o.firstPosition == o1.firstPosition)
                        ? 0
                        : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
            }
        });

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sections) {
            // Sections starting at base positions 0 and 3 land at combined positions 0 and 4,
            // because the first header pushes everything after it down by one.
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    /**
     * Adds the count of sections whose firstPosition is at or before the base position; with
     * sections at 0 and 3, base position 3 maps to 3 + 2 = 5.
     */
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).firstPosition > position) {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    public int sectionedPositionToPosition(int sectionedPosition) {
        // Headers have no base item, so -1 is returned for them.
        if (isSectionHeaderPosition(sectionedPosition)) {
            return -1;
        }

        // Subtracts one for each header at or before the combined position; with headers at 0 and
        // 4, position 5 gives 5 - 2 = 3, the inverse of the example above.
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
        return (mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0);
    }

    public static class Section {
        /**
         * firstPosition is a base-adapter position; sectionedPosition is only set by setSections.
         */
        int firstPosition;
        int sectionedPosition;
        CharSequence title;
        String id;

        public Section(int firstPosition, String id, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
            this.id = id;
        }

        public CharSequence getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }

}
