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

-- start: the profile screen in the grid (FUNC_ID 4); two more departments.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(4, '个人信息', 'com.brirolio.wxb.app.user.person.UserActivity', 4);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',4') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',4') WHERE DEPT_ID = 1;
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (2, 2, '个人', NULL, NULL, '4', 2);
INSERT INTO department (DEPT_ID, DEPT_NAME, DEPT_NO, DEPT_PARENT, TEL_NO, DEPT_FUNC_ID) VALUES
(2, '技术部', '002', 1, '010-12345679', '4'),
(3, '财务部', '003', 1, '010-12345670', '4');

-- colleagues for the user pickers, one of them the approver of a leave process
INSERT INTO user (USER_ID, PASSWORD, USER_NAME, USER_PRIV, DEPT_ID, SEX) VALUES
('wangwu', 'ww123456', '王五', 1, 1, '男'),
('lisi', 'ls123456', '李四', 1, 1, '女');

INSERT INTO attend_manager (MANAGER_NAME, MANAGERS, DEPT_ID_STR, MANAGER_EXPLAIN, AGENT_ID, MANAGER_TIME, ISDELETE, USER_ID)
VALUES ('请假审批', 'lisi', '1', '部门请假由李四审批', 'admin', '2017-01-01 00:00:00', '0', 'admin');

-- medical: functions 250-299 in the grid's menu 250.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(250, '工厂订单', 'com.brirolio.wxb.app.factoryorders.activity.OrderRecordActivity', 250),
(251, '生殖医院', 'com.brirolio.wxb.app.domestic.activity.HospActivity', 251),
(252, '找医生', 'com.brirolio.wxb.app.doctor.activity.DoctorslistActivity', 252),
(253, '借支申请', 'com.brirolio.wxb.app.pettycash.CashadRecordActivity', 253),
(254, '小额报销', 'com.brirolio.wxb.app.pettycash.PettycashRecordActivity', 254),
(255, '报销凭证', 'com.brirolio.wxb.app.pettycash.ReceiptsRecordActivity', 255),
(256, '项目管理', 'com.brirolio.wxb.app.pm.activity.ProjectManageActivity', 256),
(257, 'IVF日志', 'com.brirolio.wxb.app.ivflog.activity.IVFLogActivity', 257),
(258, '试管病例', 'com.brirolio.wxb.app.ivflog.activity.IVFCasesActivity', 258),
(259, '病例登录', 'com.brirolio.wxb.app.ivflog.activity.IVFCaseLoginActiviity', 259),
(260, '产品指引', 'com.brirolio.wxb.app.guide.activity.GuideActivity', 260),
(261, '精子库', 'com.brirolio.wxb.app.spermbank.SpermBankActivity', 261);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',250,251,252,253,254,255,256,257,258,259,260,261') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',250,251,252,253,254,255,256,257,258,259,260,261') WHERE DEPT_ID = 1;
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (250, 250, '医疗与记录', NULL, NULL, '250,251,252,253,254,255,256,257,258,259,260,261', 250);
INSERT INTO factory_orders (USER_ID, ORDER_TIME, PRODUCT_NAME, SPECIFICATIONS, MATERIAL, COLOR, REQUIREMENT,
                            REMARKS, SHIPPING_TIME) VALUES
