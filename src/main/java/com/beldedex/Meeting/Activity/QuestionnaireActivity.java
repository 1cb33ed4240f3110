/*
 * Shows a server-driven questionnaire one question at a time. getData fetches the question for the
 * current page and rebuilds the radio group from its options, and picking an option stores the
 * matching answer id. next either saves that answer through answerQuest, which on success raises
 * the page and fetches again, or on the last page submits through pullPaper, which ends the screen
 * after the result dialog. The page counter, question id, chosen answer and option list are shared
 * by these callbacks, which Volley delivers on the main thread from one queue.
 */
package com.beldedex.Meeting.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.beldedex.Meeting.Bean.AnswerBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireActivity extends BaseActivity {

    @Bind(R.id.activity_answer_content)
    TextView activityAnswerContent;
    @Bind(R.id.activity_answer_radiogroup)
    RadioGroup activityAnswerRadiogroup;
    @Bind(R.id.activity_answer_next)
    TextView activityAnswerNext;
    private RequestQueue requestQueue;

    /**
     * Starts at 1 and is sent as the "p" query parameter; it is raised by one before each fetch
     * of the next question, and lowered again if that fetch fails.
     */
    private int page=1;
    /**
     * Id of the question now shown, replaced by each successful getData and sent along with the
     * chosen answer.
     */
    private String que_id;
    /**
     * Answer id of the checked option; null means nothing is chosen yet, which next refuses, and
     * it is reset to null after each saved answer.
     */
    private String answer;
    /**
     * Options of the current question, rebuilt on every successful fetch; the checked-change
     * listener searches it to turn a button's text back into an answer id.
     */
    private List<AnswerBean> list;
    /**
     * Total page count from the last reply; when it equals page the next button is relabelled, so
     * the following click submits instead of advancing.
     */
    private int page_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);
        requestQueue= Volley.newRequestQueue(this);
        activityAnswerRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Options are matched by their visible text, so if two options share a label the
                // last one in the list decides the answer id.
                String checkString = ((RadioButton)group.findViewById(checkedId)).getText().toString();
                for(AnswerBean bean : list){
                    if(bean.getQue().equals(checkString)){
                        answer = bean.getAnswer_id();
                    }
                }

            }
        });

        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the views are unbound, because Volley then
        // delivers no response for them and no callback can touch a cleared field.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        ButterKnife.unbind(this);
    }

    public void getData(){
        // The progress dialog opened here is dismissed first thing in both the success and the
        // error callback.
        DialogUtil.showStrongProgressDialog(this);
        String url = "https://api.meeting.example/web.php?m=Question&a=survey_list&accessToken="+util.getToken()+"&p="+page;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                DialogUtil.dismissProgressDialog();
                Log.e("json",jsonObject.toString());
                try {
                    if(jsonObject.getBoolean("done")) {
                        list = new ArrayList<>();
                        page_num = jsonObject.getInt("totalPage");
                        // Example: with totalPage 3, the reply for page 3 sets the finishing
                        // label, and the next tap on the button goes to pullPaper instead of
                        // answerQuest.
                        if(page_num==page){
                            activityAnswerNext.setText("完成");
                        }
                        que_id = jsonObject.getString("que_id");
                        activityAnswerContent.setText(jsonObject.getString("que_title"));
                        JSONArray jsonArray = jsonObject.getJSONArray("notices");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            list.add(new AnswerBean(json.getString("que"), json.getString("answer_id")));
                        }
                        // Old option buttons are removed before the new ones are added, so the
                        // group only ever holds the current question's options.
                        activityAnswerRadiogroup.removeAllViews();
                        for (AnswerBean bean : list) {
                            RadioButton button = new RadioButton(QuestionnaireActivity.this);
                            button.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                                    RadioGroup.LayoutParams.WRAP_CONTENT));
                            button.setText(bean.getQue());
                            activityAnswerRadiogroup.addView(button);
                        }
                    }else{
                        // A reply with done false is treated as fatal: its message is shown, and
                        // closing the dialog finishes the activity.
                        DialogUtil.showToastDialog(QuestionnaireActivity.this, "错误", jsonObject.getString("msg"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, false);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already dismissed and the
                    // previous question, if any, stays on screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissProgressDialog();
                // The old question stays on screen, so its page number comes back with it.
                page--;
                Toast.makeText(QuestionnaireActivity.this,volleyError.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    @OnClick(R.id.activity_answer_next)
    public void next(View v) {
        if (answer == null) {
            Toast.makeText(this, "请先选择！", Toast.LENGTH_SHORT).show();
        }else if(activityAnswerNext.getText().toString().equals("完成")){
            pullPaper();
        }else {
            // The answer is sent before page and que_id change, so the request still carries the
            // current question's id and answer; the next question is fetched once it is saved.
            answerQuest();
        }
    }

    @OnClick(R.id.activity_question_back)
    public void back(View v){
        finish();
    }


    private void answerQuest(){
        // The answer for a non-final page is sent; only once it is saved does the next question
        // load, else the user stays on this question and sees why.
        String url = "https://api.meeting.example/web.php?m=Question&a=answer_survey&accessToken="+util.getToken()+"&que_id="+que_id+"&answer="+answer;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getBoolean("done")) {
                        // Page is raised before getData builds its URL, so the fetch asks for the
                        // following question.
                        page++;
                        getData();
                        // Clearing answer forces the user to pick again on the new question
                        // instead of carrying the old answer id over to it.
                        answer = null;
                    } else {
                        // When the server rejects the answer, page and answer are unchanged, so
                        // tapping next again resends the same choice.
                        Toast.makeText(QuestionnaireActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure leaves all state untouched and the current question visible.
                Toast.makeText(QuestionnaireActivity.this,volleyError.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    private void pullPaper(){
        // Same endpoint as answerQuest, but its reply message is always shown in a dialog, and
        // closing that dialog ends the activity.
        String url = "https://api.meeting.example/web.php?m=Question&a=answer_survey&accessToken="+util.getToken()+"&que_id="+que_id+"&answer="+answer;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    DialogUtil.showToastDialog(QuestionnaireActivity.this, "提交结果", jsonObject.getString("msg"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure no dialog appears, so the activity stays open on the last
                // question and the user can tap the button to submit again.
                Toast.makeText(QuestionnaireActivity.this,volleyError.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

}
