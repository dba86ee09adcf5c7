package channel.reclusion.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabevel.yysdk.BrabeVel;

/**
 * WeChat OpenSDK callback entry; it hands the auth result to BrabeVel.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, BrabeVel.getInstance().getWXId(),false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs in onStart, after api is created in onCreate with BrabeVel's WeChat id.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every response is cast to SendAuth.Resp, so only login responses are expected here.
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        BrabeVel.getInstance().thirdPartyLogin(resp.code,resp.state);
        // The activity closes after handing over the code and state.
        finish();
    }
}
