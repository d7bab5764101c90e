package com.huawei.uflight.progressbar;

import java.math.BigInteger;

/**
 * 
 * 进度条任务取消信息
 * 
 */
public class TaskCancelledInfo
{
	private BigInteger missionID;
	
	private boolean forceKill;
	
	private BigInteger userID;

	/**
	 * 构造方法
	 * @param missionID missionID
	 * @param forceKill forceKill
	 * @param userID 用户ID
	 */
	public TaskCancelledInfo(BigInteger missionID, boolean forceKill, BigInteger userID)
	{
		super();
		this.missionID = missionID;
		this.forceKill = forceKill;
		this.userID = userID;
	}

	/**
	 * missionID getter方法
	 * @return missionID
	 */
	public BigInteger getMissionID()
	{
		return missionID;
	}

	/**
	 * @return forceKill
	 */
	public boolean isForceKill()
	{
		return forceKill;
	}

	/**
	 * @return userID
	 */
	public BigInteger getUserID()
	{
		return userID;
	}
	
}
