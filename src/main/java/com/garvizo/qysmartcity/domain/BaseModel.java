package com.garvizo.qysmartcity.domain;

/**
 * 服务器返回的字符串基类
 */
public class BaseModel
{
}
