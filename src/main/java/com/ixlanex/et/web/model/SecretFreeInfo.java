/*
 * Holds a result code with its message, plus SIM id, token, passid and auth-type strings. Three
 * predicates classify resultCode against fixed code lists, so callers branch on success, retry or
 * auth-type error instead of raw numbers.
 */
package com.ixlanex.et.web.model;

public class SecretFreeInfo {

    private int resultCode;
    private String resultString;
    private String simId;
    private String token;
    private String passid;
    private String authType;

    /**
     * Omits authType, so it never appears in text built from this method.
     */
    @Override
    public String toString() {
        return "SecretFreeInfo{" +
                "resultCode=" + resultCode +
                ", resultString='" + resultString + '\'' +
                ", simId='" + simId + '\'' +
                ", token='" + token + '\'' +
                ", passid='" + passid + '\'' +
                '}';
    }

    public String getAuthType() {
        return authType;
    }

    public String getPassid() {
        return passid;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultString() {
        return resultString;
    }

    public String getSimId() {
        return simId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Only code 200008 matches; a code outside all three lists leaves every predicate false.
     */
    public boolean isAuthTypeError() {
        return resultCode == 200008;
    }

    /**
     * Two codes count as success; any other value, including the default 0, does not.
     */
    public boolean isSuccess() {
        return resultCode == 102000 || resultCode == 103000;
    }

    /**
     * Thirteen codes mark a retryable result; none overlap isSuccess or isAuthTypeError, so at
     * most one of the three predicates is true.
     */
    public boolean needRetry() {
        return resultCode == 102221 || resultCode == 102101 || resultCode == 102102 || resultCode == 102220 || resultCode == 102222 || resultCode == 102223 ||
                resultCode == 102204 || resultCode == 102302 || resultCode == 103116 || resultCode == 103113 || resultCode == 102206 || resultCode == 102210 || resultCode == 102314;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setPassid(String passid) {
        this.passid = passid;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
