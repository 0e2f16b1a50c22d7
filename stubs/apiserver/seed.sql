-- Seed rows of the server stand-in (ApiServer). The administrator logs in as admin / admin123.
-- A new screen gets its sys_function row here; add its FUNC_ID to user_priv.FUNC_ID_STR,
-- department.DEPT_FUNC_ID and a sys_menu FUNC_TEXT.
INSERT INTO department (DEPT_ID, DEPT_NAME, DEPT_NO, DEPT_PARENT, TEL_NO, DEPT_FUNC_ID)
VALUES (1, '综合办公室', '001', 0, '010-12345678', '1,2,3');

INSERT INTO user_priv (USER_PRIV, PRIV_NAME, FUNC_ID_STR) VALUES (1, '系统管理员', '1,2,3');

INSERT INTO user (USER_ID, PASSWORD, USER_NAME, BYNAME, USER_NO, USER_PRIV, USER_PRIV_NO, USER_PRIV_NAME,
                  DEPT_ID, JLK_ID, SEX, BIRTHDAY, MOBIL_NO, EMAIL)
VALUES ('admin', 'admin123', '管理员', 'admin', '0001', 1, '1', '系统管理员',
        1, 0, '男', '1980-01-01', '13800000000', 'admin@example.com');

INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (1, 1, '系统管理', NULL, NULL, '1,2,3', 1);

INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(1, '权限设置', 'com.brirolio.wxb.app.permission.activity.PermissionActivity', 1),
(2, '用户管理', 'com.brirolio.wxb.app.adduser.UserRecordActivity', 2),
(3, '部门管理', 'com.brirolio.wxb.app.mgtdepartment.MGTDeptActivity', 3);

INSERT INTO soft_install (SOFT_ID, VERSION, VERSIONCODE, UPDATE_CONTENT, UPDATE_TIME, SIZE, ISTEST)
VALUES (1, '1.0', 1, '首个版本', '2017-01-01 00:00:00', 10.5, 0);

-- part: start. The profile screen in the grid (FUNC_ID 4); two more departments.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(4, '个人信息', 'com.brirolio.wxb.app.user.person.UserActivity', 4);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',4') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',4') WHERE DEPT_ID = 1;
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (2, 2, '个人', NULL, NULL, '4', 2);
INSERT INTO department (DEPT_ID, DEPT_NAME, DEPT_NO, DEPT_PARENT, TEL_NO, DEPT_FUNC_ID) VALUES
(2, '技术部', '002', 1, '010-12345679', '4'),
(3, '财务部', '003', 1, '010-12345670', '4');

-- part: shared: colleagues for the user pickers, one of them the approver of a leave process
INSERT INTO user (USER_ID, PASSWORD, USER_NAME, USER_PRIV, DEPT_ID, SEX) VALUES
('wangwu', 'ww123456', '王五', 1, 1, '男'),
('lisi', 'ls123456', '李四', 1, 1, '女');

INSERT INTO attend_manager (MANAGER_NAME, MANAGERS, DEPT_ID_STR, MANAGER_EXPLAIN, AGENT_ID, MANAGER_TIME, ISDELETE, USER_ID)
VALUES ('请假审批', 'lisi', '1', '部门请假由李四审批', 'admin', '2017-01-01 00:00:00', '0', 'admin');

-- part: office. Approval processes, notices, votes, schedule and work browse in the grid (FUNC_ID 150-199);
-- module ids the screens check: 30 publish a notice, 34 create a vote.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(150, '审批流程', 'com.brirolio.wxb.app.approval.ApprovalActivity', 150),
(151, '通知公告', 'com.brirolio.wxb.app.notice.activity.NoticeActivity', 151),
(152, '投票', 'com.brirolio.wxb.app.vote.VoteListActivity', 152),
(153, '工作浏览', 'com.brirolio.wxb.app.workbrowse.WorkBrowseActivity', 153),
(154, '日程安排', 'com.brirolio.wxb.app.schedule.activity.ScheduleActivity', 154);
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (150, 150, '办公', NULL, NULL, '150,151,152,153,154', 150);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',150,151,152,153,154,30,34') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',150,151,152,153,154,30,34') WHERE DEPT_ID = 1;
-- notices: one to the office department (read by 李四), one pinned for everyone in role 1
INSERT INTO notify (FROM_DEPT, FROM_ID, TO_ID, PRIV_ID, USER_ID, SUBJECT, CONTENT, SEND_TIME, BEGIN_DATE, END_DATE, READERS, TOP, TOP_DAYS, PUBLISH) VALUES
('1', 'admin', '|1|', '', '', '年终总结会议', '周五下午三点在会议室召开年终总结会议。', '2017-01-02 09:00:00', '2017-01-02 09:00:00', '2099-12-31 23:59:59', '|lisi|', 0, 0, 1),
('1', 'admin', '', '|1|', '', '节假日值班安排', '请各部门按表安排值班。', '2017-01-01 09:00:00',
 FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), '2099-12-31 23:59:59', '', 1, 30, 1);
