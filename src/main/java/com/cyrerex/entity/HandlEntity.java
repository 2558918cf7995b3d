package com.cyrerex.entity;

/**
 * 用户操作任务实体类
 */
public class HandlEntity {
}
