/*
 * Serializable data holder for one student's card account: student and parent card numbers, names,
 * the parent card's bank, a card balance, a withholding amount and date, and lists of charge and
 * consume records. Every field is a plain getter and setter pair with no validation or conversion.
 * Amounts and dates are kept as strings, so no parsing or formatting happens here. Every field
 * stays null until its setter is called.
 */
package com.garneren.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every object in the charge and consume lists
 * is itself serializable; otherwise writing it throws NotSerializableException.
 */
public class CardEntity implements Serializable {
    /**
     * 圈存金额
     */
    private String withholdingAMt;
    /**
     * 圈存时间
     */
    private String withholdingDate;

    /**
     * Returns the stored string unchanged; callers that need a number must parse it themselves.
     */
    public String getWithholdingAMt() {
        return withholdingAMt;
    }

    public void setWithholdingAMt(String withholdingAMt) {
        this.withholdingAMt = withholdingAMt;
    }

    public String getWithholdingDate() {
        return withholdingDate;
    }

    public void setWithholdingDate(String withholdingDate) {
        this.withholdingDate = withholdingDate;
    }

    /**
     * 学校学生卡号
     */
    private String studentCardNum;
    /**
     * 学生姓名
     */
    private String studentName;
    /**
     * 家长卡卡号
     */
    private String parentCardNum;
    /**
     * 学生诺币卡卡号
     */
    private String studentNBCardNum;
    /**
     * 学生诺币卡余额
     */
    private String studentNBCardBalance;
    /**
     * 家长姓名
     */
    private String parentName;
    /**
     * 银行卡所属银行
     */
    private String parentCardBank;
    /**
     * 充值记录
     */
    private List<ChargeEntity> chargeList;

    public String getStudentCardNum() {
        return studentCardNum;
    }

    public void setStudentCardNum(String studentCardNum) {
        this.studentCardNum = studentCardNum;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getParentCardNum() {
        return parentCardNum;
    }

    public void setParentCardNum(String parentCardNum) {
        this.parentCardNum = parentCardNum;
    }

    public String getStudentNBCardBalance() {
        return studentNBCardBalance;
    }

    public void setStudentNBCardBalance(String studentNBCardBalance) {
        this.studentNBCardBalance = studentNBCardBalance;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentCardBank() {
        return parentCardBank;
    }

    public void setParentCardBank(String parentCardBank) {
        this.parentCardBank = parentCardBank;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in this
     * entity.
     */
    public List<ChargeEntity> getChargeList() {
        return chargeList;
    }

    /**
     * Keeps the given list reference rather than copying it, so later changes to that list by the
     * caller are also seen here.
     */
    public void setChargeList(List<ChargeEntity> chargeList) {
        this.chargeList = chargeList;
    }

    public String getStudentNBCardNum() {
        return studentNBCardNum;
    }

    public void setStudentNBCardNum(String studentNBCardNum) {
        this.studentNBCardNum = studentNBCardNum;
    }

    public List<ConsumeEntity> getConsumeList() {
        return consumeList;
    }

    public void setConsumeList(List<ConsumeEntity> consumeList) {
        this.consumeList = consumeList;
    }

    /**
     * Declared after its accessors; field order has no effect in Java, so the getter and setter
     * above work the same.
     */
    private List<ConsumeEntity> consumeList;

}
