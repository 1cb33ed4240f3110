/*
 * Robolectric tests for the notice list, training papers, the questionnaire, the branch list and a
 * bad login token, run against the test backend. They reuse LeaveTest's finders and waiting
 * helpers, and add small ones here that other tests in the package can call. A paper is opened
 * from the list, answered or given up, and then checked for refusal, which shows the backend now
 * counts it as written.
 */
package com.beldedex.Meeting;

import static com.beldedex.Meeting.LeaveTest.awaitDialog;
import static com.beldedex.Meeting.LeaveTest.awaitToast;
import static com.beldedex.Meeting.LeaveTest.find;
import static com.beldedex.Meeting.LeaveTest.fromGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldedex.Meeting.Activity.AnswerActivity;
import com.beldedex.Meeting.Activity.BranchListActivity;
import com.beldedex.Meeting.Activity.HomeNoticeDetailsActivity;
import com.beldedex.Meeting.Activity.NoticeActivity;
import com.beldedex.Meeting.Activity.QuestionnaireActivity;
import com.beldedex.Meeting.Activity.TrainActivity;
import com.beldedex.Meeting.Bean.PaperBean;
import com.beldedex.Meeting.Util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.Start;

public class TrainTest extends AppTest {

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void awaitShows(Activity activity, String text) {
        await(() -> shows(root(activity), text));
    }

    /** Taps the list row that shows the text. */
    static void tapRow(Activity activity, String text) {
        View row = find(root(activity), TextView.class, text);
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
    }

    /** A button tap; the looper then runs, as between a user's taps (ButterKnife drops a second click before it). */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The paper list, with the 安全生产知识培训 paper opened. */
    static Activity openPaper() {
        Activity train = open(TrainActivity.class, intent(TrainActivity.class));
        awaitShows(train, "安全生产知识培训");
        tapRow(train, "安全生产知识培训");
        Activity answer = next(train);
        // The first question is awaited so callers start with it loaded.
        awaitShows(answer, "发现火情时首先应该？");
        return answer;
    }

    static void assertPaperRefused() {
        Activity train = open(TrainActivity.class, intent(TrainActivity.class));
        awaitShows(train, "安全生产知识培训");
        tapRow(train, "安全生产知识培训");
        assertEquals("培训已经结束！", shadowOf(awaitDialog("操作错误")).getMessage().toString());
        // Nothing was started, so the refusal happens before the answer screen opens.
        assertNull(shadowOf(train).getNextStartedActivity());
    }

    @Test
    public void noticeListOpensTheNoticeDetails() {
        // Grid cell 6 opens the notice list, as the class check below confirms.
        Activity notices = fromGrid(6);
        assertEquals(NoticeActivity.class, notices.getClass());
        awaitShows(notices, "公司网络维护公告");
        assertTrue(shows(root(notices), "关于调整夏季作息时间的公告"));
        tapRow(notices, "6月优秀员工名单公示");
        Activity details = next(notices);
        assertEquals(HomeNoticeDetailsActivity.class, details.getClass());
        awaitShows(details, "经评选，李娜、王强获得6月优秀员工称号，特此公示。");
        assertTrue(shows(root(details), "6月优秀员工名单公示"));
        assertTrue(shows(root(details), "人事部"));
    }

    @Test
    public void paperListRefusesAWrittenPaperAndOpensAnUnwrittenOne() {
        Activity train = fromGrid(7);
        assertEquals(TrainActivity.class, train.getClass());
        awaitShows(train, "安全生产知识培训");
        // The list shows the date made by Util.formatData from the seconds value and hides the raw
        // number.
        assertTrue(shows(root(train), Util.formatData("1718200000")) && !shows(root(train), "1718200000"));
        // 公司规章制度考试 has already been written, so it gets the refusal dialog.
        tapRow(train, "公司规章制度考试");
        assertEquals("培训已经结束！", shadowOf(awaitDialog("操作错误")).getMessage().toString());
        assertNull(shadowOf(train).getNextStartedActivity());

        tapRow(train, "安全生产知识培训");
        Activity answer = next(train);
        assertEquals(AnswerActivity.class, answer.getClass());
        // The paper list closes as the answer screen opens.
        assertTrue(train.isFinishing());
        awaitShows(answer, "发现火情时首先应该？");
    }

    @Test
    public void answeringAPaperScoresItAndMarksItWritten() {
        Activity answer = openPaper();
        tap(answer, R.id.activity_answer_next);
        assertEquals("请先完成本题！", ShadowToast.getTextOfLatestToast());
        find(root(answer), RadioButton.class, "B. 继续工作").performClick();
        tap(answer, R.id.activity_answer_next);

        awaitShows(answer, "下列哪些属于个人防护用品？");
        // The checkboxes toggle, so these seven clicks leave A, B and D checked: C goes on and
        // off, and B off and on again.
        find(root(answer), CheckBox.class, "A. 安全帽").performClick();
        find(root(answer), CheckBox.class, "B. 防护手套").performClick();
        find(root(answer), CheckBox.class, "D. 护目镜").performClick();
        find(root(answer), CheckBox.class, "C. 手机").performClick();
        find(root(answer), CheckBox.class, "C. 手机").performClick();
        find(root(answer), CheckBox.class, "B. 防护手套").performClick();
        find(root(answer), CheckBox.class, "B. 防护手套").performClick();
        tap(answer, R.id.activity_answer_next);

        awaitShows(answer, "灭火器压力表的指针应在什么颜色的区域内？");
        // On the last question the next button reads 交卷.
        assertTrue(shows(root(answer), "交卷"));
        ((EditText) answer.findViewById(R.id.et_answer)).setText("绿色区域");
        tap(answer, R.id.activity_answer_next);
        AlertDialog score = awaitDialog("得分");
        assertEquals("您的得分：66分", shadowOf(score).getMessage().toString());
        score.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(answer::isFinishing);

        assertPaperRefused();
    }

