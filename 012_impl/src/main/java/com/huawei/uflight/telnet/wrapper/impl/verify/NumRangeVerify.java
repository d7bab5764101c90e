/*
 * Checks that a string is an integer within an inclusive range given as "min-max"; for example,
 * "1-100" accepts "1" and "100" but rejects "101".
 */
package com.huawei.uflight.telnet.wrapper.impl.verify;

import com.huawei.uflight.telnet.wrapper.impl.config.ConfigDesMgr;

/**
 * <br>
 * 功能简述: 数值范围验证<br>
 */
public class NumRangeVerify implements Verify {
    private  int minValue;
    
    private  int maxValue;
    /**
     * 功能描述: 数值范围验证构造<br>
     *
     * @param range 数值范围，格式为"最小值-最大值"
     */
    public NumRangeVerify(String range)
    {
        // The range must have a "-": without one, the index 1 read throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] parameRange = range.split("-");
        this.minValue = Integer.parseInt(parameRange[0]);
        this.maxValue = Integer.parseInt(parameRange[1]);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean verify(String value) {
        int num = 0;
        try {
            // Null, blank or non-integer input fails here, is logged, and gives false instead of
            // an exception.
            num = Integer.parseInt(value);
        } catch (Exception e) {
            ConfigDesMgr.LOG.error("NumRangeVerify is fail, num is wrong , value = " + value);
            return false;
        }
        //如果num在该范围内，则返回true，表示校验成功
        if (num >=  minValue && num <=  maxValue)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    
}
