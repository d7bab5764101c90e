/*
 * Parses one object line such as "name = size(10) mode(a\|b)" into an object name and an ordered
 * list of PropertyItems, each holding a StringValueItem. Backslash escapes let ( ) | = and
 * backslash appear literally. Properties can then be read by index or by trimmed name, walked with
 * a shared cursor, extended with addProperty, or written back with toString. Until initialize has
 * run, sObjectName is null, so getObjectName and toString throw.
 */
package com.huawei.uflight.util;

import java.util.ArrayList;
import java.util.List;

public class DescObject {
    /**
     * Holds the unescaped object name and is not trimmed: "obj = a(1)" leaves "obj " with its
     * trailing space.
     */
    StringBuffer sObjectName = null;
    /**
     * Properties in line order. Duplicate names are kept, and every lookup by name returns the
     * first match.
     */
    private List vctPropertyItem = new ArrayList();
    private AreaDescObject areaObject = null;
    /**
     * One-based cursor that counts the items already handed out, so the last item returned sits at
     * currentPointer - 1.
     */
    private int currentPointer = 0;

    public String getObjectName() {
        return sObjectName.toString();
    }

    public int getPropertyCount() {
        return vctPropertyItem.size();
    }

    public String getAreaObjectName() {

        if (null != areaObject) {
            String areaObjectName = areaObject.getAreaName();
            // Only a name wrapped in brackets yields its inner text; anything else gives "". An
            // empty area name throws on charAt.
            if ( ('[' == areaObjectName.charAt(0))
                 && (']' == areaObjectName.charAt(areaObjectName.length() - 1))) {
                return areaObjectName.substring(1 ,
                        areaObjectName.length() - 1);
            }
            else {
                return "";
            }
        }
        else {
            return "";
        }
    }

    public PropertyItem getPropertyItem(int index) {
        if ( (index < 0) || (index >= vctPropertyItem.size())) {
            return null;
        }

        return (PropertyItem) vctPropertyItem.get(index);
    }

    /**
     * get getPropertyItem from propertyName.
     * @param propertyName String
     * @return PropertyItem
     */
    public PropertyItem getPropertyItem(String propertyName) {
        // Both sides are trimmed before comparing. A null name throws.
        propertyName = propertyName.trim();

        PropertyItem propertyItem;

        for (int i = 0; i < vctPropertyItem.size(); i++) {
            propertyItem = (PropertyItem) vctPropertyItem.get(i);
            if (propertyItem.getPropertyName().trim().equals(propertyName)) {
                return propertyItem;
            }
        }

        return null;
    }

    /**
     * get PropertyName.
     * @param index int
     * @return String
     */
    public String getPropertyName(int index) {
        if ( (index < 0) || (index >= vctPropertyItem.size())) {
            return null;
        }

        return ( (PropertyItem) vctPropertyItem.get(index)).getPropertyName().
                trim();
    }

    /**
     * get PropertyValue.
     * @param index int
     * @return ValueItem
     */
    public ValueItem getPropertyValue(int index) {
        if ( (index < 0) || (index >= vctPropertyItem.size())) {
            return null;
        }

        return ( (PropertyItem) vctPropertyItem.get(index)).getPropertyValue();

    }

    /**
     * get String PropertyValue.
     * @param index int
     * @return String
     */
    public String getStringPropertyValue(int index) {
        PropertyItem propertyItem;
        if ( (index < 0) || (index >= vctPropertyItem.size())) {
            return null;
        }

        propertyItem = ( (PropertyItem) vctPropertyItem.get(index));
        return propertyItem.getStringPropertyValue();
    }

    /**
     * getStringPropertyValue.
     * @param propertyName String
     * @return String
     */
    public String getStringPropertyValue(String propertyName) {
        propertyName = propertyName.trim();

        PropertyItem propertyItem;

        for (int i = 0; i < vctPropertyItem.size(); i++) {
            propertyItem = (PropertyItem) vctPropertyItem.get(i);
            if (propertyItem.getPropertyName().trim().equals(propertyName)) {
                return propertyItem.getStringPropertyValue();
            }
        }

        return null;

    }

    /**
     * get StringPropertyValueArray.
     * @param index int
     * @return String[]
     */
    public String[] getStringPropertyValueArray(int index) {
        PropertyItem propertyItem;
        if ( (index < 0) || (index >= vctPropertyItem.size())) {
            return null;
        }

        propertyItem = ( (PropertyItem) vctPropertyItem.get(index));

        ValueItem valueItem = propertyItem.getPropertyValue();

        if (null == valueItem) {
            return null;
        }

        // A value of type 1 gives null; any other type is cast to StringValueItem.
        if (1 == valueItem.getType()) {
            return null;
        }
        else {
            return ( (StringValueItem) valueItem).getValue();
        }

    }

