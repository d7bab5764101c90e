package com.huawei.uflight.qxprotocol.definitions;

import java.io.Serializable;

/**
 * protocol Fault.
 */
@SuppressWarnings("serial")
public class Fault implements Serializable,Cloneable
{

    /**
     * _code code
     */
    private String _code;

    /**
     * _length length
     */
    private int _length;

    /**
     * _has_length has length flag
     */
    private boolean _has_length;

    /**
     * _type type
     */
    private String _type;

    /**
     * _value value
     */
    private String _value;

    /**
     * get field _code.
     *
     * @return String - the String data get from field _code
     */
    public String getCode()
    {
        return this._code;
    }

    /**
     * get field _length.
     *
     * @return int - the int data get from field _length
     */
    public int getLength()
    {
        return this._length;
    }

    /**
     * get field _type.
     *
     * @return String - the String data get from field _type
     */
    public String getType()
    {
        return this._type;
    }

    /**
     * get field _value.
     * @return String - the String data get from field _value
     */
    public String getValue()
    {
    	
        return this._value;
    }

    /**
     * Method hasLen
     * @return boolean
     */
    public boolean hasLen()
    {
        return this._has_length;
    }

    /**
     * Method isValid
     * @return boolean
     */
    public boolean isValid()
    {
        try
        {
            validate();
        }
        catch(org.exolab.castor.xml.ValidationException vex)
        {
            return false;
        }

        return true;
    }

    /**
     * Method marshal
     * @param out Writer
     */
    public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal
     * @param handler ContentHandler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException,
                org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
    
    /**
     * set field _code.
     *
     * @param _code - the String value assigned to field _code.
     */
    public void setCode(String _code)
    {
        this._code = _code;
    }

    /**
     * set field _length.
     *
     * @param lenght - the int value assigned to field _length .
     */
    public void setLenght(int lenght)
    {
        this._length = lenght;
        this._has_length = true;
    }
    
    /**
     * set field _type.
     *
     * @param type - the String value assigned to field _type .
     */
    public void setType(String type)
    {
        this._type = type;
    }

    /**
     * set field _value.
     *
     * @param _value - the  String value assigned to field _value.
     */
    public void setValue(String _value)
    {
        this._value = _value;
    }

    /**
     * Method unmarshal
     * @param reader Reader
     * @return  Fault
     */
    public static Fault unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException
    {
        return (Fault) org.exolab.castor.xml.Unmarshaller.unmarshal(Fault.class, reader);
    }
    
    /**
     * Method validate
     */
    public void validate()
            throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
    
    /**
     * Method clone
     * @return Object
     */
    public Object clone()
    {
        Fault cloneFault = null;
        try
        {
            cloneFault = (Fault) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            cloneFault= new Fault();
            cloneFault.setLenght(this.getLength());
            cloneFault.setCode(this.getCode());
            cloneFault.setValue(this.getValue());
            cloneFault.setType(this.getType());
            throw new InternalError();
        }
        
        return cloneFault;
    }

}
