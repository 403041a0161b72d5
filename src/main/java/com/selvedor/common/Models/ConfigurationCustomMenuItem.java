/*
 * Parceler-annotated menu item with three private strings. Lombok generates its accessors, equals,
 * hashCode and toString.
 */
package com.selvedor.common.Models;

import org.parceler.Parcel;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Parcel
@EqualsAndHashCode
@ToString
@Data
public class ConfigurationCustomMenuItem {
    private String id;
    private String type;
    private String image;

    /**
     * Returns the same constant for every item, whatever its fields hold.
     */
    public int getViewType() {
        return 4;
    }
}
