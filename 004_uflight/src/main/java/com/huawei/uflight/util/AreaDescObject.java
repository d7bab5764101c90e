/*
 * Holds one named area as a list of raw object lines, each of the form "name = prop(value) ...",
 * and turns a chosen line into a DescObject on demand. initialize must run first: it stores the
 * list and can build a name-to-position index. Until it succeeds, every lookup returns null and
 * the count returns -1. Lookups by name use the index when it exists and fall back to a linear
 * scan otherwise. In both cases the chosen line is handed to DescObject.initialize for full
 * parsing. getDescObjectName applies the same name rules DescObject uses, so both classes agree on
 * what a line's name is.
 */
package com.huawei.uflight.util;

import java.util.Hashtable;
import java.util.List;

public class AreaDescObject {
    /**
     * Object lines stored by reference exactly as passed to initialize; the list is never copied.
     */
    private List vctAreaContent = null;
    private String areaName = null;
    /**
     * Maps each trimmed object name to its Integer position in vctAreaContent. It is null when no
     * index was requested or when building it failed.
     */
    private Hashtable indexTable = null;

    /**
     * Starting capacity of the name buffer in getDescObjectName; the buffer grows past it when
     * needed.
     */
    static final int INIT_OBJECT_NAME_LENGTH = 20;

    public String getAreaName() {
        return areaName;
    }

    /**
     * Drops the first and last characters, so "[Area]" gives "Area". A null name, or one shorter
     * than two characters, throws.
     */
    public String getAreaNameEx() {
        return areaName.substring(1 , areaName.length() - 1);
    }

    public DescObject getDescObject(int index) {
        if (null == vctAreaContent) {
            return null;
        }

        if ( (index < 0) || (index >= vctAreaContent.size())) {
            return null;
        }

        // A new DescObject is parsed on every call, so changes to it never reach the stored line.
        DescObject descObject = new DescObject();
        if (descObject.initialize(this , (String) vctAreaContent.get(index))) {
            return descObject;
        }
        else {
            return null;
        }
    }

    /**
     * get DescObject.
     * @param objectName String
     * @return DescObject
     */
    public DescObject getDescObject(String objectName) {
        if (null == vctAreaContent) {
            return null;
        }

        if (null == objectName) {
            return null;
        }

        // Trimmed so it can match the trimmed names that getDescObjectName produces.
        objectName = objectName.trim();

        if (null != indexTable) {
            // With duplicate names, the index holds the last occurrence, because later puts
            // overwrite earlier ones. The scan below returns the first occurrence instead.
            Integer index = (Integer) indexTable.get(objectName);
            if (null == index) {
                return null;
            }

            String sDescObject = (String) vctAreaContent.get(index.intValue());

            DescObject descObject = new DescObject();

            if (descObject.initialize(this , sDescObject)) {
                return descObject;
            }
            else {
                return null;
            }
        }
        else {
            DescObject descObject = new DescObject();
            String sObject = null;

            for (int i = 0 ; i < vctAreaContent.size() ; i++) {
                sObject = (String) vctAreaContent.get(i);
                // Empty lines are skipped here. During index building, however, an empty line
                // yields a null name and aborts the index.
                if (0 == sObject.length()) {
                    continue;
                }
                String sObjectName = getDescObjectName(sObject);
                if (null == sObjectName) {
                    continue;
                }
                else if (sObjectName.equals(objectName)) {
                    // Only the first line with a matching name is tried. If that line fails to
                    // parse, the method returns null without trying later lines.
                    if (descObject.initialize(this , sObject)) {
                        return descObject;
                    }
                    else {
                        return null;
                    }
                }
            }

            return null;
        }
    }

