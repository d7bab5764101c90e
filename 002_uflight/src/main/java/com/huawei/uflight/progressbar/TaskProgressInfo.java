/*
 * Holds a whole-task progress report in public fields; ProgBarASNUtil.sendProgress sends
 * totalProgress, taskName, detailInfo and each entry of subTasksProgress to the process named by
 * receiverProcID and receiverProcHandle.
 */
package com.huawei.uflight.progressbar;

import java.util.List;

/**
 * 
 * <p>
 *  任务进度整体上报信息
 * </p>
 */
public class TaskProgressInfo
{ 


	/**
	 * 任务总进度
	 */
	public int totalProgress;

	/**
	 * 并行任务列表信息
	 */
	public List<ParallelTaskProgressInfo> subTasksProgress;

	/**
	 * 任务名称
	 */
	public String taskName;

	/**
	 * 任务描述
	 */
	public String detailInfo;

	/**
	 * 发送进度信息接收者模块ID
	 */
	public int receiverProcID;

	/**
	 * 发送进度信息接收者实例ID
	 */
	public int receiverProcHandle;
	
	 /**
     * toString方法
     * @see java.lang.Object#toString()
     * @return result
     */
    @Override
    public String toString()
    {
        // Leaves out subTasksProgress, so the log line written after a send shows only the
        // top-level fields.
        StringBuffer buf = new StringBuffer();
        buf.append("taskName = ")
           .append(taskName)
           .append("\ndetailInfo = ")
           .append(detailInfo)
           .append("\ntotalProgress = ")
           .append(totalProgress)
           .append("\nreceiverProcID = ")
           .append(receiverProcID)
           .append("\nreceiverProcHandle = ")
           .append(receiverProcHandle);
        return buf.toString();
    }


}
