/*
 * Presents the sign-in screen. The user must tick the agreement box before the Facebook or Google
 * buttons start a sign-in, and the links to the user agreement and privacy policy are built as
 * tappable styled text. Facebook results come back through a CallbackManager made on each attempt,
 * and Google results come back through onActivityResult under GOOGLE_SIGN_IN. Both paths hand the
 * account to UserSession. The screen registers itself with UserSession while it exists and closes
 * itself when a LoginEvent with the login action arrives on the EventBus.
 */
package com.lm.rolls.gp.activity;

import event.EventBus;
import event.LoginEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.utils.AgreementLauncher;
import com.lm.rolls.gp.utils.LogUtils;
import com.lm.rolls.gp.utils.ToastUtils;
import com.lm.rolls.gp.utils.UserSession;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity {
    /**
     * Request code used to start the Google sign-in activity and to recognise its result in
     * onActivityResult.
     */
    private static final int GOOGLE_SIGN_IN = 0;
    @BindView(R.id.iv_select)
    public ImageView mCheckImage;
    @BindView(R.id.tv_title_name)
    public TextView mTitle;
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_privacy_policy)
    public TextView mPrivacy;
    /**
     * Agreement checkbox state: starts false, is flipped only by rl_check_box clicks, and is read
     * by check() before either sign-in.
     */
    private boolean mIsCheck;
    /**
     * Null until the first Facebook attempt and replaced by a fresh manager on each attempt; once
     * set, onActivityResult forwards every result to it.
     */
    private CallbackManager mCallbackManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mTitle.setText(getString(R.string.login));
        mTitle.setVisibility(View.VISIBLE);
        setTitleBarMarginTop(mTitleBarView);
        initPrivacy();
        initRxBus();
        // Paired with clearActivity in onDestroy, so UserSession refers to this screen only
        // between create and destroy.
        UserSession.setActivity(this);
    }

    /**
     * Returns true when the agreement is ticked; otherwise shows a hint toast and returns false so
     * the caller skips sign-in.
     */
    private boolean check() {
        if (!mIsCheck) {
            ToastUtils.showToastResource(R.string.login_agree_agreement_tips);
            return false;
        }
        return true;
    }

    /**
     * Starts a Facebook sign-in asking for email and public_profile, preferring the native app and
     * falling back when it cannot be used. The outcome reaches the callback below only after
     * onActivityResult forwards the result to mCallbackManager.
     */
    private void facebookLogin() {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.logError("facebook onSuccess!");
                if (loginResult != null) {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    // The login counts only when the SDK's current token exists and has not
                    // expired; only then does the current profile go to UserSession.
                    boolean isLogIn = accessToken != null && !accessToken.isExpired();
                    if (isLogIn) {
                        UserSession.loginWithFacebook(Profile.getCurrentProfile(), false);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged, and the screen stays open for another try.
                LogUtils.logError("facebook onCancel!");
            }

            @Override
            public void onError(@NonNull FacebookException exception) {
                exception.printStackTrace();
                LogUtils.logError("facebook onError!");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserSession.clearActivity();
    }

    /**
     * Builds Google options asking for an ID token for the configured client id, plus email,
     * profile and id, then launches the account picker; the result arrives in onActivityResult
     * under GOOGLE_SIGN_IN.
     */
    private void googleLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.firebase_android_client_id))
                .requestEmail()
                .requestProfile()
                .requestId()
                .build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    /**
     * Builds the consent line from intro text, then each document title wrapped in 《》, tinted with
     * the theme colour and made clickable to open that agreement.
     */
    private void initPrivacy() {
        String userStr = "《" + getString(R.string.user_agreement) + "》";
        SpannableString user = new SpannableString(userStr);
        user.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_theme_color)), 0, userStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        user.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.user_agreement);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline so that only the colour marks the link.
                ds.setUnderlineText(false);
            }
        }, 0, userStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacyStr = "《" + getString(R.string.privacy_policy) + "》";
        SpannableString policy = new SpannableString(privacyStr);
        policy.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_theme_color)), 0, privacyStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AgreementLauncher.openAgreement(mActivity, AgreementLauncher.AgreementType.privacy_policy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.i_have_read_and_agree));
        builder.append(user);
        builder.append(getString(R.string.and));
        builder.append(policy);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacy.setText(builder);
    }

    private void initRxBus() {
        // The subscription is added to mSubList, the base class's subscription list.
        mSubList.add(EventBus.getInstance().toObservable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginEvent));
    }

    private void onLoginEvent(LoginEvent event) {
        // Events with any other action are ignored.
        if (event.action == LoginEvent.AuthAction.login) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logError("onActivityResult:requestCode=" + requestCode + "resultCode=" + resultCode);
        // Checked for null because Facebook sign-in may never have been started; forwarding the
        // result lets the SDK call the FacebookCallback.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // A completed task goes to UserSession; otherwise a failure listener tied to this
            // activity prints the error.
            if (task.isSuccessful()) {
                UserSession.loginWithGoogle(task, false);
            } else {
                task.addOnFailureListener(this, Throwable::printStackTrace);
            }
        }
    }

    @OnClick({R.id.rl_check_box, R.id.rl_back, R.id.ll_facebook, R.id.ll_google})
    public void onClick(@NonNull View view) {
        // Clicks on the two sign-in rows pass through check(), so nothing starts until the box is
        // ticked; the box toggles mIsCheck and shows or hides the tick image.
        switch (view.getId()) {
            case R.id.rl_check_box:
                mIsCheck = !mIsCheck;
                mCheckImage.setVisibility(mIsCheck ? View.VISIBLE : View.GONE);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_facebook:
                if (check()) {
                    facebookLogin();
                }
                break;
            case R.id.ll_google:
                if (check()) {
                    googleLogin();
                }
                break;
        }
    }
}
