package com.huawei.uflight.extension;

public class ExtensionDelta {

    /**
     * An extension ExtensionDelta kind constant indicating that an extension has been added.
     */
    public static final int ADDED = 1;

    /**
     * An extension ExtensionDelta kind constant indicating that an extension has been removed.
     */
    public static final int REMOVED = 2;
    
    private final int kind;
    
    private IExtension extension;
    
    public ExtensionDelta(int kind, IExtension extension){
        this.kind = kind;
        this.extension = extension;
    }
    
    public int getKind() {
        return kind;
    }

    public IExtension getExtension() {
        return extension;
    }

}
