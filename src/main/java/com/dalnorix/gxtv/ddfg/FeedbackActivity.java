/*
 * Feedback screen in the BaseMoreActivity shell: the user types an opinion and the submit button
 * hands the text to the SendPostService singleton. Empty input only shows a centred warning toast;
 * sent input clears the field and shows a confirmation toast.
 */
package com.dalnorix.gxtv.ddfg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torteren.guangxi.news.service.SendPostService;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class FeedbackActivity extends BaseMoreActivity {
    private EditText feedbackEdit;
    private Button opinionSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        title.setTextContent("意见反馈");

        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        opinionSubmit = (Button) findViewById(R.id.opinionSubmit);
        opinionSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = feedbackEdit.getText().toString();
                // TextUtils.isEmpty only rejects a length of zero, so text made only of spaces
                // still counts as content and is sent.
                if (TextUtils.isEmpty(s)) {
                    Toast toast = Toast.makeText(FeedbackActivity.this, "\n请输入内容!\n", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The text goes to the service before the field is cleared, because s already
                    // holds its own copy of the content.
                    SendPostService.getInstance().send(s);
                    feedbackEdit.setText("");
                    Toast toast = Toast.makeText(FeedbackActivity.this, "\n意见已提交...\n", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }
}
