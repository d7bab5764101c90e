/*
 * Holds the settings of one named part (value, part type, parameter type, prefix, conversion,
 * default and an encryption flag) as a bean that Castor reads from and writes to XML. Callers fill
 * it through the setters or unmarshal, check it with validate or isValid, and copy it with clone.
 */
package com.huawei.uflight.tl1.tl1operation;

import com.huawei.uflight.tl1.tl1operation.types.ParamType;
import com.huawei.uflight.tl1.tl1operation.types.PartType;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class Part implements Serializable,Cloneable
{
    private String _name;
    private String _value;
    private PartType _type;
    private ParamType _paramType;
    private String _prefix;
    private String _convert;
    private String _default;
    /**
     * Starts false, and only setEncryptflag changes it.
     */
    private boolean _isEncrypt=false;
    public String getName()
    {
        return _name;
    }
    public ParamType getParamType()
    {
        return _paramType;
    }
    public PartType getType()
    {
        return _type;
    }
    public String getValue()
    {
        return _value;
    }
    public String getConvert()
    {
        return _convert;
    }
    public String getDefault()
    {
        return _default;
    }
    public String getPrefix()
    {
        return _prefix;
    }
    public void setConvert(String convert)
    {
        this._convert=convert;
    }
    public void setDefault(String _default)
    {
        this._default=_default;
    }
    public void setPrefix(String prefix)
    {
        this._prefix=prefix;
    }
    /**
     * Runs validate and turns a ValidationException into false, so callers get a yes/no answer
     * instead of an exception.
     */
    public boolean isValid()
    {
        try
        {
            validate();
        }
        catch (ValidationException vex)
        {
            return false;
        }
        return true;
    }
    public void marshal(Writer out) throws MarshalException,ValidationException
    {
        Marshaller.marshal(this,out);
    }
    public void marshal(ContentHandler handler) throws IOException,MarshalException,ValidationException
    {
        Marshaller.marshal(this,handler);
    }
    public void setName(String name)
    {
        this._name=name;
    }
    public void setParamType(ParamType paramType)
    {
        this._paramType=paramType;
    }
    public void setType(PartType type)
    {
        this._type=type;
    }
    public void setValue(String value)
    {
        this._value=value;
    }
    /**
     * Builds a new Part from XML with Castor's Unmarshaller; the cast assumes the reader's content
     * maps to Part.
     */
    public static Part unmarshal(Reader reader) throws MarshalException,ValidationException
    {
        return(Part)Unmarshaller.unmarshal(Part.class,reader);
    }
    public void validate() throws ValidationException
    {
        Validator validator=new Validator();
        validator.validate(this);
    }
    public void setEncryptflag(boolean isEncryptTransmit)
    {
        this._isEncrypt=isEncryptTransmit;
    }
    public boolean getEncryptflag()
    {
        return this._isEncrypt;
    }
    /**
     * super.clone copies each field reference, so the copy shares the PartType and ParamType
     * objects with this part, while the String fields are immutable. Because the class implements
     * Cloneable, the catch is reached only if super.clone fails unexpectedly, and that failure is
     * reported as InternalError.
     */
    public Object clone()
    {
        Part clonePart = null;
        try
        {
            clonePart = (Part)super.clone();
            return clonePart;
        }
        catch (Exception e)
        {
            throw new InternalError();
        }
    }
}
