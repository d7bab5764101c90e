package com.huawei.uflight.tl1.tl1operation.types;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * How the parameters of a block are written: by position or as name=value.
 */
public class ParamType implements Serializable
{
    public static final int POS_TYPE = 0;
    public static final ParamType POS = new ParamType(POS_TYPE, "POS");

    public static final int NAME_TYPE = 1;
    public static final ParamType NAME = new ParamType(NAME_TYPE, "NAME");

    private static Hashtable _memberTable = init();
    private int type = -1;
    private String stringValue = null;

    private ParamType(int type, String value)
    {
        this.type = type;
        this.stringValue = value;
    }

    //Getter of type 
    public int getType()
    {
        return (type);
    }

    private static Hashtable init()
    {
        Hashtable members = new Hashtable();
        members.put("POS", POS);
        members.put("NAME", NAME);
        return (members);
    }

    @Override
    public String toString()
    {
        return (stringValue);
    }

    //Used to get the value from the string and check if it exist before outputing it
    public static ParamType valueOf(String string)
    {
        Object obj = null;
        if (string != null)
            obj = _memberTable.get(string);
        if (obj == null)
        {
            String err = "'" + string + "' is not a valid ParamType";
            throw new IllegalArgumentException(err);
        }
        return ((ParamType) (obj));
    }
}
