/*
 * Wraps a list of MatchEventModel so that the whole list can go through one Parcel.
 */
package com.selvedor.common.Models;

import java.util.List;

import org.parceler.Parcel;

import lombok.Data;

@Parcel
@Data
public class MatchEventsList {

    List<MatchEventModel> list;

    public MatchEventsList(List<MatchEventModel> list) {
        this.list = list;
    }

    public MatchEventsList() {
    }
}
