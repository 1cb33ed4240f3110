/*
 * Stand-in for the app's backend: the web.php routes, answered from the state seeded from
 * stubs/server/seed.json and changed by the writes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/** The web.php routes, answered from the state held in S (a copy of seed.json that writes change). */
class Api {
    static final String HOST = "https://meeting-server.example", RHOST = "http://reports.example";
    static final String[] TYPE = {"通知", "会议", "任务"}, LEAVE = {"事假", "病假", "年假", "婚假", "产假"},
            STATUS = {"进行中", "等待审核", "已完成", "任务超时"},
            WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    static JsonObject S;

    static void load(JsonObject seed) {
        S = seed;
        for (JsonObject a : list("attend")) {
            a.addProperty("date", fmt(now() + 86400L * i(a, "day"), "yyyy-MM-dd"));
            a.addProperty("up_label", label(true, s(a, "up")));
            a.addProperty("down_label", label(false, s(a, "down")));
        }
    }

    static Object call(String route, Map<String, String> q) {
        if (route.startsWith("Html/")) {
            JsonElement p = S.getAsJsonObject("pages").get(route.substring(5));
            return p == null ? html("页面不存在", "") : html(p.getAsJsonArray().get(0).getAsString(), "<p>" + esc(p.getAsJsonArray().get(1).getAsString()) + "</p>");
        }
        if (route.equals("CheckUp/checkAndroid")) {
            JsonObject v = S.getAsJsonObject("version");
            return s(v, "name").equals(q.get("device")) ? ok("已是最新版本") : o("done", false, "msg", s(v, "url"));
        }
        JsonObject me = find("users", "token", q.get("accessToken"));
        if (me == null) return err("登录状态失效");
        int uid = i(me, "user_id");
        List<JsonObject> rows = new ArrayList<>();
        JsonObject m, w;
        switch (route) {
            case "HrefTen/url2": {
                JsonArray g = new JsonArray();
                for (JsonObject e : list("grid"))
                    g.add(o("id", s(e, "id"), "model_id", i(e, "id"), "model_name", s(e, "model_name"), "url", HOST + "/upload/grid" + s(e, "id") + ".png"));
                JsonObject k = S.getAsJsonObject("kaoqin");
                return ok("获取成功", "url", g, "kaoqin_morning_start", s(k, "morning_start"), "kaoqin_morning_end", s(k, "morning_end"),
                        "kaoqin_night_start", s(k, "night_start"), "kaoqin_night_end", s(k, "night_end"));
            }
            case "Board/board":
                return ok("获取成功", "board", S.get("board"));
            case "Board/details":
                m = find("board", "board_id", q.get("board_id"));
                return m == null ? err("公告不存在") : merge(ok("获取成功"), m);
            case "Carousel/index":
                return ok("获取成功", "slides", S.get("slides"));
            case "Branch/index":
                return ok("获取成功", "branch", S.get("branches"));
            case "Index/index2":
                for (JsonObject e : rev("msgs")) {
                    if (!has(e, "to", uid)) continue;
                    int t = i(e, "type");
                    JsonObject r = o("msg_id", s(e, "msg_id"), "title", s(e, "title"), "add_time", s(e, "add_time"), "is_read", has(e, "read", uid) ? 1 : 0,
                            "is_meeting", t, "url", HOST + "/upload/type" + t + ".png", "user_name", name(i(e, "from")), "prefix_name", TYPE[t]);
                    if (t == 2) r.addProperty("status", status(e, uid));
                    rows.add(r);
                }
                return page(rows, q);
            case "Work/details": {
                m = find("msgs", "msg_id", q.get("msg_id"));
                if (m == null) return html("消息不存在", "该消息不存在或已被删除。");
                if (has(m, "to", uid) && !has(m, "read", uid)) m.getAsJsonArray("read").add(uid);
                int t = i(m, "type");
                String b = "<p>" + TYPE[t] + " · 发送人：" + name(i(m, "from")) + " · " + fmt(l(m, "add_time"), "yyyy-MM-dd HH:mm") + "</p>";
                if (t == 1) b += "<p>会议时间：" + fmt(l(m, "time"), "yyyy-MM-dd HH:mm") + "</p>";
                if (t == 2) b += "<p>任务时间：" + esc(s(m, "time1")) + " 至 " + esc(s(m, "time2")) + "</p>"
                        + (has(m, "to", uid) ? "<p>任务状态：" + STATUS[status(m, uid)] + "</p>" : "");
                return html(s(m, "title"), b + "<p>" + esc(s(m, "content")) + "</p>");
            }
            case "Message/send": {
                long t = time(q.get("time"));
                if (blank(q, "title") || blank(q, "content") || t < 0) return err("请填写完整的会议信息");
                addMsg(1, uid, q, ids(list("users"))).addProperty("time", t);
                return ok("会议发布成功");
            }
            case "Message/index":
                if (blank(q, "title") || blank(q, "content")) return err("标题和内容不能为空");
                addMsg(0, uid, q, ids(list("users")));
                return ok("通知发布成功");
            case "Meeting/index":
                for (JsonObject e : rev("msgs"))
                    if (i(e, "type") == 1 && has(e, "to", uid)) rows.add(o("msg_id", s(e, "msg_id"), "title", s(e, "title"), "time", s(e, "time")));
                return page(rows, q);
            case "User/index":
                return ok("获取成功", "user_info", o("user_id", uid, "user_name", s(me, "name"), "portrait", s(me, "portrait"), "sex", s(me, "sex")));
            case "User/edit": {
                String n = q.get("user_name"), sex = q.get("sex"), p = q.get("portrait");
                if (n == null && sex == null && p == null) return err("没有要修改的内容");
                if (n != null && n.trim().isEmpty()) return err("姓名不能为空");
                if (sex != null && !sex.equals("男") && !sex.equals("女")) return err("性别只能是男或女");
                if (p != null && !BackendServer.files.containsKey(p)) return err("头像上传失败");
                if (n != null) me.addProperty("name", n.trim());
                if (sex != null) me.addProperty("sex", sex);
                if (p != null) me.addProperty("portrait", p);
                return ok("修改成功");
            }
            case "User/feedback":
                if (blank(q, "content")) return err("反馈内容不能为空");
                S.getAsJsonArray("feedback").add(o("user_id", uid, "content", q.get("content"), "time", now()));
                return ok("提交成功，感谢您的反馈！");
            case "Work/work_list":
                for (JsonObject e : rev("msgs"))
                    if (i(e, "type") == 2 && has(e, "to", uid))
                        rows.add(o("msg_id", s(e, "msg_id"), "title", s(e, "title"), "add_time", s(e, "add_time"), "status", "" + status(e, uid)));
                return page(rows, q);
            case "Work/look_my":
                for (JsonObject e : rev("msgs"))
                    if (i(e, "type") == 2 && i(e, "from") == uid) rows.add(o("msg_id", s(e, "msg_id"), "title", s(e, "title"), "add_time", s(e, "add_time")));
                return page(rows, q);
            case "Work/all_low":
                for (JsonObject u : list("users"))
                    if (i(u, "boss") == uid) rows.add(o("user_id", s(u, "user_id"), "nick_name", s(u, "name")));
                return rows.isEmpty() ? err("您没有可分配任务的下属") : ok("获取成功", "notices", rows);
            case "Work/release_work": {
                if (blank(q, "title") || blank(q, "content") || blank(q, "time1") || blank(q, "time2") || blank(q, "user_id"))
                    return err("请填写完整的任务信息");
                JsonArray to = new JsonArray();
                for (String id : q.get("user_id").split(",")) {
                    JsonObject u = find("users", "user_id", id.trim());
                    if (u == null || i(u, "boss") != uid) return err("只能给自己的下属分配任务");
                    to.add(i(u, "user_id"));
                }
                long t1 = time(q.get("time1")), t2 = time(q.get("time2"));
                if (t1 > t2 && t2 >= 0) return err("结束时间不能早于开始时间");
                m = addMsg(2, uid, q, to);
                m.addProperty("time1", q.get("time1"));
                m.addProperty("time2", q.get("time2"));
                m.addProperty("end", Math.max(t2, 0));
                JsonObject work = new JsonObject();
                for (JsonElement u : to) work.add(u.getAsString(), o("status", 0, "reply", "", "image", ""));
                m.add("work", work);
                return ok("任务分配成功");
            }
            case "Work/look_work":
                m = task(q.get("msg_id"));
                if (m == null) return err("任务不存在");
                if (i(m, "from") != uid) return err("只有任务发布人可以查看");
                for (JsonElement u : m.getAsJsonArray("to"))
                    rows.add(o("user_id", u.getAsString(), "nick_name", name(u.getAsInt()), "msg_id", s(m, "msg_id"), "status", status(m, u.getAsInt())));
                return ok("获取成功", "notices", rows);
            case "Work/reply_work":
                m = task(q.get("msg_id"));
                w = m == null ? null : work(m, "" + uid);
                if (w == null) return err("任务不存在或您不是执行人");
                if (blank(q, "content")) return err("回复内容不能为空");
                if (i(w, "status") == 2) return err("任务已完成，无需重复提交");
                String img = q.get("image");
                merge(w, o("status", 1, "reply", q.get("content"), "image", img != null && BackendServer.files.containsKey(img) ? img : "", "reply_time", now()));
                return ok("提交成功，等待审核");
            case "Work/look_work_info":
            case "Work/is_through":
            case "Work/returnWork": {
                m = task(q.get("msg_id"));
                String u = q.get("user_id");
                w = m == null || u == null ? null : work(m, u);
                if (w == null) return err("任务不存在或该员工不是执行人");
                if (route.endsWith("info")) {
                    if (i(m, "from") != uid && !u.equals("" + uid)) return err("无权查看");
                    String im = s(w, "image");
                    rows.add(o("user_id", u, "user_name", name(Integer.parseInt(u)), "nick_name", name(Integer.parseInt(u)), "msg_id", s(m, "msg_id"),
                            "title", s(m, "title"), "add_time", s(m, "add_time"), "status", "" + status(m, Integer.parseInt(u)),
                            "reply_content", s(w, "reply"), "reply_image", im.isEmpty() ? "" : im.substring(1), "reply_time", "" + l(w, "reply_time")));
                    return ok("获取成功", "notices", rows);
                }
                if (i(m, "from") != uid) return err("只有任务发布人可以审核");
                if (i(w, "status") != 1) return err("该任务不在待审核状态");
                w.addProperty("status", route.endsWith("through") ? 2 : 0);
                return ok(route.endsWith("through") ? "审核通过" : "已退回，请员工重新完成");
            }
            case "ReportLook/index1": {
                for (JsonObject e : rev("reports"))
                    if (i(e, "from") == uid || i(e, "to") == uid) {
                        JsonObject u = find("users", "user_id", s(e, "from"));
                        List<String> pics = new ArrayList<>();
                        for (JsonElement p : e.getAsJsonArray("images")) pics.add(RHOST + p.getAsString());
                        rows.add(o("message_id", s(e, "report_id"), "userId", s(u, "user_id"), "userName", s(u, "name"), "photo", RHOST + s(u, "portrait"),
                                "message", s(e, "title") + "\n" + s(e, "content"), "type", s(e, "type"), "timeTag", s(e, "time"), "messageSmallPics", pics, "cid", i(e, "report_id")));
                    }
                JsonObject pg = page(rows, q);
                return ok("获取成功", "totalPage", pg.get("totalPage"), "data", o("nowPage", pg.get("nowPage"), "rows", pg.get("notices")));
            }
            case "ReportLook/index":
                for (JsonObject e : rev("reports"))
                    if (i(e, "to") == uid) {
                        JsonObject r = o("report_id", s(e, "report_id"), "report_time", s(e, "time"), "report_title", s(e, "title"), "report_content", s(e, "content"),
                                "report_type", s(e, "type"), "nick_name", name(i(e, "from")));
                        JsonArray im = e.getAsJsonArray("images");
                        for (int k = 0; k < 3; k++) r.addProperty("report_image" + (k + 1), k < im.size() ? RHOST + im.get(k).getAsString() : "null");
                        rows.add(r);
                    }
                return page(rows, q);
            case "Report/look_report":
                m = find("reports", "report_id", q.get("report_id"));
                return m == null ? err("汇报不存在") : ok("获取成功", "branch_name", name(i(m, "to")));
            case "Report/super_name":
                for (JsonObject u = boss(me); u != null; u = boss(u)) rows.add(o("branch_id", i(u, "user_id"), "branch_name", s(u, "name")));
                return ok("获取成功", "notices", rows);
            case "Report/add_report": {
                String t = q.get("report_type");
                if (!"1".equals(t) && !"2".equals(t) && !"3".equals(t)) return err("汇报类型错误");
                if (blank(q, "report_title") || blank(q, "report_content")) return err("标题和内容不能为空");
                if (!approver(me, q.get("branch_id"))) return err("请选择接收人");
                JsonArray im = new JsonArray();
                for (int k = 1; k <= 3; k++) if (BackendServer.files.containsKey(q.get("image" + k))) im.add(q.get("image" + k));
                S.getAsJsonArray("reports").add(o("report_id", next("reports", "report_id"), "from", uid, "to", Integer.parseInt(q.get("branch_id")),
                        "type", Integer.parseInt(t), "time", now(), "title", q.get("report_title"), "content", q.get("report_content"), "images", im));
                return ok("提交成功");
            }
            case "Leave/index": {
                String a = q.get("leave_start_time"), b = q.get("leave_end_time"), at = q.get("leave_start_type"), bt = q.get("leave_end_type");
                if (blank(q, "up_time_remark") || blank(q, "leave_start_time") || blank(q, "leave_end_time") || blank(q, "leave_start_type") || blank(q, "leave_end_type"))
                    return err("请填写完整的请假信息");
                if (!approver(me, q.get("branch_id"))) return err("请选择审批人");
                int r = (int) num(q.get("reason"), 0);
                if (r < 1 || r > 5) return err("请假类型错误");
                if (time(a) < 0 || time(b) < 0) return err("日期格式错误");
                if ((a + at).compareTo(b + bt) > 0) return err("结束时间不能早于开始时间");
                S.getAsJsonArray("leaves").add(o("leave_id", next("leaves", "leave_id"), "user_id", uid, "branch_id", Integer.parseInt(q.get("branch_id")),
                        "start", a, "start_type", at, "end", b, "end_type", bt, "reason", r, "remark", q.get("up_time_remark"), "verify", "1", "up_time", now()));
                return ok("请假申请已提交，请等待审批");
            }
            case "Leave/details":
            case "Leave/review":
                for (JsonObject e : rev("leaves"))
                    if (i(e, route.endsWith("review") ? "branch_id" : "user_id") == uid)
                        rows.add(o("leave_id", s(e, "leave_id"), "nick_name", name(i(e, "user_id")), "time", s(e, "start") + " " + s(e, "start_type") + " 至 " + s(e, "end") + " " + s(e, "end_type"),
                                "up_label", LEAVE[i(e, "reason") - 1], "up_time_remark", s(e, "remark"), "up_time", s(e, "up_time"), "verify", s(e, "verify")));
                return ok("获取成功", route.endsWith("review") ? "leave" : "data", rows);
            case "Leave/verify": {
                m = find("leaves", "leave_id", q.get("leave_id"));
                String v = q.get("verify");
                if (m == null || i(m, "branch_id") != uid) return err("请假单不存在");
                if (!"0".equals(v) && !"2".equals(v)) return err("审批结果错误");
                if (!"1".equals(s(m, "verify"))) return err("该请假已审批");
                m.addProperty("verify", v);
                return ok(v.equals("2") ? "已批准" : "已驳回");
            }
            case "Question/paper_list":
                for (JsonObject e : rev("papers"))
                    rows.add(o("paper_id", s(e, "paper_id"), "paper_title", s(e, "paper_title"), "paper_add_time", s(e, "paper_add_time"),
                            "is_write", has(e, "written", uid) ? 1 : 0, "que_num", "" + e.getAsJsonArray("questions").size()));
                return page(rows, q);
            case "Question/question_list":
            case "Question/survey_list": {
                boolean survey = route.endsWith("survey_list");
                JsonArray qs;
                if (survey) {
                    qs = S.getAsJsonArray("survey");
                    if (answers(S, uid).size() >= qs.size()) return err("您已完成本次问卷，感谢参与！");
                } else {
                    m = find("papers", "paper_id", q.get("paper_id"));
                    if (m == null) return err("试卷不存在");
                    qs = m.getAsJsonArray("questions");
                }
                int p = (int) num(q.get("p"), 1);
                if (p < 1 || p > qs.size()) return err("题目不存在");
                JsonObject e = qs.get(p - 1).getAsJsonObject();
                JsonArray opts = e.getAsJsonArray("opts");
                for (int k = 0; k < opts.size(); k++) rows.add(o("que", opts.get(k).getAsString(), "answer_id", "" + (k + 1)));
                return ok("获取成功", "totalPage", qs.size(), "nowPage", p, "que_id", s(e, "que_id"), "que_title", s(e, "que_title"),
                        "status", survey ? "1" : s(e, "status"), "notices", rows);
            }
            case "Question/answer_question": {
                String a = q.get("answer"), qid = q.get("que_id");
                m = null;
                for (JsonObject p : list("papers"))
                    for (JsonElement e : p.getAsJsonArray("questions"))
                        if (s(e.getAsJsonObject(), "que_id").equals(qid)) m = p;
                if (m == null || a == null) return err("题目不存在或未作答");
                if (has(m, "written", uid)) return err("您已完成该试卷");
                answers(m, uid).addProperty(qid, a);
                if (q.get("paper_id") == null) return ok("已保存");
                if (!q.get("paper_id").equals(s(m, "paper_id"))) return err("题目不属于该试卷");
                JsonArray qs = m.getAsJsonArray("questions");
                int right = 0;
                for (JsonElement e : qs) {
                    JsonObject x = e.getAsJsonObject();
                    String given = s(answers(m, uid), s(x, "que_id")), c = s(x, "answer");
                    if (given != null && (i(x, "status") == 3 ? given.contains(c) : set(given).equals(set(c)))) right++;
                }
                m.getAsJsonArray("written").add(uid);
                return ok("您的得分：" + right * 100 / qs.size() + "分");
            }
            case "Question/question_out":
                m = find("papers", "paper_id", q.get("paper_id"));
                if (m == null) return err("试卷不存在");
                if (!has(m, "written", uid)) m.getAsJsonArray("written").add(uid);
                return ok("您已放弃本次培训");
            case "Question/answer_survey": {
                String qid = q.get("que_id"), a = q.get("answer");
                m = find("survey", "que_id", qid);
                if (m == null || a == null || num(a, 0) < 1 || num(a, 0) > m.getAsJsonArray("opts").size()) return err("题目不存在或未作答");
                answers(S, uid).addProperty(qid, a);
                return ok(answers(S, uid).size() >= S.getAsJsonArray("survey").size() ? "问卷已提交，感谢您的参与！" : "已保存");
            }
            case "Kaoqin/sign": {
                if (blank(q, "lng") || blank(q, "lat")) return err("未获取到位置信息");
                String day = fmt(now(), "yyyy-MM-dd"), t = fmt(now(), "HH:mm:ss");
                for (JsonObject e : list("attend"))
                    if (i(e, "user_id") == uid && s(e, "date").equals(day)) {
                        if (!s(e, "down").isEmpty()) return err("今天已签退，无需重复签到");
                        merge(e, o("down", t, "down_label", label(false, t)));
                        return ok("签退成功：" + label(false, t));
                    }
                S.getAsJsonArray("attend").add(o("user_id", uid, "date", day, "up", t, "up_label", label(true, t), "down", "", "down_label", "缺勤"));
                return ok("签到成功：" + label(true, t));
            }
            case "Kaoqin/history":
                for (int d = 0; d < 7; d++) {
                    long t = now() - 86400L * d;
                    String day = fmt(t, "yyyy-MM-dd");
                    JsonObject a = null;
                    for (JsonObject e : list("attend")) if (i(e, "user_id") == uid && s(e, "date").equals(day)) a = e;
                    if (a == null && d == 0) continue;
                    if (a == null) a = o("up", "", "up_label", "缺勤", "down", "", "down_label", "缺勤");
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(t * 1000);
                    rows.add(o("add_time", "" + time(day), "week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1], "up_time", s(a, "up").isEmpty() ? "缺勤" : s(a, "up"),
                            "up_label", s(a, "up_label"), "down_time", s(a, "down").isEmpty() ? "缺勤" : s(a, "down"), "down_label", s(a, "down_label")));
                }
                return ok("获取成功", "notices", rows);
        }
        return err("接口不存在");
    }

