/*
 * List option holding a label, a checked flag and its index.
 */
package com.galmeto.kkplugin.model;

/**
 * Description: 列表选项，包含label和选择状态
 *
 */

public class CheckItem {
	public String label;
	public boolean checked = false;
	public int index;
}
