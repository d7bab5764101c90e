/*
 * iMAP stand-in: records of the data file ("<kind>.<id>=<field>,<field>,...") and the text of
 * OCTET STRINGs, for the security and topology processes.
 */
package imapstandin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

final class Records {

    private Records() {
    }

    /** The records of a kind by id, their fields trimmed. */
    static Map<Integer, String[]> read(Properties data, String kind) {
        Map<Integer, String[]> records = new TreeMap<Integer, String[]>();
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith(kind + ".")) {
                String[] fields = data.getProperty(key).split(",", -1);
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = fields[i].trim();
                }
                records.put(Integer.parseInt(key.substring(kind.length() + 1)), fields);
            }
        }
        return records;
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static String text(byte[] octets) {
        return new String(octets, StandardCharsets.UTF_8);
    }
}
