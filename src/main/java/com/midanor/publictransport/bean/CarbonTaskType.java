/*
 * Names five integer task codes, numbered 1 through 5, as interface constants.
 */
package com.midanor.publictransport.bean;

public interface CarbonTaskType {
    int PersonInfor = 1;
    int LoginPwd = 2;
    int CommonPoi = 3;
    int ShareApp = 4;
    int OrderBus = 5;
}
