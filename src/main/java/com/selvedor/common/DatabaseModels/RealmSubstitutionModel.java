/*
 * Realm-persisted pairing of two RealmSubstituteModel records, in and out, that together form one
 * substitution; RealmMatchModel keeps a list of these for each side.
 */
package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

public class RealmSubstitutionModel extends RealmObject {
    private RealmSubstituteModel in;
    private RealmSubstituteModel out;

    /**
     * No-argument constructor that Realm needs to create instances.
     */
    public RealmSubstitutionModel() {
    }

    public RealmSubstitutionModel(RealmSubstituteModel in, RealmSubstituteModel out) {
        this.in = in;
        this.out = out;
    }

    public RealmSubstituteModel getIn() {
        return in;
    }

    public void setIn(RealmSubstituteModel in) {
        this.in = in;
    }

    public RealmSubstituteModel getOut() {
        return out;
    }

    public void setOut(RealmSubstituteModel out) {
        this.out = out;
    }
}