    /**
     * initialize AreaDescObject.
     * @param areaName String
     * @param areaInfo List
     * @param bBuildIndex boolean
     * @return boolean
     */
    public boolean initialize(String areaName , List areaInfo ,
                              boolean bBuildIndex) {
        // The name is stored before the null check, so getAreaName still works after a failed
        // initialize.
        this.areaName = areaName;

        if (null == areaInfo) {
            return false;
        }

        this.vctAreaContent = areaInfo;

        if (bBuildIndex) {
            // Capacity is 1.5 times the line count, which keeps the fill ratio near 0.67, below
            // Hashtable's default 0.75 load factor. For 10 lines, capacity is 15 and the rehash
            // threshold is 11, so 10 puts never rehash.
            indexTable = new Hashtable( (int) (areaInfo.size() * 1.5));
            for (int i = 0; i < areaInfo.size(); i++) {
                String sObjectName = getDescObjectName( (String) areaInfo.get(i));
                if (null == sObjectName) {
                    // One line without a valid name discards the whole index. vctAreaContent is
                    // already set, though, so name lookups still work through the linear scan.
                    indexTable = null;
                    return false;
                }
                else {
                    indexTable.put(sObjectName , Integer.valueOf(i));
                }
            }
        }
        return true;
    }

    /**
     * get StringPropertyvalue.
     * @param sObjectName String
     * @param sPropertyName String
     * @return String
     */
    public String getStringPropertyvalue(String sObjectName ,
                                         String sPropertyName) {
        DescObject descObject;
        String sValue;
        if (null == vctAreaContent) {
            return null;
        }
        // Delegates to the name lookup, so trimming, index use and first-match rules all apply
        // here.
        descObject = this.getDescObject(sObjectName);
        if (null == descObject) {
            return null;
        }

        sValue = descObject.getStringPropertyValue(sPropertyName);
        return sValue;
    }

    /**
     * get DescObjectCount.
     * @return int
     */
    public int getDescObjectCount() {
        if (null == vctAreaContent) {
            // -1 marks an uninitialized area, which keeps it distinct from an empty one that
            // returns 0.
            return -1;
        }
        else {
            return vctAreaContent.size();
        }
    }

    /**
     * getDescObjectName.
     * @param sObjectLine String
     * @return String
     */
    private String getDescObjectName(String sObjectLine) {
        // The name is the text before the first unescaped '='. A backslash makes the next \ ( ) |
        // or = literal. An unescaped ( ) or |, a backslash before any other character, or a line
        // with no '=' all yield null. Example: "a\=b = x(1)" gives "a=b".
        int iPos = 0;
        StringBuffer sObjectName = new StringBuffer(INIT_OBJECT_NAME_LENGTH);
        boolean bConverted = false;

        if (null == sObjectName) {
            return null;
        }

        if (0 == sObjectLine.length()) {
            return null;
        }

        boolean bGetObjectName = false;
        char ch;
        int objectLineLength = sObjectLine.length();
        for (iPos = 0; iPos < objectLineLength; iPos++) {
            ch = sObjectLine.charAt(iPos);
            if ( ('\\' == ch) || ('(' == ch) || (')' == ch) || ('|' == ch)) {
                if ('\\' == ch) {
                    if (bConverted) {
                        bConverted = false;
                        sObjectName.append(ch);
                    }
                    else {
                        bConverted = true;
                    }
                }
                else {
                    if (bConverted) {
                        sObjectName.append(ch);
                        bConverted = false;
                    }
                    else {
                        return null;
                    }
                }
            }
            else if ('=' == ch) {
                if (bConverted) {
                    sObjectName.append(ch);
                    bConverted = false;
                }
                else {
                    bGetObjectName = true;
                    sObjectLine = sObjectLine.substring(iPos + 1);
                    sObjectLine = sObjectLine.trim();
                    break;
                }
            }
            else {
                if (bConverted) {
                    return null;
                }
                else {
                    sObjectName.append(ch);
                }
            }
        }

        if (!bGetObjectName) {
            return null;
        }

        String returnString = sObjectName.toString();
        // The name is trimmed here, and a name that is blank after trimming counts as missing.
        returnString = returnString.trim();
        if (0 == returnString.length()) {
            return null;
        }

        return returnString;
    }

}
