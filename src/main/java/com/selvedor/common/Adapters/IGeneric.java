/*
 * Contract for list rows that build or reuse their own view and report their type.
 */
package com.selvedor.common.Adapters;

import android.view.LayoutInflater;
import android.view.View;

public interface IGeneric {
    View getView(LayoutInflater inflater, View convertView);
    int getViewTypeCount();
    int getViewType();
    boolean isEnabled(int position);
}
