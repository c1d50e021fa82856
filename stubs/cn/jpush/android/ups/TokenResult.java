package cn.jpush.android.ups;

/** Stand-in for the push SDK's registration or switch result. */
public class TokenResult {

    public final int returnCode;
    public final String token;

    public TokenResult(int returnCode, String token) {
        this.returnCode = returnCode;
        this.token = token;
    }

    @Override
    public String toString() {
        return "TokenResult{returnCode=" + returnCode + ", token=" + token + "}";
    }
}
