/*
 * Gives a list item the integer view type an adapter renders it with.
 */
package com.selvedor.common.interfaces;

public interface IArticleType {
    int getViewType();
}
