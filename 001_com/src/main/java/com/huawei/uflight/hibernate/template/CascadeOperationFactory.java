/*
 * Keeps the cascade strategy objects (insert, delete, update, foreign-key delete handler, relation
 * life cycle) in five-slot arrays, one slot per kind. A static defaults array is built when the
 * class loads and can be replaced slot by slot through registryDefault. registry gives an entity
 * class its own array, copied from the defaults the first time that class is seen, and then
 * overrides one slot. find chooses the slot from the requested interface and reads the entity's
 * array, or the defaults when the entity has none.
 */
package com.huawei.uflight.hibernate.template;

import com.huawei.uflight.hibernate.template.impl.CascadeDeleteImpl;
import com.huawei.uflight.hibernate.template.impl.CascadeInsertImpl;
import com.huawei.uflight.hibernate.template.impl.CascadeUpdateImpl;
import com.huawei.uflight.hibernate.template.impl.DefaultRelationLifeCycle;
import com.huawei.uflight.hibernate.template.impl.ForeignKeyImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 
 * 设计用于管理级联操作的工厂.
 * 
 */
public class CascadeOperationFactory {

    private static final CascadeOperationFactory SELF = new CascadeOperationFactory();
    /**
     * Shared by every caller through the singleton; the constants below are its slot indexes.
     */
    private static final Object[] DEAFULT_CASCADES = new Object[5];

    private static final int CASCADE_INSERT = 0;
    private static final int CASCADE_DELETE = 1;
    private static final int CASCADE_UPDATE = 2;
    private static final int CASCADE_DELETE_FOREIGNKEY_HANDLER = 3;
    private static final int CASCADE_RELATION_LIFECYCLE = 4;
    @SuppressWarnings("unused")
	private static final int CASCADE_COUNT = 5;

    /**
     * Maps an entity class name to its own five-slot array; only the map calls are synchronized,
     * not writes into the arrays.
     */
    private Map cascadeMap = Collections.synchronizedMap(new HashMap());

    static {
        DEAFULT_CASCADES[CASCADE_INSERT] = new CascadeInsertImpl();
        DEAFULT_CASCADES[CASCADE_DELETE] = new CascadeDeleteImpl();
        DEAFULT_CASCADES[CASCADE_UPDATE] = new CascadeUpdateImpl();
        DEAFULT_CASCADES[CASCADE_DELETE_FOREIGNKEY_HANDLER] =
                new ForeignKeyImpl();
        DEAFULT_CASCADES[CASCADE_RELATION_LIFECYCLE] =
                new DefaultRelationLifeCycle();
    }

    public static CascadeOperationFactory getInstance() {
        return SELF;
    }

    private CascadeOperationFactory() {
    }

    /**
     * A null argument is ignored, and so is an object that implements none of the five interfaces.
     * An object that implements several interfaces fills only the first matching slot, in the
     * order insert, delete, update, handler, life cycle.
     */
    public void registryDefault(Object cascade) {

        if (cascade == null) {
            return;
        }
        if (cascade instanceof ICascadeInsert) {

            DEAFULT_CASCADES[CASCADE_INSERT] = cascade;
        } else if (cascade instanceof ICascadeDelete) {

            DEAFULT_CASCADES[CASCADE_DELETE] = cascade;
        } else if (cascade instanceof ICascadeUpdate) {

            DEAFULT_CASCADES[CASCADE_UPDATE] = cascade;
        } else if (cascade instanceof IDeleteForeignKeyHandler) {

            DEAFULT_CASCADES[CASCADE_DELETE_FOREIGNKEY_HANDLER] = cascade;
        } else if (cascade instanceof IRelationLifeCycle) {

            DEAFULT_CASCADES[CASCADE_RELATION_LIFECYCLE] = cascade;
        }
    }

    public void registry(Class clazz, Object cascade) {

        // keyed by entity name, as looked up in find
        String key = clazz == null ? null : clazz.getName();

        Object[] cascades = (Object[]) cascadeMap.get(key);

        if (cascades == null) {

            // The copy is shallow and taken once, so a later registryDefault call does not reach
            // this entity. For example, registering a custom delete for Order copies all five
            // defaults and then replaces only slot 1.
            cascades = DEAFULT_CASCADES.clone();

            cascadeMap.put(key, cascades);
        }

        if (cascade instanceof ICascadeInsert) {

            cascades[CASCADE_INSERT] = cascade;
        } else if (cascade instanceof ICascadeDelete) {

            cascades[CASCADE_DELETE] = cascade;
        } else if (cascade instanceof ICascadeUpdate) {

            cascades[CASCADE_UPDATE] = cascade;
        } else if (cascade instanceof IDeleteForeignKeyHandler) {

            cascades[CASCADE_DELETE_FOREIGNKEY_HANDLER] = cascade;
        } else if (cascade instanceof IRelationLifeCycle) {

            cascades[CASCADE_RELATION_LIFECYCLE] = cascade;
        }
    }

    /**
     * Uses the class name, the same key that registry stores under.
     */
    public <T> T find(Class clazz, Class<T> cascadeClass) {

        return find(clazz == null ? null : clazz.getName(), cascadeClass);
    }

    public <T> T find(String entityName, Class<T> cascadeClass) {
        Object[] cascades = null;

        if (entityName == null) {

            cascades = DEAFULT_CASCADES;
        } else {

            cascades = (Object[]) cascadeMap.get(entityName);

            if (cascades == null) {

                cascades = DEAFULT_CASCADES;
            }
        }

        // The checks run in slot order, so an interface type that extends more than one of these
        // returns the first match. A class unrelated to all five gives null.
        if (ICascadeInsert.class.isAssignableFrom(cascadeClass)) {

            // The cast is unchecked, so a wrong stored type shows up only at the caller's
            // assignment.
            return (T) cascades[CASCADE_INSERT];
        } else if (ICascadeDelete.class.isAssignableFrom(cascadeClass)) {

            return (T) cascades[CASCADE_DELETE];
        } else if (ICascadeUpdate.class.isAssignableFrom(cascadeClass)) {

            return (T) cascades[CASCADE_UPDATE];
        } else if (IDeleteForeignKeyHandler.class.isAssignableFrom(cascadeClass)) {

            return (T) cascades[CASCADE_DELETE_FOREIGNKEY_HANDLER];
        } else if (IRelationLifeCycle.class.isAssignableFrom(cascadeClass)) {

            return (T) cascades[CASCADE_RELATION_LIFECYCLE];
        } else {

            return null;
        }
    }
}
