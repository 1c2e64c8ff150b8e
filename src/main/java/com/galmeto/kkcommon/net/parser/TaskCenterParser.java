/*
 * Parses the task-center response into public fields and a shared SelectionState. On TagCode 0 it
 * reads money and vip, the newUserTaskList array into SeatInfo rows, the checkedDays count, the
 * checkinReward values for keys 1 to 3 and the firstRechargeReward list, and copies each into
 * taskInfo. Each sub-list has its own try block, so a bad section is logged and skipped while the
 * others still load. It also writes vip to UserSettings and reads its login state, so parsing has
 * effects beyond this object.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.NamePair;
import com.galmeto.kkcommon.struct.SelectionState;
import com.galmeto.kkcommon.struct.SeatInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskCenterParser extends BaseParser {

	private final String tag = TaskCenterParser.class.getSimpleName();
	
	public long money;
	public SelectionState taskInfo = new SelectionState();
	public List<SeatInfo> taskList = new ArrayList<SeatInfo>();
	public SparseIntArray checkinRewards = new SparseIntArray();
	public List<NamePair> firstRechargeRewards = new ArrayList<NamePair>();
	/**
	 * Incremented for each task whose status is 0. Only clear resets it, so repeated parses keep
	 * adding, just as taskList keeps growing.
	 */
	public int unfinishedTaskCount = 0; //未完成的任务

	@Override
	public int parse(String jsonString) {
		int tagCode = -1;
		try {
			json = new JSONObject(jsonString);
			if(json.has("TagCode")) {
				String tmpStr = json.getString("TagCode");
				
				if (tmpStr != null) {
					tagCode = Integer.parseInt(tmpStr);
				}
				
				if (tagCode == 0) {
					money = getLong2("getMoney");
					taskInfo.money = money;
					int vip = getInt2("getVip");
					taskInfo.vipId = vip;
					// Only a positive vip is pushed to UserSettings, so 0 leaves the stored value
					// unchanged.
					if(vip>0)
					{
						UserSettings.getInstance().setProfileIntB(vip);
					}
					String taskListStr = getString("newUserTaskList");
					// The literal string "null", in any case, is treated like an absent list.
					if(!TextUtils.isEmpty(taskListStr) && !"".equals(taskListStr) && !"null".equalsIgnoreCase(taskListStr)) {
						try {
							JSONArray array = new JSONArray(taskListStr);
							int len = array.length();
							for(int i = 0; i < len; ++i) {
								JSONObject jsonObject = (JSONObject)array.get(i);
								SeatInfo seatInfo = new SeatInfo();

								// SeatInfo fields carry task data: versionCode goes to height,
								// taskId to id, taskdesc to name, getMoney to width, taskReward to
								// caption and status to flags.
								if(jsonObject.has("versionCode"))
									seatInfo.height = jsonObject.getInt("versionCode");
								if(jsonObject.has("taskId"))
									seatInfo.id = jsonObject.getInt("taskId");
								if(jsonObject.has("taskdesc"))
									seatInfo.name = jsonObject.getString("taskdesc");
								if(jsonObject.has("getMoney"))
									seatInfo.width = jsonObject.getInt("getMoney");
								if(jsonObject.has("taskReward"))
									seatInfo.caption = jsonObject.getString("taskReward");
								if(jsonObject.has("status")) {
									seatInfo.flags = jsonObject.getInt("status");
									if (jsonObject.getInt("status") == 0) {
										unfinishedTaskCount++;
									}
								}
								
								taskList.add(seatInfo);
							}
						} catch (Exception e) {
							LogUtils2.error(tag, "get TaskList failed");
							e.printStackTrace();
						}
					}else {
						LogUtils2.error(tag, "TaskList null");
					}
					
					if(taskList != null) {
						taskInfo.replaceItems(taskList);
						LogUtils2.verbose(tag, "get TaskList size=>" + taskList.size());
					}else {
						LogUtils2.error(tag, "something is wrong and TaskList null");
					}
					
					int checkInCount = getInt2("checkedDays");
					// The day count is kept only when it is positive and needsLogin() is false.
					// Otherwise the selection resets to 0, e.g. checkedDays 3 for a user who needs
					// no login gives selectedIndex 3.
					if (checkInCount > 0 && !UserSettings.getInstance().needsLogin()) {
						taskInfo.selectedIndex = checkInCount;
					} else {
						taskInfo.selectedIndex = 0;
					}

					String checkinRewardStr = getString("checkinReward");
					if(!TextUtils.isEmpty(checkinRewardStr)) {
						try {
							JSONArray array = new JSONArray(checkinRewardStr);
							int len = array.length();
							for(int i = 0; i < len; ++i) {
								JSONObject jsonObject = (JSONObject)array.get(i);
								// An element may carry any of the keys "1", "2" and "3". A later
								// element with the same key overwrites the earlier one, e.g.
								// [{"1":5},{"1":8}] stores 8 under key 1.
								if(jsonObject.has("1")) {
									checkinRewards.put(1, jsonObject.getInt("1"));
								}
								if(jsonObject.has("2")) {
									checkinRewards.put(2, jsonObject.getInt("2"));
								}
								if(jsonObject.has("3")) {
									checkinRewards.put(3, jsonObject.getInt("3"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Pushed to taskInfo whenever at least one reward was read, even if the
						// loop stopped partway.
						if(checkinRewards.size() > 0) {
							taskInfo.replaceCounts(checkinRewards);
						}
					}
					
					String firstRechargeRewardStr = getString("firstRechargeReward");
					if(!TextUtils.isEmpty(firstRechargeRewardStr) && !"".equals(firstRechargeRewardStr) && !"null".equalsIgnoreCase(firstRechargeRewardStr)) {
						try {
							JSONArray array = new JSONArray(firstRechargeRewardStr);
							int len = array.length();
							for(int i = 0; i < len; ++i) {
								NamePair namePairs = new NamePair();
								JSONObject jsonObject = (JSONObject)array.get(i);
									if(jsonObject.has("icon")){
										namePairs.key = jsonObject.getString("icon");
									}
								if(jsonObject.has("desc")){
									namePairs.value = jsonObject.getString("desc");
								}
								// An entry with neither icon nor desc is dropped.
								if(!TextUtils.isEmpty(namePairs.value) || !TextUtils.isEmpty(namePairs.key)) {
									firstRechargeRewards.add(namePairs);
								}
							}
							
							if(firstRechargeRewards.size() > 0) {
								taskInfo.replaceGroups(firstRechargeRewards);
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			} else {
				tagCode = -1;
			}
		} catch (Exception e) {
			tagCode = -1;
			e.printStackTrace();
		}
		return tagCode;
	}

	/**
	 * After clear, taskList and taskInfo are null, so a later parse with TagCode 0 throws at
	 * taskInfo.money, which is caught and returns -1.
	 */
	public void clear() {
		if (firstRechargeRewards!=null){
			firstRechargeRewards.clear();
		}
		if (taskList!=null){
			taskList.clear();
		}
		taskList = null;
		if (checkinRewards!=null){
			checkinRewards.clear();
		}
		json = null;
		taskInfo=null;
		unfinishedTaskCount=0;
	}
	
}
