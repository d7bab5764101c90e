/*
 * A lazily created singleton protocol adapter that binds protocol type 1 to the TEQx5ProtocolImpl
 * instance. Its cancel and handle calls do nothing and return 0, and destroy is empty.
 */
package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.qxprotocol.qx5adapter.TEQx5ProtocolImpl;

public class TEFunInterfaceProtocolAdapter extends TEProtocolAdapter {

	private static TEFunInterfaceProtocolAdapter instanceObj = null;
		
	public TEFunInterfaceProtocolAdapter()
	{
		// Passes protocol type 1 and the shared Qx5 protocol implementation to the
		// TEProtocolAdapter base.
		super(1, TEQx5ProtocolImpl.instance());		
	}
     
	/**
	 * The first call creates the adapter and every later call returns that same object.
	 */
	public static TEFunInterfaceProtocolAdapter instance()
	{       
		if(null == instanceObj)
		{
			instanceObj = new TEFunInterfaceProtocolAdapter();
		}
        
		return instanceObj;
     }
	
	@Override
	public int cancelMessage(TEMessage pMessage)
	{
		return 0;
	}

	@Override
	public int handleMessage(TEMessage pMessage) {
		return 0;
	}
	
	@Override
	public void destroy()
	{
		
	}
}
