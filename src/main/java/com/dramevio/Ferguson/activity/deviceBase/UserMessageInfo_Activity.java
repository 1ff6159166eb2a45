/*
 * Shows one message handed over by the list screen and lets the user delete it on the server.
 * onCreate looks up the views, then initData reads the serialized message bean from the launching
 * intent, keeps its id in mes_id and fills in the title, formatted creation time and body. Delete
 * opens a two-button confirmation dialog, and only the positive button sends the delete request
 * with the stored id. On success the result callback shows a toast and finishes, returning to the
 * list screen, which re-requests its list in onStart.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.bean_message.UserMessageInfo;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import org.json.JSONObject;

public class UserMessageInfo_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private TextView mTvMessinfoTitle;
    private TextView mTvMessinfoTime;
    private TextView mTvMessinfoMessage;
    private ImageView mTvMessinfoType;
    private Button mBtnMessinfoDelete;

    /**
     * Id of the shown message, copied from the intent bean in initData and sent with the delete
     * request; it stays 0 until initData runs.
     */
    private int mes_id = 0;
    /**
     * Whether times use 24-hour form, read once in initData before updataUI passes it to the
     * formatter.
     */
    private boolean mIs24;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermessage_info);
        // Order matters: initData writes into the views, so initView must have looked them up
        // first.
        initView();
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
        mBtnMessinfoDelete = (Button) findViewById(R.id.btn_messinfo_delete);
    }

    private void initData() {
        mIs24 = TimeFormatUtils.is24();
        Intent intent = getIntent();
        // Requires the launching intent to carry the bean under exactly this key, which the list
        // screen uses when it starts this activity; without it userMesage is null and the next
        // line throws.
        UserMessageInfo.UserMesageBean userMesage = (UserMessageInfo.UserMesageBean) intent.getSerializableExtra("userMesage");
        mes_id = userMesage.getId();
        updataUI(userMesage);


    }

    private void initListener() {
        mIvHeadLeft.setOnClickListener(this);
        mBtnMessinfoDelete.setOnClickListener(this);
        // Lets a long message body scroll inside its TextView instead of being cut off at the
        // view's height.
        mTvMessinfoMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void updataUI(UserMessageInfo.UserMesageBean userMesage) {
        mTvMessinfoTitle.setText(userMesage.getTitle());
        // The creation date is shown in the 12- or 24-hour form chosen by mIs24.
        mTvMessinfoTime.setText(TimeFormatUtils.formatDateTimeFullLC(mIs24,userMesage.getCreateDate()));
        mTvMessinfoMessage.setText(userMesage.getContext());
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the delete button are registered with this listener, so no other
        // id reaches here.
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.btn_messinfo_delete:
                delete();
                break;
        }
    }

    /**
     * Builds a confirm dialog: the positive button sends the delete and the negative one only
     * dismisses, so nothing is deleted without confirmation.
     */
    private void delete() {
        MaterialDialog.Builder builder = UIUtils.createDialogTwo(this, Utils.getString(R.string.Tips),
                Utils.getString(R.string.delete_message), Utils.getString(R.string.Delete), Utils.getString(R.string.cancel));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                //删除消息
                deleteMessage(mes_id);
                // The dialog closes at once; the outcome arrives later through
                // UserDeleteMessageResult.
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
        // A waiting indicator is shown while the delete request is in flight.
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).userMessageDelete(mes_id, this, new UserDeleteMessageResult());
    }
    /**
     * Only succeed is overridden, so on a data error or network failure the base handling runs and
     * the screen stays open.
     */
    private class UserDeleteMessageResult extends BaseResult {

        public UserDeleteMessageResult() {
            super(UserMessageInfo_Activity.this);
        }
        @Override
        public void succeed(JSONObject data) {
            // The base handling runs first, before the toast and finish.
            super.succeed(data);
            UIUtils.showToast(UserMessageInfo_Activity.this,Utils.getString(R.string.Operation_successfully));
            // Finishing returns to the list, whose onStart reloads it from the server.
            finish();
        }
    }
}
