package com.huawei.uflight.neframe.translation;

/**
 * 转换(编码/解码)时传递给ITranslator的上下文
 */
public class TranslationContext {
}
