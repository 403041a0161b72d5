/*
 * Groups a list of competitions by their area for display. ExtractUniqueAreaIds collects each
 * competition's area and removes duplicates through a HashSet. groupCompetitionsByAreaId builds a
 * TreeMap from area name to competitions, giving nameless areas a fixed fallback name first.
 */
package com.selvedor.common;

import android.text.TextUtils;

import com.selvedor.common.Models.AreaModel;
import com.selvedor.common.Models.CompetitionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Utility class for competitions list
 */
public class CompetitionUtils {
    private static final String TAG = CompetitionUtils.class.getSimpleName();

    /**
     * Extract the unique areas of the given competitions
     */
    public static List<AreaModel> ExtractUniqueAreaIds(List<CompetitionModel> results) {
        List<AreaModel> groupedAreas = new ArrayList<>();
        for(CompetitionModel competitionModel: results) {
            groupedAreas.add(competitionModel.getArea());
        }

        // Duplicates are judged by AreaModel's equals and hashCode, and the HashSet drops the
        // input order, so the returned list has no defined order.
        Set<AreaModel> hs = new HashSet<AreaModel>(groupedAreas);

        groupedAreas.clear();
        groupedAreas.addAll(hs);
        hs.clear();

        return groupedAreas;
    }

    /**
     * Group competitions by area (country) name, with the area names in reverse order
     */
    public static TreeMap<String, List<CompetitionModel>> groupCompetitionsByAreaId(List<CompetitionModel> results) {
        // The list is copied, so sorting leaves the caller's list unchanged. The area objects are
        // shared, though, so the renaming below also changes the caller's models.
        List<CompetitionModel> groupedCompetitions = new ArrayList<>(results);
        for(CompetitionModel competitionModel: groupedCompetitions) {
            AreaModel area = competitionModel.getArea();
            if(TextUtils.isEmpty(area.getName())) {
                area.setName("الكرة العالمية");
            }
        }

        // Collections.sort is stable and compares only area names, so competitions in the same
        // area keep their original relative order within each group.
        Collections.sort(groupedCompetitions, new Comparator<CompetitionModel>() {
            @Override
            public int compare(final CompetitionModel object1, final CompetitionModel object2) {
                return object1.getArea().getName().compareTo(object2.getArea().getName());
            }
        });

        // Keys iterate from highest to lowest by String.compareTo. For example, "Spain" comes
        // before "England".
        TreeMap<String, List<CompetitionModel>> groups = new TreeMap<String, List<CompetitionModel>>(Collections.reverseOrder());

        for(CompetitionModel competitionModel: groupedCompetitions) {
            AreaModel area = competitionModel.getArea();
            if(!groups.containsKey(area.getName())) {
                List<CompetitionModel> tempList = new ArrayList<>();
                tempList.add(competitionModel);
                groups.put(area.getName(), tempList);
            } else {
                groups.get(area.getName()).add(competitionModel);
            }
        }

        return groups;
    }
}
