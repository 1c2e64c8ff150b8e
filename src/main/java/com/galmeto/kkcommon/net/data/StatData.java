/*
 * Record of one cumulative statistic whose fields are fixed, except type, which is public and can
 * be changed.
 */
package com.galmeto.kkcommon.net.data;

/**
 * 一条累计统计：名称、类型、累计值和序号。
 */
public class StatData {

	private final String name;
	public int type;
	private final long total;
	private final int index;

	/**
	 * Values are stored as given; none is checked.
	 */
	public StatData(String name, int type, long total, int index) {
		this.name = name;
		this.type = type;
		this.total = total;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public long getTotal() {
		return total;
	}

	public int getIndex() {
		return index;
	}
}
