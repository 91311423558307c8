/*
 * Serializable record of one charge, with amount, time and type all kept as strings. With no
 * setters, only deserialization or reflection fills its fields.
 */
package com.garneren.android.model;

import java.io.Serializable;

public class ChargeEntity implements Serializable {
    /**
     * 充值金额
     */
    private String chargeAmt;
    /**
     * 充值时间
     */
    private String chargeDate;
    /**
     * 充值类型: 4 自动充值, 5 手动充值
     */
    private String chargeType;

    public String getChargeAmt() {
        return chargeAmt;
    }

    public String getChargeDate() {
        return chargeDate;
    }

    public String getChargeType() {
        return chargeType;
    }
}
