/*
 * Runs the login screen with a fast tab and a normal tab. The fast tab restores the city, account
 * and decrypted password saved per city; the normal tab loads a chosen city's form HTML into the
 * WebView. City picks return through onActivityResult from CitysActivity (request 100) or
 * NormalCitysActivity (request 200), and the active tab decides which register and
 * retrieve-password URLs the links open. Login validates input, then requires a stored consent
 * flag and shows the agreement dialog until it is set. Agreement and upgrade dialog buttons all go
 * through the single onClick handler.
 */
package com.lorvato.ss.view.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.lorvato.ss.util.CustomToast;
import com.lorvato.ss.view.MainActivity;
import com.lorvato.ss.view.R;
import com.lorvato.ss.view.WebActivity;
import com.lorvato.ss.view.app.AppConfig;
import com.lorvato.ss.view.task.StatisticsTask;
import com.lorvato.ss.view.bean.http.CheckVersionResponse;
import com.lorvato.ss.view.utils.AppUtils;
import com.lorvato.ss.view.utils.CryptoUtils;
import com.lorvato.ss.view.utils.DisplayUtils;
import com.lorvato.ss.view.utils.PrefsUtils;
import com.lorvato.ss.view.custom.JsBridge;
import com.lorvato.ss.view.ui.BaseActivity;

public class LoginActivity extends BaseActivity {
	
	/**
	 * city is the fast-tab city name and also the suffix of the saved-account preference keys;
	 * cityId is what LoginTask receives, taken from the selection or from preferences, never from
	 * the text box.
	 */
	String cityId, city;

	@ViewInject(R.id.webview)
	WebView webview;
	
	@ViewInject(R.id.loginBtn)
	private Button loginButton;
	
	@ViewInject(R.id.login_name)
	EditText nameInput;
	
	@ViewInject(R.id.login_city)
	EditText cityInput;
	
	@ViewInject(R.id.login_pwd)
	EditText pwdInput;
	
	/**
	 * Fast-tab link targets, read from preferences in loadSavedAccount.
	 */
	private String registerUrl;
	private String retrievePwdUrl;
	
	/**
	 * Normal-tab counterparts, filled only from a NormalCitysActivity result, so they stay null
	 * until a city is picked there.
	 */
	private String normalCity;
    private String normalRegisterUrl;
    private String normalRetrievePwdUrl;
	
	@ViewInject(R.id.register_tv)
	private TextView registerTv;
	
	@ViewInject(R.id.retrievepwd_tv)
	private TextView retrievePwdTv;
	
	@ViewInject(R.id.share_tv)
	private TextView shareTv;
	
	@ViewInject(R.id.logo_img)
	private ImageView logoImg;
	
	@ViewInject(R.id.tel_tv)
	private TextView telTv;
	
	@ViewInject(R.id.not_agree_btn)
	private Button notAgreeBtn;
	
	@ViewInject(R.id.agree_btn)
	private Button agreeBtn;
	
	@ViewInject(R.id.agree_content_wv)
	private WebView agreeContentWv;
	
	@ViewInject(R.id.ignore_btn)
    private Button ignoreBtn;
    
    @ViewInject(R.id.cancle_btn)
    private Button cancleBtn;

    @ViewInject(R.id.sure_btn)
    private Button sureBtn;

    @ViewInject(R.id.upgrade_msg_tv)
    private TextView upgradeMsgTv;
    
    @ViewInject(R.id.test_tv)
    private TextView testTv;
    
    @ViewInject(R.id.fast_tv)
    private TextView fastTv;
    
    @ViewInject(R.id.normal_tv)
    private TextView normalTv;
    
    @ViewInject(R.id.fast_ll)
    private LinearLayout fastLl;
    
    @ViewInject(R.id.normal_ll)
    private LinearLayout normalLl;
    
    @ViewInject(R.id.login_tab_ll)
    private LinearLayout loginTabLl;
    
    @ViewInject(R.id.normal_city)
    private EditText normalCityInput;
    
    /**
     * Form HTML from the last normal-city pick, wrapped by the form_before and form_after strings
     * before display.
     */
    String formHtml;
	
	private Dialog agreementDialog;
    private View commonDialogView;
    
    private Dialog upgradeDialog;
    private View upgradeDialogView;
    
