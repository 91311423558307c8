/*
 * Query page for water or electricity charges: it writes the title and a url carrying openId, card
 * number and type into its own intent, then lets WebActivity load it.
 */
package com.garneren.android.activity;

import android.os.Bundle;

import com.garneren.android.model.CardEntity;

/**
 * 水费(extra "type" 为 "0")或电费("1")查询网页,extra "card" 可能为空
 */
public class WegQueryTransActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        CardEntity cardEntity = (CardEntity) getIntent().getSerializableExtra("card");
        String cardNumber = cardEntity == null ? "" : cardEntity.getStudentNBCardNum();
        // The extras must be set before super.onCreate, which reads them; any type other than "0"
        // gets the electricity title.
        getIntent().putExtra("title", "0".equals(type) ? "水费查询" : "电费查询");
        getIntent().putExtra("url", "http://m.schoolcard.example//customer/wegquerytrans?openId=" + getUserEntity().getOpenId() + "&cardNumber=" + cardNumber + "&type=" + type);
        super.onCreate(savedInstanceState);
    }

}
