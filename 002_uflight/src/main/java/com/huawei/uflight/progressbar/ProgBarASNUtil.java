/*
 * Converts progress objects into ASN report objects and sends them asynchronously through the
 * message proxy of the sending process. The receiver is taken from the info object. Two command
 * codes are used: one for a standalone parallel subtask report, and one for a whole-task report
 * that embeds a converted report for each subtask. Both send methods share convertToAsn for the
 * subtask fields.
 */
package com.huawei.uflight.progressbar;

import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.MSGHeadBuilder;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.uflight.progressbar.asn.AsnParallelTaskProgressReport;
import com.huawei.uflight.progressbar.asn.AsnProgressReport;

import java.math.BigInteger;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * asn信息转换/发送工具类
 * 
 */
public final class ProgBarASNUtil
{
	/**
	 * 并发任务进度命令码。
	 */
	public static final int TECMDCODE_TS_PARALLEL_PROGRESS_SEND_MISSION = 2195460;
	
	/**
	 * 任务进度命令码。
	 */
	public static final int TECMDCODE_PROGRESS_SEND_MISSION = 2129922;

	private static Logger logger = LoggerFactory.getLogger(GuageMgr.class);
	
	private ProgBarASNUtil()
	{

	}
	
	/**
	 * 发送并行进度条信息
	 * @param procInfo procInfo
	 * @param missionID missionID
	 * @param prog prog
	 * @return result
	 */
	public static boolean sendParalProgress(ProcessInfo procInfo, int missionID,ParallelTaskProgressInfo prog)
	{
		AsnParallelTaskProgressReport asnRpt = convertToAsn(missionID, prog);
		// The receiver ID and handle are narrowed to char, keeping only the low 16 bits; for
		// example, 65537 becomes 1.
		ProcessInfo processInfo = new ProcessInfo((char)prog.receiverProcID, (char)prog.receiverProcHandle);
		MSGHead msgHead = MSGHeadBuilder.buildMSGHead(
				TECMDCODE_TS_PARALLEL_PROGRESS_SEND_MISSION, processInfo);
		MsgProxy.getProxyService(procInfo).sendAsyncMessage(msgHead, asnRpt, null);
		logger.info("Sent a parallel progress message with the following value: " + prog.toString());
		// True is returned on every path that reaches here; an exception thrown by the proxy
		// propagates instead of producing false.
		return true;
	}
	
	/**
	 * 发送进度条信息
	 * @param procInfo procInfo
	 * @param missionID missionID
	 * @param prog prog
	 * @return result
	 */
	public static boolean sendProgress(ProcessInfo procInfo, int missionID,TaskProgressInfo prog)
	{
		AsnProgressReport rsp = new AsnProgressReport();
		rsp.missionID = BigInteger.valueOf(missionID);
		rsp.totalProgress = BigInteger.valueOf(prog.totalProgress);

		if(prog.taskName != null)
		{
			// getBytes uses the JVM's default charset; a null name or detail leaves the ASN field
			// unset, unlike convertToAsn, which writes an empty array.
			rsp.taskName = prog.taskName.getBytes();
		}
		if(prog.detailInfo != null)
		{
			rsp.detailInfo = prog.detailInfo.getBytes();
		}
		
		// Each subtask is converted with the outer missionID, and the subtasks' own receiver
		// fields are not used, because only the outer message is addressed.
		List<ParallelTaskProgressInfo> subTasksProgress = prog.subTasksProgress;
		if(null != subTasksProgress)
		{
			for (ParallelTaskProgressInfo progressInfo : subTasksProgress)
			{
				rsp.subTasksProgress.add(convertToAsn(missionID,progressInfo));
			}
		}

		ProcessInfo processInfo = new ProcessInfo((char)prog.receiverProcID, (char)prog.receiverProcHandle);
		MSGHead msgHead = MSGHeadBuilder.buildMSGHead(
				TECMDCODE_PROGRESS_SEND_MISSION, processInfo);
		MsgProxy.getProxyService(procInfo).sendAsyncMessage(msgHead, rsp, null);
		logger.info("Sent a total progress message with the following value: " + prog.toString());
		return true;
	}
	
	/**
	 * Builds the subtask report used by both send paths; errorCode is always zero, and a null or
	 * empty detail becomes a zero-length array.
	 */
	private static AsnParallelTaskProgressReport convertToAsn(int missionID, ParallelTaskProgressInfo progressInfo)
	{
		AsnParallelTaskProgressReport asnRpt = new AsnParallelTaskProgressReport();
		asnRpt.missionID = BigInteger.valueOf(missionID);
		asnRpt.parallelTaskID = BigInteger.valueOf(progressInfo.parallelTaskID);
		asnRpt.subTaskID = BigInteger.valueOf(progressInfo.subTaskID);
		if (null!=progressInfo.parallelTaskName)
		{
			asnRpt.parallelTaskName = progressInfo.parallelTaskName.getBytes();
		}
		else 
		{
			asnRpt.parallelTaskName = new byte[0];
		}
		
		asnRpt.percent = BigInteger.valueOf(progressInfo.percent);
		asnRpt.remainTime = BigInteger.valueOf(progressInfo.remainTime);
		asnRpt.errorCode = BigInteger.valueOf(0);
		if(null != progressInfo.strDetail && !progressInfo.strDetail.equalsIgnoreCase("")){
			asnRpt.strDetail = progressInfo.strDetail.getBytes();
		}
		else{
			asnRpt.strDetail = new byte[0];
		}
		return asnRpt;
	}
}
