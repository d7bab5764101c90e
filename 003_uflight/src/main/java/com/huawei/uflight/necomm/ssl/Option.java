package com.huawei.uflight.necomm.ssl;

/**
 * SSL options kept in the option file of the ssl configuration folder (option.xml).
 * The file is optional: a missing file leaves the defaults of {@link Context}.
 */
public final class Option {
    private final String path;

    /**
     * @param path - path of the option file
     */
    public Option(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "Option[" + path + "]";
    }
}
