/*
 * Serializable record of an id and a name with a start time and an end time, held in public fields
 * with no methods.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 *  带开始时间和结束时间的基本对象
 */
public class TimedEntry implements Serializable {

	public static final long serialVersionUID = -821544757673946531L;

	/**
	 * 主键id
	 */
	public long id;

	/**
	 * 名称
	 */
	public String name;

	/**
	 * 开始时间
	 */
	public long startTime;

	/**
	 * 结束时间
	 */
	public long endTime;

}
