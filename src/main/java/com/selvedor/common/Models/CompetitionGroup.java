/*
 * A group within a competition: its id, its title and the team standings read from the
 * resultstable key.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class CompetitionGroup {
    @SerializedName("group_id")
    String id;
    String title;
    @SerializedName("resultstable")
    List<TeamStatsModel> TeamsList;

}
