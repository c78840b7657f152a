/*
 * Four int constants, numbered 1 to 4, with no behavior of their own; callers compare against them
 * to choose an environment.
 */
package com.midanor.publictransport.bean;

/**
 * 可切换的环境配置类
 */
public class EnvType {

    public static final int HZBUSBETA = 1;     // 公交云beta环境
    public static final int CLOUDBETA = 2;     // 云beta环境
    public static final int CLOUDMARKET = 3;     // 云线上环境
    public static final int HZBUSMARKET = 4;     // 公交云线上环境

}
