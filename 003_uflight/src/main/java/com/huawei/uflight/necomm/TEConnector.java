/*
 * Package-private contract for a byte transport: opened from TECommInfo, connected with a timeout,
 * and read or written by offset and length, with every method returning an int result.
 */
package com.huawei.uflight.necomm;

import java.io.IOException;

interface TEConnector {
    int open(TECommInfo info); 
    int connect(int timeout); 
    int close(); 
    int sendN(byte[] b, int offset, int length); 
    int recvN(byte[] b, int offset, int length); 
    int available() throws IOException;
}
