/*
 * Turns a RecyclerView into text for assertions: rows() forces one layout tall enough to bind many
 * rows at once and reads chosen TextViews from each bound holder, and row() reuses that layout to
 * return a row's view for tapping.
 */
package com.taldevo.android.nima.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Reads what a list shows, as a person scrolling through it would. */
public final class Lists {
    private Lists() {
    }

    /** Lays the whole list out and returns its rows, each the texts of the given views joined by spaces. */
    public static String rows(RecyclerView list, int... textIds) {
        if (list.getAdapter() == null) {
            return "";
        }
        // With this fixed 1080 by 20000 size, rows lying beyond 20000 pixels of height stay
        // unbound and end the listing at <unbound>.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                return rows + "<unbound>";
            }
            rows.append(i == 0 ? "" : ", ");
            for (int j = 0; j < textIds.length; j++) {
                rows.append(j == 0 ? "" : " ").append(((TextView) holder.itemView.findViewById(textIds[j])).getText());
            }
        }
        return rows.toString();
    }

    /** The row at a position, laid out, to tap. */
    public static View row(RecyclerView list, int position) {
        // With no ids, rows() only lays the list out; its returned string of separators is
        // discarded.
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
