/*
 * Entry screen where a visitor joins a team by its team number, or switches to the general-agent
 * login. A text watcher stores the trimmed team number on every edit and uses it to set the commit
 * button's enabled state and background. Committing asks LoginApi for the team. On success it
 * saves a visitor user and the team info, opens the friend-circle screen and finishes this screen.
 * onCreate also starts an update check and registers with TaskManager, which onDestroy undoes.
 */
package talvavia.com.onekeyshare.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.base.WPBaseActivity;
import talvavia.com.onekeyshare.helper.commen.JumpUtil;
import talvavia.com.onekeyshare.helper.progressdialog.ProgressDialogUtil;
import talvavia.com.onekeyshare.http.api.LoginApi;
import talvavia.com.onekeyshare.http.callback.GetTeamInfoCallback;
import talvavia.com.onekeyshare.model.entity.TeamInfo;
import talvavia.com.onekeyshare.utils.ToastUtil;

public class LoginActivity extends WPBaseActivity {

    private TextView commitBt;
    private EditText teamEdit;
    /**
     * Starts empty and holds the trimmed text of teamEdit after each edit.
     */
    private String teamNumber = "";
    private TextView generalAgentBt;

    private ProgressDialogUtil mProgressDialogUtil;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        mProgressDialogUtil = new ProgressDialogUtil();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 检查版本更新
        UmengUpdateAgent.update(LoginActivity.this);
        // Registered so that a successful general-agent login, which finishes all TaskManager
        // activities, also closes this screen.
        TaskManager.getInstance().pushActivity(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        TaskManager.getInstance().popActivity(this);
    }

    private void initView() {
        generalAgentBt = (TextView) findViewById(R.id.micro_buss_login_bt);
        teamEdit = (EditText) findViewById(R.id.activity_login_team_number_edit);
        commitBt = (TextView) findViewById(R.id.activity_login_team_number_commit);

        teamEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace is trimmed, so "  12 " enables the button with "12", while "   "
                // leaves it disabled.
                teamNumber = s.toString().trim();
                if (teamNumber.length() > 0) {
                    commitBt.setEnabled(true);
                    commitBt.setBackgroundResource(R.drawable.sel_sure_bt);
                } else {
                    commitBt.setEnabled(false);
                    commitBt.setBackgroundResource(R.drawable.shape_commit_unavailable);
                }
            }
        });

        commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCommit();
            }
        });

        generalAgentBt.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Hides the team field's keyboard before opening the general-agent login on top of
                // this screen.
                hideSoftInput();
                Intent intent = new Intent(LoginActivity.this, GeneralAgentLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    private void onClickCommit() {
        // Guards the request separately from the button's enabled state by prompting for a team
        // number when it is empty.
        if (teamNumber.length() <= 0) {
            ToastUtil.show("请输入团队编号");
        } else {
            sendRequest();
        }

    }

    private void sendRequest() {
        mProgressDialogUtil.showLoading(this, null, true);
        LoginApi.getTeamInfo(teamNumber, new GetTeamInfoCallback() {
            @Override
            public void onSuccess(TeamInfo teamInfo) {
                mProgressDialogUtil.hideLoading();

                // Stores a visitor login rather than a user from the server, then the team, before
                // leaving; only this screen is finished, not the other tracked ones.
                LoginHelper.saveVisitorUser();
                TeamInfoHelper.saveTeamInfo(teamInfo);

                JumpUtil.gotoFriendCircleActivity(LoginActivity.this);
                finish();
            }

            @Override
            public void onFail(String msg) {
                // Hides the dialog before showing the failure text, so the user can edit the
                // number and retry.
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    private void hideSoftInput() {
        try {
            if (imm.isActive()) {
                // Uses the team field's window token; any failure is only printed.
                imm.hideSoftInputFromWindow(teamEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
