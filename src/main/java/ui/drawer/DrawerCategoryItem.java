package ui.drawer;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A drawer section read from navigation_menu.json: its id, title, Iconics icon name and the
 * items listed under it. A section without "items" gets an empty list.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DrawerCategoryItem implements IDrawer {
    String id;
    String title;
    String icon;
    List<DrawerItem> items = new ArrayList<>();

    @Override
    public int getViewType() {
        // 0 selects the category header holder in the adapter.
        return 0;
    }
}
