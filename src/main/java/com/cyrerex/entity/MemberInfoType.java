package com.cyrerex.entity;

/**
 * 会员信息类型实体类
 */
public class MemberInfoType {
}
