/*
 * Sign-in flow names, each mapped to the string that the flow value carries.
 */
package com.garbetor.constants

enum class SignInResponseFlow(val flow: String) {
    SIGNIN("SIGNIN"),
    SIGNIN_2FA_INIT("SIGNIN_2FA_INIT"),
    RESET_PASSWORD("RESET_PASSWORD"),
    OTP_LOGIN("OTP_LOGIN"),
    SIGNIN_2FA("SIGNIN_2FA"),
    /**
     * The two account-creation values contain a slash and differ from the constant names.
     */
    CREATE_ACCOUNT_DIY("CREATEACCOUNT/DIY"),
    CREATE_ACCOUNT_PRO_XTRA("CREATEACCOUNT/PROXTRA"),
    LOGOUT_USER("LOGOUT_USER"),
    FPSI_APP_INIT("FPSI_APP_INIT"),
    /**
     * The value begins with a digit, which a Kotlin identifier can't do, so the constant is named
     * differently.
     */
    TWO_FA_FLOW_INITIATED("2FA_FLOW_INITIATED"),
    CANCEL_VERIFY_OTP("CANCEL_VERIFY_OTP"),
    CANCEL_2FA_VERIFY_OTP("CANCEL_2FA_VERIFY_OTP")
}
