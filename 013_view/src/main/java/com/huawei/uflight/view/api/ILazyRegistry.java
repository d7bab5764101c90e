package com.huawei.uflight.view.api;

import com.huawei.uflight.view.InstanceObject;

import java.util.Map;

/**
 * jsonRpc依赖接口
 *
 */
public interface ILazyRegistry
{
    /**
     * 根据名称，返回通过依赖注入直接创建的前端对象
     * @param loadKey
     * @return
     */
    InstanceObject getLazyLoadInstance(Object loadKey);

    /**
     * 获取所有已经创建的前端对象
     * @return
     */
	Map<Object, InstanceObject> getAllInstance();

}
