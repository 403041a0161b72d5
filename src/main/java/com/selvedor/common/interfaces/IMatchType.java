package com.selvedor.common.interfaces;

/**
 * Has no members, so implementing it adds no methods to provide.
 */
public interface IMatchType {
    // marker interface for match types
}
