/*
 * Holds seventeen optional strings named text1 to text17 and can be serialized. Setters exist for
 * text3 to text7 and text9 to text13; text1, text2, text8 and text14 to text17 have none in this
 * class. equals and hashCode both cover all seventeen fields, treating null as equal to null.
 */
package com.galmeto.game.room.model;

import java.io.Serializable;

public class TextInfo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps the serialized form tied to this number, not to one computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 3860457806454063103L;
	private String text1;
	private String text2;
	private String text3;
	private String text4;
	private String text5;
	private String text6;
	private String text7;
	private String text8;
	private String text9;
	private String text10;
	private String text11;
	private String text12;
	private String text13;
	private String text14;
	private String text15;
	private String text16;
	private String text17;

	public void setText3(String text3) {
		this.text3 = text3;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	public void setText5(String text5) {
		this.text5 = text5;
	}

	public void setText6(String text6) {
		this.text6 = text6;
	}

	public void setText7(String text7) {
		this.text7 = text7;
	}

	public void setText9(String text9) {
		this.text9 = text9;
	}

	public void setText10(String text10) {
		this.text10 = text10;
	}

	public void setText11(String text11) {
		this.text11 = text11;
	}

	public void setText12(String text12) {
		this.text12 = text12;
	}

	public void setText13(String text13) {
		this.text13 = text13;
	}

	/**
	 * Starts at 1 and, for each field, multiplies the running value by 31 and adds that field's
	 * hash, or 0 for null. The field order differs from the declaration order, but equals follows
	 * the same set of fields. Any field added to equals must also be added here, or equal objects
	 * could hash differently. Two instances with all fields null get the same hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((text1 == null) ? 0 : text1.hashCode());
		result = prime * result + ((text11 == null) ? 0 : text11.hashCode());
		result = prime * result + ((text4 == null) ? 0 : text4.hashCode());
		result = prime * result + ((text3 == null) ? 0 : text3.hashCode());
		result = prime * result + ((text7 == null) ? 0 : text7.hashCode());
		result = prime * result + ((text9 == null) ? 0 : text9.hashCode());
		result = prime * result + ((text5 == null) ? 0 : text5.hashCode());
		result = prime * result + ((text6 == null) ? 0 : text6.hashCode());
		result = prime * result + ((text13 == null) ? 0 : text13.hashCode());
		result = prime * result + ((text15 == null) ? 0 : text15.hashCode());
		result = prime * result + ((text14 == null) ? 0 : text14.hashCode());
		result = prime * result + ((text8 == null) ? 0 : text8.hashCode());
		result = prime * result + ((text16 == null) ? 0 : text16.hashCode());
		result = prime * result + ((text17 == null) ? 0 : text17.hashCode());
		result = prime * result + ((text12 == null) ? 0 : text12.hashCode());
		result = prime * result + ((text10 == null) ? 0 : text10.hashCode());
		result = prime * result + ((text2 == null) ? 0 : text2.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, then compares the fields one by one and returns false at the
	 * first mismatch.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TextInfo other = (TextInfo) obj;
		// Each field follows the same null-safe pattern: null matches only null, and a non-null
		// value is compared with String.equals.
		if (text1 == null) {
			if (other.text1 != null)
				return false;
		} else if (!text1.equals(other.text1))
			return false;
		if (text11 == null) {
			if (other.text11 != null)
				return false;
		} else if (!text11.equals(other.text11))
			return false;
		if (text4 == null) {
			if (other.text4 != null)
				return false;
		} else if (!text4.equals(other.text4))
			return false;
		if (text3 == null) {
			if (other.text3 != null)
				return false;
		} else if (!text3.equals(other.text3))
			return false;
		if (text7 == null) {
			if (other.text7 != null)
				return false;
		} else if (!text7.equals(other.text7))
			return false;
		if (text9 == null) {
			if (other.text9 != null)
				return false;
		} else if (!text9.equals(other.text9))
			return false;
		if (text5 == null) {
			if (other.text5 != null)
				return false;
		} else if (!text5.equals(other.text5))
			return false;
		if (text6 == null) {
			if (other.text6 != null)
				return false;
		} else if (!text6.equals(other.text6))
			return false;
		if (text13 == null) {
			if (other.text13 != null)
				return false;
		} else if (!text13.equals(other.text13))
			return false;
		if (text15 == null) {
			if (other.text15 != null)
				return false;
		} else if (!text15.equals(other.text15))
			return false;
		if (text14 == null) {
			if (other.text14 != null)
				return false;
		} else if (!text14.equals(other.text14))
			return false;
		if (text8 == null) {
			if (other.text8 != null)
				return false;
		} else if (!text8.equals(other.text8))
			return false;
		if (text16 == null) {
			if (other.text16 != null)
				return false;
		} else if (!text16.equals(other.text16))
			return false;
		if (text17 == null) {
			if (other.text17 != null)
				return false;
		} else if (!text17.equals(other.text17))
			return false;
		if (text12 == null) {
			if (other.text12 != null)
				return false;
		} else if (!text12.equals(other.text12))
			return false;
		if (text10 == null) {
			if (other.text10 != null)
				return false;
		} else if (!text10.equals(other.text10))
			return false;
		if (text2 == null) {
			if (other.text2 != null)
				return false;
		} else if (!text2.equals(other.text2))
			return false;
		return true;
	}
}
