package com.lorririx.localplayer.intl.update;

/**
 * What was typed into a BaseDialog when one of its buttons was pressed.
 */
public class ScanTarget {

    public final CharSequence type;

    public ScanTarget(CharSequence type) {
        this.type = type;
    }
}
