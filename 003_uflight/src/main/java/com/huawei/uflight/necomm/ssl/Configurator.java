/*
 * Loads certificateConfig.xml from a given directory, keeps its ssl area, and builds from it the
 * file paths and decrypted passwords for the CRL, key store and trust certificates. The
 * constructor first checks and parses the file, then resolves the SSL root directory from the
 * sslRootPath entry; the path getters prepend that root. Every getter reads through getValue. A
 * listener list guarded by one lock and an optional Option object are held alongside, and the
 * two-argument constructor loads that Option from a file under the resolved root.
 */
package com.huawei.uflight.necomm.ssl;

import com.huawei.uflight.util.AreaDescObject;
import com.huawei.uflight.util.DescObject;
import com.huawei.uflight.util.FileDescObject;
import com.huawei.uflight.util.SecurityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 对certificateConfig.xml中内容的解析，提供对使用公共特性的方法.
 */
public final class Configurator {
    private String configPath = "";

    private FileDescObject commStyleFile = null;

    private AreaDescObject sslConfig = null;

    private static final String sslConfigFileName = "certificateConfig.xml";

    private final Object confMutext = new Object();

    private List confListeners = null;
    
    private Option option = null;


    /**
     * 构造方法.
     * 
     * @param path - 配置文件路径
     */
    public Configurator(String path) {
        // setConfigPath both checks that the directory exists and parses the file; if either
        // fails, sslConfig may be null and every getter would fail, so construction stops with an
        // exception.
        boolean succeed = setConfigPath(path);
        if (!succeed) {
            StringBuffer msg = new StringBuffer();
            
            msg.append(path);
            msg.append(File.separator);
            msg.append(sslConfigFileName);
		    msg.append(" is not exist or not well formed.");
		    
		    throw new IllegalArgumentException(msg.toString());
        }
        
        //configPath,存储ssl配置信息(包括证书，CRL及KEYSTORE、TRUSTSTORE)路径
        String sslRootPath = getValue("sslRootPath", "path");
        // An absolute sslRootPath replaces the root and a relative one is appended to it; e.g.
        // working directory /opt, path conf and sslRootPath ssl give /opt/conf/ssl, while /etc/ssl
        // stays /etc/ssl.
        this.configPath = new File(path).getAbsolutePath();
        if(sslRootPath != null) {
            File file = new File(sslRootPath);
            if(file.isAbsolute()) {
                this.configPath = file.getAbsolutePath();
            } else {
                this.configPath = this.configPath 
                    + File.separator
                    + sslRootPath;
            }
        }

        // The listener list is created only after all checks pass; add and remove rely on it being
        // non-null.
        this.confListeners = new ArrayList();
        this.option = null;
    }
    
    /**
     * 构造方法, 并从ssl配置路径下加载选项文件.
     * 
     * @param path - 配置文件路径
     * @param optionFile - 选项文件名
     */
    public Configurator(String path, String optionFile) {
        this(path);
        // The option file is resolved under the SSL root, not under the given path, so its
        // location depends on sslRootPath.
        String optionpath = this.getConfigPath();
        this.option =  new Option(optionpath + File.separator + optionFile);
    }
    
    /**
     * @param option - 选项
     */
    public void setOption(Option option) {
        this.option = option;
    }
    
    /**
     * @return Option的值
     */
    public Option getOption() {
        return this.option;
    }

    /**
     * 增加一个ConfigurationChangedListener.
     * 
     * @param listener - 监听器
     * @return 返回是否增加成功
     */
    public boolean addConfigurationListener(ConfigurationChangedListener listener) {
        synchronized (confMutext) {
            // contains and add run under one lock, so two threads cannot both register the same
            // listener; a duplicate returns false.
            if (!confListeners.contains(listener)) {
                return confListeners.add(listener);
            }

            return false;
        }
    }

    /**
     * 删除一个ConfigurationChangedListener.
     * 
     * @param listener - 监听器
     * @return 返回是否删除成功
     */
    public boolean removeConfigurationListener(ConfigurationChangedListener listener) {
        synchronized (confMutext) {
            // Returns false when the listener was not registered.
            return confListeners.remove(listener);
        }
    }

    /**
     * 返回ssl配置信息的路径.
     * 
     * @return configPath - ssl配置信息路径
     */
    public String getConfigPath() {
        return this.configPath;
    }

    /**
     * 取得证书撤销列表的路径.
     * 
     * @return String - path
     */
    public String getCRL() {
        String file_name = getValue("crl", "file");

        // A null or empty file name means no CRL is configured and yields null.
        if (null != file_name && !"".equals(file_name)) {
            String type = getValue("crl", "type");

            if (null == type) {
                type = "";
            }

            // The path is root/crl/type/file; a missing type leaves an empty segment, e.g.
            // root/crl//list.crl.
            StringBuilder path = new StringBuilder();
            path.append(this.configPath)
                .append(File.separator)
                .append("crl")
                .append(File.separator)
                .append(type)
                .append(File.separator)
                .append(file_name);

            return path.toString();
        }

        return null;
    }

