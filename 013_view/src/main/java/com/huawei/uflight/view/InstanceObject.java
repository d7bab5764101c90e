package com.huawei.uflight.view;

/**
 * 用于数据传输的Object 对象，里面包含传输的对象对应的接口
 *
 */
public class InstanceObject
{
    //对象可能对应的接口
    private Class iface = null;
    
    //传输的对象
    private Object obj = null;
    
    /**
     * 包含对象自身
     * @param obj 传输的对象
     * @param iface 对象对应的接口
     */
    public InstanceObject(Object obj, Class ... iface)
    {
        this.obj = obj;
        if(iface.length != 0)
        {
			this.iface = iface[0];
        }
    }
    
    /**
     * 对象映射的接口
     * @return
     */
    public Class getInterface()
    {
        return iface;
    }
    
    /**
     * 返回对象本身
     * @return
     */
    public Object getObject()
    {
        return obj;
    }
}
