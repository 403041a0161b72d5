/*
 * Holds the drawer's category sections; Lombok generates accessors, equality and both
 * constructors.
 */
package ui.drawer;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DrawerContainer {
    List<DrawerCategoryItem> sections;
}