    /**
     * get StringPropertyValueArray from propertyName.
     * @param propertyName String
     * @return String[]
     */
    public String[] getStringPropertyValueArray(String propertyName) {
        propertyName = propertyName.trim();

        PropertyItem propertyItem;

        for (int i = 0; i < vctPropertyItem.size(); i++) {
            propertyItem = (PropertyItem) vctPropertyItem.get(i);
            if (propertyItem.getPropertyName().trim().equals(propertyName)) {
                ValueItem valueItem = propertyItem.getPropertyValue();

                // Unlike the index version, this one returns an empty array instead of null when
                // the name is missing or the value is of type 1.
                if ( (null == valueItem) ||
                    (1 == valueItem.getType())) {
                    return new String[0];
                }
                else {
                    return ( (StringValueItem) valueItem).getValue();
                }
            }
        }

        return new String[0];
    }

    /**
     * get PropertyValue from propertyName.
     * @param propertyName String
     * @return ValueItem
     */
    public ValueItem getPropertyValue(String propertyName) {
        propertyName = propertyName.trim();

        PropertyItem propertyItem;

        for (int i = 0; i < vctPropertyItem.size(); i++) {
            propertyItem = (PropertyItem) vctPropertyItem.get(i);
            if (propertyItem.getPropertyName().trim().equals(propertyName)) {
                return propertyItem.getPropertyValue();
            }
        }

        return null;
    }

    // property item iteration methods
    public PropertyItem firstPropertyItem() {
        // Resets the cursor. With two items: firstPropertyItem gives item 0 (pointer 1), next
        // gives item 1 (pointer 2), and next again gives null because 2 >= 2. Calling next without
        // first starts at item 0, since the pointer begins at 0. The cursor belongs to the
        // instance, so interleaved walks disturb each other.
        currentPointer = 1;
        if (currentPointer > vctPropertyItem.size()) {
            return null;
        }

        return (PropertyItem) vctPropertyItem.get(currentPointer - 1);
    }

    public PropertyItem nextPropertyItem() {
        if (currentPointer >= vctPropertyItem.size()) {
            return null;
        }

        currentPointer++;

        return (PropertyItem) vctPropertyItem.get(currentPointer - 1);
    }

