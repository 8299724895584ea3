// Replacement for android-pickers' OnItemPickListener (cn.addapp.pickers), written from the app's calls.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    /** index: position of item in the picker's list. */
    void onItemPicked(int index, T item);
}
