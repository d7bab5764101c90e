package com.huawei.uflight.view.api;

public class BeanObject
{
    private String beanID = null;
    
    private Class clazz = null;
    
    private Class iface = null;
    
    /**
     * @param beanID spring ID
     * @param clazz 对象的class，可选第二个为其接口
     */
    public BeanObject(String beanID, Class ... clazz)
    {
        this.beanID = beanID;
        if(clazz.length == 1)
        {
            this.clazz = clazz[0];
        }
        else if(clazz.length == 2)
        {
            this.clazz = clazz[0];
            this.iface = clazz[1];
        }
        else
        {
            throw new IllegalArgumentException("class number error");
        }
    }

    /**
     * get bean ID
     * @return the beanID
     */
    public String getBeanID()
    {
        return beanID;
    }

    
    /**
     * get bean class info
     * @return the clazz
     */
    public Class getClazz()
    {
        return clazz;
    }

    /**
     * get interface
     * @return the interface
     */
    public Class getInterface()
    {
        return iface;
    }
}
