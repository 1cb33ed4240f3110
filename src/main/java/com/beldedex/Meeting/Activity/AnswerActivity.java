/*
 * Runs a paged quiz: each page fetched from the server is one question, shown as radio options,
 * check boxes or a text field according to its status, and the user's choice is collected into the
 * shared answer string. Pressing next sends that answer; a successful save increments page and
 * fetches the next question. On the page the server reports as the last, the button label changes,
 * so the next press submits the paper and shows the score instead. The exit button asks for
 * confirmation and then tells the server the paper is abandoned. All requests go through one
 * Volley queue, which onDestroy cancels before the views are unbound.
 */
package com.beldedex.Meeting.Activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.beldedex.Meeting.Bean.PaperBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends BaseActivity {
    @Bind(R.id.activity_answer_content)
    TextView activityAnswerContent;
    @Bind(R.id.activity_answer_radiogroup)
    RadioGroup activityAnswerRadiogroup;
    @Bind(R.id.activity_answer_next)
    TextView activityAnswerNext;
    @Bind(R.id.et_answer)
    EditText et_answer;
    /**
     * Shared by every request in the activity so that onDestroy can cancel all of them in one
     * call.
     */
    private RequestQueue requestQueue;
    private PaperBean paperBean;
    /**
     * Number of the question being shown, starting at 1 and sent as the p parameter; one question
     * per page.
     */
    private int page = 1;
    /**
     * Options of the current question, rebuilt on every successful load; the radio listener maps a
     * label back to its answer id through this list.
     */
    private List<AnswerBean> list;
    /**
     * The value sent for the current question: a single answer id, a comma-terminated list of ids,
     * or typed text, depending on status.
     */
    private String answer;
    private int page_num;
    private String que_id;
    CheckBox box;
    @Bind(R.id.ll_box)
    LinearLayout ll_box;
    @Bind(R.id.ll_et)
    LinearLayout ll_et;
    /**
     * Question type from the server: "1" single choice, "2" multiple choice, anything else free
     * text.
     */
    String status;
    String checkedAnswerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        ButterKnife.bind(this);
        requestQueue = Volley.newRequestQueue(this);
        // The caller must put a PaperBean under "bean"; its paper id is read by getData, pullPaper
        // and exitPaper.
        paperBean = (PaperBean) getIntent().getSerializableExtra("bean");
        activityAnswerRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio buttons carry only their label, so the id is found by matching the label
                // against list; if two options share a label, the later one's id wins.
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                String s = radioButton.getText().toString();
                for (AnswerBean bean : list) {
                    if (bean.getQue().equals(s)) {
                        answer = bean.getAnswer_id();
                    }
                }
            }
        });
        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing, stores the field's full text as the answer (empty
                // text counts as no answer), so a value picked from a radio or check option is
                // overwritten if the text field changes later.
                answer = et_answer.getText().toString();
            }
        });
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The predicate matches every request, so pending responses are dropped and never touch
        // views that are about to be unbound.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        ButterKnife.unbind(this);
    }

    public void getData() {
        // The progress dialog is dismissed in both the success and error listeners.
        DialogUtil.showStrongProgressDialog(this);
        String URL = "https://quiz.example/web.php?m=Question&a=question_list&accessToken=" + util.getToken() + "&paper_id=" + paperBean.getPaper_id() + "&p=" + page;
        Log.e("TAG", URL);
        JsonObjectRequest objectRequest = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                DialogUtil.dismissProgressDialog();
                Log.e("json", jsonObject.toString());
                try {
                    // When done is false only the server message is shown; the previous question
                    // and its options stay as they were.
                    if (jsonObject.getBoolean("done")) {
                        list = new ArrayList<>();
                        page_num = jsonObject.getInt("totalPage");
                        // Only the last page changes the label, e.g. totalPage 5 and page 5;
                        // next() compares the button text against this same literal to decide
                        // between saving and submitting.
                        if (page_num == page) {
                            activityAnswerNext.setText("交卷");
                        }
                        que_id = jsonObject.getString("que_id");
                        activityAnswerContent.setText(jsonObject.getString("que_title"));
                        status = jsonObject.getString("status");
                        JSONArray arrayResponse = jsonObject.getJSONArray("notices");
                        //单选、多选
                        if ((status.equals("1") || (status.equals("2")))) {
                            for (int i = 0; i < arrayResponse.length(); i++) {
                                JSONObject option = arrayResponse.getJSONObject(i);
                                String que = option.getString("que");
                                String answer_id = option.getString("answer_id");
                                list.add(new AnswerBean(que, answer_id));
                            }
                            if (status.equals("1")) {
                                // All three answer containers are emptied and hidden first, so
                                // only the widgets for the new question's type remain visible.
                                activityAnswerRadiogroup.removeAllViews();
                                ll_box.removeAllViews();
                                ll_et.removeAllViews();
                                ll_et.setVisibility(View.GONE);
                                ll_box.setVisibility(View.GONE);
                                activityAnswerRadiogroup.setVisibility(View.VISIBLE);
                                for (AnswerBean bean : list) {
                                    RadioButton radioButton = new RadioButton(AnswerActivity.this);
                                    radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                                    radioButton.setText(bean.getQue());
                                    activityAnswerRadiogroup.addView(radioButton);
                                }
                            } else if (status.equals("2")) {
                                // Reset so the check box listeners start appending ids to an empty
                                // string rather than to a previous question's answer.
                                answer = "";
                                activityAnswerRadiogroup.removeAllViews();
                                ll_box.removeAllViews();
                                ll_et.removeAllViews();
                                ll_et.setVisibility(View.GONE);
                                activityAnswerRadiogroup.setVisibility(View.GONE);
                                ll_box.setVisibility(View.VISIBLE);
                                for (final AnswerBean bean : list) {
                                    // box is reassigned on every iteration, so after the loop it
                                    // refers only to the last check box; each listener captures
                                    // its own bean.
                                    box = new CheckBox(AnswerActivity.this);
                                    box.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                                    box.setText(bean.getQue());
                                    ll_box.addView(box);
                                    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Each newly checked option appends its id and a
                                            // trailing comma, e.g. ids 3 then 5 give "3,5,".
                                            // Unchecking removes that id again.
                                            checkedAnswerId = bean.getAnswer_id();
                                            if (isChecked) {
                                                answer = answer + checkedAnswerId+",";
                                            } else {
                                                // Worked example: answer "3,5," and unchecking 3
                                                // gives ",3,5," then ",5," after the replace, and
                                                // "5," after dropping the leading comma. The
                                                // prepended comma lets the first id match the same
                                                // pattern as the others.
                                                answer = ("," + answer).replace("," + checkedAnswerId + ",", ",").substring(1);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            //简答
                            ll_et.removeAllViews();
                            activityAnswerRadiogroup.removeAllViews();
                            ll_box.removeAllViews();
                            // Clearing the field fires afterTextChanged, which sets answer to "";
                            // next() refuses that empty short answer.
                            et_answer.setText("");
                            activityAnswerRadiogroup.setVisibility(View.GONE);
                            ll_box.setVisibility(View.GONE);
                            ll_et.setVisibility(View.VISIBLE);
                        }
                    } else
                        Toast.makeText(AnswerActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissProgressDialog();
                // The old question stays on screen, so its page number comes back with it.
                page--;
                Toast.makeText(AnswerActivity.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(objectRequest);

    }


    @OnClick(R.id.activity_answer_exit)
    public void exit(View v) {
        DialogUtil.showOkDialog(AnswerActivity.this, "提示", "退出培训视为放弃作答后面内容；如遇到网络问题请联系管理员", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitPaper();
            }
        }, null);
    }

    @OnClick(R.id.activity_answer_next)
    public void next(View v) {
        // A null answer means nothing has been chosen for this question since the last advance; an
        // empty one (no box checked, no text typed) counts the same.
        if (TextUtils.isEmpty(answer)) {
            Toast.makeText(AnswerActivity.this, "请先完成本题！", Toast.LENGTH_SHORT).show();
        } else if (activityAnswerNext.getText().toString().equals("交卷")) {
            pullPaper();
        } else {
            // The URL is built from the current answer and que_id; the next question is fetched
            // once the answer is saved.
            answerQuest();
        }
    }

    private void answerQuest() {
        // Uri.encode percent-encodes the answer so commas and any spaces or symbols in typed text
        // reach the server as part of the value.
        String URL = "https://quiz.example/web.php?m=Question&a=answer_question&accessToken=" + util.getToken() + "&que_id=" + que_id + "&answer=" + Uri.encode(answer);
        JsonObjectRequest objectRequest = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getBoolean("done")) {
                        // page is bumped before getData() so the next question is requested.
                        page++;
                        getData();
                        // Cleared right after the fetch is queued, which happens before the new
                        // question arrives; until then next() refuses to send anything.
                        answer = null;
                    } else {
                        Toast.makeText(AnswerActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AnswerActivity.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(objectRequest);
    }

    private void pullPaper() {
        // Uses the same endpoint as answerQuest but adds paper_id, so the last answer and the
        // submission travel in one request.
        String URL = "https://quiz.example/web.php?m=Question&a=answer_question&accessToken=" + util.getToken() + "&que_id=" + que_id + "&answer=" + Uri.encode(answer) + "&paper_id=" + paperBean.getPaper_id();
        JsonObjectRequest objectRequest = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("TAG", jsonObject.toString());
                try {
                    // The score dialog shows the server's msg without checking done; confirming it
                    // closes the activity.
                    DialogUtil.showToastDialog(AnswerActivity.this, "得分", jsonObject.getString("msg"), new DialogInterface.OnClickListener() {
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
                Toast.makeText(AnswerActivity.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(objectRequest);
    }

    private void exitPaper() {
        DialogUtil.showProgressDialog(AnswerActivity.this);
        // question_out reports to the server that the paper is abandoned.
        String URL = "https://quiz.example/web.php?m=Question&a=question_out&accessToken=" + util.getToken() + "&paper_id=" + paperBean.getPaper_id();
        JsonObjectRequest objectRequest = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                DialogUtil.dismissProgressDialog();
                try {
                    Toast.makeText(AnswerActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The activity closes on any server response, even if msg could not be read; on a
                // network error it stays open so the user can retry.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(AnswerActivity.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(objectRequest);
    }
}