    /**
     * 取得私钥的密码.
     * 
     * @return char[] - 密钥库中私钥的密码
     */
    public char[] getKeyPassword() {
        String encrypted_pwd = getValue("keyStore", "keyPassword");
        // A missing entry returns null rather than an empty array.
        if (encrypted_pwd == null) {
            return null;
        }
        
        // The stored value is Blowfish-encrypted text and is decrypted on every call.
        String decrypted_pwd = SecurityUtil.decryptByBlowfish(encrypted_pwd);
        return decrypted_pwd.toCharArray();
    }

    /**
     * 取得KeyStore文件的路径.
     * 
     * @return String - 密钥库文件的路径
     */
    public String getKeyStore() {
        String file_name = getValue("keyStore", "file");

        // Same layout as getCRL under the keyStore folder: root/keyStore/type/file, or null when
        // no file is set.
        if (null != file_name && !"".equals(file_name)) {
            String type = getValue("keyStore", "type");
            

            if (null == type) {
                type = "";
            }

            StringBuilder path = new StringBuilder();
            path.append(this.configPath)
                .append(File.separator)
                .append("keyStore")
                .append(File.separator)
                .append(type)
                .append(File.separator)
                .append(file_name);

            return path.toString();
        }

        return null;
    }

    /**
     * 
     * 取得KeyStore文件的类型.
     * 
     * @return String - 密钥库文件的类型, PFX转换为pkcs12
     */
    public String getKeyStroeType() {
        // The raw configured type is converted, so PFX becomes pkcs12 while the path getter still
        // uses the folder named PFX.
        String keyStoreType = getValue("keyStore", "type");

        return convertKeyStoreType(keyStoreType);
    }

    private static String convertKeyStoreType(String keyStoreType) {
        // The match is exact and case-sensitive: only PFX is mapped, other values pass through,
        // and null stays null.
        if(null != keyStoreType){
            keyStoreType = "PFX".equals(keyStoreType)?
                    "pkcs12": keyStoreType;
        }

        return keyStoreType;
    }

    /**
     * 取得KeyStore的密码.
     * 
     * @return char[] - 密钥库的密码
     */
    public char[] getStorePassword() {
        // Same as getKeyPassword but reads the storePassword entry.
        String encrypted_pwd = getValue("keyStore", "storePassword");
        if (encrypted_pwd == null) {
            return null;
        }
        
        String decrypted_pwd = SecurityUtil.decryptByBlowfish(encrypted_pwd);
        return decrypted_pwd.toCharArray();
    }

    /**
     * 取得信任证书的路径.
     * 
     * @return String - 信任证书存储的路径
     */
    public String getTrustCert() {
        String file_name = getValue("trust", "file");

        // Same layout as getCRL under the trust folder: root/trust/type/file.
        if (null != file_name && !"".equals(file_name)) {
            String type = getValue("trust", "type");

            if (null == type) {
                type = "";
            }

            StringBuilder path = new StringBuilder();
            path.append(this.configPath)
                .append(File.separator)
                .append("trust")
                .append(File.separator)
                .append(type)
                .append(File.separator)
                .append(file_name);

            return path.toString();
        }

        return null;
    }

    /**
     * @param item - 配置项
     * @param name - 参数名
     * @return 相应项的值
     */
    public String getValue(String item, String name) {
        // A missing item returns null; sslConfig is guaranteed non-null only because the
        // constructor throws when loading fails.
        DescObject desc = sslConfig.getDescObject(item);
        if (desc == null){
            return null;
        }
        return desc.getStringPropertyValue(name);
    }

    private boolean readFrom(String configFile) {
        // A fresh FileDescObject is created on each call; on failure the fields keep partial
        // state, which the constructor then discards by throwing.
        commStyleFile = new FileDescObject();
        if (!commStyleFile.initialize(configFile)) {
            return false;
        }

        // Only the ssl area is kept, and every getValue lookup is relative to it.
        sslConfig = commStyleFile.getAreaDescObject("ssl");
        if (sslConfig == null) {
            return false;
        }

        return true;
    }

    private boolean setConfigPath(String configPath) {
        if (configPath == null) {
            return false;
        }

        this.configPath = configPath;
        File certConfFile = new File(this.configPath);
        // The absolute form is stored before validation; the constructor recomputes it afterwards
        // anyway.
        this.configPath = certConfFile.getAbsolutePath();

        certConfFile = new File(this.configPath);
        // A missing directory fails before any parsing is attempted.
        if (!certConfFile.exists()) {
            return false;
        }

        // The directory may exist but lack certificateConfig.xml or an ssl area; readFrom reports
        // either case as false.
        return readFrom(this.configPath + File.separator + sslConfigFileName );
    }
}
