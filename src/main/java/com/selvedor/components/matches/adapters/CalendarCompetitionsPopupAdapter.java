/*
 * Feeds the competitions popup with one row per section in the given list, each showing the
 * section's title and an image. Rows are recycled through a ViewHolder stored as the view's tag.
 * Each row's image is looked up by drawable name when the row is bound.
 */
package com.selvedor.components.matches.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvedor.common.MatchUtils;
import com.selvedor.components.component_matches.R;

import java.util.List;

public class CalendarCompetitionsPopupAdapter extends BaseAdapter {

    /**
     * Held by reference, so the count and rows follow the caller's list.
     */
    List<CalendarMatchSection.Section> mCompetitionsList;
    Context mContext;

    public CalendarCompetitionsPopupAdapter(Context context, List<CalendarMatchSection.Section> matchesList) {
        mContext = context;
        mCompetitionsList = matchesList;

    }

    @Override
    public int getCount() {
        return mCompetitionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCompetitionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the competition id.
        return mCompetitionsList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewHolder holder;

        if (convertView == null) {
            // A new row gets its holder attached as its tag; a recycled row reuses that holder
            // instead of calling findViewById again.
            convertView = mInflater.inflate(R.layout.template_competition_filter_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        CalendarMatchSection.Section competition = mCompetitionsList.get(position);

        holder.title.setText(competition.getTitle());


        // Set competition image
        int resId = 0;

        // A non-empty name from autoCountryFlag selects a drawable with that name. Otherwise the
        // name is competition_ followed by the id; for example, id 7 looks up competition_7.
        String country_name = MatchUtils.autoCountryFlag(competition.getId());




        if (TextUtils.isEmpty(country_name)) {

            resId = mContext.getResources().getIdentifier("competition_" + competition.getId(), "drawable", mContext.getPackageName());

        } else {

            resId = mContext.getResources().getIdentifier(country_name, "drawable", mContext.getPackageName());

        }


        // getIdentifier returns 0 when no drawable has that name, so the flag_empty drawable is
        // shown instead.
        if (resId != 0) {


            holder.image.setImageResource(resId);
        } else {
            int empty = mContext.getResources().getIdentifier("flag_empty", "drawable", mContext.getPackageName());


            holder.image.setImageResource(empty);
        }


        return convertView;
    }

    private class ViewHolder {
        private ImageView image;
        private TextView title;

        public ViewHolder(View view) {

            image = (ImageView) view.findViewById(R.id.competition_image);
            title = (TextView) view.findViewById(R.id.competition_title);
        }
    }
}
