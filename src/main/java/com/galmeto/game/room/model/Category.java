/*
 * A serializable category with label, level, description, order and a list of children; equality
 * and hashing look only at level.
 */
package com.galmeto.game.room.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

	private static final long serialVersionUID = -7799275314076309675L;
	private String label;
	private int level;
	private String description;
	private int order;
	private ArrayList<Category> children = new ArrayList<Category>();

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	/**
	 * Two categories with the same level are equal and hash alike whatever their label or
	 * children, so a set keeps only one category per level.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + level;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Category other = (Category) obj;
		if (level != other.level)
			return false;
		return true;
	}
}
