/*
 * Shows news articles for one team. newInstance packs the page position and team id into the
 * arguments. onActivityCreated caches the RecyclerView in a static field, then passes the id to
 * the articles component and runs it. onDestroyView clears that static reference again.
 */
package ui.fragments.team_fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.selvedor.api.R;
import com.selvedor.components.articles.ArticlesComponent;

import ui.fragments.Base;

public class TeamNewsFragment extends Base {

    private static  final String TAG=TeamNewsFragment.class.getSimpleName();
    static RecyclerView recyclerView;
    static Boolean mBond = false;

    public static TeamNewsFragment newInstance(int page,String teamId) {

        TeamNewsFragment f = new TeamNewsFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        args.putString("team_id", teamId);
        f.setArguments(args);
        return f;
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The field is static, so every instance of this fragment shares it and the last view
        // created replaces it.
        recyclerView = (RecyclerView) getView().findViewById(R.id.scroll);

        String mTeamId = getArguments().getString("team_id");
        if(!TextUtils.isEmpty(mTeamId)){
            ArticlesComponent balagh=(ArticlesComponent) getView()
                    .findViewById(com.ixnodor.selvedor.R.id.articles_component);
            balagh.setTeamId(mTeamId);
            balagh.run();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A static field outlives the fragment, so clearing it here stops it holding on to the
        // destroyed view.
        recyclerView = null;
    }

    @Override
    public int getLayout() {
        return com.ixnodor.selvedor.R.layout.fragment_team_news;
    }

    @Override
    public String getTitle() {
        return "TeamNewsFragment";
    }
}
