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
(252, '找医生', 'com.brirolio.wxb.app.doctor.activity.DoctorslistActivity', 252);
UPDATE user_priv SET FUNC_ID_STR = CONCAT(FUNC_ID_STR, ',250,251,252') WHERE USER_PRIV = 1;
UPDATE department SET DEPT_FUNC_ID = CONCAT(DEPT_FUNC_ID, ',250,251,252') WHERE DEPT_ID = 1;
INSERT INTO sys_menu (MENU_ID, MENU_CODE, MENU_NAME, FATHER_CODE, SON_CODE, FUNC_TEXT, MY_ORDER)
VALUES (250, 250, '医疗与记录', NULL, NULL, '250,251,252', 250);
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
-- part: admin. Grid: menu 400 (functions 400-404) with sub-menu 401 (opens the ordering screen);
-- role 400 to hand out; devices of hospital 1 (part medical) for the device permissions.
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
INSERT INTO plc (PLCID, NAME, HOSPITAL_ID, AUTHORIZED, WIRTE_EQUIP, CREW) VALUES
(400, '培养箱1', 1, '|lisi|', '', 0),
(401, '液氮罐1', 1, '', '', 0);
UPDATE user SET USER_PRIV_NAME = '系统管理员' WHERE USER_ID IN ('wangwu', 'lisi');

-- part: monitor. Functions 300-303 in their own menu; devices of hospital 2 (part medical),
-- one per monitoring screen (plc.DEVICE_EXT); the PLC cloud logs them in by DEVICE_ID/PASSWORD.
-- The huaihua rooms share one gateway (DEV08), as do the jiaozuo gas, incubator and tank screens
-- (DEV21): their screens keep one cached session per site.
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
(313, '汇流排', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.HHConfluence1Activity', 2, 0, 14),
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
