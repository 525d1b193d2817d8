/*
 * Adds one optional info-click listener to ListAdapterBase. Subclasses call infoClicked with the
 * clicked view and index, and the call is forwarded only when a listener is set. Setting a
 * listener replaces any previous one, and removing clears it only if the given listener is the
 * current one.
 */
package net.pelrolia.benchui.listadapters;

import android.app.Activity;
import android.view.View;

import java.util.List;

public abstract class ListAdapterBaseWithInfo<T> extends ListAdapterBase<T>{

    public ListAdapterBaseWithInfo(Activity parentActivity, List<T> items) {
        super(parentActivity, items);
    }

    public interface OnInfoClickListener {
        void OnInfoClick(View v, int ind);
    }

    private OnInfoClickListener infoListener;

    public void setOnInfoClickListener(OnInfoClickListener l) {
        infoListener = l;
    }

    public void removeOnInfoClickListener(OnInfoClickListener l) {
        if (infoListener == l) {
            infoListener = null;
        }
    }

    protected void infoClicked(View v, int ind) {
        if (infoListener != null) {
            infoListener.OnInfoClick(v, ind);
        }
    }

}
