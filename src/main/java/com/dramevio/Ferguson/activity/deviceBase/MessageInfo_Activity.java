/*
 * Shows one message in full and lets the user answer it or delete it. onCreate looks up the views.
 * initData then reads the message id and the serialized message from the starting intent and
 * passes the message to updataUI. updataUI chooses between the reply panel and the reviewed panel,
 * and updataBt lays out up to three answer buttons. Each answer button keeps its reply word as a
 * view tag, and a click sends that tag with the message id and device id. When a reply succeeds,
 * the reply panel is replaced by the reviewed panel stamped with the current time. Delete asks for
 * confirmation, sends the id, and closes the screen once the server answers.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_message.MessageInfo;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfo_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private ImageView mTvMessinfoType;
    private TextView mTvMessinfoTitle;
    private TextView mTvMessinfoTime;
    private TextView mTvMessinfoMessage;
    private LinearLayout mLlReply;
    private Button mBtnMessinfoBt1;
    private Button mBtnMessinfoBt2;
    private Button mBtnMessinfoBt3;
    private LinearLayout mLlReviewed;
    private LinearLayout mLlReviewedTxt;
    private TextView mTvMessinfoReviewed;
    private TextView mTvMessinfoReviewedTime;
    private Button mBtnMessinfoDelete;
    /**
     * Whether times use the 24-hour form. It is read once in initData and used for every time on
     * this screen, including the reply time set after a successful answer.
     */
    private boolean mIs24;
    /**
     * Id of the shown message, sent with both the reply request and the delete request. initData
     * replaces the starting 0 with the "mes_id" extra, or with -1 when the intent has no such
     * extra.
     */
    private int mes_id = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        initView();
        // initData must run after initView, because updataUI writes into the views that initView
        // looks up.
        initData();
        initListener();
    }


    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.mess));
        mTvMessinfoType = (ImageView) findViewById(R.id.tv_messinfo_type);
        mTvMessinfoTitle = (TextView) findViewById(R.id.tv_messinfo_title);
        mTvMessinfoTime = (TextView) findViewById(R.id.tv_messinfo_time);
        mTvMessinfoMessage = (TextView) findViewById(R.id.tv_messinfo_message);
        mLlReply = (LinearLayout) findViewById(R.id.ll_reply);
        mBtnMessinfoBt1 = (Button) findViewById(R.id.btn_messinfo_bt1);
        mBtnMessinfoBt2 = (Button) findViewById(R.id.btn_messinfo_bt2);
        mBtnMessinfoBt3 = (Button) findViewById(R.id.btn_messinfo_bt3);
        mLlReviewed = (LinearLayout) findViewById(R.id.ll_reviewed);
        mLlReviewedTxt = (LinearLayout) findViewById(R.id.ll_reviewed_txt);
        mTvMessinfoReviewed = (TextView) findViewById(R.id.tv_messinfo_reviewed);
        mTvMessinfoReviewedTime = (TextView) findViewById(R.id.tv_messinfo_reviewed_time);
        mBtnMessinfoDelete = (Button) findViewById(R.id.btn_messinfo_delete);
    }


    private void initData() {
        mIs24 = TimeFormatUtils.is24();
        Intent intent = getIntent();
        // The "mes_id" key and the "messageInfo" key below are the keys MessageList_Activity puts
        // into the intent that opens this screen.
        mes_id = getIntent().getIntExtra("mes_id", -1);
        MessageInfo messageInfo = (MessageInfo) intent.getSerializableExtra("messageInfo");
        updataUI(messageInfo);
    }

    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mBtnMessinfoBt1.setOnClickListener(this);
        mBtnMessinfoBt2.setOnClickListener(this);
        mBtnMessinfoBt3.setOnClickListener(this);
        mBtnMessinfoDelete.setOnClickListener(this);
        // Lets a long message body scroll inside its TextView instead of being cut off.
        mTvMessinfoMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void updataUI(MessageInfo message) {
        // An empty reply date means the message has not been answered, so the reply panel is
        // offered. A set date means it was answered, so only the reviewed panel with that date is
        // shown.
        if (TextUtils.isEmpty(message.getRe_date())){
            mLlReviewed.setVisibility(View.GONE);
            mLlReply.setVisibility(View.VISIBLE);
            // A message with no yes, no or other answer cannot be replied to. The reviewed panel
            // is shown instead, but its text row is INVISIBLE, so it keeps its space and shows
            // nothing.
            if (TextUtils.isEmpty(message.getYes()) && TextUtils.isEmpty(message.getNo()) && TextUtils.isEmpty(message.getOther()) ){
                mLlReply.setVisibility(View.GONE);
                mLlReviewed.setVisibility(View.VISIBLE);
                mLlReviewedTxt.setVisibility(View.INVISIBLE);
            }
        }else{
            mLlReviewed.setVisibility(View.VISIBLE);
            mLlReply.setVisibility(View.GONE);
            mTvMessinfoReviewedTime.setText(TimeFormatUtils.formatDateTimeFullLC(mIs24,message.getRe_date()));
        }
        // Any type other than exactly "Message" gets the alert icon.
        if (message.getMsg_type().equals("Message")) {
            mTvMessinfoType.setImageResource(R.drawable.message_610b);
        } else {
            mTvMessinfoType.setImageResource(R.drawable.message_alert_610b);
        }
        mTvMessinfoTitle.setText(message.getTitle());
        mTvMessinfoTime.setText(TimeFormatUtils.formatDateTimeFullLC (mIs24,message.getCreate_date()));
        mTvMessinfoMessage.setText(message.getContent());
        // updataBt runs last and can override the reply panel visibility set above.
        updataBt(message);
    }

    // Fills the reply buttons from the left with whichever answers the message offers
    private void updataBt(MessageInfo message) {
        // All three buttons start hidden with an empty tag. A button that is not filled below
        // stays hidden, and replyMessage ignores its empty tag.
        mBtnMessinfoBt1.setVisibility(View.GONE);
        mBtnMessinfoBt1.setTag("");
        mBtnMessinfoBt2.setVisibility(View.GONE);
        mBtnMessinfoBt2.setTag("");
        mBtnMessinfoBt3.setVisibility(View.GONE);
        mBtnMessinfoBt3.setTag("");
        // These flags are true when the answer is missing, not when it is present.
        boolean yes = TextUtils.isEmpty(message.getYes());
        boolean no = TextUtils.isEmpty(message.getNo());
        boolean other = TextUtils.isEmpty(message.getOther());
        // With no answers at all the panel becomes INVISIBLE. Because this runs after updataUI, it
        // replaces the GONE set there, so the panel keeps its space.
        if (yes && no && other) {
            mLlReply.setVisibility(View.INVISIBLE);
        }
        if (!yes) {
            buttonSetState(mBtnMessinfoBt1, message.getYes(), "yes");
        }
        // The no answer takes button 1 only when there is no yes answer; otherwise it goes into
        // button 2.
        if (!no) {
            if (yes) {
                buttonSetState(mBtnMessinfoBt1, message.getNo(), "NO");
            } else {
                buttonSetState(mBtnMessinfoBt2, message.getNo(), "NO");
            }
        }
        if (!other) {
            // Example: a message with yes and other but no "no" answer. Yes fills button 1.
            // Exactly one of yes and no is missing, so other goes to button 2. With all three
            // answers present, other goes to button 3.
            if (yes && no) {
                buttonSetState(mBtnMessinfoBt1, message.getOther(), "other");
            } else {
                if (yes || no) {
                    buttonSetState(mBtnMessinfoBt2, message.getOther(), "other");
                } else {
                    buttonSetState(mBtnMessinfoBt3, message.getOther(), "other");
                }
            }
        }

    }

    /**
     * Sets the label the user sees and, separately, the tag that replyMessage sends. The label
     * text can therefore differ from the word sent to the server.
     */
    private void buttonSetState(Button bt, String msg, String tag) {
        bt.setText(msg);
        bt.setVisibility(View.VISIBLE);
        bt.setTag(tag);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.btn_messinfo_bt1:
            case R.id.btn_messinfo_bt2:
            case R.id.btn_messinfo_bt3:
                // The tag set by buttonSetState decides which word is sent: "yes", "NO" or
                // "other".
                replyMessage(v.getTag().toString());
                break;
            case R.id.btn_messinfo_delete:
                delete();
                break;
        }
    }


    /**
     * Nothing is sent until the user confirms in the dialog; cancel only dismisses it.
     */
    private void delete() {
        MaterialDialog.Builder builder = UIUtils.createDialogTwo(this, Utils.getString(R.string.Tips), Utils.getString(R.string.delete_message), Utils.getString(R.string.Delete), Utils.getString(R.string.cancel));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                deleteMessage(mes_id);
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void deleteMessage(int mes_id) {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).deleteMessage(SystemBean.getInstance().getDevice_id(), mes_id, this, new DeleteMessageResult());
    }

    private class DeleteMessageResult extends BaseResult {
        public DeleteMessageResult() {
            super(MessageInfo_Activity.this);
        }

        @Override
        public void succeed(JSONObject obj) {
            // After the base handling, the server's "tip" text is shown and the screen closes. If
            // "tip" is missing, the JSONException is only printed and the screen stays open.
            super.succeed(obj);
            try {
                String str = obj.getString("tip");
                UIUtils.showToast(MessageInfo_Activity.this, str);
                MessageInfo_Activity.this.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void replyMessage(String tag) {
        // Hidden buttons carry an empty tag, so nothing is sent for them.
        if (tag.equals("")) {
            return;
        }
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).replyMessage(SystemBean.getInstance().getDevice_id(), mes_id, tag, this, new ReplyMessageResult());
    }

    private class ReplyMessageResult extends BaseResult {
        public ReplyMessageResult() {
            super(MessageInfo_Activity.this);
        }

        @Override
        public void succeed(JSONObject obj) {
            // The panels are switched locally instead of reloading the message. The reviewed time
            // is the device's current time, not a date from the server.
            super.succeed(obj);
            try {
                String str = obj.getString("re_content");
                UIUtils.showToast(MessageInfo_Activity.this, str);
                mLlReply.setVisibility(View.GONE);
                mLlReviewed.setVisibility(View.VISIBLE);
                mTvMessinfoReviewedTime.setText(TimeFormatUtils.FormatNowTime(mIs24));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
