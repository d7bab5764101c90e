package com.huawei.uflight.tl1.internal;

/**
 * 抽象适配器类
 * 
 */
public abstract class TEProtocolAdapter {
    protected int protocolType;

    public TEProtocolAdapter(int type) {
        this.protocolType = type;
    }

    public TEAdapterManager adapterManagerInstance() {
        return TEAdapterManager.getInstance();
    }

    /**
     * 获取适配器类型
     * 
     * @return 返回类型
     */
    public int getType() {
        return this.protocolType;
    }

    /**
     * 处理消息
     * 
     * @param pMessage
     *            消息对象
     * @return 处理结果
     */
    public abstract int handleMessage(TEMessage pMessage);

    /**
     * 取消一次消息
     * 
     * @param pMessage
     *            待取消的消息
     * @return 取消结果
     */
    public abstract int cancelMessage(TEMessage pMessage);

    /**
     * 删除处理释放资源函数
     */
    public abstract void destroy();
}
