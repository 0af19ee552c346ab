/*
 * Hosts the login and register forms in one page; each form is inflated from a ViewStub the first
 * time it is shown, then toggled between VISIBLE and GONE. loginMode picks the form refresh shows.
 * The check methods return true on error and mark the field, and submit runs them before building
 * the registration post. Registration waits for a session key through RegisterStateListener, then
 * RegisterResponseListener logs in with the new account. For dialog-opened pages, an
 * account-change intent returns to otherPage or forces back so the next onPause runs pendingTask.
 */
package com.weltetia.app.music.lib.user;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.http.RsaKeyManager;
import com.weltetia.app.music.lib.util.DeviceInfo;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.SdcardUtil;
import com.weltetia.app.music.lib.util.StringUtil;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

public final class LoginRegPage extends MyPage {
	/**
	 * Chooses the form refresh shows; SwitchToRegisterListener clears it, and back from the
	 * register form sets it again.
	 */
	public boolean loginMode = true;
	/**
	 * Gates the account receiver in refresh and recycle, the reaction in onNewIntent and
	 * pendingTask in onPause; it must not change between refresh and recycle, or register and
	 * unregister will not pair up.
	 */
	public boolean fromDialog = false;
	/**
	 * Set by CompleteLoginRunnable and cleared in every onPause, so each completed login lets
	 * pendingTask run in at most one pause.
	 */
	boolean loginCompleted = false;
	/**
	 * Title bar text applied by onEnter; showRegisterForm and onBackPressed switch it.
	 */
	private String actionTitle = "登录";

    /**
     * Non-null only until first inflated; refresh looks them up again each time.
     */
    private ViewStub loginStub, registerStub;
    private View loginForm, registerForm;
    
    /**
     * Run on the UI thread by onPause after a dialog login completes with no otherPage set.
     */
    public Runnable pendingTask;
    /**
     * When set, a dialog login passes this page to startPageBack instead of forcing back.
     */
    public MyPage otherPage;
    
    /**
     * Null until the login form is inflated; onPageLoad reads them directly.
     */
    EditText loginUsername, loginPassword;
    EditText registerUsername;
    private EditText registerEmail;
    EditText registerPassword;
    EditText registerPasswordConfirm;
    private CheckBox showPasswordCheck, agreeCheck;
    /**
     * Null until the register form is inflated; AgreementCheckListener enables it only while
     * agreeCheck is checked.
     */
    Button submitButton;
    private TextView helpLink;
    private Button loginButton, registerButton;
    
	public LoginRegPage(final MyActivity activity, final RootPage rootPage) {
		super(activity, rootPage);

		setContentLayout(R.layout.login_reg_page);
	}

    /**
     * Returns true and sets an error on the field when the trimmed email is empty or fails
     * SdcardUtil.isValidEmail. The register form must already be inflated.
     */
    final boolean checkEmail() {
		boolean hasError = true;
		
		String email = registerEmail.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			registerEmail.setError(StringUtil.asError(context.getString(R.string.tip_email_needed)));
		} else if (!SdcardUtil.isValidEmail(email)) {
			registerEmail.setError(StringUtil.asError(context.getString(R.string.tip_invalid_email)));
		} else {
			hasError = false;
		}
		Logger.debug("LoginRegPage", "mailCheck-end");
    	
