/*
 * Holds an effect's display name, icon resource and selected flag; name and icon are fixed, only
 * the flag changes after construction.
 */
package com.obravik.model;

/** One effect tile: its name, icon and whether it is the selected one. */
public class EffectModel {
    private final String name;
    private final int icon;
    private boolean selected;

    public EffectModel(String name, int icon) {
        // New models start unselected.
        this(name, icon, false);
    }

    public EffectModel(String name, int icon, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
