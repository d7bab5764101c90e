package com.huawei.uflight.tl1.tl1operation.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class PartType implements Serializable
{
    public static final int INT_TYPE = 0;
    public static final PartType INT = new PartType(INT_TYPE, "int");

    public static final int STRING_TYPE = 1;
    public static final PartType STRING = new PartType(STRING_TYPE, "string");

    public static final int DATE_TYPE = 2;
    public static final PartType DATE = new PartType(DATE_TYPE, "date");

    private static Hashtable _memberTable = init();
    private int type = -1;
    private String stringValue = null;

    private PartType(int type, String value)
    {
        this.type = type;
        this.stringValue = value;
    }

    //Enumerate through the hashtable
    public static Enumeration enumerate()
    {
        return (_memberTable.elements());
    }

    //Getter of type 
    public int getType()
    {
        return (type);
    }

    //Init the hashtable used with the _memberTable Object
    //Used to reference the objects above
    private static Hashtable init()
    {
        Hashtable members = new Hashtable();
        members.put("int", INT);
        members.put("string", STRING);
        members.put("date", DATE);
        return (members);
    }

    @Override
    public String toString()
    {
        return (stringValue);
    }

    //Used to get the value from the string and check if it exist before outputing it
    public static PartType valueOf(String string)
    {
        Object obj = null;
        if (string != null)
            obj = _memberTable.get(string);
        if (obj == null)
        {
            String err = "'" + string + "' is not a valid PartType";
            throw new IllegalArgumentException(err);
        }
        return ((PartType) (obj));
    }
}
