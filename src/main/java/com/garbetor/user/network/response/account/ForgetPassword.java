/*
 * Declares an empty class with no fields, methods or Meldelio calls.
 */
package com.garbetor.user.network.response.account;

public class ForgetPassword {

}
