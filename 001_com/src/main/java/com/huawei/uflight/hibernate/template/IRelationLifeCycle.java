package com.huawei.uflight.hibernate.template;

import java.util.Collection;

import org.hibernate.persister.entity.EntityPersister;

/**
 * 
 * 
 * 更新策略的监控器.
 * 
 */
public interface IRelationLifeCycle {

    /**
     * 检测关联对象的生命周期.
     * @param parents 父对象
     * @param persister 实体对象
     * @param propertyIndex 属性所在的索引
     * @param inserts 需要插入的。如果是个N+1的多关联，那么它也是一个多对一的关系
     * @param updates 需要发生修改的，这个对象已经存在，内容发生改变
     * @param deletes 这个对象已经不存在，需要删除
     */
    <P, I, U, D> void detect(Collection<P> parents, EntityPersister persister, int propertyIndex, Collection<I> inserts,
            Collection<U> updates, Collection<D> deletes);

    /**
     * 集合之间的对比来区分生命周期.
     * @param parents
     * @param persister
     * @param propertyIndex
     * @param inserts
     * @param deletes
     */
    <P, I, D> void detect(Collection<P> parents, EntityPersister persister, int propertyIndex,
            Collection<Collection<I>> inserts, Collection<Collection<D>> deletes);

}
