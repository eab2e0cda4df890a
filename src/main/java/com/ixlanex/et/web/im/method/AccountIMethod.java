package com.ixlanex.et.web.im.method;

/**
 * Base of the account methods; the account operations themselves are declared in IAccount.
 */
public abstract class AccountIMethod {
}