    	return hasError;
    }
    
    /**
     * Inflates the login form on the first call, prefills saved credentials and wires its buttons;
     * every call then shows the login form and hides the register form, for whichever of the two
     * exists.
     */
    private void showLoginForm() {
		if (loginStub != null) {
	    	loginForm = loginStub.inflate();
	    	// Nulling the stub keeps the block from running twice, because a ViewStub can be
	    	// inflated only once.
	    	loginStub = null;
	    	
            loginUsername = (EditText) loginForm.findViewById(R.id.edit_username);
            loginPassword = (EditText) loginForm.findViewById(R.id.edit_email);
            loginButton = (Button) loginForm.findViewById(R.id.btn_go);
            registerButton = (Button) loginForm.findViewById(R.id.btn_reg);

            if (!TextUtils.isEmpty(UserHelper.getSavedUserName())) {
            	loginUsername.setText(UserHelper.getSavedUserName());
            }
            if (!TextUtils.isEmpty(UserHelper.getSavedPassword())) {
            	loginPassword.setText(UserHelper.getSavedPassword());
            }
            
            loginButton.setOnClickListener(new LoginClickListener(this));
            registerButton.setOnClickListener(new SwitchToRegisterListener(this));
            
            loginForm.findViewById(R.id.show_more_login).setOnClickListener(new ShowAccountClickListener(this));
		}
        if (loginForm != null) {
        	loginForm.setVisibility(View.VISIBLE);
        }
        if (registerForm != null) {
        	registerForm.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns true, and marks the field with msgRes, when the trimmed text is empty; for example,
     * a field holding only spaces counts as empty.
     */
    boolean checkNotEmpty(EditText editText, int msgRes) {
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			editText.setError(StringUtil.asError(context.getString(msgRes)));
			return true;
    	}
		return false;
    }
    
    /**
     * Mirrors showLoginForm for the register form, wiring one shared FieldFocusListener to all
     * four fields; actionTitle is set and onEnter runs first, so the title bar switches before the
     * form appears.
     */
    final void showRegisterForm() {
    	actionTitle = "免费注册";
    	onEnter();
    	
		if (registerStub != null) {
			registerForm = registerStub.inflate();
			registerStub = null;
			
			final FieldFocusListener focusListener = new FieldFocusListener(this);

			registerUsername = (EditText) registerForm.findViewById(R.id.edit_username);
			registerUsername.setOnFocusChangeListener(focusListener);
			registerEmail = (EditText) registerForm.findViewById(R.id.edit_email);
			registerEmail.setOnFocusChangeListener(focusListener);
			registerPassword = (EditText) registerForm.findViewById(R.id.edit_password);
			registerPassword.setOnFocusChangeListener(focusListener);
			registerPasswordConfirm = (EditText) registerForm.findViewById(R.id.edit_password2);
			registerPasswordConfirm.setOnFocusChangeListener(focusListener);
	
			showPasswordCheck = (CheckBox) registerForm.findViewById(R.id.check_show_password);
			agreeCheck = (CheckBox) registerForm.findViewById(R.id.check_agree);
			submitButton = (Button) registerForm.findViewById(R.id.btn_go);
			helpLink = (TextView) registerForm.findViewById(R.id.text_link_help);
	
			helpLink.setOnClickListener(new OpenHelpClickListener(this));
			submitButton.setOnClickListener(new DebouncedSubmitListener(this));
			showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
			agreeCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));
		}
		if (loginForm != null) {
			loginForm.setVisibility(View.GONE);
		}
		if (registerForm != null) {
			registerForm.setVisibility(View.VISIBLE);
		}

    }

    /**
     * Returns true with an error on the field when the trimmed password is empty or rejected by
     * SdcardUtil.isValidPassword.
     */
    final boolean checkPassword() {
		boolean hasError = true;
		String password = registerPassword.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			registerPassword.setError(StringUtil.asError(context
					.getString(R.string.hint_password)));
		} else if (SdcardUtil.isValidPassword(password)) {
			hasError = false;
		} else {
			registerPassword.setError(StringUtil.asError(context
					.getString(R.string.tip_invalid_password)));
		}

    	return hasError;
    }
    
    /**
     * Re-runs checkPassword, so an invalid password is marked again; a mismatch is reported only
     * when the password itself passes, and otherwise this returns false and leaves the confirm
     * field alone.
     */
    final boolean checkPasswordConfirm() {
		boolean hasError = false;
		
    	String password = registerPassword.getText().toString().trim();
    	boolean passwordFree = !(checkPassword());
    	
    	if (passwordFree
    			&& !password.equals(
    					registerPasswordConfirm.getText().toString())) {
			hasError = true;
			registerPasswordConfirm.setError(StringUtil
					.asError(context
							.getText(R.string.tip_confirm_password_needed)));
    	}
    	
    	return hasError;
    }

    /**
     * Accepts a non-empty name that passes SdcardUtil.isValidName and whose trimmed getNameLength
     * is 4 to 20 inclusive; a length of 3 or 21 gets the invalid-username error, while 4 and 20
     * pass.
     */
    final boolean checkName() {
		boolean hasError = true;
		String name = registerUsername.getText().toString();
		int length = SdcardUtil.getNameLength(name.trim());
		Logger.debug("LoginRegPage", "length:" + length);
		if (TextUtils.isEmpty(name.trim())) {
			registerUsername.setError(StringUtil.asError(context
					.getString(R.string.tip_username_needed)));
		} else if (SdcardUtil.isValidName(name) && length >= 4
				&& length <= 20) {
			hasError = false;
		} else {
			registerUsername.setError(StringUtil.asError(context
					.getText(R.string.tip_invalid_username)));
		}
		Logger.debug("LoginRegPage", "nameCheck-end");
    	
    	return hasError;
    }

	@Override
	public final void onNewIntent(final Intent intent) {
		// Reacts only to the account-change action once UserHelper.hasPin is true, and only on
		// dialog-opened pages; the follow-up work is posted to the activity's UI thread.
		if (intent.getAction().equals("com.weltetia.app.music.ACTION_ACCOUNT_CHANGE")
				&& UserHelper.hasPin()) {
			final boolean fromDialog = this.fromDialog;
			Logger.info("LoginRegPage", "loginSuccess isFromDialog = "
					+ fromDialog);
			if (fromDialog) {
				if (otherPage != null) {
					activity.runOnUiThread(new ShowPageRunnable(this));
				} else {
					activity.runOnUiThread(new CompleteLoginRunnable(this));
				}
			}
		}
	}

    /**
     * The loading view goes up before UserHelper.login starts; LoginAttemptCallback later receives
     * the result along with the same credentials.
     */
    protected final void login(final String username, final String password) {
    	showLoading("正在登录...");
		UserHelper.login(username, password, new LoginAttemptCallback(this, username, password));
	}

	@Override
	public final void onPageLoad() {
		Logger.info("LoginRegPage", "onPageLoad =");

		// Resumes a login that UserHelper reports in progress, using the current login fields, so
		// the login form must already be inflated.
		if (UserHelper.loggingIn) {
			login(loginUsername.getText().toString().trim(), loginPassword.getText().toString().trim());
		}
	}

	@Override
	public final void onPause() {
		// Runs pendingTask only when a dialog login has completed since the last pause, then
		// clears the flag either way.
		if (fromDialog && loginCompleted && pendingTask != null) {
			activity.runOnUiThread(pendingTask);
		}
		loginCompleted = false;
	}

	@Override
	public final void onPageUnload() {
		Logger.info("LoginRegPage", "onPageUnLoad =");
	}
	
	@Override
	public final void refresh() {
		if (fromDialog) {
			registerAccountReceiver();
		}

		Logger.info("LoginRegPage", "initPage =");
		// Stubs are looked up on every refresh; an inflated ViewStub leaves the hierarchy, so the
		// lookup yields null and the form built earlier is reused instead of being inflated again.
		loginStub = (ViewStub) contentView.findViewById(R.id.stub_login_form);
		registerStub = (ViewStub)
				contentView.findViewById(R.id.stub_register_form);
		if (loginMode) {
			showLoginForm();
		} else {
			showRegisterForm();
		}
	}

	@Override
	public final void recycle() {
		// Uses the same fromDialog test as refresh to unregister the receiver before the
		// superclass cleanup.
		if (fromDialog) {
			unregisterAccountReceiver();
		}
		super.recycle();
	}

	@Override
	public final void onEnter() {
        setTitleBar(actionTitle, View.GONE);
	}

    /**
     * Validates the register form and, if every check passes, builds the registration request with
     * encryptBody set; the request is not sent until RegisterStateListener learns a session key is
     * ready.
     */
    protected final void submit() {
        try {
    		// The || stops at the first failing check, so only that field is marked; for example,
    		// a bad name leaves email and passwords unchecked.
    		boolean failed = checkName()
    			 || checkEmail()
    			 || checkPassword()
    			 || checkPasswordConfirm();
    		Logger.debug("LoginRegPage", "inputCheck-end");
    		
    		if (!failed) {
    		    // Hide the soft keyboard.
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                		.getSystemService(Context.INPUT_METHOD_SERVICE);
            	inputMethodManager.hideSoftInputFromWindow(
            			registerPassword.getWindowToken(), 0);

            	String username = registerUsername.getText().toString().trim();
            	String email = registerEmail.getText().toString().trim();
            	String password = registerPassword.getText().toString().trim();
            	String password2 = 
            			registerPasswordConfirm.getText().toString().trim();
                
            	ContentValues postParams = new ContentValues();
            	postParams.put("u.loginname", username);
                postParams.put("u.pwd", password);
                postParams.put("u.pwd2", password2);
                // Only the email is URI-encoded; the other values go in as trimmed text.
                postParams.put("u.email", Uri.encode(email));
                postParams.put("u.uuid", DeviceInfo.getDeviceUuid());

        		HttpRequest task = RequestManager.register(
        				postParams, new RegisterResponseListener(this));
        		task.encryptBody = true;
        		RegisterStateListener listener =
        				new RegisterStateListener(this, task);
        		// This loading text covers the key check; RegisterStateListener replaces it once
        		// the key is ready.
        		showLoading("正在进行安全验证...");
        		addListener(listener);
        		RsaKeyManager.checkSessionKey(listener);
    		}
		} catch (Exception ex) {
			// An exception from validation or request setup is logged by its message and not
			// rethrown.
			Logger.debug("LoginRegPage", ex.getMessage());
		}
	}

	@Override
	public final boolean onBackPressed() {
		boolean handled;
    	
    	// The superclass gets the first chance. Otherwise, back from the register form returns to
    	// the login form and is consumed, and back from the login form is left unhandled for the
    	// caller.
    	if (super.onBackPressed()) {
    		handled = true;
    	} else if (!loginMode) {
    		handled = true;
    		loginMode = true;
    		actionTitle = "登录";
            setTitleBar(actionTitle, View.GONE);
            showLoginForm();
    	} else {
    		handled = false;
    	}

    	return handled;
	}
}
