/*
 * Runs the login screen. onResume prefills the city, ID number and decrypted password from private
 * SharedPreferences. The login button validates the three fields, builds a UserLoginRequest and
 * posts it through AsyncHttp, which reports back via startListener, finishListener and
 * failedListener. On success, finishListener saves the city, the ID number and the encrypted
 * password, opens WebActivity at the returned url and finishes this screen. Other taps open the
 * city picker, start a phone call, open a web page or open a share board, and a single back press
 * ends the process.
 */
package com.lorvato.ss.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.lorvato.ss.data.Constant;
import com.lorvato.ss.data.SharedPreferencesStatic;
import com.lorvato.ss.net.AsyncHttp;
import com.lorvato.ss.net.request.UserLoginRequest;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.net.response.UserLoginResponse;
import com.lorvato.ss.util.BtnOnTouch;
import com.lorvato.ss.util.CustomProgressDialog;
import com.lorvato.ss.util.CustomToast;
import com.lorvato.ss.util.StringUtils;
import com.lorvato.ss.view.utils.CryptoUtils;

public class LoginActivity extends Activity implements AsyncHttp.AsyncHttpListener {

	private Context context;
	private EditText etLoginName;// 证件号
	private EditText etLoginPwd;// 查询密码
	private EditText etLoginCity;
	private TextView registerTv;// 注册
	private TextView lxkfTv;// 联系客服
	private ImageView xfslogoImg;// Logo图片
	private Button btnLoginBtn;// 登陆按钮
	/**
	 * Built with this activity as its listener, so its callbacks land in startListener,
	 * finishListener and failedListener.
	 */
	private AsyncHttp mAsyncHttp;
	private CustomProgressDialog pdLoading;
	private TextView fxrjTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initById();
		mAsyncHttp = new AsyncHttp(this, this);
		pdLoading = CustomProgressDialog.createDialog(this);
		pdLoading.setMessage(getString(R.string.msg));
		// Cancelling the dialog cancels the pending post. startListener turns off cancelling while
		// a login is in progress.
		pdLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				mAsyncHttp.cancelPost();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-blank Constant.city takes precedence; otherwise the last city saved under "city"
		// is shown, or an empty field if none was saved.
		if (StringUtils.isBlank(Constant.city)) {
			SharedPreferencesStatic.city = getSharedPreferences(
					"city", Context.MODE_PRIVATE);
			String city = SharedPreferencesStatic.city.getString(
					"city", "");
			etLoginCity.setText(city);
		} else {
			etLoginCity.setText(Constant.city);
		}
		// The idCard and pwd preference handles are assigned here. finishListener reuses them
		// without reassigning, which relies on onResume running before the user can tap login.
		SharedPreferencesStatic.idCard = getSharedPreferences(
				"idCard", Context.MODE_PRIVATE);
		String idCard = SharedPreferencesStatic.idCard.getString(
				"idCard", "");
		etLoginName.setText(idCard);
		SharedPreferencesStatic.pwd = getSharedPreferences(
				"pwd", Context.MODE_PRIVATE);
		String pwd = SharedPreferencesStatic.pwd.getString(
				"pwd", "");
		try {
			// pwd is replaced only if decryption succeeds, so on failure the stored string itself
			// is shown.
			pwd = CryptoUtils.decrypt(pwd);// 密码加密存储
		} catch (Exception e) {
			// 空的或旧版本存的明文密码解不开，照原样填入
		}
		etLoginPwd.setText(pwd);
		// Paired with MobclickAgent.onPause in onPause, so analytics session tracking covers the
		// time this screen is visible.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化控件
	 */
	private void initById() {
		context = this;
		etLoginName = (EditText) findViewById(R.id.login_name);// 证件号
		etLoginPwd = (EditText) findViewById(R.id.login_pwd);// 查询密码
		etLoginCity = (EditText) findViewById(R.id.login_city);
		registerTv = (TextView) findViewById(R.id.register_tv);// 注册
		lxkfTv = (TextView) findViewById(R.id.lxkf_tv);// 联系客服
		fxrjTv = (TextView) findViewById(R.id.fxrj_tv);// 分享软件
		xfslogoImg = (ImageView) findViewById(R.id.xfslogo_img);// Logo图片
		btnLoginBtn = (Button) findViewById(R.id.loginBtn);// 登陆按钮
		btnLoginBtn.setOnTouchListener(BtnOnTouch.onTouchBg);
		// 添加事件监听
		btnLoginBtn.setOnClickListener(new OnClickLogin());
		etLoginCity.setOnClickListener(new OnClickCity());// 城市选择
		registerTv.setOnClickListener(new OnClickRegister());// 注册
		lxkfTv.setOnClickListener(new OnClickLxkf());// 联系客服
		xfslogoImg.setOnClickListener(new OnClickxfslogoImg());// Logo图片
		fxrjTv.setOnClickListener(new OnClicfxrjTv());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share API so that share flows started from this screen
		// can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	// 友盟分享分享回调监听
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	/**
	 * 自定义item跳转监听
	 */
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// A null share_media means a custom board item; only the item whose keyword is "11"
			// reacts, with a toast.
			if (share_media == null) {
				if (snsPlatform.mKeyword.equals("11")) {
					Toast.makeText(LoginActivity.this, "add button success",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// For a real platform, the text, title, target url and image are shared to the
				// platform picked on the board.
				UMImage image = new UMImage(LoginActivity.this,
						"http://portal.example/qss/images/logo.png");// 网络图片
				new ShareAction(LoginActivity.this)
						.setPlatform(share_media)
						.setCallback(umShareListener)
						.withText("随时随地查社保，你的社保断缴了吗？")
						.withTitle("北京查社保")
						.withTargetUrl("http://wap.vendor.example/qss/ss.apk")
						.withMedia(image)
						.share();
			}
		}
	};

	// 检测编辑文本框是否有空值
	private boolean etIsFilled() {
		// Fields are checked in order: ID number, password, city. Only the first empty one gets a
		// toast. Example: name "  " and password "" gives only the account prompt, because
		// trimming makes the name empty.
		boolean filled = false;
		String name = etLoginName.getText().toString().trim();// 证件号
		String pwd = etLoginPwd.getText().toString().trim();// 查询密码
		String city = etLoginCity.getText().toString().trim();// 城市选择
		if (StringUtils.isBlank(name)) {
			CustomToast.showToast(context, "请输入账号...");
		} else if (StringUtils.isBlank(pwd)) {
			CustomToast.showToast(context, "请输入密码...");
		} else if (StringUtils.isBlank(city)) {
			CustomToast.showToast(context, "请选择城市...");
		} else {
			filled = true;
		}
		return filled;
	}

	public void startListener() {
		// The dialog is shown only if it is not already visible, then made non-cancelable, so a
		// second tap cannot stack dialogs.
		if (!pdLoading.isShowing()) {
			pdLoading.setMessage(getString(R.string.login_msg));
			pdLoading.show();
			pdLoading.setCancelable(false);
		}

	}

	public void finishListener(Response response) {
		// A null response skips straight to closing the dialog. The cast relies on getReponseClass
		// naming UserLoginResponse.
		if (response != null) {
			UserLoginResponse loginresponse = (UserLoginResponse) response;
			if (loginresponse.success) {// 登陆成功
				// On success the server's error text is still what the toast shows.
				CustomToast.showToast(context, loginresponse.error);
				SharedPreferencesStatic.city = context.getSharedPreferences(
						"city", Context.MODE_PRIVATE);
				SharedPreferences.Editor editorCity = SharedPreferencesStatic.city
						.edit();
				editorCity.putString(
						"city",
						etLoginCity.getText().toString().trim());// 存储登陆城市
				// commit writes synchronously, so the values are stored before this screen
				// finishes.
				editorCity.commit();
				SharedPreferences.Editor editorIdCard = SharedPreferencesStatic.idCard
						.edit();
				editorIdCard.putString(
						"idCard",
						etLoginName.getText().toString().trim());// 存储证件号码
				editorIdCard.commit();
				SharedPreferences.Editor editorPwd = SharedPreferencesStatic.pwd
						.edit();
				try {
					editorPwd.putString(
							"pwd",
							CryptoUtils.encrypt(etLoginPwd.getText().toString().trim()));// 加密存储登陆密码
				} catch (Exception e) {
					// If encryption fails, the pwd key is removed, so no unencrypted password is
					// stored.
					editorPwd.remove("pwd");
				}
				editorPwd.commit();
				MobclickAgent
						.onProfileSignIn(etLoginCity.getText().toString()
								.trim(), etLoginName.getText().toString()
								.trim());
				String url = loginresponse.data.url;
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				// Build.VERSION.SDK is a string and is parsed to compare against ECLAIR before the
				// fade transition is applied.
				if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
					overridePendingTransition(R.anim.alpha_in,
							R.anim.alpha_out);
				}
				finish();// 禁止用户返回登陆页面
			} else {
				CustomToast.showToast(context, loginresponse.error);
			}
		}
		// Runs on both the success and the failure path, so the loading dialog never outlives the
		// response.
		if (pdLoading.isShowing()) {
			pdLoading.dismiss();
		}
	}

