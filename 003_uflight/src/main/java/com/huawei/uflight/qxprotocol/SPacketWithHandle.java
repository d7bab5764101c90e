/*
 * Carries a raw message byte array together with a TENEInfo handle, as two public fields with no
 * checks.
 */
package com.huawei.uflight.qxprotocol;

public class SPacketWithHandle {
	public byte[] msg;
	public TENEInfo handle;
}
