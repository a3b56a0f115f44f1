/*
 * Message object carrying a callback that its handler can fetch through getOnFinishedCallback and
 * invoke when the refresh completes. Nothing here checks the callback for null.
 */
package pl.com.fendedor.message;

public class CartSilentRefreshMessage {
    private OnFinishedCallback onFinishedCallback;

    public CartSilentRefreshMessage(OnFinishedCallback onFinishedCallback) {
        this.onFinishedCallback = onFinishedCallback;
    }

    public OnFinishedCallback getOnFinishedCallback() {
        return onFinishedCallback;
    }

    public interface OnFinishedCallback {
        void onFinished();
    }
}
