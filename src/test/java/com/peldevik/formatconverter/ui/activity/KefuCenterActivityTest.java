/*
 * Builds KefuCenterActivity straight from its class and checks three things. Its rows must match
 * the kefu_questions array in order. Tapping the third row must start QuestionActivity with a
 * QuestionInfo whose question and answer match both arrays at the same index. The service button
 * must show CustomerServiceHelper, and the WeChat button must show a fixed toast while WeChat is
 * absent.
 */
package com.peldevik.formatconverter.ui.activity;

import static com.peldevik.formatconverter.TestSupport.findFirst;
import static com.peldevik.formatconverter.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.bean.QuestionInfo;
import com.zalrotia.adcommon.util.CustomerServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The help centre as the manifest declares it (nothing in the app starts it): its questions, the
 * answer of a tapped one, and the two ways to reach the service.
 */
@RunWith(RobolectricTestRunner.class)
public class KefuCenterActivityTest {

    @Test
    public void listShowsTheQuestionsAndATapOpensItsAnswer() {
        KefuCenterActivity activity = Robolectric.buildActivity(KefuCenterActivity.class).setup().get();
        idle();
        String[] questions = activity.getResources().getStringArray(R.array.kefu_questions);
        String[] answers = activity.getResources().getStringArray(R.array.kefu_answers);

        // The child count equals the number of questions only if every row is laid out at once, so
        // all the questions must fit the test screen.
        RecyclerView list = findFirst(activity.findViewById(android.R.id.content), RecyclerView.class);
        assertEquals(questions.length, list.getChildCount());
        for (int i = 0; i < questions.length; i++) {
            // The first child of each row is the TextView that holds the question.
            TextView row = (TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            assertEquals(questions[i], row.getText().toString());
        }

        // Index 2 is tapped, so both arrays need at least three entries; the started intent is
        // read rather than followed.
        list.getChildAt(2).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        // The "kefu" extra carries a Serializable QuestionInfo for the chosen row.
        assertEquals(questions[2], ((QuestionInfo) intent.getSerializableExtra("kefu")).getQuestion());

        // QuestionActivity is built from that same intent; answers[2] proves questions and answers
        // are paired by index.
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        assertEquals(questions[2], ((TextView) question.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(answers[2], ((TextView) question.findViewById(R.id.tv_answer)).getText().toString());
        question.findViewById(R.id.btn_back).performClick();
        assertTrue(question.isFinishing());
    }

    @Test
    public void serviceOpensTheServiceDialogAndWeChatChatNeedsWeChat() {
        KefuCenterActivity activity = Robolectric.buildActivity(KefuCenterActivity.class).setup().get();

        activity.findViewById(R.id.btn_service).performClick();
        idle();
        // The dialog shown must be a CustomerServiceHelper, and its content_tv must hold the
        // service_content string.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomerServiceHelper);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.service_content),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.zalrotia.adcommon.R.id.content_tv)).getText().toString());

        // WeChat is not installed here: the SDK reports no supported API level.
        activity.findViewById(R.id.btn_wechat).performClick();
        idle();
        // The toast text is compared verbatim, so any change to its wording breaks this check.
        assertEquals("当前版本不支持，请更新微信版本", ShadowToast.getTextOfLatestToast());
    }
}
