/*
 * Drawer row that wraps an arbitrary object with an id; the adapter chooses its layout from the
 * object's type.
 */
package ui.drawer;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DrawerCustomItem implements IDrawer {
    String id;
    Object object;

    @Override
    public int getViewType() {
        return 3;
    }
}