    public boolean initialize(AreaDescObject areaObject , String sObjectLine) {
        // An empty line is rejected before the null check on areaObject. A null line throws.
        if (0 == sObjectLine.length()) {
            return false;
        }

        if (null == areaObject) {
            return false;
        }

        this.areaObject = areaObject;
        // Name pass, using the same escape rules as AreaDescObject's name lookup. initialize never
        // clears vctPropertyItem: a second call appends, and a failed call keeps the items parsed
        // before the failure.
        sObjectName = new StringBuffer();

        boolean bConverted = false;
        int iPos = 0;
        char ch;

        boolean bGetObjectName = false;
        for (iPos = 0; iPos < sObjectLine.length(); iPos++) {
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
                        return false;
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
                    // Everything after the first unescaped '=' is trimmed and becomes the property
                    // text. Trimming removes any trailing space that would otherwise trip the
                    // leftover check at the end.
                    sObjectLine = sObjectLine.substring(iPos + 1);
                    sObjectLine = sObjectLine.trim();
                    break;
                }
            }
            else {
                if (bConverted) {
                    return false;
                }
                else {
                    sObjectName.append(ch);
                }
            }
        }

        if (!bGetObjectName) {
            return false;
        }

        // A line with nothing after '=' is rejected, so every valid object carries property text.
        if (0 == sObjectLine.length()) {
            return false;
        }

        iPos = 0;
        bConverted = false;
        // State 1 collects a property name up to '(' and state 2 collects its value up to ')'. The
        // loop switches between these two.
        int iValueType = 1;
        StringBuffer sTempValue = new StringBuffer();
        String propertyName = "";
        String propertyValue = "";

        for (iPos = 0; iPos < sObjectLine.length(); iPos++) {
            ch = sObjectLine.charAt(iPos);
            if (1 == iValueType) {
                if ('\\' == ch) {
                    if (bConverted) {
                        bConverted = false;
                        sTempValue.append(ch);
                    }
                    else {
                        bConverted = true;
                    }
                }
                else if ('(' == ch) {
                    if (bConverted) {
                        sTempValue.append(ch);
                        bConverted = false;
                    }
                    else {
                        // Spaces between properties land in the name buffer and are trimmed off
                        // here, so "a(1)  b(2)" gives names "a" and "b".
                        propertyName = sTempValue.toString();
                        propertyName = propertyName.trim();
                        sTempValue.setLength(0);
                        iValueType = 2;
                    }
                }
                else if ( (')' == ch) || ('=' == ch) || ('|' == ch)) {
                    if (bConverted) {
                        sTempValue.append(ch);
                        bConverted = false;
                    }
                    else {
                        // An unescaped ')', '=' or '|' outside parentheses invalidates the whole
                        // line.
                        return false;
                    }
                }
                else {
                    if (bConverted) {
                        return false;
                    }
                    sTempValue.append(ch);

                }
            }
            else if (2 == iValueType) {
                if ('\\' == ch) {
                    if (bConverted) {
                        bConverted = false;
                        sTempValue.append(ch);
                    }
                    else {
                        bConverted = true;
                        // Inside a value, the backslash itself is kept, so "x\(y" is stored as
                        // "x\(y" with its escape intact, and "\\" stays as two backslashes.
                        sTempValue.append(ch);
                    }
                }
                else if (')' == ch) {
                    if (bConverted) {
                        sTempValue.append(ch);
                        bConverted = false;
                    }
                    else {
                        // The stored value is the raw text between the parentheses and is not
                        // trimmed.
                        propertyValue = sTempValue.toString();
                        sTempValue.setLength(0);
                        iValueType = 1;

                        // A value with no name, such as "obj = (5)", fails the whole line.
                        if (0 < propertyName.length()) {

                            vctPropertyItem.add(new
                                                PropertyItem(propertyName
                                    , new StringValueItem(propertyValue)));
                            propertyName = "";
                            propertyValue = "";
                            iValueType = 1;
                        }
                        else {
                            return false;
                        }
                    }
                }
                else if ( ('(' == ch) || ('=' == ch)) {
                    if (bConverted) {
                        sTempValue.append(ch);
                        bConverted = false;
                    }
                    else {
                        return false;
                    }
                }
                else if ('|' == ch) {
                    // An unescaped '|' inside a value is kept as a plain character.
                    if (bConverted) {
                        sTempValue.append(ch);
                        bConverted = false;
                    }
                    else {
                        sTempValue.append(ch);
                    }
                }
                else if ('n' == ch) {
                    if (bConverted) {
                        sTempValue.append('\n');
                        bConverted = false;
                    }
                    else {
                        sTempValue.append(ch);
                    }
                }
                else {
                    // A backslash followed by an ordinary character, as in "a\x", fails the line.
                    if (bConverted) {
                        return false;
                    }
                    else {
                        sTempValue.append(ch);
                    }
                }
            }
            else if (3 == iValueType) {
                if ('\\' == ch) {
                    if (bConverted) {
                        bConverted = false;
                        sTempValue.append(ch);
                    }
                    else {
                        bConverted = true;
                        sTempValue.append(ch);
                    }
                }
                else if ( ('(' == ch) || (')' == ch) || ('=' == ch)) {
                    if (bConverted) {
                        sTempValue.append(ch);
                        bConverted = false;
                    }
                    else {
                        return false;
                    }
                }
                else if ('|' == ch) {
                    if (bConverted) {
                        sTempValue.append(ch);
                        bConverted = false;
                    }
                    else {
                        sTempValue.append(ch);
                    }
                }
                else {
                    if (bConverted) {
                        return false;
                    }
                    sTempValue.append(ch);
                }

            }
        }

        // Text left after the last ')' also fails, as does a value whose ')' never came. For "obj
        // = a(1) b", the leftover " b" makes the call return false, but property a is already in
        // the list.
        if (0 < sTempValue.length()) {
            // Leftover text means an unterminated property
            return false;
        }
        return true;
    }

    public String toString() {
        PropertyItem propertyItem;

        // Rebuilds "name=" followed by each item's own text, each preceded by one space.
        StringBuffer sDescObject = new StringBuffer(sObjectName.toString());
        sDescObject.append('=');

        for (int i = 0; i < vctPropertyItem.size(); i++) {
            propertyItem = (PropertyItem) vctPropertyItem.get(i);
            sDescObject.append(' ');
            sDescObject.append(propertyItem.toString());
        }

        return sDescObject.toString();
    }

    /**
     * add property.
     * @param name String
     * @param value String
     */
    public void addProperty(String name , String value) {
        PropertyItem item;
        char ch;
        // Escapes ( ) | and = with a backslash, so "a(b)" is stored as "a\(b\)". A backslash
        // already in the value is not doubled, and the name is stored without checks. A null value
        // throws.
        int objectLineLength = value.length();
        StringBuffer valueTp = new StringBuffer();

        for (int iPos = 0; iPos < objectLineLength; iPos++) {
            ch = value.charAt(iPos);
            if ( ('(' == ch) || (')' == ch) || ('|' == ch) || ('=' == ch)) {
                valueTp.append('\\').append(String.valueOf(ch));
                continue;
            }
            valueTp.append(ch);
        }
        item = new PropertyItem(name , new StringValueItem(valueTp
                .toString()));
        vctPropertyItem.add(item);
    }

    /**
     * clearProperty.
     */
    public void clearProperty() {
        // Leaves the name and the cursor untouched. Until firstPropertyItem resets the cursor,
        // nextPropertyItem returns null until the list grows past it again.
        vctPropertyItem.clear();
    }

}
