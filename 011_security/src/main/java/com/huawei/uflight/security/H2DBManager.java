/*
 * Rotates the password of the H2 database account sa. The current password is read in encoded form
 * from conf/config.properties under the application root, and a random ten-character replacement
 * is generated. An ALTER USER statement is run over a JDBC connection opened with the old
 * password, and the new password is written back to the file only after the database accepted it.
 * If that write fails, the database is switched back to the old password by connecting with the
 * new one. All state is static, and generated passwords are held as char arrays that are
 * zero-filled after use.
 */
package com.huawei.uflight.security;

import com.huawei.uflight.util.SecurityUtil;
import com.huawei.wrap.WrapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class H2DBManager {
    private static Logger log = LoggerFactory.getLogger(H2DBManager.class);

    /**
     * The format takes the user name, then the new password. The password sits inside single
     * quotes, and baseRandomChar holds no single quote, so a generated password cannot end the
     * literal early.
     */
    private static String ALTER_USER = "ALTER USER %s SET { PASSWORD '%s' }";
    
    /**
     * Return codes of exec: SUCCESS when the statement ran, ACOUNT_ERROR when the driver class or
     * the connection could not be obtained, and ERROR_EXIT when preparing or executing the
     * statement threw.
     */
    private static final int SUCCESS = 0;
    
    protected static final int ERROR_EXIT = 200;
    
    private static final int ACOUNT_ERROR = 201;
    
    private static String defaultUserName = "sa";
    
    /**
     * isAvailable relies on these index ranges: 0-25 lowercase, 26-51 uppercase, 52-61 digits, and
     * every later index a symbol.
     */
    private static char[] baseRandomChar = ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
            + "`~!@#$%^&*()-_=+\\|[{}];:\",<.>/?").toCharArray();  
    
    private static String configPath = WrapUtil.getAppRoot() + File.separator + "conf" + File.separator + "config.properties";
    
    public static final String PWD_KEY = "resource";
    
    /**
     * 修改密码步骤：
     * 1、读取系统当前密码
     * 2、生成随机密码
     * 3、连接h2数据库并修改密码
     * 4、数据库修改成功存新密码
     * @param url
     */
    public static void updatePWD(String url){
        // Null here means the file has no entry under PWD_KEY.
        String pwd = getProperty(PWD_KEY);
        //步骤1
        if(pwd == null){
            log.error(" get userpassword failed!");
            return ;
        }
        //步骤2
        char[] randomCharArr = null;
        try {
            randomCharArr = createAvaiablePwd();
        } catch (NoSuchAlgorithmException e) {
            log.error("Failed to generate random number!");
            return ;
        }   
        //步骤3
        if(exec(pwd, randomCharArr, url) != SUCCESS){
            log.error(" change userpassword failed!");
            //步骤4
        }else{
            if(!setProperty(new File(configPath),PWD_KEY, randomCharArr)){
                // 新密码未能存入配置文件时，将数据库密码改回原密码
                char[] oldArr = SecurityUtil.decryptStrTochar(pwd);
                // The rollback swaps roles. The new password is encoded so that exec can decode it
                // to log in, and the decoded old password becomes the target. If this also fails,
                // the database keeps a password that the file does not hold.
                if(exec(SecurityUtil.encryptCharToStr(randomCharArr), oldArr, url) != SUCCESS){
                    log.error(" restore userpassword failed!");
                }
                Arrays.fill(oldArr, '\0');
            }
        }
        Arrays.fill(randomCharArr, '\0');
    }
    
    /**
     * 生成number位随机密码数组
     * @param number 生成密码的长度
     * @return
     * @throws NoSuchAlgorithmException 
     */
    private static char[] createRandomNumber(int number) throws NoSuchAlgorithmException{
        SecureRandom random;
        // A NoSuchAlgorithmException from this lookup propagates through createAvaiablePwd to its
        // callers.
        random = java.security.SecureRandom.getInstance("SHA1PRNG");
        char[] radomCharArr = new char[number];
        for (int i = 0; i < radomCharArr.length; i++) {
            // Each character is drawn uniformly from the whole set, so repeats are allowed.
            radomCharArr[i] = baseRandomChar[random.nextInt(baseRandomChar.length)] ;
        }   
        return radomCharArr;
    }
    
    /**
     * 要求密码是大写
     * 小写, 数字和特殊符号中的任意两种组成,否则不可用,返回false
     * @param pwArr
     * @return
     */
    private static boolean isAvailable(char[] pwArr, int[] intArr){
        boolean result = false;
        String baseStr = String.valueOf(baseRandomChar);
        for (int i = 0; i < pwArr.length; i++) {
            char c = pwArr[i];
            // A character outside the set yields -1 and falls through to the symbol branch.
            int index = baseStr.indexOf(c);
            if(index >= 0 && index < 26){
                if(intArr[0] == 0){
                    intArr[0] = 1;
                }
            }else if(index >= 26 && index < 52){
                if(intArr[1] == 0){
                    intArr[1] = 1;
                }
            }else if(index >= 52 && index < 62){
                if(intArr[2] == 0){
                    intArr[2] = 1;
                }
            }else{
                if(intArr[3] == 0){
                    intArr[3] = 1;
                }
            }
             int sum = intArr[0] + intArr[1] + intArr[2] +intArr[3] ;
             if(sum >= 2){
                 result = true;
                 break;
             }
        }
        return result;
    }


    /**
     * 生成可用随机密码
     * @return
     * @throws NoSuchAlgorithmException 
     */
    private static char[] createAvaiablePwd() throws NoSuchAlgorithmException{
        char[] radomCharArr = null;
        while(true){
            // Redraws until isAvailable accepts, which fails only when all ten characters come
            // from one class.
            radomCharArr = createRandomNumber(10);
            boolean isAvaiable = isAvailable(radomCharArr, new int[4]);
            if(isAvaiable){
                break;
            }
        }
        return radomCharArr;
    }
    
    /**
     * 连接数据库并修改密码
     * @param password
     * @param radomCharArr
     * @param url
     * @return
     */
    private static int exec(String password, char[] radomCharArr, String url) {
        try {
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException e1) {
            log.error(" can't find class");
            return ACOUNT_ERROR;
        }
        
        Connection conn;
        PreparedStatement pstmt ;
        try {
            // The stored password is decoded here, so callers pass it in encoded form. The login
            // user is always defaultUserName.
            conn = DriverManager.getConnection(url, defaultUserName, String.valueOf(SecurityUtil.decryptStrTochar(password)));
            pstmt = null;
        } catch (Exception e) {
            log.error("get connection exception ");
            return ACOUNT_ERROR;
        }
        try {
            // If this throws, the finally block still closes the connection, and the null pstmt is
            // skipped.
            pstmt = conn.prepareStatement(String.format(ALTER_USER,defaultUserName, String.valueOf(radomCharArr)));
            
            pstmt.execute();
        } catch (Exception e) {
            log.error("change user password exception ");
            return ERROR_EXIT;
        }finally{
            try {
                if(null != pstmt){
                    pstmt.close();
                }
            } catch (Exception e) {
                log.error("close pstmt exception ");
            }
            try {
                if(conn != null){
                    conn.close();
                }
            } catch (Exception e) {
                log.error("close conn exception ");
            }
            
        }
        return SUCCESS;
    }

    
    /**
     *  从文件里读取配置信息
     * @param property
     */
    public static String  getProperty(String property) {
        // Callers get this empty string when creating or reading the file throws an IOException.
        String result = new String();
        File file = new File(configPath);
        Properties proper = new Properties();
        try {
            if(!file.exists()){
                // A missing file is created and seeded with a freshly generated password under
                // PWD_KEY, so the first read returns that value. This method does not apply it to
                // the database.
                file.createNewFile(); 
                char[] randomCharArr = createAvaiablePwd();
                setProperty(file, PWD_KEY, randomCharArr);
                Arrays.fill(randomCharArr, '\0');
            }
            proper.load(Files.newInputStream(Paths.get(configPath)));
            // Properties.getProperty returns null when the key is absent.
            result = proper.getProperty(property);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException ) {
            log.error("Failed to generate random number!");
        }catch (IOException ioe) {
            log.error("get configure property failed!");
          }
        return result;
    }
    
    /**
     * 修改文件
     * @param file
     * @param property
     * @param randomCharArr
     * @return 是否写入成功
     */
    private static boolean setProperty(File file,String property, char[]randomCharArr)  {
        // The Properties object holds only this one entry, and FileOutputStream truncates the
        // file. After a successful write, the file therefore contains just this key.
        Properties proper = new Properties();
        proper.setProperty(property, SecurityUtil.encryptCharToStr(randomCharArr));                 
        try {
            proper.store(new FileOutputStream(file),null);
        } catch (IOException e) {
            log.error("set configure property failed!");
            return false;
        }
        return true;
    }
}
