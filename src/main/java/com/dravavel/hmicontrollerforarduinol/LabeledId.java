package com.dravavel.hmicontrollerforarduinol;

/**
 * Immutable pair of an index and its label.
 */
public class LabeledId {

    private int index;
    private String label;

    public LabeledId(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