('wangwu', '2017-03-01 09:00:00', '培养箱托盘', '30x40cm', '不锈钢', '银色', '边缘打磨', '十件', '2017-03-20 09:00:00');
INSERT INTO china_province (province, letters) VALUES ('北京', 'BJ'), ('上海', 'SH');
INSERT INTO ivfhospital (ID, hospitalName, description, address, telephone, letters, onclick) VALUES
(1, '北京妇产医院', '<p>生殖医学中心</p>', '北京市东城区', '010-60000001', 'BJ', 5),
(2, '北京协和医院', '<p>生殖中心</p>', '北京市东城区帅府园', '010-60000002', 'BJ', 3),
(3, '上海仁济医院', '<p>辅助生殖科</p>', '上海市浦东新区', '021-60000003', 'SH', 1);
INSERT INTO ivfecms_expert (celebrityName, speciality, description, hospitalName, hospitalID, phone, letters, onclick) VALUES
('张医生', '<p>试管婴儿</p>', '<p>主任医师</p>', '北京妇产医院', 1, '13900000001', 'BJ', 2),
('陈医生', '<p>人工授精</p>', '<p>副主任医师</p>', '上海仁济医院', 3, '13900000003', 'SH', 0);
-- module 23 is the reimbursement audit that the petty-cash screens test for (PettycashRecordActivity, ReceiptsDetailActivity)
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(23, '报销审核', 'com.brirolio.wxb.app.pettycash.PettycashRecordActivity', 256);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',23') WHERE USER_PRIV = 1;
UPDATE sys_menu SET FUNC_TEXT = CONCAT(FUNC_TEXT, ',23') WHERE MENU_ID = 250;
INSERT INTO cashad (UID, TITLE, CONTENT, MONEY, DATE, STATUS, AUDIT_ID) VALUES
('wangwu', '出差借支', '去上海参加学术会议', '3000', '2017-04-01 09:30:00', '0', 'admin'),
('lisi', '采购借支', '购买耗材', '800', '2017-04-02 10:00:00', '1', 'admin');
INSERT INTO pettycash_apply (DEPT_NAME, USER_ID, USER_NAME, DATE, AMOUNT, CONTNET, STATUS) VALUES
('技术部', 'wangwu', '王五', '2017-04-03', '56.5', '打印纸', 0),
('综合办公室', 'admin', '管理员', '2017-04-04', '20', '快递费', 0);
INSERT INTO receipts (DEPT_NAME, USER_ID, USER_NAME, DATE, PROJECT, ALLAMOUNT, CONTENT, STATUS) VALUES
('综合办公室', 'admin', '管理员', '2017-04-05', '差旅', '480', '火车票', 0),
('技术部', 'wangwu', '王五', '2017-04-06', '办公', '99', '键盘', 0);
INSERT INTO proj_project (PROJ_NAME, PROJ_NUM, PROJ_DESCRIPTION, PROJ_TYPE, PROJ_DEPT, PROJ_UPDATE_TIME, PROJ_START_TIME,
                          PROJ_END_TIME, PROJ_ACT_END_TIME, PROJ_OWNER, PROJ_LEADER, PROJ_USER, PROJ_MANAGER, PROJ_COMMENT,
                          PROJ_STATUS, PROJ_PERCENT_COMPLETE, COST_MONEY) VALUES
('洁净室改造', 'P001', '三楼洁净室改造', '工程', '技术部', '2017-05-01 08:00:00', '2017-04-01 08:00:00', '2017-06-30 18:00:00',
 '2017-06-30 18:00:00', 'admin', 'wangwu', 'wangwu,lisi', 'admin', '按期推进', '进行中', '40', '200000');
INSERT INTO proj_patrol (PROJ_NUM, PATROL_NAME, PATROL_INPUTER, PATROL_TIME, PATROL_DESCRIPTION) VALUES
('P001', '第一次巡查', 'wangwu', '2017-04-15 10:00:00', '管道已铺设');
INSERT INTO proj_equirements (PROJ_NUM, EQUI_NAME, EQUI_INPUTER, EQUI_TIME, EQUI_DESCRIPTION) VALUES
('P001', '高效过滤器', 'lisi', '2017-04-10 09:00:00', '需要十台');
INSERT INTO ivflog_list (UID, CONTENT, CREATETIME, PHASE) VALUES ('admin', '今天完成了取卵，一切顺利', '1493690400000', '取卵'),
('lisi', '移植后第五天，一切平稳', '1493604000000', '移植');
INSERT INTO ivflog_mode (MODE_ID, PHASE_ID, PHASE_DESC) VALUES (1, 0, '全部'), (2, 1, '取卵'), (3, 2, '移植');
INSERT INTO order_products_keyword (KEYWORD, HITS) VALUES ('培养箱', 3), ('移液器', 1);
INSERT INTO order_products (ORDER_ID, ORDER_NAME, ORDER_TYPE, ORDER_DATE, PRODUCT_BAND, ORDER_ADD, ORDER_MOBILE, PAYMENT_METHOD) VALUES
('D001', '实验室耗材采购', '耗材', '2017-05-03', '某医疗器械公司', '北京市海淀区', '13900000009', '转账'),
('D002', '移液器采购', '仪器', '2017-05-04', '某仪器公司', '上海市徐汇区', '13900000008', '现金');
INSERT INTO order_products_list (ORDER_ID, PRODUCT_NAME, SPECIFICATION, MEASURE, NUMBER, PRICE, TOTAL, USER_ID, CREATE_TIME) VALUES
('D001', '培养皿', '35mm', '盒', '10', '80', '800', 'admin', '2017-05-03 10:00:00'),
('D002', '移液器', '10ul', '支', '2', '900', '1800', 'admin', '2017-05-04 10:00:00');