    /**
     * Not assigned in this class; the upgrade dialog and its ignore and sure buttons dereference
     * it, so it must be set before showUpgradeDialog is called.
     */
    protected CheckVersionResponse versionResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The dialog layouts are inflated before injection because ViewUtils.inject(this, view)
		// binds the dialog widgets and their click ids against these view trees; injecting the
		// activity alone would leave fields such as agreeBtn and upgradeMsgTv null.
		LayoutInflater inflater = LayoutInflater.from(this);
        commonDialogView = inflater.inflate(R.layout.common_dialog, null);
        upgradeDialogView = inflater.inflate(R.layout.upgrade_dialog, null);
		ViewUtils.inject(this);
		ViewUtils.inject(this, commonDialogView);
		ViewUtils.inject(this, upgradeDialogView);
		loadSavedAccount();
		checkVersion();
		
		// Only the label text changes here, depending on whether the configured base URL contains
		// "wap".
		if(!AppConfig.baseUrl.contains("wap")) {
			testTv.setText("这是一个测试包");
		}
		
		fastTv.setSelected(true);
		
		//引入js交互
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient()); 
		// Exposes JsBridge to page scripts under the name Android; JavaScript is enabled just
		// above so the page can reach it.
		webview.addJavascriptInterface(new JsBridge(LoginActivity.this), "Android");
		
		webview.setWebViewClient(new LoginWebViewClient(LoginActivity.this));
		webview.loadUrl("file:///android_asset/index.html");
	}

	private void checkVersion() {
		new CheckVersionTask(this, this, null, false).execute();
	}

	private void loadSavedAccount(){
		// Preferences supply the city only when none is set, so after a pick in onActivityResult
		// the chosen city wins and only its account is loaded.
		if(TextUtils.isEmpty(city)) {
			city = PrefsUtils.getString("city_name", "");
			cityId = PrefsUtils.getString("city_id", "");
		}
		cityInput.setText(city);
		registerUrl = PrefsUtils.getString("registerUrl", "");
		retrievePwdUrl = PrefsUtils.getString("retrievePwdUrl", "");
		// Account and password keys end with the city name, e.g. city Wuhan gives user_nameWuhan
		// and passwordWuhan, so each city keeps its own credentials.
		String account = PrefsUtils.getString("user_name"+city, "");
		nameInput.setText(account);
		
		String savedPwd = PrefsUtils.getString("password"+city, "");
		// If decryption throws, the error is printed and the password box keeps whatever it held;
		// the name hint below is still updated.
		try {
			if(!TextUtils.isEmpty(savedPwd)) {
				pwdInput.setText(CryptoUtils.decrypt(savedPwd));
			}else {
				pwdInput.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		updateNameHint();
	}

	private void updateNameHint() {
		if(!TextUtils.isEmpty(city)) {
			// Hints depend on an exact match of the city name against string resources; any other
			// non-empty name falls back to the generic hint.
			if(getString(R.string.shenzhen).equals(city)||getString(R.string.nanchang).equals(city)) {
				nameInput.setHint(getString(R.string.hint_shenzhen_name));
			}else if(getString(R.string.chengdu).equals(city)) {
				nameInput.setHint(getString(R.string.hint_chengdu_name));
			}else {
				nameInput.setHint(getString(R.string.hint_other_name));
			}
		}else {
			nameInput.setHint(getString(R.string.hint_no_city_name));
		}
	}
	
	private boolean validateInput() {
		boolean valid = false;
		String account = nameInput.getText().toString().trim();
		String password = pwdInput.getText().toString().trim();
		// Checks run in the order city text, account, password, and only the first missing one is
		// reported.
		if(TextUtils.isEmpty(cityInput.getText().toString().trim())) {
			CustomToast.showToast(this, getString(R.string.not_select_city));
		}else if(TextUtils.isEmpty(account)) {
			CustomToast.showToast(this, getString(R.string.not_input_account));
		} else if(TextUtils.isEmpty(password)) {
			CustomToast.showToast(this, getString(R.string.not_input_psw));
		} else {
			valid = true;
		}
		return valid;
	}

	@OnClick({R.id.test_tv, R.id.register_tv, R.id.retrievepwd_tv, R.id.share_tv, R.id.login_city, R.id.loginBtn,
			R.id.logo_img, R.id.tel_tv, R.id.agree_btn, R.id.not_agree_btn, R.id.sure_btn, R.id.ignore_btn,
			R.id.fast_tv, R.id.normal_tv, R.id.normal_city, R.id.cancle_btn})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.test_tv:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.fast_tv:
			fastTv.setSelected(true);
			normalTv.setSelected(false);
			fastLl.setVisibility(View.VISIBLE);
			normalLl.setVisibility(View.GONE);
			loginTabLl.setBackgroundResource(R.drawable.login_tab_left);
			break;
		case R.id.normal_tv:
			fastTv.setSelected(false);
			normalTv.setSelected(true);
			normalLl.setVisibility(View.VISIBLE);
			fastLl.setVisibility(View.GONE);
			loginTabLl.setBackgroundResource(R.drawable.login_tab_right);
			break;
		case R.id.login_city:
			intent = new Intent(this, CitysActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.normal_city:
			intent = new Intent(this, NormalCitysActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.loginBtn:
			login();
			break;
		case R.id.register_tv:
			// isShown() is true only when the fast panel and its ancestors are visible, so the
			// selected tab decides whether fast or normal city data is used.
			if(fastLl.isShown()) {
				if (TextUtils.isEmpty(city)) {
					CustomToast.showToast(this, getString(R.string.not_select_city));
				} else {
					intent = new Intent(this, WebActivity.class);
					intent.putExtra("url", registerUrl);
					intent.putExtra("title", getString(R.string.register_psw)+city);
					startActivity(intent);
					// Records the tap using the link's visible label text.
					new StatisticsTask(this, null, false, registerTv.getText().toString()).execute();
				}
			} else {
				if (TextUtils.isEmpty(normalCity)) {
					CustomToast.showToast(this, getString(R.string.not_select_city));
				} else {
					intent = new Intent(this, WebActivity.class);
					intent.putExtra("url", normalRegisterUrl);
					intent.putExtra("title", getString(R.string.register_psw)+normalCity);
					startActivity(intent);
					new StatisticsTask(this, null, false, registerTv.getText().toString()).execute();
				}
			}
			break;
		case R.id.retrievepwd_tv:
			if(fastLl.isShown()) {
				if (TextUtils.isEmpty(city)) {
					CustomToast.showToast(this, getString(R.string.not_select_city));
				} else {
					intent = new Intent(this, WebActivity.class);
					intent.putExtra("url", retrievePwdUrl);
					intent.putExtra("title", getString(R.string.find_psw)+city);
					startActivity(intent);
					new StatisticsTask(this, null, false, retrievePwdTv.getText().toString()).execute();
				}
			} else {
				if (TextUtils.isEmpty(normalCity)) {
					CustomToast.showToast(this, getString(R.string.not_select_city));
				} else {
					intent = new Intent(this, WebActivity.class);
					intent.putExtra("url", normalRetrievePwdUrl);
					intent.putExtra("title", getString(R.string.find_psw)+normalCity);
					startActivity(intent);
					new StatisticsTask(this, null, false, retrievePwdTv.getText().toString()).execute();
				}
			}
			break;
		case R.id.share_tv:
			// ShareAction.setDisplayList()只显示需要的分享平台
			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
					SHARE_MEDIA.QQ,
					SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE,
					SHARE_MEDIA.SINA,
					};
				        // Only the four listed platforms appear on the share board; a pick is
				        // handled by shareListener.
				        new ShareAction(this).setDisplayList(displaylist)
								.setShareboardclickCallback(shareListener)
								.open();
			break;
		case R.id.logo_img:
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "http://www.company.example");
			intent.putExtra("title", getString(R.string.app_offical));
			startActivity(intent);
			break;
		case R.id.tel_tv:
			startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:12345678901")));
			break;
		case R.id.not_agree_btn:
			agreementDialog.dismiss();
			break;
		case R.id.agree_btn:
			agreementDialog.dismiss();
			// The consent flag is saved before calling login again, so this second pass skips the
			// dialog and starts LoginTask.
			PrefsUtils.putBoolean("has_consent_agreement", true);
			login();
			break;
		case R.id.ignore_btn:
			upgradeDialog.dismiss();
			// Ignoring is stored under a key that includes the version number, so each version
			// gets its own flag.
			PrefsUtils.putBoolean("ignore_upgrade"+versionResponse.getVersionNo(), true);
			break;
		case R.id.cancle_btn:
			upgradeDialog.dismiss();
			break;
		case R.id.sure_btn:
			String channel = AppUtils.getMetaData(this, "UMENG_CHANNEL");
			// Any channel containing baidu is collapsed to baidu, e.g. channel baidu_store with
			// version 3 gives a path ending /baidu/<app name>_3.apk under the app URL.
			if(channel.contains("baidu")) {
				channel = "baidu";
			}
			String url = versionResponse.getAppUrl()+"/"+channel+"/"+getString(R.string.app_name)+"_"+versionResponse.getVersionNo()+".apk";
			AppUtils.downloadApk(this, url);
			break;
		default:
			break;
		}
	}

	/**
	 * Created during field initialisation, before onCreate runs, and reused for every share board.
	 */
	private ShareBoardlistener shareListener = new ShareBoardCallback(this);
	
	private void login(){
		try {
			// city is refreshed from the text box, while cityId keeps its earlier value.
			city = cityInput.getText().toString().trim();
			String account = nameInput.getText().toString().trim();
			// The password is encrypted before validation; any exception from encryption or from
			// starting the task is printed and the login silently does nothing.
			String pwd = CryptoUtils.encrypt(pwdInput.getText().toString().trim());
			if(validateInput()) {
				if(PrefsUtils.getBoolean("has_consent_agreement", false)){
					new LoginTask(this, this, null, true, account, pwd, cityId).execute();
				}else{
					showAgreementDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showAgreementDialog() {
		// Built once and reused; width is 90% of the screen, e.g. 972 px on a 1080 px screen, and
		// the agreement page loads only on the first build.
		if(agreementDialog == null) {
			agreementDialog = new Dialog(this, R.style.commonDialog);
			agreementDialog.setContentView(commonDialogView);
			Window window = agreementDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int)(DisplayUtils.getInstance(getApplicationContext()).getScreenWidth() * 0.9);
			window.setAttributes(lp);
			agreeContentWv.loadUrl("http://wap.company.example/app/html/agree.html");
		}
		agreementDialog.show();
	}
	
	protected void showUpgradeDialog() {
        // Built once: the message text and the hiding of cancel and ignore for mandatory updates
        // are set only on the first build, and later calls reuse them. Width is 80% of the screen,
        // e.g. 864 px of 1080.
        if(upgradeDialog == null) {
        	upgradeDialog = new Dialog(this, R.style.commonDialog);
        	upgradeDialog.setContentView(upgradeDialogView);
			Window window = upgradeDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int)(DisplayUtils.getInstance(getApplicationContext()).getScreenWidth() * 0.8);
			window.setAttributes(lp);
			upgradeMsgTv.setText(Html.fromHtml(versionResponse.getDescriptions()));
			if(versionResponse.getIsMandatory() == 1) {
				cancleBtn.setVisibility(View.GONE);
				ignoreBtn.setVisibility(View.GONE);
			}
		}
        upgradeDialog.show();
        // For mandatory updates (isMandatory 1), back and outside taps no longer dismiss the
        // dialog, leaving the sure button as the only control.
        if(versionResponse.getIsMandatory() == 1){
        	upgradeDialog.setCancelable(false);
        	upgradeDialog.setCanceledOnTouchOutside(false);
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded before any result check so the sharing SDK sees every result.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled, the code NormalCitysActivity replies with; the request
		// code tells which picker answered, 100 for the fast tab and 200 for the normal tab.
		if(resultCode == 100) {
			if(requestCode == 100){
				city = data.getStringExtra("city");
				cityId = data.getStringExtra("cityId");
				// Reloads the account saved for the newly chosen city; since city is now set, the
				// saved preference city is not read.
				loadSavedAccount();
	        }else if(requestCode == 200){
	        	normalCity = data.getStringExtra("city");
	        	normalCityInput.setText(normalCity);
	        	normalRegisterUrl = data.getStringExtra("registerUrl");
	        	normalRetrievePwdUrl = data.getStringExtra("retrievePwdUrl");
	        	formHtml = data.getStringExtra("form");
	        	// The page is built from form_before, the city's form and form_after, loaded as
	        	// UTF-8 HTML with no base URL.
	        	webview.loadDataWithBaseURL(null, getString(R.string.form_before)+formHtml+getString(R.string.form_after), "text/html", "UTF-8", null);
	        }
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back shows the exit dialog instead of closing the screen directly.
		AppUtils.showExitDialog(this, false);
	}
}
