/*
 * Shows a fixed text explaining that agent accounts are applied for by email and which details to
 * include, with a back button that simply closes the screen.
 */
package talvavia.com.onekeyshare.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.base.WPBaseActivity;

public class AgentRegisterActivity extends WPBaseActivity {

    /**
     * Set as-is on the description view; the lines holding only a space act as spacer lines
     * between sections.
     */
    private static final String DESC =
        "微商助手，微商团队必备利器！\n" +
            "总代每天在助手里发布精美的产品图片和文案，代理可以一键把所有图片和文案转发到自己的朋友圈！为每个代理小伙伴每天节省一半的时间！\n" +
            " \n" +
            " \n" +
            "微商助手正在内测中，仅支持邮件申请。请填写以下资料：\n" +
            " \n" +
            "团队介绍\n" +
            "代理数量\n" +
            "月销售额\n" +
            "联系微信\n" +
            "联系电话\n" +
            " \n" +
            "发邮件至contact@mail.example申请";

    private TextView descTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_register_activity);

        descTx = (TextView) findViewById(R.id.agent_register_desc_tx);
        descTx.setText(DESC);

        // Back only finishes this activity, returning to whichever screen opened it.
        findViewById(R.id.agent_register_back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