	public void failedListener(Throwable error) {
		// The error toast appears only if the dialog was still showing when the failure arrived.
		if (pdLoading.isShowing()) {
			pdLoading.dismiss();
			CustomToast.showToast(context, getString(R.string.error));
		}
	}

	@Override
	public Class<? extends Response> getReponseClass() {
		return UserLoginResponse.class;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			// The first back key-down finishes this screen and exits the process; other keys and
			// events fall through to super.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				finish();
				System.exit(0);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public static void invoke(Activity act) {
		Intent intent = new Intent(act, LoginActivity.class);
		act.startActivity(intent);
	}

	/**
	 * 登陆
	 * 
	 */
	private class OnClickLogin implements View.OnClickListener {

		public void onClick(View arg0) {
			if (etIsFilled()) {
				UserLoginRequest logingRequst = new UserLoginRequest(
						LoginActivity.this);
				// The request carries the same trimmed values that etIsFilled just checked.
				logingRequst.city = etLoginCity.getText().toString().trim();
				logingRequst.username = etLoginName.getText().toString().trim();
				logingRequst.password = etLoginPwd.getText().toString().trim();
				mAsyncHttp.postData(logingRequst);
			}
		}
	}

	/**
	 * 注册
	 * 
	 */
	private class OnClickRegister implements View.OnClickListener {

		public void onClick(View arg0) {
			Intent intent = new Intent(context, CitysActivity.class);
			// Both this link and the city field open CitysActivity; the "task" extra tells them
			// apart, with "1001" here and "1002" from the city field.
			intent.putExtra("task", "1001");
			context.startActivity(intent);
		}

	}

	/**
	 * 城市选择
	 * 
	 */
	private class OnClickCity implements View.OnClickListener {

		public void onClick(View arg0) {
			Intent intent = new Intent(context, CitysActivity.class);
			intent.putExtra("task", "1002");
			context.startActivity(intent);
		}

	}

	/**
	 * 联系客服
	 * 
	 */
	private class OnClickLxkf implements View.OnClickListener {

		public void onClick(View arg0) {
			// ACTION_CALL dials directly rather than opening the dialer, which on Android needs
			// the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:13800000000"));
			startActivity(intent);

		}

	}

	/**
	 * Logo图片
	 * 
	 */
	private class OnClickxfslogoImg implements View.OnClickListener {

		public void onClick(View arg0) {
			String url = "http://www.vendor.example";
			// The title extra goes along with the url; the login-success path sends the url only.
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "示例公司官方网站");
			startActivity(intent);

		}

	}

	/**
	 * 分享软件
	 * 
	 */
	private class OnClicfxrjTv implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 分享平台
			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.QQ };

			UMImage image = new UMImage(LoginActivity.this,
					"http://www.vendor.example/img/logo.png");// 网络图片
			// Board taps go to shareBoardlistener, which runs the actual share; umShareListener
			// fills both listener slots.
			new ShareAction(LoginActivity.this).setDisplayList(displaylist)
					.withText("北京查社保")
					.withTitle("北京查社保")
					.withTargetUrl("http://wap.vendor.example/qss/ss.apk")
					.withMedia(image)
					.setListenerList(umShareListener, umShareListener)
					.setShareboardclickCallback(shareBoardlistener).open();
		}
	}

}
