/*
 * Lazily created singleton adapter for protocol type 3. It registers itself with the adapter
 * manager on first creation and sends outgoing type 1 messages through the Qx5 protocol
 * implementation. It hands type 2 and 3 messages back to the message's own handler.
 */
package com.huawei.uflight.qxprotocol.qx5adapter;

import com.huawei.uflight.qxprotocol.TEAdapterManager;
import com.huawei.uflight.qxprotocol.TEMessage;
import com.huawei.uflight.qxprotocol.TEProtocolAdapter;

public class TEQx5ProtocolAdapter extends TEProtocolAdapter
{
    private static TEQx5ProtocolAdapter m_pInstance = null;

    TEQx5ProtocolAdapter()
    {
        super(3, TEQx5ProtocolImpl.instance());
    }
    
    public static synchronized TEQx5ProtocolAdapter instance() 
    {
        if (m_pInstance == null)
        {
            m_pInstance = new TEQx5ProtocolAdapter();
            TEAdapterManager.instance().addProtocolAdapter(m_pInstance);
        }
        return m_pInstance;
        
    }

    public int handleMessage(TEMessage pMessage)
    {
        switch (pMessage.getType())
	    {
	        case 1:
	            return implInstance().sendMessage(pMessage);
	        case 2:
	        case 3:
	            return pMessage.handleMessage();
	        default:
	            return -98290;
	    }
    }

    public int cancelMessage(TEMessage pMessage)
    {
        return TEAdapterManager.instance().unRegisterSinkMessage(pMessage);
    }
    
    /**
     * Clears only the static reference; nothing here removes the manager registration, and a later
     * instance() call creates and registers a new adapter.
     */
    public void destroy() 
    {
        if(m_pInstance != null) 
        {
            m_pInstance = null;
        }
    }
}
