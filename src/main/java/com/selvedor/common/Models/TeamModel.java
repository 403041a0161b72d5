/*
 * Describes a team by id, names, logo images and colours. Lombok bases equals and hashCode on the
 * id field alone, so two instances with the same id compare equal whatever their other values are.
 */
package com.selvedor.common.Models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.parceler.Parcel;

@Data
@EqualsAndHashCode(of = "id", doNotUseGetters = true)
@NoArgsConstructor
@AllArgsConstructor
@Parcel
public class TeamModel {

    String id;
    String name;
    String logo;
    String thumbnailLogo;
    String mainColor;
    String secondaryColor;
    String englishName;

    /**
     * Builds a partial team from an article tag. Only id, name and logo are set, and the rest stay
     * null. A tag id of 42 gives a logo URL ending in /logos/42.png.
     */
    public static TeamModel from(ArticleTagModel tagModel) {
        TeamModel team = new TeamModel();
        team.setId(tagModel.getId());
        team.setName(tagModel.getName());
        team.setLogo(String.format("http://images.sportsnews.example/stats/logos/%s.png", tagModel.getId()));
        return team;
    }
}
