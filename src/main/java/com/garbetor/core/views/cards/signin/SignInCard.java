/*
 * Home-screen card that prompts a user who is not signed in to sign in or create an account. On
 * bind it checks the shared UserSession and either hides itself or shows itself. Each button first
 * records analytics, then lets FPSIIntegrationHelper decide which flow to start, passing callbacks
 * that launch the activity. Every launch casts the context to AbstractActivity, so the card must
 * live inside one.
 */
package com.garbetor.core.views.cards.signin;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.activities.UserRegistrationActivity;
import com.garbetor.user.activities.signin.FPSIIntegrationHelper;
import com.garbetor.user.activities.signin.SignInActivity;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.navigation.AppModeSwitchUtils;

public class SignInCard extends CardBaseView<SignInCardExtraData> {

    private static final String TAG = "SigninCard";

    /**
     * createAccountBtn is bound to card_signup_btn and routes clicks to onCreateAccountButton.
     */
    private Button createAccountBtn;
    /**
     * signUpBtn is bound to card_signin_btn and routes clicks to onSignInButton.
     */
    private Button signUpBtn;

    public SignInCard(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        // Views must be looked up before listeners are attached, or setOnClickListener would run
        // on null fields.
        initViews();
        initListeners();
    }

    @Override
    protected void onBindData(SignInCardExtraData data) {
        // A signed-in user never sees the card: it is hidden and no further setup runs. The data
        // argument is never read.
        if (isSignedIn()) {
            hideCard();
            return;
        }
        loadData();
    }

    private void loadData() {
        initLogic();
    }

    private void initViews() {
        createAccountBtn = (Button) findViewById(R.id.card_signup_btn);
        signUpBtn = (Button) findViewById(R.id.card_signin_btn);
    }

    private void initListeners() {
        createAccountBtn.setOnClickListener(v -> onCreateAccountButton());

        signUpBtn.setOnClickListener(v -> onSignInButton());
    }

    private void initLogic() {
        AppLogger.d(TAG, "show card");
        setCardVisibility(true);
    }

    public void onCreateAccountButton() {
        trackAnalytics();
        // The helper receives two callbacks: one launches an intent the helper supplies, the other
        // builds a UserRegistrationActivity intent locally. Both return null only because their
        // functional types require a return value.
        FPSIIntegrationHelper.INSTANCE.getCreateAccountPath(
                getContext(),
                (intent) -> {
                    getContext().startActivity(intent);
                    ((AbstractActivity) getContext()).startActivityAnimation("");
                    return null;
                },
                () -> {
                    Intent createAccountActivity = new Intent(getContext(), UserRegistrationActivity.class);
                    // This flag asks the registration screen to continue to My Account on success.
                    createAccountActivity.putExtra("GOTO_MYACCOUNT_SUCCESS", true);
                    getContext().startActivity(createAccountActivity);
                    ((AbstractActivity) getContext()).startActivityAnimation("");
                    return null;
                }
        );
    }

    public void onSignInButton() {
        trackAnalytics();
        FPSIIntegrationHelper.INSTANCE.invokeEnabledAuthFlow(() -> {
            Intent signInActivity = new Intent(getContext(), SignInActivity.class);
            // HomeActivity's name is passed twice here, but only once in the second callback, so
            // the two paths register different restart destinations.
            AppModeSwitchUtils.INSTANCE.addDestinationActivityToBeLaunchedAfterRestart(signInActivity, HomeActivity.class.getName(), HomeActivity.class.getName());
            getContext().startActivity(signInActivity);
            ((AbstractActivity) getContext()).startActivityAnimation("foldback");
            return null;
        }, () -> {
            Intent myAccountActivity = new Intent(getContext(), MyAccountActivity.class);
            AppModeSwitchUtils.INSTANCE.addDestinationActivityToBeLaunchedAfterRestart(myAccountActivity, HomeActivity.class.getName());
            getContext().startActivity(myAccountActivity);
            ((AbstractActivity) getContext()).startActivityAnimation("foldback");
            return null;
        });
    }

    @Override
    public HomePageAnalyticsLayer getAnalyticsLayer() {
        AbstractActivity activity = getContextAsAbstractActivity();
        if (activity != null) {
            // The cast assumes the AbstractActivity is a HomeActivity; without any activity
            // context the layer is null.
            return ((HomeActivity) activity).getAnalyticsLayer();
        }
        return null;
    }

    @Override
    public String getCardUniqueName() {
        return "sign-in";
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.card_signin_new;
    }

    @Override
    public boolean getStickToBorders() {
        return false;
    }

    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    @Override
    public boolean getCardRegistersForEvents() {
        return false;
    }

    @Override
    public boolean getCardUnregisterFromEventsWhenHidden() {
        return false;
    }

    private boolean isSignedIn() {
        AppLogger.e(TAG, "isSignedIn");
        // The result is read fresh from the UserSession singleton on every bind, not cached on the
        // card.
        return UserSession.getInstance().hasUserSignedIn();
    }
}