    static String label(boolean up, String t) {
        JsonObject k = S.getAsJsonObject("kaoqin");
        if (t == null || t.isEmpty()) return "缺勤";
        if (up) return t.compareTo(s(k, "morning_end") + ":00") <= 0 ? "正常" : "迟到";
        return t.compareTo(s(k, "night_start") + ":00") >= 0 ? "正常" : "早退";
    }

    static JsonObject addMsg(int type, int from, Map<String, String> q, JsonArray to) {
        JsonObject m = o("msg_id", next("msgs", "msg_id"), "type", type, "from", from, "to", to, "read", new JsonArray(),
                "add_time", now(), "title", q.get("title"), "content", q.get("content"));
        S.getAsJsonArray("msgs").add(m);
        return m;
    }

    static JsonObject task(String id) {
        JsonObject m = find("msgs", "msg_id", id);
        return m != null && i(m, "type") == 2 ? m : null;
    }

    static JsonObject work(JsonObject task, String uid) {
        JsonElement w = task.getAsJsonObject("work").get(uid);
        return w == null ? null : w.getAsJsonObject();
    }

    static int status(JsonObject task, int uid) {
        int st = i(work(task, "" + uid), "status");
        return st == 0 && l(task, "end") > 0 && l(task, "end") < now() ? 3 : st;
    }

