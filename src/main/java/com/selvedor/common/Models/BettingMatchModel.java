/*
 * Match data with teams, scores, competition and a UserBettingModel, parsed by Gson and
 * parcelable; equality and hashCode use only id.
 */
package com.selvedor.common.Models;

import com.selvedor.common.interfaces.IMatchType;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.parceler.Parcel;

@Parcel
@Data
@EqualsAndHashCode(of = "id")
public class BettingMatchModel implements IMatchType {

    int id;

    String objectId;

    CompetitionModel competition;

    TeamModel teamA;

    TeamModel teamB;

    String scoreA = "-";

    String scoreB = "-";

    String uri;

    String winner;

    Date datetime;

    MatchModel.MatchStatus status;

    @SerializedName("status")
    String statusRaw;

    boolean shareable;

    UserBettingModel userBetting;

    /**
     * Keeps status in step with the raw text by upper-casing it with Locale.US, so device locale
     * case rules cannot change the lookup. A null value throws NullPointerException, and an
     * unknown name throws IllegalArgumentException.
     */
    public void setStatusRaw(String statusRaw) {
        this.statusRaw = statusRaw;
        this.status = MatchModel.MatchStatus.valueOf(statusRaw.toUpperCase(Locale.US));

    }

}
