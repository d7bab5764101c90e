/*
 * Holds the progress of one parallel subtask in public fields. ProgBarASNUtil.convertToAsn reads
 * it either alone, for a standalone parallel report, or as an entry of
 * TaskProgressInfo.subTasksProgress. Receiver ID and handle are cast to char when the standalone
 * message is addressed, and a null name or a null or empty detail is sent as an empty byte array.
 */
package com.huawei.uflight.progressbar;

/**
 * <p>
 *并行任务进度信息对象<br/>
 *1、任务总进度值由(各并发子任务进度值的
 *总和)/并发子任务总数得到。<br/>
 *2、如果界面上要分别显示并发子任务的进度情况，则根<br/>
 据各并发子任务结构顺序，分别获得并发子任务的进度值。<br/>
 */
public class ParallelTaskProgressInfo
{
	/**
	 * 父任务ID
	 */
	public int parallelTaskID;	
	
	/**
	 * 父任务名称
	 */
	public String parallelTaskName;

	/**
	 * 子任务ID
	 */
	public int subTaskID;

	/**
	 * 该任务进度信息百分比
	 */
	public int percent;

	/**
	 * 任务剩余时间，默认值0
	 */
	public int remainTime;

	/**
	 * 子任务名称
	 */
	public String operType;

	/**
	 * 子任务描述
	 */
	public String strDetail;
	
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
     */
    @Override
    public String toString()
    {
        // Prints every field on its own line; a null string field prints as "null".
        StringBuffer buf = new StringBuffer();
        buf.append("parallelTaskID = ")
           .append(parallelTaskID)
           .append("\nparallelTaskName = ")
           .append(parallelTaskName)
           .append("\nsubTaskID = ")
           .append(subTaskID)
           .append("\npercent = ")
           .append(percent)
           .append("\nremainTime = ")
           .append(remainTime)
           .append("\noperType = ")
           .append(operType)
           .append("\nstrDetail = ")
           .append(strDetail)
           .append("\nreceiverProcID = ")
           .append(receiverProcID)
           .append("\nreceiverProcHandle = ")
           .append(receiverProcHandle);
        return buf.toString();
    }
}
