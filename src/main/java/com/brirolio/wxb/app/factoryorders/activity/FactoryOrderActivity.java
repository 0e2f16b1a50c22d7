/*
 * Collects a factory order from the form fields and any attached files, then uploads it in one
 * multipart request and closes the screen when the server accepts it. initView wires the grid's
 * add and delete callbacks and the click handlers, and onClick sends taps to the date picker or to
 * commitOrder. Files come from the system content picker and arrive in onActivityResult. filePaths
 * and the adapter are kept in the same order, so that a grid position and an upload index point to
 * the same file.
 */
package com.brirolio.wxb.app.factoryorders.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.factoryorders.adatper.FilePhotoAdapter;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.FileUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 工厂下单
 */
public class FactoryOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to setResult only after a successful upload, so the calling screen can tell that a
	 * new order was created.
	 */
	public static final int RESULTCODE = 420;

	private TextView tv_shipmenttime;
	private EditText et_name, et_specification, et_texture, et_color, et_requirement, et_remark;
	private ActivityUtils activityUtils;
	private DateTimePickDialogUtil dateTimePick;
	private FilePhotoAdapter adapter;
	/**
	 * Every pick is inserted at index 0 both here and in the adapter, and a delete removes the
	 * same position from both. This keeps entry i here matched with grid position i.
	 */
	private List<String> filePaths = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_orders);
		activityUtils = new ActivityUtils(this);
		dateTimePick = new DateTimePickDialogUtil(this, null);

		initView();
	}

	private void initView() {
		// The "NAME" extra replaces the default title only when it is present and non-empty.
		String title = getIntent().getStringExtra("NAME");
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("工厂下单");
		if (!TextUtils.isEmpty(title))
			tv_title.setText(title);
		TextView tv_back = (TextView) findViewById(R.id.tv_back);

		tv_shipmenttime = (TextView) findViewById(R.id.tv_shipmenttime);
		et_name = (EditText) findViewById(R.id.et_name);
		et_specification = (EditText) findViewById(R.id.et_specification);
		et_texture = (EditText) findViewById(R.id.et_texture);
		et_color = (EditText) findViewById(R.id.et_color);
		et_requirement = (EditText) findViewById(R.id.et_requirement);
		et_remark = (EditText) findViewById(R.id.et_remark);
		MyGridView gridView = (MyGridView) findViewById(R.id.gridview);
		adapter = new FilePhotoAdapter(this);
		gridView.setAdapter(adapter);
		adapter.setListener(new RecyclerListener() {

			@Override
			public void onItemClick(View view, int position) {

			}

			@Override
			public void onDeleteItemClick(View view, int position) {
				adapter.remove(position);
				// keep the upload list in step with the shown attachments
				if (position >= 0 && position < filePaths.size())
					filePaths.remove(position);
			}

			@Override
			public void add(View view, int position) {
				// Opens the picker with request code 1, and the chosen file comes back through
				// onActivityResult.
				openFlieManager();
			}
		});

		Button btn_commit = (Button) findViewById(R.id.btn_commit);

		tv_back.setOnClickListener(this);
		tv_shipmenttime.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_shipmenttime:
			dateTimePick.dateTimePicKDialog(tv_shipmenttime);
			break;
		case R.id.btn_commit:
			commitOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order, and the first empty one shows its toast and sends
	 * nothing. The remark and the shipment time are required too. The request is built only when
	 * every field has text.
	 */
	private void commitOrder() {
		if (TextUtils.isEmpty(et_name.getText())) {
			activityUtils.showToast("请输入品名");
		} else if (TextUtils.isEmpty(et_specification.getText())) {
			activityUtils.showToast("请输入规格");
		} else if (TextUtils.isEmpty(et_texture.getText())) {
			activityUtils.showToast("请输入材质");
		} else if (TextUtils.isEmpty(et_color.getText())) {
			activityUtils.showToast("请输入颜色");
		} else if (TextUtils.isEmpty(et_requirement.getText())) {
			activityUtils.showToast("请输入要求");
		} else if (TextUtils.isEmpty(tv_shipmenttime.getText())) {
			activityUtils.showToast("请输入出货时间");
		} else if (TextUtils.isEmpty(et_remark.getText())) {
			activityUtils.showToast("请输入备注信息");
		} else {
			// A progress dialog is shown before the request goes out, and both callbacks dismiss
			// it.
			setCancelable(false);
			showProgressDialogMessage("数据上传中...");
			Map<String, RequestBody> map = new HashMap<>();
			// A null media type sends each part without a content type. Field names use the D[...]
			// form for the order data.
			map.put("D[PRODUCT_NAME]", RequestBody.create(null, et_name.getText().toString()));
			map.put("D[USER_ID]", RequestBody.create(null, LMSaveInfo.getInstance().getString("USER_ID")));
			// The order time is taken at submit time from DateUtils and is not entered by the
			// user.
			map.put("D[ORDER_TIME]", RequestBody.create(null, DateUtils.getInstance().getDate()));
			map.put("D[SPECIFICATIONS]", RequestBody.create(null, et_specification.getText().toString()));
			map.put("D[MATERIAL]", RequestBody.create(null, et_texture.getText().toString()));
			map.put("D[COLOR]", RequestBody.create(null, et_color.getText().toString()));
			map.put("D[REQUIREMENT]", RequestBody.create(null, et_requirement.getText().toString()));
			map.put("D[SHIPPING_TIME]", RequestBody.create(null, tv_shipmenttime.getText().toString()));
			map.put("D[REMARKS]", RequestBody.create(null, et_remark.getText().toString()));

			if (filePaths != null && filePaths.size() > 0) {
				// The "U" part is added only when files are attached, and it names
				// ADDITIONAL_ACCESSORIES as the target of the upload.
				map.put("U", RequestBody.create(null, "ADDITIONAL_ACCESSORIES"));
				for (int i = 0; i < filePaths.size(); i++) {
					File file = new File(filePaths.get(i));
					// The key ends the name's quote and adds a filename attribute, so a quoted
					// name header becomes name="uploadfile[0]";filename="a.jpg" for a first file
					// a.jpg. Each file gets its own index, 0, 1, 2 and so on.
					map.put("uploadfile[" + i + "]\";filename=\"" + file.getName(), RequestBody.create(null, file));
				}
			}
			NetClient.getInstance().getFactoryApi().addOrder(map).enqueue(new Callback<Result>() {

				@Override
				public void onResponse(Call<Result> call, Response<Result> response) {
					dismissDialog();
					// Success needs both an HTTP success code and a true status in the body.
					// Anything else keeps the screen open with a toast.
					if (response.isSuccessful() && response.body().isStatus()) {
						setResult(RESULTCODE);
						finish();
					} else {
						activityUtils.showToast("订单上传失败");
					}
				}

				@Override
				public void onFailure(Call<Result> call, Throwable t) {
					dismissDialog();
					activityUtils.showToast("订单上传失败");
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches openFlieManager. A cancelled pick or any other code is ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String path = FileUtils.getPath(this, data.getData());
			// Inserting at the front of both lists makes the newest file appear first and keeps
			// the indexes aligned.
			filePaths.add(0, path);
			adapter.add(0, path);
		}
	}

	private void openFlieManager() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// Any MIME type is accepted, and CATEGORY_OPENABLE limits the picker to content that can
		// be opened as a stream.
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, 1);
	}
}
