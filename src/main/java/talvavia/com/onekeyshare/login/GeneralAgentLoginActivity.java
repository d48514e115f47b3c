/*
 * Lets a general agent sign in with a phone number and password. Each field shows its clear icon
 * only while it has text, and one click handler dispatches on the tapped view. Login trims and
 * validates both fields, hashes the password with MD5, shows a loading dialog and calls LoginApi.
 * On success it saves the user and team, opens the friend-circle screen and finishes the
 * activities that TaskManager tracks. The activity registers with TaskManager in onCreate and
 * unregisters in onDestroy, so that final finish can reach it.
 */
package talvavia.com.onekeyshare.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.base.WPBaseActivity;
import talvavia.com.onekeyshare.helper.commen.JumpUtil;
import talvavia.com.onekeyshare.helper.progressdialog.ProgressDialogUtil;
import talvavia.com.onekeyshare.http.api.LoginApi;
import talvavia.com.onekeyshare.http.callback.LoginCallback;
import talvavia.com.onekeyshare.model.entity.TeamInfo;
import talvavia.com.onekeyshare.model.entity.User;
import talvavia.com.onekeyshare.utils.SecurityUtil;
import talvavia.com.onekeyshare.utils.ToastUtil;

public class GeneralAgentLoginActivity extends WPBaseActivity implements View.OnClickListener {
    private EditText mPhoneText;
    private EditText mPasswordText;
    private TextView mLoginIcon;
    private TextView mRegisterBt;
    private ImageView mBackIcon;
    private ImageView mDeletePhoneIcon;
    private ImageView mDeletePasswordIcon;
    /**
     * Created in onCreate and used by login to show the loading dialog during the request and hide
     * it on either outcome.
     */
    private ProgressDialogUtil mProgressDialogUtil;

    /**
     * Input method service, used only by hideSoftInput.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_agent_login);

        initViews();
        initEvents();

        mProgressDialogUtil = new ProgressDialogUtil();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Registers this screen so finishAllActivitys after a successful login can close it;
        // onDestroy removes it again.
        TaskManager.getInstance().pushActivity(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        TaskManager.getInstance().popActivity(this);
    }

    private void initViews() {
        mBackIcon = (ImageView) findViewById(R.id.agent_login_back_bt);
        mDeletePhoneIcon = (ImageView) findViewById(R.id.agent_login_phone_delete_btn);
        mDeletePasswordIcon = (ImageView) findViewById(R.id.agent_login_delete_password_btn);

        mPhoneText = (EditText) findViewById(R.id.agent_login_phone_number);
        mPasswordText = (EditText) findViewById(R.id.agent_login_phone_password_text);
        mLoginIcon = (TextView) findViewById(R.id.agent_login_login_bt);
        mRegisterBt = (TextView) findViewById(R.id.agent_login_register_bt);
        // Underlines the register link text and turns on anti-aliasing for its paint.
        mRegisterBt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRegisterBt.getPaint().setAntiAlias(true);
    }

    private void initEvents() {
        mPhoneText.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // The clear icon hides while the field is empty, including after the delete icon
                // empties it through setText.
                mDeletePhoneIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        mPasswordText.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                mDeletePasswordIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        mLoginIcon.setOnClickListener(this);
        mDeletePhoneIcon.setOnClickListener(this);
        mDeletePasswordIcon.setOnClickListener(this);
        mBackIcon.setOnClickListener(this);
        mRegisterBt.setOnClickListener(this);
    }

    /**
     * Dispatches by comparing the clicked view with each field, so one listener serves all five
     * buttons.
     */
    @Override public void onClick(View view) {
        if (view == mLoginIcon) {
            login();
        } else if (view == mDeletePhoneIcon) {
            mPhoneText.setText("");
        } else if (view == mDeletePasswordIcon) {
            mPasswordText.setText("");
        } else if (view == mBackIcon) {
            // Hides the keyboard using the phone field's window before that window is closed.
            hideSoftInput();
            finish();
        } else if (view == mRegisterBt) {
            Intent intent = new Intent(this, AgentRegisterActivity.class);
            startActivity(intent);
        }
    }

    private void login() {
        // Both values are trimmed, so input of only spaces counts as empty and a password loses
        // any surrounding spaces before hashing.
        String phone = mPhoneText.getText().toString().trim();
        String password = mPasswordText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空");
            return;
        }
        // Only the MD5 string of the trimmed password is passed to LoginApi.
        String md5Password = SecurityUtil.md5String(password);
        mProgressDialogUtil.showLoading(this, null, true);

        LoginApi.generalAgentLogin(phone, md5Password, new LoginCallback() {
            @Override
            public void onSuccess(User user, TeamInfo teamInfo) {
                ToastUtil.show("登录成功");
                mProgressDialogUtil.hideLoading();
                // Saves the user and team first, then opens the friend-circle screen, then asks
                // TaskManager to finish every tracked activity, which includes this screen and
                // LoginActivity if it is still open.
                LoginHelper.saveLoginUser(user);
                TeamInfoHelper.saveTeamInfo(teamInfo);
                JumpUtil.gotoFriendCircleActivity(GeneralAgentLoginActivity.this);
                TaskManager.getInstance().finishAllActivitys();
            }

            @Override public void onFail(String msg) {
                // Shows the handler's message, such as the network or server error text, and
                // removes the loading dialog so the user can retry.
                ToastUtil.show(msg);
                mProgressDialogUtil.hideLoading();
            }
        });
    }

    private void hideSoftInput() {
        // Any exception from the input method manager is only printed, so a failed hide never
        // stops the back action.
        try {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mPhoneText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
