/*
 * Menu entry that Gson fills from is_tag and competition_id and that Parceler can parcel. Equality
 * depends on the title alone, so entries sharing a title compare equal.
 */
package ui.drawer;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Parcel
@EqualsAndHashCode(of = {"title"})
public class DrawerItem implements IDrawer {
    String id;
    String title;
    String icon;
    String type;
    String query;
    @SerializedName("is_tag")
    boolean isTag;
    @SerializedName("competition_id")
    int competitionId;

    @Override
    public int getViewType() {
        return 1;
    }
}
