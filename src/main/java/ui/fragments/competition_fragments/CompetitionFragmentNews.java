/*
 * Shows the articles for one competition. The id given to newInstance travels in the arguments
 * bundle, which survives recreation, and once the activity exists it is passed to the articles
 * component, which is then run. With a null or empty id the component is never configured or run.
 */
package ui.fragments.competition_fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.selvedor.components.articles.ArticlesComponent;
import com.ixnodor.selvedor.R;

import ui.fragments.Base;

public class CompetitionFragmentNews extends Base {

    public static CompetitionFragmentNews newInstance(int position, String competitionId) {
        CompetitionFragmentNews f = new CompetitionFragmentNews();

        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("competition_id", competitionId);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String competitionId = getArguments().getString("competition_id");

        if(!TextUtils.isEmpty(competitionId)) {
            ArticlesComponent articlesComponent = (ArticlesComponent) getView().findViewById(R.id.articles_component);
            articlesComponent.setCompetitionId(competitionId);
            articlesComponent.run();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_competition_news;
    }

    @Override
    public String getTitle() {
        return "CompetitionFragmentNews";
    }
}
