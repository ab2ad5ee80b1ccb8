/*
 * Copies a WebView HitTestResult's type and extra into plain fields. The snapshot stays fixed even
 * after the WebView's own result changes.
 */
package app.webview;

import android.webkit.WebView;

import app.webview.listener.HitTestInfo;

public class HitTestResultImpl implements HitTestInfo {
    public String extra;
    public int type;

    public HitTestResultImpl(WebView.HitTestResult hitTest) {
        this.type = hitTest.getType();
        this.extra = hitTest.getExtra();
    }

    /**
     * 从 HitTestResult 获取额外的数据
     */
    @Override
    public String getExtra() {
        return extra;
    }

    /**
     * 返回 HitTestResult 结果的类型
     */
    @Override
    public int getType() {
        return type;
    }
}
