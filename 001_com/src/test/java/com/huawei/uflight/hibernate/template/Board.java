/*
 * Test entity: a named board pointing back to its Rack.
 */
package com.huawei.uflight.hibernate.template;

public class Board {
    Long id;
    String name;
    Rack rack;

    Board() {
    }

    Board(Rack rack, String name) {
        this.rack = rack;
        this.name = name;
    }
}
