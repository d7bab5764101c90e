/*
 * Test entity with only a text, mapped by a contributed Note.hbm.xml.
 */
package com.huawei.uflight.hibernate.util;

public class Note {
    Long id;
    String text;

    Note() {
    }

    Note(String text) {
        this.text = text;
    }
}
