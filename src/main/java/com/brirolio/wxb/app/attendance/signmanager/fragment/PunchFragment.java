package com.brirolio.wxb.app.attendance.signmanager.fragment;

import com.brirolio.wxb.utils.BaseFragment;

public class PunchFragment extends BaseFragment {



}
