/*
 * Only the instance that last called pay is kept in the static current, so payEnd reaches that
 * instance's listeners and no other's. pay stores the order ids in Parameters before starting the
 * screen, which reads them in its first background task.
 */
package com.lanvelix.cyberpay.assist.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.ui.CyberPayMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CyberPay entry: pay starts CyberPayMainActivity for the order's MERID and ORDERNO, and the
 * listeners registered with the paying CyberPay are told the payment's end when that screen closes.
 */
public class CyberPay
{
  private static CyberPay current;
  /**
   * A list, so registering the same listener twice makes it run twice, and unregisterCallback
   * removes only one entry.
   */
  private final List<CyberPayListener> listeners = new ArrayList<>();

  public CyberPay(Context context)
  {
  }

  public void registerCallback(CyberPayListener listener)
  {
    listeners.add(listener);
  }

  public void unregisterCallback(CyberPayListener listener)
  {
    listeners.remove(listener);
  }

  public void pay(Activity activity, String orderJson) throws JSONException
  {
    JSONObject order = new JSONObject(orderJson);
    // If ORDERNO is missing, getString throws after MERID is already stored, and the screen is not
    // started.
    Parameters.CurrentOrderMerID = order.getString("MERID");
    Parameters.CurrentOrderNo = order.getString("ORDERNO");
    current = this;
    activity.startActivity(new Intent(activity, CyberPayMainActivity.class));
  }

  /**
   * Tells each listener of the paying CyberPay; over a copy, since a listener may unregister itself.
   */
  public static void payEnd(String transStat)
  {
    if (current == null)
    {
      return;
    }
    for (CyberPayListener listener : new ArrayList<>(current.listeners))
    {
      listener.onPayEnd(transStat);
    }
  }
}
