package com.garbetor.user.activities;

/** The account landing screen under the name that the sign-in screens and the drawer open it by. */
public class MyAccountLandingPageActivityNew extends MyAccountLandingPageActivity {
}
