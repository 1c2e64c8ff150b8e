/*
 * Plain data holder for one report entry: an id, title, content, image URL and remark, each read
 * and written through getters and setters with no checks.
 */
package com.galmeto.meshow.userreport;

public class ReportDetail {
	/**
	 * A boxed Long, so the id reads as null until it is set.
	 */
	private Long id;
	private String title;
	private String content;
	private String imageUrl;
	private String remark;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
