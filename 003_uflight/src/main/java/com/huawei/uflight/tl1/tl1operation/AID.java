/*
 * Holds an ordered, growable list of Part objects that Castor can marshal to XML, unmarshal from
 * XML and check with its Validator. Callers build the list through the add, set and remove methods
 * or replace it wholesale from an array. clone gives the copy its own list of cloned parts, so
 * changes to the copy do not reach the original.
 */
package com.huawei.uflight.tl1.tl1operation;

import java.io.Serializable;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class AID implements Serializable, Cloneable {

	/**
	 * Backing list of Part elements in insertion order. It is raw-typed, so getPart casts each
	 * element on the way out.
	 */
	private java.util.ArrayList _partList = new java.util.ArrayList();

	public AID() {
		super();
	}
	
	public void addPart(Part vPart)
			throws java.lang.IndexOutOfBoundsException {
		_partList.add(vPart);
	}

	public void addPart(int index, Part vPart)
			throws java.lang.IndexOutOfBoundsException {
		// ArrayList.add shifts the later parts right. It throws when index is negative or greater
		// than the current count, so an index equal to the count appends.
		_partList.add(index, vPart);
	}

	public void clearPart() {
		_partList.clear();
	}

	public java.util.Enumeration enumeratePart() {
		// The enumeration walks the live list, so adding or removing parts before it is used up
		// makes the list's fail-fast iterator throw ConcurrentModificationException.
		return new org.exolab.castor.util.IteratorEnumeration(
				_partList.iterator());
	}

	public Part getPart(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > _partList.size())) {
			throw new IndexOutOfBoundsException();
		}

		return (Part) _partList.get(index);
	}

	public Part[] getPart() {
		int size = _partList.size();
		// Builds a fresh array on each call, so resizing or refilling the array leaves the list
		// unchanged, but the Part objects themselves are shared.
		Part[] mArray = new Part[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Part) _partList.get(index);
		}
		return mArray;
	}

	public int getPartCount() {
		return _partList.size();
	}

	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public boolean removePart(Part vPart) {
		boolean removed = _partList.remove(vPart);
		return removed;
	}

	public void setPart(int index, Part vPart)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index > _partList.size())) {
			throw new IndexOutOfBoundsException();
		}
		_partList.set(index, vPart);
	}

	public void setPart(Part[] partArray) {
		// -- copy array
		_partList.clear();

		// Elements are copied one by one, so later writes to partArray do not reach the list. A
		// null partArray throws only after the list has already been cleared.
		for (int i = 0; i < partArray.length; i++) {
			_partList.add(partArray[i]);
		}
	}

	public static AID unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (AID) Unmarshaller.unmarshal(AID.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}
	
	/**
	 * @return the cloned AID.
	 */
	@Override
	public Object clone() {
		AID cloneAID = null;
		
		try {
			// super.clone leaves the copy pointing at this list, so it is given its own list
			// before parts are added. Otherwise each addPart would grow this list, and
			// getPartCount would keep pace with index, so the loop would never end.
			cloneAID = (AID)super.clone();

			// do deep copy.
			cloneAID._partList = new java.util.ArrayList();
			for (int index = 0; index < this.getPartCount(); index++) {
				cloneAID.addPart((Part)this.getPart(index).clone());
			}
		} catch (Exception e) {
			// Any failure, such as a null element or a Part whose clone throws, is reported as
			// InternalError rather than as a checked exception.
			throw new InternalError();
		}
		
		return cloneAID;
	}

}
