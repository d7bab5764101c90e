/*
 * Tests H2DBManager.updatePWD against a file H2 database under db/h2 whose password is kept
 * encrypted in conf/config.properties. Before each test both files are deleted, so every test
 * starts with a new password and database. The tests check that a change makes the new stored
 * password work and the old one fail, and that a change which cannot log in leaves the stored
 * value as it was.
 */
package com.huawei.uflight.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.huawei.uflight.util.SecurityUtil;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Before;
import org.junit.Test;

public class H2DBManagerTest {

    private static final String URL = "jdbc:h2:file:" + new File("db/h2").getAbsolutePath();

    /**
     * Reads the stored value and decrypts it to the plain password.
     */
    private static String password() {
        return String.valueOf(SecurityUtil.decryptStrTochar(H2DBManager.getProperty(H2DBManager.PWD_KEY)));
    }

    private static void connect(String password) throws SQLException {
        // Connects as sa and closes at once, only to prove the password is accepted; a rejected
        // one throws.
        DriverManager.getConnection(URL, "sa", password).close();
    }

    @Before
    public void startAfresh() {
        new File("conf/config.properties").delete();
        new File("db/h2.mv.db").delete();
        new File("conf").mkdirs();
    }

    @Test
    public void updatePWDSetsANewPasswordOnTheDatabaseAndKeepsItEncrypted() throws Exception {
        // the first read makes conf/config.properties with a random password; the database gets it
        String old = password();
        connect(old);

        H2DBManager.updatePWD(URL);
        String updated = password();
        assertNotEquals(old, updated);
        connect(updated);
        try {
            connect(old);
            fail("the old password still opens the database");
        }
        catch (SQLException e) {
            // Rejection of the old password must carry error code 28000.
            assertEquals(28000, e.getErrorCode());
        }
    }

    @Test
    public void aFailedChangeKeepsTheStoredPassword() throws Exception {
        String stored = H2DBManager.getProperty(H2DBManager.PWD_KEY);
        // Creates the database with a password other than the stored one, so updatePWD cannot log
        // in and must leave the stored value alone.
        connect(password() + "-other");

        H2DBManager.updatePWD(URL);
        assertEquals(stored, H2DBManager.getProperty(H2DBManager.PWD_KEY));
    }
}
