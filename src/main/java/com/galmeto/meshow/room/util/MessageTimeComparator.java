package com.galmeto.meshow.room.util;

import com.galmeto.kkcommon.room.chat.ChatItemListener;

import java.util.Comparator;

/**
 * 信息时间比较类。
 * 
 */
public class MessageTimeComparator implements Comparator {
	
	/**
	 * 构造函数。
	 */
	public MessageTimeComparator() {
	
	}
	
	/**
	 * 根据信息的时间比较两个信息的先后。
	 *
	 * @param obj1 信息对象
	 * @param obj2 信息对象
	 * @return 任一为空或时间相同返回0，
	 * obj2时间大于obj1返回-1，否则返回1。
	 * @throws ClassCastException 参数不是ChatItemListener时
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		
		ChatItemListener msg1 = (ChatItemListener)obj1;
		ChatItemListener msg2 = (ChatItemListener)obj2;
		
		return compareByTime(msg1,msg2);
	}
	
	
	/**
	 * 根据信息的时间比较两个信息的先后。
	 *
	 * @param msg1 信息对象1
	 * @param msg2 信息对象2
	 * @return 任一为空或时间相同返回0，
	 * msg2时间大于msg1返回-1，否则返回1。
	 */
	public int compareByTime(ChatItemListener msg1, ChatItemListener msg2) {
		int retInt = 0;
		// A null on either side counts as equal rather than throwing.
		if (msg1 == null || msg2 == null) {
			return 0;
		}
		
		// Equal times give 0, so compare(a,b) and compare(b,a) stay consistent
		// with the Comparator contract.
		if(msg2.getTime()>msg1.getTime()){
			retInt=-1;
		}
		else if(msg2.getTime()<msg1.getTime()){
			retInt=1;
		}
		
		return retInt;
		
	}
	
}