-- admin: grid menu 400 (functions 400-404) with sub-menu 401 (opens the ordering screen);
-- role 400 to hand out; devices of hospital 1 (a medical hospital) for the device permissions.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(400, '位置共享', 'com.brirolio.wxb.app.location.LocationActivity', 400),
(401, '合理化建议', 'com.brirolio.wxb.app.synectics.activity.Ideas', 401),
(402, '添加客户', 'com.brirolio.wxb.app.customer.AddCustomerActivity', 402),
(403, '洗精报名', 'com.brirolio.wxb.app.semen.activity.Movement', 403),
(404, 'A币工坊', 'com.brirolio.wxb.app.mills.ACoinMillsActivity', 404),
(420, '报修记录', 'com.brirolio.wxb.app.repairs.RepairRecordActivity', 420);
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, MENU_EXT, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER) VALUES
(400, 400, '综合应用', NULL, NULL, '401', '400,401,404,420', 400),
(401, 401, '客户服务', 'com.brirolio.wxb.app.attendance.activity.AttendManaActivity', '400', NULL, '402,403', 401);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',400,401,402,403,404,420') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',400,401,402,403,404,420') WHERE DEPT_ID = 1;
INSERT INTO user_priv (USER_PRIV, PRIV_NAME, FUNC_ID_STR) VALUES (400, '普通员工', '4');
INSERT INTO plc (PLCID, NAME, HOSPITAL_ID, AUTHORIZED, WIRTE_EQUIP, CREW) VALUES
(400, '培养箱1', 1, '|lisi|', '', 0),
(401, '液氮罐1', 1, '', '', 0),
(402, '空调机组', 1, '', '', 1);
UPDATE user SET USER_PRIV_NAME = '系统管理员' WHERE USER_ID IN ('wangwu', 'lisi');
-- module 28 (add and edit users) and 21 (add departments), which the screens check in the admin's rights
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',21,28') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',21,28') WHERE DEPT_ID = 1;
INSERT INTO ideas (name, title, ideas, money) VALUES ('王五', '节能', '下班随手关灯，空调定时关闭', '200');
INSERT INTO crm_account_type (ACCOUNT_TYPE) VALUES ('医院'), ('诊所');
INSERT INTO crm_account_status (ACCOUNT_TYPE) VALUES ('潜在客户'), ('正式客户');
INSERT INTO reimburse (LOCATION, DEVICE_NAME, REPAIR_DATE, PHONE, ADDRESS, URGENCY, FAULT, USER_ID, USER_NAME) VALUES
('三楼实验室', '离心机', '2017-05-08 09:00:00', '13800000000', '北京市海淀区', '一般', '转速不稳', 'admin', '管理员'),
('二楼培养室', '培养箱2', '2017-05-10 14:30:00', '13700000000', '北京市海淀区', '紧急', '温度报警', 'lisi', '李四');

-- attendance: functions 100-149: the grid's 考勤 block and its sub-menu (AttendManaActivity).
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(100, '请假', 'com.brirolio.wxb.app.attendance.leave.LeaveActivity', 100),
(101, '外出', 'com.brirolio.wxb.app.attendance.out.OutActivity', 101),
(102, '出差', 'com.brirolio.wxb.app.attendance.evection.BisTravelActivity', 102),
(103, '签到', 'com.brirolio.wxb.app.attendance.signmanager.activity.SignInActivity', 103),
(104, '考勤时间', 'com.brirolio.wxb.app.attendance.depttime.DeptTimeActivity', 104),
(105, '考勤汇总', 'com.brirolio.wxb.app.attendance.activity.WorkActivity', 105);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',100,101,102,103,104,105') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',100,101,102,103,104,105') WHERE DEPT_ID = 1;
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (100, 100, '考勤', NULL, '101', '100,101,102,103,104,105', 100);
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, MENU_EXT, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (101, 101, '考勤管理', 'com.brirolio.wxb.app.attendance.activity.AttendManaActivity', '100', NULL, '103,104', 101);

