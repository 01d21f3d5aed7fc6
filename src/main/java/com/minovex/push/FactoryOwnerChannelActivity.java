/*
 * Opens from a vendor push channel, copies the "extra" object of the message body into a string
 * map, and passes it to the registered click handler before closing.
 */
package com.minovex.push;

import android.content.Intent;

import com.umeng.message.UmengNotifyClickActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FactoryOwnerChannelActivity extends UmengNotifyClickActivity {

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        Map<String,String> extras = new HashMap<>();
        // Any exception while parsing is printed, and the handler still receives whatever entries
        // were copied, possibly none.
        try {
            String body = intent.getStringExtra("body");
            JSONObject jsonObject = new JSONObject(body);
            JSONObject extraJson  = jsonObject.getJSONObject("extra");
            Iterator<String> it = extraJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                extras.put(key, extraJson.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushClickHandler handler = PushManager.getInstance().getHandler();
        if (handler != null) {
            handler.handleClick(this, extras);
        }
        // Finishes whether parsing succeeded or not, and whether or not a handler exists.
        this.finish();
    }

}
