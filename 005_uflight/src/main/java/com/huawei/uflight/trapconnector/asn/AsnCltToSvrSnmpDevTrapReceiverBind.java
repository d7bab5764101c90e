package com.huawei.uflight.trapconnector.asn;

/**
 * A binding sent by the client (SNMP device, trap receiver): the same type as the server's
 * AsnSvrToCltSnmpDevTrapReceiverBind.
 */
public class AsnCltToSvrSnmpDevTrapReceiverBind extends AsnSvrToCltSnmpDevTrapReceiverBind
{
  public AsnCltToSvrSnmpDevTrapReceiverBind() {}
}
