package com.ixlanex.et.web;

/**
 * 平台服务类型，name() 用作 CoreStore 中服务地址的键
 */
public enum ServerType {
    SERVER_ACCOUNT,
    SERVER_ORG,
    SERVER_HISTORY,
    SERVER_GROUP,
    SERVER_USER
}
