/*
 * Inflates the shared row layout once and keeps its label and button, so adapters can rebind them
 * on reuse.
 */
package com.quadelix.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * The one row view of the three download grids: a label and an action button.
 */
public class RowHolder extends RecyclerView.ViewHolder {
    public final TextView label;
    public final Button action;

    public RowHolder(ViewGroup parent) {
        // The parent supplies layout params, but attach is false because the RecyclerView adds the
        // view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false));
        label = itemView.findViewById(R.id.row_label);
        // The row layout must contain both ids, or the fields are null.
        action = itemView.findViewById(R.id.row_action);
    }
}