    static JsonObject boss(JsonObject u) {
        return find("users", "user_id", s(u, "boss"));
    }

    static boolean approver(JsonObject me, String id) {
        for (JsonObject u = boss(me); u != null; u = boss(u)) if (s(u, "user_id").equals(id)) return true;
        return false;
    }

    static JsonObject answers(JsonObject holder, int uid) {
        if (!holder.has("answers")) holder.add("answers", new JsonObject());
        JsonObject all = holder.getAsJsonObject("answers");
        if (!all.has("" + uid)) all.add("" + uid, new JsonObject());
        return all.getAsJsonObject("" + uid);
    }

    static TreeSet<String> set(String s) {
        TreeSet<String> r = new TreeSet<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }

    static JsonObject page(List<JsonObject> rows, Map<String, String> q) {
        int p = (int) Math.max(1, num(q.get("p"), 1)), n = rows.size();
        return ok("获取成功", "totalPage", (n + 9) / 10, "nowPage", p, "notices", rows.subList(Math.min(n, (p - 1) * 10), Math.min(n, p * 10)));
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Unix seconds from digits, Date.toString() text or the usual date texts; -1 when none fits. */
    static long time(String s) {
        if (s == null) return -1;
        if (s.matches("\\d+")) return Long.parseLong(s);
        s = s.replaceAll("^(\\w{3} \\w{3} \\d+ [\\d:]+) \\S+ (\\d{4})$", "$1 $2");
        String[] f = {"EEE MMM dd HH:mm:ss yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy年MM月dd日 HH:mm:ss", "yyyy年MM月dd日 HH:mm",
                "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日"};
        for (String p : f) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(s.trim()).getTime() / 1000;
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(long secs, String p) {
        return new SimpleDateFormat(p, Locale.US).format(secs * 1000);
    }

    static String name(int uid) {
        JsonObject u = find("users", "user_id", "" + uid);
        return u == null ? "" : s(u, "name");
    }

    static List<JsonObject> list(String k) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : S.getAsJsonArray(k)) r.add(e.getAsJsonObject());
        return r;
    }