INSERT INTO attend_config (DUTY_TYPE, DUTY_NAME, GENERAL, REFERENCE_TIME1, REFERENCE_TIME2, REFERENCE_TIME3,
                           REFERENCE_TIME4, LONGITUDE, LATITUDE, ADDRESS, DISTANCE_ERROR)
VALUES (1, '常规班', '周六,周日', '09:00:00', '12:00:00', '13:30:00', '18:00:00', '116.397', '39.908', '公司', 500);
UPDATE department SET DUTY_TYPE = 1;

INSERT INTO attend_leave (USER_ID, LEADER_ID, LEAVE_TYPE, LEAVE_TYPE2, LEAVE_DATE1, LEAVE_DATE2, ALLOW, REGISTER_IP, RECORD_TIME)
VALUES ('admin', 'lisi', '回家探亲', '1', '2017-01-05 09:00:00', '2017-01-05 18:00:00', '1', '127.0.0.1', '2017-01-03 10:00:00'),
       ('wangwu', 'admin', '感冒发烧', '2', '2017-01-06 09:00:00', '2017-01-06 12:00:00', '0', '127.0.0.1', '2017-01-04 10:00:00');

INSERT INTO attend_out (USER_ID, LEADER_ID, OUT_TYPE, OUT_TIME1, OUT_TIME2, CREATE_DATE, SUBMIT_TIME, ALLOW, STATUS, REGISTER_IP)
VALUES ('admin', 'lisi', '去银行办事', '2017-01-09 14:00:00', '2017-01-09 16:00:00', '2017-01-09 13:00:00', '2017-01-09 13:00:00', '1', 0, '127.0.0.1'),
       ('wangwu', 'admin', '拜访客户', '2017-01-10 09:00:00', '2017-01-10 11:00:00', '2017-01-10 08:30:00', '2017-01-10 08:30:00', '0', 0, '127.0.0.1');

-- sign records; the sign, overtime and visit sheets are computed from them (schema.sql)
INSERT INTO attend_sign (USER_ID, KIND, REGISTER_TYPE, REGISTER_DATE, WEEK, REGISTER_TIME, OBJECTIVE, REMARK, NEAR_MARK,
                         LONGITUDE, LATITUDE, DEPT_ID) VALUES
('admin', 'A', 2, '2017-01-05', '星期四', '12:01:00', NULL, NULL, '公司', '116.397', '39.908', 1),
('admin', 'A', 3, '2017-01-05', '星期四', '13:28:00', NULL, NULL, '公司', '116.397', '39.908', 1),
('admin', 'A', 4, '2017-01-05', '星期四', '18:05:00', NULL, NULL, '公司', '116.397', '39.908', 1),
('admin', 'A', 5, '2017-01-06', '星期五', '19:00:00', NULL, NULL, '公司', '116.397', '39.908', 1),
('admin', 'A', 6, '2017-01-06', '星期五', '21:30:00', NULL, NULL, '公司', '116.397', '39.908', 1),
('admin', 'B', 1, '2017-01-04', '星期三', '14:00:00', '回访客户', '签了续约', '望京', '116.47', '39.99', 1);
INSERT INTO attend_sign (USER_ID, KIND, REGISTER_TYPE, REGISTER_DATE, WEEK, REGISTER_TIME, REASON, NEAR_MARK, DEPT_ID) VALUES
('admin', 'A', 1, '2017-01-05', '星期四', '08:55:00', NULL, '公司', 1);

INSERT INTO attend_evection (USER_ID, LEADER_ID, EVECTION_DEST, EVECTION_DATE1, EVECTION_DATE2, REASON, ALLOW, REGISTER_IP, RECORD_TIME, EVEC_DAYS)
VALUES ('admin', 'lisi', '上海', '2017-01-16 09:00:00', '2017-01-17 18:00:00', '参加展会', '1', '127.0.0.1', '2017-01-12 10:00:00', '2天'),
       ('wangwu', NULL, '广州', '2017-01-18 09:00:00', '2017-01-18 18:00:00', '客户验收', '0', '127.0.0.1', '2017-01-13 10:00:00', '1天');

