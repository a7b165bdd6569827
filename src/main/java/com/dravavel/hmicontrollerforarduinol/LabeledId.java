package com.dravavel.hmicontrollerforarduinol;

/**
 * Immutable pair of an icon's drawable resource id and its label.
 */
public class LabeledId {

    private int iconId;
    private String label;

    public LabeledId(int iconId, String label) {
        this.iconId = iconId;
        this.label = label;
    }

    public int getIconId() {
        return iconId;
    }

    public String getLabel() {
        return label;
    }
}
