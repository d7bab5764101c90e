/*
 * Loads an ini-style file with one area into FileDescObject. It then removes one object by index
 * and one by name, adds another, and checks the text written back to the file. Comment lines
 * starting with # or ; stay in place and do not count as objects, and a line starting with /
 * continues the object on the line before it.
 */
package com.huawei.uflight.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDescObjectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void editsTheObjectsTheReadPathGivesAroundCommentsAndContinuations() throws Exception {
        File file = tmp.newFile("objects.ini");
        // Object a spans two lines, so b is the object at index 1.
        Files.write(file.toPath(), Arrays.asList("[area]", "# note", "a = value(1", "/ 2)", "b = value(2)", "; note",
            "c = value(3)", "[\\area]"));
        FileDescObject desc = new FileDescObject();
        assertTrue(desc.initialize(file.getPath()));
        // loading again replaces what was loaded
        assertTrue(desc.initialize(file.getPath()));
        // Index 1 is b because comments are skipped and the continuation line joins a; after the
        // second initialize it is still b, so the second load did not append another copy.
        assertEquals("2", desc.getAreaDescObject("area").getDescObject(1).getStringPropertyValue(0));

        // Removes b, the object at index 1.
        assertEquals(FileDescObject.OBJECT_DELETE_SUCCEED, desc.removeDescObject("area", 1));
        assertEquals(FileDescObject.OBJECT_DELETE_SUCCEED, desc.removeDescObject("area", "c"));
        // d is written after the remaining objects, just before the closing [\area] line.
        assertEquals(FileDescObject.OBJECT_ADD_SUCCEED, desc.writeDescObject("area", "d = value(4)", false));
        // The "; note" line that sat between b and c survives both removals.
        assertEquals(Arrays.asList("[area]", "# note", "a = value(1", "/ 2)", "; note", "d = value(4)", "[\\area]"),
            Files.readAllLines(file.toPath()));
    }
}
