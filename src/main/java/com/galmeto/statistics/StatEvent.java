/*
 * Plain holder for one statistics event, filled by StatService.insertQueue and read field by field
 * when flushQueue writes it to the database.
 */
package com.galmeto.statistics;

public class StatEvent {
	private String page;
	private String action;
	private String channel;
	private int sourceId;
	private long time;
	/**
	 * Epoch milliseconds as decimal text, set when the event is queued.
	 */
	private String sendTime;
	/**
	 * Left null when the caller gives no remark or an empty one.
	 */
	private String remark;
	private String other;
	/**
	 * Optional id from recordEventDetail; null unless a non-empty id was given.
	 */
	private String extra;

	/**
	 * 获取页面名称
	 * 
	 * @return 返回 page
	 */
	public String getPage() {
		return page;
	}

	/**
	 * 设置页面名称
	 * 
	 * @param page
	 *            对page进行赋值
	 */
	public void setPage(String page) {
		this.page = page;
	}
	
	/**
	 * 获取事件名称
	 * 
	 * @return 返回 action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * 设置事件名称
	 * 
	 * @param action 事件名称
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOther() {
		return this.other;
	}
	
	public String getExtra(){
		return this.extra;
	}
	
	public void setExtra(String id){
		this.extra = id;
	}
}
