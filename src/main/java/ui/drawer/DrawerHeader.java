/*
 * Account header row whose view type is 2 when logged in and 5 otherwise.
 */
package ui.drawer;

import org.parceler.Parcel;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@Parcel
public class DrawerHeader implements IDrawer {
    boolean isLogged;

    @Override
    public int getViewType() {
        return isLogged ? 2 : 5;
    }
}
