/*
 * Shows the user's followed teams as a divided vertical list, filled once from
 * UserModule.getFollowedTeams when the activity is created. Callers keep it in step through
 * teamFollowed and teamUnFollowed, which refresh the adapter's saved teams and redraw. Both need
 * onActivityCreated to have run first, because they use mAdapter.
 */
package com.selvedor.components.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvedor.common.Models.TeamModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class UserTeamsFragment extends Fragment {

    ProfileTeamsAdapter mAdapter;

    public UserTeamsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_teams, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is found through the activity's view tree, which holds this fragment's inflated
        // layout by the time onActivityCreated runs.
        RecyclerView teamsRecyclerView = (RecyclerView) getActivity().findViewById(R.id.teams_recycler_view);
        teamsRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(0)
                .color(getResources().getColor(R.color.profile_team_list_divider_color))
                .size(1)
                .showLastDivider()
                .build());

        mAdapter = new ProfileTeamsAdapter(getActivity(), UserModule.getInstance(getContext()).getFollowedTeams());

        teamsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        teamsRecyclerView.setAdapter(mAdapter);
    }


    public void teamFollowed(TeamModel team) {
        mAdapter.updateSavedUserTeams();
        mAdapter.notifyDataSetChanged();
    }

    public void teamUnFollowed(TeamModel team) {
        // Removal goes by TeamModel.equals and drops the first matching item from the adapter's
        // own list before the saved teams are refreshed.
        mAdapter.getItems().remove(team);
        mAdapter.updateSavedUserTeams();
        mAdapter.notifyDataSetChanged();
    }

}
