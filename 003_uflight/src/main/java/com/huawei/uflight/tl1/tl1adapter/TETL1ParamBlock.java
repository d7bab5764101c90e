package com.huawei.uflight.tl1.tl1adapter;

public abstract class TETL1ParamBlock {

    public static final String TL1_PARAM_BLOCK_SEPARATOR = ":";
    public static final String TL1_PARAMSEPARATOR = ",";
    public static final int TL1_PARAMSEPARATOR_LENGHT = 1;
    public static final String TL1_EMPTY_NAME = "TL1_EMPTY_NAME";
    
    
    public abstract String toString();
    
    /** put or update name-value
     *
     * @param name
     * @param value
     * @return true-successful.
     */
    public abstract boolean setStrValue(String name, String value);

    /** put or update index-value
        @param position 0-based,it doesn't mean the simpleParamBlock location when ParamBlock type is simple
        @param value
        @return true-successful.
     */
    public abstract boolean setStrValue(int position, String value);

    /** get value by name,return default value when non exist
     *
     * @param name
     * @param defaultValue
     * @return
     */
    public abstract String getStrValue(String name, String defaultValue);

    /** get value by name,return default value when non exist
     *
     * @param name
     * @return null means not exist
     */
    public abstract String getStrValue(String name);

    /** get value by position,return default value when non exist
     @param position 0-based,it doesn't mean the simpleParamBlock location when ParamBlock type is simple
     @defaultValue
     @return
     */
    public abstract String getStrValue(int position, String defaultValue);

    /** get value by position
     @param position 0-based,it doesn't mean the simpleParamBlock location when ParamBlock type is simple
     @return null means not exist.
     */
    public abstract String getStrValue(int position);

    /**
     * @return the number of head for key-value model,and return the number of items
     * for sequential model.
     */
    public abstract int count();

    /**
     * parse and put all elements of str into parameters of this object,
     * Note:called-method should not be thread safe.
     * @param str String
     * @return true-set item,false-not set item
     */
    public abstract boolean setStrParam(String str);

    /** delete parameter,devote to key-value model only
     * @param name name parameter need to be deleted
     * @return true-yes,false-No name parameter need to be deleted
     * @see TETL1ParamBlock#setNull(int)
     */
    public abstract boolean deleteParam(String name);

    /** set null
     * @param pos 0-based.
     * @return true-success.
     */
    public abstract boolean setNull(int pos);

    /** clear all parameters of this object.
     */
    public abstract void clear();
 

    /** return the type of this object.
     *
     * @return the model type, 0 for key-value model
     */
    public abstract int type();

    protected void notEmpty(String name) {
        if ("".equals(name)) {
            throw new IllegalArgumentException("the name of parameter is empty");
        }
    }

    protected void notNull(String result) {
        if (result == null) {
            throw new IllegalArgumentException("result is null");
        }
    }

}
