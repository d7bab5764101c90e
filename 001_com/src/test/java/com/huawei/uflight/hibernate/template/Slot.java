/*
 * Test entity referring to one Board, for many-to-one cascades.
 */
package com.huawei.uflight.hibernate.template;

public class Slot {
    Long id;
    Board board;

    Slot() {
    }

    Slot(Board board) {
        this.board = board;
    }
}
