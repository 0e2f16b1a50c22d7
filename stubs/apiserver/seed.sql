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

-- part: monitor. Functions 300-303 in their own menu; two hospitals; the first one's devices,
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
INSERT INTO ivfhospital (ID, hospitalName, photo, onclick) VALUES
(1, '示例生殖中心', '', 2),
(2, '示例医院', '', 1);
INSERT INTO plc (PLCID, NAME, DEVICE_ID, PASSWORD, AUTHORIZED, WIRTE_EQUIP, DEVICE_EXT, HOSPITAL_ID, HISTORICAL_FUNCTION, MY_ORDER) VALUES
('P01', '中心检验室', 'DEV01', 'pw01', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.enshi.centercheck.CenterCheckActivity', '1', 0, 1),
('P02', '生殖中心', 'DEV02', 'pw02', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jining.center_reproductive.CenterReproductiveActivity', '1', 0, 2),
('P03', '血液科', 'DEV03', 'pw03', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jining_Subsidiary.Hematology.HematologyActivity', '1', 0, 3),
('P04', '胚胎室', 'DEV04', 'pw04', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.guiyang.embryo.EmbryoActivity', '1', 1, 4),
('P05', '授精室', 'DEV05', 'pw05', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.guiyang.insemination.InseminActivity', '1', 0, 5),
('P06', '非净化区', 'DEV06', 'pw06', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.guiyang.nonpurification.NonPurifitionActivity', '1', 0, 6),
('P07', '新风机组', 'DEV07', 'pw07', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.guiyang.freshair.FreshAirActivity', '1', 0, 7),
('P08', '冷冻室', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.coolroom.CoolRoomActivity', '1', 0, 8),
('P09', '怀化新风', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.freshair.HHFreshAirActivity', '1', 0, 9),
('P10', '实验室', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.laboratory.LaboratorActivity', '1', 0, 10),
('P11', '手术室', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.operationroom.OperationActivity', '1', 0, 11),
('P12', '取精室', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.semencollectionroom.SemenActivity', '1', 0, 12),
('P13', '备用间', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.spareroom.SpareActivity', '1', 0, 13),
('P14', '汇流排', 'DEV08', 'pw08', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.huaihua.HHConfluence1Activity', '1', 0, 14),
('P15', '经济型改造机组', 'DEV15', 'pw15', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.economic.EconomicChangeActivity', '1', 0, 15),
('P16', 'IUI室', 'DEV16', 'pw16', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.iuimonitor.IUIActivity', '1', 0, 16),
('P17', '焦作新风', 'DEV17', 'pw17', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.jzfreshair.JZFreshAirActivity', '1', 0, 17),
('P18', '焦作实验室', 'DEV18', 'pw18', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.laboratory.LaboratoryActivity', '1', 0, 18),
('P19', '备用净化机组', 'DEV19', 'pw19', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.standby.StandbyActivity', '1', 0, 19),
('P20', '取卵室', 'DEV20', 'pw20', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.ovary.OvaryActivity', '1', 0, 20),
('P21', '汇流排一', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZConfluence1Activity', '1', 0, 21),
('P22', '汇流排二', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZConfluence2Activity', '1', 0, 22),
('P23', '氮气汇流排', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZConfluenceN2Activity', '1', 0, 23),
('P24', '培养箱', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZIncubatorActivity', '1', 0, 24),
('P25', '三气培养箱', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZLabotectActivity', '1', 0, 25),
('P26', '液氮罐', 'DEV21', 'pw21', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jiaozuo.JZLiquidTankActivity', '1', 0, 26),
('P27', '净化机组一', 'DEV27', 'pw27', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jining.purification_one.PurificationOneActivity', '1', 0, 27),
('P28', '净化机组二', 'DEV28', 'pw28', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.jining.purification_two.PurificationTwoActivity', '1', 0, 28),
('P29', '氧气报警', 'DEV29', 'pw29', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.macaomalong.OxygenPoliceActivity', '1', 0, 29),
('P30', '邵阳净化机组', 'DEV30', 'pw30', '|admin|', '|admin|', 'com.brirolio.wxb.app.monitor.shaoyang.purify1.Purify1Activity', '1', 0, 30);
