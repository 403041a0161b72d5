/*
 * One league-table row that Gson parses from keys such as team_id, club_name and matches_won.
 * Rank, points and the match counts are ints, so they stay 0 when their key is missing from the
 * JSON.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.parceler.Parcel;

@Parcel
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TeamStatsModel {

    @SerializedName("team_id")
    String id;
    @SerializedName("club_name")
    String name;

    @SerializedName("rank")
    int rank;
    @SerializedName("points")
    int points;
    @SerializedName("matches_total")
    int totalMatches;
    @SerializedName("matches_won")
    int totalWon;
    @SerializedName("matches_lost")
    int totalLost;
    @SerializedName("matches_draw")
    int totalDraw;
}
