package com.huawei.uflight.qxprotocol;

/**
 * 描述:下发的命令缓存
 */
public class TECommand {
}