    @Test
    public void givingUpAPaperMarksItWritten() {
        Activity answer = openPaper();
        tap(answer, R.id.activity_answer_exit);
        awaitDialog("提示").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("您已放弃本次培训");
        assertTrue(answer.isFinishing());

        assertPaperRefused();
    }

    @Test
    public void questionnaireSendsEachAnswer() {
        Activity survey = fromGrid(8);
        assertEquals(QuestionnaireActivity.class, survey.getClass());
        awaitShows(survey, "您对公司食堂的伙食是否满意？");
        tap(survey, R.id.activity_answer_next);
        assertEquals("请先选择！", ShadowToast.getTextOfLatestToast());
        find(root(survey), RadioButton.class, "满意").performClick();
        tap(survey, R.id.activity_answer_next);

        awaitShows(survey, "您希望团建活动多久举办一次？");
        assertTrue(shows(root(survey), "完成"));
        find(root(survey), RadioButton.class, "每季度一次").performClick();
        tap(survey, R.id.activity_answer_next);
        AlertDialog done = awaitDialog("提交结果");
        assertEquals("问卷已提交，感谢您的参与！", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(survey::isFinishing);

        open(QuestionnaireActivity.class, intent(QuestionnaireActivity.class));
        // Once the questionnaire is done, opening it again shows an error dialog.
        assertEquals("您已完成本次问卷，感谢参与！", shadowOf(awaitDialog("错误")).getMessage().toString());
    }

    @Test
    public void paperRowOpensWhileTheListRefreshes() {
        TrainActivity train = open(TrainActivity.class, intent(TrainActivity.class));
        awaitShows(train, "安全生产知识培训");
        // The row is tapped right after the refresh starts, without idling, so it must open a
        // paper while the reload is still running.
        train.onRefresh();
        tapRow(train, "安全生产知识培训");
        assertEquals(AnswerActivity.class, next(train).getClass());
    }

    @Test
    public void questionnaireStaysOnAQuestionWhoseAnswerOrNextQuestionFailed() {
        Activity survey = open(QuestionnaireActivity.class, intent(QuestionnaireActivity.class));
        awaitShows(survey, "您对公司食堂的伙食是否满意？");
        find(root(survey), RadioButton.class, "满意").performClick();
        BackendServer.fail("Question/answer_survey");
        // The toasts are cleared so a count above zero means a new toast from this tap.
        ShadowToast.reset();
        tap(survey, R.id.activity_answer_next);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(shows(root(survey), "您对公司食堂的伙食是否满意？"));
        // The answer is saved now, but the next question's load fails.
        BackendServer.fail("Question/survey_list");
        ShadowToast.reset();
        tap(survey, R.id.activity_answer_next);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(shows(root(survey), "您对公司食堂的伙食是否满意？"));
        // Changing the choice to 一般 and sending again shows that the screen still works and goes
        // on to the next question.
        find(root(survey), RadioButton.class, "一般").performClick();
        tap(survey, R.id.activity_answer_next);
        awaitShows(survey, "您希望团建活动多久举办一次？");
        find(root(survey), RadioButton.class, "每季度一次").performClick();
        tap(survey, R.id.activity_answer_next);
        assertEquals("问卷已提交，感谢您的参与！", shadowOf(awaitDialog("提交结果")).getMessage().toString());
    }

    @Test
    public void leavingTrainingScreensWhileTheyLoad() {
        // The backend answers only once the screens are gone.
        synchronized (BackendServer.class) {
            // Each screen goes through its whole lifecycle while the lock holds back the backend's
            // replies.
            Robolectric.buildActivity(TrainActivity.class, intent(TrainActivity.class)).setup().pause().stop().destroy();
            Robolectric.buildActivity(QuestionnaireActivity.class, intent(QuestionnaireActivity.class)).setup().pause().stop().destroy();
            Robolectric.buildActivity(AnswerActivity.class, intent(AnswerActivity.class)
                    .putExtra("bean", new PaperBean("2", "安全生产知识培训", "1718200000", 0, "3"))).setup().pause().stop().destroy();
        }
        // A condition that never holds makes waitFor wait its limit, so the held replies reach
        // screens that are already destroyed.
        Start.waitFor(() -> false, 2);
    }

    @Test
    public void branchListShowsGroupsAndNames() {
        Activity branches = fromGrid(0);
        assertEquals(BranchListActivity.class, branches.getClass());
        awaitShows(branches, "财务部");
        // The department list is checked as one string: the title, then each group header followed
        // by its departments.
        assertEquals(String.join("\n", "部门列表", "管理层", "总经理办公室", "业务部门", "销售部", "市场部", "客服部",
                "职能部门", "行政部", "人事部", "财务部"), String.join("\n", Start.texts(root(branches))));
    }

    @Test
    public void anUnknownTokenIsRefused() {
        Start.signIn("token-unknown");
        Activity train = open(TrainActivity.class, intent(TrainActivity.class));
        awaitShows(train, "暂无数据");
        open(QuestionnaireActivity.class, intent(QuestionnaireActivity.class));
        assertEquals("登录状态失效", shadowOf(awaitDialog("错误")).getMessage().toString());
    }
}