INSERT INTO attachment_position (POSITION_NAME, POSITION_PATH, IS_ACTIVE) VALUES ('公告附件', 'notify', '1');
-- a vote open to everyone, results shown after voting
INSERT INTO vote_title (VOTE_ID, FROM_ID, SUBJECT, CONTENT, SEND_TIME, TO_ID, PRIV_ID, USER_ID, VIEW_PRIV, BEGIN_DATE, END_DATE, ANONYMITY, TOP)
VALUES (1, 'admin', '年会地点', '请选择今年年会的地点', '2017-01-01 09:00:00', '|0|', '|0|', '|0|', '0', '2017-01-01', '2099-12-31', '0', '0');
INSERT INTO vote_item (VOTE_ID, ITEM_NAME, VOTE_USER, VOTE_COUNT) VALUES
(1, '酒店', 'lisi', 1),
(1, '郊外', NULL, 0);
-- work diaries, plans and summaries
INSERT INTO diary_type (NAME) VALUES ('施工'), ('巡检');
INSERT INTO diary (USER_ID, USER_NAME, DEPT_ID, DTID, WEATHER, DIA_DATE, DIA_TYPE, SUBJECT, CONTENT, LOCTION) VALUES
('admin', '管理员', 2, 1, '晴', '2017-03-01', '1', '机房布线', '完成三楼机房布线。', '三楼机房'),
('lisi', '李四', 1, 2, '多云', '2017-03-02', '2', '消防巡检', '检查灭火器与通道。', '一楼大厅');
INSERT INTO work_plan (USER_ID, PLAN_TITLE, PLAN_TYPE, PLAN_LEADER, PLAN_USER, PALN_MANAGER, DEPT_ID, START_TIME, END_TIME, SUMMARY, DETAILED, ASSESSMENT_REQUIREMENTS, COMMIT_TIME, PALN_STATUS) VALUES
('admin', '系统升级', 'M', 'admin', 'lisi,wangwu', 'lisi', 2, '2017-03-01', '2017-03-31', '升级办公系统', '分三步完成', '按期上线', '2017-02-28 10:00:00', '0'),
('lisi', '年度预算', 'Y', 'lisi', 'wangwu', 'admin', 3, '2017-01-01', '2017-12-31', '编制年度预算', '各部门汇总', '审计通过', '2017-01-01 10:00:00', '2');
INSERT INTO worksummarize (USER_ID, USER_NAME, TITLE, TIME, CONNET, TYPE, DEPT_ID) VALUES
('admin', '管理员', '三月工作总结', '2017-03-31', '完成系统升级。', 'M', 2);
-- the administrator's schedule: a meeting today, a trip next week
INSERT INTO calendar (USER_ID, TITLE, CONTENT, CAL_TIME, END_TIME, TIME_TYPE, ADD_TIME, SELECTDATE) VALUES
('admin', '部门例会', '讨论本周工作', DATEADD('HOUR', 9, CAST(CURRENT_DATE AS TIMESTAMP)), DATEADD('HOUR', 10, CAST(CURRENT_DATE AS TIMESTAMP)), '2', '2017-01-01 08:00:00', '2017-01-01'),
('admin', '出差上海', '拜访客户', DATEADD('DAY', 7, CAST(CURRENT_DATE AS TIMESTAMP)), DATEADD('DAY', 7, CAST(CURRENT_DATE AS TIMESTAMP)), '1', '2017-01-01 08:00:00', '2017-01-01');
