/*
 * Carries one HTTP request's type, state and a small set of parameters between a queue and its
 * workers. Many differently named accessors read or write the same few fields: the type, one
 * state, two ints, two longs, two strings, a text and an object. A value set through any alias is
 * seen through every other alias of its field, so a maintainer must track fields, not method
 * names.
 */
package com.galmeto.kkcommon.net;

/**
 * HTTP请求任务：请求类型、参数和状态，由各 HttpManager 的队列和工作线程处理。
 * The several getter/setter names are the names that the managers use for the same parameter.
 */
public class PageResult {
	public static final int STATE_WAITING = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_CANCELED = 3;

	/**
	 * Aliases collapse onto the four real states, so STATE_OK, STATE_ACTIVE, STATUS_ACTIVE and
	 * STATUS_PROCESSING all equal 1 and STATE_FINISHED, STATUS_DONE and STATUS_FINISHED all equal
	 * 2; comparisons work by value.
	 */
	public static final int STATE_ACTIVE = STATE_RUNNING;
	public static final int STATE_OK = STATE_RUNNING;
	public static final int STATUS_ACTIVE = STATE_RUNNING;
	public static final int STATUS_PROCESSING = STATE_RUNNING;
	public static final int STATE_FINISHED = STATE_DONE;
	public static final int STATUS_DONE = STATE_DONE;
	public static final int STATUS_FINISHED = STATE_DONE;
	public static final int STATE_CANCELLED = STATE_CANCELED;

	/**
	 * Fixed at construction; getType, getMessageType, getTag, getRequestCode and getRequestId all
	 * return it.
	 */
	private final int type;
	/**
	 * Volatile so a state written by a worker thread is seen by threads polling getState; any int
	 * is stored, and no transition is checked.
	 */
	private volatile int state = STATE_WAITING;

	/**
	 * Parameters stay 0, 0L or null until a setter writes them.
	 */
	private int intParam;
	private int intParam2;
	private long longParam;
	private long longParam2;
	private String stringParam;
	private String stringParam2;
	private String text;
	private Object data;

	public PageResult(int type) {
		this.type = type;
	}

	// 请求类型
	public int getType() {
		return type;
	}

	public int getMessageType() {
		return type;
	}

	public int getTag() {
		return type;
	}

	public int getRequestCode() {
		return type;
	}

	public int getRequestId() {
		return type;
	}

	// 状态
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getStatus() {
		return state;
	}

	public void setStatus(int status) {
		this.state = status;
	}

	// 第一个int参数
	public int getIntParam() {
		return intParam;
	}

	public void setIntParam(int v) {
		intParam = v;
	}

	public int getIntValue() {
		return intParam;
	}

	public void setIntValue(int v) {
		intParam = v;
	}

	public int getIntArg() {
		return intParam;
	}

	public void setIntArg(int v) {
		intParam = v;
	}

	/**
	 * getFlag, getPage, getOffset and getPrimaryValue have no setters of their own; they read
	 * intParam as written by setIntParam, setIntValue or setIntArg.
	 */
	public int getFlag() {
		return intParam;
	}

	public int getPage() {
		return intParam;
	}

	public int getOffset() {
		return intParam;
	}

	public int getPrimaryValue() {
		return intParam;
	}

	// 第二个int参数
	public int getIntParam2() {
		return intParam2;
	}

	/**
	 * Writes intParam2, the field read by getIntParam2, getIntArg2, getIntExtra and getSubType.
	 */
	public void setSecondIntValue(int v) {
		intParam2 = v;
	}

	public int getIntArg2() {
		return intParam2;
	}

	public void setIntArg2(int v) {
		intParam2 = v;
	}

	public int getIntExtra() {
		return intParam2;
	}

	public void setIntExtra(int v) {
		intParam2 = v;
	}

	public int getSubType() {
		return intParam2;
	}

	// 第一个long参数
	public long getLongParam() {
		return longParam;
	}

	public void setLongParam(long v) {
		longParam = v;
	}

	public void setLongValue(long v) {
		longParam = v;
	}

	public long getLongArg() {
		return longParam;
	}

	public void setLongArg(long v) {
		longParam = v;
	}

	/**
	 * getId and getSecondaryValue read longParam, while getTime below reads longParam2.
	 */
	public long getId() {
		return longParam;
	}

	public long getSecondaryValue() {
		return longParam;
	}

	// 第二个long参数
	public long getLongParam2() {
		return longParam2;
	}

	public void setSecondLongValue(long v) {
		longParam2 = v;
	}

	public long getLongArg2() {
		return longParam2;
	}

	public long getLongExtra() {
		return longParam2;
	}

	public void setLongExtra(long v) {
		longParam2 = v;
	}

	public long getTime() {
		return longParam2;
	}

	// 第一个字符串参数
	public String getStringParam() {
		return stringParam;
	}

	public void setStringParam(String v) {
		stringParam = v;
	}

	public String getStrParam() {
		return stringParam;
	}

	public String getStringValue() {
		return stringParam;
	}

	public void setStringValue(String v) {
		stringParam = v;
	}

	public String getStringArg() {
		return stringParam;
	}

	public void setStringArg(String v) {
		stringParam = v;
	}

	public String getParamString() {
		return stringParam;
	}

	public String getName() {
		return stringParam;
	}

	// 第二个字符串参数
	public String getStrParam2() {
		return stringParam2;
	}

	public void setSecondStringValue(String v) {
		stringParam2 = v;
	}

	public String getStringArg2() {
		return stringParam2;
	}

	public void setStringArg2(String v) {
		stringParam2 = v;
	}

	public String getStringExtra() {
		return stringParam2;
	}

	public void setStringExtra(String v) {
		stringParam2 = v;
	}

	/**
	 * getPassword and getMessage both read stringParam2, so one value answers both.
	 */
	public String getPassword() {
		return stringParam2;
	}

	public String getMessage() {
		return stringParam2;
	}

	// 第三个字符串参数
	public String getText() {
		return text;
	}

	public void setText(String v) {
		text = v;
	}

	/**
	 * Reads text, not stringParam2.
	 */
	public String getExtraParam() {
		return text;
	}

	// 对象参数
	public Object getData() {
		return data;
	}

	public void setData(Object v) {
		data = v;
	}

	public void setObjectValue(Object v) {
		data = v;
	}

	public Object getObjectArg() {
		return data;
	}

	public void setObjectArg(Object v) {
		data = v;
	}

	public Object getObjectParam() {
		return data;
	}

	/**
	 * getExtra returns the object parameter, not the text.
	 */
	public Object getExtra() {
		return data;
	}
}
