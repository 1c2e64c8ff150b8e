package com.galmeto.kkcommon.struct;

/**
 * BaseRecord carrying a label.
 */
public class LabelItem extends BaseRecord {
    /**
     * 标签
     */
    public String label;
}
