/*
 * Runs a questionnaire screen: it downloads questions with their answer options, shows one
 * question at a time as a single-choice list, a multiple-choice list or a free-text box, and
 * collects answers in hashMap keyed by question id. init reads the "push" extra. When it is "0",
 * getanswer first loads the user's earlier answers into hashMap and then calls question();
 * otherwise question() runs directly. The next and previous buttons move the static index and
 * rebuild the answer view. On the last question, findpush asks the server whether a submission is
 * allowed, then submit posts the answers, loginhandle stores a points value, and the screen moves
 * to ExhibitActivity.
 */
package com.cyrerex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.base.BaseActivity;
import com.cyrerex.entity.Answer;
import com.cyrerex.entity.QuestionEntity;
import com.cyrerex.secactivity.LoginActivity;
import com.cyrerex.secadapter.QuesAdapter;
import com.cyrerex.secadapter.QuestionAdapter;
import com.cyrerex.view.SysApplication;
import com.cyrerex.view.Tools;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sec.nav.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click on this screen itself, so onClick switches on the view id for the five
 * navigation icons and the two question buttons.
 */
public class InPushActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_persomal_center,iv_exhibit, iv_inplane,iv_saoyisao,iv_getjifen;
    private Intent intent;
    private TextView  tv_question,tv_questionnum;
    private Button btn_info_next,btn_info_last;
    private LinearLayout ll_answer,ll_answer1;
    /**
     * Loading indicator for the question list; question() hides it when the request succeeds or
     * fails.
     */
    private LinearLayout ll_pb_2;//加载进度
    private EditText ed_text; //公共的控件
    /**
     * Endpoints, each sent as a POST through xUtils HttpUtils: path by question(), paths by
     * submit(), path01 by loginhandle(), path02 by findpush(), path03 by getanswer().
     */
    String path = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/questionlist.do";
    String paths = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/getsubmit.do";
    String path01 ="http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/loginhand.do";
    String path02 ="http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/findpush.do";
    String path03 ="http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/lookinpush.do";
    /**
     * lv_danxuan shows the options of a type 0 question through QuestionAdapter; lv_duoxuan shows
     * the options of a type 1 question through QuesAdapter.
     */
    private ListView lv_danxuan,lv_duoxuan;
    /**
     * Questions in server order; index points into this list and the question text is numbered
     * index + 1.
     */
    private List<QuestionEntity> questionlist;
    /**
     * qlist holds the options of every question in one flat list, each tagged with its question
     * id; alist holds only the options of the question on screen and is rebuilt each time the
     * question changes.
     */
    private List<Answer> qlist,alist;
    /**
     * Static, so it is shared by every instance and outlives the activity; init and each exit path
     * reset it to 0 so the next visit starts at the first question.
     */
    static int index=0;
    static int j=0;
    /**
     * Filled from the "setting" preferences in submit and then passed to loginhandle.
     */
    private String userId;

    public List<Answer> getQlist() {
        return qlist;
    }

    public void setQlist(List<Answer> qlist) {
        this.qlist = qlist;
    }

    public List<QuestionEntity> getQuestionlist() {
        return questionlist;
    }

    public void setQuestionlist(List<QuestionEntity> questionlist) {
        this.questionlist = questionlist;
    }

    /**
     * Rebuilt for each question id in submit to hold that answer split on ";".
     */
    private List<String> lists;
    private String aid = "";
    /**
     * Copied from the intent in init; "0" means review mode, in which saved answers are loaded
     * first, text answers are read-only and the navigation icons leave without asking.
     */
    private String push = "";
    private List<HashMap<Integer, String>> list = new ArrayList<HashMap<Integer, String>>();
    //Map 问题id  答案answerID
    HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    /**
     * Built in submit from hashMap, mapping each question id as a string to its list of answer ids
     * or text, and serialized with Gson for the request body.
     */
    HashMap<String, List<String>> map = new HashMap<String, List<String>>();

    /**
     * Registers the activity with SysApplication before the layout is set, then builds the screen
     * in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_infopush);
        init();
    }

    /**
     * Starts the network load before the views are looked up. The callbacks arrive asynchronously,
     * after this method has assigned every field they use. The intent must carry a "push" extra,
     * because push.equals would throw on null.
     */
    public void init (){
        // index is static, so without this reset a second visit would resume at the last question
        // reached.
        index = 0;//每次进入从第一题开始
        push =getIntent().getStringExtra("push");
        if(push.equals("0")){
            //加载用户已提交的答案，之后再加载题目
            getanswer();
        } else {
            question();
        }

        iv_persomal_center = (ImageView) findViewById(R.id.iv_persomal_center);
        iv_persomal_center.setOnClickListener(this);

        iv_exhibit = (ImageView) findViewById(R.id.iv_exhibit);
        iv_exhibit.setOnClickListener(this);

        iv_inplane = (ImageView) findViewById(R.id.iv_inplane);
        iv_inplane.setOnClickListener(this);

        iv_saoyisao = (ImageView) findViewById(R.id.iv_saoyisao);
        iv_saoyisao.setOnClickListener(this);

        iv_getjifen = (ImageView) findViewById(R.id.iv_getjifen);
        iv_getjifen.setOnClickListener(this);

        tv_question= (TextView) findViewById(R.id.tv_question);
        tv_questionnum= (TextView) findViewById(R.id.tv_questionnum);
        btn_info_next = (Button) findViewById(R.id.btn_info_next);
        btn_info_next.setOnClickListener(this);
        btn_info_last = (Button) findViewById(R.id.btn_info_last);
        btn_info_last.setOnClickListener(this);
        ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
        ll_answer1= (LinearLayout) findViewById(R.id.ll_answers);
        ed_text = (EditText)findViewById(R.id.ed_text);
        lv_danxuan= (ListView) findViewById(R.id.lv_danxuan);
        lv_duoxuan= (ListView) findViewById(R.id.lv_duoxuan);

        ll_pb_2 = (LinearLayout) findViewById(R.id.ll_pb_2);
        // The text box stays hidden until a type 2 question is shown.
        ed_text.setVisibility(View.GONE);
    }


    /**
     * Fetches the full question list and renders only the first question; later questions are
     * drawn from questionlist and qlist by nextQuestion and lastQuestion. The response must be an
     * object whose "list" array holds objects with qsName, qsType, qsId and an "answer" array of
     * aName, aId and qId entries.
     */
    public void question() {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure the loader is hidden and a network toast is shown; questionlist stays
                // null, so the next button does nothing.
                ll_pb_2.setVisibility(View.GONE);
                Toast.makeText(InPushActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> json) {
                try {
                    ll_pb_2.setVisibility(View.GONE);
                    ed_text.setVisibility(View.GONE);

                    JSONObject jsonobject = new JSONObject(json.result);
                    JSONArray jsonarray = jsonobject.getJSONArray("list");

                    // Shows the total, e.g. "(共计：5题)" for five questions.
                    tv_questionnum.setText("(共计："+jsonarray.length()+"题)");

                    // With a single question nextQuestion is never reached, so the next button has
                    // to show the submit label from the start.
                    if(jsonarray.length()==1){
                        btn_info_next.setText("提 交 反 馈");
                    }

                    questionlist = new ArrayList<QuestionEntity>();
                    qlist = new ArrayList<Answer>();

                    // qsType and qsId arrive as strings and are parsed to Integer. A non-numeric
                    // value throws, and the catch below ends parsing with only the questions read
                    // so far in the list.
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject object = (JSONObject) jsonarray.get(i);
                        String qsname = object.getString("qsName");
                        Integer type = Integer.valueOf(object.getString("qsType").toString());
                        Integer qsid = Integer.valueOf(object.getString("qsId").toString());
                        JSONArray answers = object.getJSONArray("answer");
                        questionlist.add(new QuestionEntity(qsid, qsname, type
                        ));
                        for (int j = 0; j < answers.length(); j++) {
                            JSONObject answer = (JSONObject) answers.get(j);
                            String aName = answer.getString("aName");
                            String aid = answer.getString("aId");
                            Integer qid = Integer
                                    .valueOf(answer.getString("qId")
                                            .toString());
                            qlist.add(new Answer(aid, aName, qid));
                        }
                        // Rewritten on every pass, but it always shows question 1.
                        String title = questionlist.get(0).getQsName();
                        tv_question.setText("题目1:  " + title);
                        // Only the first pass renders. At that point qlist holds only the first
                        // question's options, so filtering by qsid picks exactly those.
                        if (i == 0) {
                            if (type == 0) {
                                ll_answer.setVisibility(View.GONE);
                                ed_text.setVisibility(View.GONE);
                                ll_answer1.setVisibility(View.VISIBLE);
                                alist = new ArrayList<Answer>();
                                // A new adapter is created and set for each matching option over
                                // the same alist, so the adapter set last lists every option. For
                                // example, three options create three adapters and the third one
                                // stays on screen.
                                for (int k = 0; k < qlist.size(); k++) {
                                    Integer answerQid = qlist.get(k).getqId();
                                    String uid = qlist.get(k).getaId();
                                    String name = qlist.get(k).getaName();
                                    if (answerQid.equals(qsid)) {
                                        alist.add(new Answer(uid, name, answerQid));
                                        QuestionAdapter qAdapter = new QuestionAdapter(
                                                InPushActivity.this, alist,hashMap,push);
                                        lv_danxuan.setAdapter(qAdapter);

                                        qAdapter.setAnswer(new QuestionAdapter.iAnswer() {

                                            @Override
                                            public void getAnswerID(String id,Integer quid) {
                                                // Single choice: the chosen answer id replaces any
                                                // earlier choice for this question id.
                                                hashMap.put(quid,id);
                                            }
                                        });
                                    }
                                }

                            }

                            if (type == 1) {
                                // On the first pass qsids equals qsid, the id of the question
                                // being shown.
                                Integer qsids = questionlist.get(i).getQsId();
                                ed_text.setVisibility(View.GONE);
                                ll_answer1.setVisibility(View.GONE);
                                ll_answer.setVisibility(View.VISIBLE);
                                alist = new ArrayList<Answer>();
                                for (int a = 0; a < qlist.size(); a++) {
                                    String uid = qlist.get(a).getaId();
                                    String name = qlist.get(a).getaName();
                                    Integer answerQid = qlist.get(a).getqId();
                                    if (answerQid.equals(qsids)) {
                                        alist.add(new Answer(uid, name, answerQid));
                                        QuesAdapter qAdapter = new QuesAdapter(
                                                InPushActivity.this, alist,hashMap,qsid,push);
                                        lv_duoxuan.setAdapter(qAdapter);

                                        qAdapter.setAnswers(new QuesAdapter.iAnswers() {

                                            @Override
                                            public void getAnswerID(String id,Integer quid) {

                                                // Drops the last character of the id string from
                                                // QuesAdapter before storing, so a value such as
                                                // "12;15;" is stored as "12;15", the ";"-separated
                                                // form that submit splits. An empty id string would
                                                // make substring throw.
                                                String ids = id.substring(0, id.length()-1);
                                                hashMap.put(quid,ids);
                                            }
                                        });


                                    }
                                }

                            }

                            // Free-text question: the selection lists are hidden and the text box
                            // is shown empty.
                            if (type == 2) {
                                j=1;
                                ed_text.setText("");
                                ed_text.setVisibility(View.VISIBLE);
                                ll_answer.setVisibility(View.GONE);
                                ll_answer1.setVisibility(View.GONE);
                                ed_text.getText().toString();
                                questionlist.get(0).getqId();
                                // In review mode the saved text from getanswer is shown, and a
                                // null key listener leaves the box read-only.
                                if(push.equals("0")){
                                    Integer qsd = questionlist.get(i).getQsId();
                                    ed_text.setVisibility(View.VISIBLE);
                                    ll_answer.setVisibility(View.GONE);
                                    ll_answer1.setVisibility(View.GONE);
                                    String value = hashMap.get(qsd);
                                    ed_text.setText(value);
                                    ed_text.setKeyListener(null);
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    // Any parsing error is only logged, so the screen keeps whatever was rendered
                    // before the failure.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts all answers only when hashMap has one key per question. Called from findpush's success
     * callback once the server reports code 0.
     */
    public void submit() {

        Set<Integer> set = hashMap.keySet();
        for(int i=0;i<set.size();i++){
            String s = hashMap.get(i);
        }
        // The key count must equal the question count; for example, 4 answered out of 5 shows the
        // "answer all questions" toast and sends nothing. Keys loaded by getanswer count too.
        if(set.size() ==questionlist.size()){
            for (Iterator it = set.iterator(); it.hasNext();) {
                Object key = it.next();//键
                String key1 =key.toString();
                String s = hashMap.get(key);//values;
                // Multi-choice values are ";"-joined, so "12;15" becomes ["12","15"]; a single id
                // or a text answer with no ";" becomes a one-element list.
                String[] arr = s.split(";");
                lists = new ArrayList<String>();
                for(int i=0; i<arr.length; i++){
                    lists.add(arr[i]);
                }
                map.put(key1, lists);
            }
            Gson gson = new Gson();
            // Produces an object such as {"3":["12","15"],"4":["7"]}, keyed by question id.
            String json  = gson.toJson(map);
            //这里我们处理json字符串
            StringBuffer sb = new StringBuffer();
            // Wraps the map so the posted "json" field reads {'code':'0','list':{...}} with the
            // Gson output as the list value.
            sb.append("{");
            sb.append("'code':");
            sb.append("'0'");
            sb.append(",");
            sb.append("'list':");
            sb.append(json);
            sb.append("}");
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
            // The user id comes from the same "setting" preferences key that onClick checks before
            // allowing submission.
            userId = settings.getString("id", "");
            params.addBodyParameter("json", sb.toString());
            params.addBodyParameter("userid",userId);
            // Blocks repeated taps while the request is in flight; the failure callback re-enables
            // the button so the user can retry.
            btn_info_next.setClickable(false);
            http.send(HttpRequest.HttpMethod.POST, paths, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0,
                                              String arg1) {
                            btn_info_next.setClickable(true);//没有提交上，可以再提交
                            Toast.makeText(InPushActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // After success the question position is reset, loginhandle runs with
                            // the same user id, and the screen switches to ExhibitActivity and
                            // finishes.
                            index = 0;
                            Toast.makeText(InPushActivity.this, "完成提交！",Toast.LENGTH_SHORT).show();
                            loginhandle(userId);
                            Intent intent = new Intent();
                            intent.setClass(InPushActivity.this,ExhibitActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        }else {
            Toast.makeText(this,"请答完全部题后再提交！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the user id with hid "5" to path01 and stores the response's "code" value under
     * "point" in the "setting" preferences. A failed request is ignored.
     */
    public void loginhandle(String userId){
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", userId);
        params.addBodyParameter("hid","5");
        http.send(HttpRequest.HttpMethod.POST, path01, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0,
                                          String arg1) {
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> json) {
                        try {
                            JSONObject jsonobject = new JSONObject(json.result);
                            String code = jsonobject.get("code").toString();
                            //将积分保存到Sharepreferences中
                            SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("point", code);
                            // commit writes synchronously, so the new value is in the preferences
                            // before the callback returns.
                            editor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Moves forward one question. onClick calls it only when index is below the last position, so
     * questionlist.get(index) stays in range.
     */
    public void nextQuestion() {

        // index is incremented first, so index - 1 is the question being left; leaving question 2
        // raises index from 1 to 2 and saves text under questionlist.get(1).
        index = index + 1;
        String neirong = ed_text.getText().toString();
        // Non-empty text in the box is saved for the question being left, then cleared so it does
        // not carry over to the next question.
        if(!neirong.equals("")){
            Integer qsid = questionlist.get(index-1).getQsId();
            hashMap.put(qsid,neirong);
            ed_text.setText("");
        }

         String title = questionlist.get(index).getQsName();
         tv_question.setText("题目"+(index+1)+":  " + title);
         Integer type = questionlist.get(index).getQsType();
         // Single choice: the options for this question id are gathered from qlist, and the
         // adapter writes the chosen id into hashMap, passing the same map it reads when drawing.
         if (type == 0) {
         Integer qsid = questionlist.get(index).getQsId();
         ll_answer.setVisibility(View.GONE);
         ed_text.setVisibility(View.GONE);
         ll_answer1.setVisibility(View.VISIBLE);
         alist = new ArrayList<Answer>();
         for (int k = 0; k < qlist.size(); k++) {
         Integer answerQid = qlist.get(k).getqId();
         String uid = qlist.get(k).getaId();
         String name = qlist.get(k).getaName();
         if (answerQid.equals(qsid)) {

         alist.add(new Answer(uid, name, answerQid));
         QuestionAdapter qAdapter = new QuestionAdapter(
         this, alist,hashMap,push);
         lv_danxuan.setAdapter(qAdapter);
         qAdapter.setAnswer(new QuestionAdapter.iAnswer() {

         @Override
         public void getAnswerID(String id,Integer quid) {
         hashMap.put(quid,id);
         }
         });
         }
         }
         }

         // Multiple choice: same filtering, but QuesAdapter also receives the question id, and its
         // callback stores the ";"-joined ids without the trailing character.
         if (type == 1) {

         Integer qsid = questionlist.get(index).getQsId();
         ed_text.setVisibility(View.GONE);
         ll_answer1.setVisibility(View.GONE);
         ll_answer.setVisibility(View.VISIBLE);
         alist = new ArrayList<Answer>();
         for(int a=0;a<qlist.size();a++){
         String uid = qlist.get(a).getaId();
         String name = qlist.get(a).getaName();
         Integer answerQid = qlist.get(a).getqId();
         if(answerQid.equals(qsid)){
         alist.add(new Answer(uid,name,answerQid));
         QuesAdapter qAdapter = new QuesAdapter(this, alist,hashMap,qsid,push);
         lv_duoxuan.setAdapter(qAdapter);
         qAdapter.setAnswers(new QuesAdapter.iAnswers() {
         @Override
         public void getAnswerID(String id,Integer quid) {

         String ids = id.substring(0, id.length()-1);
        hashMap.put(quid, ids);
         }
         });

         }
         }

         }
         // Text question: any saved answer is put back in the box; if none is saved, hashMap
         // returns null and the box appears empty. Review mode makes it read-only.
         if (type == 2) {
         Integer qsid = questionlist.get(index).getQsId();
         ed_text.setVisibility(View.VISIBLE);
         ll_answer.setVisibility(View.GONE);
         ll_answer1.setVisibility(View.GONE);
         String value = hashMap.get(qsid);
         ed_text.setText(value);
         if(push.equals("0")){
         ed_text.setKeyListener(null);
         }
            }
        // Reaching the final position switches the next button's label so the next tap goes to the
        // submit branch in onClick.
        if (index == questionlist.size() - 1) {
            btn_info_next.setText("提 交 反 馈");
        }
    }


    /**
     * Moves back one question, or shows the "already first question" toast when index is 0.
     */
    public void lastQuestion() {
        if (index >= 1) {
            // The previous position can never be the last one, so the label and background of the
            // next button are restored.
            btn_info_next.setText("下   一   题");
            btn_info_next.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_info));
            // index is decremented first, so index + 1 is the question being left, and any typed
            // text is saved under that question's id.
            index = index - 1;
            String neirong = ed_text.getText().toString();
            if(!neirong.equals("")){
                Integer qsid = questionlist.get(index+1).getQsId();
                hashMap.put(qsid,neirong);
                ed_text.setText("");
            }
            String title = questionlist.get(index).getQsName();
            tv_question.setText("题目"+(index+1)+":  " + title);
            Integer type = questionlist.get(index).getQsType();
            // Rebuilds the single-choice list for the question now shown, as nextQuestion does.
            if (type == 0) {
                Integer qsid = questionlist.get(index).getQsId();
                ll_answer.setVisibility(View.GONE);
                ed_text.setVisibility(View.GONE);
                ll_answer1.setVisibility(View.VISIBLE);
                alist = new ArrayList<Answer>();
                for(int k=0;k<qlist.size();k++){
                    Integer answerQid = qlist.get(k).getqId();
                    String uid = qlist.get(k).getaId();
                    String name = qlist.get(k).getaName();
                    if(answerQid.equals(qsid)){

                        alist.add(new Answer(uid, name,answerQid));
                        QuestionAdapter qAdapter = new QuestionAdapter(
                                this, alist,hashMap,push);
                        lv_danxuan.setAdapter(qAdapter);

                        qAdapter.setAnswer(new QuestionAdapter.iAnswer() {

                            @Override
                            public void getAnswerID(String id,Integer quid) {
                                hashMap.put(quid, id);
                            }
                        });
                    }
                }

            }

            // Rebuilds the multiple-choice list; its callback strips the trailing character from
            // the adapter's id string before storing.
            if (type == 1) {
                Integer qsid = questionlist.get(index).getQsId();
                ed_text.setVisibility(View.GONE);
                ll_answer1.setVisibility(View.GONE);
                ll_answer.setVisibility(View.VISIBLE);
                alist = new ArrayList<Answer>();
                for(int a=0;a<qlist.size();a++){
                    String uid = qlist.get(a).getaId();
                    String name = qlist.get(a).getaName();
                    Integer answerQid = qlist.get(a).getqId();
                    if(answerQid.equals(qsid)){
                        alist.add(new Answer(uid,name,answerQid));
                        QuesAdapter qAdapter = new QuesAdapter(this, alist,hashMap,qsid,push);
                        lv_duoxuan.setAdapter(qAdapter);
                        qAdapter.setAnswers(new QuesAdapter.iAnswers() {

                            @Override
                            public void getAnswerID(String id,Integer quid) {

                                String ids = id.substring(0, id.length()-1);
                                hashMap.put(quid, ids);
                            }
                        });
                    }
                }
            }
            // Restores saved text for a text question and keeps it read-only in review mode.
            if (type == 2) {
                Integer qsid = questionlist.get(index).getQsId();
                ed_text.setVisibility(View.VISIBLE);
                ll_answer.setVisibility(View.GONE);
                ll_answer1.setVisibility(View.GONE);
                String value = hashMap.get(qsid);
                ed_text.setText(value);
                if(push.equals("0")){
                    ed_text.setKeyListener(null);
                }
            }
        } else {
            Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // In review mode the icon leaves at once; otherwise a dialog warns that leaving
            // restarts the questionnaire, and only "是" leaves. Each exit resets the static index
            // before finishing.
            case R.id.iv_exhibit:
                if (push.equals("0")) {
                    index=0;
                    intent = new Intent(InPushActivity.this, ExhibitActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确定退出答题，退出后将会重新答题！")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i1) {
                                    index=0;
                                    intent = new Intent(InPushActivity.this, ExhibitActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton("否",null).show();
                }
                break;
            case R.id.iv_inplane:
                if(push.equals("0")){
                    index=0;
                    intent = new Intent(InPushActivity.this,InVenueActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确定退出答题，退出后将会重新答题！")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i1) {
                                    index=0;
                                    intent = new Intent(InPushActivity.this, InVenueActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton("否",null).show();
                }
                break;
            case R.id.iv_saoyisao:
                if(push.equals("0")){
                    index=0;
                    intent = new Intent(InPushActivity.this,MipcaActivityCapture.class);
                    startActivity(intent);
                    finish();
                }else {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确定退出答题，退出后将会重新答题！")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i1) {
                                    index=0;
                                    intent = new Intent(InPushActivity.this, MipcaActivityCapture.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton("否",null).show();
                }
                break;
            case R.id.iv_getjifen:
                if(push.equals("0")){
                    index=0;
                    intent = new Intent(InPushActivity.this,GetntegralActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确定退出答题，退出后将会重新答题！")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i1) {
                                    index=0;
                                    intent = new Intent(InPushActivity.this, GetntegralActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton("否",null).show();
                }
                break;
            // Same pattern as the other icons, but the dialog message says the questionnaire was
            // already answered.
            case R.id.iv_persomal_center:
                if(push.equals("0")){
                    index=0;
                    intent = new Intent(InPushActivity.this,PersonalCenterActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("您已作答过本问卷,谢谢您的参与！")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i1) {
                                    index=0;
                                    intent = new Intent(InPushActivity.this, PersonalCenterActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton("否", null).show();
                }
                break;
        case R.id.btn_info_last:
            lastQuestion();
            break;
        case R.id.btn_info_next:
            // Guards against a tap before question() has filled the list, which would make
            // questionlist.size() throw.
            if (questionlist == null) {
                break;//题目还没有加载出来
            }
            // On the last question the tap submits instead of advancing.
            if (index == questionlist.size() - 1) {
                SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
                // An empty stored id means no login, so LoginActivity opens on top and this screen
                // stays, keeping its answers.
                if (settings.getString("id", "").equals("")) {
                    Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(InPushActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    String neirong = ed_text.getText().toString();
                    // With an empty text box, findpush runs at once; otherwise the text is first
                    // saved under the current question's id, and findpush runs only when
                    // Tools.isFastDoubleClick() returns false.
                    if ("".equals(neirong)) {
                        findpush();
                    } else {
                        System.out.println(questionlist.size());
                        Integer qsid = questionlist.get(index).getQsId();
                        hashMap.put(qsid, neirong);
                        if (!Tools.isFastDoubleClick()) {
                            findpush();
                        }
                    }
                }
              }
            else {
                nextQuestion();
            }
            break;
        default:
            break;
        }
    }



    /**
     * Posts the user id to path02 and reads an integer "code"; 0 leads to submit, and any other
     * value shows the "already submitted" toast. A network failure is ignored, and a non-numeric
     * code is caught and logged.
     */
    public void findpush(){

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        SharedPreferences userinfo =getSharedPreferences("setting",Context.MODE_PRIVATE);
        String userId = userinfo.getString("id", "");
        params.addBodyParameter("userid",userId);
        http.send(HttpRequest.HttpMethod.POST, path02, params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> json) {

                try {
                    JSONObject jsonobject = new JSONObject(json.result);
                    int code = Integer.valueOf(jsonobject.get("code").toString());
                    if (code ==0) {
                        submit();
                    } else {
                        Toast.makeText(InPushActivity.this,"您已经提交过问卷请勿重复提交",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }




    /**
     * Loads earlier answers into hashMap before question() renders, so the adapters and the text
     * box can show them. The response's "list" object maps numeric question-id strings to arrays
     * of answer strings.
     */
    public void getanswer() {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        SharedPreferences userinfo =getSharedPreferences("setting",Context.MODE_PRIVATE);
        String userId = userinfo.getString("id", "");
        params.addBodyParameter("userid", userId);
        http.send(HttpRequest.HttpMethod.POST, path03, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0,
                                  String arg1) {
                // On failure the questions still load, just without saved answers.
                question();
            }
            @Override
            public void onSuccess(ResponseInfo<String> json) {
                try {
                    JSONObject jsonobjects = new JSONObject(json.result);
                    jsonobjects=jsonobjects.getJSONObject("list");
                    Iterator keys = jsonobjects.keys();
                    while(keys.hasNext()) {
                        String key = keys.next().toString();
                        JSONArray jsonA = jsonobjects.getJSONArray(key.toString());
                        String answers="";
                        for(int i=0; i<jsonA.length(); i++){
                            String answer = (String)jsonA.get(i);
                            // Joins the answers with ";" and then drops the trailing separator;
                            // ["12","15"] becomes "12;15;" and is stored as "12;15", the form
                            // submit splits.
                            answers=answers+answer+";";
                        }
                        hashMap.put(Integer.valueOf(key),answers.substring(0,answers.length()-1));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after parsing whether it succeeded or hit a JSONException, so the question
                // list loads once the saved answers are in place.
                question();
            }
        });
    }


}
