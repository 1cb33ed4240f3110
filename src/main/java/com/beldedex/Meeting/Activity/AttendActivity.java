/*
 * Runs the attendance check-in screen. onCreate shows the morning and evening hour ranges passed
 * in as extras, then loads the sign history. The sign button reads the device's last known
 * location and posts it with a meeting flag. A parsed reply shows the server's message and reloads
 * the history. Both requests use xUtils HttpUtils with the token from the shared Util, and the
 * history reply becomes AttendHistoryModel rows drawn by a TimeLineAdapter in a vertical list.
 */
package com.beldedex.Meeting.Activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.beldedex.Meeting.Adapter.TimeLineAdapter;
import com.beldedex.Meeting.Bean.AttendHistoryModel;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//考勤签到界面
public class AttendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each successful history load sets a new adapter here, replacing all rows shown before.
     */
    private RecyclerView recyclerView;
    /**
     * Read once from the "isMeeting" extra, false when it is absent, and sent as is_meeting "1" or
     * "0" with every sign request.
     */
    private boolean isMeeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend);
        isMeeting = getIntent().getBooleanExtra("isMeeting", false);
        ((TextView) findViewById(R.id.activity_attend_morning)).setText("上班时间：" + getIntent().getStringExtra("moning_start") + " - " + getIntent().getStringExtra("moning_end"));
        ((TextView) findViewById(R.id.activity_attend_night)).setText("下班时间：" + getIntent().getStringExtra("neight_start") + " - " + getIntent().getStringExtra("neight_end"));
        recyclerView = (RecyclerView) findViewById(R.id.activity_attend_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.activity_attend_back).setOnClickListener(this);
        findViewById(R.id.activity_attend_sign).setOnClickListener(this);
        // The history loads once at creation and after that only when a sign reply parses.
        getHistory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_attend_back:
                finish();
                break;
            case R.id.activity_attend_sign:
                sign();
                break;
        }
    }

    private void sign() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only cached fixes are read, GPS first and then the network provider; no new fix is
        // requested, so a device with no cached location gets the toast and no request is sent.
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(this, "获取位置失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://kaoqin.example/web.php?m=Kaoqin&a=sign&accessToken=" + util.getToken();
        RequestParams params = new RequestParams();
        // Concatenating with "" turns the doubles into decimal strings, so a longitude of 116.3 is
        // sent as "116.3".
        params.addBodyParameter("lng", location.getLongitude() + "");
        params.addBodyParameter("lat", location.getLatitude() + "");
        params.addBodyParameter("is_meeting", isMeeting ? "1" : "0");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The reply must be JSON with "msg"; if parsing fails the error is only logged
                    // and the history is not reloaded.
                    Toast.makeText(AttendActivity.this, new JSONObject(responseInfo.result).getString("msg"), Toast.LENGTH_SHORT).show();
                    // This reload runs whenever "msg" parsed, whatever the server said about the
                    // sign itself.
                    getHistory();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(AttendActivity.this, "签到失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getHistory() {
        String url = "https://kaoqin.example/web.php?m=Kaoqin&a=history&accessToken=" + util.getToken();
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // An empty body leaves the current list as it is.
                if (result == null || TextUtils.isEmpty(result)) return;
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply whose "done" is false keeps the previous list and shows no message.
                    if (!obj.getBoolean("done")) return;
                    JSONArray array = obj.getJSONArray("notices");
                    ArrayList<AttendHistoryModel> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        // Each notice becomes one row: formatted add_time, week, and the up and
                        // down times with their labels. One missing key throws, and the rows built
                        // so far are dropped.
                        list.add(new AttendHistoryModel(Util.formatData11(data.getString("add_time")), data.getString("week"),
                                data.getString("up_time"), data.getString("up_label"), data.getString("down_time"), data.getString("down_label")));
                    }
                    recyclerView.setAdapter(new TimeLineAdapter(list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a transport failure gets this toast; a bad body is just logged.
                Toast.makeText(AttendActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
