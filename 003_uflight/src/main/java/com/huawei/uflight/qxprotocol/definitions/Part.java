package com.huawei.uflight.qxprotocol.definitions;

/**
 * Class Part, one parameter of an input or output:
 * type BYTE, INT, LONG, VAR, prototype or a fixed-length string type.
 */
@SuppressWarnings("serial")
public class Part implements java.io.Serializable, Cloneable
{

    private String _name;

    private String _type;

    private int _length;

    private String _value;

    /**
     * _prefilled the field takes its whole length
     */
    private boolean _prefilled;

    /**
     * _slotConvertFlag slot ID converted between NM and NE form
     */
    private boolean _slotConvertFlag;

    /**
     * _NEConvertFlag logic NE ID converted to and from physical NE ID
     */
    private boolean _NEConvertFlag;

    /**
     * _subrackConvertFlag subrack ID converted between NM and NE form
     */
    private boolean _subrackConvertFlag;

    /**
     * _encryptflag value kept encrypted
     */
    private boolean _encryptflag;

    public String getName()
    {
        return this._name;
    }

    public void setName(String name)
    {
        this._name = name;
    }

    public String getType()
    {
        return this._type;
    }

    public void setType(String type)
    {
        this._type = type;
    }

    public int getLength()
    {
        return this._length;
    }

    public void setLength(int length)
    {
        this._length = length;
    }

    public String getValue()
    {
        return this._value;
    }

    public void setValue(String value)
    {
        this._value = value;
    }

    public boolean getPrefilled()
    {
        return this._prefilled;
    }

    public void setPrefilled(boolean prefilled)
    {
        this._prefilled = prefilled;
    }

    public boolean getSlotConvertFlag()
    {
        return this._slotConvertFlag;
    }

    public void setSlotConvertFlag(boolean slotConvertFlag)
    {
        this._slotConvertFlag = slotConvertFlag;
    }

    public boolean getNEConvertFlag()
    {
        return this._NEConvertFlag;
    }

    public void setNEConvertFlag(boolean convertFlag)
    {
        this._NEConvertFlag = convertFlag;
    }

    public boolean getSubrackConvertFlag()
    {
        return this._subrackConvertFlag;
    }

    public void setSubrackConvertFlag(boolean subrackConvertFlag)
    {
        this._subrackConvertFlag = subrackConvertFlag;
    }

    public boolean getEncryptflag()
    {
        return this._encryptflag;
    }

    public void setEncryptflag(boolean encryptflag)
    {
        this._encryptflag = encryptflag;
    }

    /**
     * Method clone
     * @return Object
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }
}
