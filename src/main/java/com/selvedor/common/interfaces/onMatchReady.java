/*
 * Callback that receives the URL of a match's streaming source.
 */
package com.selvedor.common.interfaces;

public interface onMatchReady {
    void hasStreaming(String url);
}