    static List<JsonObject> rev(String k) {
        List<JsonObject> r = list(k);
        java.util.Collections.reverse(r);
        return r;
    }

    static JsonArray ids(List<JsonObject> users) {
        JsonArray a = new JsonArray();
        for (JsonObject u : users) a.add(i(u, "user_id"));
        return a;
    }

    static int next(String k, String id) {
        int n = 0;
        for (JsonObject e : list(k)) n = Math.max(n, i(e, id));
        return n + 1;
    }

    static JsonObject find(String k, String key, String v) {
        if (v == null || v.isEmpty()) return null;
        for (JsonObject e : list(k)) if (v.equals(s(e, key))) return e;
        return null;
    }

    static boolean has(JsonObject o, String k, int uid) {
        return o.getAsJsonArray(k).contains(new JsonPrimitive(uid));
    }

    static boolean blank(Map<String, String> q, String k) {
        return q.get(k) == null || q.get(k).trim().isEmpty();
    }

    static double num(String s, double d) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return d;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? 0 : (long) num(v, 0);
    }

    static JsonObject merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) to.add(e.getKey(), e.getValue());
        return to;
    }

    static JsonObject ok(String msg, Object... kv) {
        return merge(o("done", true, "msg", msg), o(kv));
    }

    static JsonObject err(String msg) {
        return o("done", false, "msg", msg);
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) r.add((String) kv[k], el(kv[k + 1]));
        return r;
    }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }
}
