/*
 * Holds a type code, an extra object, a timestamp, a flag and a name, set and read through
 * accessors. Its parse ignores the input and always returns 0, so it can stand where a BaseParser
 * is expected without any reply body being read.
 */
package com.galmeto.kkcommon.net.parser;

public class ResultHolder extends BaseParser {

	private int type;

	private Object extra;

	private long timestamp;

	private boolean flag;

	private String name;

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public ResultHolder() {
		super();
	}

	@Override
	public int parse(String data) {

		return 0;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
