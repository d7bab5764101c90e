/*
 * Test entity: a named rack with a set of Board children, each built pointing back to it, and a
 * set of string labels.
 */
package com.huawei.uflight.hibernate.template;

import java.util.HashSet;
import java.util.Set;

public class Rack {
    Long id;
    String name;
    Set<Board> boards = new HashSet<Board>();
    Set<String> labels = new HashSet<String>();

    Rack() {
    }

    Rack(String name, String... boardNames) {
        this.name = name;
        for (String boardName : boardNames) {
            boards.add(new Board(this, boardName));
        }
    }
}
