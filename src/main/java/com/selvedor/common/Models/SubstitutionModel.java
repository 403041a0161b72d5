/*
 * Pairs the incoming and outgoing SubstituteModel of one substitution, with Lombok accessors and
 * Parceler support.
 */
package com.selvedor.common.Models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.parceler.Parcel;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Parcel
public class SubstitutionModel {

    /**
     * Package-private, so the parcel wrapper in this package reads and assigns them directly.
     */
    SubstituteModel in;
    SubstituteModel out;

}
