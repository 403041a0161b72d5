/*
 * Searches teams as the user types and shows the results with ProfileTeamsAdapter, so each result
 * row can be followed or unfollowed. The text field's changes are sampled, filtered by length and
 * switched into search requests. The latest result list replaces the RecyclerView's adapter. The
 * subscription is set up once the activity exists and is cancelled when the fragment's view is
 * destroyed.
 */
package com.selvedor.components.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.TeamModel;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.mikepenz.iconics.IconicsDrawable;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchTeamsFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private EditText mEditText;
    private ProfileTeamsAdapter mAdapter;
    private Observable<CharSequence> mAutoCompleteTeam;
    private Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile_add_teams,
                container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The RecyclerView is looked up through the activity's view tree, and the text field
        // through this fragment's own view.
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.teams_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin(0).color(getResources().getColor(R.color.profile_team_list_divider_color)).size(1).showLastDivider().build());

        mEditText = (EditText) getView().findViewById(R.id.editText);

        IconicsDrawable iconicsDrawable = new IconicsDrawable(getActivity(),
                getContext().getString(R.string.profile_team_search_clear_icon)).actionBar().colorRes(R.color.profile_team_search_clear_icon_color);

        // The clear icon sits at the field's left edge as a compound drawable.
        mEditText.setCompoundDrawablesWithIntrinsicBounds(iconicsDrawable, null, null, null);

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release whose raw x falls within the field's total left padding, which
                // includes the icon width, clears the text and consumes the event. Any other touch
                // is left to the EditText.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() <= mEditText.getTotalPaddingLeft()) {
                        mEditText.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        // textChanges emits the field's current text on subscription and then each change.
        mAutoCompleteTeam = RxTextView.textChanges(mEditText);
        // sample keeps at most one value per 600 ms window, the latest one, and emits it on
        // RxJava's computation scheduler. Each search runs on the io scheduler and is delivered on
        // the main thread.
        mSubscription = mAutoCompleteTeam
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .sample(600, TimeUnit.MILLISECONDS)
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // Keeps text whose trimmed length is 3 or more. For example, " ab " trims
                        // to 2 characters and is dropped, while "abc" passes. The search still
                        // receives the text untrimmed.
                        return !(charSequence.toString().trim().length() < 3);
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<List<TeamModel>>>() {
                    @Override
                    public Observable<List<TeamModel>> call(CharSequence charSequence) {

                        // switchMap drops the previous search when a newer query arrives, so a
                        // slow old reply cannot overwrite newer results.
                        return RestClient.getApi()
                                .searchTeams(charSequence.toString())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorResumeNext(new Func1<Throwable, Observable<List<TeamModel>>>() {
                                    @Override
                                    public Observable<List<TeamModel>> call(Throwable e) {
                                        Log.e("Error", e.toString());
                                        // Replacing an error with an empty observable ends only
                                        // this one search, so the text subscription stays alive
                                        // for the next query.
                                        return Observable.empty();
                                    }
                                });
                    }
                }).subscribe(new Subscriber<List<TeamModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed search is logged per request; only an error from the text stream itself
                // ends the subscription here.
                Log.e("Error", e.toString());
            }

            @Override
            public void onNext(final List<TeamModel> teams) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each result list gets a new adapter, which reads the followed teams from
                        // UserModule again.
                        mAdapter = new ProfileTeamsAdapter(getActivity(), teams);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops searches and adapter updates once the view is gone. The null check
        // covers a view that was destroyed before onActivityCreated set up the subscription.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

}
