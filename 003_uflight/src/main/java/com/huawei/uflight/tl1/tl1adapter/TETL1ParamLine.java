/*
 * Holds one parsed TL1 parameter line as an ordered list of parameter blocks and flattens their
 * values into a name-to-value map and a positional value list for lookup. Set the position names
 * with setPosParamNameVector before setParamBlockVct, because flattening consumes those names in
 * order with a shared cursor. The getters read only the flattened data. The setters, deleteParam
 * and setNull go to the block most recently created by add, and they do not update the flattened
 * data.
 */
package com.huawei.uflight.tl1.tl1adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class TETL1ParamLine extends TETL1ParamBlock {
    private String strParamLine;

    /**
     * Set only by add(), so the delegating setters need an add() call first.
     */
    private TETL1ParamBlock currParamBlock;

    /**
     * When the same name appears in more than one block, the later block's value overwrites the
     * earlier one.
     */
    private Map<String, String> nameValueMap;

    private List<TETL1ParamBlock> paramBlockLst = new ArrayList<>();

    /**
     * Holds every flattened value in the order it was added, including duplicates and empty
     * fillers, and is indexed by getStrValue(int).
     */
    private List<String> paramLst;

    /**
     * Each entry is a comma-separated list of names for one positional block; "TL1_EMPTY_NAME"
     * marks the slot that a name block takes.
     */
    private List<String> posParamNameLst;

    /**
     * Cursor into posParamNameLst. It advances by one for each positional block consumed, and for
     * each name block that lands on an empty-name slot.
     */
    private int nameItor;

    private String strNullParam = "";

    public TETL1ParamLine() {
        super();
        nameValueMap = new HashMap<String, String>();
        paramLst = new ArrayList<String>();
    }

    @Override
    public int count() {

        // Counts distinct names, so this can be smaller than the number of entries in paramLst.
        return nameValueMap.size();
    }

    @Override
    public String getStrValue(int index, String defaultValue) {

        if (index >= paramLst.size()) {
            return defaultValue;
        }
        String value = getStrValue(index);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public String getStrValue(int index) {
        if (index >= paramLst.size()) {
            throw new IllegalArgumentException("Invalid index for position parameter"
                + "when getStrValue in iMapTL1ParamLineImpl,index=%d\n" + index);
        }
        return paramLst.get(index);
    }

    @Override
    public String getStrValue(String name, String defaultValue) {
        String value = getStrValue(name);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public String getStrValue(String name) {
        // A null name passes this check and is looked up in the HashMap like any other key.
        if ("".equals(name)) {
            throw new IllegalArgumentException("The name of parameter is empty when "
                + "getStrValue in iMapTL1ParamLineImpl");
        }
        String result = nameValueMap.get(name);
        return result;
    }

    @Override
    public boolean setStrValue(String name, String value) {
        return currParamBlock.setStrValue(name, value);
    }

    @Override
    public boolean setStrValue(int pos, String value) {
        return currParamBlock.setStrValue(pos, value);
    }

    @Override
    public boolean deleteParam(String name) {
        return currParamBlock.deleteParam(name);
    }

    @Override
    public boolean setNull(int pos) {
        return currParamBlock.setNull(pos);
    }

    @Override
    public void clear() {
        // posParamNameLst and nameItor are left as they are, so call setPosParamNameVector again
        // before reusing the line.
        nameValueMap.clear();
        paramLst.clear();
        for (Iterator<TETL1ParamBlock> it = paramBlockLst.iterator(); it.hasNext();) {
            TETL1ParamBlock pblock = it.next();
            pblock.clear();
        }
        paramBlockLst.clear();
    }

    @Override
    public boolean setStrParam(String strParamLine) {
        this.strParamLine = strParamLine;
        return true;
    }

    @Override
    public int type() {
        // Type 2 marks a whole line; addParamBlock accepts only 0 (name block) and 1 (positional
        // block).
        return 2;
    }

    @Override
    public String toString() {

        String strTL1 = "";
        StringBuffer buf = new StringBuffer();
        if (paramBlockLst != null) {
            // Each block is followed by a colon, so blocks b1 and b2 give "b1:b2:" with a trailing
            // separator.
            for (Iterator<TETL1ParamBlock> it = paramBlockLst.iterator(); it.hasNext();) {
                TETL1ParamBlock pblock = it.next();
                buf.append(pblock.toString());
                buf.append(":");
            }
        }
        strTL1 = buf.toString();

        return strTL1;
    }

    /**
     * Type 0 creates a name block, type 1 a positional block sized by num, and type 3 a positional
     * block from the no-argument constructor. The new block becomes the target of the setters.
     */
    public void add(int pamramtype, int num) {
        currParamBlock = null;
        if (0 == (pamramtype)) {
            currParamBlock = new TETL1NameParamBlock();
        }
        else if (1 == (pamramtype)) {

            currParamBlock = new TETL1PosParamBlock(num);
        }else if(3 == (pamramtype)){
        	currParamBlock = new TETL1PosParamBlock();
        }else {
            throw new IllegalArgumentException("Invalid parameter type" + pamramtype
                + " when user add in iMapTL1ParamLineImpl \n");
        }

        if (paramBlockLst == null) {
            paramBlockLst = new ArrayList<TETL1ParamBlock>();
        }

        if (currParamBlock != null) {
            paramBlockLst.add(currParamBlock);
        }

    }

    public List<TETL1ParamBlock> getParamBlockVct(){
        return paramBlockLst;
    }

    /**
     * The caller's list is kept by reference, and its blocks are appended to the existing map and
     * list without clearing them, so a second call without clear() adds to the earlier values.
     */
    public void setParamBlockVct(List<TETL1ParamBlock> pVct){
        this.paramBlockLst = pVct;
        int len = pVct.size();
        for(int i=0; i<len; ++i){
            TETL1ParamBlock pBlock = paramBlockLst.get(i);
            addParamBlock(pBlock);
        }
    }


    /*
     *  function : add paramblock to paramlines
     *  input : param block
     */
    private void addParamBlock(TETL1ParamBlock pBlock){

        if(pBlock.type() == 0){
            // nameparam
            TETL1NameParamBlock pParam = (TETL1NameParamBlock)pBlock;
            // Each value is passed through TETL1Util.excludeTransfer before storage, and its order
            // in paramLst follows this map's iteration order.
            Map<String,String> paramMap = pParam.getAllParams();
            for(Iterator<Map.Entry<String,String>> it=paramMap.entrySet().iterator(); it.hasNext();){
                Map.Entry<String,String> entry = it.next();
                String name = entry.getKey();
                String value = entry.getValue();
                value = TETL1Util.excludeTransfer(value);
                nameValueMap.put(name, value);
                paramLst.add(value);
            }
            /*
             * a name param block takes an empty-named slot of the position name list, so skip that slot
             */
            if(posParamNameLst !=null && nameItor!=posParamNameLst.size()){
                String strtmp = posParamNameLst.get(nameItor);
                if("TL1_EMPTY_NAME".equals(strtmp)){
                    nameItor+=1;
                }
            }
            return;
        }
        else if(pBlock.type() == 1){
            // posparam
            if(posParamNameLst ==null){
                return;
            }

            // When the names run out, the block is logged and skipped, and the cursor stays where
            // it is.
            if(nameItor==posParamNameLst.size()){
            	String strTemp= pBlock.toString();
            	LoggerFactory.getLogger(getClass()).info("There is a posparamblock not registered name of the value.The block is :"+strTemp);
                return;
            }

            // An empty block still uses up its name slot, so the following blocks stay aligned
            // with their names.
            if(pBlock.count() == 0){
                nameItor+=1;
                return;
            }
            String strtmp = posParamNameLst.get(nameItor);
            // For example, the slot "aid,state" with the values ["1-1"] stores aid=1-1 and
            // state="" after logging. Values beyond the last name are logged and not stored.
            String[] nameVct = strtmp.split(",");
            TETL1PosParamBlock pParam = (TETL1PosParamBlock)pBlock;
            List<String> paramVct = pParam.getAllParams();

            if(nameVct.length < paramVct.size()){
                LoggerFactory.getLogger(getClass()).info("The name of parameter block of position from app isn't enought£¬"+strtmp);
            }

            String pStr =null;
            for(int i=0; i<nameVct.length; ++i){
                if(i<paramVct.size()){
                    pStr = paramVct.get(i);
                    pStr = TETL1Util.excludeTransfer(pStr);
                    nameValueMap.put(nameVct[i], pStr);
                    paramLst.add(pStr);
                }
                else {
                	LoggerFactory.getLogger(getClass()).info("register value more than message from device, name is "+nameVct[i]);
                	paramLst.add(strNullParam);
                	nameValueMap.put(nameVct[i], strNullParam);
                }
            }

            nameItor+=1;
            return;
        }
        else {
            throw new IllegalArgumentException("not name param and not pos param, so what r u?");
        }
    }

    /**
     * Resets the cursor so that name consumption starts again from the first slot.
     */
    public void setPosParamNameVector(List<String> posParamNameLst){
        if(posParamNameLst ==null){
            throw new IllegalArgumentException("this setPosParamNameVector param cannot be null");
        }
        this.posParamNameLst = posParamNameLst;
        nameItor=0;
    }

    public String getStrParam(){
        return strParamLine;
    }
};
