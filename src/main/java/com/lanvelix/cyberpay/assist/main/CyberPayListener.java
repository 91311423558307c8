/*
 * Callback that a host registers with CyberPay to learn when a payment ends.
 */
package com.lanvelix.cyberpay.assist.main;

/**
 * Told when a CyberPay payment ends, with its transaction state ("03": not paid).
 */
public interface CyberPayListener {

  void onPayEnd(String transStat);
}
