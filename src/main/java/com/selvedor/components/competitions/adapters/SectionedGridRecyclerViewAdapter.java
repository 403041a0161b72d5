package com.selvedor.components.competitions.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvedor.common.Models.AreaModel;
import com.selvedor.components.competitions.R;

/**
 * Puts one header row, titled with the area name, above each area's competitions in the grid of a
 * SimpleAdapter. Headers span the whole row; competitions take one cell each.
 */
public class SectionedGridRecyclerViewAdapter
        extends SectionedAdapter<SectionedGridRecyclerViewAdapter.Section, SimpleAdapter> {

    public SectionedGridRecyclerViewAdapter(Context context, int sectionResourceId, RecyclerView recyclerView,
                                            SimpleAdapter baseAdapter) {
        super(context, sectionResourceId, recyclerView, baseAdapter);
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
    protected RecyclerView.ViewHolder newSectionViewHolder(View view) {
        return new SectionViewHolder(view);
    }

    @Override
    protected void bindSection(RecyclerView.ViewHolder holder, Section section) {
        ((SectionViewHolder) holder).bindSection(section);
    }

    /**
     * One header: the area whose competitions start at firstPosition in the base adapter.
     */
    public static class Section extends SectionedAdapter.Section {
        AreaModel area;

        public Section(int firstPosition, AreaModel area) {
            super(firstPosition);
            this.area = area;
        }

        public CharSequence getTitle() {
            return area == null ? "" : area.getName();
        }
    }

}