-- office: approval processes, notices, votes, schedule and work browse in the grid (FUNC_ID 150-199);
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

-- maintenance: the maintenance entry in the grid (FUNC_ID 200), its 13 categories, the admin maintaining
-- hospital 1 (TYPE 1: may add records) and one record of each kind.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(200, '设备维护', 'com.brirolio.wxb.app.maintain.MainTainActivity', 200);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',200') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',200') WHERE DEPT_ID = 1;
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (200, 200, '维护保养', NULL, NULL, '200', 200);
INSERT INTO hosp_maintain_charactor (USER_ID, HOSPITAL_ID, TYPE) VALUES ('admin', 1, 1);
INSERT INTO hosp_maintain_list (NAME, PROGRAM_LINK) VALUES
('空调主机', 'com.brirolio.wxb.app.maintain.acc.list.ACCListActivity'),
('空调日常', 'com.brirolio.wxb.app.maintain.acd.list.ACDListActivity'),
('空气消毒', 'com.brirolio.wxb.app.maintain.amc.list.AMCListActivity'),
('铝网过滤器', 'com.brirolio.wxb.app.maintain.amf.list.AMFListActivity'),
('中控箱', 'com.brirolio.wxb.app.maintain.ccb.list.CCBListActivity'),
('面板校对', 'com.brirolio.wxb.app.maintain.cpp.list.CPPListActivity'),
('高效过滤器', 'com.brirolio.wxb.app.maintain.hef.list.HEFListActivity'),
('加湿系统', 'com.brirolio.wxb.app.maintain.hsm.list.HSMListActivity'),
('初效过滤器', 'com.brirolio.wxb.app.maintain.ief.list.IEFListActivity'),
('内部设施', 'com.brirolio.wxb.app.maintain.ifc.list.IFCListActivity'),
('中效过滤器', 'com.brirolio.wxb.app.maintain.mef.list.MEFListActivity'),
('净化间检测', 'com.brirolio.wxb.app.maintain.prc.list.PRCListActivity'),
('洁具检查', 'com.brirolio.wxb.app.maintain.swc.list.SWCListActivity');
INSERT INTO hosp_air_condition (HOSPITAL_ID, TRANSFORMER, ELECTRONIC_BOARD, POLICE_RUN_TIP, AUTO_START_STOP, MANUAL_START_STOP, EMERGENCY_SHUTDOWN, AIR_SWITCH_TEMP, CONTACTOR, REMOTE_MONITOR_FAULT, RENOTE_MONITOR_RUN, OUTER_END_CONTROL, OUTPUT_VOLTAGE, WIND_ALARM, MEDIUM_EFFECT, HIGH_EFFECT, FEN_RUN, FEN_FAULT, THIS_CONTROL, REMOTE_CONTROL, MONITOR_AUTO_SIGNAL, RETURN_AIR_TEMP, RETURN_AIR_HUMIDITY, REMOTE_TEMP_SET, HUMIDITY_CONTROL, FEN_START_STOP, REMOTE_START_STOP_CONTROL, RUN_TIP, FAULT_TIP, STREAM_VALVE_START_CONTROL, STREAM_VALVE_STOP_CONTROL, MAINTAINER, MAINTAIN_TIME) VALUES
(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', '2017-03-01 09:00:00');
INSERT INTO hosp_air_condition_daily (HOSPITAL_ID, UNIT_NUMBER, SET_TEMP, TEMP, HUMIDITY, FREQUENCY, ELECTRIC_CURRENT, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '1号机组', '22', '22.5', '45', '50', '12', 'admin', '2017-03-02 09:00:00');
INSERT INTO hosp_air_clean_disinfection (HOSPITAL_ID, REGION, CLEAN_DISINFECTION, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '一号手术室', '已完成', 'admin', '2017-03-03 09:00:00');
INSERT INTO hosp_al_mesh_filter (HOSPITAL_ID, REGION, FILTER_CLEAN, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '一号手术室', '已完成', 'admin', '2017-03-04 09:00:00');
INSERT INTO hosp_central_control_box (HOSPITAL_ID, CLOCK_DISPLAY, TIMING_CLOCK_DISPLAY, TELEPHONE_BOARD, OPERATIVE_LIGHTING, ANESTHETIC_EXHAUST_GAS, CONTROL_BOX_AIR, ELECTRONIC_BOARD, THREAD_HEAD, TRANSFORMER, GAS_POLICE_DISPLAY, MAINTAINER, MAINTAIN_TIME) VALUES
(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', '2017-03-05 09:00:00');
INSERT INTO hosp_panel_proofreading (HOSPITAL_ID, REGION, PANEL_PROOFREADING, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '一号手术室', '已完成', 'admin', '2017-03-06 09:00:00');
INSERT INTO hosp_high_effect_filter (HOSPITAL_ID, REGION, HIGH_FILTER, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '一号手术室', '已完成', 'admin', '2017-03-07 09:00:00');
INSERT INTO hosp_humidity_system (HOSPITAL_ID, REGION, HUMIDITY_SYSTEM, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '一号手术室', '已完成', 'admin', '2017-03-08 09:00:00');
INSERT INTO hosp_init_effect_filter (HOSPITAL_ID, REGION, INIT_FILTER, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '一号手术室', '已完成', 'admin', '2017-03-09 09:00:00');
INSERT INTO hosp_internal_facilities (HOSPITAL_ID, EXHAUST_FILTER, RETURN_AIR_LOUVERS, X_SUNLIGHT, X_SWITCH, CLEAN_SMALLPOX, EXHAUST_FAN_MOTOR, EXHAUST_FAN_NOISE, WRITE_DESK, MEDICAL_GAS_TERMINAL, BACKGROUND_MUSIC_SWITCH, MUSIC_HORM, MAINTAINER, MAINTAIN_TIME) VALUES
(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', '2017-03-01 09:00:00');
INSERT INTO hosp_middle_effect_filter (HOSPITAL_ID, REGION, MIDDLE_FILTER, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '一号手术室', '已完成', 'admin', '2017-03-02 09:00:00');
INSERT INTO hosp_purifition_room (HOSPITAL_ID, DEPT, PURIFITION_LEVEL, SECTION_SPEED_ONE, SECTION_SPEED_TWO, SECTION_SPEED_THREE, SECTION_SPEED_FOUR, SECTION_SPEED_FIVE, SECTION_SPEED_SIX, SECTION_SPEED_SEVEN, SECTION_SPEED_EIGHT, SECTION_SPEED_AVERAGE, VENTILATION_NUMBER, CENTER_NOISE, PERIPHERY_NOISE1, PERIPHERY_NOISE2, PERIPHERY_NOISE3, PERIPHERY_NOISE4, STATIC_PRESS_DIFF, TEMP, HUMIDITY, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '生殖中心', '万级', '0.31', '0.32', '0.30', '0.33', '0.31', '0.29', '0.30', '0.32', '0.31', '25', '48', '50', '49', '51', '50', '12', '22', '45', 'admin', '2017-03-03 09:00:00');
INSERT INTO hosp_sanitary_ware_check (HOSPITAL_ID, REGION, SANITARY_WARE_CHECK, MAINTAINER, MAINTAIN_TIME) VALUES
(1, '一号手术室', '已完成', 'admin', '2017-03-04 09:00:00');

-- monitor: functions 300-303 in their own menu; devices of hospital 2,
-- one per monitoring screen (plc.DEVICE_EXT); the PLC cloud logs them in by DEVICE_ID/PASSWORD.
-- The huaihua rooms share one gateway (DEV08); the huaihua and jiaozuo gas, incubator and tank
-- screens share another (DEV21): their screens keep one cached session (JINING_*_1).
-- ApiServer sets plc.URL and plc.ADDR to its own address at start.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(300, '设备监控', 'com.brirolio.wxb.app.monitor.HospitalActivity', 300),
(301, '培养箱', 'com.brirolio.wxb.app.monitor.IncubatorActivity', 301),
(302, '实验室环境', 'com.brirolio.wxb.app.monitor.labomon.LaboMonActivity', 302),
(303, 'PLC控制台', 'com.brirolio.wxb.app.monitor.plc.InitialActivity', 303);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',300,301,302,303') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',300,301,302,303') WHERE DEPT_ID = 1;
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (300, 300, '设备监控', NULL, NULL, '300,301,302,303', 300);
INSERT INTO plc (PLCID, NAME, DEVICE_ID, PASSWORD, AUTHORIZED, WIRTE_EQUIP, DEVICE_EXT, HOSPITAL_ID, HISTORICAL_FUNCTION, MY_ORDER) VALUES
(300, '中心检验室', 'DEV01', 'pw01', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.enshi.centercheck.CenterCheckActivity', 2, 0, 1),
(301, '生殖中心', 'DEV02', 'pw02', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jining.center_reproductive.CenterReproductiveActivity', 2, 0, 2),
(302, '血液科', 'DEV03', 'pw03', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jining_Subsidiary.Hematology.HematologyActivity', 2, 0, 3),
(303, '胚胎室', 'DEV04', 'pw04', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.guiyang.embryo.EmbryoActivity', 2, 1, 4),
(304, '授精室', 'DEV05', 'pw05', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.guiyang.insemination.InseminActivity', 2, 0, 5),
(305, '非净化区', 'DEV06', 'pw06', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.guiyang.nonpurification.NonPurifitionActivity', 2, 0, 6),
(306, '新风机组', 'DEV07', 'pw07', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.guiyang.freshair.FreshAirActivity', 2, 0, 7),
(307, '冷冻室', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.coolroom.CoolRoomActivity', 2, 0, 8),
(308, '怀化新风', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.freshair.HHFreshAirActivity', 2, 0, 9),
(309, '实验室', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.laboratory.LaboratorActivity', 2, 0, 10),
(310, '手术室', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.operationroom.OperationActivity', 2, 0, 11),
(311, '取精室', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.SemenActivity', 2, 0, 12),
(312, '备用间', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.spareroom.SpareActivity', 2, 0, 13),
(313, '汇流排', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.HHConfluence1Activity', 2, 0, 14),
(314, '经济型改造机组', 'DEV15', 'pw15', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.economic.EconomicChangeActivity', 2, 0, 15),
(315, 'IUI室', 'DEV16', 'pw16', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.iuimonitor.IUIActivity', 2, 0, 16),
(316, '焦作新风', 'DEV17', 'pw17', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair.JZFreshAirActivity', 2, 0, 17),
(317, '焦作实验室', 'DEV18', 'pw18', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.laboratory.LaboratoryActivity', 2, 0, 18),
(318, '备用净化机组', 'DEV19', 'pw19', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.standby.StandbyActivity', 2, 0, 19),
(319, '取卵室', 'DEV20', 'pw20', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.ovary.OvaryActivity', 2, 0, 20),
(320, '汇流排一', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZConfluence1Activity', 2, 0, 21),
(321, '汇流排二', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZConfluence2Activity', 2, 0, 22),
(322, '氮气汇流排', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZConfluenceN2Activity', 2, 0, 23),
(323, '培养箱', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZIncubatorActivity', 2, 0, 24),
(324, '三气培养箱', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZLabotectActivity', 2, 0, 25),
(325, '液氮罐', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZLiquidTankActivity', 2, 0, 26),
(326, '净化机组一', 'DEV27', 'pw27', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jining.purification_one.PurificationOneActivity', 2, 0, 27),
(327, '净化机组二', 'DEV28', 'pw28', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jining.purification_two.PurificationTwoActivity', 2, 0, 28),
(328, '氧气报警', 'DEV29', 'pw29', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.macaomalong.OxygenPoliceActivity', 2, 0, 29),
(329, '邵阳净化机组', 'DEV30', 'pw30', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.shaoyang.purify1.Purify1Activity', 2, 0, 30);

-- monthly statistics: function 140: the monthly statistics in the 考勤 block; admin's February 2017 at the office
-- (late once, left early once, one visit) and March (on time); lisi's approved leave, out and trip in each.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(140, '考勤统计', 'com.brirolio.wxb.app.attendance.activity.StatistActivity', 140);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',140') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',140') WHERE DEPT_ID = 1;
UPDATE sys_menu SET FUNC_TEXT = CONCAT(FUNC_TEXT, ',140') WHERE MENU_ID = 100;
INSERT INTO attend_sign (USER_ID, KIND, REGISTER_TYPE, REGISTER_DATE, WEEK, REGISTER_TIME, LONGITUDE, LATITUDE, DEPT_ID) VALUES
('admin', 'A', 1, '2017-02-06', '星期一', '09:20:00', '116.397', '39.908', 1),
('admin', 'A', 4, '2017-02-06', '星期一', '17:00:00', '116.397', '39.908', 1),
('admin', 'B', 0, '2017-02-07', '星期二', '14:00:00', '116.47', '39.99', 1),
('admin', 'A', 1, '2017-03-06', '星期一', '08:50:00', '116.397', '39.908', 1);
INSERT INTO attend_leave (USER_ID, LEADER_ID, LEAVE_TYPE, LEAVE_TYPE2, LEAVE_DATE1, LEAVE_DATE2, ALLOW, REGISTER_IP, RECORD_TIME)
VALUES ('lisi', 'wangwu', '事假', '1', '2017-02-08 09:00:00', '2017-02-08 18:00:00', '1', '127.0.0.1', '2017-02-07 10:00:00'),
       ('lisi', 'wangwu', '事假', '1', '2017-03-08 09:00:00', '2017-03-08 18:00:00', '1', '127.0.0.1', '2017-03-07 10:00:00');
INSERT INTO attend_out (USER_ID, LEADER_ID, OUT_TYPE, OUT_TIME1, OUT_TIME2, CREATE_DATE, SUBMIT_TIME, ALLOW, STATUS, REGISTER_IP)
VALUES ('lisi', 'wangwu', '送材料', '2017-02-09 14:00:00', '2017-02-09 16:00:00', '2017-02-09 13:00:00', '2017-02-09 13:00:00', '1', 0, '127.0.0.1'),
       ('lisi', 'wangwu', '送材料', '2017-03-09 14:00:00', '2017-03-09 16:00:00', '2017-03-09 13:00:00', '2017-03-09 13:00:00', '1', 0, '127.0.0.1');
INSERT INTO attend_evection (USER_ID, LEADER_ID, EVECTION_DEST, EVECTION_DATE1, EVECTION_DATE2, REASON, ALLOW, REGISTER_IP, RECORD_TIME, EVEC_DAYS)
VALUES ('lisi', 'wangwu', '天津', '2017-02-13 09:00:00', '2017-02-14 18:00:00', '培训', '1', '127.0.0.1', '2017-02-10 10:00:00', '2天'),
       ('lisi', 'wangwu', '天津', '2017-03-13 09:00:00', '2017-03-14 18:00:00', '培训', '1', '127.0.0.1', '2017-03-10 10:00:00', '2天');

-- sperm bank: the donor register in the grid's menu 250 (FUNC_ID 270).
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(270, '捐献登记', 'com.brirolio.wxb.app.spermbank.AddsbActivity', 270);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',270') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',270') WHERE DEPT_ID = 1;
UPDATE sys_menu SET FUNC_TEXT = CONCAT(FUNC_TEXT, ',270') WHERE MENU_ID = 250;
INSERT INTO jlk_user (IVFTYPE, REALNAME, SEX, BDAY, NATION, PERSONAL_DETAIL) VALUES
('IVFJ', '赵先生', '1', '1990-06-01', '汉族', '身体健康，不吸烟'),
('IVFL', '钱女士', '2', '1992-03-15', '汉族', '本科学历');

-- attendance reports: function 145: today's sign-in dashboards (日统计 / 部门 / 我的) in the 考勤 block, which
-- lead to the month sheet and the self-recorded table; that table holds admin's and lisi's rows of this month.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(145, '今日打卡', 'com.brirolio.wxb.app.attendance.report.activity.TodaySignInActivity', 145);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',145') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',145') WHERE DEPT_ID = 1;
UPDATE sys_menu SET FUNC_TEXT = CONCAT(FUNC_TEXT, ',145') WHERE MENU_ID = 100;
INSERT INTO self_recording_attendance (USER_ID, ATTENDANCE_DATE, ATTENDANCE_TYPE, MORNING, AFTERNOON, NIGHT, M_SUPPLEMENT, ENTRY_TIME) VALUES
('admin', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-01'), 1, '08:58', '18:02', NULL, NULL, FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-01 18:05:00')),
('lisi', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-01'), 2, '09:00', NULL, NULL, '去客户处', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-01 09:10:00'));
