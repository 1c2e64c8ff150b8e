/*
 * Data holder for one dynamic, passed to the database and to submitRequest.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.struct.PostDetail;

public class PublishRequest {
	public PostDetail dynamic;
	public Long dynamicId;
	public Long createTime;
	public int sortIndex;
}
