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

-- part: admin. Grid: menu 400 (functions 400-404) with sub-menu 401 (opens the ordering screen);
-- role 400 to hand out; provinces, a hospital and its devices for the device permissions.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(400, '位置共享', 'com.brirolio.wxb.app.location.LocationActivity', 400),
(401, '合理化建议', 'com.brirolio.wxb.app.synectics.activity.Ideas', 401),
(402, '添加客户', 'com.brirolio.wxb.app.customer.AddCustomerActivity', 402),
(403, '洗精报名', 'com.brirolio.wxb.app.semen.activity.Movement', 403),
(404, 'A币工坊', 'com.brirolio.wxb.app.mills.ACoinMillsActivity', 404);
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, MENU_EXT, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER) VALUES
(400, 400, '综合应用', NULL, NULL, '401', '400,401,404', 400),
(401, 401, '客户服务', 'com.brirolio.wxb.app.permission.activity.CascadeFuncActivity', '400', NULL, '402,403', 401);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',400,401,402,403,404') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',400,401,402,403,404') WHERE DEPT_ID = 1;
INSERT INTO user_priv (USER_PRIV, PRIV_NAME, FUNC_ID_STR) VALUES (400, '普通员工', '4');
INSERT INTO china_province (province, letters) VALUES ('北京', 'BJ'), ('上海', 'SH');
INSERT INTO ivfhospital (ID, hospitalName, photo, letters, onclick) VALUES
(400, '北京协和生殖中心', NULL, 'BJ', 5),
(401, '上海仁济生殖中心', NULL, 'SH', 3);
INSERT INTO plc (PLCID, NAME, HOSPITAL_ID, AUTHORIZED, WIRTE_EQUIP, CREW) VALUES
(400, '培养箱1', 400, '|lisi|', '', 0),
(401, '液氮罐1', 400, '', '', 0);
UPDATE user SET USER_PRIV_NAME = '系统管理员' WHERE USER_ID IN ('wangwu', 'lisi');
-- module 28 (add and edit users) and 21 (add departments), which the screens check in the admin's rights
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',21,28') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',21,28') WHERE DEPT_ID = 1;
INSERT INTO ideas (name, title, ideas, money) VALUES ('王五', '节能', '下班随手关灯，空调定时关闭', '200');
INSERT INTO crm_account_type (ACCOUNT_TYPE) VALUES ('医院'), ('诊所');
INSERT INTO crm_account_status (ACCOUNT_TYPE) VALUES ('潜在客户'), ('正式客户');
