/*
 * Plain data holder for a report being filed: a user id, free-text content, a type code, a reason
 * code, an image URL and a remark, exposed through getters and setters with no validation.
 */
package com.galmeto.meshow.userreport;

public class ReportInfo {
	/**
	 * Primitive fields default to 0, so an unset user, type or reason reads as 0 rather than null.
	 */
	private long userId;
	private String content;
	private int reportType;
	private int reasonId;
	private String imageUrl;
	private String remark;
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getReportType() {
		return reportType;
	}
	public void setReportType(int reportType) {
		this.reportType = reportType;
	}
	public int getReasonId() {
		return reasonId;
	}
	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
