package com.huawei.uflight.qxprotocol.definitions;

import java.util.ArrayList;

/**
 * Class Input.
 */
@SuppressWarnings("serial")
public class Input implements java.io.Serializable, Cloneable
{

    /**
     * _partList means part.
     */
    private java.util.ArrayList _partList = new java.util.ArrayList();

    /**
     * Method addPart
     * @param vPart  Part
     * @throws IndexOutOfBoundsException
     */
    public void addPart(Part vPart)
            throws java.lang.IndexOutOfBoundsException
    {
        _partList.add(vPart);
    }

    /**
     * Method addPart
     * @param index int
     * @param vPart Part
     * @throws IndexOutOfBoundsException
     */
    public void addPart(int index, Part vPart)
            throws java.lang.IndexOutOfBoundsException
    {
        _partList.add(index, vPart);
    }

    /**
     * Method clearPart
     */
    public void clearPart()
    {
           _partList.clear();       
    }

    /**
     * Method enumeratePart
     * @return Enumeration
     */
    public java.util.Enumeration enumeratePart()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_partList.iterator());
    }

    /**
     * Method getPart
     * @param index  the index
     * @return Part
     * @throws IndexOutOfBoundsException
     */
    public Part getPart(int index)
            throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if((index < 0) || (index > _partList.size()))
        {
            throw new IndexOutOfBoundsException();
        }

        return (Part) _partList.get(index);
    }

    /**
     * Method getPart
     * @return Part[]
     */
    public Part[] getPart()
    {
        int size = _partList.size();
        Part[] mArray = new Part[size];

        for(int index = 0; index < size; index++)
        {
            mArray[index] = (Part) _partList.get(index);
        }

        return mArray;
    }

    /**
     * Method getPart
     * @param partName  String
     * @return Part
     * @throws IndexOutOfBoundsException
     */
    public Part getPart(String partName)
            throws java.lang.IndexOutOfBoundsException
    {
       int size = _partList.size();
        Part part=null;
       

        for(int index = 0; index < size; index++)
        {
            part = (Part)_partList.get(index);
            
            if((part.getName().trim()).equalsIgnoreCase(partName.trim()))
            {
                return part;
            }

        }
        
        return null;
    }

    /**
     * Method getPartCount
     * @return int
     */
    public int getPartCount()
    {
        return _partList.size();
    }

    /**
     * Method isValid
     * @return  boolean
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
     * @param out  Writer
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
     * Method removePart
     * @param vPart vPart is Part
     * @return boolean
     */
    public boolean removePart(Part vPart)
    {
        boolean removed = _partList.remove(vPart);
        return removed;
    }

    /**
     * Method setPart
     * @param index the index
     * @param vPart vPart is Part
     * @throws IndexOutOfBoundsException
     */
    public void setPart(int index, Part vPart)
            throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if((index < 0) || (index > _partList.size()))
        {
            throw new IndexOutOfBoundsException();
        }

        _partList.set(index, vPart);
    }

    /**
     * Method setPart
     * @param partArray partArray is Part[]
     */
    public void setPart(Part[] partArray)
    {
        // -- copy array
        _partList.clear();

        for(int i = 0; i < partArray.length; i++)
        {
            _partList.add(partArray[i]);
        }
    }
        
    /**
     * Get the value of the last part whose name matches, ignoring case.
     * @param partName String
     * @return the part value, or null if not found
     */
    public String getPartValue(String partName)
    {
    	
    	int partSize = _partList.size();
        
        for(int i= partSize-1; i >= 0; i--)
        {
        	Part tempPart = (Part)_partList.get(i);
        	
        	if(tempPart.getName().trim().equalsIgnoreCase(partName.trim()))
        	{
        		return (tempPart.getValue());
        	}
        }
        
        return null;    	
     }
    
    
    /**
     * Set the value of the last part whose name matches, ignoring case.
     * @param partName String
     * @param partValue String
     */
    public void setPartValue(String partName , String partValue)
    {
    	
    	int partSize = _partList.size();
        
        for(int i= partSize-1; i >= 0; i--)
        {
        	Part tempPart = (Part)_partList.get(i);
        	
        	if(tempPart.getName().trim().equalsIgnoreCase(partName.trim()))
        	{
        		tempPart.setValue(partValue);
        		return;
        	}
        }
    	
    	
    	
    }

    /**
     * Method unmarshal
     * @param reader Reader
     * @return  Input
     */
    public static Input unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        return (Input) org.exolab.castor.xml.Unmarshaller.unmarshal(Input.class, reader);
    }

    /**
     * Method validate
     * @throws ValidationException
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
        Input cloneInput = null;
        
        try
        {
            cloneInput = (Input)super.clone();
            cloneInput._partList = new ArrayList() ;
            int len = this.getPartCount();
            
            for(int i = 0; i < len ;i++)
            {
                cloneInput.addPart((Part)this.getPart(i).clone());         
            }
          
        }
        catch(CloneNotSupportedException e)
        {
            throw new InternalError();
        }
        
        return cloneInput;
    }

}
