/*
 * Identifies one cancellable mission by its mission ID together with the process ID, process
 * handle and module of the process that started it. Callers fill it through the setters, and
 * equals and hashCode both use all four fields, so a key built from an incoming cancel message
 * finds a registered listener list only when every field matches.
 */
package com.huawei.uflight.progressbar;

public class CancelListnerKey
{
	/**
	 * 任务ID
	 */
	private int missionID;
	
	/**
	 * 任务发起者的ProcID
	 */
	private char procID;
	
	/**
	 * 任务发起者的ProClHandle
	 */
	private char procHandle;
	
	/**
	 * 任务发起者的module
	 */
	private byte module;
	
	/**
	 * @param missionID need to set
	 */
	public void setMissionID(int missionID)
	{
		this.missionID = missionID;
	}

	/**
	 * @param procID need to set
	 */
	public void setProcID(char procID)
	{
		this.procID = procID;
	}

	/**
	 * @param procHandle need to set
	 */
	public void setProcHandle(char procHandle)
	{
		this.procHandle = procHandle;
	}

	/**
	 * @param module need to set
	 */
	public void setModule(byte module)
	{
		this.module = module;
	}

	/**
	 * Folds the four fields in a fixed order with multiplier 31, widening char and byte to int;
	 * for example, with every field zero the result is 31^4 = 923521.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + procID;
		result = prime * result + missionID;
		result = prime * result + module;
		result = prime * result + procHandle;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		if(obj == null)
		{
			return false;
		}
		if(getClass() != obj.getClass())
		{
			return false;
		}
		CancelListnerKey other = (CancelListnerKey)obj;
		if(procID != other.procID)
		{
			return false;
		}
		if(missionID != other.missionID)
		{
			return false;
		}
		if(module != other.module)
		{
			return false;
		}
		if(procHandle != other.procHandle)
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("missionID:").append(missionID);
		buf.append(",procID:").append(procID);
		buf.append(",procHandle:").append(procHandle);
		buf.append(",module:").append(module);
		return buf.toString();
	}
	
}
