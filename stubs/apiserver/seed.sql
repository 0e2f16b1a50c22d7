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

-- part: maintain-medical (medical). Functions 250-299 in the grid's menu 250.
INSERT INTO sys_function (FUNC_ID, FUNC_NAME, FUNC_CODE, MY_ORDER) VALUES
(250, '工厂订单', 'com.brirolio.wxb.app.factoryorders.activity.OrderRecordActivity', 250),
(251, '生殖医院', 'com.brirolio.wxb.app.domestic.activity.HospActivity', 251),
(252, '找医生', 'com.brirolio.wxb.app.doctor.activity.DoctorslistActivity', 252),
(253, '借支申请', 'com.brirolio.wxb.app.pettycash.CashadRecordActivity', 253),
(254, '小额报销', 'com.brirolio.wxb.app.pettycash.PettycashRecordActivity', 254),
(255, '报销凭证', 'com.brirolio.wxb.app.pettycash.ReceiptsRecordActivity', 255),
(256, '项目管理', 'com.brirolio.wxb.app.pm.activity.ProjectManageActivity', 256),
(257, 'IVF日志', 'com.brirolio.wxb.app.ivflog.activity.MoreActivity', 257),
(258, '试管病例', 'com.brirolio.wxb.app.ivflog.activity.IVFCasesActivity', 258),
(259, '病例登录', 'com.brirolio.wxb.app.ivflog.activity.IVFCaseLoginActiviity', 259);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',250,251,252,253,254,255,256,257,258,259') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',250,251,252,253,254,255,256,257,258,259') WHERE DEPT_ID = 1;
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (250, 250, '医疗与记录', NULL, NULL, '250,251,252,253,254,255,256,257,258,259', 250);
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
INSERT INTO ivflog_list (UID, CONTENT, CREATETIME) VALUES ('admin', '今天完成了取卵，一切顺利', '2017-05-02 10:00:00');
