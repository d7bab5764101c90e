package com.huawei.uflight.trapconnector.asn;

/**
 * The bindings sent by the client: the same SEQUENCE OF as the server's
 * AsnSvrToCltSnmpDevTrapReceiverBindLst.
 */
public class AsnCltToSvrSnmpDevTrapReceiverBindLst extends AsnSvrToCltSnmpDevTrapReceiverBindLst
{
  public AsnCltToSvrSnmpDevTrapReceiverBindLst() {}
}
