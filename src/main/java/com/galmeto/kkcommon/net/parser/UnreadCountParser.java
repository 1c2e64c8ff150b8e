package com.galmeto.kkcommon.net.parser;

/**
 * 未读消息数请求的结果解析（TagCode）。
 */
public class UnreadCountParser extends TagCodeParser {
}
