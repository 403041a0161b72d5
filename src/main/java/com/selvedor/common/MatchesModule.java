package com.selvedor.common;

import android.content.Context;

import com.selvedor.common.DatabaseModels.RealmAreaModel;
import com.selvedor.common.DatabaseModels.RealmBookingPlayerModel;
import com.selvedor.common.DatabaseModels.RealmCompetitionModel;
import com.selvedor.common.DatabaseModels.RealmGoalModel;
import com.selvedor.common.DatabaseModels.RealmLineupPlayerModel;
import com.selvedor.common.DatabaseModels.RealmMatchModel;
import com.selvedor.common.DatabaseModels.RealmString;
import com.selvedor.common.DatabaseModels.RealmSubstituteModel;
import com.selvedor.common.DatabaseModels.RealmSubstitutionModel;
import com.selvedor.common.DatabaseModels.RealmTeamModel;
import com.selvedor.common.Models.MatchModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches match lists in the default Realm so they can be shown again without a network call.
 */
public class MatchesModule {

    // room for singleton
    private static MatchesModule mInstance = null;
    private Context mContext;

    /**
     * Construct Main Class
     *
     * @param context
     */
    public MatchesModule(Context context) {
        mContext = context;
    }

    /**
     * Not synchronized, and the constructor is public, so this does not guarantee a single
     * instance. The first context passed is kept and later ones are ignored.
     */
    public static MatchesModule getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MatchesModule(context);
        }
        return mInstance;
    }

    public void saveMatch(MatchModel match) {

        // start db instance
        Realm realm = Realm.getDefaultInstance();

        // convert into realm model
        final RealmMatchModel realmMatchModel = new RealmMatchModel();
        // Conversion happens before the transaction, so only the write runs inside it.
        AppUtils.POJOTORealm(realmMatchModel, match);

        // copyToRealmOrUpdate replaces a stored match with the same primary key instead of adding
        // a second one.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // save new data
                    realm.copyToRealmOrUpdate(realmMatchModel);
                }
            });
        } finally {
            // close instance
            realm.close();
        }

    }

    /**
     * this method will replace saved matches with the given ones
     *
     * @param matchModels
     */
    public void saveMatches(List<MatchModel> matchModels) {

        // start db instance
        Realm realm = Realm.getDefaultInstance();

        // convert into realm model
        final List<RealmMatchModel> realmMatches = convertPOJOToRealm(matchModels);

        // Realm deletes do not cascade to linked objects, so every related table is wiped along
        // with the matches. All of this runs in one transaction: if the insert throws, the
        // rollback leaves the previous cache intact. An empty list leaves the cache empty.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // clear old data
                    realm.where(RealmMatchModel.class).findAll().clear();
                    realm.where(RealmAreaModel.class).findAll().clear();
                    realm.where(RealmBookingPlayerModel.class).findAll().clear();
                    realm.where(RealmCompetitionModel.class).findAll().clear();
                    realm.where(RealmGoalModel.class).findAll().clear();
                    realm.where(RealmLineupPlayerModel.class).findAll().clear();
                    realm.where(RealmSubstitutionModel.class).findAll().clear();
                    realm.where(RealmSubstituteModel.class).findAll().clear();
                    realm.where(RealmTeamModel.class).findAll().clear();
                    realm.where(RealmString.class).findAll().clear();

                    // save new data
                    realm.copyToRealmOrUpdate(realmMatches);
                }
            });
        } finally {
            // close instance
            realm.close();
        }

    }

    /**
     * this method will get saved matches
     */
    public List<MatchModel> getSavedMatches() {

        // start db instance
        Realm realm = Realm.getDefaultInstance();

        // get saved matches
        RealmResults<RealmMatchModel> realmMatches = realm.allObjects(RealmMatchModel.class);

        // convert them into POJO
        List<MatchModel> cachedMatches = convertRealmToPOJO(realmMatches);

        // close instance
        realm.close();

        return cachedMatches;
    }

    /**
     * Keeps the input order, one Realm object per match.
     */
    private List<RealmMatchModel> convertPOJOToRealm(List<MatchModel> pojoMatches) {

        // create list of realm object and add converted objects into it
        List<RealmMatchModel> realmMatches = new ArrayList<>();
        for (MatchModel match : pojoMatches) {
            RealmMatchModel article = new RealmMatchModel();
            AppUtils.POJOTORealm(article, match);
            realmMatches.add(article);
        }

        // return list to caller
        return realmMatches;
    }

    /**
     * Copies into plain objects so the returned list stays usable after the Realm is closed.
     */
    private List<MatchModel> convertRealmToPOJO(List<RealmMatchModel> realmMatches) {

        List<MatchModel> matchModels = new ArrayList<>();

        // convert realm models to pojo
        for (RealmMatchModel realmMatch : realmMatches) {

            // define local model
            MatchModel cachedMatch = new MatchModel();

            // convert
            AppUtils.RealmToPOJO(cachedMatch, realmMatch);
            // The status enum has no stored column; it is derived again from the raw text.
            cachedMatch.setStatusRaw(realmMatch.getStatusRaw());

            // add new model into our list
            matchModels.add(cachedMatch);

        }

        // return converted api models
        return matchModels;
    }

}
