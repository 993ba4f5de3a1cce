/*
 * Stand-in for the AlertView library (com.bigkoo.alertview), which no registry serves: the members
 * this app calls, on android.app.AlertDialog.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: the button's index among the ones given, -1 for cancel. */
    void onItemClick(Object o, int position);
}
