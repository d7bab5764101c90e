package com.huawei.uflight.qxprotocol.definitions;

/**
 * Class Definitions.
 */
@SuppressWarnings("serial")
public class Definitions implements java.io.Serializable
{

    /**
     * _portTypeList a collection of Operations set
     */
    private java.util.ArrayList _portTypeList = new java.util.ArrayList();

    /**
     * Method addPortType
     * @param vPortType vPortType is PortType
     * @exception IndexOutOfBoundsException
     */
    public void addPortType(PortType vPortType)
            throws java.lang.IndexOutOfBoundsException
    {
        _portTypeList.add(vPortType);
    }

    /**
     * Method addPortType
     * @param index the index
     * @param vPortType vPortType is PortType
     * @throws IndexOutOfBoundsException
     */
    public void addPortType(int index, PortType vPortType)
            throws java.lang.IndexOutOfBoundsException
    {
        _portTypeList.add(index, vPortType);
    }

    /**
     * Method clearPortType
     */
    public void clearPortType()
    {
        _portTypeList.clear();
    }

    /**
     * Method enumeratePortType
     * @return  Enumeration
     */
    public java.util.Enumeration enumeratePortType()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_portTypeList
                .iterator());
    }

    /**
     * Method getPortType
     * @param index the index
     * @return PortType
     * @throws IndexOutOfBoundsException
     */
    public PortType getPortType(int index)
            throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if((index < 0) || (index > _portTypeList.size()))
        {
            throw new IndexOutOfBoundsException();
        }

        return (PortType)_portTypeList.get(index);
    }

    /**
     * Method getPortType
     * @return PortType[]
     */
    public PortType[] getPortType()
    {
        int size = _portTypeList.size();
        PortType[] mArray = new PortType[size];

        for(int index = 0; index < size; index++)
        {
            mArray[index] = (PortType)_portTypeList.get(index);
        }

        return mArray;
    }

    /**
     * Method getPortTypeCount
     * @return int
     */
    public int getPortTypeCount()
    {
        return _portTypeList.size();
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
     * @param out out is Writer
     * @throws MarshalException
     * @throws ValidationException
     */
    public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal
     * @param handler handler is ContentHandler
     * @throws IOException
     * @throws MarshalException
     * @throws ValidationException
     */
    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException,
            org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Method removePortType
     * @param vPortType vPortType is PortType
     * @return boolean
     */
    public boolean removePortType(PortType vPortType)
    {
        boolean removed = _portTypeList.remove(vPortType);
        return removed;
    }

    /**
     * Method setPortType
     * @param index the index
     * @param vPortType vPortType is PortType
     * @throws IndexOutOfBoundsException
     */
    public void setPortType(int index, PortType vPortType)
            throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if((index < 0) || (index > _portTypeList.size()))
        {
            throw new IndexOutOfBoundsException();
        }

        _portTypeList.set(index, vPortType);
    }

    /**
     * Method setPortType
     * @param portTypeArray portTypeArray is PortType[]
     */
    public void setPortType(PortType[] portTypeArray)
    {
        // -- copy array
        _portTypeList.clear();

        for(int i = 0; i < portTypeArray.length; i++)
        {
            _portTypeList.add(portTypeArray[i]);
        }
    }

    /**
     * Method unmarshal
     * @param reader reader is Reader
     * @return Definitions
     * @throws MarshalException
     * @throws ValidationException
     */
    public static Definitions unmarshal(
            java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException
    {
        return (Definitions)
        		org.exolab.castor.xml.Unmarshaller.unmarshal(Definitions.class, reader);
    }

    /**
     * Method validate
     * @throws ValidationException
     */
    public void validate() throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
    
    
    /**
     * get param from the parts by param name.
     *
     * @param partArr the part array
     * @param partName the name of part
     * @return Part - the part of the param correspond with the part on protocol specification
     * if not found , retuen null 
     */
    public static Part getParam(Part[] partArr,String partName)
    {
       for(int i=partArr.length-1;i>=0;i--)
    	{
    	 	if((partArr[i].getName().trim()).equals(partName.trim()))
    		{
    	 		return partArr[i];
    		}
    	}
       return null;
    }
    
    /**
     * getOperation by operation name.
     *
     * @param operationName the operation name
     * @return Operation - if not found ,return null
     */
    public Operation  getOperation(String operationName)
    {
        Operation operation = null ;
        PortType portType = null ;
       
        
        int len = this.getPortTypeCount() ;
        
        for(int i = 0; i < len ;i++)
        {
            portType = this.getPortType(i) ;
            
            for(int j = 0; j < portType.getOperationCount() ;j++)
            {
                if((portType.getOperation(j).getName().trim()).equals(operationName.trim()))
                {                   
                    operation = (Operation)portType.getOperation(j).clone();
                    return operation;
                }
            }
            
        }
        return null;
        
    }
    
    /**
     * getOperation by operation cmdCode.
     *
     * @param cmdCode the operation cmdCode
     * @return Operation - if not found ,return null
     */
    public Operation  getOperation(int cmdCode)
    {
        Operation operation = null ;
        PortType portType = null ;
       
        
        int len = this.getPortTypeCount() ;
        
        for(int i = 0; i < len ;i++)
        {
            portType = this.getPortType(i) ;
            
            for(int j = 0; j < portType.getOperationCount() ;j++)
            {
                if(portType.getOperation(j).getCmdid()== cmdCode)
                {                
                    operation = (Operation)portType.getOperation(j).clone();
                    return operation;
                }
            }
            
        }
        return null;
        
    }
    
    
}
