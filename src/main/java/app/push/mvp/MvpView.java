package app.push.mvp;

/**
 * desc: MVP模式V层base基类
 */
public interface MvpView {

    /**
     * 显示消息
     */
    void showMessage(String msg);

}
