package com.brirolio.wxb.app.attendance.leave;

import com.brirolio.wxb.app.approval.AllUserActivity;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.network.NetClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 选择审批人：只列出审批流程（attend_manager）里的审批人
 */
public class AllManagerActivity extends AllUserActivity {

    @Override
    protected String getTitleText() {
        return "选择审批人";
    }

    @Override
    protected Call<LoginResult> loadUsers() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("table", RequestBody.create(null, "attend_manager|user"));
        map.put("ON", RequestBody.create(null, "attend_manager.MANAGERS=user.USER_ID"));
        map.put("F", RequestBody.create(null, "user.USER_ID|user.USER_NAME|user.AVATAR|user.DEPT_ID|user.SEX"));
        return NetClient.getInstance().getUserApi().getUserAndDept(map);
    }
}
