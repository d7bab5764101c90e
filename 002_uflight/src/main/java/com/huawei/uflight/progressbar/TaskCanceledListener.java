package com.huawei.uflight.progressbar;

import java.math.BigInteger;

/**
 * 
 * 进度条任务取消监听者
 * 
 */
public interface TaskCanceledListener
{
	/**
	 * 任务被取消触发回调
	 * @param missionID 任务Id
	 * @param info 任务取消信息
	 * @return 是否被处理
	 */
	boolean onTaskCancelled(BigInteger missionID, TaskCancelledInfo info);
}
