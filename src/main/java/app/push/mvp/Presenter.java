package app.push.mvp;

/**
 * desc: MVP模式P层的基类统一接口
 */
public interface Presenter {
    /**
     * 解绑
     */
    void detach();
}
