/*
 * Restricts the two-way translator contract so that its translation side must be an ASN1Type,
 * which pairs an ASN.1 structure with an MO subclass.
 */
package com.huawei.uflight.neframe.translation.asn;

import com.huawei.uflight.neframe.mo.MO;
import com.huawei.uflight.neframe.translation.ITranslator;
import com.huawei.uflight.neframe.translation.TranslationContext;

import com.ibm.asn1.ASN1Type;

public interface IAsnTranslator<TranslationType extends ASN1Type, MOType extends MO>
        extends ITranslator<TranslationType, MOType> {

    /**
     * Returns nothing, so results go into the target object that the caller supplies.
     */
    @Override
    void encode(MOType src, TranslationType tar, TranslationContext transCxt);

    @Override
    void decode(TranslationType src, MOType tar, TranslationContext transCxt);

}
