/*
 * Holds an ordered list of positional TL1 parameter values and renders it as comma-separated text.
 * Values enter through setStrParam, which splits text on commas and appends the parts, through
 * add, or by overwriting slots that the sized constructor pre-fills with empty strings.
 * Index-based getters and setters read and write those slots. Every operation that takes a
 * parameter name throws UnsupportedOperationException.
 */
package com.huawei.uflight.tl1.tl1adapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class TETL1PosParamBlock extends TETL1ParamBlock {
    /**
     * An empty string marks a slot with no value; getAllParams returns this same list, so changes
     * made through it alter the block.
     */
    private List<String> vctParam; // position parameter list

    private static final String NULLSTRING = "";

    public TETL1PosParamBlock() {
        super();
        vctParam = new ArrayList<String>();
    }

    /**
     * Pre-fills num empty slots so setStrValue and setNull can address positions 0 to num-1; the
     * no-argument constructor starts empty, and those calls fail until values are added.
     */
    public TETL1PosParamBlock(int num) {
        super();
        vctParam = new ArrayList<String>(num);
        for (int i = 0; i < num; ++i) {
            vctParam.add(TETL1PosParamBlock.NULLSTRING);
        }
    }

    @Override
    public String toString() {
        if (vctParam.isEmpty()) {
            return "";
        }

        // Each value gets a leading comma and the first comma is then cut off, so ["a","","c"]
        // renders as "a,,c".
        StringBuffer buf = new StringBuffer();

        for (String paramValue : vctParam) {
            buf.append(",");
            buf.append(paramValue);
        }

        String strout = buf.toString();
        strout = strout.substring(1, strout.length());

        return strout;
    }

    @Override
    public boolean setStrValue(String name, String value) {
        throw new UnsupportedOperationException("does support setstrvalue in tetelposparamimpl");
    }

    @Override
    public boolean setStrValue(int position, String value) {
        // Only indices past the end are logged and rejected here; a negative index reaches
        // List.set, which throws IndexOutOfBoundsException.
        if (position >= vctParam.size()) {
            LoggerFactory.getLogger(getClass()).error(
                "Invalid index for position parameter when setStrValue," + "index=" + position);
            return false;
        }
        vctParam.set(position, value);
        return true;

    }

    @Override
    public String getStrValue(String name, String defaultValue) {
        throw new UnsupportedOperationException("does support getStrValue in tetelposparamimpl");
    }

    @Override
    public String getStrValue(String name) {
        throw new UnsupportedOperationException("does support getStrValue in tetelposparamimpl");
    }

    @Override
    public String getStrValue(int position, String defaultValue) {
        // An index past the end returns defaultValue; a negative index still reaches List.get and
        // throws.
        if (position >= vctParam.size()) {
            LoggerFactory.getLogger(getClass()).error(
                "Invalid index for position parameter when getStrValue," + "index=" + position);
            return defaultValue;
        }
        return getStrValue(position);
    }

    @Override
    public String getStrValue(int position) {
        // No range check here, so an out-of-range index throws IndexOutOfBoundsException from
        // List.get.
        return vctParam.get(position);
    }

    @Override
    public int count() {
        return vctParam.size();
    }

    @Override
    public boolean setStrParam(String str) {
        // An empty segment is accepted without adding a slot; otherwise the comma-split tokens are
        // appended after any existing values rather than replacing them, and an empty token list
        // counts as failure.
        if (TETL1PosParamBlock.NULLSTRING.equals(str)) {
            return true;
        }
        List<String> tmpList = new ArrayList<String>();
        if (!TETL1Util.token(str, ",", tmpList)) {
            LoggerFactory.getLogger(getClass()).error("Exception raised when TETL1PosParamBlock::setStrParam!");
            return false;
        }
        if (tmpList.isEmpty()) {
            return false;
        }
        vctParam.addAll(tmpList);
        return true;
    }

    @Override
    public boolean deleteParam(String name) {
        throw new UnsupportedOperationException("You should not use deleteParam in TETL1PosParamBlock\n");
    }

    @Override
    public boolean setNull(int position) {
        if (position >= vctParam.size()) {
            LoggerFactory.getLogger(getClass()).error(
                "Invalid index for position parameter when setNull," + "index=" + position);
            return false;
        }
        // A nulled slot stays in the list as an empty string, so toString still emits its position
        // between commas.
        vctParam.set(position, TETL1PosParamBlock.NULLSTRING);
        return true;
    }

    @Override
    public void clear() {
        vctParam.clear();
    }

    @Override
    public int type() {
        return 1;
    }

    public void add(String value) {
        vctParam.add(value);
    }

    public List<String> getAllParams() {
        return vctParam;
    }

};
