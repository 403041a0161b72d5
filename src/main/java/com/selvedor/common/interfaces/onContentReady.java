/*
 * Callback that hands over loaded content text and its pagination string.
 */
package com.selvedor.common.interfaces;

public interface onContentReady {
    void onContentReady(String content, String pagination);
}
