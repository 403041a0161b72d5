/*
 * Each drawer row reports the view type the adapter starts from.
 */
package ui.drawer;

public interface IDrawer {
    int getViewType();
}
