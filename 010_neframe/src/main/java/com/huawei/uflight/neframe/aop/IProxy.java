package com.huawei.uflight.neframe.aop;

/**
 * 
 * 用于AOP用代理类来代替原始类的场景，防止拘谨一些需要获取原始类信息的操作出错
 * 
 * 
 */
public interface IProxy {

    /**
    * 获取真实被代理的类型,如果返回null,则使用默认的调用getClass()的方式
    */
    public Class getRealType();
}
