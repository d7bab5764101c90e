/*
 * Holds a raw string in which a backslash escapes the reserved characters ( ) = | and the
 * backslash itself, and decodes that string on request. getStringValue returns the whole string
 * unescaped, while getValue splits it into parts at each unescaped bar. Both return null when the
 * value is null or badly escaped, and setValue replaces the raw text they read.
 */
package com.huawei.uflight.util;

import java.util.ArrayList;
import java.util.List;

class StringValueItem extends ValueItem {
    private String value = null;

    public StringValueItem(String value) {
        super(ValueItem.STRING_TYPE);
        this.value = value;
    }

    /**
     * Unescapes the whole value. An unescaped reserved character, or a backslash before an
     * ordinary character, yields null. For example, a\|b gives a|b, while a|b gives null.
     */
    public String getStringValue() {
        if (null == value) {
            return null;
        }

        if (0 == value.length()) {
            return "";
        }

        boolean bConverted = false;
        char ch;
        StringBuffer sTempValue = new StringBuffer();
        for (int iPos = 0; iPos < value.length(); iPos++) {
            ch = value.charAt(iPos);

            if ('\\' == ch) {
                if (bConverted) {
                    sTempValue.append(ch);
                    bConverted = false;
                } else {
                    // The backslash itself is dropped and only marks the next character as
                    // escaped, so a lone backslash at the very end is dropped without error.
                    bConverted = true;
                }
            } else if (('(' == ch) || (')' == ch) || ('=' == ch) || ('|' == ch)) {
                if (bConverted) {
                    sTempValue.append(ch);
                    bConverted = false;
                } else {
                    return null;
                }
            } else if ('\n' == ch) {
                if (bConverted) {
                    sTempValue.append('\n');
                    bConverted = false;
                } else {
                    sTempValue.append(ch);
                }
            } else {
                if (bConverted) {
                    return null;
                }

                sTempValue.append(ch);
            }
        }

        return sTempValue.toString();
    }

    /**
     * Splits the value at each unescaped bar and unescapes each part, so a|b\|c gives ["a",
     * "b|c"], and an empty value gives one empty string. Here a newline counts as an ordinary
     * character, so an escaped newline yields null.
     */
    public String[] getValue() {
        if (null == value) {
            return null;
        }

        List values = new ArrayList();

        if (0 == value.length()) {
            values = null;
            String[] valueItems = new String[1];
            valueItems[0] = "";
            return valueItems;
        }

        boolean bConverted = false;
        char ch;
        StringBuffer sTempValue = new StringBuffer();
        for (int iPos = 0; iPos < value.length(); iPos++) {
            ch = value.charAt(iPos);

            if ('\\' == ch) {
                if (bConverted) {
                    sTempValue.append(ch);
                    bConverted = false;
                } else {
                    bConverted = true;
                }
            } else if (('(' == ch) || (')' == ch) || ('=' == ch)) {
                if (bConverted) {
                    sTempValue.append(ch);
                    bConverted = false;
                } else {
                    values = null;
                    return null;
                }
            } else if ('|' == ch) {
                if (bConverted) {
                    sTempValue.append(ch);
                    bConverted = false;
                } else {
                    // A leading bar or two bars in a row produce empty parts, so |a gives ["",
                    // "a"].
                    values.add(sTempValue.toString());
                    sTempValue.setLength(0);
                }
            } else {
                if (bConverted) {
                    values = null;
                    return null;
                }

                sTempValue.append(ch);
            }
        }

        // Only a non-empty last part is added, so a trailing bar adds no empty part and a| gives
        // ["a"].
        if (0 < sTempValue.length()) {
            values.add(sTempValue.toString());
        }

        int iSize = values.size();
        String[] valueStrings = new String[iSize];
        for (int i = 0; i < iSize; i++) {
            valueStrings[i] = (String) values.get(i);
        }
        return valueStrings;
    }

    /**
     * Returns the raw text with its escapes still in place.
     */
    @Override
    public String toString() {
        return value;
    }

    public void setValue(String newValue) {
        this.value = newValue;
    }
}
