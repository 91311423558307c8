/*
 * Serializable record of one consumption, with amount, time and type kept as text. Having only
 * getters, it gets its values solely through deserialization or reflection.
 */
package com.garneren.android.model;

import java.io.Serializable;

public class ConsumeEntity implements Serializable {
    /**
     * 消费金额
     */
    private String consumeAmt;
    /**
     * 消费时间
     */
    private String consumeDate;
    /**
     * 消费类型: 3 商户上的消费
     */
    private String consumeType;

    public String getConsumeAmt() {
        return consumeAmt;
    }

    public String getConsumeDate() {
        return consumeDate;
    }

    public String getConsumeType() {
        return consumeType;
    }
}
