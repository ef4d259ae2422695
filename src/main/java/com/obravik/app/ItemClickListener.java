/*
 * Receives the adapter position of a tapped effect tile.
 */
package com.obravik.app;

public interface ItemClickListener {
    void OnItemClick(int index);
}
