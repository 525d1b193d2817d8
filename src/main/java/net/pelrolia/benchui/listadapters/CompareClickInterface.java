/*
 * Defines a callback, and a way to register it, for a compare click carrying a name and an id.
 */
package net.pelrolia.benchui.listadapters;

public interface CompareClickInterface {

    public interface OnCompareClickListener{
        void OnCompareClick(String name, int id);
    }

    void setCompareClickListener(OnCompareClickListener listener);
}
