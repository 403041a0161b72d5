/*
 * Holds an error id and message; Lombok generates accessors and constructors, and equality
 * compares id only.
 */
package com.selvedor.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(of = "id")
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class RestError {

    private String id;
    private String message;

}
