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

-- part: attendance. Functions 100-149: the grid's 考勤 block and its sub-menu (AttendManaActivity).
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(100, '请假', 'com.brirolio.wxb.app.attendance.leave.LeaveActivity', 100),
(101, '外出', 'com.brirolio.wxb.app.attendance.out.OutActivity', 101),
(102, '出差', 'com.brirolio.wxb.app.attendance.evection.BisTravelActivity', 102),
(103, '签到', 'com.brirolio.wxb.app.attendance.signmanager.activity.SignInActivity', 103);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',100,101,102,103') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',100,101,102,103') WHERE DEPT_ID = 1;
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (100, 100, '考勤', NULL, NULL, '100,101,102,103', 100);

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

INSERT INTO attend_evection (USER_ID, LEADER_ID, EVECTION_DEST, EVECTION_DATE1, EVECTION_DATE2, REASON, ALLOW, REGISTER_IP, RECORD_TIME, EVEC_DAYS)
VALUES ('admin', 'lisi', '上海', '2017-01-16 09:00:00', '2017-01-17 18:00:00', '参加展会', '1', '127.0.0.1', '2017-01-12 10:00:00', '2天'),
       ('wangwu', NULL, '广州', '2017-01-18 09:00:00', '2017-01-18 18:00:00', '客户验收', '0', '127.0.0.1', '2017-01-13 10:00:00', '1天');
