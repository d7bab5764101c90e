/*
 * Compares each parent's current association value with the snapshot that its persistent
 * collection kept. For associations to entities, children are compared by identifier and added to
 * the insert, update and delete collections. For value collections, each parent gets one list of
 * added values and one list of removed values, compared with equals, or a null removal list when
 * there is no snapshot. Parents whose lazy collection was never loaded produce no changes.
 */
package com.huawei.uflight.hibernate.template.impl;

import com.huawei.uflight.hibernate.template.IRelationLifeCycle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.hibernate.EntityMode;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.type.AssociationType;

/**
 * 默认的关联对象生命周期: 加载时的集合快照与当前集合对比. 标识未保存或不在快照中的对象需插入, 其余的需修改,
 * 快照中不再存在的需删除; 没有快照(对象不是加载来的)时不知道删除了什么. 未初始化的集合没有变化.
 */
public class DefaultRelationLifeCycle implements IRelationLifeCycle {

    @Override
    public <P, I, U, D> void detect(Collection<P> parents, EntityPersister persister, int propertyIndex,
        Collection<I> inserts, Collection<U> updates, Collection<D> deletes) {
        SessionFactoryImplementor factory = persister.getFactory();
        // Resolves the persister of the associated entity, which supplies identifiers and the
        // unsaved-value rule for the children.
        EntityPersister child = factory.getEntityPersister(
            ((AssociationType) persister.getPropertyTypes()[propertyIndex]).getAssociatedEntityName(factory));
        for (P parent : parents) {
            Object value = persister.getPropertyValue(parent, propertyIndex, EntityMode.POJO);
            // Null values and unloaded lazy collections are skipped, so that parent contributes
            // nothing to any of the three collections.
            if (null == value || isUninitialized(value)) {
                continue;
            }
            // A single-valued association is wrapped as a one-element collection. It isn't a
            // PersistentCollection, so its snapshot is null and it never yields deletes.
            Collection<?> current = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
            Collection<?> old = getSnapshot(value);
            Set<Serializable> oldIds = getIds(old, child);
            for (Object object : current) {
                Serializable id = child.getIdentifier(object, EntityMode.POJO);
                // A child goes to inserts when its identifier is the unsaved value, or when a
                // snapshot exists and lacks that identifier. With no snapshot, a child with an
                // assigned identifier counts as an update.
                if (Boolean.TRUE.equals(child.getEntityMetamodel().getIdentifierProperty().getUnsavedValue()
                    .isUnsaved(id)) || (null != old && !oldIds.contains(id))) {
                    inserts.add((I) object);
                } else {
                    updates.add((U) object);
                }
            }
            if (null != old) {
                // Old children whose identifier no longer appears in the current value are
                // collected as deletes. Equality here is by identifier, not by equals.
                Set<Serializable> currentIds = getIds(current, child);
                for (Object object : old) {
                    if (!currentIds.contains(child.getIdentifier(object, EntityMode.POJO))) {
                        deletes.add((D) object);
                    }
                }
            }
        }
    }

    /**
     * 每个父对象一项; 删除项为null表示不知道原有的值, 全部原有记录需删除.
     */
    @Override
    public <P, I, D> void detect(Collection<P> parents, EntityPersister persister, int propertyIndex,
        Collection<Collection<I>> inserts, Collection<Collection<D>> deletes) {
        for (P parent : parents) {
            Object value = persister.getPropertyValue(parent, propertyIndex, EntityMode.POJO);
            // Empty lists still keep exactly one entry per parent, which updateValueCollection
            // needs to stay aligned with the parents.
            if (isUninitialized(value)) {
                inserts.add(new ArrayList<I>());
                deletes.add(new ArrayList<D>());
                continue;
            }
            // Copies the value, so the removeAll calls below don't change the entity's own
            // collection.
            Collection<I> current = null == value ? new ArrayList<I>() : new ArrayList<I>((Collection<I>) value);
            Collection<D> old = (Collection<D>) getSnapshot(value);
            if (null == old) {
                inserts.add(current);
                deletes.add(null);
            } else {
                // Values are compared with equals. For example, old [a, b] and current [b, c] give
                // removed [a] and inserted [c].
                Collection<D> removed = new ArrayList<D>(old);
                removed.removeAll(current);
                current.removeAll(old);
                inserts.add(current);
                deletes.add(removed);
            }
        }
    }

    private boolean isUninitialized(Object value) {
        return value instanceof PersistentCollection && !((PersistentCollection) value).wasInitialized();
    }

    private Collection<?> getSnapshot(Object value) {
        if (!(value instanceof PersistentCollection)) {
            return null;
        }
        Serializable snapshot = ((PersistentCollection) value).getStoredSnapshot();
        // Map snapshots yield their values, and any other snapshot is used directly as a
        // collection.
        return snapshot instanceof Map ? ((Map<?, ?>) snapshot).values() : (Collection<?>) snapshot;
    }

    private Set<Serializable> getIds(Collection<?> objects, EntityPersister persister) {
        Set<Serializable> ids = new HashSet<Serializable>();
        if (null != objects) {
            for (Object object : objects) {
                ids.add(persister.getIdentifier(object, EntityMode.POJO));
            }
        }
        return ids;
    }
}
