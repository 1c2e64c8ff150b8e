package com.galmeto.kkcommon.event;

/**
 * 群聊操作
 * 
 * 
 */
public enum GroupAction {
	/*** 创建群 */
	createGroup,
	/**
	 * 申请加入群
	 */
	applyJoinGroup,
	/**
	 * 获取用户已加入的群
	 */
	getJoinedGroups,
	/**
	 * 同意加入群
	 */
	agreeGroupJoin,
	/**
	 * 不同意加入群
	 */
	denyGroupJoin,
	/*** 获取当前群名片 */
	getGroupCardInfo,
	/*** 设置群信息 */
	setGroupInfo,
	/*** 销毁群 */
	destroyGroup,
	/*** 搜索群 */
	searchGroup,
	/*** 踢人 */
	kickUser,
	/*** 退群 */
	quitGroup,
	/*** 发送群消息 */
	sendGroupMessage,
	/*** 进入群 */
	enterGroup,
	/*** 获取群成员 */
	getGroupMembers,
	/*** 得到群历史消息 */
	getGroupHistroyMessage,
	/**
	 * 收到群消息
	 */
	receivedMessage,
	/*** 修改群成员昵称 */
	changeGroupNick,
	/**
	 * 群推荐
	 */
	recommemdGroup,
	/**
	 * 关闭群消息通知
	 */
	setGroupNotofy,
	/**
	 * 群主设置管理员
	 */
	setGroupAdmin,
	/**
	 * 解除管理员
	 */
	removeGroupAdmin,

	/////// 以下是事件
	/**
	 * 登录完成
	 */
	IM_LONGINED_MSG,
	/**
	 * 连接断开
	 */
	IM_DISCONNECT_MSG,
	/**
	 * 收到私信
	 */
	IM_PRIVATE_CHAT_MSG,
	/**
	 * 群聊消息
	 */
	IM_MUC_CHAT_MSG,
	/**
	 * 有申请加入
	 */
	IM_APPLY_JOIN,
	/**
	 * 修改群设置成功
	 */
	IM_MODIFY_GROUP_SUCCESS,
	/**
	 * 收到群申请
	 */
	IM_APPLY_JOIN_GROUP,
	
	/**
	 * 刷新群列表界面
	 */
	IM_REFRESH_MY_GROUPS,
	/**
	 * 刷新消息盒子界面
	 */
	IM_MSGBOX_MSG_REFRESH,
	/**
	 * 刷新
	 */
	IM_MSGBOX_GROUP_REFRESH,
	/**
	 * 群状态改变(被踢，主动退出)
	 */
	IM_GROUP_STATE_CHANGED,
	/**
	 * 用户在群内的昵称改变
	 */
	IM_GROUP_NICK_CHANGED,
	
	
	
}
