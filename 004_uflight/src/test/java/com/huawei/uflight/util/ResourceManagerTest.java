/*
 * Reads values from the strings.ini test resource through ResourceManager: by key alone, by area
 * and key, and with a boolean flag. It also checks that escaped brackets, continuation lines and
 * comment lines come back as expected. Any lookup that finds nothing returns the key itself,
 * whether the key, the area or the file is missing.
 */
package com.huawei.uflight.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;

import org.junit.Test;

public class ResourceManagerTest {

    private final URL url = getClass().getResource("/strings.ini");

    @Test
    public void readsStringResources() {
        assertEquals("Hello World", ResourceManager.getString(url, "hello"));
        // The second argument names the area and the third the key, as the missing-area case below
        // shows.
        assertEquals("Not found", ResourceManager.getString(url, "error", "404"));
        assertEquals("Not found", ResourceManager.getString(url, "error", "404", true));
        // Naming the string_resource area explicitly gives the same text as the two-argument
        // lookup of hello.
        assertEquals("Hello World", ResourceManager.getString(url, "string_resource", "hello", true));
    }

    @Test
    public void escapesContinuationLinesAndComments() {
        // The escapes stored in the file are removed, leaving plain brackets.
        assertEquals("a (b) c", ResourceManager.getString(url, "escaped"));
        // Two lines of the file are joined into one value.
        assertEquals("first part and second part", ResourceManager.getString(url, "long"));
        // A comment line is not an entry, so the lookup misses and returns the key text.
        assertEquals("# a comment line", ResourceManager.getString(url, "# a comment line"));
    }

    @Test
    public void missingKeyAreaOrFileGivesTheKey() throws Exception {
        assertEquals("nokey", ResourceManager.getString(url, "nokey"));
        assertEquals("hello", ResourceManager.getString(url, "noarea", "hello"));
        // Points at a file that does not exist, resolved against the working directory.
        URL missing = new File("no-such-strings.ini").toURI().toURL();
        assertEquals("hello", ResourceManager.getString(missing, "hello"));
    }
}
