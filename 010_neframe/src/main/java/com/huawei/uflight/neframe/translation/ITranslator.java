package com.huawei.uflight.neframe.translation;

import com.huawei.uflight.neframe.mo.MO;

/**
 * 类描述<br>
 * 来自于ASN的数据分成有两层数据，TranslationData是用于设备映射来自于ASN的部分，layer1（TranslationData）</br>
 * 转换过的下层数据（MO，持久化就映射到数据库中），layer2（TranslationData)。<br>
 * 流程大概是设备，layer1(ASN)，layer2(DB) <br>
 */
public interface ITranslator<TranslationType, MOType extends MO> {

    /**
     * 来自于ASN的数据需要做为编码给接口方法
     */
    void encode(MOType src, TranslationType tar, TranslationContext transCxt);

    /**
     * 来自于ASN的数据做解码给数据<br>
     */
    void decode(TranslationType src, MOType tar, TranslationContext transCxt);

}
